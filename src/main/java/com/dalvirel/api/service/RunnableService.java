package com.dalvirel.api.service;

import com.dalvirel.api.response.BaseWebResponse;

/**
 * What every queued service shares: who hears the result, its place in the queue and whether it
 * was cancelled.
 */
public abstract class RunnableService {

    public interface ResponseListener {
        void giveResponse(BaseWebResponse response);
    }

    private ResponseListener mListener;
    /** Lower numbers leave the queue first. */
    private int mPriority = 1;
    private volatile boolean mCancelled = false;

    protected RunnableService(ResponseListener listener) {
        mListener = listener;
    }

    public ResponseListener getListener() {
        return mListener;
    }

    public void setListener(ResponseListener listener) {
        mListener = listener;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public void cancel() {
        mCancelled = true;
    }
}
