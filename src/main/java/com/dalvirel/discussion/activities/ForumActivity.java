package com.dalvirel.discussion.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dalvirel.activities.BaseActivity;
import com.dalvirel.dao.Post;
import com.dalvirel.discussion.Forum;
import com.dalvirel.discussion.PostRefresher;
import com.dalvirel.discussion.viewcontrollers.ForumAdapter;
import com.dalvirel.discussion.viewcontrollers.RefreshBarSynchroniser;
import com.dalvirel.discussion.viewholders.FabHolder;
import com.dalvirel.discussion.viewholders.RefreshBarViewHolder;
import com.dalvirel.discussion.viewholders.TutorialBoxHolder;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.media.FileReferenceToDatabaseQueue;
import com.dalvirel.navigation.LoggedOutNavOptions;
import com.dalvirel.navigation.ManagerNavOptions;
import com.dalvirel.navigation.NavDrawerBuilder;
import com.dalvirel.utils.CallBackAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the root posts of one forum. The activity itself is the refresh bar's click listener.
 */
public class ForumActivity extends BaseActivity implements View.OnClickListener {

    /* The forum instance which is responsible for holding all the data for the post of this forum. */
    private Forum mForum;
    /* A collection of the current posts from the forum. */
    private List<Post> mCurrentPosts = new ArrayList<>();

    /* A list used to store and manage the individual views for each post. */
    private RecyclerView mRecycleList;
    /* The layout manager for the recycle list of posts. */
    private LinearLayoutManager mLayoutManager;
    /* The adapter used for controlling the views within the list. */
    private ForumAdapter mForumAdapter;

    /* Synchroniser between the last clicked refresh bar and the static refresh bar. */
    private RefreshBarSynchroniser mRefreshSynchroniser = new RefreshBarSynchroniser();

