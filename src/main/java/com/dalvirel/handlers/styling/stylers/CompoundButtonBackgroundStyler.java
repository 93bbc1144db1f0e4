/*
 * Tints the button mark of a CompoundButton with the same colour that buttons get as background,
 * doing nothing when the style has none.
 */
package com.dalvirel.handlers.styling.stylers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.widget.CompoundButtonCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.behaviour.StyleBehaviour;

/** Tints the box of check boxes and radio buttons with the project's button colour. */
public class CompoundButtonBackgroundStyler extends BaseStyler implements StyleBehaviour<CompoundButton> {

    public CompoundButtonBackgroundStyler(Context context, AttributeSet attrs, ResourceRetriever resourceRetriever) {
        super(context, attrs, resourceRetriever);
    }

    @Override
    public void style(CompoundButton view) {
        // Shares ButtonBackgroundStyler's key, so changing that key changes both stylers.
        Integer color = colorFor(ButtonBackgroundStyler.KEY);
        if (color != null) {
            // valueOf gives one colour for every state, so checked and unchecked marks share the
            // tint.
            CompoundButtonCompat.setButtonTintList(view, ColorStateList.valueOf(color));
        }
    }
}
