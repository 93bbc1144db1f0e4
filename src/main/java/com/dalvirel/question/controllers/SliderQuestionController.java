package com.dalvirel.question.controllers;

import android.content.Context;

import com.dalvirel.dao.Option;
import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.options.controllers.SliderOptionController;

/**
 * One slider per option, laid out vertically when the question parameter "orientation" is
 * "vertical", else horizontally. Complete when every slider has been moved.
 */
public class SliderQuestionController extends BaseQuestionController
{
	public SliderQuestionController(Context context, Long questionId)
	{
		super(context, questionId);

		for (Option option : mOptions)
		{
			mOptionController.add(new SliderOptionController(context, option, mParams));
		}
	}


	public boolean isVertical()
	{
		return "vertical".equalsIgnoreCase(mParams.get("orientation"));
	}


	@Override
	protected boolean checkQuestionCompleted()
	{
		for (BaseOptionController controller : mOptionController)
		{
			if (!controller.isValid())
			{
				return false;
			}
		}
		return true;
	}
}
