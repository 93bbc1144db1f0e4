package com.dalvirel.iat.classes;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.dalvirel.dao.Question;
import com.dalvirel.iat.views.IATQuestionView;

/**
 * Lays out an IAT question for one screen orientation: its layout, any stimulus, and when the
 * answer timer may start.
 */
public abstract class IATOrientationController
{
	public abstract void setupStimulus(View view, Question question);

	@LayoutRes
	public abstract int getLayout();

	/** An ActivityInfo.SCREEN_ORIENTATION_* value. */
	public abstract int getOrientation();

	public abstract void startTimer(IATQuestionView iatQuestionView, long timeout, boolean loadedContent, boolean loadedStimuli);
}
