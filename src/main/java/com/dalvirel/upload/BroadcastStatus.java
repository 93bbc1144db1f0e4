package com.dalvirel.upload;

/**
 * Upload states sent by ordinal in upload broadcasts, so the order must not change.
 */
public enum BroadcastStatus {
    UPLOADING,
    FINISHED,
    FAILED
}
