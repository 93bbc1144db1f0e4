/*
 * Shows a question's option images as buttons over a countdown progress bar and turns touches into
 * answers. setupWithControllers shuffles the option controllers and binds each one to the button
 * whose tag is its index as a string. The touch handler later parses that tag back to find the
 * controller. Pressing a button pauses the timer and releasing it answers with the elapsed time;
 * if the timer runs out, the first option controller reports a timeout. A cover view hides the
 * options while content loads or an interstitial is open.
 */
package com.dalvirel.iat.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dalvirel.api.tools.CLog;
import com.dalvirel.iat.classes.IATLoadBitmap;
import com.dalvirel.iat.controllers.option.IATOptionController;
import com.dalvirel.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

@SuppressWarnings("unused")
public class IATQuestionView extends RelativeLayout implements View.OnTouchListener {

    private ArrayList<IATOptionController> mOptionControllers = null;
    private IATQuestionProgressBar mProgressBar = null;
    private View mHideOptionView = null;

    private Object mSelectedTag = null;

    public ImageLoadedListener imageLoadedListener = null;

    public IATQuestionView(Context context) {
        this(context, null);
    }

    public IATQuestionView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_iat_question, this, true);
        mProgressBar = (IATQuestionProgressBar)findViewById(R.id.timer_view);
        mHideOptionView = findViewById(R.id.hide_options_view);
    }

    public void setupWithControllers(ArrayList<IATOptionController> controllers) {
        if (controllers != null) {
            mOptionControllers = controllers;

            // Sort randomly
            randomiseArray(mOptionControllers);

            // After shuffling, position i decides which controller the button tagged "i" answers
            // for, so the on-screen order changes each time.
            for (int i = 0; i < mOptionControllers.size(); i++) {
                setupAnswerButton(i, mOptionControllers.get(i));
            }
        }
    }

    private void randomiseArray(ArrayList<?> list) {
        // Seeded from the current nanosecond clock so each question gets a new order.
        long seed = System.nanoTime();
        Collections.shuffle(list, new Random(seed));
    }

    public IATQuestionProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void startTimer(long timeout) {
        mProgressBar.setupProgressBar(timeout, new Runnable(){
            @Override
            public void run() {
                // Implicit answer, if the question is not answered
                if (mOptionControllers != null && mOptionControllers.size() > 0) {
                    // Reports through the first controller in the shuffled list, passing the bar's
                    // maximum as the time taken; a question with no options reports nothing.
                    IATOptionController controller = mOptionControllers.get(0);
                    controller.questionTimedOut(mProgressBar.getMax());
                }
            }
        });
        mProgressBar.startTimer();
    }

    public void setOptionsVisible(boolean visible) {
        // The view is a cover: visible hides the options and gone reveals them.
        mHideOptionView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void pauseQuestion() {
        mProgressBar.cancelTimer();
    }

    public void resumeQuestion() {
        mProgressBar.resumeTimer();
    }

    private void setupAnswerButton(int index, final IATOptionController optionController) {
        // Buttons are found by string tag, so option index 2 binds the button tagged "2"; an index
        // with no matching button is left unbound.
        final ImageButton button = (ImageButton) findViewWithTag(Integer.toString(index));
        if (button != null) {
            button.setOnTouchListener(this);
            ViewTreeObserver vto = button.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // Removed at once so the image loads only on the first layout, when the
                    // button's measured size is known and can be passed to the loader.
                    button.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    new IATLoadBitmap(getContext(), button, button.getMeasuredWidth(), button.getMeasuredHeight(), optionController, imageLoadedListener).execute();
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches count only once the timer has been set up and no option reports itself valid, so
        // nothing can be chosen while loading or after an answer.
        if (v instanceof ImageButton && mProgressBar != null && mProgressBar.isTimerInitialised()) {
            if (!questionAnswered()) {
                final ImageButton imageButton = (ImageButton) v;
                // have we touched one of the buttons already
                if (mSelectedTag == null || v.getTag().equals(mSelectedTag)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // finger on button so overlay from touch
                            imageButton.setColorFilter(getResources().getColor(R.color.C_IAT_OPTION_OVERLAY), PorterDuff.Mode.SRC_OVER);
                            mSelectedTag = v.getTag();
                            // The timer stops while a finger is down, so the time until release
                            // does not run the clock.
                            pauseQuestion();
                            break;
                        case MotionEvent.ACTION_UP:
                            // finger released from button so remove overlay
                            imageButton.clearColorFilter();
                            // Sent on release while the timer stays paused from the press.
                            itemSelected(v);
                            mSelectedTag = null;
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // the press was taken away, so nothing is chosen and the timer goes on
                            imageButton.clearColorFilter();
                            mSelectedTag = null;
                            resumeQuestion();
                            break;
                    }
                }
            }
        }

        // return true here to prevent button from handling any events after
        return true;
    }

    private void itemSelected(View view) {
        try {
            Object tag = view.getTag();
            // Tags are index strings, so "1" maps to the second entry of the shuffled list; a
            // non-numeric tag is logged and ignored.
            Integer index = Integer.valueOf((String)tag);
            IATOptionController optionController = mOptionControllers.get(index);
            optionController.answerSelected(mProgressBar.getTimeElapsed());
        } catch (NumberFormatException nfe) {
            CLog.e(nfe.getMessage());
        }

    }

    private boolean questionAnswered() {
        boolean result = false;
        if (mOptionControllers != null) {
            for (IATOptionController optionController : mOptionControllers) {
                // Any single valid controller marks the question as answered.
                if (optionController.isValid()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public interface ImageLoadedListener {
        void imageLoaded(ImageButton imageButton);
    }

    public interface QuestionListener {
        void questionTimedOut(long timeTaken);

        void answerSelected(long timeTaken);
    }
}
