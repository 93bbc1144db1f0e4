/*
 * Sets a TextView's text colour to the style's KEY colour; a style without it keeps the current
 * colour.
 */
package com.dalvirel.handlers.styling.stylers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.behaviour.StyleBehaviour;

/** Colours the text of buttons. */
public class FontColorStyler extends BaseStyler implements StyleBehaviour<TextView> {

    public static final String KEY = "button_text";

    public FontColorStyler(Context context, AttributeSet attrs, ResourceRetriever resourceRetriever) {
        super(context, attrs, resourceRetriever);
    }

    @Override
    public void style(TextView view) {
        Integer color = colorFor(KEY);
        if (color != null) {
            // Applies to every state of the text, since a single colour is set.
            view.setTextColor(color);
        }
    }
}
