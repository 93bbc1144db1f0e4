package com.dalvirel.managers;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalvirel.question.BaseQuestionFragment;

/**
 * Builds a question's answer view (fillView) off the UI thread and hands it to the listener on
 * the UI thread.
 */
public class QuestionContentLoader extends AsyncTask<BaseQuestionFragment, Void, View> {

    public interface ContentListener {
        void finishedLoadingContent(View view);
    }

    private final ContentListener mListener;

    public QuestionContentLoader(Context context, RelativeLayout contentLayout, ContentListener listener) {
        mListener = listener;
    }

    @Override
    protected View doInBackground(BaseQuestionFragment... fragments) {
        return fragments[0].fillView();
    }

    @Override
    protected void onPostExecute(View view) {
        mListener.finishedLoadingContent(view);
    }
}
