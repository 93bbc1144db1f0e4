/*
 * Describes a response whose media upload the controller reports as failed: progress comes from
 * the constructor, the tick is hidden, and both the button and media texts are shown.
 */
package com.dalvirel.upload.responseviewbehaviours;

import android.view.View;

public class MediaPendingResponseView extends ResponseViewBehaviour {
	
	private int mProgress;
	
	public MediaPendingResponseView(int progress) {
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
		return View.VISIBLE;
	}
	
	@Override
	public int isMediaTextVisible() {
		return View.VISIBLE;
	}
	
}
