package com.jalnotor.sdk.userinfo;

import android.util.Log;

import com.base.application.MyApplication;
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

	/** The profile (its nickname kept in MyApplication.nickName), or null when the EPX refuses or cannot be reached. */
	public static EditUserInfo getUserInfo() {
		try {
			String json = UtilHttps.executeGet("http://" + SoapClientJustLogin.getEPX() + "/epgx/users/getInfo?userId="
					+ HttpHelper.encode(Parameter.getUser()) + "&ACCESS_TOKEN=" + HttpHelper.encode(EPGManager.getEpxToken()), null);
			JSONObject reply = new JSONObject(json);
			if (reply.optInt("code") == 100) {
				EditUserInfo info = new Gson().fromJson(reply.getJSONObject("data").toString(), EditUserInfo.class);
				MyApplication.nickName = info.getNickName();
				return info;
			}
		} catch (Exception e) {
			Log.e(TAG, "getUserInfo " + e);
		}
		return null;
	}

	/** Saves the user's nickname on the EPX; true once it took it. */
	public static boolean setNickName(String nickName) {
		try {
			String json = UtilHttps.executeGet("http://" + SoapClientJustLogin.getEPX() + "/epgx/users/setInfo?userId="
					+ HttpHelper.encode(Parameter.getUser()) + "&nickName=" + HttpHelper.encode(nickName) + "&ACCESS_TOKEN="
					+ HttpHelper.encode(EPGManager.getEpxToken()), null);
			if (new JSONObject(json).optInt("code") == 100) {
				MyApplication.nickName = nickName;
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, "setNickName " + e);
		}
		return false;
	}
}
