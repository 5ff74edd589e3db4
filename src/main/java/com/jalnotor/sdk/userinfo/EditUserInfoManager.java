package com.jalnotor.sdk.userinfo;

import android.util.Log;

import com.base.util.UtilHttps;
import com.google.gson.Gson;
import com.jalnotor.sdk.epg.EPGManager;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.jalnotor.sdk.util.HttpHelper;

import org.json.JSONObject;

/** The logged-in user's profile from the EPX. A network call: not for the main thread. */
public class EditUserInfoManager {
	private static final String TAG = "EditUserInfoManager";

	/** The profile, or null when the EPX refuses or cannot be reached. */
	public static EditUserInfo getUserInfo() {
		try {
			String json = UtilHttps.executeGet("http://" + SoapClientJustLogin.getEPX() + "/epgx/users/getInfo?userId="
					+ HttpHelper.encode(Parameter.getUser()) + "&ACCESS_TOKEN=" + HttpHelper.encode(EPGManager.getEpxToken()), null);
			JSONObject reply = new JSONObject(json);
			if (reply.optInt("code") == 100) {
				return new Gson().fromJson(reply.getJSONObject("data").toString(), EditUserInfo.class);
			}
		} catch (Exception e) {
			Log.e(TAG, "getUserInfo " + e);
		}
		return null;
	}
}
