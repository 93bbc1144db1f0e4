/*
 * Asks the listener to build a WebService with the current OAuth client, and wraps the listener's
 * sendResponse as the service's response callback. run decides how the service executes: here an
 * HTTPCommand runs it on the calling thread, while OAuthAsyncWebRequest overrides run to queue the
 * service under the tag.
 */
package com.dalvirel.api.baseservices;

import com.dalvirel.api.accounts.AccountManager;
import com.dalvirel.api.core.HTTPCommand;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.service.RunnableService.ResponseListener;
import com.dalvirel.api.service.ServiceQueue;
import com.dalvirel.api.service.WebService;

/**
 * A request built with the account manager's OAuth client. doRequest() runs it on the calling
 * thread and returns after sendResponse.
 */
public class OAuthWebRequest {

    protected final String mTag;
    protected final ServiceQueue mQueue;
    private final AccountManager mAccountManager;
    private final OAuthServiceListener mListener;

    public OAuthWebRequest(String tag, ServiceQueue queue, AccountManager accountManager, OAuthServiceListener listener) {
        mTag = tag;
        mQueue = queue;
        mAccountManager = accountManager;
        mListener = listener;
    }

    public void doRequest() {
        // The client is fetched on each doRequest, so a sign-in or sign-out since construction is
        // picked up.
        WebService service = mListener.constructService(mAccountManager.getOAuthClient(), new ResponseListener() {
            @Override
            public void giveResponse(BaseWebResponse response) {
                mListener.sendResponse(response);
            }
        });
        run(service);
    }

    /**
     * The queue is handed to HTTPCommand but not added to, so the request runs on this thread.
     */
    protected void run(WebService service) {
        new HTTPCommand(mTag, service, mQueue).execute();
    }
}
