/*
 * Describes a response not yet uploaded: progress 0, the tick and media text hidden, and the
 * button text shown.
 */
package com.dalvirel.upload.responseviewbehaviours;

import android.view.View;

public class UploadPendingResponseView extends ResponseViewBehaviour {
	
	@Override
	public int getProgress() {
		return 0;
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
		return View.GONE;
	}
}
