/*
 * The fragment creates the question's OpenQuestionController and then builds one vertical list.
 * Each option controller gets the field the view factory makes for it, in the controllers' order.
 * The list fills its parent's width and is only as tall as its fields.
 */
package com.dalvirel.question.view.open;

import android.view.View;
import android.widget.LinearLayout;

import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.options.controllers.OpenOptionController;
import com.dalvirel.question.BaseQuestionFragment;
import com.dalvirel.question.controllers.BaseQuestionController;
import com.dalvirel.question.controllers.OpenQuestionController;

/**
 * One text field per option, stacked vertically, each shaped by its option type.
 */
public class OpenQuestionFragment extends BaseQuestionFragment {

    @Override
    public View fillView() {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        for (BaseOptionController controller : mQuestionsController.getOptionControllers()) {
            // The cast holds while mQuestionsController is the OpenQuestionController made below,
            // whose list holds only OpenOptionController objects.
            layout.addView(OpenQuestionViewFactory.createViewForOpenQuestionOption(getActivity(), (OpenOptionController) controller));
        }
        return layout;
    }

    @Override
    public BaseQuestionController generateQuestionController(Long questionId) {
        return new OpenQuestionController(getActivity(), questionId);
    }
}
