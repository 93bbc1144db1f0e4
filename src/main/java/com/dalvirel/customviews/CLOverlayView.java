package com.dalvirel.customviews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalvirel.activities.ProbeListActivity;
import com.dalvirel.dao.User;
import com.dalvirel.events.ProbeStateChangedEvent;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.models.CProbeContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Overlay of a directed arrow, displayed upon receiving probes if the
 * logged in user has not seen it before.
 * This class also deals with showing
 * probe question-responses upon clicking on the touch area of the overlay
 * (using the container of the received probe state change event).
 */
public class CLOverlayView extends RelativeLayout {

	private SharedPreferences preferences;
	private Paint arrowPaint;
	private Path arrowBody;
	private Path arrowHead;
	Paint backgroundPaint;
	private Paint innerCirclePaint;
	private Paint outerCirclePaint;
	float innerRadius;
	float outerRadius;
	float bellCentreX;
	float bellCentreY;
	float minimumInnerRadius;
	float maximumInnerRadius;
	float minimumOuterRadius;
	float radius;
	float arrowWidth;
	float arrowLength;
	boolean decreasemodeInner = false;
	// Store the animation duration for display fade animation
	private int longAnimationDuration;
	// Needed for rotating the arrow head
	Matrix rotationMatrix;
	// Radius change per frame is velocity * 0.2
	float velocity = 5f;

