package com.jalnotor.sdk.category;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnotor.sdk.util.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Categories of a column from the EPGS, kept in memory per request until the language changes.
 * Calls go to the network, so they belong off the main thread.
 */
public class CategoryManager {
	private static final String TAG = "CategoryManager";
	private static String mLang = null;
	private static final HashMap<String, ArrayList<CategoryBean>> mCache = new HashMap<String, ArrayList<CategoryBean>>();

	public static synchronized void init(String dir, String lang) {
		mLang = lang;
		mCache.clear();
	}

	/** Every category of the column. */
	public static ArrayList<CategoryBean> get(int columnId) {
		return fetch(columnId, null, null, null);
	}

	/** The column's categories of one type (2: genre), optionally under a parent and matching a keyword. */
	public static ArrayList<CategoryBean> getByType(int columnId, int type, String parentId, String keyword) {
		return fetch(columnId, type, parentId, keyword);
	}

	private static ArrayList<CategoryBean> fetch(int columnId, Integer type, String parentId, String keyword) {
		String key = columnId + "/" + type + "/" + parentId + "/" + keyword;
		synchronized (CategoryManager.class) {
			if (mCache.containsKey(key)) {
				return mCache.get(key);
			}
		}
		String json = HttpHelper.getFromEpgs("/category/list", "columnid", columnId, "type", type,
				"pid", parentId == null || parentId.isEmpty() ? null : parentId,
				"keyword", keyword == null || keyword.isEmpty() ? null : keyword, "lang", mLang);
		if (json == null || json.startsWith("invalid")) {
			return null;
		}
		try {
			ArrayList<CategoryBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<CategoryBean>>() { }.getType());
			synchronized (CategoryManager.class) {
				mCache.put(key, list);
			}
			return list;
		} catch (Exception e) {
			Log.e(TAG, "fetch " + e);
			return null;
		}
	}
}
