/*
 * Lets the user drag cards over a CustomCanvas and drop them on ContainerAreas. Each card's
 * position when it is added becomes its home. Touch down picks the topmost card under the finger
 * and takes it out of any area it was in, and each move keeps the card's centre under the finger.
 * Release or cancel calls drop, which puts the card in the first non-full area that contains its
 * centre, or sends it home. Captions are kept apart from the images and are initialised on every
 * size change, or at once if the view already has a width.
 */
package com.dalvirel.question.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drag and drop canvas: cards (DragableImages) are dragged from their dock places onto target
 * areas. A card dropped outside any area, or onto a full one, goes back to its dock place.
 */
public class InteractiveCanvas extends CustomCanvas
{
    /**
     * Captions, drawn between the targets and the cards.
     */
    private final List<DrawableText>          mTexts = new ArrayList<DrawableText>();
    /**
     * Each card's home position in canvas units, recorded by addDrawable and used by drop to send
     * a card back.
     */
    private final Map<DragableImage, PointF>  mHomes = new HashMap<DragableImage, PointF>();
    /**
     * The card being held between touch down and release, or null when none is held.
     */
    private       DragableImage               mDragged;


    public InteractiveCanvas(Context context)
    {
        super(context);
    }

    @Override
    public void addDrawable(DrawableImage image)
    {
        super.addDrawable(image);
        if (image instanceof DragableImage)
        {
            // The card's left and top at the time it is added become its home, so a card must be
            // at its dock place when added.
            mHomes.put((DragableImage) image, new PointF(image.mArea.left, image.mArea.top));
        }
    }

    public void addText(DrawableText text)
    {
        mTexts.add(text);
        // Before the first layout the width is 0, and onSizeChanged initialises the caption
        // instead.
        if (getWidth() > 0)
        {
            text.initialiseWithScale();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Captions are initialised after super has rescaled the images to the new size.
        super.onSizeChanged(w, h, oldw, oldh);
        for (DrawableText text : mTexts)
        {
            text.initialiseWithScale();
        }
    }

    /** Targets first, then their captions, then the cards, the one being dragged on top. */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Does not call super.onDraw, which would draw every image in list order and could draw
        // other cards over the dragged one.
        for (DrawableImage image : getImageArray())
        {
            if (!(image instanceof DragableImage))
            {
                image.doDraw(canvas);
            }
        }
        for (DrawableText text : mTexts)
        {
            text.doDraw(canvas);
        }
        for (DrawableImage image : getImageArray())
        {
            if (image instanceof DragableImage && image != mDragged)
            {
                image.doDraw(canvas);
            }
        }
        if (mDragged != null)
        {
            mDragged.doDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Touch coordinates are in pixels, the same units as getRect, which findCard tests
                // against.
                mDragged = findCard((int) event.getX(), (int) event.getY());
                if (mDragged == null)
                {
                    // Returning false for a touch that misses every card means this view gets no
                    // more events from that gesture.
                    return false;
                }
                // Keeps a scrolling parent from taking the gesture while a card is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mDragged.getTarget() != null)
                {
                    // Taking the card out of its area lets the area lay out its remaining cards
                    // again and frees a slot before the drop. The card keeps its target until drop
                    // replaces it.
                    mDragged.getTarget().getTarget().removeItem(mDragged);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mDragged != null)
                {
                    // moveCentreTo converts the pixel point into canvas units using the card's
                    // scale.
                    mDragged.moveCentreTo(event.getX(), event.getY());
                }
                break;

            case MotionEvent.ACTION_UP:
            // Cancel is handled like a release, so an interrupted drag still lands in an area or
            // goes back home.
            case MotionEvent.ACTION_CANCEL:
                if (mDragged != null)
                {
                    drop(mDragged);
                    mDragged = null;
                    // Released only when a card was held, matching the request made on touch down.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Redraws after every event that gets this far, including a touch down that only picked a
        // card up.
        invalidate();
        return true;
    }

    /** The topmost card under the point, or null. */
    private DragableImage findCard(int x, int y)
    {
        List<DrawableImage> images = getImageArray();
        // Walks the list from the end, because later cards are drawn over earlier ones, so the
        // topmost card wins.
        for (int i = images.size() - 1; i >= 0; i--)
        {
            DrawableImage image = images.get(i);
            if (image instanceof DragableImage && image.getRect().contains(x, y))
            {
                return (DragableImage) image;
            }
        }
        return null;
    }

    private void drop(DragableImage card)
    {
        Rect cardRect = card.getRect();
        for (DrawableImage image : getImageArray())
        {
            // The card's centre decides the area. The first area in list order that contains the
            // centre and is not full takes the card, and a full area is skipped in favour of any
            // later area that also contains the point.
            if (image instanceof ContainerArea && image.getRect().contains(cardRect.centerX(), cardRect.centerY()))
            {
                ContainerArea area = (ContainerArea) image;
                if (!area.isFull())
                {
                    area.addItem(card);
                    card.setTarget(area.getTarget());
                    return;
                }
            }
        }
        // A card that no area takes goes back to the home recorded in addDrawable and loses its
        // target.
        PointF home = mHomes.get(card);
        card.moveTo(home.x, home.y);
        card.setTarget(null);
    }
}
