package com.dalvirel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvirel.activities.TaskActivity;
import com.dalvirel.dao.Task;
import com.dalvirel.iat.fragments.IATQuestionFragment;
import com.dalvirel.live.R;
import com.dalvirel.question.BaseQuestionFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycleApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Server;

/**
 * Plays Android's part around the app under Robolectric: starts the stub server once and points the app at
 * it, launches the manifest's launcher activity, runs the main looper while the app's worker threads answer,
 * follows started activities and services, and reads what a screen shows.
 */
public final class AppHost {

    private static Server sServer;
    private static final List<Service> sServices = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> sActivities = new ArrayList<>();

    /**
     * The app as the tests host it. When a test ends, its screens are left as a user leaves the app: what they
     * keep running while shown (the probe bell rings till its screen stops) would otherwise run on into the next
     * test's start, where frames are not paused.
     */
    public static class HostedApplication extends BaseApplication implements TestLifecycleApplication {
        @Override
        public void beforeTest(Method method) {
        }

        @Override
        public void prepareTest(Object test) {
        }

        @Override
        public void afterTest(Method method) {
            for (ActivityController<? extends Activity> controller : sActivities) {
                controller.pause().stop();
            }
            sActivities.clear();
        }
    }
    private static android.app.Application sApplication;

    private AppHost() {
    }

