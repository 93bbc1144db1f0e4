/*
 * Handles a free-text option backed by an EditText supplied through setView. At selection time the
 * answer is read from the field, post-processed by the selection's Option, and written only if it
 * is non-empty. Clearing empties the field, and isValid is false without a view or with empty
 * text.
 */
package com.dalvirel.options.controllers;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dalvirel.dao.Option;
import com.dalvirel.dao.Selection;
import com.dalvirel.interfaces.ClearOptionControllerInterface;
import com.dalvirel.managers.CLManager;

public class OpenOptionController extends BaseOptionController

		implements
			ClearOptionControllerInterface
{
	EditText mView = null;


	public OpenOptionController(Context context, Option option)
	{
		super(context, option);
	}


	@Override
	public void hideButtonsFromView(View layoutView)
	{

	}


	@Override
	public void showButtonsFromView(View layoutView)
	{

	}


	public void setView(EditText editText)
	{
		mView = editText;
	}


	public String getTextAnswer()
	{
		// Null when no view is attached yet; createSelection treats this like an empty answer.
		return mView != null ? mView.getText().toString() : null;
	}


	public void clearAnswer(Context context)
	{
		if (mView != null)
		{
			mView.setText("");
		}
	}


	public String postProcessOptionTextForSelection(Selection selection)
	{
		String value = getTextAnswer();
		// postProcess is skipped for null and empty text, so it only receives non-empty strings.
		if (value != null && value.length() > 0)
		{
			Option option = selection.getOption();
			value = option.postProcess(value);
		}
		return value;
	}


	@Override
	public Selection createSelection(Selection selection)
	{
		String value = postProcessOptionTextForSelection(selection);

		// An empty answer leaves the selection untouched, so it is not marked selected and gets no
		// time.
		if (value != null && value.length() > 0)
		{
			selection.setSelectedAt(CLManager.getDateTime());
			selection.setSelected(true);
			selection.setText(value);
		}
		return selection;
	}


	@Override
	public String getKeyForAttachedMessage()
	{
		return "T_MEDIA_TEXT_FILE_ATTACHED";
	}


	@Override
	public Boolean isValid()
	{
		// equalsIgnoreCase("") is only an emptiness check, so text made only of spaces counts as
		// valid.
		return mView == null ? false : !mView.getText().toString().equalsIgnoreCase("");
	}


	/**
	 * Adds a text watcher to the edit text
	 *
	 * @param textWatcher
	 */
	public void addTextListener(TextWatcher textWatcher)
	{
		// Requires setView first, because mView is used without a null check.
		mView.addTextChangedListener(textWatcher);
	}
}
