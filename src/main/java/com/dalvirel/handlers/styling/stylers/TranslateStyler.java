/*
 * Sets a text view's text from the translation for the key in its translationKey attribute. The
 * translation is fetched from TranslationManager and rendered as HTML. If the attribute or the
 * translation is missing, the text is left as it is.
 */
package com.dalvirel.handlers.styling.stylers;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.behaviour.StyleBehaviour;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;

public class TranslateStyler extends BaseStyler implements StyleBehaviour<TextView> {

	public TranslateStyler(Context context, AttributeSet attrs,
			ResourceRetriever resourceRetriever) {
		super(context, attrs, resourceRetriever);
		
	}

	@Override
	public void style(TextView view) {
		setTranslatedText(view);
	}

	public void setTranslatedText(TextView textView) {
		
		String translationKey = getStyleAttribute(mAttrSet, R.styleable.CLTextView, R.styleable.CLTextView_translationKey);
		if (translationKey != null) {
			
			String translatedText = TranslationManager.getTranslateTextForKey(translationKey);
			if (translatedText == null) { return;}
			// Html.fromHtml turns markup in the translation, such as bold tags, into styled text.
			textView.setText( Html.fromHtml( translatedText));
		}
	}

}
