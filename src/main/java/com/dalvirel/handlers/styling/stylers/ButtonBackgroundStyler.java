/*
 * Colours a view's background from the style's KEY colour: an existing background is tinted, a
 * missing one becomes a plain fill, and no colour means no change.
 */
package com.dalvirel.handlers.styling.stylers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.behaviour.StyleBehaviour;

/** Tints the background of buttons with the project's button colour, keeping its shape. */
public class ButtonBackgroundStyler extends BaseStyler implements StyleBehaviour<View> {

    public static final String KEY = "button_background";

    public ButtonBackgroundStyler(Context context, AttributeSet attrs, ResourceRetriever resourceRetriever) {
        super(context, attrs, resourceRetriever);
    }

    @Override
    public void style(View view) {
        Integer color = colorFor(KEY);
        if (color == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            // mutate keeps the filter off other views sharing this drawable's state; SRC_ATOP
            // paints only where the drawable is opaque.
            background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            // With no drawable to tint, the whole view is filled.
            view.setBackgroundColor(color);
        }
    }
}
