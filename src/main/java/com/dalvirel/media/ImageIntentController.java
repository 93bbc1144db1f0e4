/*
 * Starts the system gallery picker or camera for an image and turns the result into an
 * ImageMediaFile. Both paths end in a private jpg file. The camera writes straight into one whose
 * path is recorded as a MediaFile row before launch, while a gallery pick is copied into a new
 * one. onMediaResult dispatches on the request codes the launch methods used, validates the file
 * and shows a success or failure toast. For camera shots it also asks where the image should be
 * stored.
 */
package com.dalvirel.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.dalvirel.dao.MediaFile;
import com.dalvirel.handlers.FileSystemHandler;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.mediafiletypes.BaseMediaFile;
import com.dalvirel.mediafiletypes.ImageMediaFile;
import com.dalvirel.utils.MediaUtils;

import java.io.File;

public class ImageIntentController extends BaseMediaIntentController {

    public static final String JPG_FORMAT = ".jpg";
    /**
     * Request codes given to startActivityForResult; callers must pass the same code on to
     * onMediaResult.
     */
    public final static int GALLERY_ACTIVITY = 3;
    public final static int CAMERA_NATIVE_ACTIVITY = 4;

    private Intent getGalleryIntent() {
        return Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Image");
    }

    public void launchGalleryForActivity(Activity activity) {
        activity.startActivityForResult(getGalleryIntent(), GALLERY_ACTIVITY);
    }

    public void launchGalleryForFragment(Fragment fragment) {
        fragment.startActivityForResult(getGalleryIntent(), GALLERY_ACTIVITY);
    }

    /*
     * This is the default camera for android devices.
     */
    private Intent getCameraIntent(Context context) {
        File imageFile = MediaUtils.createPrivateMediaFile(context, JPG_FORMAT);

        // The row is inserted before the camera runs because onMediaResult later takes the most
        // recent MediaFile as the capture.
        createMediaFile(imageFile.getAbsolutePath());
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(imageFile));

        return cameraIntent;
    }

    public void launchCameraForFragment(Fragment fragment) {
        fragment.startActivityForResult(getCameraIntent(fragment.getActivity()), CAMERA_NATIVE_ACTIVITY);
    }

    public void launchCameraForActivity(Activity activity) {
        activity.startActivityForResult(getCameraIntent(activity), CAMERA_NATIVE_ACTIVITY);
    }

    /*
     * Asks where to store the image and copies it to the gallery if requested.
     */
    private void askForSavingFileToGallery(final Context context, final File privateImageFile){
        MediaUtils.requestStorageType(context, new MediaUtils.StorageInterface() {
            @Override
            public void storageTypeSelected(MediaUtils.Storage storage) {
                if(MediaUtils.needsToBeSavedToGallery(storage)) {
                    File galleryImageFile = MediaUtils.createGalleryImageFile();
                    FileSystemHandler.copyDirectory(privateImageFile, galleryImageFile);
                    // Now perform a media scan of the gallery image file
                    MediaUtils.scanForMediaFile(context, galleryImageFile.getAbsolutePath());
                }
            }
        });
    }

    /*
     * Returns the attached image, or null when cancelled or the image is not valid.
     */
    @Override
    public BaseMediaFile onMediaResult(Context context, int requestCode, int resultCode, Intent data) {

        // A cancelled result returns null with no toast; any other result code is handled as a
        // success.
        if (resultCode == Activity.RESULT_CANCELED) {
            return null;

        } else {
            String fileCreated = null;

            switch (requestCode) {

                //This is the native camera app
                case ImageIntentController.CAMERA_NATIVE_ACTIVITY:
                    // Relies on no other MediaFile having been inserted since getCameraIntent ran.
                    MediaFile recentImage = MediaFile.findMostRecentFile();
                    fileCreated = recentImage.getFile_location();
                    File privateImageFile = new File(recentImage.getFile_location());
                    askForSavingFileToGallery(context, privateImageFile);
                    break;

                //This is the native photo gallery app
                case ImageIntentController.GALLERY_ACTIVITY:

                    Uri imageUri = data.getData();
                    String source = MediaUtils.getRealPathFromURI(context, imageUri);
                    if (source == null) source = "";

                    File fileDest = MediaUtils.createPrivateMediaFile(context, JPG_FORMAT);

                    // split drops trailing empty strings, so the length is 0 only when source
                    // holds nothing but dots; an empty source still gives one element and the copy
                    // is tried.
                    if(source.split("\\.").length != 0){
                        File fileSource = new File(source);
                        FileSystemHandler.copyDirectory(fileSource, fileDest);
                    }
                    // The destination path is used even when no copy happened; isMediaValid then
                    // rejects it if the file is missing or empty.
                    fileCreated = fileDest.getAbsolutePath();
                    break;

                // An unknown request code leaves fileCreated null, which isMediaValid rejects, so
                // the failure toast is shown.
                default:

                    break;
            }

            if (isMediaValid(fileCreated)) {
                Toast.makeText(context, TranslationManager.getString(context, R.string.T_MEDIA_ATTACHED), Toast.LENGTH_LONG).show();
                return new ImageMediaFile(fileCreated);

            } else {
                Toast.makeText(context, TranslationManager.getString(context, R.string.T_MEDIA_FAILED), Toast.LENGTH_LONG).show();
                return null;
            }
        }
    }
}
