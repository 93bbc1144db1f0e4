/*
 * Downloads one project in four independent stages: structure, responses, posts and the asset zip.
 * loadProjectSection fires all four requests without waiting for any of them. Each stage's wrapper
 * listener either sets its done flag and saves an ETag, or swaps the response for an
 * ErrorWebResponse coded by stage, and then passes the result to this object's giveResponse.
 * giveResponse raises progress for each success and reports completion only when all four flags
 * are set, so stages may finish in any order. The JSON parsers write parsed data straight into the
 * database and return nothing useful.
 */
package com.dalvirel.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.dalvirel.CLDatabase;
import com.dalvirel.DalviRelAPI;
import com.dalvirel.api.core.HTTPCommand;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.ErrorWebResponse;
import com.dalvirel.api.response.NoContentWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.JSONService;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.api.tools.ErrorReporter;
import com.dalvirel.dao.Answer;
import com.dalvirel.dao.Post;
import com.dalvirel.dao.Project;
import com.dalvirel.dao.ProjectSummary;
import com.dalvirel.dao.Response;
import com.dalvirel.dao.Selection;
import com.dalvirel.deserializers.root.PostArrayRootDeserializer;
import com.dalvirel.deserializers.root.ProjectRootDeserializer;
import com.dalvirel.deserializers.root.ResponseArrayRootDeserializer;
import com.dalvirel.dialog.DownloadProjectListener;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.handlers.ETagHandler;
import com.dalvirel.handlers.FileSystemHandler;
import com.dalvirel.handlers.ZipHandler;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.zip.UnzipAsync;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import net.sqlcipher.database.SQLiteDatabase;

public class ProjectDownloader implements RunnableService.ResponseListener {

    public static final String ARCHIVED = "archived";
    /**
     * The file name in the resources directory that the asset zip is written to before unzipping.
     * Every project download uses this same name.
     */
    public static final String ASSETFILE = "asset.zip";
    /**
     * Passed to the listener's updateProgress once for each stage that succeeds.
     */
    public static final int DOWNLOAD_PROGRESS = 10;

    /**
     * Stage codes are appended to the translated error text, so the message shows which stage
     * failed: 1 structure, 2 responses, 3 posts, 4 assets.
     */
    private static final int ERROR_CODE_PROJECT_STRUCTURE = 1;
    private static final int ERROR_CODE_PROJECT_RESPONSES = 2;
    private static final int ERROR_CODE_PROJECT_POSTS = 3;
    private static final int ERROR_CODE_PROJECT_ASSETS = 4;
    private ProjectSummary mProjectSummary = null;
    private Context mContext = null;
    /**
     * Each flag is set only by its own stage's success path and is cleared by loadProjectSection,
     * so all four being true means every stage succeeded in the current run.
     */
    private boolean mProjStructure = false;
    private boolean mProjResponses = false;
    private boolean mProjAssets = false;
    private boolean mProjPosts = false;
    /**
     * Set on the first failure of a run so that cancelDownload and downloadFailed are called only
     * once per run.
     */
    private boolean mFailed = false;

    private DownloadProjectListener mDownloadProjectListener;

    public ProjectDownloader(Context c, DownloadProjectListener downloadProjectListener) {
        mContext = c;
        mDownloadProjectListener = downloadProjectListener;
    }

    private boolean validInit() {
        // The context and listener come from the constructor and the summary from
        // startProjectDownload. If any of them is null, no request is made.
        return mContext != null && mDownloadProjectListener != null && mProjectSummary != null;
    }


    public boolean startProjectDownload(ProjectSummary projectSummary) {
        // The summary is stored before validation, so a null summary makes this return false
        // without starting any requests.
        mProjectSummary = projectSummary;
        boolean valid = validInit();

        if (valid) {
            loadProjectSection();
        }
        return valid;
    }

    private boolean validResponse(BaseWebResponse response) {
        // Only success and no-content responses count as valid. Any other type, and null, fails
        // the instanceof checks and is treated as a failure.
        return (response instanceof SuccessWebResponse || response instanceof NoContentWebResponse);
    }

    private void loadProjectSection() {
        // The flags are reset before any request starts. This matters because loadProjectAssets
        // can report success synchronously when there is no zip, and a reset after that call would
        // erase its flag.
        mProjPosts = false;
        mProjStructure = false;
        mProjResponses = false;
        mProjAssets = false;
        mFailed = false;
        loadProject(this);
        loadProjectResponses(this);
        loadProjectPosts(this);
        loadProjectAssets(this);
    }

