package com.privenor.tylr;

import android.text.TextUtils;
import android.util.Log;

import com.base.util.UtilHttps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnotor.sdk.soap.SoapClient;
import com.jalnotor.sdk.util.HttpHelper;
import com.privenor.children.data.UserBean;

import org.json.JSONObject;

import java.util.ArrayList;

/** The entries (contestants) of an event, from the EPX. */
public class UserInfoManager {
	private static final String TAG = "UserInfoManager";

	/**
	 * The event's entries, or with userEnteredId (> 0) that entry alone; countVisit counts a visit
	 * to it. Null when the EPX is unknown or refuses.
	 */
	public static ArrayList<UserBean> getDetailUserBeanTemp(int columnID, String columnType, String mediaId,
			boolean countVisit, int mouldId, int userEnteredId, String userId) {
		if (TextUtils.isEmpty(SoapClient.getEPX())) {
			return null;
		}
		try {
			String json = UtilHttps.executeGet("http://" + SoapClient.getEPX() + "/epgx/activity/entered/list?columnID="
					+ columnID + "&columnType=" + HttpHelper.encode(columnType) + "&mediaId=" + HttpHelper.encode(mediaId)
					+ "&visit=" + countVisit + "&mouldId=" + mouldId + "&userEnteredId=" + userEnteredId + "&userId="
					+ HttpHelper.encode(userId), null);
			JSONObject reply = new JSONObject(json);
			if (reply.optInt("code") != 100) {
				return null;
			}
			return new Gson().fromJson(reply.getJSONArray("data").toString(), new TypeToken<ArrayList<UserBean>>() {
			}.getType());
		} catch (Exception e) {
			Log.e(TAG, "getDetailUserBeanTemp " + e);
			return null;
		}
	}
}
