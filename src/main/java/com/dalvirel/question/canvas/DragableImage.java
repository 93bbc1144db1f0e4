/*
 * Adds an item id, a drop target and the time that target was set to a DrawableImage, plus helpers
 * that measure the image centre against a target's focus point or against a given origin and size.
 * Before setTarget is called, getTarget returns null and getSelectedAt returns 0.
 */
package com.dalvirel.question.canvas;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.dalvirel.api.tools.CLog;
import com.dalvirel.managers.CLManager;
import com.dalvirel.question.draganddrop.TargetOptionController;

public class DragableImage extends DrawableImage
{
    private final long                       mItemId;
    private       TargetOptionController     mTarget;
    private       long                       mSelectedAt;


    public DragableImage(Bitmap image, float leftPercent, float topPercent, float rightPercent, float bottomPercent, long itemId)
    {
        super(image, leftPercent, topPercent, rightPercent, bottomPercent);

        mItemId = itemId;
    }

    public long getID()
    {
        return mItemId;
    }

    public void setTarget(TargetOptionController target)
    {


        mTarget = target;
        // Each call refreshes the timestamp from CLManager.getDateTime, even when the same target
        // is set again.
        mSelectedAt  = CLManager.getDateTime();
    }

    public Long getSelectedAt()
    {
        return mSelectedAt;
    }

    public TargetOptionController getTarget()
    {
        return mTarget;
    }


    public Point getPositionRelativeTo(TargetOptionController target)
    {
        // Offset of the image centre from the target's focus point, truncated toward zero by the
        // int cast; a centre at (150, 80) with a focus at (100, 50) gives (50, 30).
        float answerX = getRect().centerX()  - target.getFocusPoint().x;
        float answerY = getRect().centerY() - target.getFocusPoint().y;

        return new Point((int)answerX, (int)answerY);
    }

    public PointF getNormalisedPositionFromPoint(PointF pointToObserveFrom, float width, float height)
    {
        float positionX =  getRect().centerX();
        float positionY =  getRect().centerY();

        /** normalise to the input point and size        **/
        positionX = (positionX - pointToObserveFrom.x) / width;
        // Dividing by the size turns the offset into a fraction of it: centre x 150, origin x 100
        // and width 200 give 0.25. A zero size gives Infinity or NaN in float arithmetic.
        positionY = (positionY - pointToObserveFrom.y) / height;


        PointF normalisedPosition = new PointF(positionX, positionY);


        CLog.e("normalisedPositionX " + normalisedPosition.x + " normalisedPositionY " + normalisedPosition.y);
        return normalisedPosition;


    }

}