    private void loadProject(final RunnableService.ResponseListener listener) {
        CLManager.getDalviRelApi().getProjectStructure(mContext,CLManager.getAccountManager(mContext), mProjectSummary.getId(), new RunnableService.ResponseListener() {
            @Override
            public void giveResponse(BaseWebResponse response) {
                if (validResponse(response)) {
                    mProjStructure = true;
                    // The ETag is saved only on success, keyed by this project's structure
                    // endpoint.
                    DalviRelAPI.saveETag(mContext, response, DalviRelAPI.getProjectApiEndPoint(mProjectSummary.getId()));
                } else {
                    // The server's response is replaced, so giveResponse reports the translated,
                    // stage-coded message rather than the server's body.
                    response = generateErrorResponse(ERROR_CODE_PROJECT_STRUCTURE);
                }
                listener.giveResponse(response);
            }
        }, new JSONService.ObjectParser() {
            @Override
            public Object createFromJSON(HTTPCommand serviceTask, Context context, JsonReader reader) throws IOException {
                // Removing the old project and inserting the parsed one share one transaction. If
                // parsing throws, the transaction ends without being marked successful, so the
                // previous project data stays. Only Exceptions are reported; every Throwable is
                // then thrown on as an IOException, so the stage fails.
                SQLiteDatabase database = CLDatabase.getCurrentDaoSession().getDatabase();
                database.beginTransaction();
                try {
                    Project.RemoveProjectWithId(mContext, mProjectSummary.getId());
                    Project project = new ProjectRootDeserializer().parseProjectRoot(reader);
                    project.insertOrReplace(CLDatabase.getProjectDao());
                    // These cleanup calls run inside the same transaction as the insert, so they
                    // commit or roll back with it.
                    Response.cleanup();
                    Answer.cleanup();
                    Selection.cleanup();
                    database.setTransactionSuccessful();
                } catch (Throwable parseException) {
                    if (parseException instanceof Exception) {
                        ErrorReporter.getInstance().sendException((Exception) parseException);
                    }
                    throw new IOException(parseException);
                } finally {
                    database.endTransaction();
                }
                // The parsed project is stored, not returned, so null is returned on success.
                return null;
            }
        });
    }

    private void loadProjectPosts(final RunnableService.ResponseListener listener) {
        CLManager.getDalviRelApi().getProjectPosts(mContext,CLManager.getAccountManager(mContext), mProjectSummary.getId(), new RunnableService.ResponseListener() {
            @Override
            public void giveResponse(BaseWebResponse response) {
                if (validResponse(response)) {
                    mProjPosts = true;
                    DalviRelAPI.saveETag(mContext, response, DalviRelAPI.getProjectPostsApiEndPoint(mProjectSummary.getId()));
                } else {
                    response = generateErrorResponse(ERROR_CODE_PROJECT_POSTS);
                }
                listener.giveResponse(response);
            }
        }, new JSONService.ObjectParser() {
            @Override
            public Object createFromJSON(HTTPCommand serviceTask, Context context, JsonReader reader) throws IOException {
                // No old rows are removed first; the parsed posts go straight to
                // insertOrReplaceInTransaction. A parse error throws out of here before anything
                // is written.
                Post[] postFromJSON = new PostArrayRootDeserializer().parsePostRoot(reader);
                Post.insertOrReplaceInTransaction(CLDatabase.getPostDao(), Arrays.asList(postFromJSON));
                return null;
            }
        });
    }

    private void loadProjectResponses(final RunnableService.ResponseListener listener) {
        CLManager.getDalviRelApi().getProjectResponses(mContext, CLManager.getAccountManager(mContext),mProjectSummary.getId(), new RunnableService.ResponseListener() {
            @Override
            public void giveResponse(BaseWebResponse response) {
                if (validResponse(response)) {
                    mProjResponses = true;
                    DalviRelAPI.saveETag(mContext, response, DalviRelAPI.getProjectResponseApiEndPoint(mProjectSummary.getId()));
                } else {
                    response = generateErrorResponse(ERROR_CODE_PROJECT_RESPONSES);
                }
                listener.giveResponse(response);
            }
        }, new JSONService.ObjectParser() {
            @Override
            public Object createFromJSON(HTTPCommand serviceTask, Context context, JsonReader reader) throws IOException {
                // As with posts, nothing is removed first; the parsed responses are inserted or
                // replaced as given.
                Response[] responsesFromJSON = new ResponseArrayRootDeserializer().parseResponseRoot(reader);
                Response.insertOrReplaceInTransaction(CLDatabase.getResponseDao(), Arrays.asList(responsesFromJSON));
                return null;
            }
        });
    }

