/*
 * Landscape version of the orientation strategy, used when a question has no stimuli: it shows no
 * stimulus, supplies the landscape layout and orientation, and starts the timer once the option
 * content has loaded.
 */
package com.dalvirel.iat.classes;

import android.content.pm.ActivityInfo;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.dalvirel.dao.Question;
import com.dalvirel.iat.views.IATQuestionView;
import com.dalvirel.live.R;

public class IATLandscapeController extends IATOrientationController
{

	@Override
	public void setupStimulus(View view, Question question)
	{
		// If there's no stimulus in landscape mode, we don't do anything here!
	}

	@Override
	@LayoutRes
	public int getLayout()
	{
		return R.layout.fragment_iat_landscape;
	}

	@Override
	public int getOrientation()
	{
		return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	@Override
	public void startTimer(IATQuestionView iatQuestionView, long timeout, boolean loadedContent, boolean loadedStimuli) {
		// The stimuli flag is ignored because nothing is loaded here, and a null view just skips
		// the start.
		if (loadedContent && iatQuestionView != null)
			iatQuestionView.startTimer(timeout);

	}
}
