/*
 * Runs one list request off the main thread and hands the result to the listener on the main
 * thread, as AsyncTask does. A reply whose code is 100 is turned into an ordered map. Only in that
 * case is the shared MyApplication.cameras_onLine replaced. A refused reply, a missing field or a
 * network error all yield null and leave the shared map as it was.
 */
package com.quabera.video.monitor.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.base.util.UtilHttps;
import com.base.application.MyApplication;
import com.jalnotor.sdk.epg.EPGManager;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.jalnotor.sdk.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Fetches the user's cameras from the EPX and keeps whether each is online in
 * MyApplication.cameras_onLine. The listener, if any, gets the cameras (device id to online) in
 * the EPX's order, or null when the EPX refused.
 */
public class GetUserCameraInfoList extends AsyncTask<Void, Void, LinkedHashMap<String, Boolean>> {
	private static final String TAG = "GetUserCameraInfoList";

	public interface Listener {
		void done(LinkedHashMap<String, Boolean> cameras);
	}

	private final String mUser;
	private final Listener mListener;

	public GetUserCameraInfoList(Context context, String user, Listener listener) {
		mUser = user;
		mListener = listener;
	}

	@Override
	protected LinkedHashMap<String, Boolean> doInBackground(Void... params) {
		try {
			String json = UtilHttps.executeGet("http://" + SoapClientJustLogin.getEPX() + "/epgx/camera/list?userId="
					+ HttpHelper.encode(mUser) + "&ACCESS_TOKEN=" + HttpHelper.encode(EPGManager.getEpxToken()), null);
			JSONObject reply = new JSONObject(json);
			// Any code other than 100, including a missing code, which optInt reads as 0, counts
			// as refused.
			if (reply.optInt("code") != 100) {
				return null;
			}
			JSONArray list = reply.getJSONArray("data");
			LinkedHashMap<String, Boolean> cameras = new LinkedHashMap<String, Boolean>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject camera = list.getJSONObject(i);
				// getString throws when an entry has no deviceId, which makes the whole list null.
				// A missing online flag reads as false. A repeated id keeps its first position
				// with the later flag.
				cameras.put(camera.getString("deviceId"), camera.optBoolean("online"));
			}
			// Cleared and refilled only after the whole reply parsed, so readers never see a
			// half-built set from this task.
			MyApplication.cameras_onLine.clear();
			MyApplication.cameras_onLine.putAll(cameras);
			return cameras;
		} catch (Exception e) {
			Log.e(TAG, "doInBackground " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(LinkedHashMap<String, Boolean> cameras) {
		if (mListener != null) {
			mListener.done(cameras);
		}
	}
}
