package com.dalvirel.api.tools;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSONObject that keeps a key put with null, as JSON null, instead of dropping it. */
public class ManagedJSONObject extends JSONObject {

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        return super.put(name, value == null ? JSONObject.NULL : value);
    }
}