    private void loadProjectAssets(final RunnableService.ResponseListener listener) {
        // A null or empty zip path means the project has no assets. The stage then succeeds
        // synchronously with a new SuccessWebResponse.
        final String assetsZip = mProjectSummary.getAssets_zip();
        if (assetsZip != null && assetsZip.length() > 0) {
            final File assetFile = FileSystemHandler.getInternalFilePointer(mContext, CLDataHandler.getResources(),ProjectDownloader.ASSETFILE);
            CLManager.getDalviRelApi().getFileFromS3(mContext, assetFile, assetsZip, new RunnableService.ResponseListener() {
                @Override
                public void giveResponse(final BaseWebResponse response) {
                    if (validResponse(response)) {
                        // The ETag is read from the ETAG header and stored against the zip path,
                        // not against an API endpoint.
                        ETagHandler.saveEtag(mContext, response.getHeaders().get("ETAG"), assetsZip);
                        // The assets stage counts as done only when unzipping succeeds, not when
                        // the file arrives. The listener is called from finishedUnzip.
                        unzipAssets(mContext, listener, response, assetFile.getAbsolutePath());
                    } else {
                        listener.giveResponse(generateErrorResponse(ERROR_CODE_PROJECT_ASSETS));
                    }
                }
            });
        } else {
            mProjAssets = true;
            listener.giveResponse(new SuccessWebResponse());
        }
    }

    @SuppressLint("NewApi")
    protected void unzipAssets(Context c, final RunnableService.ResponseListener listener, final BaseWebResponse response, String fileName) {
        // Extracts into the project's own resources directory, found from the project id. The
        // listener receives the original download response on success, or a stage-4 error on
        // failure.
        UnzipAsync unzipAsync = new UnzipAsync(c,FileSystemHandler.getInternalFilePointer(c,CLDataHandler.getProjectResourcesDirectory(mProjectSummary.getId()), null), new ZipHandler.UnzipListener() {
            @Override
            public void finishedUnzip(boolean unzipped) {
                if (unzipped) {
                    mProjAssets = true;
                    listener.giveResponse(response);
                } else {
                    listener.giveResponse(generateErrorResponse(ERROR_CODE_PROJECT_ASSETS));
                }
            }
        }, mProjectSummary.getId());
        // From Honeycomb on, AsyncTask.execute runs tasks one after another. The thread-pool
        // executor lets the unzip run alongside other tasks instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            unzipAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new File[]{new File(fileName)});
        } else {
            unzipAsync.execute(new File[]{new File(fileName)});
        }
    }

    /**
     * Cancels the four stage requests by tag, each made of a prefix plus the project id, for
     * example PROJECT_POSTS_42; the assets request has the one TAG_PROJECT_ASSET tag that all
     * asset downloads share, so any other asset download under way stops too. Does nothing if
     * startProjectDownload was never called.
     */
    public void cancel() {
        if (mProjectSummary != null) {
            Long projId = mProjectSummary.getId();
            CLManager.getDalviRelApi().cancel("PROJECT_" + projId);
            CLManager.getDalviRelApi().cancel(DalviRelAPI.TAG_PROJECT_ASSET);
            CLManager.getDalviRelApi().cancel("PROJECT_RESPONSES_" + projId);
            CLManager.getDalviRelApi().cancel("PROJECT_POSTS_" + projId);
        }
    }

    @Override
    public void giveResponse(BaseWebResponse response) {
        // Each wrapper sets its flag before calling here, so the check sees the stage that just
        // finished. For example, with three stages done, the fourth success gives
        // updateProgress(10), then updateProgress(100), then downloadComplete. A failed stage's
        // flag stays false for the rest of the run, so a failure is never followed by completion.
        if (validResponse(response)) {
            mDownloadProjectListener.updateProgress(DOWNLOAD_PROGRESS);
            if ((mProjAssets) && (mProjResponses) && (mProjStructure) && (mProjPosts)) {
                mDownloadProjectListener.updateProgress(100);
                mDownloadProjectListener.downloadComplete(mProjectSummary);
            }
        } else if (!mFailed) {
            // The first failed stage cancels the download and reports the stage-coded message held
            // in the response body. A later failure (an unzip that was still running) is not
            // reported again.
            mFailed = true;
            mDownloadProjectListener.cancelDownload();
            mDownloadProjectListener.downloadFailed(response.getBody().toString(), mProjectSummary);
        }
    }

    private ErrorWebResponse generateErrorResponse(int downloadStage) {
        String errorMessage = generateErrorMessage(downloadStage);
        ErrorWebResponse errorWebResponse = new ErrorWebResponse();
        // The body carries the message string that giveResponse later reads with
        // getBody().toString().
        errorWebResponse.setBody(errorMessage);
        return errorWebResponse;
    }

    private String generateErrorMessage(int downloadStage) {
        String errorMessage = TranslationManager.translateString(mContext, R.string.T_PROJECT_DOWNLOAD_ERROR);
        // The code is appended with no separator: a failed posts stage gives the translated text
        // directly followed by 3.
        errorMessage += downloadStage;
        return errorMessage;
    }
}
