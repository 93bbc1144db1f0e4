package com.dalvirel.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.stylers.FontStyler;
import com.dalvirel.handlers.styling.stylers.TranslateStyler;
import com.dalvirel.handlers.styling.stylers.ViewStyler;

/**
 * Custom TextView to be used to display
 * translated and styled TextViews based on the
 * DalviRel settings
 */
public class CLTextView extends TextView {

	/**
	 * This constructor skips style(), so text views created in code are neither translated nor
	 * given the custom font.
	 */
	public CLTextView(Context context) {
		super(context);
	}

	public CLTextView(Context context, AttributeSet attrs) {
		// Styling runs after the TextView constructor has applied the XML attributes, so the
		// translated text and font replace what the layout set.
		super(context, attrs);
		style(attrs);
	}

	public CLTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		style(attrs);
	}

	/**
	 * Applies the appropriate styling to this view.
	 *
	 * @param attrs the attribute set that defines this view
	 */
	private void style(AttributeSet attrs) {

		if (!isInEditMode()) { // skip styling in the layout editor

			Context context = this.getContext();

			ResourceRetriever retriever = ResourceRetriever.instance(context);

			ViewStyler<CLTextView> viewStyler = new ViewStyler(context);

			// Specify what behaviours to add
			viewStyler.addBehaviour(new TranslateStyler(context, attrs, retriever));
			viewStyler.addBehaviour(new FontStyler(context, attrs, retriever));

			// Apply the styling
			viewStyler.applyStyle(this);
		}
	}

}
