/*
 * A LinearLayout that shows a spinner while a question's stimuli are prepared in the background,
 * then swaps in the finished layout. setContent starts a StimuliLoader and passes this view both
 * as its listener and as the task argument. loadContent builds a centered vertical column with one
 * child for each stimulus that StimuliViewFactory can render. finishedLoading replaces the spinner
 * with the result and passes it on to the optional listener set by setTitleListener.
 */
package com.dalvirel.stimuli;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalvirel.dao.Question;
import com.dalvirel.dao.Stimuli;
import com.dalvirel.handlers.CLDataHandler;

import java.util.List;

public class StimuliView extends LinearLayout implements StimuliLoader.TitleListener {

	private StimuliLoader.TitleListener mTitleListener = null;
	
	public StimuliView(Context context) {
		super(context);
	}

	public StimuliView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public StimuliView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setContent(Context context, long questionId) {
		
		// Clears any earlier content, so calling setContent again shows a fresh spinner instead of
		// stacking views.
		this.removeAllViews();
		this.addView(new ProgressBar(getContext()));
		
		StimuliLoader loader = new StimuliLoader(context, questionId, this);

		// From Honeycomb on, execute runs tasks one at a time, so the thread pool executor is used
		// to let several loaders run in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		} else {
			loader.execute(this);
		}
	}
	
	public void setTitleListener(StimuliLoader.TitleListener titleListener)
	{
		mTitleListener = titleListener;
	}
	
	public View loadContent(Context context, Long questionId) {

		Question question = CLDataHandler.getQuestionForId(questionId);

		List<Stimuli> questionStimuli = question.getStimuli();
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);

		for (Stimuli stimuli : questionStimuli) {
			View view = StimuliViewFactory.createStimuli(context, stimuli, this);
			// Stimuli that produce no view are left out of the column instead of adding an empty
			// child.
			if(view != null){
				layout.addView(view);
			}
		}

		return layout;
	}

	@Override
	public void finishedLoading(View view) {

		// Removes the spinner added in setContent; the loaded layout spans the full width and
		// takes only its own height.
		this.removeAllViews();
		this.addView(view, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		// The outer listener receives the same view after it has been attached here.
		if(mTitleListener != null)
		{
			mTitleListener.finishedLoading(view);
		}
	}
}
