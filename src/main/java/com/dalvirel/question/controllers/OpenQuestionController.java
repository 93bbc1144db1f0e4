/*
 * Every option gets an open text controller. Completion passes each controller's type and typed
 * text through the static isValidAnswer and fails on the first field that does not pass.
 * isValidAnswer uses no controller state, so it can judge any pair of type and text.
 */
package com.dalvirel.question.controllers;

import android.content.Context;

import com.dalvirel.dao.Option;
import com.dalvirel.handlers.ValidationHandler;
import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.options.controllers.OpenOptionController;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Free-text answers, one field per option. Complete when every field holds text that suits its
 * type: an address for "email", a number (locale decimal separator) for "number".
 */
public class OpenQuestionController extends BaseQuestionController
{
	public OpenQuestionController(Context context, Long questionId)
	{
		super(context, questionId);

		for (Option option : mOptions)
		{
			mOptionController.add(new OpenOptionController(context, option));
		}
	}


	@Override
	protected boolean checkQuestionCompleted()
	{
		for (BaseOptionController controller : mOptionController)
		{
			OpenOptionController option = (OpenOptionController) controller;
			// One empty or badly typed field leaves the whole question incomplete, while a
			// question with no options counts as complete.
			if (!isValidAnswer(option.getType(), option.getTextAnswer()))
			{
				return false;
			}
		}
		return true;
	}


	public static boolean isValidAnswer(String type, String text)
	{
		// Text that ValidationHandler counts as empty fails whatever the type, even for types with
		// no further check.
		if (ValidationHandler.isEmpty(text))
		{
			return false;
		}
		if ("email".equalsIgnoreCase(type))
		{
			return ValidationHandler.isEmail(text.trim());
		}
		if ("number".equalsIgnoreCase(type))
		{
			// The separator comes from the device's default locale, so with a comma locale "3,5"
			// passes and "3.5" fails. Pattern.quote keeps a "." separator literal instead of
			// matching any character. Signs, grouping and a dangling separator such as "5," are
			// rejected.
			char separator = DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator();
			return text.trim().matches("\\d+(" + Pattern.quote(String.valueOf(separator)) + "\\d+)?");
		}
		return true;
	}
}
