/*
 * Video chooser whose items are a record-video label and a gallery label, fetched through
 * TranslationManager. Picking an item hands the stored activity to VideoIntentController, which
 * launches either video capture with FORUM_VIDEO_DURATION or the video gallery.
 */
package com.dalvirel.discussion.media;

import android.app.Activity;

import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.media.VideoIntentController;

/**
 * Attach a video to the comment, using the video capture or video picker of the phone
 */
public class VideoAttachmentChooser extends MediaAttachmentChooser {

    private Activity mActivity;
    private VideoIntentController mVideoIntent;

    public VideoAttachmentChooser(Activity activity) {
        mVideoIntent = new VideoIntentController();
        mActivity = activity;
        mTitle = TranslationManager.getString(activity, R.string.T_VIDEO_TITLE);
        // The capture label comes first and the gallery label second, matching the indices the
        // base class uses to pick a hook.
        mItemsKey = new String[]{TranslationManager.getString(activity, R.string.T_QUESTIONNAIRE_TAKEVIDEO),
                TranslationManager.getString(activity, R.string.T_QUESTIONNAIRE_GALLERY)};
    }

    public static final int FORUM_VIDEO_DURATION = 0;

    @Override
    public void onCaptureSelection() {
        mVideoIntent.launchVideoCaptureForActivity(mActivity, FORUM_VIDEO_DURATION);
    }

    @Override
    public void onGallerySelection() {
        mVideoIntent.launchVideoGalleryForActivity(mActivity);
    }
}
