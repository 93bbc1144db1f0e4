/*
 * Builds the upload body for one response, placing its answers, iteration, start time and the
 * logged-in user's device id inside a single "response" object.
 */
package com.dalvirel.upload.serializers;

import com.dalvirel.CLUtils;
import com.dalvirel.dao.Answer;
import com.dalvirel.dao.Response;
import com.dalvirel.dao.User;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.upload.MediaController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseSerializer {
	
	public ResponseSerializer() {}
	
	public static JSONObject serialize(Response response, ArrayList<MediaController> mediaFiles) throws JSONException {

		JSONObject postResponse = new JSONObject();
		JSONObject jsonResponse = new JSONObject();

		List<Answer> answers = CLDataHandler.getAllAnswersForResponse(response.getId());

		JSONArray postAnswers = new JSONArray();
		// Answers are serialized in the order storage returns them, so media controllers land in
		// mediaFiles in that same order; the list is filled as a side effect of this loop.
		for(Answer answer : answers) {
			postAnswers.put(AnswerSerializer.serialize(answer, mediaFiles));
		}

		jsonResponse.put("answers", postAnswers);
		jsonResponse.put("iteration", response.getIteration());
		jsonResponse.put("started_at", CLUtils.longToDateTime(response.getStarted_At()));
		jsonResponse.put("device_id", User.getLoggedinUser().getDevice_id());

		// The result has one key, "response", whose value holds the answers array, iteration,
		// started_at and device_id.
		postResponse.put("response", jsonResponse);

		return postResponse;
	}
}
