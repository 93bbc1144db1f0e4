/*
 * Applies a custom typeface to a text view. It reads the customFont attribute from the view's
 * CLTextView attributes and loads that font through the shared ResourceRetriever.
 */
package com.dalvirel.handlers.styling.stylers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.behaviour.StyleBehaviour;
import com.dalvirel.live.R;

public class FontStyler extends BaseStyler implements StyleBehaviour<View> {

	public FontStyler(Context context, AttributeSet attrs, ResourceRetriever resourceRetriever) {
		super(context, attrs, resourceRetriever);
	}

	@Override
	public void style(View view) {

		// The cast means a view that is not a TextView throws ClassCastException.
		setTypeFace((TextView)view);
	}

	public void setTypeFace(TextView textView) {

		String fontFile = getStyleAttribute(mAttrSet, R.styleable.CLTextView, R.styleable.CLTextView_customFont);
		// With no customFont attribute, the view keeps its current typeface.
		if (fontFile != null) {
			Typeface customFont = mResourceRetriever.getFontFromFile(fontFile);
			textView.setTypeface(customFont);
		}
	}
}
