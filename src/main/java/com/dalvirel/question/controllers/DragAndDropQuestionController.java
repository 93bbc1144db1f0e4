package com.dalvirel.question.controllers;

import android.content.Context;

import com.dalvirel.dao.Option;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.options.controllers.DragAndDropOptionController;
import com.dalvirel.question.draganddrop.TargetOptionController;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards (the answer options) dropped on targets (the question's "target_option" options). The
 * question parameter "layout" = "rank" lays the targets out as ranks, else as a scale. Complete
 * when every card is placed or no target has room left.
 */
public class DragAndDropQuestionController extends BaseQuestionController
{
	private List<TargetOptionController> mTargets = new ArrayList<TargetOptionController>();


	public DragAndDropQuestionController(Context context, Long questionId)
	{
		super(context, questionId);

		for (Option option : mOptions)
		{
			mOptionController.add(new DragAndDropOptionController(context, option));
		}
		for (Option target : CLDataHandler.getTargetsForQuestion(context, questionId))
		{
			mTargets.add(new TargetOptionController(target));
		}
	}


	public List<TargetOptionController> getTargets()
	{
		return mTargets;
	}


	public boolean isRank()
	{
		return "rank".equalsIgnoreCase(mParams.get("layout"));
	}


	@Override
	protected boolean checkQuestionCompleted()
	{
		for (BaseOptionController controller : mOptionController)
		{
			if (!controller.isValid())
			{
				return !hasRoomLeft();
			}
		}
		return true;
	}


	private boolean hasRoomLeft()
	{
		for (TargetOptionController target : mTargets)
		{
			if (target.getTarget() != null && !target.getTarget().isFull())
			{
				return true;
			}
		}
		return false;
	}
}
