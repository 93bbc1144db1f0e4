package com.dalvirel.options.controllers;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.dalvirel.dao.Option;
import com.dalvirel.dao.Selection;

/**
 * Holds one answer option and the user's choice for it, and fills the Selection stored for it.
 */
public abstract class BaseOptionController
{
	protected Option mBaseOption;
	protected boolean mSelected = false;
	protected Long mTimeSelected = null;


	public BaseOptionController(Context context, Option option)
	{
		mBaseOption = option;
	}


	public Option getOption()
	{
		return mBaseOption;
	}


	public Long getId()
	{
		return mBaseOption.getId();
	}


	public String getType()
	{
		return mBaseOption.getType();
	}


	public String getImageName()
	{
		return mBaseOption.getImage();
	}


	/**
	 * Labels may hold HTML markup; a missing label gives empty text.
	 */
	public Spanned getLabel()
	{
		String label = mBaseOption.getLabel();
		return Html.fromHtml(label == null ? "" : label);
	}


	public boolean isSelected()
	{
		return mSelected;
	}


	public Integer getMaxLength()
	{
		return mBaseOption.getMax_length();
	}


	/**
	 * Runtime string key of the banner shown once this option holds an answer.
	 */
	public String getKeyForAttachedMessage()
	{
		return null;
	}


	public abstract void hideButtonsFromView(View layoutView);

	public abstract void showButtonsFromView(View layoutView);

	public abstract void clearAnswer(Context context);

	public abstract Selection createSelection(Selection selection);

	public abstract Boolean isValid();
}
