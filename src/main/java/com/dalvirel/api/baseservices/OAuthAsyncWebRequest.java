package com.dalvirel.api.baseservices;

import com.dalvirel.api.accounts.AccountManager;
import com.dalvirel.api.service.ServiceQueue;
import com.dalvirel.api.service.WebService;

/**
 * An OAuthWebRequest put on the queue: doRequest() returns at once and sendResponse runs on the
 * main thread.
 */
public class OAuthAsyncWebRequest extends OAuthWebRequest {

    public OAuthAsyncWebRequest(String tag, ServiceQueue queue, AccountManager accountManager, OAuthServiceListener listener) {
        super(tag, queue, accountManager, listener);
    }

    @Override
    protected void run(WebService service) {
        mQueue.add(mTag, service);
    }
}
