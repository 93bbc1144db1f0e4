/*
 * Provides a radio-style option bound to a CompoundButton, with setView making this controller the
 * button's click handler. A click on a checked button notifies the SelectableOptionListener and
 * then records the selection time. Clicks never deselect here; setDeselected clears the time and
 * flag when called from outside. createSelection copies the flag and time into the selection.
 */
package com.dalvirel.options.controllers;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.dalvirel.dao.Option;
import com.dalvirel.dao.Selection;
import com.dalvirel.managers.CLManager;
import com.dalvirel.question.selectable.SelectableOptionListener;

public class SingleCodedOptionController extends BaseOptionController

		implements
			View.OnClickListener
{
	protected CompoundButton mSelectableOption;
	protected SelectableOptionListener mListener;


	public SingleCodedOptionController(Context context, Option option, SelectableOptionListener listener)
	{
		super(context, option);

		mListener = listener;
	}


	public void setView(CompoundButton button)
	{
		mSelectableOption = button;

		// Must run before any click can reach onClick, which reads mSelectableOption.
		mSelectableOption.setOnClickListener(this);
	}


	@Override
	public void hideButtonsFromView(View layoutView)
	{

	}


	@Override
	public void showButtonsFromView(View layoutView)
	{

	}


	public void clearAnswer(Context context)
	{

	}


	public String getImageName()
	{
		return mBaseOption.getImage();
	}


	public void setSelected()
	{
		mTimeSelected = CLManager.getDateTime();
		mSelected = true;
	}


	public void setDeselected()
	{
		mTimeSelected = null;
		mSelected = false;
	}


	public void onClick(View view)
	{
		// Only clicks that leave the button checked have an effect, and the listener is notified
		// before this option's own state changes.
		if (mSelectableOption.isChecked())
		{
			mListener.optionWasSelected(this);
			setSelected();
		}
	}


	@Override
	public Selection createSelection(Selection selection)
	{
		selection.setSelected(mSelected);
		selection.setSelectedAt(mTimeSelected);
		return selection;
	}


	@Override
	public Boolean isValid()
	{
		return null;
	}
}
