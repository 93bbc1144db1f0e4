/*
 * A Gson deserializer that turns one flat JSON object into a Translation array, one entry per key,
 * in the object's iteration order.
 */
package com.dalvirel.deserializers;

import com.dalvirel.dao.Translation;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Reads a "<tag>.json" file, {"T_KEY": "text", ..}, into translations; the caller sets the
 * language.
 */
public class TranslationDeserializer implements JsonDeserializer<Translation[]> {

    @Override
    public Translation[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        ArrayList<Translation> translations = new ArrayList<>();
        // The root must be a JSON object, otherwise getAsJsonObject throws.
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            Translation translation = new Translation();
            translation.setKey(entry.getKey());
            // A null value or a nested object makes getAsString throw, which fails the whole file.
            translation.setValue(entry.getValue().getAsString());
            translations.add(translation);
        }
        // An empty object yields an empty array, not null.
        return translations.toArray(new Translation[translations.size()]);
    }
}
