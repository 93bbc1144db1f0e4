/*
 * Parses project summaries through a custom adapter, then stamps each one with the logged-in
 * user's id before returning the array.
 */
package com.dalvirel.deserializers.root;

import com.dalvirel.dao.ProjectSummary;
import com.dalvirel.dao.User;
import com.dalvirel.deserializers.ProjectSummaryDeserializer;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

public class ProjectSummaryArrayRootDeserializer extends RootDeserializer {

    /** Reads [..] or {"projects": [..]}; every summary is given to the logged-in user. */
    public ProjectSummary[] parseProjectSummaryRoot(JsonReader reader) {
        ProjectSummary[] summaries = new GsonBuilder()
                .registerTypeAdapter(ProjectSummary.class, new ProjectSummaryDeserializer())
                .create()
                .fromJson(readRoot(reader, "projects"), ProjectSummary[].class);
        Long userId = User.getLoggedInUserId();
        for (ProjectSummary summary : summaries) {
            // Replaces any user_id the adapter set; it changes only the returned objects, and this
            // method itself writes nothing to the database.
            summary.setUser_id(userId);
        }
        return summaries;
    }
}
