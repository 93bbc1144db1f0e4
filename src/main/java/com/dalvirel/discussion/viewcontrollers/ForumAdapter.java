/*
 * Feeds a RecyclerView whose first two rows are fixed: the forum stimuli at position 0 and the
 * refresh bar at 1, followed by one row per post. Adapter positions map to list indexes by
 * subtracting OFFSET. The refresh bar holder is handed to the RefreshBarSynchroniser as soon as it
 * is created.
 */
package com.dalvirel.discussion.viewcontrollers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvirel.dao.Post;
import com.dalvirel.discussion.Forum;
import com.dalvirel.discussion.viewholders.RefreshBarViewHolder;
import com.dalvirel.discussion.viewholders.ThreadedPostViewHolder;
import com.dalvirel.discussion.viewholders.postcomponents.ReplyToDecorator;
import com.dalvirel.discussion.viewholders.postcomponents.ViewRepliesDecorator;
import com.dalvirel.live.R;

import java.util.List;

public class ForumAdapter extends RecyclerView.Adapter<RecycleViewCell> {
	/**
	 * Count of fixed rows ahead of the posts; position 5 maps to post index 3.
	 */
	public static final int OFFSET = 2;
	private List<Post> mPostDataSet;
	private Forum mForum;
	private Activity mActivity;
    private RefreshBarSynchroniser mRefreshBarSynchroniser;


	public ForumAdapter(Activity activity, Forum forum, List<Post> postDataSet) {
		mPostDataSet = postDataSet;
		mForum = forum;
		mActivity = activity;
	}

    public void setRefreshBarSynchroniser(RefreshBarSynchroniser barSynchroniser) {
        mRefreshBarSynchroniser = barSynchroniser;
    }

	/**
	 * Only swaps the list reference; callers must send the matching RecyclerView notification
	 * themselves.
	 */
	public void updateDataSet(List<Post> updatedPostDataSet) {
		mPostDataSet = updatedPostDataSet;
	}

	public void notifyPostsChanged() {
		// Marks rows OFFSET to OFFSET + size - 1, which are the post rows, and leaves the two
		// fixed rows untouched; with three posts that is positions 2 to 4.
		notifyItemRangeChanged(OFFSET, mPostDataSet.size());
	}

	@Override
	public RecycleViewCell onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.forum_stimuli, parent, false);
			return new ForumStimuli(mForum, view);
		} else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.forum_refresh_bar, parent, false);
            RefreshBarViewHolder listItemViewHolder = new RefreshBarViewHolder(view);
            // setRefreshBarSynchroniser must have been called before the list first lays out its
            // bar row.
            mRefreshBarSynchroniser.setListItemViewHolder(listItemViewHolder);
            return listItemViewHolder;
        } else {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.post_template, parent, false);
			ThreadedPostViewHolder viewHolder = new ThreadedPostViewHolder(view);
			viewHolder.addPostComponent(new ReplyToDecorator(mActivity));
			viewHolder.addPostComponent(new ViewRepliesDecorator(mActivity));
			return viewHolder;
		}
	}

	@Override
	public void onBindViewHolder(RecycleViewCell holder, int position) {
		if (position >= OFFSET) {
			Post postAtIndex = getPostAtIndex(position);
			holder.bindView(postAtIndex);
		} else {
			holder.bindView(mForum);
		}
	}

	public Post getPostAtIndex(int position) {
		int index = position - OFFSET;
		return mPostDataSet.get(index);
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
        } else if (position == 1) {
		    return 1;
        } else {
			return 2;
		}
	}

	@Override
	public int getItemCount() {
		// Never below OFFSET, so an empty post list still shows the stimuli and the refresh bar.
		return mPostDataSet.size() + OFFSET;
	}
	
	public int getLastIndex() {
		return getItemCount() - 1;
	}

}
