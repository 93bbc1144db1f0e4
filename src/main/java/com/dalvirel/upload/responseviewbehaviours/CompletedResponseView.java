/*
 * Describes a finished response: progress fixed at 100, the tick shown, and both the button and
 * media texts hidden.
 */
package com.dalvirel.upload.responseviewbehaviours;

import android.view.View;

public class CompletedResponseView extends ResponseViewBehaviour {
	@Override
	public int getProgress() {
		return 100;
	}
	
	@Override
	public int isTickVisible() {
		return View.VISIBLE;
	}
	
	@Override
	public int isButtonTextVisible() {
		return View.GONE;
	}
	@Override
	public int isMediaTextVisible() {
		return View.GONE;
	}
}
