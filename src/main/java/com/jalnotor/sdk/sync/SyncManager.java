/*
 * Starts one daemon thread that calls poll() at once and then every minute. poll() reads the
 * column sync numbers, compares each with the number stored from the last poll and calls every
 * listener for each change. The stored numbers and the listener map are shared between threads and
 * guarded by the class lock.
 */
package com.jalnotor.sdk.sync;

import android.util.Log;
import android.util.SparseIntArray;

import com.jalnotor.sdk.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Polls the columns' sync numbers on the EPGS every POLL_MS and tells the listeners of each
 * column whose number changed since the previous poll.
 */
public class SyncManager {
	private static final String TAG = "SyncManager";
	private static final long POLL_MS = 60 * 1000;
	private static final LinkedHashMap<String, OnColumnSyncListener> mListeners = new LinkedHashMap<String, OnColumnSyncListener>();
	/**
	 * Keeps the last sync number seen for each column id.
	 */
	private static final SparseIntArray mSyncs = new SparseIntArray();
	private static Thread mThread = null;

	public static synchronized void init(String dir) {
		// A second init() call does nothing, so there is never more than one polling thread.
		if (mThread != null) {
			return;
		}
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					poll();
					try {
						Thread.sleep(POLL_MS);
					} catch (InterruptedException e) {
						// An interrupt ends the polling loop for good.
						return;
					}
				}
			}
		}, TAG);
		// A daemon thread does not keep the process alive on its own.
		mThread.setDaemon(true);
		mThread.start();
	}

	/** A second listener under the same name replaces the first. */
	public static synchronized void addOnColumnSyncListener(String name, OnColumnSyncListener listener) {
		mListeners.put(name, listener);
	}

	static void poll() {
		String json = HttpHelper.getFromEpgs("/column/sync");
		if (json == null || json.startsWith("invalid")) {
			return;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				int columnId = item.getInt("columnId");
				int sync = item.getInt("sync");
				OnColumnSyncListener[] listeners;
				int old;
				synchronized (SyncManager.class) {
					// -1 means the column was not seen before. The first poll only records values;
					// for example, column 3 at 7 is stored with no callback, and a later 8 calls
					// onColumnSyncChange(3, 7, 8).
					old = mSyncs.get(columnId, -1);
					mSyncs.put(columnId, sync);
					// Listeners are copied under the lock and called outside it, so a callback can
					// add a listener without deadlock or concurrent modification.
					listeners = mListeners.values().toArray(new OnColumnSyncListener[0]);
				}
				if (old != -1 && old != sync) {
					for (OnColumnSyncListener listener : listeners) {
						listener.onColumnSyncChange(columnId, old, sync);
					}
				}
			}
		} catch (Exception e) {
			// One bad item ends this poll; columns handled before it keep their new numbers.
			Log.e(TAG, "poll " + e);
		}
	}
}
