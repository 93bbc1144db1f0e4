/*
 * Refreshes the stored project summaries for the logged-in user from the server. The refresh runs
 * only on a 3G-or-better link, with a spinner dialog open while the request is in flight. The
 * parser stores the summaries and then calls the DownloadListener, and the response callback
 * closes the dialog and saves the ETag.
 */
package com.dalvirel.project;

import android.app.ProgressDialog;
import android.content.Context;

import com.dalvirel.CLDatabase;
import com.dalvirel.DalviRelAPI;
import com.dalvirel.api.core.HTTPCommand;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.service.JSONService;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.dao.ProjectSummary;
import com.dalvirel.dao.User;
import com.dalvirel.deserializers.root.ProjectSummaryArrayRootDeserializer;
import com.dalvirel.factory.ProgressDialogFactory;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.utils.Connectivity;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.Arrays;

public class ProjectSummaryDownloader {

    private Context mContext = null;

    public ProjectSummaryDownloader(Context context) {
        mContext = context;
    }


    public void downloadProjectSummaries(final DownloadListener downloadListener) {
        // Without a 3G-or-better link nothing happens: no dialog, no request and no listener call.
        if (Connectivity.is3GAndAbove(mContext)) {

            final ProgressDialog progressDialog = createDownloadProjectsDialog();
            progressDialog.show();
            CLManager.getDalviRelApi().getProjects(mContext, CLManager.getAccountManager(mContext), new RunnableService.ResponseListener() {
                @Override
                public void giveResponse(BaseWebResponse response) {
                    if (progressDialog.isShowing()) {
                        // dismiss can throw IllegalArgumentException when the dialog's window is
                        // no longer attached, for example after its activity has gone. That is
                        // ignored here so the ETag is still saved.
                        try {
                            progressDialog.dismiss();
                        } catch (IllegalArgumentException e) {

                        }
                    }

                    // The ETag is saved for the all-projects endpoint whatever the response type.
                    DalviRelAPI.saveETag(mContext, response, DalviRelAPI.getAllProjectsApiEndPoint());
                }
            }, new JSONService.ObjectParser() {
                @Override
                public Object createFromJSON(HTTPCommand serviceTask, Context context, JsonReader reader) throws IOException {
                    // Parsing comes before the removal, so a parse error throws before the user's
                    // stored summaries are deleted.
                    ProjectSummary[] pSummaryList = new ProjectSummaryArrayRootDeserializer().parseProjectSummaryRoot(reader);
                    ProjectSummary.removeAllForUser(CLDatabase.getProjectSummaryDao(), User.getLoggedinUser());
                    ProjectSummary.insertOrReplaceInTransaction(CLDatabase.getProjectSummaryDao(), Arrays.asList(pSummaryList));

                    // The listener is called only after the new summaries are inserted, so it
                    // reads fresh rows. A parse error throws before this point, and the listener
                    // is then not called.
                    downloadListener.onDownloadComplete();
                    return true;
                }
            });

        }
    }

    private ProgressDialog createDownloadProjectsDialog() {
        // The dialog shows the translated all-projects message with a spinner, so no percentage
        // progress is shown.
        String message = TranslationManager.getString(mContext, R.string.T_PROJECT_DOWNLOAD_ALL);
        int style = ProgressDialog.STYLE_SPINNER;
        return ProgressDialogFactory.create(mContext, style, message, true);
    }
}
