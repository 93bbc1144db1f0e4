/*
 * Runs one timed implicit-association question. It picks a portrait or landscape strategy from the
 * question's stimuli and builds the shuffled option view. It starts the timer only after the
 * stimulus setup and every option image have finished loading. Two statics are shared across
 * questions: the per-question timeout, and a countdown of consecutive timeouts. When that
 * countdown reaches zero, an interstitial reminder pauses the timer and covers the stimulus and
 * options until it is dismissed. Lifecycle callbacks pause and resume the timer, and both answers
 * and timeouts move on to the next question.
 */
package com.dalvirel.iat.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dalvirel.BaseApplication;
import com.dalvirel.activities.BaseActivity;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.dao.Question;
import com.dalvirel.iat.classes.IATLandscapeController;
import com.dalvirel.iat.classes.IATOrientationController;
import com.dalvirel.iat.classes.IATPortraitController;
import com.dalvirel.iat.controllers.option.IATOptionController;
import com.dalvirel.iat.controllers.question.IATQuestionController;
import com.dalvirel.iat.views.IATQuestionView;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.question.BaseQuestionFragment;
import com.dalvirel.question.controllers.BaseQuestionController;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class IATQuestionFragment extends BaseQuestionFragment implements IATQuestionView.QuestionListener, IATQuestionView.ImageLoadedListener {

    private static final long DEFAULT_TIMEOUT = 3000L;
    private static final int INTERSTITIAL_COUNT = 3;

    private IATQuestionView mQuestionView = null;

    private boolean mLoadedContent = false;
    private boolean mLoadedStimuli = false;

    private boolean mInterstitialVisible = false;
    private IATOrientationController mController = null;

    private View mHideStimulusView = null;
    private int mImageLoadedCount = 0;
    /**
     * Goes down on each timeout and back to full on each answer, so with a count of 3 the
     * interstitial appears after three timeouts in a row; it is static so it carries over between
     * fragment instances.
     */
    private static int sSkippedQuestionCountdown = INTERSTITIAL_COUNT;
    /**
     * Milliseconds each question allows; 3000 unless changed through setupTimePerQuestion.
     */
    private static long sTimeout = DEFAULT_TIMEOUT;

    public static void resetSkippedQuestionCountdown() {
        sSkippedQuestionCountdown = INTERSTITIAL_COUNT;
    }

    public static void setupTimePerQuestion(Long timePerQuestion) {
        // Null, zero or negative values fall back to the 3000 ms default: 5000 keeps five seconds,
        // but -1 gives three.
        if(timePerQuestion != null && timePerQuestion > 0)
            sTimeout = timePerQuestion;
        else
            sTimeout = DEFAULT_TIMEOUT;
    }

    @Override
    public void restoreQuestion(Question question) {
        super.restoreQuestion(question);
        // Must run before onAttach, getLayoutId and onCreateView, since each of them dereferences
        // mController; a null or empty stimulus list chooses landscape.
        mController = question.getStimuli() != null && question.getStimuli().size() != 0 ? new IATPortraitController() : new IATLandscapeController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mHideStimulusView = v.findViewById(R.id.hide_stimulus_view);
        mController.setupStimulus(v, mQuestion);
        // Stimuli count as loaded even if no image could be shown; the timer still waits for the
        // option images through mLoadedContent.
        mLoadedStimuli = true;
        // This is one of two start attempts; whichever of this call and finishedLoadingContent
        // runs last, with every flag set, actually starts the timer.
        mController.startTimer(mQuestionView, sTimeout, mLoadedContent, mLoadedStimuli);
        checkSkippedQuestions();

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the controller, view and loading flags survive configuration changes, such
        // as the one the orientation request in onAttach can cause.
        setRetainInstance(true);
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return mController.getLayout();
    }

    @Override
    public BaseQuestionController generateQuestionController(Long questionId) {
        return new IATQuestionController(getActivity(), questionId, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.setRequestedOrientation(mController.getOrientation());
    }

    @Override
    public View fillView()
    {
        mQuestionView = new IATQuestionView(BaseApplication.sApplicationContext);
        mQuestionView.setOptionsVisible(false);
        // The listener must be set before setupWithControllers, because that call schedules the
        // option image loads that report back through it.
        mQuestionView.imageLoadedListener = this;
        mQuestionView.setupWithControllers(getOptionControllers());
        return mQuestionView;
    }

    @Override
    public void imageLoaded(ImageButton imageButton) {
        mImageLoadedCount++;
        // Each loaded option image re-checks whether all of them have arrived; with two options,
        // only the second call sets mLoadedContent.
        finishedLoadingContent(mQuestionView);
    }

    @Override
    public void finishedLoadingContent(View contentView) {
        // Adds the option view only once, at index 0, so any loading views come after it and can
        // be removed below.
        if (contentView.getParent() == null) {
            mContent.addView(contentView, 0);
        }

        mLoadedContent = mImageLoadedCount == getOptionControllers().size();

        if (mLoadedContent) {
            ((BaseActivity) getActivity()).styleAndTranslateViews(mLayout);

            // Remove loading views if it is present
            if (mContent.getChildCount() > 1) {
                // Keeps only child 0, the option view, and drops everything after it.
                mContent.removeViews(1, mContent.getChildCount() - 1);
            }
            mQuestionView.setOptionsVisible(true);
            mController.startTimer(mQuestionView, sTimeout, mLoadedContent, mLoadedStimuli);
            checkSkippedQuestions();
        }
    }

    private void checkSkippedQuestions() {
        // Fires only once a timer is running, so an interstitial never appears over content that
        // is still loading; it is checked at both timer start points.
        if (timerStarted() && sSkippedQuestionCountdown == 0) {
            // Reset first so the same zero count cannot open a second dialog from the other check.
            resetSkippedQuestionCountdown();
            AlertDialog dialog = AlertDialogBuilder.getInstance(getActivity()).setTitle(R.string.T_IAT_INTERSTITIAL_TITLE).setMessage(R.string.T_IAT_INTERSTITIAL_MESSAGE).setPositiveButton(R.string.T_GLOBAL_OK, null).build();
            // Replaces the builder's message with one that shows the timeout in seconds.
            dialog.setMessage(getInterstitialMessageWithSeconds(sTimeout));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDismissInterstitial();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            onShowInterstitial();
        }
    }

    private String getInterstitialMessageWithSeconds(long milliseconds) {
        String message = TranslationManager.translateString(getActivity(), R.string.T_IAT_INTERSTITIAL_MESSAGE);
        if (message == null) {
            message = getString(R.string.T_IAT_INTERSTITIAL_MESSAGE);
        } else {
            // Whole seconds, truncated, used as the format argument: 3000 ms gives 3 and 2500 ms
            // gives 2.
            long seconds = TimeUnit.SECONDS.convert(milliseconds, TimeUnit.MILLISECONDS);
            message = String.format(message, seconds);
        }
        return message;
    }

    private void onShowInterstitial() {
        setStimulusVisible(false);
        mQuestionView.setOptionsVisible(false);
        // This flag makes resumeQuestion do nothing, so an onResume while the dialog is open
        // leaves the timer paused.
        mInterstitialVisible = true;
        pauseQuestion();
    }

    private void onDismissInterstitial() {
        setStimulusVisible(true);
        mQuestionView.setOptionsVisible(true);
        mInterstitialVisible = false;
        resumeQuestion();
    }

    private void setStimulusVisible(boolean visible) {
        if(mHideStimulusView != null)
            mHideStimulusView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void pauseQuestion() {
        if (timerStarted())
            mQuestionView.pauseQuestion();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeQuestion();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseQuestion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pauseQuestion();
    }

    public void resumeQuestion() {
        // Stays paused while the interstitial is open; dismissing it clears the flag before
        // calling here.
        if(timerStarted() && !mInterstitialVisible)
            mQuestionView.resumeQuestion();
    }

    private boolean timerStarted() {
        // True only after the progress bar has a timer set up, which the strategy's startTimer
        // does once loading is complete.
        return mQuestionView != null && mQuestionView.getProgressBar() != null && mQuestionView.getProgressBar().isTimerInitialised();
    }

    private ArrayList<IATOptionController> getOptionControllers()
    {
        ArrayList<IATOptionController> controllers = new ArrayList<>();
        for (BaseOptionController controller : mQuestionsController.getOptionControllers()) {
            // Every option controller of this question is expected to be an IAT one, since the
            // cast would throw for any other type.
            controllers.add((IATOptionController)controller);
        }

        return controllers;
    }

    @Override
    public void questionTimedOut(long timeTaken) {
        // A timeout counts toward the interstitial before the fragment moves on.
        sSkippedQuestionCountdown--;
        pressNext();
    }

    @Override
    public void answerSelected(long timeTaken) {
        // if an appropriate answer is selected then we aren't skipping any questions
        resetSkippedQuestionCountdown();
        pressNext();
    }

    private void pressNext() {
        if (getActivity() != null) {
            // Reuses the base fragment's click handling with a null view to move on; it is skipped
            // once the fragment is no longer attached to an activity.
            onClick(null);
        }
    }
}
