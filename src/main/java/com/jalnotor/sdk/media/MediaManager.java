package com.jalnotor.sdk.media;

import android.util.Log;

import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.util.HttpHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * MediaDataUtil with a cache: a reply is served from memory for CACHE_MS, and the last reply of
 * each request is kept on disk to stand in when the EPGS cannot be reached.
 */
public class MediaManager {
	private static final String TAG = "MediaManager";
	private static final long CACHE_MS = 30 * 1000;

	private static File mCacheDir = null;
	private static final HashMap<String, Object[]> mMemory = new HashMap<String, Object[]>();
	private static ArrayList<MediaBean> mGuessLike = null;

	public static void init(String cacheDir) {
		mCacheDir = new File(cacheDir, "media");
		mCacheDir.mkdirs();
	}

	public static MediaListBean get(final int columnId, final String meta, final String categoryId, final String area,
			final String year, final String actor, final String title, final String director, final String tag,
			final String keyword, final String sort, final int pageIndex, final int pageSize, final String lang) {
		String key = "list" + Arrays.asList(Parameter.getEpg(), columnId, meta, categoryId, area, year, actor, title,
				director, tag, keyword, sort, pageIndex, pageSize, lang);
		MediaListBean cached = fromMemory(key);
		if (cached != null) {
			return cached;
		}
		return (MediaListBean) keep(key, MediaDataUtil.get(columnId, meta, categoryId, area, year, actor, title, director,
				tag, keyword, sort, pageIndex, pageSize, lang));
	}

	public static MediaBean detail(int columnId, String mediaId, int pageIndex, int pageSize, String serial, String lang) {
		String key = "detail" + Arrays.asList(Parameter.getEpg(), columnId, mediaId, pageIndex, pageSize, serial, lang);
		MediaBean cached = fromMemory(key);
		if (cached != null) {
			return cached;
		}
		return (MediaBean) keep(key, MediaDataUtil.detail(columnId, mediaId, pageIndex, pageSize, serial, lang));
	}

	/**
	 * The media the server suggests for the user. With useCache the list fetched last is returned
	 * again (so that "change" steps through one list); otherwise a new list is fetched.
	 */
	public static synchronized ArrayList<MediaBean> getGuessLikeMediaBeans(int pageIndex, int pageSize, boolean useCache) {
		if (useCache && mGuessLike != null) {
			return mGuessLike;
		}
		MediaListBean list = MediaDataUtil.parse(HttpHelper.getFromEpgs("/media/guesslike", "user", Parameter.getUser(),
				"pageindex", pageIndex, "pagesize", pageSize, "lang", Parameter.getLanguage()), MediaListBean.class);
		if (list != null && list.getList() != null) {
			mGuessLike = list.getList();
		}
		return mGuessLike;
	}

	@SuppressWarnings("unchecked")
	private static synchronized <T> T fromMemory(String key) {
		Object[] entry = mMemory.get(key);
		if (entry != null && System.currentTimeMillis() - (Long) entry[0] < CACHE_MS) {
			return (T) entry[1];
		}
		return null;
	}

	/** Stores a fresh reply; a null reply is replaced by the copy on disk, if any. */
	private static synchronized Object keep(String key, Serializable fresh) {
		File file = mCacheDir == null ? null : new File(mCacheDir, Integer.toHexString(key.hashCode()) + ".ser");
		if (fresh == null) {
			if (file == null || !file.exists()) {
				return null;
			}
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
				try {
					return in.readObject();
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Log.e(TAG, "disk cache " + e);
				return null;
			}
		}
		mMemory.put(key, new Object[] { System.currentTimeMillis(), fresh });
		if (file != null) {
			try {
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
				out.writeObject(fresh);
				out.close();
			} catch (Exception e) {
				Log.e(TAG, "disk cache " + e);
			}
		}
		return fresh;
	}
}
