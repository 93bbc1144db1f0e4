/*
 * Wraps one JSON object and reads typed values from it by key for the model deserializers. Every
 * read goes through getElement, which turns a missing key, an explicit JSON null or a null wrapped
 * object into a JsonNullElement, so absent data always arrives as that one type. The two date
 * readers take the string value and pass it to CLUtils for conversion to a Long.
 */
package com.dalvirel.deserializers;

import com.dalvirel.CLUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNullElement;
import com.google.gson.JsonObject;

public class DeserializerHelper {

    private final JsonObject mJsonObject;

    public DeserializerHelper(JsonObject obj) {
        mJsonObject = obj;
    }

    private JsonElement getElement(String key) {
        JsonElement element;
        if (mJsonObject != null) {
            element = mJsonObject.get(key);
            if (element != null && !element.isJsonNull()) {
                return element;
            }
        }
        return new JsonNullElement();
    }

    public Long deserializeLong(String key) {
        // Only this reader checks for the placeholder, so an absent or null value gives null
        // instead of a number; getElement runs a second time to read the value.
        return getElement(key) instanceof JsonNullElement ? null : getElement(key).getAsLong();
    }

    public Float deserializeFloat(String key) {
        return getElement(key).getAsFloat();
    }

    public String deserializeString(String key) {
        return getElement(key).getAsString();
    }

    public Long deserializeTimeZoneDateString(String key) {
        String timeString = deserializeString(key);
        Long date = null;
        Long convertedDate = CLUtils.dateTimeToLong(timeString);
        // The result is the converted value, or null when CLUtils returns null.
        if (convertedDate != null) {
            date = convertedDate;
        }
        return date;
    }

    public Long deserializeDateString(String key) {
        String timeString = deserializeString(key);
        Long date = null;
        // An empty string skips the conversion and leaves the result null.
        if (timeString.length() > 0) {
            Long convertedDate = CLUtils.serverDateToLong(timeString);
            if (convertedDate != null) {
                date = convertedDate;
            }
        }
        return date;
    }

    public Double deserializeDouble(String key) {
        return getElement(key).getAsDouble();
    }

    public JsonObject deserializeJsonObject(String key) {
        return getElement(key).getAsJsonObject();
    }

    public JsonArray deserializeJsonArray(String key) {
        return getElement(key).getAsJsonArray();
    }

    public boolean deserializeBoolean(String key) {
        return getElement(key).getAsBoolean();
    }

    public int deserializeInt(String key) {
        return getElement(key).getAsInt();
    }

}
