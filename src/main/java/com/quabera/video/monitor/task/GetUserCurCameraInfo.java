/*
 * Asks the EPX for the user's current camera on a background thread. On a reply with code 100 it
 * stores the id in both shared fields before the listener runs on the main thread. A refused
 * reply, a missing data object or deviceId, or a network error yield null. In those cases neither
 * shared field is touched, so both keep their earlier values.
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
import com.quabera.video.monitor.utils.SystemValue;

import org.json.JSONObject;

/**
 * Fetches which of the user's cameras is the current one and keeps its id in SystemValue.deviceId
 * and MyApplication.caremaid. The listener, if any, gets the id, or null when there is none.
 */
public class GetUserCurCameraInfo extends AsyncTask<Void, Void, String> {
	private static final String TAG = "GetUserCurCameraInfo";

	public interface Listener {
		void done(String deviceId);
	}

	private final String mUser;
	private final Listener mListener;

	public GetUserCurCameraInfo(Context context, String user, Listener listener) {
		mUser = user;
		mListener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String json = UtilHttps.executeGet("http://" + SoapClientJustLogin.getEPX() + "/epgx/camera/current?userId="
					+ HttpHelper.encode(mUser) + "&ACCESS_TOKEN=" + HttpHelper.encode(EPGManager.getEpxToken()), null);
			JSONObject reply = new JSONObject(json);
			// Any code other than 100, or none at all, ends here with null.
			if (reply.optInt("code") != 100) {
				return null;
			}
			String deviceId = reply.getJSONObject("data").getString("deviceId");
			// Both fields are written together, so they only differ if other code writes one of
			// them.
			SystemValue.deviceId = deviceId;
			MyApplication.caremaid = deviceId;
			return deviceId;
		} catch (Exception e) {
			Log.e(TAG, "doInBackground " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String deviceId) {
		if (mListener != null) {
			mListener.done(deviceId);
		}
	}
}
