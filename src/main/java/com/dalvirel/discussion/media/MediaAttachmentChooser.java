/*
 * Base for dialogs that offer a capture option and a gallery option. Subclasses fill mTitle and
 * mItemsKey and implement the two selection hooks. onCreateDialog builds an AlertDialog list and
 * routes the tapped index to the matching hook.
 */
package com.dalvirel.discussion.media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Creates a dialog to select between capture and gallery solutions for images and videos
 */
public abstract class MediaAttachmentChooser {

    private static int CAPTURE = 0;
    private static int GALLERY = 1;

    protected String mTitle;
    protected String[] mItemsKey;

    public abstract void onCaptureSelection();
    public abstract void onGallerySelection();

    public Dialog onCreateDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(mTitle);
        builder.setItems(mItemsKey, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int selectedOptionIndex) {
                // Index 0 maps to capture and 1 to gallery, so subclasses must list the capture
                // label first; any other index is ignored.
                if (selectedOptionIndex == CAPTURE)
                    onCaptureSelection();
                else if (selectedOptionIndex == GALLERY)
                    onGallerySelection();
            }
        });
        return builder.create();
    }

}
