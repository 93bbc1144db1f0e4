/*
 * Describes a response whose media is still uploading: progress is supplied at construction, only
 * the media text is shown, and the tick and button text are hidden.
 */
package com.dalvirel.upload.responseviewbehaviours;

import android.view.View;

public class MediaUploadingResponseView extends ResponseViewBehaviour {
	
	private int mProgress;
	
	public MediaUploadingResponseView(int progress) {
		mProgress = progress;
	}
	
	@Override
	public int getProgress() {
		return mProgress;
	}
	
	@Override
	public int isTickVisible() {
		return View.GONE;
	}
	
	@Override
	public int isButtonTextVisible() {
		return View.GONE;
	}
	
	@Override
	public int isMediaTextVisible() {
		return View.VISIBLE;
	}
}
