package com.dalvirel.iat.controllers.question;

import android.content.Context;

import com.dalvirel.dao.Option;
import com.dalvirel.iat.controllers.option.IATOptionController;
import com.dalvirel.iat.views.IATQuestionView;
import com.dalvirel.question.controllers.BaseQuestionController;

/**
 * An IAT question always counts as complete, since a timeout moves on without an answer.
 */
public class IATQuestionController extends BaseQuestionController
{
	public IATQuestionController(Context context, Long questionId, IATQuestionView.QuestionListener listener)
	{
		super(context, questionId);

		for (Option option : mOptions)
		{
			mOptionController.add(new IATOptionController(context, option, listener));
		}
	}


	@Override
	protected boolean checkQuestionCompleted()
	{
		return true;
	}
}
