/*
 * Tracks the upload state of one selection for the UI and starts or stops its upload through
 * FileIntentService. The uploaded flag comes from the stored selection and is re-read by refresh.
 * mIsUploading is local and set only when this controller starts the service, so a second upload
 * call does nothing until setFailed, setUploaded or cancel clears it.
 */
package com.dalvirel.upload;

import android.content.Context;
import android.content.Intent;

import com.dalvirel.dao.Project;
import com.dalvirel.dao.Selection;

public class MediaController {
	
	private Intent pendingUploadIntent;
	private boolean mIsUploading = false;	
	private Selection mSelection;

	private Boolean mIsUploaded;
	
	public MediaController(Selection selection)
	{
		mSelection = selection;
		mIsUploaded = selection.getIs_uploaded();
	}
	
	public void setFailed()
	{
		mIsUploading = false;
	}

	public void setUploaded() {
		mIsUploading = false;
		mIsUploaded = true;
	}

	public boolean isUploaded() {
		// A selection with no stored uploaded value counts as uploaded, so it is never queued.
		if( mIsUploaded == null )
		{
			mIsUploaded = true;
		}
		return mIsUploaded;
	}

	public void refresh() {
		mSelection = Selection.getSelectionWithId(mSelection.getId());
		mIsUploaded = mSelection.getIs_uploaded();
	}

	private boolean isPending() {
		return !isUploaded() && !mIsUploading;
	}

	public void upload(Context context) {
		if (isPending()) {
			pendingUploadIntent = new Intent(context, FileIntentService.class);
			pendingUploadIntent.putExtra("selection", mSelection.getId());
			
			Project project = Project.activeProject();
			
			if (project != null) {
				pendingUploadIntent.putExtra("project", project.getId());
			}
			
			// Raised before the service starts; the service lowers it when the upload ends.
			FileIntentService.sUploadCount++;
			
			context.startService(pendingUploadIntent);
			
			mIsUploading = true;
		}
	}

	public void cancel(Context context) {
		
		if (pendingUploadIntent != null) {
			context.stopService(pendingUploadIntent);
			pendingUploadIntent = null;
			mIsUploading = false;
		}
	}

	public long getSelectionId() {
		return mSelection.getId();
	}
}
