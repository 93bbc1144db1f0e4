/*
 * Tests push messaging in Robolectric along two paths. The first launches the app twice and checks
 * that only one registration broadcast is sent. The registration id it gets must start with the
 * sender id from the app's string resources and must not change on the second launch. The second
 * broadcasts a RECEIVE intent with a message and waits for notification 1 to show that text. It
 * then fires the notification's content intent and follows the push activity through its Yes
 * dialog to the loading activity. Asynchronous work is awaited with AppHost's waitFor helpers, not
 * fixed sleeps.
 */
package com.dalvirel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalvirel.AppHost;
import com.dalvirel.activities.LoadingActivity;
import com.dalvirel.activities.PushActivity;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context context = AppHost.context();

    @Test
    public void firstStartRegistersOnceWithSenderId() {
        AppHost.launch();
        // Registration ends asynchronously, so the id is read only after the "GCM registered" line
        // is logged under tag CK.
        AppHost.waitFor(() -> ShadowLog.getLogsForTag("CK").stream().anyMatch(l -> l.msg.equals("GCM registered")));
        String regId = GCMRegistrar.getRegistrationId(context);
        // The id is also the failure message, so a wrong prefix shows the id that came back. The
        // expected prefix is the sender id followed by a colon.
        assertTrue(regId, regId.startsWith(context.getString(com.dalvirel.live.R.string.Push_Notification_Sender_Id) + ":"));

        assertEquals(1, registrations());
        // A second launch, once settled, must not send another REGISTRATION broadcast and must
        // keep the same id.
        AppHost.launch();
        AppHost.settle();
        assertEquals(1, registrations());
        assertEquals(regId, GCMRegistrar.getRegistrationId(context));
    }

    /**
     * Counts every broadcast the application has sent since the test began whose action is
     * REGISTRATION. Calling equals on the constant means an intent with a null action is simply
     * not counted.
     */
    private long registrations() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.google.android.c2dm.intent.REGISTRATION".equals(i.getAction())).count();
    }

    @Test
    public void messageOpensPushDialogAndYesOpensApp() throws Exception {
        AppHost.startToLogin();
        // setPackage limits the broadcast to this app's receivers. The "message" extra is the text
        // the notification must show.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
                .putExtra("message", "New task for you"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting happens off the test's thread, so the test polls until notification id 1 exists.
        AppHost.waitFor(() -> shadowOf(manager).getNotification(1) != null);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("New task for you", shadowOf(notification).getContentText().toString());

        // Sending the content intent starts an activity. Its intent is taken from the shadow
        // application and started through AppHost so the test gets the live activity.
        notification.contentIntent.send();
        Activity push = AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(push instanceof PushActivity);
        assertEquals("Yes", ((AlertDialog) AppHost.waitForDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // press returns the dialog's texts. They must include the pushed message, so the dialog
        // shows what was sent.
        assertTrue(AppHost.press(DialogInterface.BUTTON_POSITIVE).contains("New task for you"));
        Activity app = AppHost.waitForNext(push);
        assertTrue(app instanceof LoadingActivity);
    }
}
