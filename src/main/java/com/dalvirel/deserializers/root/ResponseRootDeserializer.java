package com.dalvirel.deserializers.root;

import com.dalvirel.CLDatabase;
import com.dalvirel.dao.Answer;
import com.dalvirel.dao.Response;
import com.dalvirel.dao.ResponseDao;
import com.dalvirel.dao.Selection;
import com.dalvirel.dao.User;
import com.dalvirel.deserializers.DeserializerHelper;
import com.dalvirel.handlers.CLDataHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import java.util.List;

public class ResponseRootDeserializer extends RootDeserializer {

    /**
     * Reads the reply to a posted response, {"response": {..}} or the bare object. The local
     * response it answers gets the server id, and so does each local selection named in its
     * "answers" (by question_id and option_id), which is where media are uploaded to. The response
     * is returned unsaved.
     */
    public Response parseResponseRoot(JsonReader reader) {
        JsonObject json = readRoot(reader, "response").getAsJsonObject();
        Response response = readResponse(json);
        if (response.getId() != null) {
            for (JsonElement answerJson : new DeserializerHelper(json).deserializeJsonArray("answers")) {
                DeserializerHelper answerHelper = new DeserializerHelper(answerJson.getAsJsonObject());
                Answer answer = CLDataHandler.getAnswerForResponseForQuestion(null, answerHelper.deserializeLong("question_id"), response.getId());
                if (answer != null) {
                    for (JsonElement selectionJson : answerHelper.deserializeJsonArray("selections")) {
                        DeserializerHelper selectionHelper = new DeserializerHelper(selectionJson.getAsJsonObject());
                        Selection selection = CLDataHandler.getSelectionForAnswerForOptionId(null, answer.getId(), selectionHelper.deserializeLong("option_id"));
                        if (selection != null) {
                            selection.setServer_id(selectionHelper.deserializeLong("id"));
                            CLDatabase.getSelectionDao().update(selection);
                        }
                    }
                }
            }
        }
        return response;
    }

    /**
     * The stored response with this server id, else the logged-in user's unsent one for the same
     * task and iteration, else a new one; it is given the server's id.
     */
    static Response readResponse(JsonObject json) {
        DeserializerHelper helper = new DeserializerHelper(json);
        Long serverId = helper.deserializeLong("id");
        Long taskId = helper.deserializeLong("task_id");
        int iteration = helper.deserializeInt("iteration");
        Long userId = User.getLoggedInUserId();

        List<Response> stored = CLDatabase.getResponseDao().queryBuilder()
                .where(ResponseDao.Properties.Server_id.eq(serverId)).list();
        Response response = stored.isEmpty() ? null : stored.get(0);
        if (response == null) {
            for (Response local : CLDataHandler.getResponsesForTaskOnUser(null, userId, taskId)) {
                if (local.getServer_id() == null && local.getIteration() != null && local.getIteration() == iteration) {
                    response = local;
                }
            }
        }
        if (response == null) {
            response = new Response();
            response.setTask_id(taskId);
            response.setParticipant_id(userId);
            response.setIteration(iteration);
            response.setStarted_At(helper.deserializeTimeZoneDateString("started_at"));
            response.setFinished(true);
        }
        response.setServer_id(serverId);
        return response;
    }
}
