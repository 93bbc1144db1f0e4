package com.google.gson;

/**
 * Stands in for a missing or null value in DeserializerHelper, so reads of absent keys give empty
 * values instead of throwing: "" for strings, 0 for numbers, false, and empty objects and arrays.
 */
public final class JsonNullElement extends JsonElement {

    @Override
    public JsonNullElement deepCopy() {
        return this;
    }

    @Override
    public JsonObject getAsJsonObject() {
        return new JsonObject();
    }

    @Override
    public JsonArray getAsJsonArray() {
        return new JsonArray();
    }

    @Override
    public String getAsString() {
        return "";
    }

    @Override
    public boolean getAsBoolean() {
        return false;
    }

    @Override
    public int getAsInt() {
        return 0;
    }

    @Override
    public long getAsLong() {
        return 0;
    }

    @Override
    public float getAsFloat() {
        return 0;
    }

    @Override
    public double getAsDouble() {
        return 0;
    }
}
