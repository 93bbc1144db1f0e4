/*
 * Styles itself once while it is being built. Both constructors pass their XML attributes to
 * style(). style() builds a ViewStyler holding a font behaviour and a font colour behaviour, both
 * reading through the shared ResourceRetriever, and applies them to this view.
 */
package com.dalvirel.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.stylers.FontColorStyler;
import com.dalvirel.handlers.styling.stylers.FontStyler;
import com.dalvirel.handlers.styling.stylers.ViewStyler;

/**
 * Custom EditText styled with the DalviRel font and font colour.
 */
public class CLEditText extends EditText {

	public CLEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		style(attrs);
	}

	public CLEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		style(attrs);
	}

	private void style(AttributeSet attrs) {

		// Skipped when isInEditMode() is true, so the layout editor's preview shows a plain
		// EditText.
		if (!isInEditMode()) {

			Context context = this.getContext();

			ResourceRetriever retriever = ResourceRetriever.instance(context);

			ViewStyler<CLEditText> viewStyler = new ViewStyler(context);
			viewStyler.addBehaviour(new FontStyler(context, attrs, retriever));
			viewStyler.addBehaviour(new FontColorStyler(context, attrs, retriever));
			// The behaviours are added first and applied together in this one call.
			viewStyler.applyStyle(this);
		}
	}
}
