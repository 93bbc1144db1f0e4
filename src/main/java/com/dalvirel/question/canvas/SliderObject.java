package com.dalvirel.question.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dalvirel.question.slider.SliderScale;

import java.util.ArrayList;

/**
 * The slider bar and its pointer. The pointer's place along the bar (0 at the first scale, 1 at
 * the last, starting half way) gives the value, rounded between the two scale values.
 */
public class SliderObject extends DrawableImage
{
    private final boolean                mVertical;
    private final ArrayList<SliderScale> mScales;
    private final SliderPointer          mPointer;
    private       float                  mPosition = 0.5f;


    public SliderObject(Bitmap image, float left, float top, float width, float height, boolean vertical,
                        ArrayList<SliderScale> scales, SliderPointer pointer)
    {
        super(image, left, top, width, height);
        mVertical = vertical;
        mScales   = scales;
        mPointer  = pointer;
    }

    public Integer getValue()
    {
        int first = mScales.get(0).getValue();
        int last  = mScales.get(mScales.size() - 1).getValue();
        return first + Math.round(mPosition * (last - first));
    }

    /** The touch area: the bar, widened across to the pointer's size. */
    @Override
    public Rect getRect()
    {
        Rect area  = super.getRect();
        int  extra = (int) (mPointer.getSizeAcross(mVertical) * mScale / 2);
        if (mVertical)
        {
            area.inset(-extra, 0);
        }
        else
        {
            area.inset(0, -extra);
        }
        return area;
    }

    /** Moves the pointer to the pixel point, clamped to the ends of the bar. */
    public void onDrag(int x, int y)
    {
        Rect bar = super.getRect();
        float position = mVertical ? (float) (y - bar.top) / bar.height() : (float) (x - bar.left) / bar.width();
        mPosition = Math.max(0f, Math.min(1f, position));
    }

    @Override
    public void doDraw(Canvas canvas)
    {
        Rect bar = super.getRect();
        canvas.drawBitmap(mImage, null, bar, null);

        float x = mVertical ? bar.exactCenterX() : bar.left + mPosition * bar.width();
        float y = mVertical ? bar.top + mPosition * bar.height() : bar.exactCenterY();
        mPointer.doDraw(canvas, x, y, mScale, mVertical, getValue());
    }
}
