/*
 * Represents an audio attachment. Its thumbnail is always the media_audio drawable, and its file
 * type is the extension prefixed with "audio/". Tapping the thumbnail creates a CLAudioPlayer for
 * the file on the first tap, then reuses it and starts it whenever it is not already playing.
 */
package com.dalvirel.mediafiletypes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvirel.live.R;
import com.dalvirel.question.mediacapture.CLAudioPlayer;
import com.dalvirel.utils.FileUtils;

import java.io.File;

public class AudioMediaFile extends BaseMediaFile {

    /**
     * Created on the first thumbnail click and kept for later clicks, so repeated taps do not open
     * the file again.
     */
    protected CLAudioPlayer mAudioPlayer;


    public AudioMediaFile(String fileName) {
        super(fileName);
    }

    // Overrides

    @Override
    protected Bitmap getThumbnail(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.media_audio);
    }

    @Override
    public String getFileType() {
        return "audio/" + super.getFileType();
    }

    @Override
    protected void onThumbnailClick(Context context) {

        try {
            if(mAudioPlayer == null) {
                // mFilename is resolved inside the app media directory rather than used as a path
                // on its own.
                File mediaLocation = new File(FileUtils.getAppMediaDirectory(context), mFilename);
                String audioFileName = mediaLocation.getAbsolutePath();

                mAudioPlayer = new CLAudioPlayer(audioFileName, false);
                mAudioPlayer.initialise();
            }

            // A tap while playing does nothing, so playback is never restarted mid-way.
            if (!mAudioPlayer.isPlaying()) {
                mAudioPlayer.start();
            }
        }
        catch (Exception e) {
            // Any failure in creating, initialising or starting the player is printed and the
            // click is ignored.
            e.printStackTrace();
        }
    }

    protected void setThumbnailImage(Context context) {
        mThumbnailButton.setImageBitmap(getThumbnail(context));
    }

}
