package com.quabera.jpush;

import android.text.TextUtils;
import android.util.Log;

import com.base.util.SWToast;
import com.base.util.UtilHttps;
import com.jalnotor.sdk.epg.EPGManager;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.jalnotor.sdk.util.HttpHelper;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

/** Push registration: ties this device's push id to the logged-in user on the EPX. */
public class MyReceiver {
	private static final String TAG = "MyReceiver";

	/** Sends the push id (the push SDK's own when none is given) for the user; a network call. */
	public static boolean uploadRegId(String regId) {
		if (TextUtils.isEmpty(regId)) {
			regId = JPushInterface.getRegistrationID(SWToast.getToast().getAppContext());
		}
		if (TextUtils.isEmpty(regId)) {
			return false;
		}
		try {
			JSONObject body = new JSONObject();
			body.put("userId", Parameter.getUser());
			body.put("regId", regId);
			String result = UtilHttps.executejsonByComment("http://" + SoapClientJustLogin.getEPX() + "/epgx/users/pushId?ACCESS_TOKEN="
					+ HttpHelper.encode(EPGManager.getEpxToken()), body.toString(), null);
			return result != null && new JSONObject(result).optInt("code") == 100;
		} catch (Exception e) {
			Log.e(TAG, "uploadRegId " + e);
			return false;
		}
	}
}
