package com.jalnotor.sdk.media;

import android.util.Log;

import com.google.gson.Gson;
import com.jalnotor.sdk.util.HttpHelper;

/**
 * Media calls straight to the EPGS, no cache. A null filter is left out of the request; the
 * server matches title, tag and keyword as substrings.
 */
public class MediaDataUtil {
	private static final String TAG = "MediaDataUtil";

	public static MediaListBean get(int columnId, String meta, String categoryId, String area, String year, String actor,
			String title, String director, String tag, String keyword, String sort, int pageIndex, int pageSize,
			String lang) {
		String json = HttpHelper.getFromEpgs("/media/list", "columnid", columnId, "meta", meta, "categoryid", categoryId,
				"area", area, "year", year, "actor", actor, "title", title, "director", director, "tag", tag,
				"keyword", keyword, "sort", sort, "pageindex", pageIndex, "pagesize", pageSize, "lang", lang);
		return parse(json, MediaListBean.class);
	}

	/** A media with its urls; pageIndex and pageSize page the urls (0 = all), serial picks one episode. */
	public static MediaBean detail(int columnId, String mediaId, int pageIndex, int pageSize, String serial, String lang) {
		String json = HttpHelper.getFromEpgs("/media/detail", "columnid", columnId, "mediaid", mediaId, "pageindex",
				pageIndex, "pagesize", pageSize, "serial", serial, "lang", lang);
		return parse(json, MediaBean.class);
	}

	static <T> T parse(String json, Class<T> type) {
		if (json == null || json.isEmpty() || json.startsWith("invalid")) {
			return null;
		}
		try {
			return new Gson().fromJson(json, type);
		} catch (Exception e) {
			Log.e(TAG, "parse " + type.getSimpleName() + " " + e);
			return null;
		}
	}
}
