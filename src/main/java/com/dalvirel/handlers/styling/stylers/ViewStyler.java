/*
 * Collects behaviours with addBehaviour and runs each on the view passed to applyStyle, one after
 * another.
 */
package com.dalvirel.handlers.styling.stylers;

import android.content.Context;
import android.view.View;

import com.dalvirel.handlers.styling.behaviour.StyleBehaviour;

import java.util.ArrayList;
import java.util.List;

/** Applies its behaviours to a view in the order they were added. */
public class ViewStyler<T extends View> {

    private final Context mContext;
    /**
     * The wildcard lets a behaviour for View also serve a ViewStyler of TextView.
     */
    private final List<StyleBehaviour<? super T>> mBehaviours = new ArrayList<StyleBehaviour<? super T>>();

    public ViewStyler(Context context) {
        mContext = context;
    }

    public void addBehaviour(StyleBehaviour<? super T> behaviour) {
        mBehaviours.add(behaviour);
    }

    public void applyStyle(T view) {
        // A null view is ignored, so callers need not check it.
        if (view == null) {
            return;
        }
        for (StyleBehaviour<? super T> behaviour : mBehaviours) {
            behaviour.style(view);
        }
    }
}
