package com.dalvirel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): starts the stub server on this machine, then the app from the manifest's launcher,
 * and prints each screen as it moves on. Where the app asks, the user's answer is -Danswer=yes (the default) or no.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("stub server: " + AppHost.server().url());
        Activity loading = AppHost.launch();
        print(loading);
        Activity[] next = new Activity[1];
        AppHost.waitFor(() -> AppHost.dialog() != null || (next[0] = AppHost.next(loading)) != null);
        Dialog dialog = AppHost.dialog();
        if (dialog != null) {
            System.out.println("  dialog: " + AppHost.texts(dialog));
            boolean yes = !"no".equals(System.getProperty("answer", "yes"));
            android.widget.Button button = ((AlertDialog) dialog).getButton(
                    yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
            System.out.println("  user presses: " + button.getText());
            button.performClick();
            next[0] = AppHost.waitForNext(loading);
        }
        print(next[0]);
    }

    private static void print(Activity activity) {
        AppHost.settle();
        System.out.println("screen " + activity.getClass().getSimpleName() + ": " + AppHost.texts(activity));
    }
}
