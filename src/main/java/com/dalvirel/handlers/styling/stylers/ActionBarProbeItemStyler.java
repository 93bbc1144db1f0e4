/*
 * Puts the image that the current style holds under KEY into an ImageView; a style without that
 * key leaves the view's image as it is.
 */
package com.dalvirel.handlers.styling.stylers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.behaviour.StyleBehaviour;

/** Replaces the probe bell icon of the toolbar. */
public class ActionBarProbeItemStyler extends BaseStyler implements StyleBehaviour<ImageView> {

    public static final String KEY = "probe_bell";

    public ActionBarProbeItemStyler(Context context, AttributeSet attrs, ResourceRetriever resourceRetriever) {
        super(context, attrs, resourceRetriever);
    }

    @Override
    public void style(ImageView view) {
        Bitmap image = imageFor(KEY);
        if (image != null) {
            // Replaces whatever the layout set on the view.
            view.setImageBitmap(image);
        }
    }
}
