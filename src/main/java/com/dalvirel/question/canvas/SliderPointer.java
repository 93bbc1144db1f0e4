package com.dalvirel.question.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The slider's button with a label image beside it showing the current value: above the button on
 * a horizontal slider, to its left on a vertical one.
 */
public class SliderPointer
{
    private final Bitmap mPointImage;
    private final Bitmap mLabelImage;
    private final Paint  mTextPaint;


    public SliderPointer(Context context, Bitmap pointImage, Bitmap labelImage, SliderCanvas canvas, Paint textPaint)
    {
        mPointImage = pointImage;
        mLabelImage = labelImage;
        mTextPaint  = textPaint;
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The button's size across the bar, in canvas units. */
    public float getSizeAcross(boolean vertical)
    {
        return vertical ? mPointImage.getWidth() : mPointImage.getHeight();
    }

    /** Draws the button centred on the given pixel point, at the canvas scale. */
    public void doDraw(Canvas canvas, float centreX, float centreY, float scale, boolean vertical, int value)
    {
        float pointWidth  = mPointImage.getWidth()  * scale;
        float pointHeight = mPointImage.getHeight() * scale;
        float labelWidth  = mLabelImage.getWidth()  * scale;
        float labelHeight = mLabelImage.getHeight() * scale;

        RectF point = new RectF(centreX - pointWidth / 2, centreY - pointHeight / 2, centreX + pointWidth / 2, centreY + pointHeight / 2);
        RectF label = vertical
                ? new RectF(point.left - labelWidth, centreY - labelHeight / 2, point.left, centreY + labelHeight / 2)
                : new RectF(centreX - labelWidth / 2, point.top - labelHeight, centreX + labelWidth / 2, point.top);

        canvas.drawBitmap(mPointImage, null, point, null);
        canvas.drawBitmap(mLabelImage, null, label, null);

        mTextPaint.setTextSize(Math.min(labelHeight, labelWidth) * 0.4f);
        float baseline = label.centerY() - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawText(String.valueOf(value), label.centerX(), baseline, mTextPaint);
    }
}
