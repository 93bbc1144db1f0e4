/*
 * Builds a labelled slider row for a slider option and appends it to a given LinearLayout, in
 * either a horizontal or a vertical form. Both methods inflate a template and pass the option
 * controller and width to the slider view's setup. They title the row with the option label and
 * label the two ends with the first and last scale labels.
 */
package com.dalvirel.question.slider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvirel.customviews.HorizontalSliderView;
import com.dalvirel.customviews.VerticalSliderView;
import com.dalvirel.live.R;
import com.dalvirel.options.controllers.SliderOptionController;

public class SliderViewFactory {

    public static void createHorizontalSliderViewForOption(final Context context, final LinearLayout linLayout, int width, SliderOptionController optionController) {
        // Inflated without a parent, the row joins the screen only through the addView at the end
        // of the method.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.template_horizontal_slider, null);

        HorizontalSliderView sliderView = (HorizontalSliderView) layout.findViewById(R.id.slider);
        sliderView.setup(optionController, width);

        TextView sliderTitle = (TextView) layout.findViewById(R.id.slider_title);
        sliderTitle.setText(optionController.getLabel());
        // The title is hidden when the option label is empty, so an unlabelled slider takes no
        // title space.
        sliderTitle.setVisibility(sliderTitle.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        TextView labelTextView = (TextView) layout.findViewById(R.id.label_left);
        // The left end shows the first scale's label and the right end shows the last scale's
        // label, matching the slider's low-to-high direction.
        labelTextView.setText(optionController.getFirstScale().getLabel());

        TextView labelRightTextView = (TextView) layout.findViewById(R.id.label_right);
        labelRightTextView.setText(optionController.getLastScale().getLabel());

        linLayout.addView(layout);
    }

    /**
     * Same steps as the horizontal form, except that the first scale's label goes on top and the
     * last scale's label goes at the bottom.
     */
    public static void createVerticalSliderViewForOption(final Context context, final LinearLayout linLayout, int width, SliderOptionController optionController) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.template_vertical_slider, null);

        VerticalSliderView sliderView = (VerticalSliderView) layout.findViewById(R.id.slider);
        sliderView.setup(optionController, width);

        TextView sliderTitle = (TextView) layout.findViewById(R.id.slider_title);
        sliderTitle.setText(optionController.getLabel());
        sliderTitle.setVisibility(sliderTitle.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        TextView labelTextView = (TextView) layout.findViewById(R.id.label_top);
        labelTextView.setText(optionController.getFirstScale().getLabel());

        TextView labelBottomTextView = (TextView) layout.findViewById(R.id.label_bottom);
        labelBottomTextView.setText(optionController.getLastScale().getLabel());

        linLayout.addView(layout);
    }
}
