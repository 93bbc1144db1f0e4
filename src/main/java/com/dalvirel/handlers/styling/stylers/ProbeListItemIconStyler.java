/*
 * Puts the image that the current style holds under KEY into an ImageView, and keeps the layout's
 * image when the style lacks that key.
 */
package com.dalvirel.handlers.styling.stylers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.behaviour.StyleBehaviour;

/** Replaces the icon of the probe list rows. */
public class ProbeListItemIconStyler extends BaseStyler implements StyleBehaviour<ImageView> {

    public static final String KEY = "probe_list_icon";

    public ProbeListItemIconStyler(Context context, AttributeSet attrs, ResourceRetriever resourceRetriever) {
        super(context, attrs, resourceRetriever);
    }

    @Override
    public void style(ImageView view) {
        // Null unless the retriever has the key, so no load is tried otherwise.
        Bitmap image = imageFor(KEY);
        if (image != null) {
            view.setImageBitmap(image);
        }
    }
}
