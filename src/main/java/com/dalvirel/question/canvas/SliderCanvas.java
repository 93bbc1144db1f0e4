/*
 * Lets the user drag a slider drawn on a CustomCanvas. onTouchEvent hit-tests the canvas images to
 * pick a SliderObject, passes later moves to its onDrag, and drops the selection on up or cancel.
 * While a slider is held, the parent view is asked not to intercept touches, so a scrolling
 * container does not take over the drag. getSelected and getSelectedAt report whether and when the
 * slider was last moved, and getSliderValue reads its current value.
 */
package com.dalvirel.question.canvas;

import android.content.Context;
import android.view.MotionEvent;

import com.dalvirel.api.tools.CLog;
import com.dalvirel.managers.CLManager;

/**
 * SliderCanvas
 *
 *
 *  A canvas required for the rendering of a slider.
 *
 */
public class  SliderCanvas extends  CustomCanvas
{


    /**
     * Non-null from a down that lands on a slider until the next ACTION_UP or ACTION_CANCEL.
     */
    private  SliderObject           selectedSlider;
    /**
     * Set to true on the first drag move and never cleared in this class; mSelectedAt stays null
     * until a move and is refreshed on every move after that.
     */
    private Boolean mSelected = false;
    private Long mSelectedAt =null;
    /**
     *      Constructors
     **/

    public SliderCanvas(final Context context)
    {
        super(context);
    }


    public Integer getSliderValue     () {

        // Stays null when the canvas holds no SliderObject; when there are several, only the first
        // in image-array order is read.
        Integer result = null;

        /**     Find the slider, get its value                  */
        for(DrawableImage slider : getImageArray())
        {
            if(slider instanceof SliderObject)
            {
                SliderObject currentSliderObject = (SliderObject) slider;
                result  = currentSliderObject.getValue();
                break;
            }
        }

        return result;
    }


    public Boolean getSelected()
    {
        return mSelected;
    }

    public Long getSelectedAt()
    {
        return mSelectedAt;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // The base class handles the event first, and the view is redrawn on every event whatever
        // its action.
        super.onTouchEvent(ev);

        postInvalidate();

        // getAction is not masked, so a second finger's pointer-down and pointer-up actions fall
        // into the default branch.
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_UP:
            {
                if(selectedSlider != null  )
                {
                    CLog.e("UP");

                    releaseSlider();
                }
                break;
            }


            case MotionEvent.ACTION_CANCEL:
            {
                CLog.e("Cancal");
                if(selectedSlider != null  )
                {
                    releaseSlider();
                }
                break;
            }

            default:
            {
                /** is this slider object selected        **/
                if(  selectedSlider == null   )
                {
                    CLog.e("Down");
                    downAction(ev);
                }
                else
                {
                    CLog.e("Move");
                    moveAction(ev);
                }
                break;
            }
        }

        return true;
    }

    public boolean downAction(MotionEvent ev)
    {
        boolean result = false;


        for (DrawableImage areaToCheck : getImageArray())
        {
       /** did this tap occur on the selected areaToCheck         **/
            if (areaToCheck instanceof SliderObject)
            {
                // The touch coordinates are truncated to int before the containment test against
                // the image rectangle.
                if (areaToCheck.getRect().contains((int) ev.getX(), (int) ev.getY()))
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    selectedSlider = (SliderObject) areaToCheck;

                    result = true;
                    break;
                }
            }
        }



        return result;

    }

    public boolean moveAction(MotionEvent event)
    {
        /**         Move the selected slider to the drag position    **/

        selectedSlider.onDrag((int) event.getX(), (int) event.getY());

        // Reached only while a slider is held, because onTouchEvent calls moveAction only when
        // selectedSlider is set.
        mSelected = true;
        mSelectedAt = CLManager.getDateTime();

        return true;
    }


    private void releaseSlider()
    {
        /**         Deselect the slider and let the parent intercept touches again   **/
        selectedSlider       = null;

        // Undoes the request made in downAction, so the parent can intercept touches again.
        getParent().requestDisallowInterceptTouchEvent(false);
    }
}
