package com.dalvirel.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.stylers.ButtonBackgroundStyler;
import com.dalvirel.handlers.styling.stylers.FontColorStyler;
import com.dalvirel.handlers.styling.stylers.FontStyler;
import com.dalvirel.handlers.styling.stylers.TranslateStyler;
import com.dalvirel.handlers.styling.stylers.ViewStyler;

/**
 * Custom Button to be used to display
 * translated and styled Buttons based on the
 * DalviRel settings
 */
public class CLButton extends Button {

	public CLButton(Context context, AttributeSet attrs, int defStyle) {
		// Styling runs after the Button constructor has applied the XML attributes, so the stylers
		// can override them.
		super(context, attrs, defStyle);
		style(attrs);
	}

	public CLButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		style(attrs);
	}

	/**
	 * This constructor skips style(), so buttons created in code get no translation, font, font
	 * colour or background styling.
	 */
	public CLButton(Context context) {
		super(context);
	}

	/**
	 * Applies the appropriate styling to this view.
	 *
	 * @param attrs the attribute set that defines this view
	 */
	private void style(AttributeSet attrs) {

		Context context = this.getContext();

		ResourceRetriever retriever = ResourceRetriever.instance(context);

		ViewStyler<CLButton> viewStyler = new ViewStyler(context);

		// Specify what behaviours to add
		viewStyler.addBehaviour(new TranslateStyler(context, attrs, retriever));
		viewStyler.addBehaviour(new FontStyler(context, attrs, retriever));
		viewStyler.addBehaviour(new FontColorStyler(context, attrs, retriever));
		viewStyler.addBehaviour(new ButtonBackgroundStyler(context, attrs, retriever));

		// Apply the styling
		viewStyler.applyStyle(this);
	}

}
