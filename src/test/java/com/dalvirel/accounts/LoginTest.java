/*
 * Holds two helpers that other account tests import: expectDialog waits for a dialog with the
 * given text and confirms it, and type fills a field. The tests cover a loading screen that is
 * left and resumed, rejected logins, and offline login from a stored user after logging out.
 */
package com.dalvirel.accounts;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dalvirel.AppHost;
import com.dalvirel.activities.LoadingActivity;
import com.dalvirel.activities.LoginActivity;
import com.dalvirel.activities.ProjectListActivity;
import com.dalvirel.dao.User;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.navigation.DrawOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Waits for a dialog showing the text and presses its positive button. */
    static void expectDialog(String text) {
        // Waiting on the text, not just any dialog, keeps it from pressing a different dialog that
        // happens to be showing.
        AppHost.waitFor(() -> AppHost.dialog() != null && AppHost.texts(AppHost.dialog()).contains(text));
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loadingScreenLeftBeforeTheLanguagesAreReadyGoesOnWhenBack() {
        ActivityController<LoadingActivity> loading;
        // The server keeps its answers while the test holds its store: the user leaves the loading screen first.
        synchronized (AppHost.server().store) {
            // The setup runs inside the lock, so the loading screen is paused and stopped before
            // the server can answer.
            AppHost.freshProcess();
            AppHost.setOnline(true);
            Intent launcher = AppHost.context().getPackageManager().getLaunchIntentForPackage(AppHost.context().getPackageName());
            loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().pause().stop();
        }
        // Once the lock is released, the languages arrive while the screen is stopped, and no
        // dialog may appear until the screen comes back.
        AppHost.waitFor(() -> CLDataHandler.doesLanguageExist("en"));
        assertNull(AppHost.dialog());
        // Restarting and resuming must bring up the consent dialog that the stopped screen held
        // back.
        loading.restart().resume();
        expectDialog("May the app send crash reports to help us fix problems?");
        assertTrue(AppHost.waitForNext(loading.get()) instanceof LoginActivity);
    }

    @Test
    public void emptyFieldAndWrongPasswordShowDialogs() {
        Activity login = AppHost.startToLogin();
        AppHost.logIn(login, "test@example.com", "");
        expectDialog("Please enter your email and password.");
        AppHost.logIn(login, "test@example.com", "wrongpass1");
        expectDialog("Login failed. Please check your email and password.");
        assertNull(User.getLoggedinUser());
    }

    @Test
    public void logOutThenLogInOfflineFromStoredUser() {
        Activity list = AppHost.startToProjectList();
        assertTrue(list instanceof ProjectListActivity);
        AppHost.drawer(list, DrawOptions.SIGN_OUT);
        expectDialog("Do you want to log out?");
        Activity login = AppHost.waitForNext(list);
        assertTrue(login instanceof LoginActivity);
        assertNull(User.getLoggedinUser());

        // Offline, login works only for an account already stored on the device; an address that
        // never logged in gets the connect dialog.
        AppHost.setOnline(false);
        AppHost.logIn(login, "never@example.com", "password1");
        expectDialog("Connect to the internet to sign in for the first time.");
        AppHost.logIn(login, "test@example.com", "password1");
        assertTrue(AppHost.waitForNext(login) instanceof ProjectListActivity);
        assertTrue(User.getLoggedinUser().getEmail().equals("test@example.com"));
    }
}
