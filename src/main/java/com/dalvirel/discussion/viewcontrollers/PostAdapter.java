/*
 * Feeds a thread view with the main post at position 0, the refresh bar at 1 and the replies from
 * position 2 onward, each reply taken from list index position minus OFFSET. The main post uses
 * the full post template with reply and replies-count decorators. Replies use the child template
 * with reply, replying-to and probe-indicator decorators. The refresh bar holder is registered
 * with the RefreshBarSynchroniser when it is created.
 */
package com.dalvirel.discussion.viewcontrollers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvirel.dao.Post;
import com.dalvirel.discussion.viewholders.RefreshBarViewHolder;
import com.dalvirel.discussion.viewholders.ThreadedPostViewHolder;
import com.dalvirel.discussion.viewholders.postcomponents.ProbeIndicatorDecorator;
import com.dalvirel.discussion.viewholders.postcomponents.RepliesCountDecorator;
import com.dalvirel.discussion.viewholders.postcomponents.ReplyToDecorator;
import com.dalvirel.discussion.viewholders.postcomponents.ReplyingToDecorator;
import com.dalvirel.live.R;

import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<RecycleViewCell> {
    public static final int OFFSET = 2;
    /**
     * View type ids returned by getItemViewType; only MAIN_POST and REFRESH_BAR match a single
     * position.
     */
    private static int MAIN_POST = 0;
    private static int REFRESH_BAR = 1;
    private static int POST = 2;

    private RefreshBarSynchroniser mRefreshBarSynchroniser;
	private List<Post> mPostDataSet;
	private Post mMainPost;
	private Activity mActivity;
	
	public PostAdapter(Activity activity, Post mainPost, List<Post> postDataSet) {
		mPostDataSet = postDataSet;
		mMainPost = mainPost;
		mActivity = activity;
	}

    public void setRefreshBarSynchroniser(RefreshBarSynchroniser barSynchroniser) {
        mRefreshBarSynchroniser = barSynchroniser;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must send the
     * notification.
     */
    public void updateDataSet(List<Post> updatedPostDataSet) {
		mPostDataSet = updatedPostDataSet;
	}

	@Override
	public RecycleViewCell onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MAIN_POST) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.post_template, parent, false);
			ThreadedPostViewHolder postViewHolder = new ThreadedPostViewHolder(view);
			postViewHolder.addPostComponent(new ReplyToDecorator(mActivity));
			postViewHolder.addPostComponent(new RepliesCountDecorator());
            return postViewHolder;
        } else if (viewType == REFRESH_BAR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.forum_refresh_bar, parent, false);
            RefreshBarViewHolder refreshBarViewHolder = new RefreshBarViewHolder(view);
            // The synchroniser must be set before this row is created, because it pushes its
            // title, probe and listener state into the new holder.
            mRefreshBarSynchroniser.setListItemViewHolder(refreshBarViewHolder);
            return refreshBarViewHolder;
        } else {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.child_post_template, parent, false);
			ThreadedPostViewHolder viewHolder = new ThreadedPostViewHolder(view);
			viewHolder.addPostComponent(new ReplyToDecorator(mActivity));
			viewHolder.addPostComponent(new ReplyingToDecorator());
            viewHolder.addPostComponent(new ProbeIndicatorDecorator());

			return viewHolder;
		}
	}

	@Override
	public void onBindViewHolder(RecycleViewCell holder, int position) {
		// Position 1, the refresh bar, is not bound here; its content comes from the synchroniser.
		if (position == 0) {
			holder.bindView(mMainPost);
		} else if (position >= OFFSET) {
			Post postAtIndex = getPostForIndex(position);
			holder.bindView(postAtIndex);
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
            return MAIN_POST;
        } else if (position == 1) {
            return REFRESH_BAR;
        } else {
			return POST;
		}
	}

	@Override
	public int getItemCount() {
		// Two fixed rows plus one per reply, so an empty reply list still shows the main post and
		// the bar.
		return mPostDataSet.size() + OFFSET;
	}
	
	private Post getPostForIndex(int index) {
		index = index - OFFSET;
		
		return mPostDataSet.get(index);
	}
	
	public int getLastIndex() {
		// Position of the last row; with four replies the count is 6 and this returns 5.
		return getItemCount() - 1;
	}
	

}
