/*
 * Ties an S3FileService to a tag and a queue. The constructor attaches the listener, and
 * doRequest() hands the service to the queue under that tag, so it can be cancelled later by the
 * tag.
 */
package com.dalvirel.api.s3services;

import com.dalvirel.api.service.RunnableService.ResponseListener;
import com.dalvirel.api.service.ServiceQueue;

/** Queues an S3FileService; the listener runs on the main thread. */
public class S3FileRequest {

    private final String mTag;
    private final ServiceQueue mQueue;
    private final S3FileService mService;

    public S3FileRequest(String tag, ServiceQueue queue, S3FileService service, ResponseListener listener) {
        mTag = tag;
        mQueue = queue;
        mService = service;
        // The listener is set on the service itself, replacing any listener the service was built
        // with.
        mService.setListener(listener);
    }

    public void doRequest() {
        mQueue.add(mTag, mService);
    }
}
