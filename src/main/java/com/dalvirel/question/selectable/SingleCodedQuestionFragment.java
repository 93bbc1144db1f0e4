package com.dalvirel.question.selectable;

import android.view.View;

import com.dalvirel.factory.SingleCodeOptionGroupFactory;
import com.dalvirel.question.BaseQuestionFragment;
import com.dalvirel.question.controllers.BaseQuestionController;
import com.dalvirel.question.controllers.SingleCodedQuestionController;

/**
 * Shows the options as a group of radio buttons, one of which may be chosen.
 */
public class SingleCodedQuestionFragment extends BaseQuestionFragment {

    @Override
    public View fillView() {
        return SingleCodeOptionGroupFactory.create(getActivity(), mQuestionsController.getOptionControllers());
    }

    @Override
    public BaseQuestionController generateQuestionController(Long questionId) {
        return new SingleCodedQuestionController(getActivity(), questionId);
    }
}
