/*
 * A compound view that offers one button per media kind (text, audio, video, image) and, once
 * something is attached, swaps that button row for an attached-media panel with a remove button.
 * The constructor inflates the layout into itself and indexes the four buttons by a string tag.
 * setupWithOptionControllers uses that index to show only the buttons whose tag equals a
 * controller's type, then plays a zoom-in followed by a zoom-out. Callers supply the click
 * listeners, and mediaAttached and hideAttachedMediaView switch between the two panels.
 */
package com.dalvirel.question.mediacapture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dalvirel.customviews.CLButton;
import com.dalvirel.customviews.CLTextView;
import com.dalvirel.live.R;
import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.question.mediacapture.ScaleAnimationParameters;

import java.util.HashMap;
import java.util.List;

public class CombinedMediaSelector extends RelativeLayout {

    public ImageButton textButton = null;
    public ImageButton audioButton = null;
    public ImageButton videoButton = null;
    public ImageButton imageButton = null;
    public CLButton removeButton = null;
    private RelativeLayout buttonsView = null;
    private RelativeLayout attachedView = null;

    /**
     * Maps each media button's tag string to the button; the tags are the keys matched against
     * BaseOptionController.getType() in setupWithOptionControllers.
     */
    private HashMap<String, ImageButton> mButtonDict = new HashMap<String, ImageButton>();

    public CombinedMediaSelector(Context context) {
        this(context, null);
    }

    public CombinedMediaSelector(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root and attach set to true makes the layout's views children
        // of this view, so the findViewById calls below can find them.
        inflater.inflate(R.layout.combined_media_selector, this, true);

        textButton = (ImageButton) findViewById(R.id.text_button);
        // The tag set here becomes the map key, so changing it changes which controller type
        // reveals this button.
        textButton.setTag("text");
        mButtonDict.put((String) textButton.getTag(), textButton);

        audioButton = (ImageButton) findViewById(R.id.audio_button);
        audioButton.setTag("audio");
        mButtonDict.put((String) audioButton.getTag(), audioButton);

        videoButton = (ImageButton) findViewById(R.id.video_button);
        videoButton.setTag("video");
        mButtonDict.put((String) videoButton.getTag(), videoButton);

        imageButton = (ImageButton) findViewById(R.id.image_button);
        imageButton.setTag("image");
        mButtonDict.put((String) imageButton.getTag(), imageButton);

        removeButton = (CLButton) findViewById(R.id.remove_attached);
        buttonsView = (RelativeLayout) findViewById(R.id.buttons_view);
        attachedView = (RelativeLayout) findViewById(R.id.media_attached);
    }

    /**
     * One shared listener serves all four media buttons, so it must tell them apart itself, for
     * example by the tag each button was given in the constructor.
     */
    public void setClickListenersForMediaButtons(OnClickListener onClickListener) {
        textButton.setOnClickListener(onClickListener);
        audioButton.setOnClickListener(onClickListener);
        videoButton.setOnClickListener(onClickListener);
        imageButton.setOnClickListener(onClickListener);
    }

    public void setClickListenerForRemoveButton(OnClickListener onClickListener) {
        removeButton.setOnClickListener(onClickListener);
    }

    /**
     * Every media button is hidden first, then each controller reveals the button keyed by its
     * type. A type with no matching button is ignored, and a repeated type just shows the same
     * button again. With two controllers of types audio and video, only those two buttons stay
     * visible and the whole view is shown.
     */
    public void setupWithOptionControllers(List<BaseOptionController> optionControllers) {
        // Only show the view if we have more than 1 controller, because this is a button selector
        setVisibility(optionControllers.size() <= 1 ? GONE : VISIBLE);

        for (ImageButton button : mButtonDict.values()) {
            button.setVisibility(GONE);
        }
        for (BaseOptionController optionController : optionControllers) {
            String type = optionController.getType();
            ImageButton button = mButtonDict.get(type);
            if (button != null) {
                button.setVisibility(VISIBLE);
            }
        }
        // The pulse runs on every call, whether or not the view ended up visible.
        startZoomInAnimation();
    }

    /**
     * Scales the whole view from 1x to 1.5x. When that animation ends, the listener starts
     * startZoomOutAnimation, which scales from 1.5x back to 1x, so the two together form a single
     * pulse.
     */
    private void startZoomInAnimation() {
        ScaleAnimationParameters.Point fromPoint = new ScaleAnimationParameters.Point(1f, 1f);
        ScaleAnimationParameters.Point toPoint = new ScaleAnimationParameters.Point(1.5f, 1.5f);
        ScaleAnimationParameters scaleAnimationParameters = new ScaleAnimationParameters(fromPoint, toPoint);
        ScaleAnimation scaleAnimation = scaleAnimationParameters.createScaleAnimationObject(300, true, 500);
        startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startZoomOutAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startZoomOutAnimation() {
        ScaleAnimationParameters.Point fromPoint = new ScaleAnimationParameters.Point(1.5f, 1.5f);
        ScaleAnimationParameters.Point toPoint = new ScaleAnimationParameters.Point(1f, 1f);
        ScaleAnimationParameters scaleAnimationParameters = new ScaleAnimationParameters(fromPoint, toPoint);
        ScaleAnimation scaleAnimation = scaleAnimationParameters.createScaleAnimationObject(300, true, 0);
        startAnimation(scaleAnimation);
    }

    /**
     * Clears only the selected state of the four media buttons; their visibility and listeners are
     * kept.
     */
    public void deselectAllButtons() {
        for (ImageButton button : mButtonDict.values()) {
            button.setSelected(false);
        }
    }

    /**
     * Swaps the button row for the attached panel and shows the given text in it.
     */
    public void mediaAttached(String mediaAttachedText) {
        buttonsView.setVisibility(GONE);
        attachedView.setVisibility(VISIBLE);
        CLTextView mediaAttachedTextView = (CLTextView) findViewById(R.id.media_attached_text);
        mediaAttachedTextView.setText(mediaAttachedText);
    }

    /**
     * Reverses the swap made by mediaAttached without clearing the text it set.
     */
    public void hideAttachedMediaView() {
        attachedView.setVisibility(GONE);
        buttonsView.setVisibility(VISIBLE);
    }
}
