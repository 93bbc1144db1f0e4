/*
 * Forwards messages to Android's Log under one fixed tag, at error, verbose or warning level. The
 * two-argument forms join the message and the detail with a colon.
 */
package com.dalvirel.api.tools;

import android.util.Log;

/** App-wide logging under one tag. */
public class CLog {

    private static final String TAG = "Dalvirel";

    public static void e(String message) {
        // String.valueOf lets a null message be logged as the text null.
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, String detail) {
        Log.e(TAG, message + ": " + detail);
    }

    public static void v(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void w(String message, String detail) {
        Log.w(TAG, message + ": " + detail);
    }
}
