/*
 * Each option gets an option controller chosen by its type, added to the inherited list in the
 * order of mOptions. checkQuestionCompleted scans that list and stops at the first controller that
 * reports a valid answer. The image, video and audio controllers share the fragment passed in; the
 * text controller gets none.
 */
package com.dalvirel.question.controllers;

import android.content.Context;

import com.dalvirel.dao.Option;
import com.dalvirel.interfaces.MediaFragmentInterface;
import com.dalvirel.options.controllers.AudioMediaOptionController;
import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.options.controllers.ImageMediaOptionController;
import com.dalvirel.options.controllers.OpenOptionController;
import com.dalvirel.options.controllers.VideoMediaOptionController;

/**
 * One controller per option by its type: image, video or audio capture, anything else text.
 * Complete once any option holds a valid answer.
 */
public class MediaQuestionController extends BaseQuestionController
{
	public MediaQuestionController(Context context, Long questionId, MediaFragmentInterface fragment)
	{
		super(context, questionId);

		for (Option option : mOptions)
		{
			String type = option.getType();
			// Type matching ignores case, so "Image" or "VIDEO" picks the same controller, and a
			// null type fails every test and falls through to the text controller.
			if ("image".equalsIgnoreCase(type))
			{
				mOptionController.add(new ImageMediaOptionController(context, option, fragment));
			}
			else if ("video".equalsIgnoreCase(type))
			{
				mOptionController.add(new VideoMediaOptionController(context, option, fragment));
			}
			else if ("audio".equalsIgnoreCase(type))
			{
				mOptionController.add(new AudioMediaOptionController(context, option, fragment));
			}
			else
			{
				mOptionController.add(new OpenOptionController(context, option));
			}
		}
	}


	@Override
	protected boolean checkQuestionCompleted()
	{
		for (BaseOptionController controller : mOptionController)
		{
			// Comparing against Boolean.TRUE means only an explicit true counts. With no options
			// the loop never runs, so the question stays incomplete.
			if (Boolean.TRUE.equals(controller.isValid()))
			{
				return true;
			}
		}
		return false;
	}
}
