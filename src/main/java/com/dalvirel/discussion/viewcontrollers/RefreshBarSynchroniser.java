/*
 * Keeps two refresh bars in step: one shown as a list row, and one owned by the activity that
 * appears only when the list row has scrolled away. Title, probe visibility and listeners are held
 * here and written to each bar by updateBarState. Setters that change only fields take effect on
 * the next updateViewState or bar registration. Both bars share the refreshing flag and the spin
 * animation.
 */
package com.dalvirel.discussion.viewcontrollers;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spanned;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalvirel.dao.Post;
import com.dalvirel.discussion.Forum;
import com.dalvirel.discussion.activities.PostDetailActivity;
import com.dalvirel.discussion.viewholders.RefreshBarViewHolder;
import com.dalvirel.live.R;

public class RefreshBarSynchroniser implements View.OnClickListener {

    private boolean mIsRefreshing = false;
    RefreshBarViewHolder mListItemViewHolder;
    RefreshBarViewHolder mActivityViewHolder;
    private Spanned mForumTitle;
    /**
     * Starts hidden until showProbe or setupWithForumProbe changes it.
     */
    private int mProbeVisibility = View.GONE;
    private View.OnClickListener mProbeListener;
    private View.OnClickListener mRefreshListener;

    public void hideProbe() {
        mProbeVisibility = View.GONE;
    }

    public void showProbe() {
        mProbeVisibility = View.VISIBLE;
    }

    public void setupForumTitle(Spanned title) {
        mForumTitle = title;
    }

    /**
     * Sets probe visibility from the forum and replaces any listener set by setOnProbeClick. A tap
     * opens the probe's top-level post, or does nothing when there is none.
     */
    public void setupWithForumProbe(final Activity activity, final Forum forum) {
        if (forum.isProbed()) {
            showProbe();
        } else {
            hideProbe();
        }
        
        mProbeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Post topLevelPost = forum.getTopLevelPostOfProbe();
                if (topLevelPost != null) {
                    PostDetailActivity.launchWithPost(activity, topLevelPost);
                }
            }
        };
    }

    public void setOnProbeClick(View.OnClickListener onClickListener) {
        mProbeListener = onClickListener;
    }


    /**
     * Either registration method applies the current title, probe and listener state to the given
     * bar at once.
     */
    public void setActivityRefreshBarReference(RefreshBarViewHolder viewHolder) {
        mActivityViewHolder = viewHolder;
        updateBarState(mActivityViewHolder);
    }

    public void setListItemViewHolder(RefreshBarViewHolder viewHolder) {
        mListItemViewHolder = viewHolder;
        updateBarState(mListItemViewHolder);
    }

    public void updateViewState() {
        updateBarState(mActivityViewHolder);
        updateBarState(mListItemViewHolder);
    }

    /**
     * Null bars are skipped, so state can be pushed before either bar is registered; both bars'
     * refresh buttons route to this object's onClick.
     */
    private void updateBarState(RefreshBarViewHolder refreshBar) {
        if (refreshBar != null) {
            refreshBar.mRefreshButton.setOnClickListener(this);
            refreshBar.mProbeButton.setOnClickListener(mProbeListener);
            refreshBar.mProbeButton.setVisibility(mProbeVisibility);

            refreshBar.mTextView.setText(mForumTitle);
        }
    }

    public void startRefresh() {
        mIsRefreshing = true;
        startAnimation(mActivityViewHolder);
        startAnimation(mListItemViewHolder);
    }

    private void startAnimation(RefreshBarViewHolder refreshBar) {
        if (refreshBar != null) {
            refreshBar.mRefreshButton.startAnimation(AnimationUtils.loadAnimation(refreshBar.mRefreshButton.getContext(),
                    R.anim.rotate));
        }
    }

    public void finishedRefresh() {
        mIsRefreshing = false;
        stopAnimation(mActivityViewHolder);
        stopAnimation(mListItemViewHolder);
    }

    private void stopAnimation(RefreshBarViewHolder refreshBar) {
        if (refreshBar != null) {
            refreshBar.mRefreshButton.clearAnimation();
        }
    }

    public void setOnRefreshListener(View.OnClickListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    /**
     * A click while refreshing is ignored until finishedRefresh clears the flag. Otherwise both
     * bars start spinning and mRefreshListener, which must be set first, runs.
     */
    @Override
    public void onClick(View v) {
        if (!mIsRefreshing) {
            startRefresh();
            mRefreshListener.onClick(v);
        }
    }

    /**
     * Position -1 means no row is fully visible, so the first partly visible row is used instead.
     * At position 0 or 1 the list's own bar can be on screen, so the activity bar is hidden; from
     * 2 on, for example 4, it is shown. The activity bar must be registered before any scroll
     * reaches here.
     */
    public void reactToScroll(LinearLayoutManager linearLayoutManager) {
        int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

        if (firstVisibleItem == -1) {
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        }

        if (firstVisibleItem <= 1 ) {
            hideActivityBar();
        } else {
            showActivityBar();
        }
    }

    private void hideActivityBar() {
        if (mActivityViewHolder.itemView.getVisibility() == View.VISIBLE) {
            mActivityViewHolder.itemView.setVisibility(View.GONE);
        }
    }

    private void showActivityBar() {
        if (mActivityViewHolder.itemView.getVisibility() == View.GONE) {
            mActivityViewHolder.itemView.setVisibility(View.VISIBLE);
        }
    }
}
