package com.quabera.data.net;

import org.json.JSONObject;

/** A server reply: its HTTP status and its JSON body (null when the body is not JSON). */
public class ResBean {
	public int statusCode;
	public JSONObject resultObj;
}
