package com.dalvirel.deserializers.root;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

/**
 * Reads a reply body that is either the value itself or an object holding it under the root
 * name, e.g. [..] or {"posts": [..]}.
 */
abstract class RootDeserializer {

    static JsonElement readRoot(JsonReader reader, String rootName) {
        JsonElement body = JsonParser.parseReader(reader);
        if (body.isJsonObject() && body.getAsJsonObject().has(rootName)) {
            return body.getAsJsonObject().get(rootName);
        }
        return body;
    }
}
