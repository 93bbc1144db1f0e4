/*
 * Formats a message as a JSON object with username, text, fallback, app and version keys, and logs
 * it at error level through CLog. The shorter getJson fills app and version with empty strings.
 */
package com.dalvirel.api.tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds chat-log messages. Nothing is posted anywhere: error() writes the message to CLog.
 */
public class SlackLog {

    public void error(String message) {
        // The same message is used as both the text and the fallback.
        CLog.e("SlackLog", getJson("error", message, message));
    }

    protected String getJson(String name, String text, String fallbackMessage) {
        return getJson(name, text, fallbackMessage, "", "");
    }

    protected String getJson(String name, String text, String fallbackMessage, String app, String version) {
        Map<String, String> json = new LinkedHashMap<>();
        json.put("username", name);
        json.put("text", text);
        json.put("fallback", fallbackMessage);
        json.put("app", app);
        json.put("version", version);
        // toString gives compact JSON, with any quotes and control characters in the message
        // escaped.
        return new JSONObject(json).toString();
    }
}
