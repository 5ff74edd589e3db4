/*
 * Stores history in two tables: play_history holds one row per media id, with the media as Gson
 * JSON and the second reached, and search_history holds one row per keyword. Each write stamps utc
 * with the current time, and each read sorts by utc then rowid, both descending. A single static
 * instance is shared, and every method is synchronized on it. Code that keeps the result of
 * getInstance across an init call holds a helper that init has already closed.
 */
package com.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.param.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's play and search history, in one SQLite database per user. init() opens the current
 * user's database, so it is called again when the user changes. Lists come newest first.
 */
public class DBManager extends SQLiteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade for database files created under the
	 * older number.
	 */
	private static final int VERSION = 1;
	/**
	 * Upper bound on kept search keywords, enforced by the DELETE in saveSearch.
	 */
	private static final int MAX_SEARCH = 20;
	private static DBManager mInstance = null;

	private DBManager(Context context, String user) {
		// The application context keeps the helper from holding an activity. replaceAll swaps
		// every character outside letters, digits and underscore, so user "a.b@c" gives the file
		// "uhd_a_b_c.db".
		super(context.getApplicationContext(), "uhd_" + user.replaceAll("\\W", "_") + ".db", null, VERSION);
	}

	public static synchronized void init(Context context) {
		if (mInstance != null) {
			// Closes the previous user's database before the instance is replaced, so its
			// connection is not left open.
			mInstance.close();
		}
		mInstance = new DBManager(context, Parameter.getUser());
	}

	public static synchronized DBManager getInstance(Context context) {
		if (mInstance == null) {
			// Lazy first open. Because the method is synchronized, two threads cannot both create
			// an instance.
			init(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The media_id primary key is what lets a replace overwrite a media's earlier row instead
		// of adding a second one.
		db.execSQL("CREATE TABLE play_history (media_id TEXT PRIMARY KEY, media TEXT NOT NULL, curpos INTEGER NOT NULL, utc INTEGER NOT NULL)");
		db.execSQL("CREATE TABLE search_history (keyword TEXT PRIMARY KEY, utc INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Records that the media was left at curpos seconds; a media appears once, at its latest play. */
	public synchronized void savePlay(MediaBean media, long curpos) {
		ContentValues values = new ContentValues();
		values.put("media_id", media.getId());
		values.put("media", new Gson().toJson(media));
		values.put("curpos", curpos);
		values.put("utc", System.currentTimeMillis());
		// CONFLICT_REPLACE deletes the old row for the same media id and inserts a new one. The
		// new rowid and fresh utc move that media to the top of getPlayList.
		getWritableDatabase().insertWithOnConflict("play_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized List<DBBean> getPlayList() {
		List<DBBean> list = new ArrayList<DBBean>();
		// rowid breaks ties between saves made in the same millisecond. Replaced rows get a higher
		// rowid, so the latest write still comes first.
		Cursor cursor = getReadableDatabase().query("play_history", new String[] { "media", "curpos" }, null, null, null, null,
				"utc DESC, rowid DESC");
		try {
			Gson gson = new Gson();
			while (cursor.moveToNext()) {
				DBBean bean = new DBBean();
				bean.mediaBean = gson.fromJson(cursor.getString(0), MediaBean.class);
				bean.curpos = cursor.getLong(1);
				list.add(bean);
			}
		} finally {
			// Closed in finally, so a Gson error while parsing a row still releases the cursor.
			cursor.close();
		}
		return list;
	}

	/** Keeps the keyword as the newest search; only the MAX_SEARCH newest stay. */
	public synchronized void saveSearch(String keyword) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		values.put("utc", System.currentTimeMillis());
		db.insertWithOnConflict("search_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		// The subquery picks the MAX_SEARCH newest keywords and everything else is deleted. For
		// example, saving a 21st distinct keyword drops the oldest one, leaving 20. Re-saving a
		// kept keyword only moves it to the top.
		db.execSQL("DELETE FROM search_history WHERE keyword NOT IN (SELECT keyword FROM search_history ORDER BY utc DESC, rowid DESC LIMIT ?)",
				new Object[] { MAX_SEARCH });
	}

	public synchronized List<String> getSearchList() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().query("search_history", new String[] { "keyword" }, null, null, null, null, "utc DESC, rowid DESC");
		try {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public synchronized void deleteAllSearch() {
		// Empties the table but leaves it in place, so later saves work without recreating it.
		getWritableDatabase().delete("search_history", null, null);
	}
}
