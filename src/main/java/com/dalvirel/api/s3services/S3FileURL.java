package com.dalvirel.api.s3services;

import android.os.Handler;
import android.os.Looper;

/**
 * Gives a URL the media players can load directly. Media URLs from the server need no signing, so
 * the URL is handed back unchanged, later on the main thread.
 */
public class S3FileURL {

    public interface AuthenticatedListener {
        void resultUrl(String url);
    }

    private final String mUrl;
    private final AuthenticatedListener mListener;

    public S3FileURL(String url, AuthenticatedListener listener) {
        mUrl = url;
        mListener = listener;
    }

    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.resultUrl(mUrl);
            }
        });
    }
}
