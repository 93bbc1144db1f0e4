/*
 * Drives the app's forum screens end to end under Robolectric, against the stub server reached
 * through AppHost. Each test makes a new user, logs in, opens the project and taps a row of the
 * discussions list, then posts, replies, attaches photos, videos or recordings, refreshes and
 * plays audio. answerCamera and recordAudio write the bytes a camera or microphone would.
 * returnResult hands a finished child's result to its parent by hand. uploaded polls the server's
 * stored responses for a selection with a given text. It reads mEmail, which only openForum sets,
 * so openForum must run first in each test.
 */
package com.dalvirel.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvirel.AppHost;
import com.dalvirel.CLDatabase;
import com.dalvirel.dao.Media;
import com.dalvirel.dao.StyleParam;
import com.dalvirel.discussion.activities.CreatePostActivity;
import com.dalvirel.discussion.activities.ForumActivity;
import com.dalvirel.discussion.activities.PostDetailActivity;
import com.dalvirel.discussion.activities.PrivateForumActivity;
import com.dalvirel.discussion.media.CaptureAudioActivity;
import com.dalvirel.discussion.media.players.GingerBreadAudioPlayer;
import com.dalvirel.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The forum tasks of the stub project, each run by a new participant from the start. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * Text of a post the stub project's public forum holds; the reply test also expects it on the
     * detail screen.
     */
    private static final String WELCOME = "Welcome! Here is my bike shed. What helps you on the way?";
    /**
     * Eight bytes written wherever a camera or microphone would write a file.
     */
    private static final byte[] MEDIA = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Set by openForum and read by uploaded, which looks up this user's responses on the server.
     */
    private String mEmail;

    @Before
    public void mediaProvider() {
        AppHost.mediaProvider();
    }

    /** A new participant logs in, opens the project and taps the forum at the given row of "Discussions". */
    private Activity openForum(int row) {
        // A fresh account on each call; the login below uses password9 for it.
        mEmail = AppHost.newUser(true);
        Activity tasks = AppHost.openProject(AppHost.startToProjectList(mEmail, "password9"));
        // btnTaskList2 switches to the second list; row 0 there opens the public forum and row 1
        // the private one, as the tests' instanceof checks show.
        tasks.findViewById(R.id.btnTaskList2).performClick();
        ((ListView) tasks.findViewById(R.id.pull_to_refresh_listview)).performItemClick(null, row, row);
        Activity forum = AppHost.waitForNext(tasks);
        // Lets the forum's first load finish before the caller reads its views.
        AppHost.settle();
        return forum;
    }

    /** The list row at the given adapter position, scrolled into view. */
    private static View row(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerPostList);
        // A RecyclerView binds holders only for rows in view, so without the scroll and settle
        // findViewHolderForAdapterPosition returns null for an off-screen row.
        list.scrollToPosition(position);
        AppHost.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int lastRow(Activity activity) {
        // Adapter positions start at zero, so a list of n rows ends at n - 1; the tests look for a
        // new post there.
        return ((RecyclerView) activity.findViewById(R.id.recyclerPostList)).getAdapter().getItemCount() - 1;
    }

    private static void refresh(Activity activity, String toast) {
        // Clears the old toast so that the wait below cannot be met by an earlier refresh's
        // message.
        ShadowToast.reset();
        // The refresh button sits in the row at adapter position 1.
        row(activity, 1).findViewById(R.id.button_refresh).performClick();
        // Waits until the refresh ends with exactly this toast, for example Posts updated or No
        // new posts.
        AppHost.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The child finishes; its result goes back to the activity that started it. */
    private static void returnResult(Activity parent, Activity child) {
        // The child must have called finish, or it has no result to pass back.
        assertTrue(child.isFinishing());
        ShadowActivity shadow = shadowOf(child);
        // The test delivers the result code and data the child set, matched to the intent that
        // started it, because the shadow leaves that step to the caller.
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        AppHost.settle();
    }

    /** Plays the camera app: writes the photo or video and answers the request. */
    private static void answerCamera(Activity activity, int attachButton) throws IOException {
        activity.findViewById(attachButton).performClick();
        // The first item of the dialog opened by the attach button starts the capture.
        shadowOf((AlertDialog) AppHost.waitForDialog()).clickOnItem(0);
        if (attachButton == R.id.photo_attach) {
            // Photos go through AppHost.takePhoto; the video branch answers the camera request by
            // hand.
            AppHost.takePhoto(activity, MEDIA);
        } else {
            // receiveResult must carry the same intent the activity launched so that its request
            // code matches.
            ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
            // A temp file holding MEDIA is returned as the recorded clip through its file URI.
            File video = File.createTempFile("clip", ".mp4");
            Files.write(video.toPath(), MEDIA);
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
            // Confirms the dialog that follows the video result with its neutral button.
            AppHost.press(DialogInterface.BUTTON_NEUTRAL);
        }
        AppHost.settle();
        // Either branch must end with the attached-media status visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.attached_media_status).getVisibility());
    }

    private static void write(Activity activity, String text) {
        ((TextView) activity.findViewById(R.id.create_post_edittext)).setText(text);
        // With blank text the screen stays open, as the photo test checks.
        activity.findViewById(R.id.post_button).performClick();
    }

    /** Writes a new post from the forum's button and comes back to the forum. */
    private static void newPost(Activity forum, String text) {
        forum.findViewById(R.id.new_post_fab).performClick();
        Activity create = AppHost.waitForNext(forum);
        write(create, text);
        // The create screen finishes after a successful post, so returnResult's isFinishing check
        // also asserts that the post was accepted.
        returnResult(forum, create);
    }

    /** Records two seconds in the private forum; the recorder writes these bytes, or the file is gone when null. */
    private static void recordAudio(Activity forum, byte[] recording) throws IOException {
        forum.findViewById(R.id.audio_attach).performClick();
        Activity capture = AppHost.waitForNext(forum);
        // The audio attach button in the private forum opens the capture screen, not the camera.
        assertTrue(capture instanceof CaptureAudioActivity);
        capture.findViewById(R.id.btnAudioRecordControl).performClick();
        // Start and stop are two seconds apart on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        capture.findViewById(R.id.btnAudioRecordControl).performClick();
        capture.findViewById(R.id.audio_finish).performClick();
        // Robolectric's recorder writes nothing: the test plays the microphone.
        File file = new File(shadowOf(capture).getResultIntent().getStringExtra("audio"));
        // Bytes are written into the file. With null the file is deleted instead, so the post
        // refers to a recording that no longer exists; assertTrue fails if there was no file to
        // delete.
        if (recording != null) {
            Files.write(file.toPath(), recording);
        } else {
            assertTrue(file.delete());
        }
        returnResult(forum, capture);
        assertEquals(View.VISIBLE, forum.findViewById(R.id.attached_media_status).getVisibility());
    }

    /** The colour of a post row's header bar. */
    private static int headerColour(View row) {
        // The bar's background is a GradientDrawable; the default state of its fill colour list
        // gives one ARGB int to compare.
        return ((GradientDrawable) row.findViewById(R.id.postHeaderBar).getBackground()).getColor().getDefaultColor();
    }

    /** The replies a forum row shows: its count, or 0 while the count is hidden. */
    private static int replies(View row) {
        TextView count = (TextView) row.findViewById(R.id.text_number_of_replies);
        // A hidden count means no replies yet. A shown count is parsed from its text, so "1" gives
        // 1.
        return count.getVisibility() == View.VISIBLE ? Integer.parseInt(count.getText().toString()) : 0;
    }

    /** The activity comes back to the front, as after the screen above it closed. */
    private static void resume(Activity activity) {
        // Pausing and then resuming through instrumentation runs the activity's onPause and
        // onResume, as when a screen above it finishes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppHost.settle();
    }

    /** The player that downloads a post's mp3 before playing it, set up with the server file at this path. */
    private static View audioPlayer(Activity activity, long mediaId, String path) {
        // A StyleParam row for this media id with style mp3 holds the stub server URL; the player
        // is built right after for the same id.
        CLDatabase.getCurrentDaoSession().getStyleParamDao().insert(new StyleParam(null, mediaId, "mp3", AppHost.server().url() + path));
        return new GingerBreadAudioPlayer(new Media(mediaId, "clip.mp3")).createPlayerView(activity);
    }

    /** The files the players downloaded into the app's cache. */
    private static int downloads(Activity activity) {
        // Only files whose names start with download are counted. listFiles returns null when the
        // cache directory cannot be listed, and that counts as zero.
        File[] files = activity.getCacheDir().listFiles((dir, name) -> name.startsWith("download"));
        return files == null ? 0 : files.length;
    }

    /** Waits for the server to hold a forum selection with this text, and returns it. */
    private Map<String, Object> uploaded(String text) {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the match back.
        Object[] found = new Object[1];
        AppHost.waitFor(() -> {
            // Walks every response of the user, each of its answers and each selection; if several
            // selections match, the last one wins.
            for (Map<String, Object> response : AppHost.server().store.responses(mEmail)) {
                for (Object answer : (List<?>) response.get("answers")) {
                    for (Object selection : (List<?>) ((Map<?, ?>) answer).get("selections")) {
                        if (text.equals(((Map<?, ?>) selection).get("text"))) {
                            found[0] = selection;
                        }
                    }
                }
            }
            return found[0] != null;
        });
        // The server's JSON maps are untyped, so the unchecked cast is kept to this one local.
        @SuppressWarnings("unchecked")
        Map<String, Object> selection = (Map<String, Object>) found[0];
        return selection;
    }

    private long id(Map<String, Object> selection) {
        // The id is read through Number, whatever numeric type the server's map holds.
        return ((Number) selection.get("id")).longValue();
    }

    @Test
    public void publicForumShowsTutorialStimuliAndPostsAndRefreshSaysWhatHappened() {
        // Row 0 opens the public forum.
        Activity forum = openForum(0);
        assertTrue(forum instanceof ForumActivity);
        List<String> texts = AppHost.texts(forum);
        assertTrue(texts.toString(), texts.contains("Tap the button to write your first post"));
        assertTrue(texts.toString(), texts.contains("What is your best tip for a stress-free journey?"));
        assertTrue(texts.toString(), texts.contains(WELCOME));
        // At least one text must start with the month and day that the stub posts carry, which
        // shows that post dates are rendered.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Jan 1")));

        // The first refresh brings news and the second finds none. Offline gives the connection
        // message. After the server's setMember call for this user with false, the refresh reports
        // a failure.
        refresh(forum, "Posts updated");
        refresh(forum, "No new posts");
        AppHost.setOnline(false);
        refresh(forum, "No internet connection");
        AppHost.setOnline(true);
        AppHost.server().store.setMember(mEmail, 1, false);
        refresh(forum, "Could not update the posts");
    }

    @Test
    public void newPostWithPhotoIsStoredUploadedAndShownInTheForum() throws IOException {
        Activity forum = openForum(0);
        forum.findViewById(R.id.new_post_fab).performClick();
        Activity create = AppHost.waitForNext(forum);
        assertTrue(create instanceof CreatePostActivity);
        assertTrue(AppHost.texts(create).toString(), AppHost.texts(create).contains("Replying to Travel tips"));

        // Blank text is refused, and the create screen stays open.
        write(create, "  ");
        assertFalse(create.isFinishing());

        answerCamera(create, R.id.photo_attach);
        write(create, "Leave ten minutes early");
        returnResult(forum, create);

        assertEquals("Leave ten minutes early", ((TextView) row(forum, lastRow(forum)).findViewById(R.id.text_post_content)).getText().toString());
        // After the participant's first post, the tutorial bubble is gone.
        assertEquals(View.GONE, forum.findViewById(R.id.tutorial_bubble).getVisibility());
        Map<String, Object> selection = uploaded("Leave ten minutes early");
        // A null parent_id marks a top-level post, unlike the replies in the tests below.
        assertEquals(null, selection.get("parent_id"));
        // The photo upload is a separate step after the selection, so it is awaited by the
        // selection's id.
        AppHost.waitFor(() -> AppHost.server().store.selectionUpload(id(selection)) != null);
    }

    @Test
    public void participantAndResearcherPostsKeepTheirOwnHeaderColours() {
        Activity forum = openForum(0);
        newPost(forum, "Lights on before dusk");

        // The participant's own post at the end and the stub post at row 2 each have their own
        // fixed header colour.
        assertEquals(0xFF2E7D32, headerColour(row(forum, lastRow(forum))));
        assertEquals(0xFF1565C0, headerColour(row(forum, 2)));
    }

    @Test
    public void replyBeforeTheServerKnowsThePostWaitsForARefresh() {
        Activity forum = openForum(0);
        newPost(forum, "Pack the night before");
        // The server holds the post now, but the forum has not refreshed since the post was sent.
        uploaded("Pack the night before");

        // Offline, the reply is refused with a dialog.
        AppHost.setOnline(false);
        row(forum, lastRow(forum)).findViewById(R.id.button_reply_to).performClick();
        assertTrue(AppHost.texts(AppHost.waitForDialog()).contains("Go online to reply to this post."));
        AppHost.dialog().dismiss();

        AppHost.setOnline(true);
        ShadowToast.reset();
        // Online, the tap starts a refresh instead of opening the reply screen; the dialog appears
        // and the Posts updated toast follows.
        row(forum, lastRow(forum)).findViewById(R.id.button_reply_to).performClick();
        assertTrue(AppHost.texts(AppHost.waitForDialog()).contains("This post is still being refreshed. Try again in a moment."));
        AppHost.waitFor(() -> "Posts updated".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.dialog().dismiss();

        // After that refresh, the same tap opens the reply screen quoting the post.
        row(forum, lastRow(forum)).findViewById(R.id.button_reply_to).performClick();
        Activity reply = AppHost.waitForNext(forum);
        assertTrue(reply instanceof CreatePostActivity);
        assertTrue(AppHost.texts(reply).toString(), AppHost.texts(reply).contains("Pack the night before"));
    }

    @Test
    public void replyWithVideoOpensThePostWithItsReplies() throws IOException {
        Activity forum = openForum(0);
        // Row 2 is a stub post by another author.
        row(forum, 2).findViewById(R.id.button_reply_to).performClick();
        Activity create = AppHost.waitForNext(forum);
        assertTrue(AppHost.texts(create).toString(), AppHost.texts(create).contains("Replying to Sam"));
        answerCamera(create, R.id.video_attach);
        write(create, "A basket on the bike");
        returnResult(forum, create);

        // Sending a reply opens the detail screen of the post it answers.
        Activity detail = AppHost.waitForNext(forum);
        assertTrue(detail instanceof PostDetailActivity);
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.contains("Replies"));
        assertTrue(texts.toString(), texts.contains(WELCOME));
        assertTrue(texts.toString(), texts.contains("Replied to Sam"));
        assertEquals("A basket on the bike", ((TextView) row(detail, lastRow(detail)).findViewById(R.id.text_post_content)).getText().toString());
        // Row 0 of the detail list is the post that was replied to, now counting one reply.
        assertEquals("1", ((TextView) row(detail, 0).findViewById(R.id.text_number_of_replies)).getText().toString());
        Map<String, Object> selection = uploaded("A basket on the bike");
        assertNotNull(selection.get("parent_id"));
        AppHost.waitFor(() -> AppHost.server().store.selectionUpload(id(selection)) != null);

        // Back in the forum, a refresh brings every reply; the post's count matches its detail screen.
        detail.finish();
        // Refreshing brings the server's replies, so the count shown can differ from the one the
        // reply test just added.
        refresh(forum, "Posts updated");
        TextView count = (TextView) row(forum, 2).findViewById(R.id.text_number_of_replies);
        assertEquals(View.VISIBLE, count.getVisibility());
        row(forum, 2).findViewById(R.id.button_view_replies).performClick();
        Activity replies = AppHost.waitForNext(forum);
        assertTrue(replies instanceof PostDetailActivity);
        // Two rows of the detail list are not replies, so the replies number itemCount - 2, which
        // is lastRow - 1: with five rows the last index is 4 and there are three replies.
        assertEquals(count.getText().toString(), String.valueOf(lastRow(replies) - 1));
    }

    @Test
    public void backInTheForumAfterReplyingThePostCountsTheReply() {
        Activity forum = openForum(0);
        newPost(forum, "Lights help at dusk");
        uploaded("Lights help at dusk");
        // The refresh means the reply tap below opens the reply screen at once, instead of waiting
        // as in the earlier test.
        refresh(forum, "Posts updated");
        int post = lastRow(forum);
        assertEquals(0, replies(row(forum, post)));

        row(forum, post).findViewById(R.id.button_reply_to).performClick();
        Activity reply = AppHost.waitForNext(forum);
        write(reply, "And a bell");
        returnResult(forum, reply);
        Activity detail = AppHost.waitForNext(forum);
        assertTrue(detail instanceof PostDetailActivity);

        detail.finish();
        // Only resuming the forum, with no refresh, must raise the count from 0 to 1.
        resume(forum);
        assertEquals(1, replies(row(forum, post)));
    }

    @Test
    public void privateForumThreadAnswersTheForumFirstThenTheThread() throws IOException {
        // Row 1 opens the private forum.
        Activity forum = openForum(1);
        assertTrue(forum instanceof PrivateForumActivity);
        assertTrue(AppHost.texts(forum).toString(), AppHost.texts(forum).contains("Tell us about today's journey."));

        recordAudio(forum, MEDIA);

        // In the private forum the post is written in the forum itself, without a create screen.
        write(forum, "Bus was late again");
        assertEquals("Bus was late again", ((TextView) row(forum, 2).findViewById(R.id.text_post_content)).getText().toString());
        // Until a refresh the post button stays disabled and the instruction bubble shows, so the
        // thread cannot go on yet.
        assertFalse(forum.findViewById(R.id.post_button).isEnabled());
        assertEquals(View.VISIBLE, forum.findViewById(R.id.instruction_bubble).getVisibility());
        Map<String, Object> root = uploaded("Bus was late again");
        assertEquals(null, root.get("parent_id"));
        AppHost.waitFor(() -> AppHost.server().store.selectionUpload(id(root)) != null);

        refresh(forum, "Posts updated");
        // After the refresh the button is enabled again for the next post in the thread.
        assertTrue(forum.findViewById(R.id.post_button).isEnabled());
        write(forum, "Walked instead");
        // Rows 2 and 3 are the root post and its follow-up.
        assertEquals(3, lastRow(forum));
        // The second post goes up as a reply to the first, by the root's server id.
        assertEquals(id(root), ((Number) uploaded("Walked instead").get("parent_id")).longValue());
    }

    @Test
    public void privateForumRecordingWhoseFileIsGoneShowsAnIdlePlayer() throws IOException {
        Activity forum = openForum(1);
        // The recording was removed from the shared storage before the post was sent.
        recordAudio(forum, null);
        write(forum, "The microphone was off");

        View player = row(forum, 2).findViewById(R.id.audio_post_content);
        assertEquals(View.VISIBLE, player.getVisibility());
        // With no file to read, the player shows a length of 0, and a tap leaves the progress at
        // 0.
        assertEquals("0", ((TextView) player.findViewById(R.id.txvMaxAudioPlayerDuration)).getText().toString());
        player.findViewById(R.id.btnAudioPlayerControl).performClick();
        assertEquals(0, ((ProgressBar) player.findViewById(R.id.audioPlayProgressBar)).getProgress());
    }

    @Test
    public void privateForumStreamedRecordingPlaysForItsLength() throws IOException {
        // Media files play as three-second clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity forum = openForum(1);
        recordAudio(forum, MEDIA);
        write(forum, "Cycled in the rain");
        Map<String, Object> root = uploaded("Cycled in the rain");
        AppHost.waitFor(() -> AppHost.server().store.selectionUpload(id(root)) != null);
        // After the refresh the row plays the recording as the server holds it.
        refresh(forum, "Posts updated");

        View player = row(forum, 2).findViewById(R.id.audio_post_content);
        ProgressBar progress = (ProgressBar) player.findViewById(R.id.audioPlayProgressBar);
        player.findViewById(R.id.btnAudioPlayerControl).performClick();
        // One second into the three-second clip, the duration label reads 3 and the bar's max is
        // 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3", ((TextView) player.findViewById(R.id.txvMaxAudioPlayerDuration)).getText().toString());
        assertEquals(3000, progress.getMax());
        // Progress must lie strictly between 0 and 2000, not at an exact 1000.
        assertTrue(String.valueOf(progress.getProgress()), progress.getProgress() > 0 && progress.getProgress() < 2000);
        // Three more seconds pass the clip's end, and the bar returns to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, progress.getProgress());
    }

    @Test
    public void downloadedAudioPlaysForItsLengthAndAFailedDownloadCanBeTappedAgain() {
        // Media files play as three-second clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity forum = openForum(0);
        // The server holds a file at this path, so the download succeeds; the media info provider
        // above sets its length.
        View player = audioPlayer(forum, 9001, "/files/post_photo.png");
        ProgressBar progress = (ProgressBar) player.findViewById(R.id.audioPlayProgressBar);
        player.findViewById(R.id.btnAudioPlayerControl).performClick();
        // Waits until the clip's 3000 ms length has reached the bar.
        AppHost.waitFor(() -> progress.getMax() == 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(String.valueOf(progress.getProgress()), progress.getProgress() > 0 && progress.getProgress() < 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, progress.getProgress());

        // The server has no such file: each tap on the control downloads again.
        View missing = audioPlayer(forum, 9002, "/files/gone.mp3");
        // Counted before the tap, so that files left by the first player do not matter.
        int before = downloads(forum);
        missing.findViewById(R.id.btnAudioPlayerControl).performClick();
        assertEquals(before + 1, downloads(forum));
        // Taps while the download runs do nothing; once it has failed, a tap downloads again.
        AppHost.waitFor(() -> {
            // Each poll taps again; the wait ends when a second download file appears.
            missing.findViewById(R.id.btnAudioPlayerControl).performClick();
            return downloads(forum) == before + 2;
        });
    }
}
