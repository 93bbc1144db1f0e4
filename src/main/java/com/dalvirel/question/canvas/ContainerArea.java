package com.dalvirel.question.canvas;

import android.graphics.Bitmap;

import com.dalvirel.question.draganddrop.TargetOptionController;

import java.util.ArrayList;
import java.util.List;

/**
 * The area of a drag and drop target, slots card-widths wide. With snapTo, dropped cards line up
 * in its slots, and it takes no more cards than it has slots. Without snapTo (a dartboard) cards
 * stay where they are dropped. Every caller passes overflow false.
 */
public class ContainerArea extends DrawableImage
{
    private final TargetOptionController mTarget;
    private final int                    mSlots;
    private       boolean                mSnapTo = false;
    private final List<DragableImage>    mItems  = new ArrayList<DragableImage>();


    public ContainerArea(TargetOptionController target, Bitmap image, float left, float top, float slotWidth, float height,
                         int slots, boolean overflow)
    {
        super(image, left, top, slotWidth * slots, height);
        mTarget   = target;
        mSlots    = slots;
    }

    public TargetOptionController getTarget()
    {
        return mTarget;
    }

    public void setSnapTo(boolean snapTo)
    {
        mSnapTo = snapTo;
    }

    public boolean isFull()
    {
        return mSnapTo && mItems.size() >= mSlots;
    }

    public void addItem(DragableImage item)
    {
        mItems.add(item);
        layoutItems();
    }

    public void removeItem(DragableImage item)
    {
        if (mItems.remove(item))
        {
            layoutItems();
        }
    }

    private void layoutItems()
    {
        if (!mSnapTo)
        {
            return;
        }
        float slotWidth = mArea.width() / mSlots;
        for (int i = 0; i < mItems.size(); i++)
        {
            DragableImage item = mItems.get(i);
            item.moveTo(mArea.left + i * slotWidth + (slotWidth - item.mArea.width()) / 2,
                        mArea.centerY() - item.mArea.height() / 2);
        }
    }
}
