/*
 * Keeps contacts and a call log in a SQLite file named after the user, behind one static instance
 * that init replaces. Contacts are keyed by id and written with replace-on-conflict, so saving an
 * existing id overwrites its whole row, including the friend flag. Every public method is
 * synchronized on the instance. The helper opens the database lazily on the first read or write.
 */
package com.quabera.ui.homesick.calllog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnotor.sdk.param.Parameter;
import com.quabera.ui.homesick.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The 想家 contacts and call log, in one SQLite database per user; init() opens the current
 * user's. A contact is kept once per id: as a friend, or as a user only seen (not a friend).
 */
public class CallLogDBManager extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	/**
	 * Shared instance, null until the first init or getInstance.
	 */
	private static CallLogDBManager mInstance = null;

	private CallLogDBManager(Context context, String user) {
		// Each non-word character of the user becomes an underscore, e.g. user a.b@c gives
		// calllog_a_b_c.db.
		super(context.getApplicationContext(), "calllog_" + user.replaceAll("\\W", "_") + ".db", null, VERSION);
	}

	public static synchronized void init(Context context) {
		if (mInstance != null) {
			// The previous helper is closed, so a reference kept elsewhere points at a closed
			// helper; getInstance returns the new one.
			mInstance.close();
		}
		// Parameter.getUser is read here, so init must run again after the user changes to switch
		// files.
		mInstance = new CallLogDBManager(context, Parameter.getUser());
	}

	public static synchronized CallLogDBManager getInstance(Context context) {
		if (mInstance == null) {
			init(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// is_friend is 1 for a friend and 0 for a user only seen, as the two insert methods set
		// it.
		db.execSQL("CREATE TABLE contact (id TEXT PRIMARY KEY, name TEXT, phone TEXT, sort_key TEXT, is_friend INTEGER NOT NULL)");
		db.execSQL("CREATE TABLE call_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, phone TEXT NOT NULL, type INTEGER NOT NULL, "
				+ "incoming INTEGER NOT NULL, utc INTEGER NOT NULL, seconds INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Whether the contact's id is stored as a friend. */
	public synchronized boolean isContactBean(ContactBean bean) {
		return count(bean.getId(), 1) > 0;
	}

	/** Whether the contact's id is stored at all. */
	public synchronized boolean isContactBeanNotFriend(ContactBean bean) {
		return count(bean.getId(), -1) > 0;
	}

	public synchronized void insertContactBean(ContactBean bean) {
		// The flag is written into the caller's bean itself before saving.
		bean.setIsFriend(1);
		save(bean);
	}

	public synchronized void insertContactBeanNotFriend(ContactBean bean) {
		bean.setIsFriend(0);
		save(bean);
	}

	public synchronized void updateContactBean(ContactBean bean) {
		// Keeps the bean's own isFriend value, unlike the two insert methods.
		save(bean);
	}

	/** All contacts, friends first, then by sort key. */
	public synchronized List<ContactBean> getContactBeans() {
		List<ContactBean> list = new ArrayList<ContactBean>();
		Cursor cursor = getReadableDatabase().query("contact", new String[] { "id", "name", "phone", "sort_key", "is_friend" },
				null, null, null, null, "is_friend DESC, sort_key, name");
		try {
			while (cursor.moveToNext()) {
				ContactBean bean = new ContactBean();
				bean.setId(cursor.getString(0));
				bean.setName(cursor.getString(1));
				bean.setPhone(cursor.getString(2));
				bean.setSortKey(cursor.getString(3));
				bean.setIsFriend(cursor.getInt(4));
				list.add(bean);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Keeps a call: the number, video or not, placed or received, when and how long. */
	public synchronized void insertCallLog(String phone, boolean video, boolean incoming, long utc, int seconds) {
		ContentValues values = new ContentValues();
		values.put("phone", phone);
		// type is 1 for video and 0 otherwise; incoming is 1 for a received call.
		values.put("type", video ? 1 : 0);
		values.put("incoming", incoming ? 1 : 0);
		values.put("utc", utc);
		values.put("seconds", seconds);
		getWritableDatabase().insert("call_log", null, values);
	}

	/** The calls kept, newest first, each with phone, type (1 video), incoming (1), utc and seconds. */
	public synchronized List<ContentValues> getCallLogs() {
		List<ContentValues> logs = new ArrayList<ContentValues>();
		Cursor cursor = getReadableDatabase().query("call_log", new String[] { "phone", "type", "incoming", "utc", "seconds" }, null,
				null, null, null, "utc DESC");
		try {
			while (cursor.moveToNext()) {
				ContentValues log = new ContentValues();
				// Each row becomes a ContentValues keyed by column name, which callers read as
				// phone and utc.
				DatabaseUtils.cursorRowToContentValues(cursor, log);
				logs.add(log);
			}
		} finally {
			cursor.close();
		}
		return logs;
	}

	private int count(String id, int isFriend) {
		// A negative isFriend counts the id whatever its flag; otherwise only rows with that exact
		// flag count. Since id is the primary key, the result is 0 or 1.
		Cursor cursor = isFriend < 0
				? getReadableDatabase().rawQuery("SELECT COUNT(*) FROM contact WHERE id = ?", new String[] { id })
				: getReadableDatabase().rawQuery("SELECT COUNT(*) FROM contact WHERE id = ? AND is_friend = ?",
						new String[] { id, String.valueOf(isFriend) });
		try {
			// An empty cursor counts as zero.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private void save(ContactBean bean) {
		ContentValues values = new ContentValues();
		values.put("id", bean.getId());
		values.put("name", bean.getName());
		values.put("phone", bean.getPhone());
		values.put("sort_key", bean.getSortKey());
		values.put("is_friend", bean.getIsFriend());
		// CONFLICT_REPLACE removes the row with the same id and inserts this one, so any field
		// null in the bean becomes null in the table.
		getWritableDatabase().insertWithOnConflict("contact", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
