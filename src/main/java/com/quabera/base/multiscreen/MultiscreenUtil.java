package com.quabera.base.multiscreen;

import android.util.Log;

import com.base.util.UtilHttps;
import com.jalnotor.sdk.param.Parameter;
import com.quabera.data.net.ResBean;

import org.json.JSONObject;

/**
 * The set-top box side of the app, through the multiscreen server (Parameter "trs"): binding a
 * box to the user by the id its QR code shows, and finding the bound box's control address
 * (ip, port) for casting.
 */
public class MultiscreenUtil {
	private static final String TAG = "MultiscreenUtil";
	public static String ip = "";
	public static int port = 0;

	/**
	 * Looks up the control address of the user's box: 200 with {StbUseId, ip, port} sets ip and
	 * port; 402 means no box is bound.
	 */
	public static ResBean GetServer(String user, String stbId) {
		ResBean bean = request("/multiscreen/server", json("user", user, "stbid", stbId));
		if (bean != null && bean.statusCode == 200 && bean.resultObj != null) {
			ip = bean.resultObj.optString("ip");
			port = bean.resultObj.optInt("port");
		} else {
			ip = "";
			port = 0;
		}
		return bean;
	}

	/** The id of the box bound to the user, or "" when none is. */
	public static String getStbid(String user) {
		ResBean bean = request("/multiscreen/stbid", json("user", user));
		return bean != null && bean.statusCode == 200 && bean.resultObj != null ? bean.resultObj.optString("stbid") : "";
	}

	/** 200 bound, 401 bound already, 402 refused (an unknown box). */
	public static ResBean banding(String user, String stbId) {
		return banding(user, stbId, null);
	}

	/** As banding(user, stbId), for a box whose QR code also names the box's own user. */
	public static ResBean banding(String user, String stbId, String stbUserId) {
		return request("/multiscreen/bind", json("user", user, "stbid", stbId, "userid", stbUserId));
	}

	/** 200 unbound, 401 the box was not bound to the user. */
	public static ResBean unbanding(String user, String stbId) {
		return request("/multiscreen/unbind", json("user", user, "stbid", stbId));
	}

	private static JSONObject json(String... pairs) {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			try {
				o.put(pairs[i], pairs[i + 1]);
			} catch (Exception e) {
				Log.e(TAG, "json " + e);
			}
		}
		return o;
	}

	/** Every call is a JSON POST; null when the server cannot be reached. */
	private static ResBean request(String path, JSONObject body) {
		UtilHttps.ResponseData data = UtilHttps.executePost("http://" + Parameter.get("trs") + path, body.toString());
		if (data.StatusData == 111 || data.StatusData == 0) {
			Log.e(TAG, path + " got no answer");
			return null;
		}
		ResBean bean = new ResBean();
		bean.statusCode = data.StatusData;
		try {
			bean.resultObj = new JSONObject(data.MsgData);
		} catch (Exception e) {
			bean.resultObj = null;
		}
		return bean;
	}
}
