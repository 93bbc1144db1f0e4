/*
 * Request body wrapper whose single message field nests a MessageToSend. The field names text and
 * sent_at match the JSON keys, so the object is sent as built through setMessage.
 */
package com.dalvirel.models;

/**
 * Body of POST /probes/{id}/messages: {"message":{"text":...,"sent_at":...}}.
 */
public class ProbeResponse {

    private MessageToSend message;

    public void setMessage(MessageToSend message) {
        this.message = message;
    }

    public static class MessageToSend {

        private String text;
        private String sent_at;

        public MessageToSend(String text, String sent_at) {
            this.text = text;
            this.sent_at = sent_at;
        }
    }
}
