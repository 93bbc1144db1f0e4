/*
 * Base for the response row states: subclasses give a progress value and GONE or VISIBLE flags for
 * the tick, button text and media text. Iteration visibility is a shared toggle that starts
 * visible until the factory sets it.
 */
package com.dalvirel.upload.responseviewbehaviours;

import android.support.annotation.IntDef;
import android.view.View;

public abstract class ResponseViewBehaviour {
	
	public abstract int getProgress();
	
	@ViewSwitch
	public abstract int isTickVisible();
	
	@ViewSwitch
	public abstract int isButtonTextVisible();
	
	@ViewSwitch
	public abstract int isMediaTextVisible();
	
	boolean isIterationVisible = true;
	
	@ViewSwitch
	public int isIterationVisible() {
		return isIterationVisible ? View.VISIBLE : View.GONE;
	}
	
	public void setIterationVisible(boolean isIterationVisible) {
		this.isIterationVisible = isIterationVisible;
	}
	
	@IntDef({View.GONE, View.VISIBLE})
	public @interface ViewSwitch {}

}
