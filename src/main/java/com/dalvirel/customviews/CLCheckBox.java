package com.dalvirel.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.stylers.CompoundButtonBackgroundStyler;
import com.dalvirel.handlers.styling.stylers.FontStyler;
import com.dalvirel.handlers.styling.stylers.ViewStyler;

/**
 * Custom Checkbox to be used to display styled
 * Check boxes based on the DalviRel settings
 */
public class CLCheckBox extends CheckBox {

	/**
	 * There is no single-argument constructor, so every instance has an AttributeSet and is always
	 * styled.
	 */
	public CLCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		style(attrs);
	}

	public CLCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		style(attrs);
	}

	/**
	 * Applies the appropriate styling to this view.
	 *
	 * @param attrs the attribute set that defines this view
	 */
	private void style(AttributeSet attrs) {

		Context context = this.getContext();

		ResourceRetriever retriever = ResourceRetriever.instance(context);

		ViewStyler<CLCheckBox> viewStyler = new ViewStyler(context);

		// Specify what behaviours to add
		viewStyler.addBehaviour(new FontStyler(context, attrs, retriever));
		// Only the font and compound button background are applied. There is no TranslateStyler,
		// so the label text is not translated here.
		viewStyler.addBehaviour(new CompoundButtonBackgroundStyler(context, attrs, retriever));

		// Apply the styling
		viewStyler.applyStyle(this);

	}
}
