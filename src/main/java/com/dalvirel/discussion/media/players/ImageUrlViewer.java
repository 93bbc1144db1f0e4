/*
 * Shows a medium-size image thumbnail and opens the original image in a dialog when it is tapped.
 * The two constructors read both URLs either from Media style names or from the CMedia's
 * ImageStyles. loadImage checks for a locally cached copy of the original before it requires a
 * network connection, then hands loading to ImageLoadingManager with the dialog's views.
 */
package com.dalvirel.discussion.media.players;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalvirel.BaseApplication;
import com.dalvirel.dao.Media;
import com.dalvirel.discussion.media.ImageLoadingManager;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.models.CMedia;
import com.dalvirel.models.Styles.ImageStyles;
import com.dalvirel.utils.Connectivity;
import com.dalvirel.utils.FileStorageUtil;

import java.io.File;

public class ImageUrlViewer implements View.OnClickListener {

    private Context mContext;
    private String  originalUrl;
    private String  thumbUrl;

    public ImageUrlViewer(Context pContext, Media pMedia)   {
        mContext = pContext;
        // The "original" style is opened full size and the "medium" style is used for the
        // thumbnail.
        originalUrl = pMedia.getSingleStyle("original");
        thumbUrl = pMedia.getSingleStyle("medium");
    }

    public ImageUrlViewer(Context pContext, CMedia pMedia)   {
        mContext = pContext;
        // CMedia styles must be ImageStyles here, or the cast throws ClassCastException.
        ImageStyles styles = (ImageStyles) pMedia.getStyles();
        originalUrl = styles.getOriginal();
        thumbUrl = styles.getMedium();
    }

    public void setupImageFromUrl(ImageView aView, FrameLayout progressBarView) {
        MediaThumbLoader.loadImageThumb(thumbUrl, aView, progressBarView);
        aView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        loadImage();
    }

    public void loadImage() {
        FileStorageUtil fileStorageUtil = new FileStorageUtil();
        // The cache path is derived from the original URL; the file may not exist yet.
        File file = new File(fileStorageUtil.getLocalCachedFile(originalUrl, BaseApplication.sApplicationContext));

        // A cached original opens even without a fast connection, and the connection dialog
        // appears only when the image is neither cached nor reachable at 3G or above.
        if (!Connectivity.is3GAndAbove(mContext) && !file.exists()) {
            Connectivity.showConnectionDialog(mContext);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            // Show the full-size image inside the dialog
            builder.setView(R.layout.attached_media_full_image_view);
            // With a null listener the button just dismisses the dialog.
            builder.setNeutralButton(TranslationManager.getString(mContext, R.string.T_GLOBAL_OK), null);

            AlertDialog dialog = builder.create();
            // The dialog is shown before its views are looked up, because a layout given by
            // resource id is only inflated once the dialog is created.
            dialog.show();

            FrameLayout loadingMedia = (FrameLayout) dialog.findViewById(R.id.loading_media_view);
            final ImageView img = (ImageView) dialog.findViewById(R.id.fullAtttachedMediaImageView);

            //Loading the image corresponds to the originalUrl link
            ImageLoadingManager.Builder loader = new ImageLoadingManager.Builder();
            loader.setErrorTemplateDrawable(R.drawable.camera_template_error);
            loader.setPlaceholderDrawable(R.drawable.camera_template);
            loader.setProductionUrl(originalUrl);
            loader.setPreviewImageView(img);
            loader.setProgressView(loadingMedia);

            ImageLoadingManager imageManager = loader.create();
            imageManager.prepareImageLayout();
        }
    }
}
