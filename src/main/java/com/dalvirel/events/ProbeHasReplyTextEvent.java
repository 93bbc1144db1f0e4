package com.dalvirel.events;

/** Tells whether the probe reply box holds text. */
public class ProbeHasReplyTextEvent {
    private final boolean mHasMessageText;

    public ProbeHasReplyTextEvent(boolean hasMessageText) {
        mHasMessageText = hasMessageText;
    }

    public boolean hasMessageText() {
        return mHasMessageText;
    }
}
