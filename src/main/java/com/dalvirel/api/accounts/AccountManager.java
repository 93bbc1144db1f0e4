package com.dalvirel.api.accounts;

import android.content.Context;

import com.dalvirel.api.core.HTTPCommand;
import com.dalvirel.api.service.JSONService;
import com.dalvirel.api.service.OAuthAPIRequests;
import com.dalvirel.api.service.RunnableService.ResponseListener;
import com.dalvirel.api.service.ServiceQueue;
import com.dalvirel.api.service.WebService;
import com.dalvirel.deserializers.DeserializerHelper;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Holds the OAuth client of the session. While signed out, getOAuthClient() gives a client without
 * a token.
 */
public class AccountManager {

    private static final OAuthClient APP_CLIENT = new OAuthClient(0, null, null, null);

    private final ServiceQueue mQueue = new ServiceQueue();
    private OAuthClient mUserClient;

    /** The client is kept in memory only; the user's tokens are stored on the User row. */
    public AccountManager(Context context) {
    }

    public synchronized OAuthClient getOAuthClient() {
        return mUserClient != null ? mUserClient : APP_CLIENT;
    }

    public synchronized void storeUserClient(OAuthClient client) {
        mUserClient = client;
    }

    public synchronized void signOutClient() {
        mUserClient = null;
    }

    public synchronized boolean isSignedOut() {
        return mUserClient == null;
    }

    /**
     * OAuth password grant. On success the new client, whose token is "Bearer <access_token>", is
     * stored and is the body of the SuccessWebResponse; the listener runs on the main thread.
     */
    public void logIn(String email, String password, ResponseListener listener) {
        JSONService service = new JSONService(OAuthAPIRequests.BASEURL + OAuthAPIRequests.TOKEN, WebService.ServiceType.POST, listener, new JSONService.ObjectParser() {
            @Override
            public Object createFromJSON(HTTPCommand serviceTask, Context context, JsonReader reader) throws IOException {
                DeserializerHelper token = new DeserializerHelper(JsonParser.parseReader(reader).getAsJsonObject());
                int now = (int) (System.currentTimeMillis() / 1000);
                OAuthClient client = new OAuthClient(now + token.deserializeInt("expires_in"),
                        "Bearer " + token.deserializeString("access_token"), token.deserializeString("refresh_token"),
                        token.deserializeString("token_type"));
                storeUserClient(client);
                return client;
            }
        }, null);
        service.addParameter("grant_type", "password");
        service.addParameter("username", email);
        service.addParameter("password", password);
        mQueue.add("OAUTH", service);
    }
}
