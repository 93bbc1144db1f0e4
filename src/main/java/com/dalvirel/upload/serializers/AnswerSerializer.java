/*
 * Turns one answer into JSON with its question id, answer time, location and a selections array,
 * delegating each selection to SelectionSerializer, which also appends media needing upload to the
 * caller's list.
 */
package com.dalvirel.upload.serializers;

import com.dalvirel.CLUtils;
import com.dalvirel.api.tools.ManagedJSONArray;
import com.dalvirel.api.tools.ManagedJSONObject;
import com.dalvirel.dao.Answer;
import com.dalvirel.dao.Selection;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.upload.MediaController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerSerializer {

	public AnswerSerializer() {}

	public static JSONObject serialize(Answer answer, ArrayList<MediaController> mediaFiles) throws JSONException {
		
		JSONObject answerJSON = new ManagedJSONObject();
		
		answerJSON.put("question_id", answer.getQuestion_id());
		answerJSON.put("answered_at", CLUtils.longToDateTime(answer.getAnswered_at()));
		answerJSON.put("latitude", answer.getLatitude());
		answerJSON.put("longitude", answer.getLongitude());

		// Only selected selections are fetched from storage, by answer id; when there are none, an
		// empty selections array is still written.
		List<Selection> selections = CLDataHandler.getAllSelectedSelectionsForAnswer(answer.getId());


		JSONArray selectionArray = new ManagedJSONArray();
		for(Selection selection : selections) {
			selectionArray.put(SelectionSerializer.serialize(selection, mediaFiles));
		}

		answerJSON.put("selections", selectionArray);

		return answerJSON;
	}
}
