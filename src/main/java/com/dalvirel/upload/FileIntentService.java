/*
 * Uploads the media file of one stored selection per intent, on the IntentService worker thread,
 * by an authorized PUT to that selection's endpoint. Progress callbacks from the request update a
 * local broadcast and a single progress notification. The final response marks the selection
 * uploaded on success and broadcasts FINISHED or FAILED, and uploads that end without a response
 * are also reported as failed. The static sUploadCount, raised by MediaController before it starts
 * the service, is lowered once per ended upload, and the notification is removed when it reaches
 * zero.
 */
package com.dalvirel.upload;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.dalvirel.DalviRelAPI;
import com.dalvirel.api.accounts.OAuthClient;
import com.dalvirel.api.baseservices.OAuthServiceListener;
import com.dalvirel.api.baseservices.OAuthWebRequest;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.ApiService;
import com.dalvirel.api.service.ProgressListener;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.api.service.WebService;
import com.dalvirel.api.tools.ErrorReporter;
import com.dalvirel.api.tools.UploadFile;
import com.dalvirel.dao.Selection;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.utils.FileUtils;

import java.io.File;

public class FileIntentService extends IntentService implements ProgressListener {
	
	private final int UPLOAD_NOTIFICATION = 11231;
	/**
	 * Number of queued uploads. MediaController.upload increments it before starting the service,
	 * and each response, or each upload ended without one, decrements it. The notification is
	 * removed when it reaches zero.
	 */
	public static int sUploadCount = 0;
	
	public final static String BROADCAST_FILE_PROGRESS = "com.allchannelsopen.upload.PROGRESS";
	public final static String BROADCAST_FILEUPLOAD = "com.allchannelsopen.upload.BROADCAST_FILE";
	public final static String BROADCAST_FILE_SELECTION = "com.allchannelsopen.upload.SELECTION";
	public final static String BROADCAST_FILE_STATUS = "com.allchannelsopen.upload.STATUS";
	
	/**
	 * Per-upload state: onHandleIntent resets it for each intent, since one service instance may
	 * handle several queued intents in turn.
	 */
	private int mProgress = 0;
	private int mLastProgress = 0;
	private int mTotalSize = 0;
	private long mSelectionId = 0;
	/**
	 * Set when the request builds its service, so onDestroy can cancel a request still in flight.
	 */
	private ApiService mRunningService = null;

	@Override
	public void onDestroy() {
		// The cancel runs on a new thread, so onDestroy does not wait for it before finishing.
		if( mRunningService != null )
		{
			new Thread(){
				@Override
				public void run() {
					mRunningService.cancel();
				}
			}.start();
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		mProgress = 0;
		mLastProgress = 0;
		mTotalSize = 0;

		// -1 is the default when an extra is absent, as with a project extra that MediaController
		// leaves out when no project is active.
		mSelectionId = intent.getLongExtra("selection", -1);
		Long projectId = intent.getLongExtra("project", -1);
		Selection selection = Selection.getSelectionWithId(mSelectionId);
		
		// The stored file size is the denominator of the progress percent in transferred.
		mTotalSize = selection.getFilesize();
		
		try{
			
			// Looks first in the app media directory, then falls back to the project's old media
			// location when the file is not there.
			File file = new File(FileUtils.getAppMediaDirectory(getApplicationContext()), selection.getUpload());
			if (!file.exists()) {
				file = FileUtils.getOldMediaFile(getApplicationContext(), projectId, selection.getUpload());
			}
			
			final UploadFile uploadFile = new UploadFile(file, selection.getFiletype(), selection.getFilesize(), selection.getServer_id());
			
			// Shows the notification at 0 percent before the request starts.
			createUploadNotification(0);
			
			// A signed-out account gets no request; the upload is ended as failed so the count
			// still goes down.
			if( !CLManager.getAccountManager(getApplicationContext()).isSignedOut() ){
				
				createUploadServiceCall(uploadFile).doRequest();
			}
			else {
				endUploadWithoutResponse();
			}
		}
		catch (Exception e) {
			// Any exception while locating the file or sending the request is reported and ends
			// the upload as failed.
			e.printStackTrace();
			ErrorReporter.getInstance().sendException(e);
			endUploadWithoutResponse();
		}
	}

	/**
	 * Ends an upload that no response will end (signed out, or an exception) as a failed response
	 * does, so the count goes down and the notification goes with the last upload.
	 */
	private void endUploadWithoutResponse() {
		broadcastStatusWithProgress(BroadcastStatus.FAILED,0);
		sUploadCount--;
		cancelNotificationAfterLastUpload();
	}

	private void cancelNotificationAfterLastUpload() {
		// Clamps the count at zero, so a count driven below zero does not carry over into later
		// uploads.
		if (sUploadCount <= 0) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(UPLOAD_NOTIFICATION);
			sUploadCount = 0;
		}
	}


