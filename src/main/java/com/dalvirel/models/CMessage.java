/*
 * One message of a probe as Gson fills it in: its author's id, its text and optional attached
 * media.
 */
package com.dalvirel.models;

import java.io.Serializable;

public class CMessage implements Serializable {

    private int author_id;
    private String text;
    private CMedia media;

    public int getAuthor_id() {
        return author_id;
    }

    public String getText() {
        return text;
    }

    public CMedia getMedia() {
        return media;
    }
}
