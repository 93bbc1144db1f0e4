package com.dalvirel.api.tools;

import org.json.JSONArray;

/** The array that the serializers build; a JSONArray already writes a null element as JSON null. */
public class ManagedJSONArray extends JSONArray {
}
