package com.dalvirel.api.tools;

import org.json.JSONArray;
import org.json.JSONObject;

/** A JSONArray that writes a null element as JSON null. */
public class ManagedJSONArray extends JSONArray {

    @Override
    public JSONArray put(Object value) {
        return super.put(value == null ? JSONObject.NULL : value);
    }
}
