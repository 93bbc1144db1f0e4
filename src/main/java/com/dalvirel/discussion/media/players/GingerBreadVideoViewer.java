/*
 * Shows a video poster thumbnail and, on tap, downloads the "mp4" style to an external file and
 * plays it in a dialog. setupThumbnailForUrlImage resolves an authenticated poster URL, loads it
 * with Picasso and only then makes the thumbnail clickable. A thumbnail tap goes through
 * prepareAuthenticatedUrl and downloadFile, and giveResponse opens a dialog with a VideoView on
 * success. The dialog's button cancels the request, closes the dialog and deletes the downloaded
 * file.
 */
package com.dalvirel.discussion.media.players;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.s3services.S3FileURL;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.dao.Media;
import com.dalvirel.handlers.FileSystemHandler;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.squareup.picasso.Picasso;

import java.io.File;

public class GingerBreadVideoViewer implements RunnableService.ResponseListener, View.OnClickListener, DialogInterface.OnClickListener  {

    private Media           mMedia;
    /**
     * Set by each download and read when the video plays and when it is deleted.
     */
    private File            mFile;

    private AlertDialog     mAlertDialog;
    /**
     * Context used for downloads, dialogs, translations and Picasso.
     */
    private Context         mContext;

    public GingerBreadVideoViewer(Context pContext, Media pMedia)  {
        super();
        mMedia = pMedia;
        mContext    = pContext;
    }

    private void downloadFile(Context c, String filePath, RunnableService.ResponseListener pListener) {
        // Every download uses the same "/Forum" folder and "video.mp4" name, so each one
        // overwrites the previous file.
        mFile = FileSystemHandler.getExternalFilePointer(c, "/Forum", "video.mp4");
        CLManager.getDalviRelApi().getFileFromS3(c, mFile, filePath, pListener);
    }

    public void prepareAuthenticatedUrl() {

        String originalUrl = mMedia.getSingleStyle("mp4");

        downloadFile(mContext, originalUrl, this);
    }

    @Override
    public void giveResponse(BaseWebResponse pResponse) {

        // Responses other than success open no dialog.
        if (pResponse instanceof SuccessWebResponse) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            // Show the downloaded video inside the dialog
            VideoView video = new VideoView(mContext);
            video.setVideoPath(mFile.getAbsolutePath());
            video.setMediaController(new MediaController(mContext, true));
            video.requestFocus();
            // VideoView is a SurfaceView, and placing its surface above the window keeps the video
            // visible inside the dialog.
            video.setZOrderOnTop(true);
            video.start();
            builder.setView(video);
            // The button cancels the request, closes the dialog and deletes the file.
            builder.setNeutralButton(TranslationManager.getString(mContext, R.string.T_GLOBAL_OK), this);

            mAlertDialog = builder.create();
            mAlertDialog.show();
        }
    }

    public void setupThumbnailForUrlImage(final ImageView view)   {

        String thumbUrl = mMedia.getSingleStyle("poster-medium");

        // Shown until the authenticated poster URL arrives and Picasso takes over the view.
        view.setImageResource(R.drawable.video_forum);


        S3FileURL authURL = new S3FileURL(thumbUrl, new S3FileURL.AuthenticatedListener() {

            @Override
            public void resultUrl(String Url) {
                Picasso.with(mContext)
                        .load(Url)
                        .placeholder(R.drawable.video_template)
                        .error(R.drawable.video_template)
                        .fit()
                        .centerCrop()
                        .into(view);
                // Taps start a download only once the poster URL has been resolved.
                view.setOnClickListener(GingerBreadVideoViewer.this);
            }
        });

        authURL.run();
    }

    /** Cancels the S3 request, closes the dialog and deletes the downloaded file */
    @Override
    public void onClick(DialogInterface dialog, int which)   {
        CLManager.getDalviRelApi().cancel("S3_AUTH" + mMedia.getFile_name());
        dialog.dismiss();
        mFile.delete();
    }

    @Override
    public void onClick(View view)  {
        // Each tap starts a new download into the same file.
        prepareAuthenticatedUrl();
    }
}
