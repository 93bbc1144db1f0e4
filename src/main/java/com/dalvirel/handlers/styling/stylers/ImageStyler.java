package com.dalvirel.handlers.styling.stylers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.behaviour.StyleBehaviour;

/** Shows the project's image for the style key held in the view's tag (android:tag in the layout). */
public class ImageStyler extends BaseStyler implements StyleBehaviour<ImageView> {

    public ImageStyler(Context context, AttributeSet attrs, ResourceRetriever resourceRetriever) {
        super(context, attrs, resourceRetriever);
    }

    @Override
    public void style(ImageView view) {
        Object key = view.getTag();
        Bitmap image = key instanceof String ? imageFor((String) key) : null;
        if (image != null) {
            view.setImageBitmap(image);
        }
    }
}
