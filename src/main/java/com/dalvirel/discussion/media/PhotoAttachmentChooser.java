/*
 * Photo chooser whose two items are a take-photo label and a gallery label, both fetched through
 * TranslationManager. Picking an item hands the stored activity to ImageIntentController, which
 * launches either the camera or the gallery.
 */
package com.dalvirel.discussion.media;

import android.app.Activity;

import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.media.ImageIntentController;

/**
 * Attach a photo to the comment, using the camera or the gallery of the phone
 */
public class PhotoAttachmentChooser extends MediaAttachmentChooser{

    private Activity mActivity;
    private ImageIntentController mImageIntent;

    public PhotoAttachmentChooser(Activity activity){
        mImageIntent = new ImageIntentController();
        mActivity = activity;
        mTitle = TranslationManager.getString(activity, R.string.T_ADD_PHOTO);
        // This order must match the base class indices: capture first, gallery second.
        mItemsKey = new String[] {TranslationManager.getString(activity, R.string.T_QUESTIONNAIRE_TAKEPHOTO),
                TranslationManager.getString(activity, R.string.T_QUESTIONNAIRE_GALLERY)};
    }

    @Override
    public void onCaptureSelection() {
        mImageIntent.launchCameraForActivity(mActivity);
    }

    @Override
    public void onGallerySelection() {
        mImageIntent.launchGalleryForActivity(mActivity);
    }

}