	private OAuthWebRequest createUploadServiceCall(final UploadFile file) {
		return new OAuthWebRequest("UPLOAD :" + file.getName(), null, 
				CLManager.getAccountManager(getApplicationContext()),
		new OAuthServiceListener() {
			public WebService constructService(OAuthClient client, RunnableService.ResponseListener listener) {
				// Builds the PUT, keeps it for onDestroy, and registers this service as the
				// progress listener for the file part.
				mRunningService = new ApiService( DalviRelAPI.BASEURL + "/selections/" + file.getSelection(), WebService.ServiceType.PUT, listener);
				mRunningService.addHeader("Authorization", client.getToken());
				mRunningService.setPriority(3);
				mRunningService.addFileToUpload("selection[media]", file, FileIntentService.this);
				return mRunningService;
			};
			
			@Override
			public void sendResponse(BaseWebResponse response) {
				// On success the selection is re-read by id and saved as uploaded before FINISHED
				// is broadcast; any other response only broadcasts FAILED. Either way the count
				// drops by one.
				if (response instanceof SuccessWebResponse) {
					Selection selection = Selection.getSelectionWithId(mSelectionId);
					selection.setIs_uploaded(true);
					selection.update();
					broadcastStatusWithProgress( BroadcastStatus.FINISHED,100);
					sUploadCount--;
				}
				else {
					broadcastStatusWithProgress(BroadcastStatus.FAILED,0);
					sUploadCount--;
				}
				
				cancelNotificationAfterLastUpload();
			}
		});
	}
	
	public FileIntentService() {
		super("FileIntentService");
	}
	
	public void broadcastStatusWithProgress(BroadcastStatus status,Integer progressPercent)
	{
		// Carries the selection id, the status as its enum ordinal and the percent, under the key
		// constants above.
		Intent fileReply = new Intent(BROADCAST_FILEUPLOAD);

		fileReply.putExtra(BROADCAST_FILE_SELECTION, mSelectionId);
		fileReply.putExtra(BROADCAST_FILE_STATUS, status.ordinal());
		fileReply.putExtra(BROADCAST_FILE_PROGRESS, progressPercent);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(fileReply);
	}

	@Override
	public void transferred(long num) {
		int transferredBytes = (int) num;
		// Percent of the stored file size: 512 of 2048 bytes gives 0.25 * 100 = 25.
		mProgress = (int) (((float)transferredBytes/(float)mTotalSize) * 100);
		// Broadcasts and redraws only when the percent has risen by more than one point since the
		// last update: after 25 the next update comes at 27 or above, which limits broadcasts and
		// notification rebuilds.
		if( mLastProgress + 1  < mProgress )
		{
			mLastProgress = mProgress;
		
			broadcastStatusWithProgress(BroadcastStatus.UPLOADING,mProgress);
			createUploadNotification(mProgress);
		}
	}
	
	private void createUploadNotification( int progress )
	{

		// Tapping opens UploadActivity; SINGLE_TOP reuses it when it is already on top, and
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent.
		Intent resultIntent = new Intent(getApplicationContext(), UploadActivity.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT );
		
	    // setOnlyAlertOnce keeps repeated progress updates from alerting again; the text shows the
	    // current queued-upload count.
	    NotificationCompat.Builder builder =
	            new NotificationCompat.Builder(getApplicationContext())
	            	    .setSmallIcon(R.drawable.icon)
	    	    	    .setContentTitle(getString(com.dalvirel.api.R.string.app_name))
	    	    	    .setProgress(100, progress, false)
	    	    	    .setWhen(0)
	    	    	    .setOnlyAlertOnce(true)
	    	    	    .setContentIntent(contentIntent)
	    	    	    .setContentText(TranslationManager.getString(this,R.string.T_UPLOADS_FILES_UPLOADING) + " : " + sUploadCount);
	    
	    NotificationManager notificationManager =
	    	    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id lets later calls update the same notification.
	    notificationManager.notify(UPLOAD_NOTIFICATION, builder.build());
		
	}

}
