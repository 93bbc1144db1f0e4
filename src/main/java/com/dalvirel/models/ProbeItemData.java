package com.dalvirel.models;

/**
 * What one probe list row shows: the latest message and its author.
 */
public class ProbeItemData {

    private int probeId;
    private String authorName;
    private String messageText;

    public ProbeItemData(int probeId, String authorName, String messageText) {
        this.probeId = probeId;
        this.authorName = authorName;
        this.messageText = messageText;
    }

    public int getProbeId() {
        return probeId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getMessageText() {
        return messageText;
    }
}
