/*
 * One probe: its id and its messages, which default to an empty array so callers can read the
 * length.
 */
package com.dalvirel.models;

import java.io.Serializable;

public class Probe implements Serializable {

    private int id;
    private CMessage[] messages = new CMessage[0];

    public int getId() {
        return id;
    }

    public CMessage[] getMessages() {
        return messages;
    }
}
