/*
 * Builds a checkbox question screen. fillView stacks one checkbox per answer option in a vertical,
 * full-width LinearLayout, each made by CompoundButtonFactory from the multi-code option template
 * and bound to its option controller. generateQuestionController supplies the
 * MultiCodedQuestionController whose option controllers fillView casts.
 */
package com.dalvirel.question.selectable;

import android.view.View;
import android.widget.LinearLayout;

import com.dalvirel.customviews.CLCheckBox;
import com.dalvirel.factory.CompoundButtonFactory;
import com.dalvirel.live.R;
import com.dalvirel.options.controllers.MultiCodedOptionController;
import com.dalvirel.question.BaseQuestionFragment;
import com.dalvirel.question.controllers.BaseQuestionController;
import com.dalvirel.question.controllers.MultiCodedQuestionController;

public class CheckboxQuestionFragment extends BaseQuestionFragment {

    @Override
    public View fillView() {
        LinearLayout optionListLayout = new LinearLayout(getActivity());
        android.widget.LinearLayout.LayoutParams linLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        optionListLayout.setLayoutParams(linLayoutParams);
        optionListLayout.setOrientation(LinearLayout.VERTICAL);

        // The count comes from getOptions(), but the loop indexes getOptionControllers(), so the
        // controller list must have at least as many entries as the option list. With zero
        // options, the empty layout is returned.
        int numOfAnswerOptions = mQuestionsController.getOptions().size();
        CompoundButtonFactory compoundButtonFactory = new CompoundButtonFactory(R.layout.template_multi_code_option);
        for (int i = 0; i < numOfAnswerOptions; i++) {
            // The cast relies on generateQuestionController always creating a
            // MultiCodedQuestionController, whose option controllers are MultiCodedOptionControllers.
            MultiCodedOptionController optionController = (MultiCodedOptionController) mQuestionsController.getOptionControllers().get(i);

            CLCheckBox multiCodeOption = (CLCheckBox) compoundButtonFactory.create(getActivity().getApplicationContext(), optionController, optionListLayout);

            // Checkboxes are added in controller-list order, so option i appears in row i.
            optionListLayout.addView(multiCodeOption);
        }
        return optionListLayout;
    }

    @Override
    public BaseQuestionController generateQuestionController(Long questionId) {
        return new MultiCodedQuestionController(getActivity(), questionId);
    }
}
