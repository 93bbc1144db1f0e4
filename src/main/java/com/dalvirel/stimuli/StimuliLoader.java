package com.dalvirel.stimuli;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

/**
 * Builds a question's stimuli views off the UI thread and hands the result to the listener.
 */
public class StimuliLoader extends AsyncTask<StimuliView, Void, View> {

	public interface TitleListener {
		void finishedLoading(View view);
	}

	private final Context mContext;
	private final long mQuestionId;
	private final TitleListener mListener;

	public StimuliLoader(Context context, long questionId, TitleListener listener) {
		mContext = context;
		mQuestionId = questionId;
		mListener = listener;
	}

	@Override
	protected View doInBackground(StimuliView... views) {
		return views[0].loadContent(mContext, mQuestionId);
	}

	@Override
	protected void onPostExecute(View view) {
		mListener.finishedLoading(view);
	}
}
