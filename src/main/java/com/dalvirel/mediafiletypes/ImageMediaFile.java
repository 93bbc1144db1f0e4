/*
 * Represents an image attachment. Picasso loads the file from the app media directory into the
 * thumbnail button, fitted within 600 by 600. Tapping it opens a dialog with the image fitted
 * within 800 by 800 and an OK button. Its file type is the extension prefixed with "image/".
 */
package com.dalvirel.mediafiletypes;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;

import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageMediaFile extends BaseMediaFile {


    public ImageMediaFile(String fileName) {
        super(fileName);
    }


    protected void onThumbnailClick(final Context context) {

         AlertDialog.Builder builder = new AlertDialog.Builder(context);

        try {
            File file = getFile(context);

            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);

            // Picasso loads in the background, so the dialog can appear before the image fills in.
            // With centerInside, a 1600 by 1200 photo scales to 800 by 600, keeping its aspect
            // ratio.
            Picasso.with(context)
                    .load(file)
                    .resize(800, 800)
                    .centerInside()
                    .into(imageView);

            builder.setView(imageView);
            // A null listener means OK only dismisses the dialog.
            builder.setNeutralButton(TranslationManager.getString(context, R.string.T_GLOBAL_OK), null);

            AlertDialog dialog = builder.create();
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getFileType() {
        return "image/" + super.getFileType();
    }

    @Override
    protected void setThumbnailImage(Context context) {

        File file = getFile(context);

        // If the file is missing, the button keeps whatever image it already had.
        if(file.exists()) {
            Picasso.with(context)
                    .load(file)
                    .resize(600, 600)
                    .centerInside()
                    .into(mThumbnailButton);
        }


    }
}
