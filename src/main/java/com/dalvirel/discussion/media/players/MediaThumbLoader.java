package com.dalvirel.discussion.media.players;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvirel.discussion.media.ImageLoadingManager;
import com.dalvirel.live.R;

/**
 * Static helpers that configure ImageLoadingManager for thumbnails; each call builds its own
 * loader.
 */
public class MediaThumbLoader {

    public static void loadImageThumb(String url, ImageView view, FrameLayout loadingProgressView) {
        ImageLoadingManager.Builder l_oFeed = new ImageLoadingManager.Builder();

        l_oFeed.setPreviewImageView(view);
        l_oFeed.setProgressView(loadingProgressView);
        l_oFeed.setProductionUrl(url);
        l_oFeed.setPlaceholderDrawable(R.drawable.camera_template);
        l_oFeed.setErrorTemplateDrawable(R.drawable.camera_template_error);

        ImageLoadingManager loadImage = l_oFeed.create();

        loadImage.prepareImageLayout();
    }

    /**
     * Like loadImageThumb, but uses video template drawables and also hands over contentView and
     * playButton to the loader.
     */
    public static void loadVideoThumb(String url, ImageView view, FrameLayout loadingProgressView,
                                      View contentView, ImageView playButton) {
        ImageLoadingManager.Builder l_oFeed = new ImageLoadingManager.Builder();

        l_oFeed.setPreviewImageView(view);
        l_oFeed.setMediaLayoutView(contentView);
        l_oFeed.setProgressView(loadingProgressView);
        l_oFeed.setProductionUrl(url);
        l_oFeed.setPlaceholderDrawable(R.drawable.video_template);
        l_oFeed.setErrorTemplateDrawable(R.drawable.video_template_error);
        l_oFeed.setPlayButton(playButton);

        ImageLoadingManager loadImage = l_oFeed.create();

        loadImage.prepareImageLayout();
    }
}
