package com.dalvirel.piping;

import android.content.Context;

import com.dalvirel.routing.RoutingCalculator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces each {{function:id}} in a text with the value of function(id) from RoutingCalculator,
 * e.g. "You travel by {{answer:101}}" shows the answer given to question 101 ("" if none).
 */
public class PipingHandler {

	private static final Pattern PIPE = Pattern.compile("\\{\\{\\s*(\\w+)\\s*:\\s*(\\d+)\\s*\\}\\}");

	/**
	 * A null text stays null.
	 */
	public static String pipeText(Context context, String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = PIPE.matcher(text);
		StringBuffer piped = new StringBuffer();
		while (matcher.find()) {
			Object value = RoutingCalculator.shared().calculate(context,
					matcher.group(1) + "(" + matcher.group(2) + ")", RoutingCalculator.ConditionState.Piping);
			matcher.appendReplacement(piped, Matcher.quoteReplacement(value.toString()));
		}
		matcher.appendTail(piped);
		return piped.toString();
	}
}
