/*
 * Uploads one stored survey response in two phases: first its serialized JSON is posted through
 * the API client on at least 2G, then, once the controller counts as uploaded, its media are
 * handed to their MediaControllers on 3G or better. The constructor copies the display fields and
 * calls prepare, which builds the JSON body and fills the media list in one serialization pass.
 * giveResponse receives the post result and re-enters upload to reach the media phase.
 * UploadHistory's broadcasts reach the media through setFinished, setFailed and refresh.
 */
package com.dalvirel.upload;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dalvirel.BaseApplication;
import com.dalvirel.CLDatabase;
import com.dalvirel.api.core.HTTPCommand;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.tools.ErrorReporter;
import com.dalvirel.dao.Response;
import com.dalvirel.dao.User;
import com.dalvirel.deserializers.root.ResponseRootDeserializer;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.upload.serializers.ResponseSerializer;
import com.dalvirel.utils.Connectivity;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResponseController extends BaseResponseController {

    private Context mContext;
    /**
     * Filled by ResponseSerializer.serialize in prepare; if serialization fails part way, it may
     * hold fewer entries than the response has media.
     */
    private ArrayList<MediaController> mMediaFiles = new ArrayList<>();

    private String mTitle = "";
    private String mImage;
    private int mIteration = 0;
    private Long mResponseId;
    private Long mTaskId;
    /**
     * Stays null if serialization threw a JSONException.
     */
    private JSONObject mPostResponse;
    /**
     * Set from the response's start time; UploadHistory compares it with probe sent times divided
     * by 1000 to decide where probe controllers go.
     */
    private long createdAtTime = 0;

    public UserResponseController(Context context, Response response) {
        mContext = context;
        mServerId = response.getServer_id();
        mIteration = response.getIteration();
        mTitle = response.getTask().getTitle();
        mImage = response.getTask().getIcon();
        mResponseId = response.getId();
        mTaskId = response.getTask_id();
        createdAtTime = response.getStarted_At();

        prepare(response);
    }

    public void setCreatedAtTime(long createdAtTime) {
        this.createdAtTime = createdAtTime;
    }

    @Override
    public int getIteration() {
        return mIteration;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getResponseId() {
        return ""+mResponseId;
    }

    @Override
    public String getIconImageName() {
        return mImage;
    }

    @Override
    public int mediaCount() {
        return mMediaFiles.size();
    }

    @Override
    public int uploadedMediaCount() {
        int uploaded = 0;
        for (MediaController media : mMediaFiles) {
            if (media.isUploaded()) {
                uploaded++;
            }
        }
        return uploaded;
    }

    @Override
    public boolean hasMediaToUpload() {
        // With no media this is 0 < 0, so it returns false.
        int uploaded = uploadedMediaCount();
        return uploaded < mediaCount();
    }

    @Override
    public int getDefaultIconResourceId() {
        return R.drawable.survey_up;
    }

    @Override
    public boolean hasMediaSelection(long selectionId) {
        for (MediaController media : mMediaFiles) {
            if (media.getSelectionId() == selectionId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public long getCreatedAtTime() {
        return createdAtTime;
    }

    @Override
    public void cancel() {
        for (MediaController media : mMediaFiles) {
            media.cancel(mContext);
        }
        // Marks the whole controller failed even when it has no media; the next upload call clears
        // the flag again.
        mFailed = true;
    }

    @Override
    public void refresh() {
        for (MediaController media : mMediaFiles) {
            media.refresh();
        }
    }

    @Override
    public void upload() {
        // Cleared on every attempt, so a cancelled or failed controller can retry.
        mFailed = false;
        if (!isUploaded()) {
            // mIsUploading blocks a second post while one is pending, and giveResponse clears it.
            if (Connectivity.isAtLeast2G(mContext) && !mIsUploading) {
                CLManager.getDalviRelApi().postResponse(this, mPostResponse, mResponseId, mTaskId, this, mContext);
                mIsUploading = true;
            }
        } else {
            // Media go up only on 3G and above; on a slower link the call does nothing and a later
            // upload call tries again.
            if (Connectivity.is3GAndAbove(mContext)) {
                uploadMedia(mContext);
            }
        }
    }

    private void uploadMedia(Context context) {
        for (MediaController mediaUpload : mMediaFiles) {
            mediaUpload.upload(context);
        }
    }

    /**
     * Serializing also fills mMediaFiles; on a JSONException the body stays null and the error is
     * reported with the logged-in user's id.
     */
    private void prepare(Response response) {
        mTitle = response.getTask().getTitle();
        try {
                mPostResponse = ResponseSerializer.serialize(response, mMediaFiles);
            } catch (JSONException e) {
                ErrorReporter reporter = ErrorReporter.getInstance();
                reporter.newErrorOnStack();
                reporter.addMessage("User", "" + User.getLoggedInUserId());
                reporter.sendException(e);
            }

    }

    @Override
    public Object createFromJSON(HTTPCommand serviceTask, Context context, JsonReader reader) throws IOException {
        // Saves or replaces the local response row from the server reply and returns its server
        // id, which giveResponse casts to Long from a success body.
        Response response = new ResponseRootDeserializer().parseResponseRoot(reader);
        response.insertOrReplace(CLDatabase.getResponseDao());
        return response.getServer_id();
    }

    @Override
    public void giveResponse(BaseWebResponse response) {
        if (response instanceof SuccessWebResponse) {
            mServerId = (Long)(((SuccessWebResponse) response).getBody());
            broadCastToUpdateItem();
            // Runs while mIsUploading is still true; the media branch does not check that flag,
            // and the flag is cleared only after this call returns.
            upload();
        } else {
            ErrorReporter reporter = ErrorReporter.getInstance();
            if (reporter == null) {
                // The reporter may not exist yet, so it is initialised with the application
                // context before use.
                ErrorReporter.initialise(BaseApplication.sApplicationContext);
                reporter = ErrorReporter.getInstance();
            }
            reporter.newErrorOnStack();
            reporter.addMessage("User", "" + User.getLoggedInUserId());
            reporter.sendError(response);
        }
        // Cleared after both success and error, so a later upload call can post again.
        mIsUploading = false;
    }

    public void broadCastToUpdateItem()
    {
        // The intent carries no extras.
        Intent fileReply = new Intent(FileIntentService.BROADCAST_FILEUPLOAD);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(fileReply);
    }

    @Override
    public void setFinished(long selectionId) {
        // Every media entry with this selection id is marked, not only the first.
        for (MediaController media : mMediaFiles) {
            if (media.getSelectionId() == selectionId) {
                media.setUploaded();
            }
        }
    }

    @Override
    public void setFailed(long selectionId) {
        for (MediaController media : mMediaFiles) {
            if (media.getSelectionId() == selectionId) {
                media.setFailed();
            }
        }
        // The controller is marked failed even when no media entry matched the id.
        mFailed = true;
    }
}
