package com.dalvirel.question.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A bitmap placed on a CustomCanvas. Its area is kept in canvas units; getRect gives it in pixels
 * at the scale the canvas last set.
 */
public class DrawableImage
{
    protected Bitmap mImage;
    protected RectF  mArea;
    protected float  mScale = 1f;


    public DrawableImage(Bitmap image, float left, float top, float width, float height)
    {
        mImage = image;
        mArea  = new RectF(left, top, left + width, top + height);
    }

    public void setScale(float scale)
    {
        mScale = scale;
    }

    public Rect getRect()
    {
        return new Rect((int) (mArea.left * mScale), (int) (mArea.top * mScale),
                        (int) (mArea.right * mScale), (int) (mArea.bottom * mScale));
    }

    /** Moves the image, keeping its size, so that its centre sits on the given pixel point. */
    public void moveCentreTo(float x, float y)
    {
        mArea.offsetTo(x / mScale - mArea.width() / 2, y / mScale - mArea.height() / 2);
    }

    /** Moves the image, keeping its size, so that its top left corner sits on the given canvas-unit point. */
    public void moveTo(float left, float top)
    {
        mArea.offsetTo(left, top);
    }

    public void doDraw(Canvas canvas)
    {
        canvas.drawBitmap(mImage, null, getRect(), null);
    }
}
