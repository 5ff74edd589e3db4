package com.jalnotor.sdk.epg;

import android.util.Log;

import com.base.util.UtilHttps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.jalnotor.sdk.util.HttpHelper;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Channel schedules from the EPGS, and the access token of the EPX (the interaction server), which
 * the EPX hands out against the EPGS token of the current login.
 */
public class EPGManager {
	private static final String TAG = "EPGManager";
	private static String mEpxToken = null;
	private static long mEpxTokenExpiresMs = 0;

	public static void init(String dir) {
		synchronized (EPGManager.class) {
			mEpxToken = null;
		}
	}

	/** The programmes of a channel for the given number of days from the day of utcMs, in order. */
	public static ArrayList<EPGBean> get(String mediaId, long utcMs, int days, String lang) {
		String json = HttpHelper.getFromEpgs("/epg/list", "mediaid", mediaId, "utc", utcMs, "days", days, "lang", lang);
		if (json == null || json.startsWith("invalid")) {
			return null;
		}
		try {
			return new Gson().fromJson(json, new TypeToken<ArrayList<EPGBean>>() { }.getType());
		} catch (Exception e) {
			Log.e(TAG, "get " + e);
			return null;
		}
	}

	/** A valid EPX access token, fetched again once it expires; null when the EPX refuses. */
	public static synchronized String getEpxToken() {
		if (mEpxToken != null && System.currentTimeMillis() < mEpxTokenExpiresMs) {
			return mEpxToken;
		}
		try {
			String json = UtilHttps.executeGet("http://" + SoapClientJustLogin.getEPX() + "/epgx/token/get?user="
					+ HttpHelper.encode(Parameter.getUser()) + "&token=" + HttpHelper.encode(SoapClientJustLogin.getEpgsToken()), null);
			JSONObject reply = new JSONObject(json);
			if (reply.optInt("code") == 100) {
				JSONObject data = reply.getJSONObject("data");
				mEpxToken = data.getString("access_token");
				mEpxTokenExpiresMs = System.currentTimeMillis() + data.optLong("expires_in", 3600) * 1000;
				return mEpxToken;
			}
		} catch (Exception e) {
			Log.e(TAG, "getEpxToken " + e);
		}
		return null;
	}
}
