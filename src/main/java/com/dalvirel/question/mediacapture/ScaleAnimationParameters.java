/*
 * The class holds a start and an end pair of scale factors and turns them into a ScaleAnimation on
 * request. Each call builds a new animation, so one parameter set can serve several views or
 * timings.
 */
package com.dalvirel.question.mediacapture;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * A scale from one x/y factor pair to another, about the view's centre.
 */
public class ScaleAnimationParameters
{
    /**
     * Here x and y are scale factors, not coordinates: (1, 1) is the view at its own size, and
     * (0.5, 1) halves its width.
     */
    public static class Point
    {
        public final float x;
        public final float y;

        public Point(float x, float y)
        {
            this.x = x;
            this.y = y;
        }
    }

    private final Point mFrom;
    private final Point mTo;


    public ScaleAnimationParameters(Point from, Point to)
    {
        mFrom = from;
        mTo   = to;
    }

    public ScaleAnimation createScaleAnimationObject(long durationMillis, boolean fillAfter, long startOffsetMillis)
    {
        // A pivot of 0.5 of the view's own size on both axes keeps the view's centre still while
        // it grows or shrinks.
        ScaleAnimation animation = new ScaleAnimation(mFrom.x, mTo.x, mFrom.y, mTo.y,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(durationMillis);
        // With fillAfter true the view keeps the end scale after the animation finishes; otherwise
        // it returns to its normal size.
        animation.setFillAfter(fillAfter);
        animation.setStartOffset(startOffsetMillis);
        return animation;
    }
}
