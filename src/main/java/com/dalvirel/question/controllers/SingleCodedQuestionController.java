/*
 * The class acts as listener for its own option controllers: each one it creates is given this
 * instance. When one reports a click, every other controller is deselected. The question counts as
 * complete once any controller reports itself selected.
 */
package com.dalvirel.question.controllers;

import android.content.Context;

import com.dalvirel.dao.Option;
import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.options.controllers.SingleCodedOptionController;
import com.dalvirel.question.selectable.SelectableOptionListener;

/**
 * One choice among the options: selecting one deselects the rest.
 */
public class SingleCodedQuestionController extends BaseQuestionController implements SelectableOptionListener
{
	public SingleCodedQuestionController(Context context, Long questionId)
	{
		super(context, questionId);

		for (Option option : mOptions)
		{
			// createOptionController runs from this constructor, so a subclass override runs
			// before that subclass's own fields are initialised.
			mOptionController.add(createOptionController(context, option));
		}
	}


	protected SingleCodedOptionController createOptionController(Context context, Option option)
	{
		return new SingleCodedOptionController(context, option, this);
	}


	@Override
	public void optionWasSelected(SingleCodedOptionController selected)
	{
		for (BaseOptionController controller : mOptionController)
		{
			// The clicked option is skipped, because it changes its own state after this call
			// returns.
			if (controller != selected)
			{
				((SingleCodedOptionController) controller).setDeselected();
			}
		}
	}


	@Override
	protected boolean checkQuestionCompleted()
	{
		for (BaseOptionController controller : mOptionController)
		{
			if (controller.isSelected())
			{
				return true;
			}
		}
		return false;
	}
}
