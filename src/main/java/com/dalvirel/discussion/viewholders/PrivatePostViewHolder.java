/*
 * Binds a post into a private-conversation row. bindView starts an avatar retrieval whose callback
 * fills the round avatar image, delegates text and media to a PostContentViewHolder built on the
 * row's content sub-view, sets a relative time label and colours the avatar border by user type.
 * The Activity passed in is used only as the context for that avatar retrieval.
 */
package com.dalvirel.discussion.viewholders;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvirel.dao.Post;
import com.dalvirel.discussion.AvatarViewer;
import com.dalvirel.discussion.viewcontrollers.RecycleViewCell;
import com.dalvirel.handlers.styling.stylers.BaseStyler;
import com.dalvirel.live.R;
import com.dalvirel.media.FileReferenceRetriever;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

public class PrivatePostViewHolder extends RecycleViewCell<Post> {

    TextView mTimeText;
    RelativeLayout mBubble;
    CircleImageView mAvatarImageView;
    PostContentViewHolder mPostContent;
    Activity mActivity;

    public PrivatePostViewHolder(Activity activity, View itemView) {
        super(itemView);
        mActivity = activity;
        mBubble = (RelativeLayout) itemView.findViewById(R.id.post_bubble);
        mAvatarImageView = (CircleImageView) itemView.findViewById(R.id.imageViewAvatar);
        mPostContent = new PostContentViewHolder(itemView.findViewById(R.id.postContent));
        mTimeText = (TextView) itemView.findViewById(R.id.text_time);

    }

    public void setupTimeSincePost(Post post){
        // getSelected_at is treated as seconds and multiplied by 1000 into milliseconds, e.g.
        // 1500000000 becomes 1500000000000.
        Date timePosted = new Date(post.getSelected_at() * 1000);
        Date nowTime = new Date(System.currentTimeMillis());
        // A minimum resolution of 0 allows spans as small as seconds, and FORMAT_ABBREV_MONTH
        // shortens month names when the post is old enough to show a date.
        mTimeText.setText(DateUtils.getRelativeTimeSpanString(timePosted.getTime(), nowTime.getTime(),0, DateUtils.FORMAT_ABBREV_MONTH));
    }

    public void setupTextContent(String text){
        mPostContent.setupTextContent(text);
    }

    public void setupMediaForPost(Post post){
        mPostContent.setupMediaForPost(post);
    }

    @Override
    public void bindView(Post post) {
        String avatarProductionUrl = post.getUser().getAvatar_image_url();
        FileReferenceRetriever referenceRetriever = new FileReferenceRetriever(new FileReferenceRetriever.FileReadyListener() {
            @Override
            public void onFileReady(String fileURI) {
                // The avatar is assigned only inside this callback, once retrieveFile reports the
                // file URI; the text, media, time and border steps below do not depend on it.
                AvatarViewer avatarViewer = new AvatarViewer(fileURI, mAvatarImageView);
                avatarViewer.assignAvatarToView();
            }
        });
        referenceRetriever.retrieveFile(avatarProductionUrl, mActivity);

        setupTextContent(post.getText());
        setupMediaForPost(post);
        setupTimeSincePost(post);
        styleAvatar(post);
    }


    // TODO - style this in the PostViewDecorator class.
    // have all determinations in one place.

    public int colourForParticipant(){
        return BaseStyler.getColor(itemView.getContext(), R.string.STYLE_PARTICIPANT, R.color.C_PARTICIPANT);
    }

    public int colourForResearcher(){
        return BaseStyler.getColor(itemView.getContext(), R.string.STYLE_RESEARCHER, R.color.C_RESEARCHER);
    }


    public void styleAvatar(Post post){
        int colour;
        // Any user type other than "participant", in any letter case, gets the researcher colour.
        if (post.getUser().getType().equalsIgnoreCase("participant")) {
            colour = colourForParticipant();
        } else {
            colour = colourForResearcher();
        }
        mAvatarImageView.setBorderColor(colour);
    }

}
