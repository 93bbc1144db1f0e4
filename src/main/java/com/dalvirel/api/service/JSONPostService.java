/*
 * Replaces only the body step of a JSON request: the object is sent as UTF-8 text with a fixed
 * length, while the reply is still read by the inherited ObjectParser.
 */
package com.dalvirel.api.service;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A JSONService that sends a JSON object as the request body.
 */
public class JSONPostService extends JSONService {

    private final JSONObject mJson;

    public JSONPostService(String url, JSONObject json, ServiceType type, ResponseListener listener, ObjectParser parser, Context context) {
        super(url, type, listener, parser, context);
        mJson = json;
    }

    @Override
    protected void writeBody(HttpURLConnection connection) throws IOException {
        // String.valueOf turns a null object into the text null, so the body is then JSON null.
        writeBytes(connection, "application/json; charset=UTF-8", String.valueOf(mJson).getBytes(UTF8));
    }
}
