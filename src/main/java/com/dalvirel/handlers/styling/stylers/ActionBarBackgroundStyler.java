/*
 * Sets a view's background to the colour that the current style gives KEY, and leaves the view
 * alone when the style has none.
 */
package com.dalvirel.handlers.styling.stylers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.behaviour.StyleBehaviour;

/** Colours the toolbar with the project's header colour. */
public class ActionBarBackgroundStyler extends BaseStyler implements StyleBehaviour<View> {

    public static final String KEY = "header_background";

    public ActionBarBackgroundStyler(Context context, AttributeSet attrs, ResourceRetriever resourceRetriever) {
        super(context, attrs, resourceRetriever);
    }

    @Override
    public void style(View view) {
        Integer color = colorFor(KEY);
        // Null means the style has no such colour, so the background from the layout stays.
        if (color != null) {
            view.setBackgroundColor(color);
        }
    }
}
