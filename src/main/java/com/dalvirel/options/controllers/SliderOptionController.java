/*
 * Answer controller for one slider option. The constructor reads the question's parameter map once
 * to build two scales, the lower end and then the upper, each falling back to 0 or 100 when its
 * bound is missing or not an integer. The slider view is attached later through setSliderView.
 * Until it is attached and its getSelected is true, isValid is false and createSelection marks the
 * selection unselected. The button hooks and clearAnswer do nothing for sliders.
 */
package com.dalvirel.options.controllers;

import android.content.Context;
import android.view.View;

import com.dalvirel.dao.Option;
import com.dalvirel.dao.Selection;
import com.dalvirel.question.canvas.SliderCanvas;
import com.dalvirel.question.slider.SliderScale;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One slider. Its images and its two scale ends come from the question's parameters
 * (sliderImage, sliderButtonImageName, sliderTextImageName, lowerBound/smallDescription,
 * upperBound/bigDescription); the answer is the slider value once the user has moved it.
 */
public class SliderOptionController extends BaseOptionController
{
	public static final int DEFAULT_LOWER_BOUND = 0;
	public static final int DEFAULT_UPPER_BOUND = 100;

	private HashMap<String, String> mParams;
	/**
	 * Always exactly two entries, lower at index 0 and upper at index 1, which getFirstScale and
	 * getLastScale rely on.
	 */
	private ArrayList<SliderScale> mScales = new ArrayList<SliderScale>();
	private SliderCanvas mSliderView = null;


	public SliderOptionController(Context context, Option option, HashMap<String, String> params)
	{
		super(context, option);
		mParams = params;

		// For example, lowerBound "-10" with no upperBound gives scales of -10 and 100, and a
		// missing description becomes empty text.
		mScales.add(new SliderScale(getBound("lowerBound", DEFAULT_LOWER_BOUND), getParam("smallDescription")));
		mScales.add(new SliderScale(getBound("upperBound", DEFAULT_UPPER_BOUND), getParam("bigDescription")));
	}


	/**
	 * A missing key reads as an empty string, so the bound parsing and the descriptions never see
	 * null.
	 */
	private String getParam(String key)
	{
		String value = mParams.get(key);
		return value == null ? "" : value;
	}


	/**
	 * Trims before parsing, so " 5 " gives 5. Empty, missing, decimal ("2.5") or out-of-int-range
	 * text throws NumberFormatException, and the default is returned instead.
	 */
	private int getBound(String key, int defaultValue)
	{
		try
		{
			return Integer.parseInt(getParam(key).trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}


	/**
	 * The image names come straight from the map and are null when absent, unlike the values of
	 * getParam.
	 */
	public String getSliderImageName()
	{
		return mParams.get("sliderImage");
	}


	public String getSliderButtonImageName()
	{
		return mParams.get("sliderButtonImageName");
	}


	public String getSliderTextImageName()
	{
		return mParams.get("sliderTextImageName");
	}


	public ArrayList<SliderScale> getScales()
	{
		return mScales;
	}


	public SliderScale getFirstScale()
	{
		return mScales.get(0);
	}


	public SliderScale getLastScale()
	{
		return mScales.get(mScales.size() - 1);
	}


	public void setSliderView(SliderCanvas sliderView)
	{
		mSliderView = sliderView;
	}


	@Override
	public void hideButtonsFromView(View layoutView)
	{

	}


	@Override
	public void showButtonsFromView(View layoutView)
	{

	}


	@Override
	public void clearAnswer(Context context)
	{

	}


	/**
	 * An untouched slider gives an unselected selection, which is not stored.
	 */
	@Override
	public Selection createSelection(Selection selection)
	{
		// Records validity as the selected state, so isSelected reflects the last selection built.
		mSelected = isValid();
		selection.setSelected(mSelected);
		if (mSelected)
		{
			// The view is read only when the selection is valid, which guarantees mSliderView is
			// set.
			selection.setSelectedAt(mSliderView.getSelectedAt());
			selection.setPoint(mSliderView.getSliderValue());
		}
		return selection;
	}


	@Override
	public Boolean isValid()
	{
		// Checks the view for null first, so a controller with no view attached is invalid instead
		// of throwing.
		return mSliderView != null && mSliderView.getSelected();
	}
}
