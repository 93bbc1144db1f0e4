/*
 * An immutable event that pairs a network call's success flag with its response code, both fixed
 * at construction.
 */
package com.dalvirel.events;

public class NetworkResponseEvent {
    private final boolean mResponseSucceeded;
    private final int mResponseCode;

    public NetworkResponseEvent(boolean responseSucceeded, int responseCode) {
        mResponseSucceeded = responseSucceeded;
        mResponseCode = responseCode;
    }

    public boolean isResponseSucceeded() {
        return mResponseSucceeded;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
