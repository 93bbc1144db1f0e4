package com.dalvirel.options.controllers;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.dalvirel.dao.Option;
import com.dalvirel.dao.Selection;
import com.dalvirel.question.canvas.DragableImage;
import com.dalvirel.question.draganddrop.TargetOptionController;

/**
 * A card of a drag and drop question. It is answered once dropped on a target; the selection
 * records the target and where the card lies from the target's centre, as fractions of the
 * target's half width and half height, with their distance.
 */
public class DragAndDropOptionController extends BaseOptionController
{
	private DragableImage mView = null;


	public DragAndDropOptionController(Context context, Option option)
	{
		super(context, option);
	}


	public void setView(DragableImage view)
	{
		mView = view;
	}


	@Override
	public void hideButtonsFromView(View layoutView)
	{

	}


	@Override
	public void showButtonsFromView(View layoutView)
	{

	}


	@Override
	public void clearAnswer(Context context)
	{

	}


	@Override
	public Selection createSelection(Selection selection)
	{
		mSelected = isValid();
		selection.setSelected(mSelected);
		if (mSelected)
		{
			TargetOptionController target = mView.getTarget();
			Rect area = target.getTarget().getRect();
			PointF position = mView.getNormalisedPositionFromPoint(new PointF(area.exactCenterX(), area.exactCenterY()),
					area.width() / 2f, area.height() / 2f);

			selection.setSelectedAt(mView.getSelectedAt());
			selection.setTarget_id(target.getId());
			selection.setCoord_x((double) position.x);
			selection.setCoord_y((double) position.y);
			selection.setDistance(Math.hypot(position.x, position.y));
		}
		return selection;
	}


	@Override
	public Boolean isValid()
	{
		return mView != null && mView.getTarget() != null;
	}
}