	Runnable postInvalidate = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};

	/**
	 * Delay between redraws: 40 ms gives about 25 frames per second. Each frame moves the radii by
	 * velocity * 0.2 = 1 unit, about 25 units per second.
	 */
	long rateOfRefresh = 40L;

	public CLOverlayView(Context context) {
		super(context);
		setWillNotDraw(false);
		setInitialSizeValues();
	}

	public CLOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setInitialSizeValues();
	}

	public CLOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setWillNotDraw(false);
		setInitialSizeValues();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPaint(backgroundPaint);
		canvas.drawPath(arrowBody, arrowPaint);
		canvas.drawPath(arrowHead, arrowPaint);
		pulseAnimation();
		// The outer circle must be drawn before the inner one. The inner paint CLEARs everything
		// inside innerRadius, cutting a hole through the background and the outer circle so the
		// outer one shows as a ring. Swapping the two lines would fill the hole.
		canvas.drawCircle(bellCentreX, bellCentreY, outerRadius, outerCirclePaint);
		canvas.drawCircle(bellCentreX, bellCentreY, innerRadius, innerCirclePaint);
		// Each drawn frame schedules the next invalidate, which keeps the pulse running. The loop
		// stops once the view is no longer drawn.
		postDelayed(postInvalidate, rateOfRefresh);
	}

	/**
	 * Plots an arrow head at the given point, rotated to follow the
	 * direction from the control point to the start point
	 */
	private void plotArrowHead(float startX, float startY, float controlX
			, float controlY) {
		arrowHead = new Path();
		int angle = 45; // degrees
		float[] points = {
				startX - arrowLength, startY,
				startX, startY,
				startX, startY + arrowLength
		};
		double rotationDegrees =
				(Math.atan2(startY - controlY, startX - controlX) * 180) / Math.PI + angle;
		rotationMatrix.setRotate((float) rotationDegrees, startX, startY);
		rotationMatrix.mapPoints(points);

		arrowHead.moveTo(points[0], points[1]);
		arrowHead.lineTo(points[2], points[3]);
		arrowHead.lineTo(points[4], points[5]);
	}

	/**
	 * Computes the correct values for the pulsing bell icon animation, by incrementing the inner radius
	 * with a given min and max boundary
	 */
	private void pulseAnimation() {
		if (decreasemodeInner) {
			if (innerRadius <= minimumInnerRadius) {
				decreasemodeInner = false;
			}
			// The direction flips only once a bound has been passed, and the step is still applied
			// in that frame, so the radii can overshoot a bound by one step. Both radii move
			// together, so the ring width stays fixed.
			innerRadius -= velocity * .2F;
			outerRadius -= velocity * .2F;
		} else {
			if (innerRadius >= maximumInnerRadius) {
				decreasemodeInner = true;
			}
			innerRadius += velocity * .2F;
			outerRadius += velocity * .2F;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Prepares the arrow starting and ending points and set the look and displacement
	 * of the arrow
	 */
	private void setInitialSizeValues() {

		// A software layer lets the CLEAR xfermode of innerCirclePaint erase pixels to
		// transparency instead of painting them black.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		bellCentreY = getResources().getDimension(R.dimen.probe_bell_overlay_height);
		radius = getResources().getDimension(R.dimen.probe_bell_height_width);
		// getWidth() is 0 when this is called from a constructor, so the real bell centre only exists
		// after onSizeChanged calls this again.
		bellCentreX = getWidth() - getResources().
				getDimension(R.dimen.probe_bell_overlay_width);
		arrowWidth = getResources().getDimension(R.dimen.overlay_arrow_width);
		arrowLength = radius;
		// Example: radius 20 gives an inner radius pulsing from 35 to 45 and an outer radius
		// starting at 45.
		maximumInnerRadius = radius*2.25F;
		minimumInnerRadius = radius*1.75F;
		minimumOuterRadius = radius*2.25F;
		setupPaintObjects();
		innerRadius = minimumInnerRadius;
		outerRadius = minimumOuterRadius;
		rotationMatrix = new Matrix();

		// Manual plotting of a Bezier Curve by having a starting, control
		// and ending point in a Cartesian plane
		float startX = getWidth()/2 + ((getWidth()/6)); // start a sixth of the width right of the centre
		float startY = bellCentreY*3;
		float endX = bellCentreX - getWidth()/11; // end an eleventh of the width left of the bell
		float endY = bellCentreY;
		float controlX = startX + (endX - startX)/3;
		// With startY = 3 * bellCentreY, this puts controlY at 4/3 of bellCentreY. controlX sits a
		// third of the way from start to end.
		float controlY = (endY + startY)/3;

		// Plot the arrow's body and head
		plotArrowBody(startX, startY, endX, endY, controlX, controlY);
		plotArrowHead(endX, endY, controlX, controlY);

		// Retrieve the TextView of the pop-up and translate it
		TranslationManager.translateView((CLTextView) findViewById(R.id.tv_walkthrough_text));

		// Register for callbacks
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Manual construction of brushes by changing
	 * the style, colour and width between points
	 */
	private void setupPaintObjects() {
		arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arrowPaint.setStyle(Paint.Style.STROKE);
		arrowPaint.setColor(Color.WHITE);
		arrowPaint.setStrokeWidth(arrowWidth);

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(Color.parseColor("#D8000000"));
		backgroundPaint.setStyle(Paint.Style.FILL);

		innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		innerCirclePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		outerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerCirclePaint.setStyle(Paint.Style.FILL);
		outerCirclePaint.setColor(Color.parseColor("#7FCCCCCC"));
	}

	/**
	 * Creates the body of the arrow as a quadratic Bezier curve, given the starting,
	 * ending and control points
	 */
	private void plotArrowBody(float startX, float startY, float endX, float endY
			, float controlX, float controlY) {
		arrowBody = new Path();
		arrowBody.moveTo(startX, startY);
		arrowBody.quadTo(controlX, controlY, endX, endY);
	}

	/**
	 * Consume all touch events so they don't reach the views beneath
	 * the overlay
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * Subscribes to probe state change events from the app's eventBus;
	 * when the event holds probes and the logged in user has not seen the
	 * overlay yet, it fades the overlay in, lets a click on its touch area
	 * open the probe list and stops listening for further events
	 */
	@Subscribe
	public void hasReceivedProbes(final ProbeStateChangedEvent event) {
		CProbeContainer container = event.getContainer();

		if (container != null && container.getProbes() != null && container.getProbeCount() > 0) {
			preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
			// The key includes the logged-in user id, so each user gets their own flag. The flag
			// is only written when the touch area is clicked.
			boolean hasShownBefore = preferences.getBoolean(getContext().
					getString(R.string.prefs_probe_overlay_has_been_shown) +
					User.getLoggedInUserId(), false);

			if (!hasShownBefore) {
				longAnimationDuration = getResources().
						getInteger(android.R.integer.config_longAnimTime);
				// Alpha is zeroed before the view is made visible, so no frame shows it fully
				// opaque.
				setAlpha(0.0F); // Set initial alpha to zero
				setVisibility(View.VISIBLE);
				animate() // Animate the overlay from zero to full alpha
						.alpha(1.0F)
						.setDuration(longAnimationDuration)
						.setListener(null);
				findViewById(R.id.v_overlay_touch_area).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						launchProbeResponsesView(event.getContainer());
					}
				});
				// Stops further events from restarting the fade. A later size change registers
				// this view again through setInitialSizeValues.
				if (EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().unregister(this);
				}
			}
		}
	}

	/**
	 * Update the preferences to show that the user has seen
	 * the overlay before and then launch an activity for the
	 * Question-Probe responses view with the latest probe
	 * state change event
	 */
	private void launchProbeResponsesView(CProbeContainer container) {
		// preferences is only set in hasReceivedProbes, and this method is only reached from the
		// click listener installed there.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(getContext().
						getString(R.string.prefs_probe_overlay_has_been_shown) +
						User.getLoggedInUserId(),
				true);
		editor.apply();

		Intent intent = new Intent(getContext(), ProbeListActivity.class);
		if (container != null) {
			intent.putExtra("_list_items", container);
		}
		getContext().startActivity(intent);
		// An invisible view is not drawn, so onDraw stops rescheduling redraws.
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Set the initial values of the overlay on size change
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setInitialSizeValues();
	}

	/**
	 * Stop receiving events once the screen holding this view is closed; an overlay
	 * that was never shown is still registered then
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
