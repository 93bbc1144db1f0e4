/*
 * Binds a post into a threaded discussion row. bindView indents the row by reply depth, starts the
 * avatar retrieval with the application context, sets nickname, text, media and relative time,
 * then tints the header bar, header corner and avatar border with the participant or researcher
 * colour. Finally each PostViewDecorator added through addPostComponent binds its own part of the
 * row, in the order the decorators were added.
 */
package com.dalvirel.discussion.viewholders;

import android.graphics.drawable.GradientDrawable;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvirel.BaseApplication;
import com.dalvirel.dao.Post;
import com.dalvirel.discussion.AvatarViewer;
import com.dalvirel.discussion.viewcontrollers.RecycleViewCell;
import com.dalvirel.discussion.viewholders.postcomponents.PostViewDecorator;
import com.dalvirel.handlers.styling.stylers.BaseStyler;
import com.dalvirel.live.R;
import com.dalvirel.media.FileReferenceRetriever;
import com.dalvirel.utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

/**
 * View Holder which is responsible for setting up the view of a Post object
 */
public class ThreadedPostViewHolder extends RecycleViewCell<Post> {

    public PostContentViewHolder mPostContent;
    public CircleImageView mAvatarImageView;
    public TextView mUserNicknameTextView;
    public TextView mTimeSincePost;
    private FrameLayout mHeaderBar;
    private FrameLayout mHeaderCorner;
    /**
     * Left margins in pixels as passed to setMargins: 10 for top-level posts and direct replies to
     * the top parent, 30 for anything deeper.
     */
    private int PADDING_ONE_DEEP = 10;
    private int PADDING_TWO_DEEP = 30;

    private ArrayList<PostViewDecorator> mPostViewDecorators =
            new ArrayList<PostViewDecorator>();

    public ThreadedPostViewHolder(View itemView) {
        super(itemView);
        mAvatarImageView = (CircleImageView) itemView.findViewById(R.id.imageViewAvatar);
        mUserNicknameTextView = (TextView) itemView.findViewById(R.id.textViewPostAuthor);
        mPostContent = new PostContentViewHolder(itemView.findViewById(R.id.postContent));
        mHeaderBar = (FrameLayout) itemView.findViewById(R.id.postHeaderBar);
        mHeaderCorner = (FrameLayout) itemView.findViewById(R.id.postHeaderCorner);
        mTimeSincePost = (TextView) itemView.findViewById(R.id.timeSincePostText);
    }



    public void addPostComponent(PostViewDecorator component){
        // The component looks up its views in this row before being stored, so it already holds
        // them when bindView later calls bindComponent.
        component.assignFromView(itemView);
        mPostViewDecorators.add(component);
    }



    @Override
    public void bindView(Post post) {

        // indent replies that are deeper than the top parent
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();

        // Only two indent levels exist. Example: a top-level post and a reply to it both get left
        // margin 10, while a reply to that reply gets 30; top margin is 5 in every case.
        if (post.isTopLevel() || post.isReplyingToTopParent()) {
            params.setMargins(PADDING_ONE_DEEP, 5, 0, 0);
        } else {
            params.setMargins(PADDING_TWO_DEEP, 5, 0, 0);
        }

        // Reassigning the params makes the changed margins apply, since the same holder is reused
        // for rows of different depth.
        itemView.setLayoutParams(params);

        String avatarProductionUrl = post.getUser().getAvatar_image_url();
        FileReferenceRetriever referenceRetriever = new FileReferenceRetriever(new FileReferenceRetriever.FileReadyListener() {
            @Override
            public void onFileReady(String fileURI) {
                AvatarViewer avatarViewer = new AvatarViewer(fileURI, mAvatarImageView);
                avatarViewer.assignAvatarToView();
            }
        });
        // Unlike the private row, the retrieval uses the application context, so this holder needs
        // no Activity.
        referenceRetriever.retrieveFile(avatarProductionUrl, BaseApplication.sApplicationContext);
        mUserNicknameTextView.setText(post.getUser().getNickname());
        setupTextContent(post.getText());
        setupMediaForPost(post);
        setupTimeSincePost(post);

        // TODO - use the supported policies for colour selection here.
        if (post.getUser().getType().equalsIgnoreCase("participant")){
            // These calls both look up the colour and apply it through setPostColours; there is no
            // return value to use.
            colourForParticipant();
        } else {
            colourForResearcher();
        }

        // Decorators run after all built-in setup, so each sees the row already filled for this
        // post.
        for (PostViewDecorator component : mPostViewDecorators){
            component.bindComponent(post);
        }

    }


    public void setupTimeSincePost(Post post){
        // Seconds are converted to milliseconds, and the label is formatted with the same
        // resolution and flags as the private post row.
        Date timePosted = new Date(post.getSelected_at() * 1000);
        Date nowTime = new Date(System.currentTimeMillis());
        mTimeSincePost.setText(DateUtils.getRelativeTimeSpanString(timePosted.getTime(), nowTime.getTime(),0, DateUtils.FORMAT_ABBREV_MONTH));
    }

    public void setupTextContent(String text){
        mPostContent.setupTextContent(text);
    }

    public void setupMediaForPost(Post post){
        mPostContent.setupMediaForPost(post);
    }

    // TODO - style this in the PostViewDecorator class.
    // have all determinations in one place.

    public void colourForParticipant(){
        int colour = BaseStyler.getColor(itemView.getContext(), R.string.STYLE_PARTICIPANT, R.color.C_PARTICIPANT);
        setPostColours(colour);
    }

    public void colourForResearcher(){
        int colour = BaseStyler.getColor(itemView.getContext(), R.string.STYLE_RESEARCHER, R.color.C_RESEARCHER);
        setPostColours(colour);
    }

    public void setPostColours(int colour){

        // mutate gives this row its own drawable state, so setColor does not tint the header of
        // every other row loaded from the same resource.
        GradientDrawable normalDrawable = (GradientDrawable) itemView.getContext().getResources().getDrawable(R.drawable.post_header_bar).mutate();
        normalDrawable.setColor(colour);
        ViewUtils.setViewBackground(mHeaderBar,normalDrawable);
        // The corner drawable is mutated for the same reason before taking the same colour as the
        // bar.
        GradientDrawable cornerDrawable = (GradientDrawable) mHeaderCorner.getContext().getResources().getDrawable(R.drawable.post_header_corner).mutate();
        cornerDrawable.setColor(colour);
        ViewUtils.setViewBackground(mHeaderCorner,cornerDrawable);
        // The avatar border uses the same colour, keeping header and avatar matched.
        mAvatarImageView.setBorderColor(colour);
    }
}
