/*
 * Builds a vertical slider inside this RelativeLayout. setup creates a SliderCanvas and hands it
 * to the option controller. It then loads three bitmaps (track, button and label), each sized from
 * the screen width, with a bundled drawable used when a lookup fails. It adds one SliderObject
 * carrying the option's scales and a pointer, then sizes the canvas from those bitmaps and adds it
 * as a child. getSliderValue reads back through the same canvas, so setup must have run first.
 */
package com.dalvirel.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalvirel.dao.Project;
import com.dalvirel.live.R;
import com.dalvirel.managers.resources.Resource;
import com.dalvirel.managers.resources.ResourceManager;
import com.dalvirel.options.controllers.SliderOptionController;
import com.dalvirel.question.canvas.SliderCanvas;
import com.dalvirel.question.canvas.SliderObject;
import com.dalvirel.question.canvas.SliderPointer;
import com.dalvirel.question.slider.SliderScale;

import java.util.ArrayList;

public class VerticalSliderView extends RelativeLayout {

    private Bitmap mSliderImage;
    private Bitmap mSliderPoint;
    private Bitmap mSliderLabel;

    private SliderCanvas canvas;

    public VerticalSliderView(Context context) {
        super(context);
    }

    public VerticalSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call builds a new canvas and adds another child view, so this is meant to run once per
     * view.
     */
    public void setup(SliderOptionController option, int screenWidth) {
        Context context = getContext();
        Paint textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(R.color.C_MAIN_BODY_TEXT));

        canvas = new SliderCanvas(context);

        // This max width of 1 only holds until the bitmap sizes are known; it is replaced further
        // down with the computed object width.
        canvas.setMaxWidth(1.0f);
        option.setSliderView(canvas);

        Long activeProjectId = Project.activeProject().getId();

        mSliderImage = loadSliderImage(context, activeProjectId, option.getSliderImageName(), screenWidth);
        mSliderPoint = loadSliderPoint(context, activeProjectId, option.getSliderButtonImageName(), screenWidth);


        mSliderLabel = loadSliderLabel(context, activeProjectId, option.getSliderTextImageName(), screenWidth);

        // Width leaves 20% room around button plus label side by side, e.g. button 60 px and label
        // 100 px give (60 + 100) * 1.2 = 192.
        int objectWidth = (int) ((mSliderPoint.getWidth() + mSliderLabel.getWidth()) * 1.2f);
        // Height is 10% taller than the track, and padding is half the extra, which centres the
        // track vertically: a 400 px track gives height 440 and padding 20.
        int height = (int) (mSliderImage.getHeight() * 1.1f);
        int padding = (height - mSliderImage.getHeight()) / 2;
        SliderPointer pointer = new SliderPointer(context, mSliderPoint, mSliderLabel, canvas, textPaint);

        //noinspection unchecked
        ArrayList<SliderScale> sliderScales = option.getScales();

        // The track is drawn right of the label plus 30% of the button width, e.g. 100 + 60 * 0.3
        // = 118 px in, and `padding` px down.
        SliderObject slider = new SliderObject(mSliderImage, mSliderLabel.getWidth() + mSliderPoint.getWidth() * 0.3f, padding,
                mSliderImage.getWidth(), mSliderImage.getHeight(), true, sliderScales, pointer);
        canvas.addDrawable(slider);

        RelativeLayout.LayoutParams params = new LayoutParams(objectWidth, height);
        canvas.setMaxWidth(objectWidth);
        canvas.setLayoutParams(params);

		addView(canvas);
	}

    /**
     * canvas is null until setup has run, so calling this earlier throws a NullPointerException.
     */
    public Integer getSliderValue() {
        return canvas.getSliderValue();
    }

    /**
     * A failed lookup is logged and treated like a missing resource. The track is scaled to a
     * quarter of the screen width, e.g. 1080 px gives 270 px.
     */
    private Bitmap loadSliderImage(Context context, long projectId, String imageName, int screenWidth) {
        Resource image = null;
        try {
            image = ResourceManager.getResource(context, imageName, Resource.ALWAYS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int widthOfObject = screenWidth / 4;

        Bitmap bitImage;

        if (image != null)
            bitImage = image.asBitmap(context, widthOfObject);
        else // fall back to the bundled default image
            bitImage = BitmapFactory.decodeResource(getResources(), R.drawable.slider_default_vertical);

        return bitImage;
    }

    /**
     * The button image is scaled to a third of the screen width (1080 px gives 360 px), with the
     * same log-and-fall-back handling as the track.
     */
    private Bitmap loadSliderPoint(Context context, long projectId, String imageName, int screenWidth) {
        Resource image = null;
        try {
            image = ResourceManager.getResource(context, imageName, Resource.ALWAYS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int widthOfObject = screenWidth / 3;

        if (image != null)
            return image.asBitmap(context, widthOfObject);
        else // fall back to the bundled default image
            return BitmapFactory.decodeResource(getResources(), R.drawable.slide_button_default);
    }

    /**
     * The label uses the same third-of-screen width as the button, falling back to the vertical
     * indicator drawable.
     */
    private Bitmap loadSliderLabel(Context context, long projectId, String imageName, int screenWidth) {
        Resource image = null;
        try {
            image = ResourceManager.getResource(context, imageName, Resource.ALWAYS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int widthOfObject = screenWidth / 3;

        Bitmap bitImage;

        if (image != null)
            bitImage = image.asBitmap(context, widthOfObject);
        else // fall back to the bundled default image
            bitImage = BitmapFactory.decodeResource(getResources(), R.drawable.slider_indicator_vertical);

        return bitImage;
    }
}
