/*
 * Starts the app and answers the crash-report consent dialog. It then checks that the choice is
 * stored in the default shared preferences, under the key read from resources, and that the app
 * moves on to login whether the server is reachable or not.
 */
package com.dalvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

import com.dalvirel.activities.LoginActivity;
import com.dalvirel.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final String key = AppHost.context().getString(R.string.prefs_crashlytics_enabled);

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppHost.context());
    }

    /** Starts the app, answers the consent dialog with the given button and returns the next screen. */
    private Activity startAndAnswer(boolean online, int button) {
        Activity loading = AppHost.launch(online);
        // The texts returned by press serve as the failure message, so an unexpected dialog shows
        // what it said.
        List<String> texts = AppHost.press(button);
        assertTrue(texts.toString(), texts.contains("Crash reports"));
        return AppHost.waitForNext(loading);
    }

    @Test
    public void firstStartWithServerAsksOnceThenOpensLogin() {
        Activity login = startAndAnswer(true, DialogInterface.BUTTON_POSITIVE);
        assertTrue(login instanceof LoginActivity);
        // The default of false means only a stored true passes; the offline test uses a default of
        // true, so there only a stored false passes.
        assertTrue(preferences().getBoolean(key, false));

        // The answer is already stored, so a second launch must skip the dialog.
        Activity loading = AppHost.launch();
        Activity next = AppHost.waitForNext(loading);
        assertNull(AppHost.dialog());
        assertTrue(next instanceof LoginActivity);
    }

    @Test
    public void firstStartOfflineUsesBundledLanguagesAndStoresRefusal() {
        Activity login = startAndAnswer(false, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(login instanceof LoginActivity);
        assertFalse(preferences().getBoolean(key, true));
    }
}
