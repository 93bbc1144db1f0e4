/*
 * Supplies a fixed app identifier and version to the parent's JSON builder for each log message.
 */
package com.dalvirel.utils;

import com.dalvirel.api.tools.SlackLog;

public class SlackLogLabelled extends SlackLog {
	@Override
	protected String getJson(String name, String text, String fallbackMessage) {
		return getJson(name, text, fallbackMessage,
				"com.twocv.momento",
				"3.9.2");
	}
}
