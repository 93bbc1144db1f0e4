/*
 * Shows one post together with every post that shares its top-level post, and keeps a static
 * refresh bar in step with the list through a RefreshBarSynchroniser. onCreate takes the post id
 * from the launch intent, or from the saved bundle after recreation, and closes the screen if no
 * post matches. It then wires the adapter, the layout manager and the scroll listeners, and sets
 * whether the probe button shows. A refresh click runs a PostRefresher whose success callback
 * reloads the list on the UI thread and scrolls to the end. A reply created elsewhere comes back
 * through onActivityResult, which reloads the list and scrolls to the new post.
 */
package com.dalvirel.discussion.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalvirel.activities.BaseActivity;
import com.dalvirel.dao.Post;
import com.dalvirel.discussion.PostRefresher;
import com.dalvirel.discussion.viewcontrollers.PostAdapter;
import com.dalvirel.discussion.viewcontrollers.RefreshBarSynchroniser;
import com.dalvirel.discussion.viewholders.RefreshBarViewHolder;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.utils.CallBackAction;

import java.util.List;

public class PostDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Post whose id was passed in. Every reload queries through it, and its id is saved so the
     * screen can be rebuilt.
     */
    private Post mMainPost;

    private RecyclerView mRecycleList;
    private PostAdapter mPostAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The same list is handed to the adapter and is replaced on each reload. List index i maps to
     * adapter position i + PostAdapter.OFFSET in both searches below.
     */
    private List<Post> mCurrentPosts;

    private RefreshBarSynchroniser mRefreshSynchroniser;

    public PostDetailActivity() {
        mRefreshSynchroniser = new RefreshBarSynchroniser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);

        long postId;
        if (savedInstanceState == null) {
            // A fresh launch expects the intent to carry POST_ID, as launchWithPost puts it.
            postId = getIntent().getExtras().getLong(CreatePostActivity.POST_ID);
        } else {
            postId = savedInstanceState.getLong(CreatePostActivity.POST_ID);
        }

        mMainPost = Post.getPostWithId(postId);
        // If the post no longer exists, leave at once; the return skips the setup below, which
        // dereferences mMainPost.
        if (mMainPost == null) {
            finish();
            return;
        }

        mRecycleList = (RecyclerView) findViewById(R.id.recyclerPostList);
        mLayoutManager = new LinearLayoutManager(this);
        mRecycleList.setLayoutManager(mLayoutManager);

        mCurrentPosts = mMainPost.getAllWithThisTopLevelPost();

        mPostAdapter = new PostAdapter(this, mMainPost, mCurrentPosts);
        mPostAdapter.setRefreshBarSynchroniser(mRefreshSynchroniser);

        mRecycleList.setAdapter(mPostAdapter);
        mRecycleList.setItemAnimator(new DefaultItemAnimator());

        // Global layout fires after every layout pass, so the bar is also synced when content
        // changes without a scroll event.
        mRecycleList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRefreshSynchroniser.reactToScroll(mLayoutManager);
            }
        });

        View recycleBar = findViewById(R.id.static_refresh_bar);
        mRefreshSynchroniser.setActivityRefreshBarReference(new RefreshBarViewHolder(recycleBar));
        mRefreshSynchroniser.setOnRefreshListener(this);
        mRefreshSynchroniser.setupForumTitle(getPostDetailTitle());

        mRefreshSynchroniser.setOnProbeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smoothly scrolls to the first qualifying probe post found by findProbeIndex.
                mLayoutManager.smoothScrollToPosition(mRecycleList, null, findProbeIndex());
            }
        });

        addScrollListener(mRecycleList);
        // Sets probe visibility once the list exists; onResume repeats it on every return to the
        // screen.
        updateForumState();
    }

    private Spanned getPostDetailTitle() {
        String forumTitle = TranslationManager.getString(this, R.string.T_DISCUSSION_REPLIES);
        // Falls back to the English "Replies" when no translation comes back. The text is parsed
        // as HTML, so markup in a translation is rendered.
        if (forumTitle == null)
            forumTitle = "Replies";

        return Html.fromHtml(forumTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateForumState();
    }

    private void updateForumState() {
        // findProbeIndex returns 0 when no post qualifies, so that case hides the probe button.
        if (findProbeIndex() == 0)
            mRefreshSynchroniser.hideProbe();
        else
            mRefreshSynchroniser.showProbe();

        mRefreshSynchroniser.updateViewState();
    }

    /**
     * Returns the adapter position of the first post that is a probe and has a probe for the
     * current user. For example, a match at list index 2 returns 2 + OFFSET, and no match returns
     * 0.
     */
    private int findProbeIndex() {
        for (int i = 0; i < mCurrentPosts.size(); i++) {
            Post currentPost = mCurrentPosts.get(i);
            if (currentPost.getProbe() && currentPost.hasProbeForCurrentUser())
                return i + PostAdapter.OFFSET;
        }

        return 0;
    }

    /**
     * When the id is not in the list, falls back to the adapter's last index, so the scroll still
     * ends at the bottom.
     */
    private int findIndexOfNewPost(long newId) {
        for (int i = 0; i < mCurrentPosts.size(); i++) {
            Post currentPost = mCurrentPosts.get(i);
            if (currentPost.getId().equals(newId))
                return i + PostAdapter.OFFSET;
        }

        return mPostAdapter.getLastIndex();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate reads on recreation.
        outState.putLong(CreatePostActivity.POST_ID, mMainPost.getId());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        refreshPosts();
    }

    public void refreshPosts() {

        // The refresh is keyed on the main post's option id, not on its post id.
        PostRefresher postRefresher = new PostRefresher(mMainPost.getOption_id());
        postRefresher.setSuccessAction(mSuccessCallback);
        postRefresher.setFailureAction(mFailureCallback);

        postRefresher.refresh(this);
    }

    public void addScrollListener(RecyclerView recyclerView) {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mRefreshSynchroniser.reactToScroll(mLayoutManager);
            }
        });
    }

    public static void launchWithPost(Activity parentActivity, Post post) {
        Intent intent = new Intent(parentActivity, PostDetailActivity.class);
        // Uses the POST_ID key that onCreate reads. The parent gets any result under request code
        // 0.
        intent.putExtra(CreatePostActivity.POST_ID, post.getId());

        parentActivity.startActivityForResult(intent, 0);
        parentActivity.findViewById(R.id.content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a POST_CREATED result carrying a real id (-1 marks none) triggers a reload; the
        // request code is not checked.
        if (resultCode == CreatePostActivity.POST_CREATED) {
            long createPostId = data.getLongExtra(CreatePostActivity.POST_ID, -1L);
            if (createPostId != -1L) {
                // Make sure the new post has appeared in the posts
                mCurrentPosts = mMainPost.getAllWithThisTopLevelPost();
                mPostAdapter.updateDataSet(mCurrentPosts);
                mPostAdapter.notifyDataSetChanged();
                mRecycleList.smoothScrollToPosition(findIndexOfNewPost(createPostId));
                updateForumState();
            }
        }
    }

    private CallBackAction<Void> mSuccessCallback = new CallBackAction<Void>() {
        @Override
        public void onReceiveMessage(final Void... object) {
            // The refresher's calling thread is not assumed, so list and adapter changes are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    mCurrentPosts = mMainPost.getAllWithThisTopLevelPost();

                    mPostAdapter.updateDataSet(mCurrentPosts);
                    mPostAdapter.notifyDataSetChanged();

                    // After reloading, it jumps to the newest post, ends the bar's refreshing
                    // state and recomputes probe visibility.
                    mRecycleList.smoothScrollToPosition(mPostAdapter.getLastIndex());
                    mRefreshSynchroniser.finishedRefresh();
                    updateForumState();
                }
            });
        }
    };

    private CallBackAction<Void> mFailureCallback = new CallBackAction<Void>() {
        @Override
        public void onReceiveMessage(final Void... object) {

            // A failure leaves the list as it was and only clears the refreshing state.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRefreshSynchroniser.finishedRefresh();
                }
            });
        }
    };
}
