/*
 * Abstract base for image, audio and video attachments. It keeps a filename and, once
 * setupThumbnailListener is called, the ImageButton that shows the thumbnail. Subclasses decide
 * the thumbnail image and what a click does. processMediaResult turns an activity result into the
 * matching subclass by request code. It hands image codes to ImageIntentController, the audio code
 * to AudioMediaFile, and video codes to VideoIntentController.
 */
package com.dalvirel.mediafiletypes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;

import com.dalvirel.BaseApplication;
import com.dalvirel.discussion.media.CaptureAudioActivity;
import com.dalvirel.media.ImageIntentController;
import com.dalvirel.media.VideoIntentController;
import com.dalvirel.utils.FileUtils;

import java.io.File;

public abstract class BaseMediaFile {

    static public String FILE_TYPE_IMAGE = "image";
    static public String FILE_TYPE_VIDEO = "video";
    static public String FILE_TYPE_AUDIO = "audio";

    /**
     * Either a bare name inside the app media directory or a full path, depending on how the
     * instance was built.
     */
    protected String mFilename;
    protected ImageButton mThumbnailButton;


    public BaseMediaFile(String fileName) {
        mFilename = fileName;
    }

    /**
     * Returns null unless a subclass overrides it; AudioMediaFile does.
     */
    protected Bitmap getThumbnail(Context context) {
        return null;
    }

    /**
     * Resolves mFilename against the app media directory. getFullFilePath and getFilename use
     * mFilename as a path on its own; getFilesize does so only for a full path.
     */
    public File getFile(Context context) {
        return new File(FileUtils.getAppMediaDirectory(context), mFilename);
    }

    public void setupThumbnailListener(final ImageButton thumbnailButton) {

        // Assigned before setThumbnailImage because subclass implementations draw into
        // mThumbnailButton.
        mThumbnailButton = thumbnailButton;
        setThumbnailImage(mThumbnailButton.getContext());

        mThumbnailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onThumbnailClick(v.getContext());
            }
        });
    }


    public String getFullFilePath() {
        return mFilename;
    }

    public String getFilename() {
        File file = new File(mFilename);
        return file.getName();
    }

    /**
     * A plain name is looked up in the app media directory. Lengths above Integer.MAX_VALUE bytes
     * (about 2 GB) wrap when narrowed to int. A missing file gives 0.
     */
    public Integer getFilesize() {
        File file = new File(mFilename);
        if (!file.isAbsolute())
            file = getFile(BaseApplication.sApplicationContext);
        return Long.valueOf(file.length()).intValue();
    }

    public String getFileType() {
        // Everything after the last dot: "clip.mp4" gives "mp4". With no dot, lastIndexOf returns
        // -1, so "clip" gives back the whole name "clip".
        return mFilename.substring(mFilename.lastIndexOf(".") + 1);
    }


    public String getMimeType(Context context) {

        String extension = mFilename.substring(mFilename.lastIndexOf(".") + 1);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Android's MimeTypeMap maps known extensions, such as "mp4" to "video/mp4", and returns
        // null for ones it does not know.
        return mime.getMimeTypeFromExtension(extension);
    }



    protected abstract void onThumbnailClick(final Context context);
    protected abstract void setThumbnailImage(Context context);


    public static BaseMediaFile processMediaResult(Context context, int requestCode, int resultCode, Intent data) {

        BaseMediaFile mediaFile = null;

        // image request codes
        if (requestCode == ImageIntentController.CAMERA_NATIVE_ACTIVITY ||
            requestCode == ImageIntentController.GALLERY_ACTIVITY) {

            ImageIntentController imageController =  new ImageIntentController();
            mediaFile = imageController.onMediaResult(context, requestCode, resultCode, data);
        }
        // audio request code
        else if (requestCode == CaptureAudioActivity.AUDIO_REQUEST) {
            if(data != null) {
                // The recorder passes the audio file's name in the "audio" extra; a null data
                // Intent yields no file.
                mediaFile = new AudioMediaFile(data.getStringExtra("audio"));
            }
        }
        else if (requestCode == VideoIntentController.VIDEO_NATIVE_ACTIVITY || requestCode == VideoIntentController.GALLERY_ACTIVITY) {

            VideoIntentController videoController = new VideoIntentController();
            // Only sets the stored field; onMediaResult does not read the duration limit.
            videoController.setDurationLimit(0);
            mediaFile = videoController.onMediaResult(context, requestCode, resultCode, data);
        }

        return mediaFile;
    }

}
