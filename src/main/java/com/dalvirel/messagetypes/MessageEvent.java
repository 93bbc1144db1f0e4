/*
 * Carries one text message as an immutable event.
 */
package com.dalvirel.messagetypes;

public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
