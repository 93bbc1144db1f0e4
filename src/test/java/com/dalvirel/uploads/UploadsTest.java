/*
 * Robolectric tests that drive the app's screens through AppHost to answer the trip task, with a
 * text and a camera photo, and then follow that response and its photo to the test server's store.
 * They check what the server keeps, how the activity monitor's row and the upload notification
 * show each step of the upload, and how the upload service behaves after sign-out and with two
 * photos queued. Each test starts from AppHost's fresh process and reads the store's size first,
 * because the store can already hold earlier responses; new ones are read from that index on.
 * Tests that must control when the upload service runs start FileIntentService themselves through
 * runUploadService and idle only the main looper, while the others wait with AppHost.waitFor.
 */
package com.dalvirel.uploads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvirel.AppHost;
import com.dalvirel.activities.TaskActivity;
import com.dalvirel.dao.Answer;
import com.dalvirel.dao.Response;
import com.dalvirel.dao.Selection;
import com.dalvirel.dao.User;
import com.dalvirel.events.ProbeResponsesUploaded;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.live.R;
import com.dalvirel.navigation.DrawOptions;
import com.dalvirel.upload.BaseResponseController;
import com.dalvirel.upload.FileIntentService;
import com.dalvirel.upload.UploadActivity;
import com.google.android.gcm.GCMRegistrar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UploadsTest {

    /**
     * Title used to open the task and also the first text of each monitor row it makes.
     */
    private static final String TRIP = "Show us your trip";

    /**
     * Read again before every test; it goes to the camera in answerTrip and is compared byte for
     * byte with what the server stored.
     */
    private byte[] mPhoto;

    @Before
    public void freshStart() throws Exception {
        AppHost.freshProcess();
        AppHost.mediaProvider();
        AppHost.loopersForAsyncTasks();
        // The path is relative, so it resolves against the working directory and the tests must
        // run from the folder that holds stubs.
        mPhoto = Files.readAllBytes(new File("stubs/server/data/files/post_photo.png").toPath());
    }

    /** Answers the trip task: a text on the first question, a photo from the camera on the second, the optional two skipped. */
    private void answerTrip(Activity tasks) throws Exception {
        // Questions 201 to 204 are the trip's four questions in order, and each Next click moves
        // on to the next one.
        TaskActivity task = AppHost.openTask(tasks, TRIP);
        View any = AppHost.question(task, 201).getView();
        any.findViewById(R.id.text_button).performClick();
        ((TextView) any.findViewWithTag(2014L)).setText("Bus to the station");
        any.findViewById(R.id.next).performClick();
        View photo = AppHost.question(task, 202).getView();
        photo.findViewById(R.id.bCapture).performClick();
        // Hands mPhoto to the task as the camera's result for question 202.
        AppHost.takePhoto(task, mPhoto);
        photo.findViewById(R.id.next).performClick();
        // Next on 203 and 204 with nothing entered skips both optional questions.
        AppHost.question(task, 203).getView().findViewById(R.id.next).performClick();
        AppHost.question(task, 204).getView().findViewById(R.id.next).performClick();
        // Blocks until the last Next has closed the task screen.
        AppHost.waitFor(task::isFinishing);
    }

    private static List<Map<String, Object>> stored() {
        // Responses the server holds for the test account, in order; callers index from a size
        // taken beforehand to reach the ones the test made.
        return AppHost.server().store.responses("test@example.com");
    }

    private static long num(Object value) {
        // The store's numbers can be any Number type, and longValue lets assertEquals compare them
        // with long literals such as 12L, which a boxed Integer never equals.
        return ((Number) value).longValue();
    }

    /** The newest finished response on the device. */
    private static Response newest() {
        return CLDataHandler.getResponsesForUser(User.getLoggedInUserId()).get(0);
    }

    private static Selection photo(Response response) {
        // Walks the response's answers and their selected selections, and returns the first
        // selection that has an upload, fetched again by id; null if none has one.
        for (Answer answer : CLDataHandler.getAllAnswersForResponse(response.getId())) {
            for (Selection selection : CLDataHandler.getAllSelectedSelectionsForAnswer(answer.getId())) {
                if (selection.getUpload() != null) {
                    return Selection.getSelectionWithId(selection.getId());
                }
            }
        }
        return null;
    }

    @Test
    public void answeredTripReachesServerWithItsIdsPhotoAndDevice() throws Exception {
        int before = stored().size();
        Activity projects = AppHost.startToProjectList();
        // Login hands the push id to the server; the device id it answers goes with each response.
        AppHost.waitFor(() -> User.getLoggedinUser().getDevice_id() != null);
        answerTrip(AppHost.openProject(projects));
        // Calls photo twice per poll, so each check reads the upload flag from the database again.
        AppHost.waitFor(() -> photo(newest()) != null && Boolean.TRUE.equals(photo(newest()).getIs_uploaded()));
        // Index before is the first response this test posted.
        Map<String, Object> server = stored().get(before);
        assertEquals(12L, num(server.get("task_id")));
        // Answer 0 holds the text of question 201 and answer 1 the photo of question 202.
        List<Map<String, Object>> answers = (List<Map<String, Object>>) server.get("answers");
        Map<String, Object> text = ((List<Map<String, Object>>) answers.get(0).get("selections")).get(0);
        Map<String, Object> image = ((List<Map<String, Object>>) answers.get(1).get("selections")).get(0);
        assertEquals("Bus to the station", text.get("text"));
        assertEquals(2021L, num(image.get("option_id")));
        assertEquals("ready", image.get("media_state"));
        Map<String, Object> device = AppHost.server().store.device("test@example.com");
        // The push token is the registration id that GCMRegistrar stored at login.
        assertEquals(GCMRegistrar.getRegistrationId(AppHost.context()), device.get("push_token"));
        assertEquals(num(device.get("id")), num(server.get("device_id")));

        Response response = newest();
        // The device keeps the server's ids for both the response and the photo selection, which
        // the photo upload then uses.
        assertEquals(num(server.get("id")), (long) response.getServer_id());
        Selection photo = photo(response);
        assertEquals(num(image.get("id")), (long) photo.getServer_id());
        assertArrayEquals(mPhoto, AppHost.server().store.selectionUpload(photo.getServer_id()));
    }

    /** The monitor's first row as drawn now: its visible texts, then the tick and the progress. */
    private static String row(Activity monitor) {
        ListView list = AppHost.find(monitor.getWindow().getDecorView(), ListView.class);
        // Builds a new view for row 0 on each call, so the string shows the adapter's state at
        // that moment, e.g. "[Show us your trip, 3, Upload] 0".
        View row = list.getAdapter().getView(0, null, list);
        return AppHost.texts(row) + (row.findViewById(R.id.imgtick).getVisibility() == View.VISIBLE ? " tick" : "")
                + " " + ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress();
    }

    @Test
    public void monitorShowsEachStateOfTheUpload() throws Exception {
        Activity tasks = AppHost.openProject(AppHost.startToProjectList());
        AppHost.setOnline(false);
        answerTrip(tasks);
        AppHost.drawer(tasks, 7);
        Activity monitor = AppHost.waitForNext(tasks);
        // Left without its closing bracket so each state below adds its own tail.
        String trip = "[" + TRIP + ", " + newest().getIteration();
        // Offline, the row offers Upload and its progress is 0.
        assertEquals(trip + ", Upload] 0", row(monitor));

        // Online, a tap on the row posts the response; the server is held to see the photo's upload under way.
        AppHost.setOnline(true);
        AppHost.find(monitor.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        long end = System.currentTimeMillis() + 20000;
        // Polls only the main looper, one frame per pass, for up to 20 seconds until the app asks
        // to start a service; peeking leaves that request queued, so the photo upload does not run
        // yet.
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null) {
            assertTrue("no media upload started", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            Thread.sleep(10);
        }
        NotificationManager notifications = (NotificationManager) AppHost.context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // While this block holds the store's lock, the row shows the response posted (progress
        // 100) with its one file still to go, next to one notification.
        synchronized (AppHost.server().store) {
            AppHost.waitFor(() -> row(monitor).endsWith(" 100") && shadowOf(notifications).size() == 1);
            assertEquals(trip + ", Files to upload : 0 / 1] 100", row(monitor));
            notification = shadowOf(notifications).getAllNotifications().get(0);
        }
        // Once the lock is let go the upload ends: the row gains its tick and the notification is
        // removed.
        AppHost.waitFor(() -> row(monitor).contains("tick"));
        assertEquals(trip + "] tick 100", row(monitor));
        assertEquals(0, shadowOf(notifications).size());

        // The upload notification opens the monitor.
        notification.contentIntent.send();
        assertEquals(UploadActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the main looper, and not the services the app started, until the condition holds. */
    private static void idle(BooleanSupplier condition) throws InterruptedException {
        // Each pass moves the main looper on by one frame and sleeps 10 ms so other threads can
        // progress; it fails after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            Thread.sleep(10);
        }
    }

    /** Android creates the upload service for the intent; returns once the service is done with it and the app has heard what it says. */
    private static void runUploadService(Intent intent) throws InterruptedException {
        Service service = Robolectric.buildService(FileIntentService.class, intent).create().get();
        // Robolectric only records a started service, so the test creates it and hands it the
        // intent itself, with start id 1.
        service.onStartCommand(intent, 0, 1);
        // The service stops itself once it is done with the intent.
        idle(() -> shadowOf(service).isStoppedBySelf());
        // Runs what the service posted to the main thread, so the app has reacted before the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the task list, offline: answers the trip the given number of times and opens the monitor, then goes online. */
    private Activity monitorWithTrips(Activity tasks, int trips) throws Exception {
        // Offline, the answered trips stay on the device; going online only after the monitor is
        // open means nothing is posted until rows are tapped.
        AppHost.setOnline(false);
        for (int i = 0; i < trips; i++) {
            answerTrip(tasks);
        }
        AppHost.drawer(tasks, DrawOptions.ACTIVITY_MONITOR);
        Activity monitor = AppHost.waitForNext(tasks);
        AppHost.setOnline(true);
        return monitor;
    }

    /** Taps each row of the monitor that is not yet on the server, and waits for each photo's upload to be queued. */
    private static void tapPendingRows(Activity monitor, int photos) throws InterruptedException {
        ListView rows = AppHost.find(monitor.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Skips rows already on the server, such as responses left by earlier tests; the
            // position is also passed as the row id.
            if (!((BaseResponseController) rows.getAdapter().getItem(i)).isUploaded()) {
                rows.performItemClick(null, i, i);
            }
        }
        // Waits until the number of services started equals the number of photos, one upload
        // request per photo.
        idle(() -> shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size() == photos);
    }

    @Test
    public void signingOutBeforeTheUploadServiceGetsToThePhotoLeavesNoNotification() throws Exception {
        Activity tasks = AppHost.openProject(AppHost.startToProjectList());
        tapPendingRows(monitorWithTrips(tasks, 1), 1);
        AppHost.drawer(tasks, DrawOptions.SIGN_OUT);
        AlertDialog signOut = (AlertDialog) AppHost.dialog();
        assertTrue(AppHost.texts(signOut).toString(), AppHost.texts(signOut).contains("Yes"));
        // Confirms the sign-out; the idle that follows lets it finish on the main thread before
        // the service runs.
        signOut.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The upload service gets to the photo once the user has signed out.
        runUploadService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        NotificationManager notifications = (NotificationManager) AppHost.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // No upload notification is left once the service has handled the photo after sign-out.
        assertEquals(0, shadowOf(notifications).size());
    }

    /** Hears the app say that no upload is left under way. */
    public static class UploadsEnded {
        /**
         * Volatile, so a write from the thread that posts the event is seen by the test thread
         * that polls it.
         */
        volatile boolean heard;

        @Subscribe
        public void onUploadsEnded(ProbeResponsesUploaded event) {
            heard = true;
        }
    }

    @Test
    public void uploadsEndOnlyWhenTheLastPhotoHasGone() throws Exception {
        Activity tasks = AppHost.openProject(AppHost.startToProjectList());
        Activity monitor = monitorWithTrips(tasks, 2);
        // The two trips' photos; responses that earlier tests left on the server come down without one to upload.
        List<Selection> photos = new ArrayList<>();
        for (Response response : CLDataHandler.getResponsesForUser(User.getLoggedInUserId())) {
            // Keeps only photos still to upload, so the list holds exactly the two trips' photos.
            if (photo(response) != null && !Boolean.TRUE.equals(photo(response).getIs_uploaded())) {
                photos.add(photo(response));
            }
        }
        assertEquals(2, photos.size());
        UploadsEnded ended = new UploadsEnded();
        // Registered before the taps, so no event sent once the uploads start is missed.
        EventBus.getDefault().register(ended);
        tapPendingRows(monitor, 2);

        // Runs only the first queued upload; the second photo's request is still waiting, so the
        // event must not have come yet.
        runUploadService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse("ended with a photo still to go", ended.heard);
        // Then waits through AppHost.waitFor for the event that follows the second photo.
        AppHost.waitFor(() -> ended.heard);
        // Read again by id, so the check sees the flags as they are now in the database.
        for (Selection photo : photos) {
            assertEquals(Boolean.TRUE, Selection.getSelectionWithId(photo.getId()).getIs_uploaded());
        }
    }

    @Test
    public void responseAnsweredOfflineGoesWhenNextOnline() throws Exception {
        int before = stored().size();
        Activity projects = AppHost.startToProjectList();
        Activity tasks = AppHost.openProject(projects);
        AppHost.setOnline(false);
        answerTrip(tasks);
        AppHost.settle();
        // While offline nothing has reached the server, even after the app has settled.
        assertEquals(before, stored().size());

        // Back to the projects, online again, and into the project: the stored response goes.
        tasks.onBackPressed();
        AppHost.setOnline(true);
        AppHost.openProject(projects);
        AppHost.waitFor(() -> stored().size() > before);
        AppHost.waitFor(() -> newest().getServer_id() != null);
        // The response the server took first is the one the device now marks with that server id.
        assertEquals(num(stored().get(before).get("id")), (long) newest().getServer_id());
    }
}
