package com.dalvirel.discussion.media.players;

import android.widget.ImageButton;

import com.dalvirel.mediafiletypes.ImageMediaFile;

/**
 * An image attached to a post that is not uploaded yet, shown from the app's media directory.
 */
public class ImageLocalFileViewer {

    private ImageMediaFile mMediaFile;

    public ImageLocalFileViewer(String fileLocation) {
        mMediaFile = new ImageMediaFile(fileLocation);
    }

    /**
     * Shows the thumbnail on the button; a tap opens the image.
     */
    public void setupButtonForImage(ImageButton button) {
        mMediaFile.setupThumbnailListener(button);
    }
}
