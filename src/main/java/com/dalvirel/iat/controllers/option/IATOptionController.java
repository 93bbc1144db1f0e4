/*
 * Listener calls from the question view flow through: answerSelected stores the selection and
 * time, questionTimedOut only forwards, and createSelection later copies the stored state into a
 * Selection.
 */
package com.dalvirel.iat.controllers.option;

import android.content.Context;
import android.view.View;

import com.dalvirel.dao.Option;
import com.dalvirel.dao.Selection;
import com.dalvirel.iat.views.IATQuestionView;
import com.dalvirel.managers.CLManager;
import com.dalvirel.options.controllers.BaseOptionController;

/**
 * An image answer of an IAT question. Choosing it records the reaction time; a timeout is passed
 * on without choosing anything.
 */
public class IATOptionController extends BaseOptionController
{
	private final IATQuestionView.QuestionListener mListener;
	/**
	 * Stays null until an answer is chosen.
	 */
	private Long mTimeTaken = null;


	public IATOptionController(Context context, Option option, IATQuestionView.QuestionListener listener)
	{
		super(context, option);
		mListener = listener;
	}


	/**
	 * State is stored before the listener runs, so the listener already sees the option as chosen.
	 */
	public void answerSelected(long timeTaken)
	{
		mSelected = true;
		mTimeSelected = CLManager.getDateTime();
		mTimeTaken = timeTaken;
		mListener.answerSelected(timeTaken);
	}


	/**
	 * Leaves the option unselected, so isValid reports it unanswered.
	 */
	public void questionTimedOut(long timeTaken)
	{
		mListener.questionTimedOut(timeTaken);
	}


	/**
	 * The show, hide and clear calls are ignored for this option.
	 */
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


	@Override
	public Selection createSelection(Selection selection)
	{
		// Fills and returns the given object; unanswered options give null time values.
		selection.setSelected(mSelected);
		selection.setSelectedAt(mTimeSelected);
		selection.setTime_taken(mTimeTaken);
		return selection;
	}


	@Override
	public Boolean isValid()
	{
		return mSelected;
	}
}
