/*
 * Every option's slider goes into one LinearLayout that runs across the slider orientation. Each
 * slider is handed to SliderViewFactory together with the screen width in pixels. The layout
 * itself is passed to each factory call, and nothing is added to it here.
 */
package com.dalvirel.question.slider;

import android.view.View;
import android.widget.LinearLayout;

import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.options.controllers.SliderOptionController;
import com.dalvirel.question.BaseQuestionFragment;
import com.dalvirel.question.controllers.BaseQuestionController;
import com.dalvirel.question.controllers.SliderQuestionController;

/**
 * One slider per option: horizontal sliders stacked, vertical sliders side by side.
 */
public class SliderQuestionFragment extends BaseQuestionFragment {

    @Override
    public View fillView() {
        boolean vertical = ((SliderQuestionController) mQuestionsController).isVertical();
        int width = getResources().getDisplayMetrics().widthPixels;

        LinearLayout layout = new LinearLayout(getActivity());
        // For example, three options on a vertical question give one row of three upright sliders,
        // and on a horizontal question a column of three.
        layout.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Each cast to SliderOptionController holds while the controllers come from
        // SliderQuestionController's constructor, which adds only that type.
        for (BaseOptionController controller : mQuestionsController.getOptionControllers()) {
            if (vertical) {
                SliderViewFactory.createVerticalSliderViewForOption(getActivity(), layout, width, (SliderOptionController) controller);
            } else {
                SliderViewFactory.createHorizontalSliderViewForOption(getActivity(), layout, width, (SliderOptionController) controller);
            }
        }
        // The layout holds only what the factory calls placed in it, so a question with no options
        // returns it empty.
        return layout;
    }

    @Override
    public BaseQuestionController generateQuestionController(Long questionId) {
        return new SliderQuestionController(getActivity(), questionId);
    }
}
