package com.dalvirel.question.draganddrop;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spanned;

import com.dalvirel.dao.Option;
import com.dalvirel.question.canvas.ContainerArea;

/**
 * A drag and drop target (an option of base type "target_option"): a "basket" or a dartboard,
 * drawn as the ContainerArea cards are dropped into.
 */
public class TargetOptionController
{
    private final Option        mOption;
    private       ContainerArea mTarget;


    public TargetOptionController(Option option)
    {
        mOption = option;
    }

    public Long getId()
    {
        return mOption.getId();
    }

    public String getType()
    {
        return mOption.getType();
    }

    public String getImageName()
    {
        return mOption.getImage();
    }

    public Spanned getLabel()
    {
        String label = mOption.getLabel();
        return Html.fromHtml(label == null ? "" : label);
    }

    public void setTarget(ContainerArea target)
    {
        mTarget = target;
    }

    public ContainerArea getTarget()
    {
        return mTarget;
    }

    /** Centre of the target's area, in pixels. */
    public Point getFocusPoint()
    {
        Rect area = mTarget.getRect();
        return new Point(area.centerX(), area.centerY());
    }
}
