package com.jalnotor.sdk.column;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.util.HttpHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * The column tree of the EPG template, fetched whole from the EPGS and kept in memory and on disk.
 * getPid reads memory only, so the main thread may call it; the other getters fetch when nothing
 * is loaded yet.
 */
public class ColumnManager {
	private static final String TAG = "ColumnManager";
	private static File mFile = null;
	private static String mLang = null;
	private static ArrayList<ColumnBean> mColumns = null;

	public static void init(String dir, String lang) {
		mLang = lang;
		mFile = new File(dir, "columns.json");
		synchronized (ColumnManager.class) {
			if (mColumns == null && mFile.exists()) {
				try {
					InputStreamReader in = new InputStreamReader(new FileInputStream(mFile), "UTF-8");
					mColumns = parse(in);
					in.close();
				} catch (Exception e) {
					Log.e(TAG, "init " + e);
				}
			}
		}
		refreshInBackground();
	}

	/** Loads the tree again, after the EPG template changed. */
	public static void refreshByChangeEPG() {
		refreshInBackground();
	}

	public static ArrayList<ColumnBean> getByPid(int pid) {
		ArrayList<ColumnBean> all = load();
		if (all == null) {
			return null;
		}
		ArrayList<ColumnBean> list = new ArrayList<ColumnBean>();
		for (ColumnBean bean : all) {
			if (bean.getPid() == pid) {
				list.add(bean);
			}
		}
		return list;
	}

	public static ArrayList<ColumnBean> getAll() {
		ArrayList<ColumnBean> all = load();
		return all == null ? null : new ArrayList<ColumnBean>(all);
	}

	/** The parent of a loaded column, or 0 when it is unknown. */
	public static int getPid(int columnId) {
		ArrayList<ColumnBean> all = mColumns;
		if (all != null) {
			for (ColumnBean bean : all) {
				if (bean.getId() == columnId) {
					return bean.getPid();
				}
			}
		}
		return 0;
	}

	private static ArrayList<ColumnBean> load() {
		ArrayList<ColumnBean> all = mColumns;
		return all != null ? all : fetch();
	}

	private static void refreshInBackground() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetch();
			}
		}, TAG).start();
	}

	private static synchronized ArrayList<ColumnBean> fetch() {
		String json = HttpHelper.getFromEpgs("/column/list", "lang", mLang == null ? Parameter.getLanguage() : mLang);
		if (json == null || json.startsWith("invalid")) {
			return mColumns;
		}
		try {
			ArrayList<ColumnBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<ColumnBean>>() { }.getType());
			if (list != null) {
				mColumns = list;
				if (mFile != null) {
					OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(mFile), "UTF-8");
					out.write(json);
					out.close();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "fetch " + e);
		}
		return mColumns;
	}

	private static ArrayList<ColumnBean> parse(InputStreamReader in) {
		return new Gson().fromJson(in, new TypeToken<ArrayList<ColumnBean>>() { }.getType());
	}
}
