package com.dalvirel.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.stylers.ImageStyler;
import com.dalvirel.handlers.styling.stylers.ViewStyler;

/**
 * Custom Image view to be used to display
 * styled Image views based on the DalviRel
 * settings
 */
public class CLImageView extends ImageView {

	/**
	 * This constructor skips style(), so image views created in code get no ImageStyler styling.
	 */
	public CLImageView(Context context) {
		super(context);
	}

	public CLImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		style(attrs);
	}

	public CLImageView(Context context, AttributeSet attrs, int defStyle) {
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

		// Image styling is the only behaviour this view applies.
		ViewStyler<CLImageView> viewStyler = new ViewStyler(context);

		// Specify what behaviours to add
		viewStyler.addBehaviour(new ImageStyler(context, attrs, retriever));

		// Apply the styling
		viewStyler.applyStyle(this);
	}
}
