/*
 * Makes a BaseMediaFile a video: the inherited file type is prefixed with "video/", the thumbnail
 * is a frame grabbed from the file, and a tap shows a VideoStimuli player inside an alert dialog.
 */
package com.dalvirel.mediafiletypes;

import android.app.AlertDialog;
import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.stimuli.VideoStimuli;

import java.io.File;

/**
 * Videos show a still frame as their thumbnail and play in a dialog on tap.
 */
public class VideoMediaFile extends BaseMediaFile {

    public VideoMediaFile(String fileName) {
        super(fileName);
    }

    @Override
    public String getFileType() {
        // The inherited type becomes the subtype; for example, a value of "mp4" gives "video/mp4".
        return "video/" + super.getFileType();
    }

    @Override
    protected void onThumbnailClick(Context context) {
        VideoStimuli player = new VideoStimuli(context, getFile(context).getAbsolutePath());

        // The Done button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setView(player.getView())
                .setNeutralButton(TranslationManager.getString(context, R.string.T_GLOBAL_DONE), null)
                .create()
                .show();
    }

    @Override
    protected void setThumbnailImage(Context context) {
        File file = getFile(context);

        // A missing file leaves the button's current image in place.
        if (file.exists()) {
            // MINI_KIND asks the platform for its mid-size frame rather than the small square
            // MICRO_KIND.
            mThumbnailButton.setImageBitmap(ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND));
        }
    }
}
