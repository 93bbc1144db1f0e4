/*
 * Carries a reply text, fixed at construction, to whoever receives the event.
 */
package com.dalvirel.events;

public class ReplyButtonClickedEvent {
    private final String mReplyText;

    public ReplyButtonClickedEvent(String replyText) {
        mReplyText = replyText;
    }

    public String getReplyText() {
        return mReplyText;
    }
}
