/*
 * List controller for one stored probe response, which it uploads as a probe post instead of a
 * media file. The constructor copies the response's fields and treats it as done when its status
 * contains the uploaded status. upload posts the probe through the API with this object as both
 * response listener and parser. giveResponse then turns the reply into a status, writes it back to
 * the stored probe, posts a NetworkResponseEvent and hands a broadcast intent straight to the
 * shared UploadHistory.
 */
package com.dalvirel.upload;

import android.content.Context;
import android.content.Intent;

import com.dalvirel.BaseApplication;
import com.dalvirel.CLDatabase;
import com.dalvirel.DalviRelAPI;
import com.dalvirel.api.core.HTTPCommand;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.dao.ProbeResponse;
import com.dalvirel.events.NetworkResponseEvent;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class ProbeResponseController extends BaseResponseController {

	 private long probeId;
	 private String sent_at;
	 private String status;
	 private Long user_id;
	 private String messageText;	 
	 private long createdAtTime;
	
	 public ProbeResponseController(ProbeResponse probeResponse) {
		
		 messageText = probeResponse.getMessage_text();
		 probeId = probeResponse.getProbe_id();
		 sent_at = probeResponse.getSent_atFormatted();
		 status = probeResponse.getStatus();
		 user_id = probeResponse.getUser_id();
		 createdAtTime = probeResponse.getSent_at();
		 
		 hasCompletedUploading(probeResponse);
		
	 }

	private void hasCompletedUploading(ProbeResponse probeResponse) {
		
		// contains, not equals, so any status holding the uploaded text counts.
		if(probeResponse.getStatus().contains(UploadHistory.UPLOADSTATUS_UPLOADED))
		{
			isThreadHandlingCompleted = true;
		}
	}
	 
	/**
	 * Returns null, so no object is parsed from the reply body.
	 */
	public Object createFromJSON(HTTPCommand serviceTask, Context context, JsonReader reader) throws IOException {
		return null;
	}

	@Override
	public void giveResponse(BaseWebResponse response) {
		mIsUploading = false;
		broadCastToUpdateItem(response);
	}

	@Override
	public Boolean isUploaded() {
		// Uploaded here means handling is completed rather than a server id being held, so
		// canBeUploaded refuses a further post once any reply, success or failure, has been
		// handled.
		return isThreadHandlingCompleted;
	}

	public void cancel() {
		// Cancels through the failure path with status 0; no running post is stopped here.
		setFailed(0);
	}

	public void refresh() {
		
	}

	public void upload() {
		// The failure flag is cleared on every call, even when canBeUploaded then refuses.
		mFailed = false;
		if (canBeUploaded()) {
			CLManager.getDalviRelApi().postProbes(messageText, (int)probeId, sent_at, this, this);
			mIsUploading = true;
		}
	}

	public void broadCastToUpdateItem(BaseWebResponse response) {

		Intent fileReply = new Intent(UploadHistory.BROADCAST_JSONUPLOADED);
		BroadcastStatus status = BroadcastStatus.UPLOADING;
		
		int resultCode = 0;
		NetworkResponseEvent networkResponseEvent;
		
		if (response != null) {
			resultCode = response.getStatus();
			
			if (response instanceof SuccessWebResponse) {
				status = BroadcastStatus.FINISHED;
				networkResponseEvent = new NetworkResponseEvent(true, response.getStatus());
			} else {
				status = BroadcastStatus.FAILED;
				networkResponseEvent = new NetworkResponseEvent(false, response.getStatus());
			}
			
		} else {
			// A null response counts as a failure with code 500.
			status = BroadcastStatus.FAILED;
			resultCode = 500;
			networkResponseEvent = new NetworkResponseEvent(false, resultCode);
		}
		EventBus.getDefault().post(networkResponseEvent);
		// The status is this controller's alone, so it takes it here rather than every controller
		// in the list taking it.
		if (status == BroadcastStatus.FINISHED) {
			setFinished(resultCode);
		} else {
			setFailed(resultCode);
		}
		isThreadHandlingCompleted = true;
		// The selection extra carries the HTTP result code, not a selection id.
		fileReply.putExtra(FileIntentService.BROADCAST_FILE_SELECTION, (long) resultCode);
		fileReply.putExtra(FileIntentService.BROADCAST_FILE_STATUS, status.ordinal());
		// Delivered by a direct onReceive call on the shared UploadHistory rather than by a system
		// broadcast.
		UploadHistory.shared(BaseApplication.sApplicationContext).onReceive(BaseApplication.sApplicationContext, fileReply);
	}

	@Override
	public long getCreatedAtTime() {
		return createdAtTime;
	}
	public void setCreatedAtTime( long createdTime) {
		 createdAtTime = createdTime;
	}

	@Override
	public String getResponseId() {
		// The message text serves as the response id.
		return messageText;
	}

	@Override
	public String getTitle() {
		return TranslationManager.getString(
				BaseApplication.sApplicationContext,
				R.string.T_PROBE_LIST_TITLE);
	}

	@Override
	public String getIconImageName() {
		return "";
	}

	@Override
	public int getIteration() {
		// -1 means no iteration, so hasIteration returns false.
		return -1;
	}

 @Override
 public int uploadedMediaCount() {
	 return 0;
 }

 @Override
 public int mediaCount() {
	 return 0;
 }

 @Override
 public boolean hasMediaToUpload() {
	 return false;
 }

 @Override
 public int getDefaultIconResourceId() {
	return R.drawable.probe_icon;
 }
	
	@Override
	public void setFinished(long status) {
		updateProbeInDatabase(UploadHistory.UPLOADSTATUS_UPLOADED);
	}
	@Override
	public void setFailed(long status) {
		
		// An unauthorised reply puts the probe back to pending; other failures mark it failed
		// unless the status copied at construction was already uploaded.
		if(status == DalviRelAPI.HTTP_STATUS_UNAUTHORISED){
		updateProbeInDatabase(UploadHistory.UPLOADSTATUS_PENDING);
		}else if( !this.status.contentEquals(UploadHistory.UPLOADSTATUS_UPLOADED) ){
		updateProbeInDatabase(UploadHistory.UPLOADSTATUS_FAILED);
		
		}
		mFailed = true;
	}
	private void updateProbeInDatabase(String uploadStatus) {
		// Re-reads the probe by id and saves the new status; a probe no longer stored is skipped.
		ProbeResponse fetchedProbe = CLDataHandler.getProbeResponseById(probeId);
					
		if(fetchedProbe != null){
			fetchedProbe.setStatus(uploadStatus);
			fetchedProbe.insertOrReplace(CLDatabase.getProbeResponseDao());
		}
	}
	
	
	
}
