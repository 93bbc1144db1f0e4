/*
 * Unwraps a response list and passes each element to readResponse, which reuses a matching stored
 * or unsent local response or creates a new one.
 */
package com.dalvirel.deserializers.root;

import com.dalvirel.dao.Response;
import com.google.gson.JsonArray;
import com.google.gson.stream.JsonReader;

public class ResponseArrayRootDeserializer extends RootDeserializer {

    /** Reads [..] or {"responses": [..]}: the user's finished responses, returned unsaved. */
    public Response[] parseResponseRoot(JsonReader reader) {
        JsonArray json = readRoot(reader, "responses").getAsJsonArray();
        Response[] responses = new Response[json.size()];
        for (int i = 0; i < responses.length; i++) {
            // Every element must be a JSON object, otherwise getAsJsonObject throws.
            responses[i] = ResponseRootDeserializer.readResponse(json.get(i).getAsJsonObject());
        }
        return responses;
    }
}
