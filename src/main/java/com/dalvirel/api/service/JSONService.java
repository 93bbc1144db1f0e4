package com.dalvirel.api.service;

import android.content.Context;

import com.dalvirel.api.core.HTTPCommand;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

/**
 * A request whose successful body is read by an ObjectParser; the listener gets what the parser
 * returns. An empty body (or a 304) is not parsed.
 */
public class JSONService extends WebService {

    public interface ObjectParser {
        Object createFromJSON(HTTPCommand serviceTask, Context context, JsonReader reader) throws IOException;
    }

    private final ObjectParser mParser;
    private final Context mContext;

    public JSONService(String url, ServiceType type, ResponseListener listener, ObjectParser parser, Context context) {
        super(url, type, listener);
        mParser = parser;
        mContext = context;
        addHeader("Accept", "application/json");
    }

    @Override
    public Object parse(HTTPCommand command, Object body) throws IOException {
        String text = (String) body;
        if (text.trim().length() == 0) {
            return null;
        }
        return mParser.createFromJSON(command, mContext, new JsonReader(new StringReader(text)));
    }
}
