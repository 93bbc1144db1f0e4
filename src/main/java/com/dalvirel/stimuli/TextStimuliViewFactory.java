/*
 * Renders a text stimulus as an inflated text view. The label is run through PipingHandler, parsed
 * as HTML, and shown with clickable links on the stimulus's background color.
 */
package com.dalvirel.stimuli;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvirel.customviews.CLTextView;
import com.dalvirel.dao.Stimuli;
import com.dalvirel.live.R;
import com.dalvirel.piping.PipingHandler;

public class TextStimuliViewFactory implements StimuliViewFactory.StimuliViewInterface {

	@Override
	public View createViewOfStimuli(Context context, Stimuli stimuli, LinearLayout parentLayout) {
		 // attachToRoot is false, so the parent's layout params are used but the caller decides
		 // where the view is added.
		 CLTextView textView = (CLTextView) LayoutInflater.from(context).inflate(R.layout.template_stimuli_text_view, parentLayout, false);

         String text = PipingHandler.pipeText(context, stimuli.getLabel());

         textView.setPadding(5, 5, 5, 5);
         textView.setText(Html.fromHtml(text));
         textView.setLinksClickable(true);
         // LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps.
         textView.setMovementMethod(LinkMovementMethod.getInstance());
         textView.setBackgroundColor(stimuli.getColor());

         return textView;
	}
	
}
