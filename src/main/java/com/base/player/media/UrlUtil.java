package com.base.player.media;

import android.util.Log;

import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.UrlBean;
import com.jalnotor.sdk.util.HttpHelper;

import org.json.JSONObject;

/**
 * Turns a media's mop:// play address into the stream address that the EPGS hands out for this
 * user: /play/url on the EPGS. A time-shifted (shiyi) live play starts seekSecond seconds back.
 * A network call: not for the main thread.
 */
public class UrlUtil {
	private static final String TAG = "UrlUtil";

	/** The stream address, or null when the EPGS refuses it (an unpaid title) or cannot be asked. */
	public static String mopUrl2RealUrl(MediaBean media, UrlBean url, String startUtc, int seekSecond, boolean shiyi,
			String endUtc, int serial) {
		if (url == null || url.getUrl() == null) {
			return null;
		}
		String json = HttpHelper.getFromEpgs("/play/url", "mop", url.getUrl(), "mediaid", media == null ? null : media.getId(),
				"serial", serial > 0 ? serial : url.getSerial(), "starttime", startUtc, "endtime", endUtc,
				"playseek", shiyi ? seekSecond : null);
		if (json == null || json.startsWith("invalid")) {
			Log.i(TAG, "no stream for " + url.getUrl() + ": " + json);
			return null;
		}
		try {
			return new JSONObject(json).getString("url");
		} catch (Exception e) {
			Log.e(TAG, "mopUrl2RealUrl " + e);
			return null;
		}
	}
}
