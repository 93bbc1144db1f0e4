/*
 * Builds intents that pick a video from any app offering video content or record one with the
 * camera app, launched from an Activity or a support Fragment under GALLERY_ACTIVITY or
 * VIDEO_NATIVE_ACTIVITY. onMediaResult then switches on that request code. A recorded video is
 * copied into a private media file, and the user is then asked whether to keep the original. A
 * picked video is validated and streamed into a private file. On success it returns a
 * VideoMediaFile for the copy's path. Either way it shows a toast, so the Context passed in must
 * be an Activity.
 */
package com.dalvirel.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.dalvirel.handlers.FileSystemHandler;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.mediafiletypes.BaseMediaFile;
import com.dalvirel.mediafiletypes.VideoMediaFile;
import com.dalvirel.utils.MediaUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class VideoIntentController extends BaseMediaIntentController {

    /**
     * In seconds; getVideoCaptureIntent overwrites it with its argument before putting it into the
     * capture intent.
     */
    int mDurationLimit = 30; // 30 seconds

    /**
     * onMediaResult tells picked from recorded results only by these two values.
     */
    public final static int GALLERY_ACTIVITY = 0;
    public final static int VIDEO_NATIVE_ACTIVITY = 1;

    public void setDurationLimit(int durationLimit) {
        mDurationLimit = durationLimit;
    }

    private Intent getVideoGalleryIntent() {
        Intent goToGallery = new Intent();
        goToGallery.setType("video/*");
        goToGallery.setAction(Intent.ACTION_GET_CONTENT);

        return Intent.createChooser(goToGallery, null);
    }

    public void launchVideoGalleryForActivity(Activity activity) {
        activity.startActivityForResult(getVideoGalleryIntent(), GALLERY_ACTIVITY);
    }

    public void launchVideoGalleryForFragment(Fragment fragment) {
        fragment.startActivityForResult(getVideoGalleryIntent(), GALLERY_ACTIVITY);
    }

    private Intent getVideoCaptureIntent(int durationLimit) {
        // Stored in the field so the limit used for the latest launch is kept on the controller.
        mDurationLimit = durationLimit;
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, mDurationLimit);
        // In MediaStore, EXTRA_VIDEO_QUALITY 1 asks for high quality and 0 for low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        return intent;
    }


    public void launchVideoCaptureForFragment(Fragment fragment, int durationLimit) {
        fragment.startActivityForResult(getVideoCaptureIntent(durationLimit), VIDEO_NATIVE_ACTIVITY);
    }

    public void launchVideoCaptureForActivity(Activity activity, int durationLimit) {

        activity.startActivityForResult(getVideoCaptureIntent(durationLimit), VIDEO_NATIVE_ACTIVITY);

    }

    @Override
    public BaseMediaFile onMediaResult(final Context context, int requestCode, int resultCode, Intent data) {

        // Stays null when the user cancelled, or when isMediaValid rejects the path, so callers
        // must null-check.
        BaseMediaFile mediaFile = null;
        /* if the canceled the activity */
        if (resultCode == Activity.RESULT_CANCELED) {
            // Nothing to do

        } else {  /* If it was OK */
            // Remains null for an unknown request code or when no copy was made, which makes
            // isMediaValid below decide the failure toast.
            String fileCreated = null;
            File file = null;
            Uri videoUri;

            switch (requestCode) {

                /* If captured: copy the video to our directory first */
                case VIDEO_NATIVE_ACTIVITY:

                    // Any result other than RESULT_CANCELED is expected to carry a data Intent.
                    videoUri = data.getData();

                    if (videoUri != null) {

                        // Content URIs are turned into a filesystem path through MediaUtils, and
                        // file URIs use their path directly. For any other scheme file stays null.
                        if (videoUri.getScheme().equals("content")) {
                            file = createFileFromURI(context, videoUri);
                        } else if (videoUri.getScheme().equals("file")) {
                            file = new File(videoUri.getPath());
                        }

                        // The copy must come before askForSavingFileToGallery, whose callback may
                        // delete the original file.
                        File temporaryFile = createATemporaryFileFromOriginal(file, context);
                        if (temporaryFile != null) {
                            fileCreated = temporaryFile.getAbsolutePath();
                            createMediaFile(fileCreated);

                            askForSavingFileToGallery(context, file);
                        }
                    }

                    break;

                /* copy the video picked from the Gallery to local storage */
                case GALLERY_ACTIVITY:

                    videoUri = data.getData();

                    // Only a URI that passes isValidVideoFile is copied; otherwise fileCreated
                    // stays null.
                    if (isValidVideoFile(context, videoUri)) {
                        /* content URIs are read through the content resolver */
                        if (videoUri.getScheme().equals("content")) {

                            // Content URIs take their extension from the provider's display name.
                            // Others must carry one in their last path segment.
                            fileCreated = copyRemoteFileToLocalStorage(context, fileCreated, videoUri);
                        } else {

                            fileCreated = copyFileToLocalStorage(context, fileCreated, videoUri);

                        }
                    }

                    break;

            }

            /* If it has gone alright and the media is valid */
            String outputMessage;
            // A single check chooses both the returned object and which translated message the
            // toast shows.
            if (isMediaValid(fileCreated)) {
                mediaFile = new VideoMediaFile(fileCreated);
                outputMessage = TranslationManager.getString(context, R.string.T_MEDIA_ATTACHED);
            } else {
                outputMessage = TranslationManager.getString(context, R.string.T_MEDIA_FAILED);
            }

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted through runOnUiThread on the context cast to Activity, so the toast
                    // is shown on the UI thread whichever thread delivered the result.
                    Toast.makeText(context, outputMessage, Toast.LENGTH_LONG).show();
                }
            });
        }

        return mediaFile;
    }


    private File createFileFromURI(Context context, Uri videoUriFromGallery) {
        String videoPathFromGallery = MediaUtils.getRealPathFromURI(context, videoUriFromGallery);
        return new File(videoPathFromGallery);
    }


    private File createATemporaryFileFromOriginal(File originalFile, Context context) {

        File temporaryVideo = null;

        // The extension of the original names the private copy. When MediaUtils finds none,
        // nothing is copied and null is returned, so onMediaResult attaches nothing.
        String mediaExtension = MediaUtils.getExtensionForPath(originalFile.getAbsolutePath());

        if (mediaExtension != null) {

            temporaryVideo = MediaUtils.createPrivateMediaFile(context, mediaExtension);
            FileSystemHandler.copyDirectory(originalFile, temporaryVideo);
        }

        return temporaryVideo;

    }


    // HELPERS


    private boolean isValidVideoFile(Context context, Uri theUri) {
        // Starts true, but every branch below assigns a result. File URIs must name an existing
        // regular file. Content URIs above API level 9 must report METADATA_KEY_HAS_VIDEO as
        // "yes"; older ones only need a dot in the last path segment. Any other scheme is
        // rejected.
        boolean isValid = true;
        String scheme = theUri.getScheme();

        if (scheme.equals("file")) {
            File file = new File(theUri.getPath());
            isValid = file.isFile();
        } else if (scheme.equals("content")) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(context, theUri);
                String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                isValid = (hasVideo != null && hasVideo.contentEquals("yes"));
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Check for an extension
                isValid = theUri.getLastPathSegment().contains(".");
            }
        } else {
            isValid = false;
        }

        return isValid;
    }

    private void askForSavingFileToGallery(final Context context, final File mediaFile) {

        // MediaUtils asks the user for a storage type and calls back with the choice.
        MediaUtils.requestStorageType(context, new MediaUtils.StorageInterface() {

            @Override
            public void storageTypeSelected(MediaUtils.Storage storageType) {

                if (!MediaUtils.needsToBeSavedToGallery(storageType)) {
                    if (mediaFile.exists()) {
                        // When the choice does not need the gallery, the original recording is
                        // deleted, since the private copy already exists. Rescanning its path lets
                        // the media store catch up with the removal.
                        mediaFile.delete();
                        MediaUtils.scanForMediaFile(context, mediaFile.getAbsolutePath());
                    }
                }
            }
        });
    }

    /**
     * Copies given InputStream to a new private media file
     * @return The absolute path of the new file
     */
    @NonNull
    private String copyStreamToFile(Context context, String loadedFileName, InputStream in) {
        // For example, the display name "holiday.mp4" gives the new private file that name's
        // extension, and the stream is copied into it.
        String extension = MediaUtils.getExtensionForPath(loadedFileName);
        File copyFile = MediaUtils.createPrivateMediaFile(context, extension);
        FileSystemHandler.copyStreamToFile(in, copyFile);
        return copyFile.getAbsolutePath();
    }

    /**
     * Copies the content URI's file to the local storage
     * @return The path of the copy, or fileCreated if nothing was copied
     */
    private String copyRemoteFileToLocalStorage(Context context, String fileCreated, Uri theUri) {
        // Without a display name there is nothing to derive an extension from. fileCreated is then
        // returned exactly as passed in, which is null from onMediaResult.
        String loadedFileName = getDisplayFilename(context, theUri);
        if (loadedFileName != null) {
            try {
                InputStream in = context.getContentResolver().openInputStream(theUri);
                fileCreated = copyStreamToFile(context, loadedFileName, in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return fileCreated;
    }

    private String copyFileToLocalStorage(Context context, String fileCreated, Uri theUri) {
        ParcelFileDescriptor inputDescriptor = null;
        try {
            // Opened read-only. If opening fails, the error is logged, the descriptor stays null
            // and the incoming fileCreated is returned unchanged.
            inputDescriptor = context.getContentResolver().openFileDescriptor(theUri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("MainActivity", "File not found.");
        }

        if (inputDescriptor != null) {

            String loadedFileName = theUri.getLastPathSegment();

            // The segment needs a dot so copyStreamToFile can take an extension from it. For a URI
            // ending in "a.mp4" the segment is "a.mp4"; a segment without a dot means no copy.
            if (loadedFileName != null && loadedFileName.contains(".")) {

                FileDescriptor fd = inputDescriptor.getFileDescriptor();
                InputStream in = new FileInputStream(fd);
                fileCreated = copyStreamToFile(context, loadedFileName, in);
            }

        }
        return fileCreated;
    }


    /**
     * Queries only the DISPLAY_NAME column and reads it from the first row. The result is null
     * when there is no cursor, no such column or no rows. The cursor is closed whenever one was
     * returned.
     */
    public String getDisplayFilename(Context context, Uri contentUri) {
        String returnName = null;

        String columnToReturn = MediaStore.Images.ImageColumns.DISPLAY_NAME;
        String[] nameProjection = {columnToReturn};
        Cursor nameCursor = context.getContentResolver().query(contentUri, nameProjection, null, null, null);

        if (nameCursor != null) {
            int nameIndex = nameCursor.getColumnIndex(columnToReturn);
            if (nameIndex > -1 && nameCursor.moveToFirst()) {
                returnName = nameCursor.getString(nameIndex);
            }
            nameCursor.close();
        }

        return returnName;
    }

}
