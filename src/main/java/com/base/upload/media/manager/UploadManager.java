package com.base.upload.media.manager;

import android.util.Log;

import com.base.util.UtilHttps;
import com.base.upload.db.UploadMediaBean;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.jalnotor.sdk.util.HttpHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What may be uploaded (limits from config_me.xml, sizes in bytes), the videos picked for the next
 * upload, and where uploads go: the upload server that the file server (login header FILES)
 * names for the user.
 */
public class UploadManager {
	private static final String TAG = "UploadManager";
	public static int UPLOAD_MAX_VIDEO_SIZE = 100 * 1024 * 1024;
	public static int UPLOAD_MAX_VIDEO_NUM = 5;
	public static int UPLOAD_MAX_PHOTO_SIZE = 10 * 1024 * 1024;
	public static int UPLOAD_MAX_PHOTO_NUM = 15;

	public static List<UploadMediaBean> selectVideoList = new ArrayList<UploadMediaBean>();

	private static String mUploadUrl = null;
	private static String mUploadToken = null;

	/** Asks the file server where the user's uploads go. A network call: not for the main thread. */
	public static synchronized boolean getUploadServerInfo(String user) {
		try {
			String json = UtilHttps.executeGet("http://" + SoapClientJustLogin.getFILES() + "/files/server?user=" + HttpHelper.encode(user), null);
			JSONObject reply = new JSONObject(json);
			if (reply.optInt("code") == 100) {
				JSONObject data = reply.getJSONObject("data");
				mUploadUrl = data.getString("url");
				mUploadToken = data.optString("token");
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, "getUploadServerInfo " + e);
		}
		return false;
	}

	static synchronized String getUploadUrl() {
		return mUploadUrl;
	}

	static synchronized String getUploadToken() {
		return mUploadToken;
	}
}
