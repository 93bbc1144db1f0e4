/*
 * Tests the research team's messages (probes) under Robolectric, against AppHost's stub server. It
 * covers the task list's bell and badge, a walkthrough overlay shown once, the probe list and
 * reply screen, and offline storage with later sending. Helpers work on the server's Store
 * directly: they get a token for the user, list the probes still open, and answer one as if from
 * elsewhere. Other helpers take the app's stored probe JSON, edit it, and feed it back into the
 * bell or the reply list. Navigation helpers chain login, task list, probe list and reply, each
 * waiting until the next screen shows what the following step needs.
 */
package com.dalvirel.probes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvirel.AppHost;
import com.dalvirel.activities.ProbeListActivity;
import com.dalvirel.activities.ProbeResponseActivity;
import com.dalvirel.adapters.ProbeResponseAdapter;
import com.dalvirel.customviews.touchviews.CLActionBarProbeItem;
import com.dalvirel.live.R;
import com.dalvirel.models.CProbe;
import com.dalvirel.models.CProbeContainer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {

    /**
     * Text of the stub's first open probe message, checked on the list, on the reply screen and
     * offline.
     */
    private static final String PROBE_TEXT = "Thanks for joining! What was the best part of your trip today?";

    private static String token(String email) {
        // Asks the store for a token as a login would, with the test password, and returns its
        // access_token.
        return (String) AppHost.server().store.token(Map.of("username", email, "password", "password9")).get("access_token");
    }

    /** The probes the server still holds open for the user. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> serverProbes(String email) {
        Store store = AppHost.server().store;
        // Reads the server's own view: the user from the token, that user's probes JSON, then its
        // probes list; a probe answered by a reply drops out, as the reply tests check.
        return (List<Map<String, Object>>) store.probesJson(store.userForToken(token(email)), AppHost.server().url()).get("probes");
    }

    /** The user answers the first open probe somewhere else than this app. */
    private static void answerElsewhere(String email) {
        Store store = AppHost.server().store;
        // Posts a message for the first open probe's id straight into the store, so the app's copy
        // falls behind.
        store.probeMessage(store.userForToken(token(email)), ((Number) serverProbes(email).get(0).get("id")).longValue(),
                Map.of("message", Map.of("text", "Answered elsewhere")));
    }

    /** The probes as the last download stored them, changed by edit. */
    private static CProbeContainer storedProbes(Consumer<JsonObject> edit) {
        // CProbe.getStoredJson gives the last download's JSON; editing a parsed copy and parsing
        // it again yields a container that differs only by the edit.
        JsonObject probes = JsonParser.parseString(CProbe.getStoredJson()).getAsJsonObject();
        edit.accept(probes);
        return CProbe.parse(probes.toString());
    }

    private static JsonObject firstMessage(JsonObject probes) {
        // The first message of the first probe in the JSON's probes array.
        return probes.getAsJsonArray("probes").get(0).getAsJsonObject().getAsJsonArray("messages").get(0).getAsJsonObject();
    }

    /** Hands the reply screen's list the given probes, as its adapter takes new ones, and lets it draw them. */
    private static RecyclerView showInReply(Activity reply, CProbeContainer probes) {
        RecyclerView recycler = AppHost.find(reply.findViewById(R.id.content), RecyclerView.class);
        ((ProbeResponseAdapter) recycler.getAdapter()).updateItems(probes);
        AppHost.settle();
        return recycler;
    }

    /** From the start: logs in, opens the project and waits for the task list's bell to show its badge. */
    private static Activity taskList(String email) {
        return taskList(AppHost.startToProjectList(email, "password9"));
    }

    private static Activity taskList(Activity projects) {
        Activity tasks = AppHost.openProject(projects);
        // Waits until the bell is found and its badge shows, so callers can tap it.
        AppHost.waitFor(() -> bell(tasks) != null && bell(tasks).isBadgeIconVisible());
        return tasks;
    }

    private static CLActionBarProbeItem bell(Activity activity) {
        // Searches the whole window, action bar included, for the bell view.
        return AppHost.find(activity.getWindow().getDecorView(), CLActionBarProbeItem.class);
    }

    /** Taps the bell and waits for the probe list to show a row. */
    private static Activity openList(Activity tasks) {
        bell(tasks).performClick();
        Activity list = AppHost.waitForNext(tasks);
        assertTrue(list instanceof ProbeListActivity);
        AppHost.waitFor(() -> rows(list) > 0);
        return list;
    }

    private static int rows(Activity list) {
        RecyclerView recycler = AppHost.find(list.findViewById(R.id.container), RecyclerView.class);
        // Counts laid-out child views, not adapter items, and only while the container is visible.
        return list.findViewById(R.id.container).getVisibility() == View.VISIBLE && recycler != null ? recycler.getChildCount() : 0;
    }

    /** Taps the list's first probe. */
    private static Activity openProbe(Activity list) {
        AppHost.find(list.findViewById(R.id.container), RecyclerView.class).getChildAt(0).performClick();
        Activity reply = AppHost.waitForNext(list);
        assertTrue(reply instanceof ProbeResponseActivity);
        // The reply button appears once the screen's content is bound.
        AppHost.waitFor(() -> reply.findViewById(R.id.button_reply) != null);
        return reply;
    }

    private static void type(Activity reply, String text) {
        ((TextView) reply.findViewById(R.id.edittext_text_entry)).setText(text);
    }

    private static boolean emptyShown(Activity list) {
        // Both conditions together: the empty message shows and the list container is gone.
        return list.findViewById(R.id.empty_probe_list).getVisibility() == View.VISIBLE
                && list.findViewById(R.id.container).getVisibility() == View.GONE;
    }

    @Test
    public void bellRingsAndWalkthroughShowsOncePerUser() {
        Activity tasks = taskList(AppHost.newUser(true));
        View overlay = tasks.findViewById(R.id.overlay);
        // The first visit shows the walkthrough overlay.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(AppHost.texts(overlay).contains("Tap the bell to read messages from the research team."));

        // Tapping its touch area hides the overlay and opens the probe list.
        overlay.findViewById(R.id.v_overlay_touch_area).performClick();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertTrue(AppHost.waitForNext(tasks) instanceof ProbeListActivity);

        // A second task-list screen for the same user keeps the overlay hidden.
        Activity again = AppHost.start(tasks.getIntent());
        AppHost.waitFor(() -> bell(again) != null && bell(again).isBadgeIconVisible());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.overlay).getVisibility());
    }

    @Test
    public void tappedBellRingsNoMore() {
        String email = AppHost.newUser(true);
        Activity tasks = taskList(email);
        // The probe is answered on the server after the badge showed, so the app only learns it
        // when the list loads.
        answerElsewhere(email);
        CLActionBarProbeItem bell = bell(tasks);
        bell.performClick();
        Activity list = AppHost.waitForNext(tasks);
        AppHost.waitFor(() -> emptyShown(list));

        // No open probe is left to ring for: the bell stays still for the next five seconds.
        float[] swing = {0};
        // Samples the bell's rotation for five seconds of uptime and keeps the largest swing.
        long end = SystemClock.uptimeMillis() + 5000;
        AppHost.waitFor(() -> {
            swing[0] = Math.max(swing[0], Math.abs(bell.getRotation()));
            return SystemClock.uptimeMillis() > end;
        });
        // A delta of 0 means any rotation at all fails.
        assertEquals(0, swing[0], 0);
        assertFalse(bell.isBadgeIconVisible());
    }

    @Test
    public void closedTaskListLetsGoOfItsOverlay() {
        Activity tasks = taskList(AppHost.newUser(true));
        tasks.findViewById(R.id.v_overlay_touch_area).performClick();
        AppHost.waitForNext(tasks);

        // A controller is used instead of AppHost.start so that the test can drive the screen
        // through destroy.
        ActivityController<? extends Activity> again = Robolectric.buildActivity(tasks.getClass(), tasks.getIntent()).setup();
        AppHost.waitFor(() -> bell(again.get()) != null && bell(again.get()).isBadgeIconVisible());
        View overlay = again.get().findViewById(R.id.overlay);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        // The user leaves the screen for good.
        again.pause().stop().destroy();
        // After destroy, the overlay view must no longer be registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(overlay));
    }

    @Test
    public void aPhotoWhoseDownloadAProjectDownloadCancelledShowsWhenAskedAgain() {
        String email = AppHost.newUser(true);
        Activity projects = AppHost.startToProjectList(email, "password9");
        Store store = AppHost.server().store;
        // The server answers nothing while the probes' media start downloading and a project download is cancelled.
        synchronized (store) {
            // Starts the probes' media downloads from the server's own probes JSON while the store
            // is held.
            CProbe.extractAndUpdateMediaThumbnailsAndContents(CProbe.parse(stubserver.Json.write(store.probesJson(store.userForToken(token(email)), AppHost.server().url()))));
            ((ListView) projects.findViewById(R.id.pull_to_refresh_listview)).performItemClick(null, 0, 0);
            // Idling runs the click, so the project download and its progress dialog start before
            // the cancel.
            shadowOf(Looper.getMainLooper()).idle();
            ((ProgressDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // Leaving the synchronized block lets the server answer again.
        AppHost.settle();

        // The same projects screen opens the project again and goes on to the first probe, whose
        // photo must still load.
        Activity reply = openProbe(openList(taskList(projects)));
        ImageView photo = (ImageView) reply.findViewById(R.id.media_preview_image);
        // The photo counts as loaded once the view holds a bitmap 64 pixels wide.
        AppHost.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void listShowsTheProbesOfALaterDownload() {
        Activity tasks = taskList(AppHost.newUser(true));
        // The bell is handed probes whose first message reads differently; opening the list must
        // show the server's current text instead.
        bell(tasks).setProbeItems(storedProbes(probes -> firstMessage(probes).addProperty("text", "An earlier message")));
        bell(tasks).performClick();
        Activity list = AppHost.waitForNext(tasks);
        AppHost.waitFor(() -> AppHost.texts(list).contains(PROBE_TEXT));
        assertFalse(AppHost.texts(list).contains("An earlier message"));
    }

    @Test
    public void replyLeavesTheListAfterAskingBeforeLeavingText() {
        String email = AppHost.newUser(true);
        Activity list = openList(taskList(email));
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).containsAll(List.of("Message from Dr Sam Rivera", PROBE_TEXT)));

        Activity reply = openProbe(list);
        List<String> texts = AppHost.texts(reply);
        assertTrue(texts.toString(), texts.containsAll(List.of("Message from Dr Sam Rivera", "Dr Sam Rivera: " + PROBE_TEXT)));
        ImageView photo = (ImageView) reply.findViewById(R.id.media_preview_image);
        AppHost.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
        // The author's avatar border uses the researcher colour.
        assertEquals(reply.getResources().getColor(R.color.C_RESEARCHER),
                ((CircleImageView) reply.findViewById(R.id.circleimageview_avatar)).getBorderColor());

        type(reply, "The sea view");
        reply.onBackPressed();
        AlertDialog leave = (AlertDialog) AppHost.waitForDialog();
        assertTrue(AppHost.texts(leave).containsAll(List.of("Go back", "Your reply has not been sent. Leave anyway?")));
        // Pressing the negative button keeps the reply screen open with its text.
        leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(reply.isFinishing());

        reply.findViewById(R.id.button_reply).performClick();
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        Activity after = AppHost.waitForNext(reply);
        assertTrue(after instanceof ProbeListActivity);
        // The probe is gone on the server, and the list shows its empty state.
        AppHost.waitFor(() -> serverProbes(email).isEmpty() && emptyShown(after));
        assertTrue(AppHost.texts(after).contains("You have no messages."));
    }

    @Test
    public void replyToAnAnsweredProbeShowsNotSent() {
        String email = AppHost.newUser(true);
        Activity list = openList(taskList(email));
        // The probe is answered on the server after the list loaded, so the reply screen still
        // offers it.
        answerElsewhere(email);

        Activity reply = openProbe(list);
        type(reply, "Too late");
        reply.findViewById(R.id.button_reply).performClick();
        // The reply screen moves on first; the not-sent dialog follows.
        AppHost.waitForNext(reply);
        AlertDialog notSent = (AlertDialog) AppHost.waitForDialog();
        assertTrue(AppHost.texts(notSent).containsAll(List.of("Message not sent", "This message can no longer be answered.")));
    }

    @Test
    public void replyAfterTurningTheScreenAnswersItsProbe() {
        String email = AppHost.newUser(true);
        Activity list = openList(taskList(email));
        AppHost.find(list.findViewById(R.id.container), RecyclerView.class).getChildAt(0).performClick();
        // Builds the reply screen from the intent that the tap launched, so the test holds its
        // controller for the configuration change.
        ActivityController<ProbeResponseActivity> screen = Robolectric.buildActivity(ProbeResponseActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        // A copy of the current configuration, turned to landscape.
        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric recreates the screen for the new orientation but shows it only when asked.
        Activity reply = screen.configurationChange(turned).visible().get();
        AppHost.waitFor(() -> reply.findViewById(R.id.button_reply) != null);

        type(reply, "After turning the phone");
        // The recreated screen must still answer the same probe.
        reply.findViewById(R.id.button_reply).performClick();
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.waitForNext(reply) instanceof ProbeListActivity);
        AppHost.waitFor(() -> serverProbes(email).isEmpty());
    }

    @Test
    public void headerBoundAgainNamesTheNewAuthor() {
        Activity reply = openProbe(openList(taskList(AppHost.newUser(true))));
        Consumer<JsonObject> renamed = probes -> probes.getAsJsonArray("authors").get(0).getAsJsonObject()
                .addProperty("name", "Dr Sam 100% Rivera");
        // Binds the same data twice; the header must follow the new name, and the percent sign in
        // it must show literally.
        showInReply(reply, storedProbes(renamed));
        showInReply(reply, storedProbes(renamed));
        assertTrue(AppHost.texts(reply).toString(), AppHost.texts(reply).contains("Message from Dr Sam 100% Rivera"));
    }

    @Test
    public void audioMessageBoundAgainShowsOnePlayer() {
        Activity reply = openProbe(openList(taskList(AppHost.newUser(true))));
        Consumer<JsonObject> audio = probes -> {
            // Adds an mp3 style pointing at the server to the first message's media, which makes
            // it an audio message.
            JsonObject styles = new JsonObject();
            styles.addProperty("mp3", AppHost.server().url() + "/files/probe_audio.mp3");
            firstMessage(probes).getAsJsonObject("media").add("styles", styles);
        };
        // Binding the same audio message twice must leave a single player in the attachment
        // layout.
        showInReply(reply, storedProbes(audio));
        RecyclerView recycler = showInReply(reply, storedProbes(audio));
        // The message row sits at adapter position 1.
        ViewGroup attachment = recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.media_attachment_layout);
        assertEquals(1, attachment.getChildCount());
    }

    @Test
    public void offlineListIsStoredAndPendingReplyGoesFirstWhenOnline() {
        String email = AppHost.newUser(true);
        Activity tasks = taskList(email);
        // Offline after the probes were downloaded, so the list comes from storage.
        AppHost.setOnline(false);
        Activity list = openList(tasks);
        assertTrue(AppHost.texts(list).contains(PROBE_TEXT));

        Activity reply = openProbe(list);
        type(reply, "Offline answer");
        reply.findViewById(R.id.button_reply).performClick();
        AppHost.waitForNext(reply);
        AppHost.settle();
        // The reply is held back, and the server still has the probe open.
        assertEquals(1, serverProbes(email).size());

        AppHost.setOnline(true);
        // Back online, opening the list again sends the pending reply, and the list then shows as
        // empty.
        bell(tasks).performClick();
        Activity online = AppHost.waitForNext(tasks);
        AppHost.waitFor(() -> serverProbes(email).isEmpty() && emptyShown(online));
    }
}
