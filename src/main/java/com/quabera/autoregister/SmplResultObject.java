package com.quabera.autoregister;

import com.google.gson.JsonElement;

/** An SMPL reply: code (100 = success) and its data as JSON. */
public class SmplResultObject {
	private int code;
	private JsonElement data;

	public int getCode() {
		return code;
	}

	public JsonElement getData() {
		return data;
	}
}
