/*
 * Shows a video attachment: a thumbnail is wired so that a tap opens a dialog that plays the
 * media's mp4 rendition. Both constructors copy the mp4 URL, file name and medium poster URL from
 * the media styles into fields that the rest of the class reads. displayFullVideoView creates the
 * dialog and starts a file retrieval. The retrieval callback and any cached local copy both feed
 * updateVideo, which switches the dialog between its loading, playing and error views.
 */
package com.dalvirel.discussion.media.players;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalvirel.BaseApplication;
import com.dalvirel.dao.Media;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.media.FileReferenceRetriever;
import com.dalvirel.models.CMedia;
import com.dalvirel.models.Styles.VideoStyles;
import com.dalvirel.utils.Connectivity;
import com.dalvirel.utils.FileStorageUtil;

import java.io.File;

public class VideoUrlViewer implements View.OnClickListener, DialogInterface.OnClickListener {
    private Context mContext;

    private String mOriginalUrl;
    private String fileName;
    private String thumbnailUrl;

    /**
     * Created by showVideoDialogBox; every view lookup below goes through it, so those methods
     * need the dialog to exist first.
     */
    private AlertDialog mAlertDialog;
    private Media mMedia;

    public VideoUrlViewer(Context context, Media media) {
        mMedia = media;
        this.mContext = context;
        this.mOriginalUrl = mMedia.getSingleStyle("mp4");
        fileName = mMedia.getFile_name();
        thumbnailUrl = mMedia.getSingleStyle("poster-medium");
    }

    public VideoUrlViewer(Context context, CMedia media) {
        this.mContext = context;

        VideoStyles videoStyles = (VideoStyles) media.getStyles();

        this.mOriginalUrl = videoStyles.getMp4();
        fileName = media.getFile_name();
        thumbnailUrl = videoStyles.getPoster_medium();

    }

    public void displayFullVideoView() {
        FileStorageUtil downloader = new FileStorageUtil();
        // The cache path is derived from the remote URL, so this File exists only if that URL was
        // stored locally before.
        File cachedFile = new File(downloader.getLocalCachedFile(mOriginalUrl, BaseApplication.sApplicationContext));

        // Playback goes ahead on a 3G-or-better connection or when a cached copy exists; in any
        // other case the connection dialog is shown instead.
        if (Connectivity.is3GAndAbove(mContext) || cachedFile.exists()) {
            FileReferenceRetriever referenceRetriever = new FileReferenceRetriever(new FileReferenceRetriever.FileReadyListener() {
                @Override
                public void onFileReady(String fileURI) {
                    updateVideo(fileURI);
                }
            });

            // The dialog is shown before retrieval starts because onFileReady calls updateVideo,
            // which finds its views inside mAlertDialog.
            showVideoDialogBox();

            referenceRetriever.retrieveFile(mOriginalUrl, mContext);

            // A non-empty cached file plays at once; otherwise the loading view shows until the
            // retriever calls back with a URI.
            if (cachedFile != null && cachedFile.exists() && cachedFile.length() > 0) {
                updateVideo(cachedFile.toURI().toString());
            } else {
                showLoadingState();
            }


        } else {
            Connectivity.showConnectionDialog(mContext);
        }


    }

    private void showLoadingState() {
        VideoView videoView = (VideoView) mAlertDialog.findViewById(R.id.fullVideoView);
        FrameLayout loadingMediaView = (FrameLayout) mAlertDialog.findViewById(R.id.loading_media_view);

        videoView.setVisibility(View.GONE);
        loadingMediaView.setVisibility(View.VISIBLE);
    }


    private void showVideoDialogBox() {


        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(R.layout.attached_media_full_video_view);
        builder.setNeutralButton(TranslationManager.getString(mContext, R.string.T_GLOBAL_OK), this);
        mAlertDialog = builder.create();
        mAlertDialog.show();

    }

    /**
     * A null or empty URL switches to the error view; otherwise the loading view is hidden and the
     * video starts with a media controller attached.
     */
    private void updateVideo(String mediaURL) {


        if (mediaURL != null && !mediaURL.isEmpty()) {
            final VideoView video = (VideoView) mAlertDialog.findViewById(R.id.fullVideoView);
            FrameLayout loadingMediaView = (FrameLayout) mAlertDialog.findViewById(R.id.loading_media_view);

            loadingMediaView.setVisibility(View.GONE);
            video.setVisibility(View.VISIBLE);
            if (mediaURL != null && !mediaURL.isEmpty()) {
                video.setVideoURI(Uri.parse(mediaURL));
            }
            video.setMediaController(new MediaController(mContext, true));
            video.requestFocus();

            // Places the VideoView's surface above its window so the video is drawn over the
            // dialog.
            video.setZOrderOnTop(true);
            video.start();
        } else {
            showErrorView();
        }

    }

    public void showErrorView() {
        FrameLayout loadingMediaView = (FrameLayout) mAlertDialog.findViewById(R.id.loading_media_view);
        VideoView video = (VideoView) mAlertDialog.findViewById(R.id.fullVideoView);

        video.setVisibility(View.GONE);
        loadingMediaView.setVisibility(View.GONE);
        mAlertDialog.findViewById(R.id.errorView).setVisibility(View.VISIBLE);
    }

    /**
     * The play button is looked up inside mediaPlayButton, and the thumbnail itself becomes the
     * tap target that opens the full video dialog.
     */
    public void setupThumbnailForUrlImage(ImageView mediaThumbnail, FrameLayout progressBarView, View mediaPlayButton) {
        ImageView playButton = (ImageView) mediaPlayButton.findViewById(R.id.media_play_button);
        MediaThumbLoader.loadVideoThumb(thumbnailUrl, mediaThumbnail, progressBarView, mediaPlayButton, playButton);
        mediaThumbnail.setOnClickListener(this);
    }

    /**
     * Handles the dialog's OK button: it asks the API to cancel the request keyed by "S3_AUTH"
     * plus the file name, then closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        CLManager.getDalviRelApi().cancel("S3_AUTH" + fileName);
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        displayFullVideoView();
    }
}
