/*
 * The fragment builds the question's controller, then picks one of two view factories by the
 * controller's layout parameter. It passes the screen's width in pixels to whichever factory it
 * picks.
 */
package com.dalvirel.question.draganddrop;

import android.view.View;

import com.dalvirel.question.BaseQuestionFragment;
import com.dalvirel.question.controllers.BaseQuestionController;
import com.dalvirel.question.controllers.DragAndDropQuestionController;

/**
 * Cards to drag onto rank targets or onto the baskets or dartboard of a scale.
 */
public class DragAndDropQuestionFragment extends BaseQuestionFragment {

    @Override
    public View fillView() {
        // The cast holds only while mQuestionsController is the object generateQuestionController
        // returned.
        DragAndDropQuestionController controller = (DragAndDropQuestionController) mQuestionsController;
        int width = getResources().getDisplayMetrics().widthPixels;

        // Any layout value other than "rank", in any letter case, gives the scale view.
        return controller.isRank()
                ? DragAndDropViewFactory.createRankDragAndDropView(getActivity(), width, controller)
                : DragAndDropViewFactory.createScaleDragAndDropView(getActivity(), width, controller);
    }

    @Override
    public BaseQuestionController generateQuestionController(Long questionId) {
        return new DragAndDropQuestionController(getActivity(), questionId);
    }
}
