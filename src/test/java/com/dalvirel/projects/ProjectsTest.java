/*
 * Drives the project list screen end to end under Robolectric against the stub server behind
 * AppHost: seed users log in, rows are tapped with real touch events, projects are joined by code
 * and downloaded, and drawer items, language changes and offline use are checked. The helpers
 * build on one another: projectList waits for loaded rows, row lays out a frame and finds a row by
 * title, tap sends a finger press to it, and download taps and waits for the task screen. The
 * server store is shared by every test, so a test that changes it holds the store's lock and
 * restores it afterwards. Static language state is reset after each test.
 */
package com.dalvirel.projects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.dalvirel.AppHost;
import com.dalvirel.CLDatabase;
import com.dalvirel.DalviRelAPI;
import com.dalvirel.activities.AboutActivity;
import com.dalvirel.activities.LanguageSelectionActivity;
import com.dalvirel.activities.ProjectListActivity;
import com.dalvirel.activities.SettingsActivity;
import com.dalvirel.activities.TaskListActivity;
import com.dalvirel.activities.TermsActivity;
import com.dalvirel.dao.ProjectSummary;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.handlers.ETagHandler;
import com.dalvirel.handlers.FileSystemHandler;
import com.dalvirel.handlers.SecurityHandler;
import com.dalvirel.live.R;
import com.dalvirel.managers.resources.ResourceManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.navigation.DrawOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

    /** The active language id and the Locale are statics, which outlive the test's app. */
    @After
    public void backToEnglish() {
        TranslationManager.setActiveLanguageId("en");
        TranslationManager.setDefaultSystemLanguage(Locale.US);
    }

    /** From the start to the loaded project list of the given seed user. */
    private static Activity projectList(String email, String password) {
        Activity list = AppHost.startToProjectList(email, password);
        // Both conditions are needed: rows from the stored list can appear while the loading
        // dialog is still up, and a later tap must not land under a dialog.
        AppHost.waitFor(() -> rows(list).getCount() > 0 && AppHost.dialog() == null);
        return list;
    }

    private static ListView rows(Activity list) {
        return (ListView) list.findViewById(R.id.pull_to_refresh_listview);
    }

    private static View row(Activity list, String title) {
        // Idling one frame lets the ListView lay out its children; only laid-out, on-screen
        // children are searched, so a row scrolled out of view is reported as missing.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        ListView rows = rows(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.textViewProjectTitle)).getText().toString())) {
                return row;
            }
        }
        // The message lists every shown row text, so a wrong or translated title is visible in the
        // failure.
        throw new AssertionError("no row " + title + " in " + AppHost.texts(rows));
    }

    /** Taps a row as a finger does, so a disabled row stays untouched. */
    private static void tap(Activity list, String title) {
        View row = row(list, title);
        ListView rows = rows(list);
        // Row edges are relative to the ListView, which receives the events, so this is the row's
        // centre in list coordinates; a row at top 120 with height 80 gives y = 160.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 50 ms after the press, well short of a long press, so the list treats
        // it as a click and runs its own enabled check.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Half a second of looper time lets the click run and any dialog or started activity
        // appear before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The drawer's shown row titles (the drawer itself is closed). */
    private static List<String> drawerTexts(Activity activity) {
        // As with rows, only the laid-out children of the drawer list are read, even though the
        // drawer is closed.
        ListView nav = (ListView) activity.findViewById(R.id.nav_drawer_content);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < nav.getChildCount(); i++) {
            texts.add(((TextView) nav.getChildAt(i).findViewById(R.id.nav_item_title)).getText().toString());
        }
        return texts;
    }

    /** Drawer item 6: types the code and presses Done. */
    private static void join(Activity list, String code) {
        AppHost.drawer(list, DrawOptions.JOIN_PROJECT);
        // The join prompt is an AlertDialog; the cast gives access to its positive button.
        AlertDialog dialog = (AlertDialog) AppHost.waitForDialog();
        ((TextView) dialog.findViewById(R.id.editTextEnterCode)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The activity comes back to the front, as after the screen above it closed. */
    private static void resume(Activity activity) {
        // Pausing first makes the resume a real return to the front, which is what makes the list
        // load again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    private static Activity download(Activity list, String title) {
        tap(list, title);
        // The progress dialog must already be showing after the tap's idle time, before the task
        // screen is awaited.
        assertTrue(AppHost.dialog() instanceof ProgressDialog);
        Activity tasks = AppHost.waitForNext(list);
        assertTrue(tasks instanceof TaskListActivity);
        return tasks;
    }

    @Test
    public void listShowsTitlesAndIconsAndLocksProjectsThatAreNotLive() {
        Activity list = projectList("member@example.com", "password2");
        // Both rows come from the member's seed list; one is live and one is not.
        View live = row(list, "Everyday Travel"), old = row(list, "Old Study");
        assertEquals(View.INVISIBLE, live.findViewById(R.id.imageViewPadlock).getVisibility());
        assertEquals(View.VISIBLE, old.findViewById(R.id.imageViewPadlock).getVisibility());
        assertEquals(R.drawable.project_device_discussion, shadowOf(live.findViewById(R.id.frameLayoutProjectIcon).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.project_device_locked, shadowOf(old.findViewById(R.id.frameLayoutProjectIcon).getBackground()).getCreatedFromResId());

        tap(list, "Old Study");
        // A tap on the locked row opens neither a dialog nor a screen.
        assertNull(AppHost.dialog());
        assertNull(AppHost.next(list));
    }

    @Test
    public void secondLoadWithNothingNewKeepsTheStoredList() {
        Activity list = projectList("test@example.com", "password1");
        // The first load stored an ETag for the all-projects endpoint, so the next load can be
        // answered with nothing new.
        assertNotNull(ETagHandler.getEtagWithApiEndPoint(list, DalviRelAPI.getAllProjectsApiEndPoint()));
        // A local mark on the stored summary is lost if the list is fetched and stored anew.
        ProjectSummary summary = ProjectSummary.getAllProjectSummariesForLoggedInUser().get(0);
        summary.setDownloaded(true);
        CLDataHandler.updateProjectSummary(list, summary);

        resume(list);
        assertTrue(AppHost.dialog() instanceof ProgressDialog);
        AppHost.waitFor(() -> AppHost.dialog() == null);
        AppHost.settle();
        // The local mark survived, which holds only if the stored summaries were kept instead of
        // being replaced.
        assertTrue(CLDataHandler.isProjectDownloaded(1L));
        assertEquals("Everyday Travel", ((TextView) row(list, "Everyday Travel").findViewById(R.id.textViewProjectTitle)).getText());
    }

    @Test
    public void joinByCodeAddsTheProjectAndAnUnknownCodeShowsTheServersError() {
        Activity list = projectList("member@example.com", "password2");
        join(list, "FOOD2");
        AppHost.waitFor(() -> "Project added".equals(ShadowToast.getTextOfLatestToast()));
        // The member starts with two rows; the joined project makes three.
        AppHost.waitFor(() -> rows(list).getCount() == 3 && AppHost.dialog() == null);
        row(list, "Food Diary");

        join(list, "NOPE99");
        // The server's own error text for the code is shown in a dialog.
        AppHost.waitFor(() -> AppHost.dialog() != null && AppHost.texts(AppHost.dialog()).contains("Unknown project code"));
    }

    @Test
    public void downloadStoresTheProjectAndItsAssetsEncryptedThenOpensTheTasks() throws Exception {
        Activity list = projectList("test@example.com", "password1");
        Activity tasks = download(list, "Everyday Travel");
        assertEquals(1L, tasks.getIntent().getLongExtra("PROJECT_ID", 0));
        assertTrue(CLDataHandler.isProjectDownloaded(1L));
        assertEquals("Everyday Travel", CLDatabase.getProjectDao().load(1L).getTitle());
        assertFalse(CLDatabase.getCurrentDaoSession().getTaskDao().loadAll().isEmpty());
        assertFalse(CLDatabase.getPostDao().loadAll().isEmpty());

        // The stub server's source file is the reference the decrypted copy must match byte for
        // byte.
        byte[] original = Files.readAllBytes(new File("stubs/server/data/projects/1/assets/logo.png").toPath());
        File stored = FileSystemHandler.getInternalFilePointer(list, CLDataHandler.getProjectResourcesDirectory(1L), "logo.png");
        try (InputStream in = new FileInputStream(stored)) {
            // The copy under the project's resources directory is stored encrypted, not as the
            // plain image.
            assertTrue(SecurityHandler.isStreamEncrypted(in));
        }
        // Decryption yields a separate file whose path is returned; its bytes must equal the
        // server's.
        String decrypted = ResourceManager.getDecryptedProjectResourceFileName(list, 1L, "logo.png");
        assertArrayEquals(original, Files.readAllBytes(new File(decrypted).toPath()));
    }

    @Test
    public void aFailingStageShowsTheDownloadErrorWithItsStage() {
        Activity list = projectList("member@example.com", "password2");
        join(list, "FOOD2");
        AppHost.waitFor(() -> rows(list).getCount() == 3 && AppHost.dialog() == null);
        tap(list, "Food Diary");
        // The server has no assets archive for this project: stage 4.
        AppHost.waitFor(() -> AppHost.dialog() != null && !(AppHost.dialog() instanceof ProgressDialog));
        // The number after "Error" is the stage that failed.
        assertEquals("The project could not be downloaded. Error 4", message(AppHost.dialog()));
        assertNull(AppHost.next(list));
    }

    @Test
    public void aStructureThatDoesNotParseFailsStageOneAndOpensNothing() {
        Activity list = projectList("test@example.com", "password1");
        // The server sends the project's conditions as a word, not a list.
        @SuppressWarnings("unchecked")
        Map<String, Object> project = ((Map<Long, Map<String, Object>>) ReflectionHelpers.getField(AppHost.server().store, "projects")).get(1L);
        Object conditions;
        // The change is made under the store's lock so the server never reads the entry half
        // changed.
        synchronized (AppHost.server().store) {
            conditions = project.put("conditions", "none");
        }
        try {
            tap(list, "Everyday Travel");
            AppHost.waitFor(() -> AppHost.dialog() != null && !(AppHost.dialog() instanceof ProgressDialog));
            // A structure that fails to parse stops at stage 1, before anything is stored.
            assertEquals("The project could not be downloaded. Error 1", message(AppHost.dialog()));
            assertNull(AppHost.next(list));
            assertFalse(CLDataHandler.isProjectDownloaded(1L));
        } finally {
            synchronized (AppHost.server().store) {
                project.put("conditions", conditions);
            }
        }
    }

    @Test
    public void assetsThatCannotBeUnzippedFailStageFourAndOpenNothing() {
        Activity list = projectList("test@example.com", "password1");
        // The device cannot write the project's logo: a folder stands where the file goes.
        assertTrue(FileSystemHandler.getInternalFilePointer(list, CLDataHandler.getProjectResourcesDirectory(1L), "logo.png").mkdirs());
        tap(list, "Everyday Travel");
        AppHost.waitFor(() -> AppHost.dialog() != null && !(AppHost.dialog() instanceof ProgressDialog));
        assertEquals("The project could not be downloaded. Error 4", message(AppHost.dialog()));
        assertNull(AppHost.next(list));
        // A failure while unzipping leaves the project marked as not downloaded.
        assertFalse(CLDataHandler.isProjectDownloaded(1L));
    }

    @Test
    public void cancelDuringADownloadShowsNoErrorAndOpensNothing() {
        Activity list = projectList("member@example.com", "password2");
        join(list, "FOOD2");
        // The join is answered before the server is held (an earlier test may have joined already, so the rows don't tell).
        AppHost.waitFor(() -> "Project added".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.waitFor(() -> rows(list).getCount() == 3 && AppHost.dialog() == null);
        // The server answers nothing until Cancel is pressed; this project's assets stage then fails.
        synchronized (AppHost.server().store) {
            tap(list, "Food Diary");
            ((ProgressDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // Once the lock is released the server answers and the assets stage fails; settling lets
        // those callbacks run.
        AppHost.settle();
        // When a dialog is left over, its texts become the failure message.
        assertNull(AppHost.dialog() == null ? "" : AppHost.texts(AppHost.dialog()).toString(), AppHost.dialog());
        assertNull(AppHost.next(list));
    }

    @Test
    public void offlineOnlyAProjectDownloadedBeforeOpens() {
        Activity list = projectList("test@example.com", "password1");
        // Offline, a project that was never downloaded shows a prompt instead of opening.
        AppHost.setOnline(false);
        tap(list, "Everyday Travel");
        assertEquals("Connect to the internet to download this project.", message(AppHost.dialog()));
        AppHost.dialog().dismiss();
        assertNull(AppHost.next(list));

        AppHost.setOnline(true);
        // Back from the task screen returns to the list, which reloads on resume; the wait lets
        // that reload finish.
        download(list, "Everyday Travel").onBackPressed();
        resume(list);
        AppHost.waitFor(() -> AppHost.dialog() == null);
        AppHost.setOnline(false);
        tap(list, "Everyday Travel");
        // Offline, the downloaded project opens at once with no prompt.
        assertNull(AppHost.dialog());
        assertTrue(AppHost.next(list) instanceof TaskListActivity);
    }

    @Test
    public void choosingALanguageChangesTheTextsAndTellsTheServer() throws Exception {
        Activity list = projectList("polyglot@example.com", "password3");
        assertTrue(drawerTexts(list).contains("Profile"));
        // The second drawer row's icon must be an actual decoded bitmap.
        View languageItem = ((ListView) list.findViewById(R.id.nav_drawer_content)).getChildAt(1);
        assertNotNull(((BitmapDrawable) ((ImageView) languageItem.findViewById(R.id.nav_item_icon)).getDrawable()).getBitmap());
        Activity french = chooseLanguage(list, "Français");
        assertTrue(drawerTexts(french).toString(), drawerTexts(french).contains("Profil"));
        // The chosen language is sent to the server and saved on the user, which is polled until
        // it reads "fr".
        AppHost.waitFor(() -> "fr".equals(AppHost.server().store.userJson("polyglot@example.com").get("language")));
        // Translations are checked on the drawer, the list, the settings screen and the offline
        // prompt, each a separate source of texts.
        noKeys(drawerTexts(french));
        noKeys(AppHost.texts(french));
        AppHost.drawer(french, DrawOptions.SETTINGS);
        noKeys(AppHost.texts(AppHost.next(french)));
        AppHost.setOnline(false);
        tap(french, "Everyday Travel");
        noKeys(AppHost.texts(AppHost.dialog()));
        AppHost.dialog().dismiss();
        AppHost.setOnline(true);

        // Switching back recreates the list again, so later helpers get a fresh English activity.
        Activity english = chooseLanguage(french, "English");
        assertTrue(drawerTexts(english).contains("Profile"));
    }

    /** Fails when a text shows a T_ key, which stands where a translation is missing. */
    private static void noKeys(List<String> texts) {
        for (String text : texts) {
            // (?s) lets dot cross line breaks and \b requires a word boundary, so "Open T_PROJECT"
            // fails the check, while "LT_X" and "T_abc" pass.
            assertFalse(texts.toString(), text.matches("(?s).*\\bT_[A-Z_]+.*"));
        }
    }

    /** Drawer item 8: picks the language by name; the list screen comes back recreated. */
    private static Activity chooseLanguage(Activity list, String name) {
        AppHost.drawer(list, DrawOptions.LANGUAGE);
        // The drawer starts the language screen instead of showing it, so the recorded intent is
        // started by hand.
        Intent intent = shadowOf(list).getNextStartedActivity();
        Activity languages = AppHost.start(intent);
        assertTrue(languages instanceof LanguageSelectionActivity);
        ListView names = (ListView) languages.findViewById(R.id.listViewLanguages);
        int position = -1;
        for (int i = 0; i < names.getChildCount(); i++) {
            View row = names.getChildAt(i);
            // Every shown language row must have a decoded flag bitmap, not only the chosen one.
            assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageViewLanguageFlag)).getDrawable()).getBitmap());
            if (name.equals(((TextView) row.findViewById(R.id.textViewLanguageName)).getText().toString())) {
                position = i;
            }
        }
        // The row's position is passed as both position and id; no view is needed for the list's
        // click handler.
        names.performItemClick(null, position, position);
        assertTrue(languages.isFinishing());
        // recreate() needs its frames at once.
        ShadowChoreographer.setPaused(false);
        // The result code is RESULT_CANCELED, yet the list is expected to recreate itself on
        // receiving it.
        shadowOf(list).receiveResult(intent, Activity.RESULT_CANCELED, null);
        AppHost.settle();
        ShadowChoreographer.setPaused(true);
        assertTrue(list.isDestroyed());
        // Recreation gives a new activity instance; the resumed ProjectListActivity is the
        // replacement for the destroyed one.
        for (Activity resumed : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (resumed instanceof ProjectListActivity) {
                return resumed;
            }
        }
        throw new AssertionError("not recreated");
    }

    @Test
    public void drawerItemsDoWhatTheySay() {
        Activity list = projectList("test@example.com", "password1");
        AppHost.drawer(list, DrawOptions.CONTACT);
        // The contact item starts a chooser that wraps the send intent with the support address.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        AppHost.drawer(list, DrawOptions.ABOUT);
        Activity about = AppHost.next(list);
        assertTrue(about instanceof AboutActivity);
        // The about screen's first text begins with the app name followed by a line break.
        assertTrue(AppHost.texts(about).toString(), AppHost.texts(about).get(0).startsWith(about.getString(com.dalvirel.api.R.string.app_name) + "\n"));

        AppHost.drawer(list, DrawOptions.SETTINGS);
        SettingsActivity settings = (SettingsActivity) AppHost.next(list);
        String key = list.getString(R.string.prefs_crashlytics_enabled);
        boolean before = ((CheckBoxPreference) settings.findPreference(key)).isChecked();
        // The first settings row is the checkbox for this key; clicking it flips the stored value.
        settings.getListView().performItemClick(null, 0, 0);
        // Reading with the old value as default means a key that was never written fails the
        // check.
        assertEquals(!before, PreferenceManager.getDefaultSharedPreferences(list).getBoolean(key, before));

        AppHost.drawer(list, DrawOptions.VIEW_TERMS);
        assertTrue(AppHost.next(list) instanceof TermsActivity);

        // The privacy item is used from the task screen, so a project is downloaded first.
        Activity tasks = download(list, "Everyday Travel");
        AppHost.drawer(tasks, DrawOptions.VIEW_PRIVACY);
        Intent browser = shadowOf(tasks).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The privacy link is a chooser wrapping a view intent for the server's privacy page.
        assertEquals(AppHost.server().url() + "/files/privacy.html", browser.getDataString());
    }
}
