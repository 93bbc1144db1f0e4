/*
 * Opens survey tasks by title and answers each question type the way a user would. The inputs are
 * touch events, clicks and faked camera, gallery and recorder results. The tests then read the
 * stored Answer, Selection and Response rows through CLDatabase's session. setUp runs before each
 * test: it lets async tasks run on loopers, makes every media file two seconds long and installs
 * AppHost's media provider. The gallery test steers that provider through MediaProvider.sPicked.
 * The helpers at the bottom either act for the user or query stored rows. selections collects, for
 * each answer to a question, the selection rows pointing at it.
 */
package com.dalvirel.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.dalvirel.AppHost.find;
import static com.dalvirel.AppHost.openTask;
import static com.dalvirel.AppHost.press;
import static com.dalvirel.AppHost.question;
import static com.dalvirel.AppHost.started;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.VideoView;

import com.dalvirel.AppHost;
import com.dalvirel.CLDatabase;
import com.dalvirel.activities.TaskActivity;
import com.dalvirel.dao.Answer;
import com.dalvirel.dao.AnswerDao;
import com.dalvirel.dao.Response;
import com.dalvirel.dao.Selection;
import com.dalvirel.dao.SelectionDao;
import com.dalvirel.live.R;
import com.dalvirel.question.BaseQuestionFragment;
import com.dalvirel.question.canvas.ContainerArea;
import com.dalvirel.question.canvas.DragableImage;
import com.dalvirel.question.canvas.InteractiveCanvas;
import com.dalvirel.question.canvas.SliderCanvas;
import com.dalvirel.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Each question type answered from the start, through its own input, with the rows the app stores. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTypesTest {

    @Before
    public void setUp() {
        AppHost.loopersForAsyncTasks();
        // Media files play as two-second clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The gallery test later points MediaProvider.sPicked at a file, so the provider must be
        // in place before any task opens.
        AppHost.mediaProvider();
    }

    @Test
    public void slidersThenTheStimuliOfALookBack() {
        TaskActivity task = openTask("Rate your trip");
        BaseQuestionFragment speed = question(task, 141);
        // Next on an untouched slider brings up a dialog. Pressing its positive button leaves
        // question 141 with no stored answer.
        next(speed);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(answers(141).isEmpty());
        SliderCanvas rated = find(speed.getView(), SliderCanvas.class);
        // Three quarters across and half way down is what 141 later reads back as point 4.
        drag(rated, 0.75f, 0.5f);
        // The system cancels the next gesture on the slider: a later tap below its bar leaves the 4 as it is.
        Rect bar = rated.getImageArray().get(0).getRect();
        touch(rated, MotionEvent.ACTION_DOWN, bar.exactCenterX(), bar.exactCenterY());
        touch(rated, MotionEvent.ACTION_CANCEL, bar.exactCenterX(), bar.exactCenterY());
        // This tap lands one bar height below the bar's bottom edge, outside the bar.
        touch(rated, MotionEvent.ACTION_DOWN, bar.left, bar.bottom + bar.height());
        touch(rated, MotionEvent.ACTION_UP, bar.left, bar.bottom + bar.height());
        next(speed);
        // Question 142 is dragged to the middle across and the full height down, which is stored
        // as point 100.
        drag(find(question(task, 142).getView(), SliderCanvas.class), 0.5f, 1f);
        next(task, 142);
        assertEquals(Integer.valueOf(4), selections(141).get(0).getPoint());
        assertEquals(Integer.valueOf(100), selections(142).get(0).getPoint());
        assertNotNull(selections(142).get(0).getSelected_at());

        View look = question(task, 143).getView();
        View title = look.findViewById(R.id.title);
        // The look back shows the two stored points piped into its title, so the test waits for
        // that text before touching the stimuli.
        AppHost.waitFor(() -> AppHost.texts(title).contains("You rated 4 and 100."));
        assertNotNull(find(title, ImageView.class).getDrawable());
        playFor200ms(title);
        ProgressBar played = title.findViewById(R.id.audioPlayProgressBar);
        // After the short play is stopped, the progress bar is back at 0.
        assertEquals(0, played.getProgress());
        // Played on, the two-second clip fills its bar and stops by itself.
        title.findViewById(R.id.btnAudioPlayerControl).performClick();
        AppHost.waitFor(() -> played.getProgress() > 1500);
        AppHost.waitFor(() -> played.getProgress() == 0);
        // Tapping the video still opens a dialog holding a VideoView. The neutral button closes it
        // before the radio option is chosen.
        title.findViewById(R.id.imageview_videostill).performClick();
        assertNotNull(find(AppHost.waitForDialog().getWindow().getDecorView(), VideoView.class));
        press(DialogInterface.BUTTON_NEUTRAL);
        find(look, RadioButton.class).performClick();
        next(task, 143);
        AppHost.waitFor(task::isFinishing);
        // Choosing the first radio button stores option 1431. Finishing the last question marks
        // response 14 as finished.
        assertEquals(Long.valueOf(1431), selections(143).get(0).getOption_id());
        assertTrue(response(14).getFinished());
    }

    @Test
    public void cardsDroppedOnBasketsDartboardAndRanks() {
        TaskActivity task = openTask("Sort your drinks");
        InteractiveCanvas baskets = find(question(task, 151).getView(), InteractiveCanvas.class);
        // Zero offsets drop each card on the centre of its basket.
        dropCard(baskets, 1511, 1513, 0, 0);
        dropCard(baskets, 1512, 1514, 0, 0);
        next(task, 151);
        InteractiveCanvas dartboard = find(question(task, 152).getView(), InteractiveCanvas.class);
        // The card lands a quarter of the board's width right of centre. The stored coord_x and
        // distance are only checked to within 0.1 of 0.5.
        dropCard(dartboard, 1521, 1522, 0.25f, 0);
        next(task, 152);
        InteractiveCanvas ranks = find(question(task, 153).getView(), InteractiveCanvas.class);
        dropCard(ranks, 1531, 1534, 0, 0);
        // Rank 1534 already holds card 1531, so dropping 1533 there leaves it without a target
        // until it goes to the free rank 1535.
        dropCard(ranks, 1533, 1534, 0, 0);
        assertNull(card(ranks, 1533).getTarget());
        dropCard(ranks, 1533, 1535, 0, 0);
        dropCard(ranks, 1532, 1536, 0, 0);
        next(task, 153);
        AppHost.waitFor(task::isFinishing);

        assertEquals(Long.valueOf(1513), selection(151, 1511).getTarget_id());
        assertEquals(Long.valueOf(1514), selection(151, 1512).getTarget_id());
        Selection dart = selection(152, 1521);
        assertEquals(Long.valueOf(1522), dart.getTarget_id());
        assertEquals(0.5, dart.getCoord_x(), 0.1);
        assertEquals(0.5, dart.getDistance(), 0.1);
        assertEquals(Long.valueOf(1534), selection(153, 1531).getTarget_id());
        assertEquals(Long.valueOf(1535), selection(153, 1533).getTarget_id());
        assertEquals(Long.valueOf(1536), selection(153, 1532).getTarget_id());
        assertTrue(response(15).getFinished());
    }

    @Test
    public void videoAndPhotoFromCameraOrGalleryAskBeforeReplacing() throws IOException {
        TaskActivity task = openTask("Show us your trip");
        View any = question(task, 201).getView();
        any.findViewById(R.id.video_button).performClick();
        any.findViewById(R.id.bCapture).performClick();
        // started returns the activity-for-result request with that action. Question 201 asks for
        // a 30 second limit, while question 203 below asks for 20.
        ShadowActivity.IntentForResult capture = started(task, MediaStore.ACTION_VIDEO_CAPTURE);
        assertEquals(30, capture.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        // The camera result is a file URI. The neutral press closes the dialog that follows before
        // "Video attached" is checked.
        shadowOf(task).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recording("clip.mp4"))));
        press(DialogInterface.BUTTON_NEUTRAL);
        AppHost.waitFor(() -> AppHost.texts(any).contains("Video attached"));
        next(task, 201);

        View photo = question(task, 202).getView();
        photo.findViewById(R.id.bCapture).performClick();
        // The name of the taken photo is kept, so the test can later prove the gallery pick
        // replaced it.
        String taken = AppHost.takePhoto(task, new byte[]{1, 2, 3, 4, 5}).getName();
        photo.findViewById(R.id.bGallery).performClick();
        // A second media request on a question that already has a photo first asks "Replace
        // photo". The positive button agrees, and only then is the gallery picker started.
        assertTrue(press(DialogInterface.BUTTON_POSITIVE).contains("Replace photo"));
        ShadowActivity.IntentForResult gallery = started(task, Intent.ACTION_PICK);
        // This is set before the result arrives, so the content URI below resolves to picked.jpg.
        AppHost.MediaProvider.sPicked = recording("picked.jpg").getPath();
        shadowOf(task).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        next(task, 202);

        View video = question(task, 203).getView();
        video.findViewById(R.id.bGallery).performClick();
        // The video question's gallery button uses GET_CONTENT, while the photo question used
        // PICK.
        gallery = started(task, Intent.ACTION_GET_CONTENT);
        shadowOf(task).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recording("old.mp4"))));
        video.findViewById(R.id.bCapture).performClick();
        assertTrue(press(DialogInterface.BUTTON_POSITIVE).contains("Replace video"));
        capture = started(task, MediaStore.ACTION_VIDEO_CAPTURE);
        assertEquals(20, capture.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        shadowOf(task).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recording("new.mp4"))));
        press(DialogInterface.BUTTON_NEUTRAL);
        next(task, 203);
        question(task, 204);

        assertEquals("video/mp4", selections(201).get(0).getFiletype());
        Selection fromGallery = selections(202).get(0);
        assertNotEquals(taken, fromGallery.getUpload());
        assertEquals("image/jpg", fromGallery.getFiletype());
        // recording writes a file's own name as its contents, so the stored size is the name's
        // length. For example, picked.jpg is 10 bytes and new.mp4 is 7.
        assertEquals(Integer.valueOf("picked.jpg".length()), fromGallery.getFilesize());
        assertEquals(Integer.valueOf("new.mp4".length()), selections(203).get(0).getFilesize());
    }

    @Test
    public void voiceRecordedThroughMediaRecorder() throws IOException {
        TaskActivity task = openTask("Show us your trip");
        View any = question(task, 201).getView();
        View nextButton = any.findViewById(R.id.next);
        any.findViewById(R.id.audio_button).performClick();
        ProgressBar recorded = any.findViewById(R.id.audioRecordProgressBar);
        any.findViewById(R.id.btnAudioRecordControl).performClick();
        // Next stays disabled while recording and is enabled again once recording stops.
        assertFalse(nextButton.isEnabled());
        // The microphone's sound reaches the file MediaRecorder was given.
        File[] takes = FileUtils.getAppMediaDirectory(task).listFiles((dir, name) -> name.endsWith(".3gpp"));
        assertEquals(1, takes.length);
        Files.write(takes[0].toPath(), new byte[]{9, 9, 9, 9});
        AppHost.waitFor(() -> recorded.getProgress() > 1000);
        any.findViewById(R.id.btnAudioRecordControl).performClick();
        assertTrue(nextButton.isEnabled());
        assertTrue(AppHost.texts(any).contains("Audio attached"));
        assertEquals(View.VISIBLE, any.findViewById(R.id.layAudioPlayer).getVisibility());

        playFor200ms(any);
        next(task, 201);
        question(task, 202);

        Selection voice = selections(201).get(0);
        // The stored upload is the recording's file name, and its type is audio/3gpp.
        assertEquals(takes[0].getName(), voice.getUpload());
        assertEquals("audio/3gpp", voice.getFiletype());
    }

    @Test
    public void iatTimesOutThenWarnsAndTakesATouch() {
        TaskActivity task = openTask("Quick sort");
        View portrait = question(task, 301).getView();
        // Question 301 asks for portrait. By 303 the task has switched to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, task.getRequestedOrientation());
        assertNotNull(((ImageView) portrait.findViewById(R.id.iat_stimulus)).getDrawable());
        question(task, 302);
        question(task, 303);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, task.getRequestedOrientation());
        View last = question(task, 304).getView();
        // Reaching 304 after the earlier items shows a "Too slow" dialog with a two-second limit.
        // Its positive button closes it.
        List<String> warning = press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(warning.contains("Too slow") && warning.contains("Please answer faster. You have 2 seconds for each item."));
        // Touching the view tagged "1" at (5, 5) answers the item.
        touch(last.findViewWithTag("1"), MotionEvent.ACTION_DOWN, 5, 5);
        touch(last.findViewWithTag("1"), MotionEvent.ACTION_UP, 5, 5);
        AppHost.waitFor(task::isFinishing);

        // Items 301 to 303 each have exactly one answer row and no selection.
        for (long id = 301; id <= 303; id++) {
            assertEquals(1, answers(id).size());
            assertTrue(selections(id).isEmpty());
        }
        Selection answer = selections(304).get(0);
        // The stored time must be below the two seconds named in the warning.
        assertTrue(answer.getTime_taken() < 2000);
        assertTrue(response(13).getFinished());
    }

    // ---- the user's steps ----

    static void next(BaseQuestionFragment question) {
        // Clicks the fragment's own Next button, so the fragment's view must already exist.
        question.getView().findViewById(R.id.next).performClick();
    }

    static void next(TaskActivity task, long id) {
        next(question(task, id));
    }

    /** Drags the slider's button from the middle of its bar to the given fraction across and down the bar. */
    static void drag(SliderCanvas canvas, float across, float down) {
        // Worked example: for a bar with left 100 and width 200, across 0.75 moves the touch to x
        // = 250. The press always starts at the bar's centre.
        Rect bar = canvas.getImageArray().get(0).getRect();
        touch(canvas, MotionEvent.ACTION_DOWN, bar.exactCenterX(), bar.exactCenterY());
        touch(canvas, MotionEvent.ACTION_MOVE, bar.left + across * bar.width(), bar.top + down * bar.height());
        touch(canvas, MotionEvent.ACTION_UP, bar.left + across * bar.width(), bar.top + down * bar.height());
    }

    /** Drags a card onto a target, off its centre by the given fractions of the target's size. */
    static void dropCard(InteractiveCanvas canvas, long cardId, long targetId, float right, float down) {
        Rect from = card(canvas, cardId).getRect();
        // The target is the ContainerArea whose target id matches. get throws
        // NoSuchElementException when there is none, which fails the test.
        Rect to = canvas.getImageArray().stream().filter(image -> image instanceof ContainerArea
                && ((ContainerArea) image).getTarget().getId() == targetId).findFirst().get().getRect();
        // For a target 400 wide centred at x = 300, right 0.25 gives x = 400.
        float x = to.exactCenterX() + right * to.width();
        float y = to.exactCenterY() + down * to.height();
        touch(canvas, MotionEvent.ACTION_DOWN, from.exactCenterX(), from.exactCenterY());
        touch(canvas, MotionEvent.ACTION_MOVE, x, y);
        touch(canvas, MotionEvent.ACTION_UP, x, y);
    }

    static DragableImage card(InteractiveCanvas canvas, long cardId) {
        // Finds the card by id, and throws NoSuchElementException if none matches.
        return (DragableImage) canvas.getImageArray().stream()
                .filter(image -> image instanceof DragableImage && ((DragableImage) image).getID() == cardId).findFirst().get();
    }

    static void touch(View view, int action, float x, float y) {
        // Both the down time and the event time are now. The metaState is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Plays an audio player's file and stops it once its bar has moved. */
    static void playFor200ms(View player) {
        ProgressBar played = player.findViewById(R.id.audioPlayProgressBar);
        // The same button starts and stops playback, so two clicks bracket a play of just over 200
        // ms of progress.
        player.findViewById(R.id.btnAudioPlayerControl).performClick();
        AppHost.waitFor(() -> played.getProgress() > 200);
        player.findViewById(R.id.btnAudioPlayerControl).performClick();
    }

    /** A file another app (camera or gallery) holds. */
    static File recording(String name) throws IOException {
        File file = new File(AppHost.context().getExternalCacheDir(), name);
        // The contents are the name's bytes, so the file's length equals the name's length for
        // these ASCII names.
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    // ---- what the app shows and stores ----

    static List<Answer> answers(long questionId) {
        // Returns the answers to the question from every response in the database, not only the
        // current one.
        return CLDatabase.getCurrentDaoSession().getAnswerDao().queryBuilder()
                .where(AnswerDao.Properties.Question_id.eq(questionId)).list();
    }

    static List<Selection> selections(long questionId) {
        List<Selection> selections = new ArrayList<>();
        // Selections come back in the order of the answers, then in the order each selection query
        // returns them.
        for (Answer answer : answers(questionId)) {
            selections.addAll(CLDatabase.getCurrentDaoSession().getSelectionDao().queryBuilder()
                    .where(SelectionDao.Properties.Answer_id.eq(answer.getId())).list());
        }
        return selections;
    }

    static Selection selection(long questionId, long optionId) {
        // Returns the first selection for the option. get throws if none is stored.
        return selections(questionId).stream().filter(selection -> selection.getOption_id() == optionId).findFirst().get();
    }

    static Response response(long taskId) {
        // Returns the first response stored for the task. get throws if none exists.
        return CLDatabase.getCurrentDaoSession().getResponseDao().loadAll().stream()
                .filter(response -> response.getTask_id() == taskId).findFirst().get();
    }
}
