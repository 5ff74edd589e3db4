package com.base.player.liveCut;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalnotor.sdk.media.MediaBean;
import com.privenor.niceplay.EpgImage;
import com.privenor.niceplay.EpgImageManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live channels' snapshot images ("live cuts") current: every EPG_IMAGE_REFRESH ms it
 * asks EpgImageManager for each channel's image of that moment and tells the listeners whether
 * the set changed. It runs while a listener is attached and the home page has not paused it.
 */
public class LiveCutUtil {
	private static final String TAG = "LiveCutUtil";
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	private static final List<LiveCutListener> mListeners = new ArrayList<LiveCutListener>();
	private static List<MediaBean> mMedias = new ArrayList<MediaBean>();
	private static JSONObject mUrls = new JSONObject();
	private static boolean mRunning = false;

	private static final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			refresh();
			mHandler.postDelayed(this, EpgImage.EPG_IMAGE_REFRESH);
		}
	};

	/** The live channels changed: their images are worked out again now. */
	public static synchronized void mediasChange(List<MediaBean> medias) {
		mMedias = medias == null ? new ArrayList<MediaBean>() : new ArrayList<MediaBean>(medias);
		if (mRunning) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	}

	public static synchronized void addListener(LiveCutListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
		if (!mRunning) {
			mRunning = true;
			mHandler.post(mTick);
		}
	}

	public static synchronized void removeListener(LiveCutListener listener) {
		mListeners.remove(listener);
	}

	/** The home page is hidden or rebuilt: refreshing waits for the next addListener. */
	public static synchronized void pauseHomePage() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	public static synchronized void stop() {
		pauseHomePage();
		mListeners.clear();
		mMedias = new ArrayList<MediaBean>();
		mUrls = new JSONObject();
	}

	private static void refresh() {
		JSONObject old;
		JSONObject now = new JSONObject();
		LiveCutListener[] listeners;
		boolean error = false;
		synchronized (LiveCutUtil.class) {
			if (!mRunning) {
				return;
			}
			EpgImageManager.clearMap();
			for (MediaBean media : mMedias) {
				try {
					now.put(media.getId(), EpgImageManager.getImageUrlCurrent(media.getId()));
				} catch (Exception e) {
					Log.e(TAG, "refresh " + e);
					error = true;
				}
			}
			old = mUrls;
			mUrls = now;
			listeners = mListeners.toArray(new LiveCutListener[0]);
		}
		boolean changed = !old.toString().equals(now.toString());
		for (LiveCutListener listener : listeners) {
			if (error) {
				listener.urlsError(old, now);
			} else if (changed) {
				listener.urlsChange(old, now);
			} else {
				listener.urlsNoChange(old, now);
			}
		}
	}
}
