/*
 * Turns a JSON object into an array of Language records, one per key, using each key as the tag
 * and marking every record inactive; the values stored under the keys are never read.
 */
package com.dalvirel.deserializers;

import com.dalvirel.dao.Language;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class LanguageDeserializer implements JsonDeserializer<Language[]> {

    @Override
    public Language[] deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();
        ArrayList<Language> languageList = new ArrayList<>();

        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            Language language = new Language();
            language.setTag(entry.getKey());
            language.setActive(false);
            languageList.add(language);
        }

        // An empty object gives an empty array, and the order follows the object's entry order.
        return languageList.toArray(new Language[languageList.size()]);
    }
}
