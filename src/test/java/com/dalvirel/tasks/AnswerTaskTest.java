/*
 * Walks task 11 end to end in Robolectric. openTravelTask opens the project list and marks
 * questions 104 and 105 optional in the database. It then taps the first task row and waits for
 * the first question to finish loading. The helpers find text views by exact text, tap them, fill
 * EditTexts and press Next, reporting whether the "Answer required" dialog refused it. They also
 * read stored selections back through CLDataHandler. The tests cover what each question type saves
 * and routing on "Bike" showing or hiding an option and question 106. They also check finishing
 * with follow-on task 12 and back-press discarding the response.
 */
package com.dalvirel.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvirel.AppHost;
import com.dalvirel.CLDatabase;
import com.dalvirel.activities.TaskActivity;
import com.dalvirel.dao.Question;
import com.dalvirel.dao.Response;
import com.dalvirel.dao.Selection;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Task 11: 101 single coded, 102 multi coded, 103 open, 104 slider, 105 drag and drop, 106 routed on "Bike". */
@RunWith(RobolectricTestRunner.class)
public class AnswerTaskTest {

    /** Opens task 11 with the slider and drag and drop questions (tested on their own) made optional. */
    private static TaskActivity openTravelTask() {
        Activity tasks = AppHost.openProject(AppHost.startToProjectList());
        // These edits are saved with update before the row is tapped, so the task loads the
        // questions already marked optional.
        for (long id : new long[]{104, 105}) {
            Question question = CLDatabase.getCurrentDaoSession().getQuestionDao().load(id);
            question.setOptional(true);
            question.update();
        }
        ((ListView) tasks.findViewById(R.id.pull_to_refresh_listview)).performItemClick(null, 0, 0);
        TaskActivity task = (TaskActivity) AppHost.waitForNext(tasks);
        shown(task);
        return task;
    }

    /** Waits for the question and its stimuli to load; returns the screen's texts. */
    private static List<String> shown(Activity task) {
        // The title shows a ProgressBar as its first child while stimuli load. The wait ends only
        // when that is gone and Next exists and is enabled.
        AppHost.waitFor(() -> task.findViewById(R.id.next) != null && task.findViewById(R.id.next).isEnabled()
                && !(((ViewGroup) task.findViewById(R.id.title)).getChildAt(0) instanceof ProgressBar));
        return AppHost.texts(task);
    }

