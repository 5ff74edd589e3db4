package com.base.util;

import com.google.gson.Gson;

public class JsonUtils {
	/** The JSON text as an object of the class; null for null or malformed text. */
	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return json == null ? null : new Gson().fromJson(json, type);
		} catch (Exception e) {
			return null;
		}
	}
}
