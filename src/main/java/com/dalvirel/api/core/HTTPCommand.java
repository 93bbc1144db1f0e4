/*
 * Orders commands by the service's priority, then by creation, so commands with equal priority
 * sorted together keep first-come order. run skips the work once cancelled, performs the request,
 * then posts delivery to the main looper, where the command removes itself from the ServiceQueue
 * before delivering. deliver turns a successful body into the service's parsed object, or into an
 * ErrorWebResponse carrying the exception message, and hands the result to the listener.
 */
package com.dalvirel.api.core;

import android.os.Handler;
import android.os.Looper;

import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.ErrorWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.ServiceQueue;
import com.dalvirel.api.service.WebService;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One tagged run of a WebService. Queued, the exchange runs on a pool thread and the parser and
 * listener run on the main thread; execute() does everything on the calling thread.
 */
public class HTTPCommand implements Runnable, Comparable<HTTPCommand> {

    /**
     * Shared across instances; gives each command a unique creation number.
     */
    private static final AtomicLong sCount = new AtomicLong();

    private final String mTag;
    private final WebService mService;
    private final ServiceQueue mQueue;
    private final long mOrder = sCount.getAndIncrement();
    /**
     * Volatile because cancel can run on a different thread from run.
     */
    private volatile boolean mCancelled = false;

    public HTTPCommand(String tag, WebService service, ServiceQueue queue) {
        mTag = tag;
        mService = service;
        mQueue = queue;
    }

    public String getTag() {
        return mTag;
    }

    public void cancel() {
        mCancelled = true;
        // Cancels the service too, not only the delivery.
        mService.cancel();
    }

    /** Blocks until the listener has had the response. */
    public void execute() {
        deliver(mService.request());
    }

    @Override
    public void run() {
        // A command cancelled while still queued never makes its request.
        if (mCancelled) {
            return;
        }
        final BaseWebResponse response = mService.request();
        // Parsing and the listener run on the main thread, not on the pool thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Removed here, on the main thread, only after the request has finished.
                mQueue.remove(HTTPCommand.this);
                deliver(response);
            }
        });
    }

    private void deliver(BaseWebResponse response) {
        // Checked again because cancel may come between the request finishing and this delivery.
        if (mCancelled) {
            return;
        }
        if (response instanceof SuccessWebResponse) {
            try {
                response.setBody(mService.parse(this, response.getBody()));
            } catch (Exception e) {
                ErrorWebResponse error = new ErrorWebResponse();
                // The error keeps the original status, for example 200, with the exception message
                // as its body; a null message becomes the text "null".
                error.setStatus(response.getStatus());
                error.setBody(String.valueOf(e.getMessage()));
                response = error;
            }
        }
        mService.getListener().giveResponse(response);
    }

    @Override
    public int compareTo(HTTPCommand other) {
        // A smaller priority value sorts first; for example, priorities 1 and 3 give -2, so this
        // command comes before the other.
        int priority = mService.getPriority() - other.mService.getPriority();
        // Equal priorities fall back to creation order.
        return priority != 0 ? priority : Long.compare(mOrder, other.mOrder);
    }
}