    /* The tutorial box, (alerting the user to the interaction system). */
    private TutorialBoxHolder mTutorialBox;
    /* The fab button, and the controller. */
    private FabHolder mFabHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);

        /* Setup the tutorial bubble at the top of the screen. */
        mTutorialBox = new TutorialBoxHolder((ViewGroup)findViewById(R.id.tutorial_bubble));
        mTutorialBox.setTextForClick(TranslationManager.getString(this, R.string.T_DISCUSSION_FIRST_CLICK_INST));
        mTutorialBox.setTextForScroll(TranslationManager.getString(this, R.string.T_DISCUSSION_FIRST_PULL_INST));

        mFabHolder = new FabHolder(findViewById(R.id.new_post_fab));
        mFabHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of the new post comes back in onActivityResult.
                CreatePostActivity.launchForForum(ForumActivity.this, mForum);
            }
        });

        /* Retrieve the forum and process it. */
        if (savedInstanceState == null) {
            // The forum is read from "FORUM_ID", which onSaveInstanceState writes back under the
            // same key.
            mForum = Forum.forumFromBundle(getIntent().getExtras());
        } else {
            mForum = Forum.forumFromBundle(savedInstanceState);
        }

        mRecycleList = (RecyclerView)findViewById(R.id.recyclerPostList);

        /* Create the layout manager for the post list. */
        mLayoutManager = new LinearLayoutManager(this);
        mRecycleList.setLayoutManager(mLayoutManager);

        /* Initiate the current post collection. */
        updatePostCollection();

        /* Creating the adapter. */
        mForumAdapter = new ForumAdapter(this, mForum, mCurrentPosts);
        mForumAdapter.setRefreshBarSynchroniser(mRefreshSynchroniser);
        mRefreshSynchroniser.setupForumTitle(mForum.getForumTitle(this));
        /* Assigning the adapter to the recycle view. */
        mRecycleList.setAdapter(mForumAdapter);
        mRecycleList.setItemAnimator(new DefaultItemAnimator());

        /* Setup the global layout change listener. */
        mRecycleList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRefreshSynchroniser.reactToScroll(mLayoutManager);
            }
        });

        /* Retrieving the view which holds the refresh bar. */
        View refreshBar = findViewById(R.id.static_refresh_bar);
        mRefreshSynchroniser.setActivityRefreshBarReference(new RefreshBarViewHolder(refreshBar));
        mRefreshSynchroniser.setOnRefreshListener(this);

        /* Setup the state of the forum to determine what refresh bar to display. This will cause all
         * metadata for the forum to be retrieved, which determines which refresh state to display. */
        updateForumState();

        addScrollListener(mRecycleList);
    }

    /**
     * Update the collection of current posts to display. Based upon the forums state and a current
     * check to the dataset.
     */
    private void updatePostCollection() {
        /* If the user has posted to the forum, or the forum is already public, modify the content
         * displayed in the forum. If not, the user is waiting, so we want to hide the content. */
        if (mForum.isPublic() || mForum.currentUserHasPosted()) {
            // Assigns a new list. The adapter keeps the list it was given until updateDataSet is
            // called with this one.
            mCurrentPosts = mForum.getRootPosts();
        }
    }

    private void updateForumState() {
        /* If we have posted to this forum, we want to make sure the tutorial then remains hidden. */
        if (mForum.currentUserHasPosted()) {
            /* Hide the tutorial bubble so the user can visibly see that it is no longer there. */
            mTutorialBox.hide();
        }
        /* Setup with the forum probe for determining the correct post screen to display once the
         * refresh button is pressed. */
        mRefreshSynchroniser.setupWithForumProbe(this, mForum);
        mRefreshSynchroniser.updateViewState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePostCollection();
        mForumAdapter.updateDataSet(mCurrentPosts);
        mForumAdapter.notifyPostsChanged();
        // Recomputes the visible posts and refresh state when returning from other screens.
        updateForumState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        /* Save the forums id so we can retrieve the forum on recreation. */
        outState.putLong("FORUM_ID",mForum.getForumTaskId());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child returning POST_CREATED with an id is
        // handled here.
        if (resultCode == CreatePostActivity.POST_CREATED) {
            /* Retrieve the id of the created post from the result. */
            long createPostId = data.getLongExtra(CreatePostActivity.POST_ID, -1);
            if (createPostId != -1) {
                /* Retrieve the post created by the CreatePostActivity. */
                Post newPost = Post.getPostWithId(createPostId);
                /* Updating the list of posts for the forum adapter. */
                updatePostCollection();

                /* The threads collection doesn't need refreshing if we have not added a new root post. */
                Post postToLaunch = newPost.getTopLevel();
                // Identity check: a root post is its own top level, so only then does the list
                // change. A reply instead opens the detail screen for its thread's root.
                if (postToLaunch == newPost) {
                    /* Here we are adding a new root post so we can safely refresh the list. */
                    mForumAdapter.updateDataSet(mCurrentPosts);
                    mForumAdapter.notifyPostsChanged();
                } else {
                    /* Launch the detail screen for whatever we replied to. */
                    PostDetailActivity.launchWithPost(this, postToLaunch);
                }

                // After posting, currentUserHasPosted hides the tutorial and updates the refresh
                // bar.
                updateForumState();
            }
        }
    }

    @Override
    public void onClick(View v) {
        /* Refresh the current forum posts. */
        refreshPosts();
    }

    /**
     * The refresher may call back off the main thread, so all view work is posted to it. The data
     * is updated before scrolling so the last index matches the new list.
     */
    private CallBackAction<Void> mSuccessMessage = new CallBackAction<Void>() {
        @Override
        public void onReceiveMessage(final Void... object) {
            ForumActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /* Update the collection of posts. */
                    updatePostCollection();
                    /* Updating the adapter. */
                    mForumAdapter.updateDataSet(mCurrentPosts);
                    mForumAdapter.notifyPostsChanged();

                    /* Now the adapter has been updated, we can scroll to the end of the list. */
                    mLayoutManager.smoothScrollToPosition(mRecycleList, null, mForumAdapter.getLastIndex());

                    /* We have finished refreshing. */
                    mRefreshSynchroniser.finishedRefresh();

                    /* Update the forum state for updating the post box with the new screen. */
                    updateForumState();
                }
            });
        }
    };

    /**
     * A failed refresh only ends the refreshing state, and the shown posts stay as they were.
     */
    private CallBackAction<Void> mFailureAction = new CallBackAction<Void>() {
        @Override
        public void onReceiveMessage(final Void... object) {
            ForumActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRefreshSynchroniser.finishedRefresh();
                }
            });
        }
    };

    /**
     * Refresh the posts for the current forum.
     */
    public void refreshPosts() {
        // The refresher is keyed by the forum option id, not the task id used when saving state.
        PostRefresher postRefresher = new PostRefresher(mForum.getForumOptionId());
        postRefresher.setSuccessAction(mSuccessMessage);
        postRefresher.setFailureAction(mFailureAction);
        postRefresher.refresh(this);
    }

    public void addScrollListener(RecyclerView recyclerList) {
        // setOnScrollListener keeps a single listener, so a later call replaces this one.
        recyclerList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                /* React to scroll by determining the refresh bar state. */
                mRefreshSynchroniser.reactToScroll(mLayoutManager);
                /* React to scroll by determining the visibility of the Fab. */
                mFabHolder.reactToScrollY(dy);
                /* React to scroll by determining the visibility of the tutorial box. */
                mTutorialBox.reactToScrollY(dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // File references are written to the database only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    /* Once the user has stopped scrolling, we will allow scheduling of
                    *  file reference links to the database. */
                    FileReferenceToDatabaseQueue.AddAllToDatabase();
                }
            }
        });
    }

    @Override
    protected void setupNavItems() {
        // Option sets are added in the order they appear in the drawer.
        NavDrawerBuilder navDrawerBuilder = new NavDrawerBuilder(this);
        navDrawerBuilder.addOptionSet(new ManagerNavOptions());
        navDrawerBuilder.addOptionSet(new LoggedOutNavOptions());
        navDrawerBuilder.build(action);
    }

}
