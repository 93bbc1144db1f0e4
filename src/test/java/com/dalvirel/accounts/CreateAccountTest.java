/*
 * Opens account creation from login and tries three bad forms, each of which raises a dialog, then
 * a valid one. It checks that the new account is logged in locally and stored on the stub server
 * before account setup opens.
 */
package com.dalvirel.accounts;

import static com.dalvirel.accounts.LoginTest.expectDialog;
import static com.dalvirel.accounts.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalvirel.AppHost;
import com.dalvirel.activities.AccountSetupActivity;
import com.dalvirel.dao.User;
import com.dalvirel.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

    private static void send(Activity create, String email, String password, String again) {
        type(create, R.id.etACEmail, email);
        type(create, R.id.etACPassword, password);
        type(create, R.id.etACPasswordRe, again);
        type(create, R.id.etACCode, "TRAVEL1");
        // This button submits the creation form. Each call refills all four fields, so one try
        // can't leak into the next.
        create.findViewById(R.id.btnForgotReminder).performClick();
    }

    @Test
    public void badFieldsAreRefusedThenTheAccountIsCreatedAndSetUp() {
        Activity login = AppHost.startToLogin();
        login.findViewById(R.id.btnCreateAccount).performClick();
        Activity create = AppHost.waitForNext(login);
        // The nanosecond suffix keeps the address unused on a server store that other tests also
        // add to.
        String email = "new" + System.nanoTime() + "@example.com";
        send(create, "not-an-email", "password9", "password9");
        expectDialog("Please enter a valid email address.");
        send(create, email, "", "");
        expectDialog("Please fill in every field.");
        send(create, email, "password9", "password8");
        expectDialog("The passwords do not match.");

        send(create, email, "password9", "password9");
        assertTrue(AppHost.waitForNext(create) instanceof AccountSetupActivity);
        assertEquals(email, User.getLoggedinUser().getEmail());
        assertEquals(email, AppHost.server().store.userJson(email).get("email"));
    }
}
