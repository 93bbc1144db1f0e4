package com.dalvirel.interfaces;

/** A response queued for upload, known by its id. */
public interface ResponseIdInterface {
    String getResponseId();
}
