package com.dalvirel.question.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that draws DrawableImages laid out in canvas units: setMaxWidth sets how many units span
 * the view's width, so the layout scales with the view.
 */
public class CustomCanvas extends View
{
    private final List<DrawableImage> mImages   = new ArrayList<DrawableImage>();
    private       float               mMaxWidth = 1f;


    public CustomCanvas(Context context)
    {
        super(context);
    }

    public void setMaxWidth(float maxWidth)
    {
        mMaxWidth = maxWidth;
        applyScale();
    }

    public List<DrawableImage> getImageArray()
    {
        return mImages;
    }

    public void addDrawable(DrawableImage image)
    {
        mImages.add(image);
        image.setScale(getScale());
    }

    /** Pixels per canvas unit; 1 until the view has been measured. */
    protected float getScale()
    {
        return getWidth() == 0 ? 1f : getWidth() / mMaxWidth;
    }

    private void applyScale()
    {
        float scale = getScale();
        for (DrawableImage image : mImages)
        {
            image.setScale(scale);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        applyScale();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        for (DrawableImage image : mImages)
        {
            image.doDraw(canvas);
        }
    }
}
