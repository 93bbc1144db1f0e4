package com.dalvirel.discussion.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvirel.dao.Post;
import com.dalvirel.dao.Task;
import com.dalvirel.dao.User;
import com.dalvirel.discussion.AvatarViewer;
import com.dalvirel.discussion.Forum;
import com.dalvirel.discussion.PostResponse;
import com.dalvirel.discussion.media.AttachMediaAction;
import com.dalvirel.discussion.media.RemoveMediaBarHolder;
import com.dalvirel.discussion.viewholders.PostContentViewHolder;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.handlers.styling.stylers.BaseStyler;
import com.dalvirel.live.R;
import com.dalvirel.managers.resources.Resource;
import com.dalvirel.managers.resources.ResourceManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.media.FileReferenceRetriever;
import com.dalvirel.mediafiletypes.BaseMediaFile;
import com.dalvirel.mediafiletypes.MediaFileFactory;
import com.dalvirel.stimuli.StimuliView;
import com.dalvirel.utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

/**
 * Screen for writing either a new root post in a forum (launched with "FORUM_ID") or a reply to an
 * existing post (launched with POST_ID). On success it returns POST_CREATED with the new post's id
 * under POST_ID.
 */
public class CreatePostActivity extends ActionBarActivity {

    public static String POST_ID = "POST_ID";

    /**
     * These match the platform codes Activity.RESULT_FIRST_USER (1) and Activity.RESULT_CANCELED
     * (0). ForumActivity acts only on POST_CREATED, so any other code is ignored there.
     */
    public static int POST_CREATED = 1;
    public static int POST_CANCELED = 0;

    private Forum mForumToPostTo;
    private Post mPostToReplyTo;

    private AttachMediaAction mAttachMediaAction;
    private RemoveMediaBarHolder mRemoveMediaBar;
    private BaseMediaFile mMediaFile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys mirror the launch extras, so onCreate can read the saved bundle and the intent
        // extras the same way. Media is kept by filename only and rebuilt through MediaFileFactory
        // on recreation.
        if (mForumToPostTo != null) outState.putLong("FORUM_ID", mForumToPostTo.getForumTaskId());
        if (mPostToReplyTo != null) outState.putLong(POST_ID,mPostToReplyTo.getId());
        // The saved text is already trimmed, so leading and trailing whitespace does not survive
        // recreation.
        outState.putString("post_text",retrieveNewPostText());
        if (mMediaFile != null) outState.putString("post_media",mMediaFile.getFilename());

