/*
 * Provides a checkbox-style option that toggles on each click instead of only selecting, keeping
 * the button's checked state in step with mSelected.
 */
package com.dalvirel.options.controllers;

import android.content.Context;
import android.view.View;

import com.dalvirel.dao.Option;
import com.dalvirel.managers.CLManager;
import com.dalvirel.question.selectable.SelectableOptionListener;

public class MultiCodedOptionController extends SingleCodedOptionController
{
	public MultiCodedOptionController(Context context, Option option, SelectableOptionListener listener)
	{
		super(context, option, listener);
	}


	public Boolean isExclusive()
	{
		return mBaseOption.getExclusive();
	}


	@Override
	public void onClick(View view)
	{
		// The listener is told before the toggle, whether this click selects or deselects.
		mListener.optionWasSelected(this);
		if (this.mSelected)
		{
			setDeselected();
		}
		else
		{
			setSelected();
		}
	}


	@Override
	public void setSelected()
	{
		// The time is set on select and cleared on deselect, so createSelection reports when the
		// option was last ticked.
		mTimeSelected = CLManager.getDateTime();
		mSelected = true;
		mSelectableOption.setChecked(mSelected);
	}


	@Override
	public void setDeselected()
	{
		mTimeSelected = null;
		mSelected = false;
		mSelectableOption.setChecked(mSelected);
	}

}
