/*
 * Shows a forum's private posts in a RecyclerView, with a compose bar for text and media replies
 * and a refresh bar driven by a RefreshBarSynchroniser. onCreate rebuilds the forum from the
 * intent, or on recreation also restores the draft text and the attached media file name. It then
 * builds the list, the refresh bar and the compose bar. createNewPost turns the draft into a
 * PostResponse, stores and uploads it, and appends it locally. Replies are refused until the
 * forum's first post has a server id. Media picked elsewhere arrives through onActivityResult and
 * switches the compose bar between the attach options and the remove bar.
 */
package com.dalvirel.discussion.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;

import com.dalvirel.activities.BaseActivity;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.customviews.CLTextView;
import com.dalvirel.dao.Post;
import com.dalvirel.discussion.Forum;
import com.dalvirel.discussion.PostRefresher;
import com.dalvirel.discussion.PostResponse;
import com.dalvirel.discussion.media.AttachMediaAction;
import com.dalvirel.discussion.media.RemoveMediaBarHolder;
import com.dalvirel.discussion.viewcontrollers.PrivateForumAdapter;
import com.dalvirel.discussion.viewcontrollers.RefreshBarSynchroniser;
import com.dalvirel.discussion.viewholders.RefreshBarViewHolder;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.media.FileReferenceToDatabaseQueue;
import com.dalvirel.mediafiletypes.BaseMediaFile;
import com.dalvirel.mediafiletypes.MediaFileFactory;
import com.dalvirel.navigation.LoggedOutNavOptions;
import com.dalvirel.navigation.ManagerNavOptions;
import com.dalvirel.navigation.NavDrawerBuilder;
import com.dalvirel.utils.CallBackAction;

import java.util.List;

public class PrivateForumActivity extends BaseActivity implements View.OnClickListener {

    private Forum mForum;

    private RecyclerView mRecycleList;
    private PrivateForumAdapter mForumAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<Post> mPosts;

    private RemoveMediaBarHolder mRemoveMediaBar;
    private AttachMediaAction mAttachMediaAction;
    /**
     * The single pending attachment, where null means none. It decides whether the remove bar or
     * the attach options are visible.
     */
    private BaseMediaFile mMediaFile;

    private RefreshBarSynchroniser mRefreshSynchroniser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Retore state
        setContentView(R.layout.activity_private_forum);
        // Created before the adapter and the title setup below, which both use it.
        mRefreshSynchroniser = new RefreshBarSynchroniser();
        if (savedInstanceState == null) {
            mForum = Forum.forumFromBundle(getIntent().getExtras());
        } else {
            mForum = Forum.forumFromBundle(savedInstanceState);
            // Works only after setContentView, because getEditText looks up the view in the
            // inflated layout.
            setPostText(savedInstanceState.getString("post_text"));

            if (savedInstanceState.containsKey("post_media")) {
                // Only the file name was saved, so the attachment is rebuilt from it by
                // MediaFileFactory.
                mMediaFile = MediaFileFactory.createMediaFile(savedInstanceState.getString("post_media"));
            }
        }

        mRecycleList = (RecyclerView) findViewById(R.id.recyclerPostList);
        mLayoutManager = new LinearLayoutManager(this);
        mRecycleList.setLayoutManager(mLayoutManager);

        mPosts = mForum.getPrivateForumPosts();

        mForumAdapter = new PrivateForumAdapter(this, mForum, mPosts);
        mForumAdapter.setRefreshBarSynchroniser(mRefreshSynchroniser);

        mRefreshSynchroniser.setupForumTitle(mForum.getForumTitle(this));

        mRecycleList.setAdapter(mForumAdapter);
        mRecycleList.setItemAnimator(new DefaultItemAnimator());