        super.onSaveInstanceState(outState);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_post);

        // On first start the intent extras drive setup; after recreation the saved state does,
        // since it holds the same keys.
        Bundle dataBundle = savedInstanceState;
        if (savedInstanceState == null) {
            /* Retrieve the bundle contents */
            dataBundle = getIntent().getExtras();
        } else {
            setPostText(savedInstanceState.getString("post_text"));
            if (savedInstanceState.containsKey("post_media")) {
                mMediaFile = MediaFileFactory.createMediaFile(savedInstanceState.getString("post_media"));
            }
        }


        /* Setup the view. */
        ViewGroup replyRegion = (ViewGroup)findViewById(R.id.content_replying_to);

        /* If the bundle contains the current forum, we are creating a new thread. */
        if (dataBundle.containsKey("FORUM_ID")) {
            // If both keys were present, both regions would be set up, but createNewPost gives the
            // forum priority as the parent. The launch helpers only ever set one key.
            mForumToPostTo = Forum.forumFromBundle(dataBundle);
            /* Set up the replying to region for a new thread. */
            setupForNewRootPost(replyRegion);
        }

        /* If the bundle contains a post id, we are replying to that post. */
        if (dataBundle.containsKey(POST_ID)) {
            mPostToReplyTo = Post.getPostWithId(dataBundle.getLong(POST_ID));
            /* Set up the replying to region for a reply post. */
            setupForNewReplyPost(replyRegion);
        }

        /* Add an on click to the post button. */
        Button button = (Button)findViewById(R.id.post_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewPost();
            }
        });

		/* Creating a new action listener with the media attach bar and the current activity */
		ViewGroup viewBar = (ViewGroup) findViewById(R.id.attach_bar);
		mAttachMediaAction = new AttachMediaAction(this, viewBar);

		/* Creating a new view holder for displaying the remove media option */
		mRemoveMediaBar = new RemoveMediaBarHolder((ViewGroup) findViewById(R.id.attached_media_status));
		/* Setting on remove action */
		mRemoveMediaBar.setOnRemoveAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* Clearing the attached media file. */
				mMediaFile = null;

				/* Refresh the media attach bar. */
				refreshMediaAttachBar();
			}
		});

		// Needed on recreation so the bar reflects media restored from the saved state.
		refreshMediaAttachBar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/* Process the media result */
		mMediaFile = BaseMediaFile.processMediaResult(this, requestCode, resultCode, data);
		/* Refresh the media attach bar */
		refreshMediaAttachBar();
	}

	/**
	 * Refresh the visible elements of the media attach bar.
	 */
	private void refreshMediaAttachBar() {

        /* Show or hide the correct elements. */
		if (mMediaFile != null) {
            // Exactly one of the remove bar or the attach options is shown, which keeps a second
            // file from being attached while one is present.
            mRemoveMediaBar.showBar();

            mAttachMediaAction.hideOptions();
        } else {
			mRemoveMediaBar.hideBar();

            mAttachMediaAction.showOptions();
      }
	}

	private EditText getEditText() {
		return (EditText) findViewById(R.id.create_post_edittext);
	}

	private void setPostText(String text) {
		getEditText().setText(text);
	}

	/**
	 * Returns the trimmed input, e.g. "  hi \n" gives "hi", and whitespace-only input gives an
	 * empty string.
	 */
	private String retrieveNewPostText() {
        String content = getEditText().getText().toString();
        if (content == null) {
            content = "";
        } else {
            content = content.trim();
        }
        return content;
	}

	/**
	 * Creates the new post, stores it and queues it for upload.
	 */
	public void createNewPost() {

        String textContent = retrieveNewPostText();

		// With no text and no media nothing happens and the screen stays open.
		if (textContent.length() != 0 || mMediaFile != null) {
			/* Creating a new post object. */
            PostResponse postResponse = new PostResponse();

			/* Entering the entered text content and attached media into the post. */
			postResponse.withTextContent(textContent);
			postResponse.attachMedia(mMediaFile);

            postResponse.setProbe(false);

            /* Assign the post a parent. */
            if (mForumToPostTo != null) {
                postResponse.replyingTo(mForumToPostTo);
            } else if (mPostToReplyTo != null) {
                postResponse.replyingTo(mPostToReplyTo);
                mPostToReplyTo.setProbe(false);
                mPostToReplyTo.update();
            }

            /* Put the new post in to the database, and on to upload. */
            long postId = postResponse.addToDatabase();
            postResponse.setUser(User.getLoggedinUser());
            postResponse.update();

            /* Adding the post for uploading. */
            postResponse.uploadAsResponse(this);

			/* Finally, finish the activity. */
            Intent resultData = new Intent();
            // ForumActivity treats a missing id (-1) as no new post.
            resultData.putExtra(POST_ID, postId);
            setResult(POST_CREATED, resultData);

			finish();
		}

	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        setResult(POST_CANCELED);
        finish();
    }

    /**
     * Requires mPostToReplyTo to be set and to have a user, since its nickname, avatar and type
     * are read.
     */
    public void setupForNewReplyPost(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View postUI = inflater.inflate(R.layout.post_review_template, parent, false);

        PostContentViewHolder postsContent = new PostContentViewHolder(postUI);
        /* Populating the view holder with the content of the post being replied to. */
        postsContent.setupTextContent(mPostToReplyTo.getText());
        postsContent.setupMediaForPost(mPostToReplyTo);

        /* Retrieve the header bar for setting the colour later. */
        FrameLayout header = (FrameLayout)postUI.findViewById(R.id.postHeaderBar);

        /* Updating the reply text with a nickname. */
        final TextView replyTo = (TextView)findViewById(R.id.text_reply_to);
        setupWithReplyingTo(replyTo, mPostToReplyTo.getUser().getNickname());

        /* We are replying so we need to hide the forum icon. */
        ImageView forumIcon = (ImageView)findViewById(R.id.icon_forum_replying);
        forumIcon.setVisibility(View.GONE);

        /* Retrieve the avatar view from the layout. */
        final CircleImageView avatarIcon = (CircleImageView)findViewById(R.id.icon_avatar_replying);

        String avatarProductionUrl = mPostToReplyTo.getUser().getAvatar_image_url();
        /* Get the filename of the avatar from the production url. This can be used to lookup
         * the filename on the device if it has already been downloaded. */
        FileReferenceRetriever referenceRetriever = new FileReferenceRetriever(new FileReferenceRetriever.FileReadyListener() {
            @Override
            public void onFileReady(String fileURI) {
                /* Assign the retrieved avatar file to the avatar view. */
                AvatarViewer avatarViewer = new AvatarViewer(fileURI, avatarIcon);
                avatarViewer.assignAvatarToView();
            }
        });
        referenceRetriever.retrieveFile(avatarProductionUrl,this);

        parent.addView(postUI);

        /* Depending on the type of user, colour the avatar view. */
        if (mPostToReplyTo.getUser().getType().equalsIgnoreCase("participant")) {
            colourForParticipant(avatarIcon, header);
        } else {
            colourForResearcher(avatarIcon, header);
        }

        // getSelected_at is in seconds and is scaled to milliseconds, e.g. 1400000000 becomes
        // 1400000000000.
        Date timeCreated = new Date(mPostToReplyTo.getSelected_at().longValue() * 1000L);
        Date nowDate = new Date(System.currentTimeMillis());

        final TextView timeSincePost = (TextView)findViewById(R.id.timeSincePostText);
        // A minimum resolution of 0 lets the finest unit be used, e.g. "5 minutes ago".
        timeSincePost.setText(DateUtils.getRelativeTimeSpanString(timeCreated.getTime(), nowDate.getTime(), 0L, DateUtils.FORMAT_ABBREV_MONTH));
    }

    /**
     * Setup for creating a new root post. This function adds the forum stimuli as the content the
     * user is replying to, below the input box.
     *
     * @param parent the parent viewgroup the stimuli view is added to
     */
    public void setupForNewRootPost(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        /* Inflate the stimuli for assignment to the replying to view. */
        StimuliView sv = (StimuliView) inflater.inflate(R.layout.forum_stimuli, parent, false);
        mForumToPostTo.loadStimuli(this, sv);

        /* Retrieve the forum name, and modify the text for the view. */
        final TextView replyTo = (TextView)findViewById(R.id.text_reply_to);
        setupWithReplyingTo(replyTo, mForumToPostTo.getForumTitle(this).toString());

        /* Retrieve the forum icon, and set the current forums icon it in place. */
        ImageView icon = (ImageView)findViewById(R.id.icon_forum_replying);
        // Any failure loading the icon, including a missing task, is logged and leaves the icon
        // unchanged while the rest of the setup continues.
        Task forumTask = CLDataHandler.getTaskOfId(mForumToPostTo.getForumTaskId());
        try {
            icon.setImageBitmap(ResourceManager.getResource(parent.getContext(), forumTask.getIcon(), Resource.NEVER)
                    .asBitmap(parent.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* There is no avatar for the new thread, so we will hide the avatar frame. */
        findViewById(R.id.avatar_frame).setVisibility(View.GONE);

        parent.addView(sv);
    }

    /**
     * The translated string is filled with the name before HTML parsing. Any failure is logged and
     * leaves the text view unchanged.
     */
    public void setupWithReplyingTo(final TextView textView, String name) {
        try {
            /* Extracting the string from the translation manager. */
            String replyingToString = TranslationManager.getString(textView.getContext(), R.string.T_DISCUSSION_REPLYING_TO);
			/* Formatting the string with the name. */
            String formattedString = String.format(replyingToString, name);
			/* Setting it on the text view. */
            textView.setText(Html.fromHtml(formattedString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 0 is used for both launches. The caller tells the cases apart only by the
     * returned post.
     */
    public static void launchForPost(Activity forumActivity, Post post) {
        Intent startIntent = new Intent(forumActivity, CreatePostActivity.class);
        startIntent.putExtra(POST_ID, post.getId());
        forumActivity.startActivityForResult(startIntent, 0);
    }

    public static void launchForForum(Activity forumActivity, Forum forum) {
        Intent startIntent = new Intent(forumActivity, CreatePostActivity.class);
        startIntent.putExtra("FORUM_ID", forum.getForumTaskId());
        forumActivity.startActivityForResult(startIntent, 0);
    }

    public void colourForParticipant(final CircleImageView avatarIcon, final FrameLayout header) {
        /* Retrieve the colour of a participant. */
        int participantColour = BaseStyler.getColor(this, R.string.STYLE_PARTICIPANT, R.color.C_PARTICIPANT);
        /* Retrieving the drawable. */
        GradientDrawable gradientBox = (GradientDrawable)getResources().getDrawable(R.drawable.post_header_bar).mutate();
        /* Assign the colour to the drawable. */
        gradientBox.setColor(participantColour);
        /* Set the drawable back as the header backgrounds. */
        ViewUtils.setViewBackground(header, gradientBox);

        /* Setting the participant colour on the avatar. */
        avatarIcon.setBorderColor(participantColour);
    }

    public void colourForResearcher(final CircleImageView avatarIcon, final FrameLayout header) {
        /* Retrieve the colour of a researcher. */
        int researcherColour = BaseStyler.getColor(this, R.string.STYLE_RESEARCHER, R.color.C_RESEARCHER);
        /* Retrieving the drawable. */
        GradientDrawable gradientBox = (GradientDrawable)getResources().getDrawable(R.drawable.post_header_bar).mutate();
        /* Assign the colour to the drawable. */
        gradientBox.setColor(researcherColour);
        /* Set the drawable back as the header backgrounds. */
        ViewUtils.setViewBackground(header,gradientBox);

        /* Setting the researcher colour on the avatar. */
        avatarIcon.setBorderColor(researcherColour);
    }

}
