package com.dalvirel.api.baseservices;

import com.dalvirel.api.accounts.OAuthClient;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.service.RunnableService.ResponseListener;
import com.dalvirel.api.service.WebService;

public interface OAuthServiceListener {
    /** Builds the service with the session's client; the service must report to the given listener. */
    WebService constructService(OAuthClient client, ResponseListener listener);

    void sendResponse(BaseWebResponse response);
}
