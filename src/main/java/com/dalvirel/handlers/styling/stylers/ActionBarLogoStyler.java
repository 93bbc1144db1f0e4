/*
 * Sets a toolbar's logo from the image that the current style holds under KEY; without such an
 * image the existing logo stays.
 */
package com.dalvirel.handlers.styling.stylers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.behaviour.StyleBehaviour;

/** Replaces the toolbar logo with the project's logo. */
public class ActionBarLogoStyler extends BaseStyler implements StyleBehaviour<Toolbar> {

    public static final String KEY = "header_logo";

    public ActionBarLogoStyler(Context context, AttributeSet attrs, ResourceRetriever resourceRetriever) {
        super(context, attrs, resourceRetriever);
    }

    @Override
    public void style(Toolbar view) {
        // imageFor checks hasKey first, so an image is only loaded when the style has this key.
        Bitmap image = imageFor(KEY);
        if (image != null) {
            // Wrapped with the view's resources so the drawable takes the display's density.
            view.setLogo(new BitmapDrawable(view.getResources(), image));
        }
    }
}
