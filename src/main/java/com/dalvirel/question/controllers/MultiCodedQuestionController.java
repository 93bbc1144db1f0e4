package com.dalvirel.question.controllers;

import android.content.Context;

import com.dalvirel.dao.Option;
import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.options.controllers.MultiCodedOptionController;
import com.dalvirel.options.controllers.SingleCodedOptionController;

/**
 * Any number of options may be ticked, except that an exclusive option stands alone: ticking it
 * clears the others, and ticking another option clears it.
 */
public class MultiCodedQuestionController extends SingleCodedQuestionController
{
	public MultiCodedQuestionController(Context context, Long questionId)
	{
		super(context, questionId);
	}


	@Override
	protected SingleCodedOptionController createOptionController(Context context, Option option)
	{
		return new MultiCodedOptionController(context, option, this);
	}


	/**
	 * Called before the clicked option toggles, so an option that is already selected is about
	 * to be deselected and clears nothing.
	 */
	@Override
	public void optionWasSelected(SingleCodedOptionController selected)
	{
		if (selected.isSelected())
		{
			return;
		}

		boolean exclusive = isExclusive(selected);
		for (BaseOptionController controller : mOptionController)
		{
			MultiCodedOptionController other = (MultiCodedOptionController) controller;
			if (other != selected && other.isSelected() && (exclusive || isExclusive(other)))
			{
				other.setDeselected();
			}
		}
	}


	private boolean isExclusive(SingleCodedOptionController option)
	{
		return Boolean.TRUE.equals(((MultiCodedOptionController) option).isExclusive());
	}
}
