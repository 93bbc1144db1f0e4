/*
 * Builds a ProjectSummary from a server JSON object and turns two nested values into strings. The
 * style object is kept as its JSON text, and the platforms array becomes one comma-separated
 * string. The summary is reused or created by id through ModelCreator and filled in; nothing is
 * saved to a database here.
 */
package com.dalvirel.deserializers;

import com.dalvirel.dao.ProjectSummary;
import com.dalvirel.deserializers.factories.ModelCreator;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ProjectSummaryDeserializer implements JsonDeserializer<ProjectSummary>  {

    public ProjectSummaryDeserializer() {}

    @Override
    public ProjectSummary deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException
    {
        JsonObject jsonObject = json.getAsJsonObject();
        DeserializerHelper helper = new DeserializerHelper(jsonObject);

        Long id = helper.deserializeLong("id");
        String title = helper.deserializeString("title");
        Long updated = helper.deserializeLong("updated");
        String status = helper.deserializeString("status");
        // toString on a Gson JsonObject gives its compact JSON text, so the style is stored as a
        // string such as {"k":1}.
        String style = helper.deserializeJsonObject("style").toString();
        JsonArray platformArray = helper.deserializeJsonArray("platforms");
        String platformString = "";

        // A comma goes before every element except the first: ["a","b"] gives "a,b", and an empty
        // array leaves the empty string.
        for (JsonElement jElement : platformArray) {
            if (platformString.length() > 0) {
                platformString = platformString.concat(",");
            }
            platformString = platformString.concat(jElement.getAsString());
        }

        String assets_zip = helper.deserializeString("assets_zip");
        String privacy_url = helper.deserializeString("privacy_url");

        ProjectSummary project = (ProjectSummary)ModelCreator.getInstance().createOrFindExisting(ProjectSummary.class, new Object[]{id});
        project.setId(id);
        project.setTitle(title);
        project.setUpdated(updated);
        project.setStatus(status);
        project.setPlatforms(platformString);
        project.setAssets_zip(assets_zip);
        project.setStyle(style);
        project.setPrivacy_url(privacy_url);

        return project;
    }
}
