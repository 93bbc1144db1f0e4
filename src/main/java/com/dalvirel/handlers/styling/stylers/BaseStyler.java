package com.dalvirel.handlers.styling.stylers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.dalvirel.handlers.styling.ResourceRetriever;

/**
 * Base of the stylers: gives access to the view's XML attributes and to the resources of the
 * style bundles pushed on the ResourceRetriever.
 */
public abstract class BaseStyler {

    protected Context mContext;
    protected AttributeSet mAttrSet;
    protected ResourceRetriever mResourceRetriever;

    public BaseStyler(Context context, AttributeSet attrs, ResourceRetriever resourceRetriever) {
        mContext = context;
        mAttrSet = attrs;
        mResourceRetriever = resourceRetriever;
    }

    /** The string value of attribute index of the styleable, or null when absent or no attributes. */
    protected String getStyleAttribute(AttributeSet attrs, int[] styleable, int index) {
        if (attrs == null) {
            return null;
        }
        TypedArray array = mContext.obtainStyledAttributes(attrs, styleable);
        String value = array.getString(index);
        array.recycle();
        return value;
    }

    /** The colour of the style key, or null when the current style has none. */
    protected Integer colorFor(String key) {
        int color = mResourceRetriever.colorForKey(key);
        return color == ResourceRetriever.NO_COLOR ? null : color;
    }

    /** The image of the style key, or null when the current style has none. */
    protected Bitmap imageFor(String key) {
        return key != null && mResourceRetriever.hasKey(key) ? mResourceRetriever.imageForKey(key) : null;
    }

    /**
     * The colour that the current style gives the key held in string resource keyId, else the
     * colour resource defaultColorId.
     */
    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int keyId, int defaultColorId) {
        int color = ResourceRetriever.instance(context).colorForKey(context.getString(keyId));
        return color == ResourceRetriever.NO_COLOR ? context.getResources().getColor(defaultColorId) : color;
    }
}