    private static TextView view(Activity task, String text) {
        // Returns the first TextView whose text matches exactly. Otherwise it throws an
        // AssertionError naming the text.
        for (TextView view : AppHost.findAll(task.getWindow().getDecorView(), TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static void tap(Activity task, String... texts) {
        for (String text : texts) {
            view(task, text).performClick();
        }
    }

    private static boolean checked(Activity task, String text) {
        return ((CompoundButton) view(task, text)).isChecked();
    }

    /** Presses Next; true when refused with the required-answer dialog (closed again) on the same question. */
    private static boolean nextRefused(TaskActivity task) {
        // Refusal must leave the same question in place. The dialog is dismissed, so the next call
        // starts with no dialog open.
        Question before = task.getQuestion();
        task.findViewById(R.id.next).performClick();
        AlertDialog dialog = (AlertDialog) AppHost.dialog();
        if (dialog == null) {
            return false;
        }
        assertTrue(AppHost.texts(dialog).contains("Answer required"));
        assertEquals(before, task.getQuestion());
        dialog.dismiss();
        return true;
    }

    private static void answerOpen(Activity task, String... values) {
        List<EditText> fields = AppHost.findAll(task.findViewById(R.id.content), EditText.class);
        // Fills the first values.length fields in order. Passing more values than there are fields
        // throws.
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
    }

    /** The stored selections of the answer to the question: typed text, else option id. */
    private static List<String> saved(long responseId, long questionId) {
        List<String> values = new ArrayList<>();
        long answer = CLDataHandler.getAnswerForResponseForQuestion(AppHost.context(), questionId, responseId).getId();
        for (Selection selection : CLDataHandler.getAllSelectedSelectionsForAnswer(answer)) {
            // Typed text is used when present, otherwise the option id as a string, such as
            // "1013".
            values.add(selection.getText() != null ? selection.getText() : String.valueOf(selection.getOption_id()));
        }
        return values;
    }

    private static Response response(long id) {
        return CLDatabase.getCurrentDaoSession().getResponseDao().load(id);
    }

    @Test
    public void answeringSavesEachTypeFinishesAndQueuesTheResponse() {
        TaskActivity task = openTravelTask();
        long responseId = task.getResponseId();

        // single coded: required, one choice
        assertTrue(shown(task).containsAll(List.of("How do you usually travel to work?", "Car", "Bus", "Bike", "Walk")));
        assertTrue(nextRefused(task));
        // Tapping Bus then Bike leaves only Bike checked, which is stored as option 1013.
        tap(task, "Bus", "Bike");
        assertFalse(checked(task, "Bus"));
        assertFalse(nextRefused(task));
        assertEquals(List.of("1013"), saved(responseId, 101));

        // multi coded: the option routed on Bike shows; exclusive "Nothing" clears the others and is cleared by them
        assertTrue(shown(task).contains("Cycle helmet"));
        // "Nothing" unchecks Phone and Cycle helmet. Phone then unchecks "Nothing", and adding
        // Laptop leaves two stored options, 1021 and 1022.
        tap(task, "Phone", "Cycle helmet", "Nothing");
        assertFalse(checked(task, "Phone") || checked(task, "Cycle helmet"));
        tap(task, "Phone");
        assertFalse(checked(task, "Nothing"));
        tap(task, "Laptop");
        assertFalse(nextRefused(task));
        assertEquals(List.of("1021", "1022"), saved(responseId, 102));

        // open: every field required; email and number checked
        shown(task);
        // An empty second field is refused, and so is the malformed email in the next attempt.
        answerOpen(task, "Alex", "", "alex@example.com", "Fine");
        assertTrue(nextRefused(task));
        answerOpen(task, "Alex", "12", "alex(at)example", "Fine");
        assertTrue(nextRefused(task));
        answerOpen(task, "Alex", "12", "alex@example.com", "Fine");
        assertFalse(nextRefused(task));
        assertEquals(List.of("Alex", "12", "alex@example.com", "Fine"), saved(responseId, 103));

        // Questions 104 and 105 were made optional, so Next passes them unanswered.
        shown(task);
        assertFalse(nextRefused(task));
        shown(task);
        assertFalse(nextRefused(task));

        // 106 shows on Bike and pipes the answer to 101
        assertTrue(shown(task).contains("You said you travel by Bike. Do you wear a helmet?"));
        tap(task, "Yes", "Finish");
        assertTrue(response(responseId).getFinished());
        assertEquals(6, CLDataHandler.getAllAnswersForResponse(responseId).size());
        // The server id is set only after the finished response is sent, so the test polls for it.
        AppHost.waitFor(() -> response(responseId).getServer_id() != null);
        assertTrue(task.isFinishing());
        Intent followOn = shadowOf(task).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), followOn.getComponent().getClassName());
        // Finishing starts task 12 as a follow-on.
        assertEquals(12L, followOn.getLongExtra("task", 0));
    }

    @Test
    public void falseConditionsHideTheOptionAndSkipTheQuestion() {
        TaskActivity task = openTravelTask();
        // Choosing Car hides "Cycle helmet" and skips question 106, so only five answers are
        // stored and none for 106.
        tap(task, "Car");
        assertFalse(nextRefused(task));
        List<String> texts = shown(task);
        assertTrue(texts.contains("Nothing"));
        assertFalse(texts.contains("Cycle helmet"));
        tap(task, "Nothing");
        assertFalse(nextRefused(task));
        shown(task);
        answerOpen(task, "Alex", "12", "alex@example.com", "Fine");
        assertFalse(nextRefused(task));
        shown(task);
        assertFalse(nextRefused(task));
        shown(task);
        assertFalse(nextRefused(task));
        assertTrue(task.isFinishing());
        assertEquals(5, CLDataHandler.getAllAnswersForResponse(task.getResponseId()).size());
        assertNull(CLDataHandler.getAnswerForResponseForQuestion(AppHost.context(), 106L, task.getResponseId()));
    }

    @Test
    public void backAsksBeforeThrowingTheResponseAway() {
        TaskActivity task = openTravelTask();
        long responseId = task.getResponseId();
        tap(task, "Walk");
        assertFalse(nextRefused(task));
        shown(task);

        task.onBackPressed();
        // The negative button keeps the task open and keeps the one answer already saved.
        assertTrue(AppHost.press(DialogInterface.BUTTON_NEGATIVE).containsAll(List.of("Back", "Quit this task? Your answers will be lost.")));
        AppHost.waitFor(() -> AppHost.dialog() == null);
        assertFalse(task.isFinishing());
        assertEquals(1, CLDataHandler.getAllAnswersForResponse(responseId).size());

        task.onBackPressed();
        // Confirming deletes the response and all its answers.
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(task::isFinishing);
        assertNull(response(responseId));
        assertTrue(CLDataHandler.getAllAnswersForResponse(responseId).isEmpty());
    }
}
