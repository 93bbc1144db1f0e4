/*
 * Runs one task question by question. A TaskManager, or IATTaskManager for IAT tasks, supplies
 * each question, and each is shown in a fragment tagged current_fragment. The fragment calls
 * onFinishQuestion to move on. When no question is left, the response is finished, any follow-on
 * task is launched and the activity closes. Progress is saved as a TaskData parcel and rebuilt in
 * onRestoreInstanceState. Back asks before quitting, and quitting deletes the response.
 */
package com.dalvirel.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalvirel.TaskData;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.dao.Question;
import com.dalvirel.dao.Task;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.iat.classes.IATTaskManager;
import com.dalvirel.iat.fragments.IATQuestionFragment;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.question.BaseQuestionFragment;
import com.dalvirel.question.QuestionFragmentFactory;
import com.dalvirel.question.TaskActivityInterface;
import com.dalvirel.task.TaskManager;
import com.dalvirel.task.launcher.TaskLauncher;
import com.dalvirel.task.launcher.TaskLauncherFactory;

public class TaskActivity extends BaseActivity implements TaskActivityInterface{

    /**
     * This tag lets getCurrentFragment find the question fragment that is showing.
     */
    private static final String CURRENT_FRAGMENT = "current_fragment";

    TaskManager mTaskManager;

    Question mCurrentQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        CLManager.updateLocation(getApplicationContext());

        setContentView(R.layout.activity_task);
        // The task id comes from the required "task" long extra; with no extras bundle this call
        // fails.
        long taskId = getIntent().getExtras().getLong("task");

        Task task = CLDataHandler.getTaskOfId(taskId);
        // IAT tasks get the IAT manager and, below, a hidden toolbar.
        mTaskManager = (task.isIAT())? new IATTaskManager(task) : new TaskManager(task);

        if (task.isIAT()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setVisibility(View.GONE);
        }

        // Only a fresh start begins the task and shows the first question; after recreation
        // onRestoreInstanceState replaces this manager with one built from the saved TaskData.
        if (savedInstanceState == null) {
            mTaskManager.beginTask(this);
            nextQuestion();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // The parcel holds the task id, current question id, response id and ordered question ids,
        // as written by onSaveInstanceState.
        TaskData resumedPoint = savedInstanceState.getParcelable("taskData");

        Task task = CLDataHandler.getTaskOfId(resumedPoint.mTaskId);
        mTaskManager = (task.isIAT())? new IATTaskManager(resumedPoint) : new TaskManager(resumedPoint);

        mTaskManager.resumeTask(this);

        // Resets the current question from the save point, so getQuestion and the next save see
        // the question the user was on.
        mCurrentQuestion = mTaskManager.returnToQuestion();
    }

    private void nextQuestion() {

        mCurrentQuestion = mTaskManager.getNextQuestion(this);

        // A null question means the manager has none left, which ends the task.
        if (mCurrentQuestion != null) {
            showQuestion(mCurrentQuestion);
        } else {
            endTask();
        }
    }

    private void endTask() {

        // The response is finished before any follow-on task is launched, and this activity
        // finishes in both cases.
        mTaskManager.finishResponse(this);

        if(mTaskManager.getFollowOnTaskID() != null){

            Task task = mTaskManager.getFollowOnTask();
            TaskLauncher taskLauncher = TaskLauncherFactory.getInstance().createForTask(task);
            taskLauncher.launchTask(this, task);

        }
            finish();
    }

    @Override
    public void onFinishQuestion() {
        nextQuestion();
    }

    private void showQuestion(Question question) {

        // The fragment class depends on the question type. The fragment receives the current
        // question and response id and is added under the tag that getCurrentFragment searches
        // for.
        BaseQuestionFragment fragment = QuestionFragmentFactory.getQuestionFragment(question.getType());
        fragment.restoreQuestion(mCurrentQuestion);
        fragment.setResponse(getResponseId());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, CURRENT_FRAGMENT).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        long taskId = mTaskManager.getCurrentTaskId();
        long responseId = mTaskManager.getResponseId();

        long[] sortedQuestionsIds = mTaskManager.getOrderedQuestions();

        // Reads mCurrentQuestion directly, so a current question must be set whenever state is
        // saved.
        long currentQuestionId = mCurrentQuestion.getId();

        TaskData savePoint = new TaskData(taskId, currentQuestionId, responseId, sortedQuestionsIds);

        outState.putParcelable("taskData", savePoint);
    }

    @Override
    public void onBackPressed() {
        // Non-null only while an IAT question fragment is showing. That fragment is paused while
        // the quit dialog is open.
        final IATQuestionFragment iatFragment = getIATQuestionFragment();

        if(iatFragment != null){
            iatFragment.pauseQuestion();
        }

        AlertDialog alertDialog = AlertDialogBuilder.getInstance(this)
                .setTitle(R.string.T_GLOBAL_BACK)
                .setMessage(R.string.T_QUESTIONNAIRE_SUREQUIT)
                .setPositiveButton(R.string.T_GLOBAL_YES, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes deletes the response and closes the task.
                        quitTask();
                    }
                })
                .setNegativeButton(R.string.T_GLOBAL_NO, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mTaskManager.getTask().isIAT()) {
                            Fragment fragment = getCurrentFragment();
                            if (fragment instanceof IATQuestionFragment) {
                                IATQuestionFragment iatQuestionFragment = (IATQuestionFragment) fragment;
                                iatQuestionFragment.resumeQuestion();
                            }
                        }
                    }
                })
                .build();
        // Any dismissal of the dialog resumes the IAT fragment captured above, whichever button
        // was pressed.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(iatFragment != null) iatFragment.resumeQuestion();
            }
        });

        alertDialog.show();
    }

    /**
     * Returns the shown fragment only when the task is IAT and that fragment is an
     * IATQuestionFragment; otherwise it returns null.
     */
    private IATQuestionFragment getIATQuestionFragment() {
        if (mTaskManager.getTask().isIAT()) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof IATQuestionFragment) {
                return (IATQuestionFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void onBack() {
        // Do nothing so as doesn't give back capability inside this task
    }

    private Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(CURRENT_FRAGMENT);
    }

    @Override
    public Question getQuestion() {
        return mCurrentQuestion;
    }

    @Override
    public Long getResponseId() {
        return mTaskManager.getResponseId();
    }

    /**
     * The response is deleted before the activity finishes, so quitting keeps no partial answers.
     */
    private void quitTask() {
        mTaskManager.deleteResponse();
        finish();
    }

}
