/*
 * Converts one selection into JSON and registers a MediaController in the shared list when the
 * selection carries an uploaded file name.
 */
package com.dalvirel.upload.serializers;

import com.dalvirel.CLUtils;
import com.dalvirel.api.tools.ManagedJSONObject;
import com.dalvirel.dao.Selection;
import com.dalvirel.upload.MediaController;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectionSerializer {
	
	public SelectionSerializer() {}
	
	public static JSONObject serialize(Selection selection, ArrayList<MediaController> mediaFiles) throws JSONException {

		// A null or empty upload name means no media, so nothing is queued; file_name is still
		// written either way.
		if (selection.getUpload() != null && selection.getUpload().length() > 0)  {
			mediaFiles.add(new MediaController(selection));
		}

		JSONObject selectionJSON = new ManagedJSONObject();

		selectionJSON.put("option_id", selection.getOption_id());
		
		Long dateTime = selection.getSelected_at();
		// selected_at is left out entirely when no time was recorded, rather than being sent as
		// null.
		if (dateTime != null)
			selectionJSON.put("selected_at", CLUtils.longToDateTime(dateTime));
		selectionJSON.put("selected", selection.getSelected());
		selectionJSON.put("file_name", selection.getUpload());
		selectionJSON.put("file_size", selection.getFilesize());
		selectionJSON.put("file_type", selection.getFiletype());
		selectionJSON.put("point", selection.getPoint());
		selectionJSON.put("target_id", selection.getTarget_id());
		selectionJSON.put("coord_x", selection.getCoord_x());
		selectionJSON.put("coord_y", selection.getCoord_y());
		selectionJSON.put("distance", selection.getDistance());
		selectionJSON.put("text", selection.getText());
		selectionJSON.put("duration", selection.getTime_taken());

		// parent_id, unlike selected_at, is always present: a missing parent is written as an
		// explicit JSON null.
		if (selection.getParent_id() != null) 
			selectionJSON.put("parent_id", selection.getParent_id());
		else
			selectionJSON.put("parent_id", JSONObject.NULL);

		return selectionJSON;
	}
}
