package com.dalvirel.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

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

/**
 * This view is responsible for drawing the horizontal
 * slider bar button on the UI
 */
public class HorizontalSliderView extends FrameLayout {

	// Bitmaps
	private Bitmap mSliderImage;
	private Bitmap mSliderPoint;
	private Bitmap mSliderLabel;

	// The padding around the bars
	private final float PADDING = 1.05f;

	// Slider canvas
	private SliderCanvas canvas;
	
	public HorizontalSliderView(Context context) {
		super(context);
	}
	
	public HorizontalSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalSliderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	/**
	 * Sets up the Slider Bar option's view by specifying
	 * the limits of the Slider as well as the graphics
	 *
	 * @param option the slider option controller which manages the
	 *               layout for this type of questions
	 * @param layoutWidth the layout view width
	 */
	public void setup(SliderOptionController option, int layoutWidth) {
		Context context = getContext();

		Paint numberCirclePaint = new Paint();
		numberCirclePaint.setColor(context.getResources().getColor(R.color.C_MAIN_BODY_TEXT));
		canvas = new SliderCanvas(context);

		option.setSliderView(canvas);

		Long projectId = Project.activeProject().getId();

		// All three bitmaps must be loaded before the size calculation below, which reads their
		// dimensions.
		mSliderImage = loadSliderImage(context, projectId, option.getSliderImageName()); // the bar
		mSliderPoint = loadSliderPoint(context, projectId, option.getSliderButtonImageName()); // the button
		mSliderLabel = loadSliderLabel(context, projectId, option.getSliderTextImageName()); // the text

		// Sets the default values
		int width = (int)(mSliderImage.getWidth()*PADDING);

		// The float cast avoids integer division: layoutWidth 500 and width 420 give 1.19, not 1.
		// A layoutWidth of 0 gives a height of 0.
		float calcFactor = ((float)layoutWidth/width);
		// Leaves room for the label above plus half the pointer. Label 40 and pointer 30 give
		// beginningY 55, pointerHeight 85, and, with a factor of 2, a height of 170.
		float beginningY = (mSliderLabel.getHeight() + (mSliderPoint.getHeight()*0.5f ));
        float pointerHeight = beginningY + (mSliderPoint.getHeight());
		int height = (int)(calcFactor * (pointerHeight));
		// The padding width alone: 20 for a 400 px bar.
		int offset = width-mSliderImage.getWidth();

		// Create the pointer
		SliderPointer pointer = new SliderPointer(context, mSliderPoint
				, mSliderLabel, canvas, numberCirclePaint);

		// Fetch the scales of the slider
        ArrayList<SliderScale> scales = option.getScales();

		// Create the slider object
		SliderObject objSlider = new SliderObject(mSliderImage
                , offset, beginningY
                , mSliderImage.getWidth(), mSliderImage.getHeight()
                , false
                , scales
                , pointer);

		canvas.addDrawable(objSlider);

		// Layout parameters
		LayoutParams parameters = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);

        // The bar plus padding on both sides: 420 + 20 = 440 in the example above.
        canvas.setMaxWidth(width + offset);

		// Add the canvas to the layout
		canvas.setLayoutParams(parameters);
		// Each call adds another canvas, and getSliderValue reads only the latest. getSliderValue
		// throws a NullPointerException if setup has not run.
		addView(canvas);
	}

	/**
	 * Gets the slider's value from the canvas
	 * @return the current slider value
	 */
	public Integer getSliderValue() {
		return canvas.getSliderValue();
	}

	/**
	 * Gets the horizontal bar (slider)
	 * @param context the current Context
	 * @param projectId the active project's id
	 * @param imageName the name of the bar image resource
	 * @return bitmap
	 */
	private Bitmap loadSliderImage(Context context
			, long projectId, String imageName) {
		Resource image = null;
		
		try {
			// Any lookup exception is printed and treated like a missing image, so the bundled
			// default drawable is used instead.
			image = ResourceManager.getResource(context, imageName, Resource.ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (image != null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// The bar is sized for the full screen width, while the button and label are sized for
			// a quarter of it.
			return image.asBitmap(context, metrics.widthPixels);	
		} else { // Return default bar for horizontal slider
			return BitmapFactory.decodeResource(this.getResources(), R.drawable.slidebar_default_horizontal);
		}		
	}

	/**
	 * Gets the slider button for the slider canvas
	 * @param context the current Context
	 * @param projectId the active project's id
	 * @param imageName the name of the button image resource
	 * @return bitmap
	 */
	private Bitmap loadSliderPoint(Context context, long projectId, String imageName) {
		Resource image = null;
		
		try {
			image = ResourceManager.getResource(context, imageName, Resource.ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (image != null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			return image.asBitmap(context, metrics.widthPixels/4);
		} else { // Return default slider point
			return BitmapFactory.decodeResource(this.getResources(), R.drawable.slide_button_default);
		}
	}

	/**
	 * Gets the slider's label for the slider canvas
	 * @param context the current Context
	 * @param projectId the active project's id
	 * @param imageName the name of the label image resource
	 * @return bitmap
	 */
	private Bitmap loadSliderLabel(Context context, long projectId, String imageName) {
		Resource image = null;
		
		try {
			image = ResourceManager.getResource(context, imageName, Resource.ALWAYS);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (image != null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			return image.asBitmap(context, metrics.widthPixels/4);
		} else { // Return default slider label
			return BitmapFactory.decodeResource(this.getResources(), R.drawable.slidebar_horizontal_currentvalue_basket);
		}		
	}
}
