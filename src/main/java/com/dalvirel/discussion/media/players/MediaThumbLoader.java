/*
 * Two static helpers set up an ImageLoadingManager for one thumbnail and start loading it right
 * away. Image thumbnails use camera drawables for placeholder and error. Video thumbnails use
 * video drawables and also pass the content layout and a play button. Neither helper keeps the
 * manager it creates.
 */
package com.dalvirel.discussion.media.players;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvirel.discussion.media.ImageLoadingManager;
import com.dalvirel.live.R;

public class MediaThumbLoader {

    /**
     * The image view shows the camera placeholder while loading and the error drawable on failure,
     * with the frame as progress view.
     */
    public static void loadImageThumb(String url, ImageView view, FrameLayout loadingProgressView) {
        ImageLoadingManager.Builder loader = new ImageLoadingManager.Builder();

        loader.setPreviewImageView(view);
        loader.setProgressView(loadingProgressView);
        loader.setProductionUrl(url);
        loader.setPlaceholderDrawable(R.drawable.camera_template);
        loader.setErrorTemplateDrawable(R.drawable.camera_template_error);

        ImageLoadingManager imageManager = loader.create();

        imageManager.prepareImageLayout();
    }

    /**
     * contentView is set as the media layout and playButton is handed to the manager along with
     * the video placeholder and error drawables.
     */
    public static void loadVideoThumb(String url, ImageView view, FrameLayout loadingProgressView,
                                      View contentView, ImageView playButton) {
        ImageLoadingManager.Builder loader = new ImageLoadingManager.Builder();

        loader.setPreviewImageView(view);
        loader.setMediaLayoutView(contentView);
        loader.setProgressView(loadingProgressView);
        loader.setProductionUrl(url);
        loader.setPlaceholderDrawable(R.drawable.video_template);
        loader.setErrorTemplateDrawable(R.drawable.video_template_error);
        loader.setPlayButton(playButton);

        ImageLoadingManager imageManager = loader.create();

        imageManager.prepareImageLayout();
    }
}
