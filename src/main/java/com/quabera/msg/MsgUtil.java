package com.quabera.msg;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.base.util.UtilHttps;
import com.base.util.SWToast;
import com.jalnotor.sdk.epg.EPGManager;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.jalnotor.sdk.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The messages of the user's group on the EPX (the login reply names the group). A message is new
 * until the message screen has shown it: the newest message time is compared with the time last
 * read, both kept in preferences.
 */
public class MsgUtil {
	private static final String TAG = "MsgUtil";
	private static final String PREFS = "msg";

	/** Keeps the group and looks up its newest message in the background. */
	public static void saveGroupID(final String groupId) {
		prefs().edit().putString("group_id", groupId).commit();
		new Thread(new Runnable() {
			@Override
			public void run() {
				getMessages();
			}
		}, TAG).start();
	}

	public static boolean isNewMsg() {
		SharedPreferences prefs = prefs();
		return prefs.getLong("newest_utc", 0) > prefs.getLong("read_utc", 0);
	}

	/**
	 * The group's messages, newest first, each {title, content, utc}; null when there is no group
	 * or the EPX cannot be asked. A network call: not for the main thread.
	 */
	public static JSONArray getMessages() {
		String groupId = prefs().getString("group_id", null);
		if (groupId == null) {
			return null;
		}
		try {
			String json = UtilHttps.executeGet("http://" + SoapClientJustLogin.getEPX() + "/epgx/message/list?groupId="
					+ HttpHelper.encode(groupId) + "&ACCESS_TOKEN=" + HttpHelper.encode(EPGManager.getEpxToken()), null);
			JSONObject reply = new JSONObject(json);
			if (reply.optInt("code") != 100) {
				return null;
			}
			JSONArray list = reply.getJSONArray("data");
			long newest = 0;
			for (int i = 0; i < list.length(); i++) {
				newest = Math.max(newest, list.getJSONObject(i).optLong("utc"));
			}
			prefs().edit().putLong("newest_utc", newest).commit();
			return list;
		} catch (Exception e) {
			Log.e(TAG, "getMessages " + e);
			return null;
		}
	}

	/** Everything up to now has been read. */
	public static void setAllRead() {
		SharedPreferences prefs = prefs();
		prefs.edit().putLong("read_utc", prefs.getLong("newest_utc", 0)).commit();
	}

	private static SharedPreferences prefs() {
		return SWToast.getToast().getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
