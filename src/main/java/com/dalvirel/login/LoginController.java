package com.dalvirel.login;

import android.app.Activity;
import android.content.Intent;

import com.dalvirel.activities.AccountSetupActivity;
import com.dalvirel.activities.ProjectListActivity;
import com.dalvirel.api.accounts.AccountManager;
import com.dalvirel.api.accounts.OAuthClient;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.ErrorWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.dao.User;
import com.dalvirel.gcm.GCMIntentService;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;

import java.net.HttpURLConnection;

/**
 * Logs a user in, online through the OAuth password grant and GET /me, or offline against the
 * email and password stored at the last online login.
 */
public class LoginController {

    /**
     * On success the user from /me is stored with its password and tokens and becomes the logged-in
     * user, and the device's push id goes to the server. A refused email or password logs out the stored user and shows the login-failed
     * dialog; another failure shows the error.
     * The listener gets the last response either way.
     */
    public void oAuthLoginUser(final Activity activity, final String email, final String password, final RunnableService.ResponseListener listener) {
        final AccountManager accountManager = CLManager.getAccountManager(activity);
        accountManager.signOutClient();
        accountManager.logIn(email, password, new RunnableService.ResponseListener() {
            @Override
            public void giveResponse(BaseWebResponse response) {
                if (response.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // A refused login leaves nobody logged in, so the screen does not go on.
                    User.logoutCurrentUser();
                    AlertDialogBuilder.getInstance(activity).setTitle(R.string.T_GENERAL_ERROR_TITLE)
                            .setMessage(R.string.T_LOGIN_FAIL).setPositiveButton(R.string.T_GLOBAL_OK, null).build().show();
                    listener.giveResponse(response);
                    return;
                }
                if (!(response instanceof SuccessWebResponse)) {
                    finish(activity, response, listener);
                    return;
                }
                final OAuthClient client = (OAuthClient) response.getBody();
                CLManager.getDalviRelApi().getMe(activity, accountManager, new RunnableService.ResponseListener() {
                    @Override
                    public void giveResponse(BaseWebResponse meResponse) {
                        if (meResponse instanceof SuccessWebResponse && meResponse.getBody() != null) {
                            User user = (User) meResponse.getBody();
                            user.login();
                            CLDataHandler.setupUserLogin(activity, user, email, password);
                            CLDataHandler.saveOrUpdateUser(activity, client);
                            GCMIntentService.postDevice(activity);
                        }
                        finish(activity, meResponse, listener);
                    }
                });
            }
        });
    }

    private void finish(Activity activity, BaseWebResponse response, RunnableService.ResponseListener listener) {
        if (response instanceof ErrorWebResponse) {
            ((ErrorWebResponse) response).showMessage(activity);
        }
        listener.giveResponse(response);
    }

    /**
     * Returns false when no participant was stored with this email and password. Otherwise the
     * user is logged in and taken on, as after an online login.
     */
    public boolean loginOffline(Activity activity, String email, String password) {
        User user = CLDataHandler.getUserWithEmailPassword(activity, email, password);
        if (user == null || !user.isParticipant()) {
            return false;
        }
        user.login();
        Class<?> next = user.hasAcceptedTerms() ? ProjectListActivity.class : AccountSetupActivity.class;
        Intent intent = new Intent(activity, next);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        return true;
    }
}
