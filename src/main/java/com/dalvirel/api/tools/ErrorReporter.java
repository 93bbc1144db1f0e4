package com.dalvirel.api.tools;

import android.content.Context;
import android.util.Log;

import com.dalvirel.api.response.BaseWebResponse;

/**
 * Crash and error reports. Nothing is sent anywhere: reports are logged through CLog, and only
 * after initialise(), which LoadingActivity calls when the user has agreed to crash reports.
 */
public class ErrorReporter {

    private static final ErrorReporter sInstance = new ErrorReporter();

    private boolean mEnabled = false;
    private final StringBuilder mMessages = new StringBuilder();

    public static ErrorReporter getInstance() {
        return sInstance;
    }

    public static void initialise(Context context) {
        synchronized (sInstance) {
            sInstance.mEnabled = true;
        }
    }

    /** Starts a new report; messages added after this go with the next one sent. */
    public synchronized void newErrorOnStack() {
        mMessages.setLength(0);
    }

    public synchronized void addMessage(String key, String value) {
        mMessages.append(key).append('=').append(value).append(' ');
    }

    public void sendException(Exception e) {
        report(Log.getStackTraceString(e));
    }

    public void sendError(BaseWebResponse response) {
        report(response == null ? "no response" : "HTTP " + response.getStatus() + " " + response.getBody());
    }

    private synchronized void report(String error) {
        if (mEnabled) {
            CLog.e("Error report", mMessages + error);
        }
        mMessages.setLength(0);
    }
}