        mRecycleList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRefreshSynchroniser.reactToScroll(mLayoutManager);
            }
        });

        View recycleBar = findViewById(R.id.static_refresh_bar);
        mRefreshSynchroniser.setActivityRefreshBarReference(new RefreshBarViewHolder(recycleBar));

        // Runs after the bar reference is set, since it only asks the synchroniser to update its
        // view state.
        checkIsProbed();

        mRefreshSynchroniser.setOnRefreshListener(this);
        mRefreshSynchroniser.setOnProbeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the last position without animation, unlike the smooth scrolls used
                // elsewhere.
                mRecycleList.scrollToPosition(mForumAdapter.getLastIndex());
            }
        });

        addScrollListener(mRecycleList);
        // Must run before refreshMediaAttachBar, which dereferences mRemoveMediaBar and
        // mAttachMediaAction created here.
        setupCreateNewPostBar();
        mRecycleList.smoothScrollToPosition(mForumAdapter.getLastIndex());
        refreshMediaAttachBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // On recreation, Forum.forumFromBundle rebuilds the forum from this bundle, and the draft
        // text and attachment name are restored from it too.
        outState.putLong("FORUM_ID", mForum.getForumTaskId());
        outState.putString("post_text", retrieveNewPostText());

        if (mMediaFile != null)
            outState.putString("post_media", mMediaFile.getFilename());

        super.onSaveInstanceState(outState);
    }

    public void checkIsProbed()
    {
        mRefreshSynchroniser.updateViewState();
    }

    private EditText getEditText() {
        return (EditText) findViewById(R.id.create_post_edittext);
    }

    private void setPostText(String text) {
        getEditText().setText(text);
    }

    private String retrieveNewPostText() {
        // Trimmed, so a whitespace-only draft counts as empty in createNewPost.
        String content = getEditText().getText().toString();
        if (content == null)
            content = "";
        else
            content = content.trim();

        return content;
    }

    public void createNewPost() {

        String content = retrieveNewPostText();
        // A post needs text, media or both; an empty draft with no attachment does nothing.
        if (content.length() == 0 && mMediaFile == null)
            return; // don't allow empty posts

        PostResponse postResponse = new PostResponse();
        postResponse.withTextContent(content);

        postResponse.attachMedia(mMediaFile);

        // With no posts yet, the reply goes to the forum itself. Otherwise it goes to the first
        // post, which must already have a server id, or the user gets a dialog and nothing is
        // posted.
        if (mPosts.size() == 0)
            postResponse.replyingTo(mForum);
        else {
            Post rootPost = mPosts.get(0);
            if (rootPost.getServer_id() == null) {
                AlertDialogBuilder.getInstance(this).setMessage(R.string.T_DISCUSSION_UPLOAD_FIRST).build().show();
                return;
            } else
                postResponse.replyingTo(rootPost);
        }

        // Replies created here are never marked as probes.
        postResponse.setProbe(false);

        // Saved locally and updated before the upload starts.
        postResponse.addToDatabase();
        postResponse.update();
        postResponse.uploadAsResponse(this);

        // Appended to the local list at once, so it shows before any refresh from the server.
        mPosts.add(postResponse);
        mForumAdapter.updateDataSet(mPosts);
        checkIsProbed();
        mForumAdapter.notifyDataSetChanged();
        setPostText("");

        // Clearing the attachment switches the compose bar back to the attach options.
        mMediaFile = null;
        refreshMediaAttachBar();

        updateInstructionUploadPost();
        mRecycleList.smoothScrollToPosition(mForumAdapter.getLastIndex());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever processMediaResult returns replaces the pending attachment, and then the bars
        // are switched to match it.
        mMediaFile = BaseMediaFile.processMediaResult(this, requestCode, resultCode, data);
        refreshMediaAttachBar();
    }

    private void refreshMediaAttachBar() {
        if (mMediaFile != null) {
            mRemoveMediaBar.showBar();
            mAttachMediaAction.hideOptions();
        } else {
            mRemoveMediaBar.hideBar();
            mAttachMediaAction.showOptions();
        }
    }

    @Override
    public void onClick(View v) {
        refreshPosts();
    }

    private void setupCreateNewPostBar() {
        Button postButton = (Button) findViewById(R.id.post_button);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewPost();
            }
        });

        mAttachMediaAction = new AttachMediaAction(this, (ViewGroup) findViewById(R.id.attach_bar));

        mRemoveMediaBar = new RemoveMediaBarHolder((ViewGroup) findViewById(R.id.attached_media_status));
        // Removing drops the attachment and restores the attach options.
        mRemoveMediaBar.setOnRemoveAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaFile = null;
                refreshMediaAttachBar();
            }
        });

        updateInstructionUploadPost();
    }

    /**
     * Translates the instruction bubble on every call. The post button is enabled, and the bubble
     * hidden, only when firstPostHasBeenUploaded holds.
     */
    private void updateInstructionUploadPost()
    {
        Button postButton = (Button) findViewById(R.id.post_button);
        View instruction = findViewById(R.id.instruction_bubble);
        TranslationManager.translateView((CLTextView)instruction);

        if(firstPostHasBeenUploaded())
        {
            instruction.setVisibility(View.GONE);
            postButton.setEnabled(true);
        }
        else
        {
            instruction.setVisibility(View.VISIBLE);
            postButton.setEnabled(false);
        }

    }

    private boolean firstPostHasBeenUploaded()
    {
        // True for an empty forum, where the next post becomes the root, or once the root is
        // uploaded. A root that is not yet uploaded gives false, so the button stays disabled.
        return (mPosts.size() == 0 || mPosts.get(0).isUploaded());
    }

    public void refreshPosts() {
        // Keyed on the forum's option id.
        PostRefresher postRefresher = new PostRefresher(mForum.getForumOptionId());
        postRefresher.setSuccessAction(mSuccessAction);
        postRefresher.setFailureAction(mFailureAction);

        postRefresher.refresh(this);
    }

    public void addScrollListener(RecyclerView recyclerView) {

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mRefreshSynchroniser.reactToScroll(mLayoutManager);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On every scroll state change, queued file references are written to the
                // database.
                FileReferenceToDatabaseQueue.AddAllToDatabase();
            }
        });
    }

    private CallBackAction<Void> mSuccessAction = new CallBackAction<Void>() {
        @Override
        public void onReceiveMessage(final Void... object) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replaces the list from the forum and uses notifyPostsChanged rather than
                    // notifyDataSetChanged, then scrolls to the newest post.
                    mPosts = mForum.getPrivateForumPosts();
                    mForumAdapter.updateDataSet(mPosts);
                    mForumAdapter.notifyPostsChanged();
                    mLayoutManager.smoothScrollToPosition(mRecycleList, null, mForumAdapter.getLastIndex());
                    mRefreshSynchroniser.finishedRefresh();
                    checkIsProbed();
                    updateInstructionUploadPost();
                }
            });
        }
    };

    private CallBackAction<Void> mFailureAction = new CallBackAction<Void>() {
        @Override
        public void onReceiveMessage(final Void... object) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears the refreshing state and checks again whether the post button may be
                    // enabled.
                    mRefreshSynchroniser.finishedRefresh();
                    updateInstructionUploadPost();
                }
            });
        }
    };


    @Override
    protected void setupNavItems() {
        // The drawer gets the manager and logged-out option sets; action comes from BaseActivity.
        NavDrawerBuilder navDrawerBuilder = new NavDrawerBuilder(this);
        navDrawerBuilder.addOptionSet(new ManagerNavOptions());
        navDrawerBuilder.addOptionSet(new LoggedOutNavOptions());
        navDrawerBuilder.build(action);
    }
}