    public static synchronized Server server() {
        if (sServer == null) {
            try {
                sServer = Server.start(0, new File("stubs/server/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("dalvirel.server", sServer.url());
        }
        return sServer;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does, on Wi-Fi. */
    public static Activity launch() {
        return launch(true);
    }

    public static Activity launch(boolean online) {
        server();
        if (sApplication != RuntimeEnvironment.getApplication()) {
            // Each test is a new process of the app: its first start begins from nothing held in memory.
            freshProcess();
            // The last test's file downloads answer no one in a new process; cancelled, their URLs are fetched
            // again. The API is made only here, once the server's address is set.
            com.dalvirel.managers.CLManager.getDalviRelApi().cancel(com.dalvirel.DalviRelAPI.TAG_PROJECT_ASSET);
            sApplication = RuntimeEnvironment.getApplication();
        }
        setOnline(online);
        // A device has its shared storage mounted; Robolectric starts each test with it removed.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Frames run only as waitFor moves the clock on: an endless animation (the probe bell) would otherwise
            // keep Robolectric's idle() running frames for ever.
            ShadowChoreographer.setPaused(true);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            sActivities.add(controller);
            Activity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the start, answers the consent dialog and waits for the login screen. */
    public static Activity startToLogin() {
        Activity loading = launch();
        Activity[] next = new Activity[1];
        waitFor(() -> dialog() != null || (next[0] = next(loading)) != null);
        if (next[0] != null) {
            return next[0];
        }
        press(DialogInterface.BUTTON_POSITIVE);
        return waitForNext(loading);
    }

    /** Types into the login screen's fields and presses log in. */
    public static void logIn(Activity login, String email, String password) {
        ((TextView) login.findViewById(R.id.etUsername)).setText(email);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** From the start to the project list, logged in as the server's seed participant. */
    public static Activity startToProjectList() {
        return startToProjectList("test@example.com", "password1");
    }

    /** From the start, logged in as the given user: the screen after login (account setup for one without the terms). */
    public static Activity startToProjectList(String email, String password) {
        Activity login = startToLogin();
        logIn(login, email, password);
        return waitForNext(login);
    }

    /** A new participant of the server's TRAVEL1 project, password "password9", with or without the terms accepted. */
    public static String newUser(boolean terms) {
        String email = "u" + System.nanoTime() + "@example.com";
        server().store.addUser(email, "password9", terms);
        return email;
    }

    /** The activity's pull-to-refresh list, once it shows a row. */
    private static ListView loadedList(Activity activity) {
        ListView list = activity.findViewById(R.id.pull_to_refresh_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps the first project of the project list and returns its task list. */
    public static Activity openProject(Activity projects) {
        loadedList(projects).performItemClick(null, 0, 0);
        return waitForNext(projects);
    }

    /** From the start: logs in, taps the project, then the task with the given title. */
    public static TaskActivity openTask(String title) {
        return openTask(openProject(startToProjectList()), title);
    }

    /** Taps the task with the given title in the task list. */
    public static TaskActivity openTask(Activity tasks, String title) {
        ListView list = loadedList(tasks);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Task && title.equals(((Task) item).getTitle())) {
                list.performItemClick(null, i, i);
            }
        }
        return (TaskActivity) waitForNext(tasks);
    }

    /** Waits until the task shows the given question with its answer area loaded. */
    public static BaseQuestionFragment question(TaskActivity task, long id) {
        BaseQuestionFragment[] shown = new BaseQuestionFragment[1];
        waitFor(() -> {
            Fragment fragment = task.getSupportFragmentManager().findFragmentByTag("current_fragment");
            if (!(fragment instanceof BaseQuestionFragment) || fragment.getView() == null
                    || ((BaseQuestionFragment) fragment).getQuestion().getId() != id) {
                return false;
            }
            shown[0] = (BaseQuestionFragment) fragment;
            return fragment instanceof IATQuestionFragment || fragment.getView().findViewById(R.id.next).isEnabled();
        });
        return shown[0];
    }

    /** The app builds question views on AsyncTask threads; Robolectric's view animations need a looper there. */
    public static void loopersForAsyncTasks() {
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            Looper.prepare();
            task.run();
        }).start());
    }

    /** Waits for the app to ask another app (through a chooser or not) for the given action. */
    public static ShadowActivity.IntentForResult started(Activity activity, String action) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                Intent target = next.intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (action.equals((target == null ? next.intent : target).getAction())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Plays the camera app the activity asked for a photo: writes it where asked, answers OK, keeps it private. */
    public static File takePhoto(Activity activity, byte[] photo) throws IOException {
        ShadowActivity.IntentForResult camera = started(activity, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is another app: a later waitForNext mustn't take its request for a screen of this one.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File output = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(output.toPath(), photo);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(press(DialogInterface.BUTTON_NEUTRAL).contains("Save a copy of this photo to your gallery?"));
        return output;
    }

    /** Takes the network away, or gives a Wi-Fi connection, as the device would. */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds, letting worker threads answer; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            runStartedServices();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets pending work settle: the main looper and the worker threads, for a short while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The next activity that the given one started, created as Android would; null when none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent == null ? null : start(intent);
    }

    /** Waits for the given activity to start another one, and creates it. */
    public static Activity waitForNext(Activity from) {
        Activity[] next = new Activity[1];
        waitFor(() -> (next[0] = next(from)) != null);
        return next[0];
    }

    /** Services the app started are created and handed their intent, as Android would. */
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Service service = Robolectric.buildService(type, intent).create().get();
                sServices.add(service);
                service.onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Presses the nav drawer row with the given DrawOptions tag. */
    public static void drawer(Activity activity, int option) {
        ListView nav = activity.findViewById(R.id.nav_drawer_content);
        for (int i = 0; i < nav.getCount(); i++) {
            if (((com.dalvirel.navigation.navItems.DrawItem) nav.getAdapter().getItem(i)).getTag() == option) {
                nav.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer item " + option);
    }

    /**
     * Drops static state that a new app process would not have but Robolectric keeps between tests: the event
     * bus (with the subscribed activities of earlier tests), the local broadcasts' receivers, the shared upload list and its count.
     */
    public static void freshProcess() {
        for (Service service : sServices) {
            Looper looper = ReflectionHelpers.getField(service, "mServiceLooper");
            if (looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        sServices.clear();
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            Object previous = broadcasts.get(null);
            if (previous != null) {
                // What the last test's receivers and pending broadcasts were, a new process doesn't have.
                for (String name : new String[]{"mReceivers", "mActions", "mPendingBroadcasts"}) {
                    Object held = ReflectionHelpers.getField(previous, name);
                    if (held instanceof java.util.Map) {
                        ((java.util.Map<?, ?>) held).clear();
                    } else {
                        ((java.util.List<?>) held).clear();
                    }
                }
            }
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.dalvirel.upload.UploadHistory.setUploadInstance(null);
        com.dalvirel.upload.FileIntentService.sUploadCount = 0;
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static Dialog waitForDialog() {
        waitFor(() -> dialog() != null);
        return dialog();
    }

    /** Presses a button of the dialog shown and returns the dialog's texts. */
    public static List<String> press(int button) {
        AlertDialog dialog = (AlertDialog) waitForDialog();
        List<String> texts = texts(dialog);
        dialog.getButton(button).performClick();
        return texts;
    }

    /** The texts of the visible views of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The views of the given type in a view tree, depth first. */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The first view of the given type in a view tree, depth first; null when none. */
    public static <T extends View> T find(View root, Class<T> type) {
        List<T> found = findAll(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Stands in for the device's media provider, which camera and gallery intents need. */
    public static void mediaProvider() {
        MediaProvider.sPicked = null;
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** The device's media provider: scans the camera's output file where it is and lists the picture picked in the gallery. */
    public static final class MediaProvider extends ContentProvider {
        public static String sPicked;

        @Override public boolean onCreate() { return true; }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (sPicked == null) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{sPicked});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
