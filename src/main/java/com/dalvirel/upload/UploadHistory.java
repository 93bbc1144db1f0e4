/*
 * Tracks every pending upload for the logged-in user as a list of response controllers, and acts
 * as a local broadcast receiver for file-upload progress. It is reached through shared(context),
 * whose constructor builds the list from stored user responses of the active project and places
 * uploaded probe responses among them by time. beginUploads asks each controller to upload, and
 * onReceive routes each file status broadcast to updateResponse, which marks media and posts
 * ProbeResponsesUploaded once no controller is still working. stopUploads cancels every controller
 * and unregisters the receiver. Probe downloads and pending probe queuing are handled here too.
 */
package com.dalvirel.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dalvirel.BaseApplication;
import com.dalvirel.dao.ProbeResponse;
import com.dalvirel.dao.Project;
import com.dalvirel.dao.Response;
import com.dalvirel.dao.User;
import com.dalvirel.events.DownloadedAndProcessedSerialisedEvent;
import com.dalvirel.events.ProbeResponsesUploaded;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.interfaces.ResponseIdInterface;
import com.dalvirel.models.CProbe;
import com.dalvirel.models.CProbeContainer;
import com.dalvirel.modules.CNetwork;
import com.dalvirel.surveyprobes.ProbeDownloadListener;
import com.dalvirel.utils.Connectivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadHistory extends BroadcastReceiver {

    /**
     * Set only by shared and setUploadInstance; passing null to setUploadInstance makes the next
     * shared call build a new instance from current data.
     */
    private static UploadHistory sUploadInstance;
    /**
     * Registered alongside FileIntentService's file-upload action, and both reach onReceive, which
     * acts only when the intent carries a selection extra.
     */
    public static final String BROADCAST_JSONUPLOADED = "com.allchannelsopen.upload.BROADCAST_JSONUPLOADED";
    public static String UPLOADSTATUS_PENDING = "pending";
    public static String UPLOADSTATUS_UPLOADING = "uploading";
    public static String UPLOADSTATUS_UPLOADED = "uploaded";
    public static String UPLOADSTATUS_FAILED = "failed";
    /**
     * The initial build keeps the data handler's order, while addResponseToUpload,
     * addProbeResponseToUpload and beginUploadingProbes insert at the front; UploadListAdapter
     * shows this same list.
     */
    ArrayList<BaseResponseController> mUploadControllers;
    /**
     * Example: a sent_at of 1,700,500 ms divided by 1000 gives 1700 s, since integer division
     * drops the remaining 500 ms.
     */
    int precisionLoss = 1000;   //converting (long)milliseconds to (long)seconds

    public UploadHistory(Context context){

        mUploadControllers = new ArrayList<BaseResponseController>();
        // Controllers and both registrations use the application context, which outlives the
        // context passed in.
        Context parent = context.getApplicationContext();
        createResponseList(parent);

        // Both registrations route to the same onReceive; the single unregisterReceiver call in
        // stopUploads removes both.
        LocalBroadcastManager.getInstance(parent.getApplicationContext())
                .registerReceiver( this, new IntentFilter(FileIntentService.BROADCAST_FILEUPLOAD));

        LocalBroadcastManager.getInstance(parent.getApplicationContext())
                .registerReceiver( this, new IntentFilter(BROADCAST_JSONUPLOADED));

    }

    /**
     * Not synchronized; the context from the first call builds the list and contexts from later
     * calls are ignored.
     */
    public static UploadHistory shared(Context context){
        if (sUploadInstance == null) {
            sUploadInstance = new UploadHistory(context);
        }
        return sUploadInstance;
    }

    public static void setUploadInstance(UploadHistory history) {
        sUploadInstance = history;
    }

    public ArrayList<BaseResponseController> getUploadControllers() {
        return mUploadControllers;
    }

    public void beginUploads(){
        boolean uploadList = false;
        for (BaseResponseController responseUpload : mUploadControllers) {
            // The flag is read before each controller's upload() call, so it reflects the state
            // the loop found; an empty list leaves it false and the event is posted at once.
            if(responseUpload.canBeUploaded() || responseUpload.mIsUploading){
                uploadList= true;
            }

            responseUpload.upload();
        }
        if(uploadList == false) {
            EventBus.getDefault().post(new ProbeResponsesUploaded());
        }
    }

    public void stopUploads(){
        for (BaseResponseController responseUpload : mUploadControllers) {
            responseUpload.cancel();
        }

        // Cancelling every controller comes first, then the receiver is removed and
        // FileIntentService's shared upload counter is reset to 0.
        LocalBroadcastManager.getInstance(BaseApplication.sApplicationContext).unregisterReceiver(this);
        FileIntentService.sUploadCount = 0;
    }

    private void createResponseList(Context context){
        // Only responses of the logged-in user in the active project become controllers, and null
        // entries are skipped.
        List<Response> responses = CLDataHandler.getResponsesForUser(User.getLoggedInUserId());
        responses = Response.filterResponsesOfProject(responses, Project.activeProject());

        List<ProbeResponse> uploadProbeResponseQueue = CLDataHandler.getUploadedProbeResponses(User.getLoggedInUserId());

        for (Response response : responses){
            if(response != null){
                mUploadControllers.add(new UserResponseController(context, response));
            }
        }

        // Insert each probe response before the first controller created earlier than it
        for (ProbeResponse probeResponse : uploadProbeResponseQueue){

            for (int i = 0; i < mUploadControllers.size(); i++) {
                // A probe response is added only if some controller has an earlier created-at
                // time, so with no user responses, or all of them newer, it is left out. Example:
                // sent at 5000 s against created-at times [6000, 4000, 3000] inserts it at index
                // 1, ahead of 4000. Inserted probe controllers are then scanned by later probes
                // too.
                if (probeResponse.getSent_at() / precisionLoss > mUploadControllers.get(i).getCreatedAtTime()) {
                    addProbeResponseToUpload(probeResponse, i);
                    break;
                }
            }
        }
    }

    public void addResponseToUpload(Context appContext, Response response) {
        // The duplicate check skips only the insertion; beginUploads still runs, so a repeated
        // call restarts every controller.
        if (!responseIsInList(response)) {
            mUploadControllers.add(0, new UserResponseController(appContext, response));
        }
        beginUploads();
    }

    public void addProbeResponseToUpload(ProbeResponse probeResponse) {
        // Does not start uploads; beginUploadingProbes calls beginUploads after queuing.
        addProbeResponseToUpload(probeResponse, 0);
    }

    public void addProbeResponseToUpload(ProbeResponse probeResponse, int index) {
        // When the id is already listed, the given index is ignored and nothing changes.
        if (!responseIsInList(probeResponse)) {
            mUploadControllers.add(index, new ProbeResponseController(probeResponse));
        }
    }

    /**
     * FAILED and FINISHED go only to the controller holding the selection's media, and mark its
     * thread handling done; a probe response controller takes its own status before it passes it
     * here. Other statuses only update progress. ProbeResponsesUploaded is posted once no
     * controller is left posting or with its media uploading, and also when the list is empty.
     */
    private void updateResponse(BroadcastStatus status, long selection, int progress) {

        // Stays true unless some controller is still working; an empty list leaves it true, so the
        // event is posted.
        boolean threadHandlingIsCompleted = true;

        for (BaseResponseController response : mUploadControllers) {
            if (status == BroadcastStatus.FAILED && response.hasMediaSelection(selection)) {
                    response.setFailed(selection);
                    response.isThreadHandlingCompleted = true;
            }else if (status == BroadcastStatus.FINISHED && response.hasMediaSelection(selection)) {
                    response.setFinished(selection);
                    response.isThreadHandlingCompleted = true;
            }

            // Progress from any broadcast is applied to every controller, not only the one whose
            // selection matched, and refresh then updates each one's media.
            response.setProgress(progress);
            response.refresh();

            if(!response.isThreadHandlingCompleted && (response.mIsUploading
                    || (response.isUploaded() && response.hasMediaToUpload() && !response.hasFailed()))){
                threadHandlingIsCompleted = false;
            }
        }

        if(threadHandlingIsCompleted){
            EventBus.getDefault().post(new ProbeResponsesUploaded());
        }

    }

    private boolean responseIsInList(ResponseIdInterface response) {
        for (BaseResponseController responseController: mUploadControllers) {
            // Ids are compared as text through contains on the controller's id string, so a
            // numeric id and its string form match.
            if (responseController.getResponseId().contains(""+response.getResponseId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The status is read as an enum ordinal: a missing extra gives 0, the first constant, and
        // an int outside the enum's range throws ArrayIndexOutOfBoundsException.
        BroadcastStatus status = BroadcastStatus.values()[intent.getIntExtra(FileIntentService.BROADCAST_FILE_STATUS, 0)];
        long selection = intent.getLongExtra(FileIntentService.BROADCAST_FILE_SELECTION, -1L);
        int progress = intent.getIntExtra(FileIntentService.BROADCAST_FILE_PROGRESS, 0);

        // -1 marks an intent with no selection extra; such intents change nothing and post no
        // event.
        if (selection != -1L) {
            updateResponse(status, selection, progress);
        }
    }

    /** PROBE **/

    public void beginUploadingProbes() {

        List<ProbeResponse> probeList = retrievePendingProbes();
        for (ProbeResponse aProbeResponse : probeList){
            // Each one is saved as uploading before it is queued at index 0, so the last one
            // retrieved ends up first in the list.
            aProbeResponse.setStatus(UPLOADSTATUS_UPLOADING);
            CLDataHandler.updateProbeResponse(aProbeResponse);
            addProbeResponseToUpload(aProbeResponse);
        }

        // Runs even when nothing was retrieved, which lets beginUploads post
        // ProbeResponsesUploaded if no controller is working.
        beginUploads();
    }

    public void getProbesFromServer(){
        CNetwork network = new CNetwork();
        network.getRawProbes(new ProbeDownloadListener() {
            @Override
            public void probeDownloaded(String jsonResponse, String error) {
                CProbeContainer probes = new CProbeContainer();
                // On error the empty container is kept; the event is posted in both cases, so
                // listeners always receive a container.
                if(error == null){
                    probes = CProbe.parse(jsonResponse);
                    CProbe.store(jsonResponse);
                    CProbe.extractAndUpdateMediaThumbnailsAndContents(probes);
                }
                EventBus.getDefault().post(new DownloadedAndProcessedSerialisedEvent(probes));
            }
        });
    }

    private List<ProbeResponse> retrievePendingProbes(){
        List<ProbeResponse> probeList = new ArrayList<>();
        // Below 2G the empty list is returned, so no probe is marked or queued.
        if (Connectivity.isAtLeast2G(BaseApplication.sApplicationContext)){
            /** 2G and above, retrieve pending probes **/
            probeList = CLDataHandler.getPendingProbeResponsesForUser(User.getLoggedInUserId());
        }
        return probeList;
    }
}
