/*
 * Drives a tutorial hint box whose arrow and message flip between two states as a list scrolls.
 * reactToScrollY turns the arrow to 90 degrees and shows the scroll text on a positive dy above 1,
 * and back to 0 degrees with the click text on a dy below -1. mFabOnScreen records the current
 * state so each turn runs once per change of direction.
 */
package com.dalvirel.discussion.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvirel.live.R;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class TutorialBoxHolder{

    private ViewGroup mTutorialView;
    private ImageView mArrow;
    private TextView mTutorialText;

    private String mClickText;
    private String mScrollText;

    private boolean mFabOnScreen = true;


    public TutorialBoxHolder(ViewGroup viewToBeShown){
        mTutorialView = viewToBeShown;
        mArrow = (ImageView) viewToBeShown.findViewById(R.id.arrow_image_view);
        mTutorialText = (TextView) viewToBeShown.findViewById(R.id.tutorial_text_view);
    }

    public void reactToScrollY(int dy){
        // Example: dy of 5 with the flag true rotates the arrow once; further positive dy does
        // nothing until a dy below -1. Values from -1 to 1 change nothing.
        if (dy > 1 && mFabOnScreen){
            ViewPropertyAnimator.animate(mArrow).rotation(90.0f).setInterpolator(new DecelerateInterpolator());
            setTutorialText(mScrollText);
            mFabOnScreen = false;
        }
        if (dy < -1 && !mFabOnScreen) {
            ViewPropertyAnimator.animate(mArrow).rotation(0.0f).setInterpolator(new DecelerateInterpolator());
            setTutorialText(mClickText);
            mFabOnScreen = true;
        }
    }

    public void hide(){
        mTutorialView.setVisibility(View.GONE);
    }

    public void setTextForScroll(String scrollMessage){
        mScrollText = scrollMessage;
    }

    public void setTextForClick(String clickMessage){
        mClickText = clickMessage;
        // Unlike setTextForScroll, this also shows the text now, matching the starting state where
        // mFabOnScreen is true.
        setTutorialText(mClickText);
    }

    public void setTutorialText(String text){
        mTutorialText.setText(text);
    }
}
