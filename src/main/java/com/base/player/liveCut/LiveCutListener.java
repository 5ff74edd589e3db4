package com.base.player.liveCut;

import org.json.JSONObject;

/** LiveCutUtil's refresh results; each object maps a channel's media id to its snapshot image URL. */
public interface LiveCutListener {
	void urlsChange(JSONObject imgOld, JSONObject imgNew);

	void urlsNoChange(JSONObject imgOld, JSONObject imgNew);

	void urlsError(JSONObject imgOld, JSONObject imgNew);
}
