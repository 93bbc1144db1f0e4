package com.dalvirel.discussion.media.players;

import android.widget.ImageButton;

import com.dalvirel.mediafiletypes.VideoMediaFile;

/**
 * A video attached to a post that is not uploaded yet, shown from the app's media directory.
 */
public class VideoLocalFileViewer {

    private VideoMediaFile mMediaFile;

    public VideoLocalFileViewer(String fileLocation) {
        mMediaFile = new VideoMediaFile(fileLocation);
    }

    /**
     * Shows the video's thumbnail on the button; a tap plays the video.
     */
    public void setupButtonForImage(ImageButton button) {
        mMediaFile.setupThumbnailListener(button);
    }
}
