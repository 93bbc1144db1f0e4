package com.dalvirel.api.service;

import com.dalvirel.api.core.HTTPCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests off the main thread and keeps them by tag so they can be cancelled. All queues
 * share one pool of threads; waiting requests leave in priority order.
 */
public class ServiceQueue {

    private static final ThreadPoolExecutor sExecutor =
            new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());

    static {
        sExecutor.allowCoreThreadTimeOut(true);
    }

    private final List<HTTPCommand> mCommands = new ArrayList<>();

    public synchronized void add(String tag, WebService service) {
        HTTPCommand command = new HTTPCommand(tag, service, this);
        mCommands.add(command);
        sExecutor.execute(command);
    }

    public synchronized void remove(HTTPCommand command) {
        mCommands.remove(command);
    }

    /** Stops every waiting or running request with this tag; their listeners hear nothing. */
    public synchronized void cancel(String tag) {
        Iterator<HTTPCommand> iterator = mCommands.iterator();
        while (iterator.hasNext()) {
            HTTPCommand command = iterator.next();
            if (command.getTag().equals(tag)) {
                command.cancel();
                iterator.remove();
            }
        }
    }
}
