/*
 * Gathers a message row's views through a Builder. The creator makes a Builder from the row view
 * and view type, sets whichever views that type's layout has, then calls build. The holder copies
 * them once and exposes them through getters. Any view never set stays null, so code using a
 * getter must expect null for view types that lack that view.
 */
package com.dalvirel.adapters.ViewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvirel.customviews.CLTextView;
import com.dalvirel.customviews.CLViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The views of one probe message row; which media views are present depends on the view type.
 */
public class MessageViewHolder extends CLViewHolder {

    private CLTextView messageTextView;
    private CircleImageView avatarImageView;
    private View mediaPreview;
    private ViewGroup mediaContainer;
    private FrameLayout contentLoadingView;
    private View mediaLayout;

    /**
     * Private, so a holder can only come from Builder.build().
     */
    private MessageViewHolder(Builder builder) {
        // The view type goes to CLViewHolder along with the row view.
        super(builder.view, builder.viewType);
        messageTextView = builder.text;
        avatarImageView = builder.avatar;
        mediaPreview = builder.mediaPreview;
        mediaContainer = builder.mediaContainer;
        // The builder's progressBar becomes contentLoadingView here.
        contentLoadingView = builder.progressBar;
        mediaLayout = builder.mediaLayout;
    }

    public CLTextView getMessageTextView() {
        return messageTextView;
    }

    public CircleImageView getAvatarImageView() {
        return avatarImageView;
    }

    public View getMediaPreview() {
        return mediaPreview;
    }

    public ViewGroup getMediaContainer() {
        return mediaContainer;
    }

    public FrameLayout getContentLoadingView() {
        return contentLoadingView;
    }

    public View getMediaLayout() {
        return mediaLayout;
    }

    /**
     * Mutable collector of views; its setters return void, so calls cannot be chained.
     */
    public static class Builder {

        private View view;
        private int viewType;
        private CLTextView text;
        private CircleImageView avatar;
        private View mediaPreview;
        private ViewGroup mediaContainer;
        private FrameLayout progressBar;
        private View mediaLayout;

        public Builder(View view, int viewType) {
            this.view = view;
            this.viewType = viewType;
        }

        public void setText(CLTextView text) {
            this.text = text;
        }

        public void setAvatar(CircleImageView avatar) {
            this.avatar = avatar;
        }

        public void setMediaPreview(View mediaPreview) {
            this.mediaPreview = mediaPreview;
        }

        public void setMediaContainer(ViewGroup mediaContainer) {
            this.mediaContainer = mediaContainer;
        }

        public void setProgressBar(FrameLayout progressBar) {
            this.progressBar = progressBar;
        }

        public void setMediaLayout(View mediaLayout) {
            this.mediaLayout = mediaLayout;
        }

        /**
         * Copies the current values, so later setter calls do not change a holder that is already
         * built.
         */
        public MessageViewHolder build() {
            return new MessageViewHolder(this);
        }
    }
}
