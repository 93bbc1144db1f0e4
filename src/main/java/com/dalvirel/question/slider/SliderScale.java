package com.dalvirel.question.slider;

/**
 * One end of a slider: the value it stands for and the label shown there.
 */
public class SliderScale
{
	private final int mValue;
	private final String mLabel;


	public SliderScale(int value, String label)
	{
		mValue = value;
		mLabel = label;
	}


	public int getValue()
	{
		return mValue;
	}


	public String getLabel()
	{
		return mLabel;
	}
}
