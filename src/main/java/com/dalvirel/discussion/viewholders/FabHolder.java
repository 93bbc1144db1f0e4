package com.dalvirel.discussion.viewholders;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * The new post button: slides off the bottom while the list scrolls down and back on when it
 * scrolls up.
 */
public class FabHolder {

    private View mFab;
    private boolean mFabOnScreen = true;

    public FabHolder(View fab) {
        mFab = fab;
    }

    public void setOnClickListener(OnClickListener listener) {
        mFab.setOnClickListener(listener);
    }

    public void reactToScrollY(int dy) {
        // As in TutorialBoxHolder, movements of 1 px or less are ignored.
        if (dy > 1 && mFabOnScreen) {
            int offScreen = ((View) mFab.getParent()).getHeight() - mFab.getTop();
            ViewPropertyAnimator.animate(mFab).translationY(offScreen).setInterpolator(new DecelerateInterpolator());
            mFabOnScreen = false;
        }
        if (dy < -1 && !mFabOnScreen) {
            ViewPropertyAnimator.animate(mFab).translationY(0).setInterpolator(new DecelerateInterpolator());
            mFabOnScreen = true;
        }
    }
}
