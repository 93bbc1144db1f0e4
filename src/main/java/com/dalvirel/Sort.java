package com.dalvirel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns a sort string into an id order. The string is a JSON array of ids; a nested array is a
 * group whose ids are shuffled in its place. For example "[1,[2,3,4],5]" gives 1, then 2, 3 and 4
 * in random order, then 5. An empty or unreadable string gives an empty list, which callers take
 * as "keep the stored order".
 */
public class Sort {

	public static List<Long> runSort(String sort) {
		List<Long> ids = new ArrayList<>();
		if (sort == null || sort.trim().length() == 0) {
			return ids;
		}
		try {
			for (JsonElement element : JsonParser.parseString(sort).getAsJsonArray()) {
				if (element.isJsonArray()) {
					List<Long> group = new ArrayList<>();
					for (JsonElement id : (JsonArray) element) {
						group.add(id.getAsLong());
					}
					Collections.shuffle(group);
					ids.addAll(group);
				} else {
					ids.add(element.getAsLong());
				}
			}
		} catch (RuntimeException e) {
			ids.clear();
		}
		return ids;
	}
}
