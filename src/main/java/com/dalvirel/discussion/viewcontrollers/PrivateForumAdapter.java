/*
 * Feeds a private forum list with the stimuli at position 0, the refresh bar at 1, and then posts
 * whose layout depends on who wrote them. getItemViewType reads each post's user type to choose
 * between a participant and a researcher template, and onCreateViewHolder builds the matching
 * holder. The refresh bar holder is registered with the RefreshBarSynchroniser. Post rows are
 * bound with the post at list index position minus OFFSET.
 */
package com.dalvirel.discussion.viewcontrollers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvirel.dao.Post;
import com.dalvirel.discussion.Forum;
import com.dalvirel.discussion.viewholders.EmptyRecycleViewCell;
import com.dalvirel.discussion.viewholders.PrivatePostViewHolder;
import com.dalvirel.discussion.viewholders.RefreshBarViewHolder;
import com.dalvirel.live.R;

import java.util.List;

public class PrivateForumAdapter extends RecyclerView.Adapter<RecycleViewCell> {
	public static final int OFFSET = 2;
    /**
     * View type ids; the two post types are chosen per post, not per position.
     */
    private static int STIMULI = 0;
    private static int REFRESH_BAR = 1;
    private static int PARTICIPANT_POST = 2;
    private static int RESEARCHER_POST = 3;

    private RefreshBarSynchroniser mRefreshBarSynchroniser;
	private List<Post> mPostDataSet;
	private Forum mForum;
	private Activity mActivity;

	public PrivateForumAdapter(Activity activity, Forum forum, List<Post> postDataSet) {
		mPostDataSet = postDataSet;
		mForum = forum;
		mActivity = activity;
	}

	public void setRefreshBarSynchroniser(RefreshBarSynchroniser barSynchroniser) {
        mRefreshBarSynchroniser = barSynchroniser;
    }

	/**
	 * Swaps the list reference only; the caller must notify the RecyclerView, and getItemViewType
	 * also reads this list.
	 */
	public void updateDataSet(List<Post> updatedPostDataSet) {
		mPostDataSet = updatedPostDataSet;
	}

	public void notifyPostsChanged() {
		notifyItemRangeChanged(OFFSET, mPostDataSet.size());
	}

	@Override
	public RecycleViewCell onCreateViewHolder(ViewGroup parent, int viewType) {
        // Default holder, an EmptyRecycleViewCell over the participant template, returned only
        // when viewType matches none of the four ids below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.private_participant_post_template, parent, false);
        RecycleViewCell viewCell = new EmptyRecycleViewCell(view);

        if (viewType == STIMULI) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.forum_stimuli, parent, false);
            viewCell =  new ForumStimuli(mForum, view);
        }

        if (viewType == REFRESH_BAR) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.forum_refresh_bar, parent, false);
            viewCell = new RefreshBarViewHolder(view);
            // The synchroniser must already be set; it stores the new bar and pushes its current
            // state into it.
            mRefreshBarSynchroniser.setListItemViewHolder((RefreshBarViewHolder) viewCell);
        }

        if (viewType == PARTICIPANT_POST) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.private_participant_post_template, parent, false);
            viewCell = new PrivatePostViewHolder(mActivity, view);
        }

        if (viewType == RESEARCHER_POST) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.private_researcher_post_template, parent, false);
            viewCell = new PrivatePostViewHolder(mActivity, view);
        }

        return viewCell;
	}

	@Override
	public void onBindViewHolder(RecycleViewCell holder, int position) {
        // Compares against STIMULI, which is 0; position 1, the refresh bar, is left unbound here.
        if (position == STIMULI) {
            holder.bindView(mForum);
        } else if (position >= OFFSET) {
            Post postAtIndex = getPostForIndex(position);
            holder.bindView(postAtIndex);
        }
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
            return STIMULI;
        } else if (position == 1) {
            return REFRESH_BAR;
        } else {
            Post postAtIndex = getPostForIndex(position);

            // Only a user type equal to "participant", ignoring case, gets the participant layout,
            // and any other type gets the researcher layout. For example, position 3 reads post
            // index 1, and a user type of "Participant" returns 2.
            return postAtIndex.getUser().getType().equalsIgnoreCase("participant")?PARTICIPANT_POST:RESEARCHER_POST;
        }
	}

	private Post getPostForIndex(int index) {
		index = index - OFFSET;
		
		return mPostDataSet.get(index);
	}
	
	@Override
	public int getItemCount() {
		// At least OFFSET, so the two fixed rows show even when there are no posts.
		return mPostDataSet.size() + OFFSET;
	}
	
	public int getLastIndex() {
		return getItemCount() - 1;
	}
}
