package com.quabera.base.multiscreen;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.base.util.UtilHttps;
import com.jalnotor.sdk.param.Parameter;

import org.json.JSONObject;

/**
 * The control channel to the bound set-top box, at the address MultiscreenUtil found: plays a
 * title on the box and sends it the remote's keys. Commands go out in order on their own thread;
 * the box's play position (cur, dur, in seconds) is kept for the remote screen.
 */
public class MtHandler {
	private static final String TAG = "MtHandler";
	private static final MtHandler mInstance = new MtHandler();
	private final Handler mSender;
	private String mBase = null;
	private String mUser = null;
	private volatile int mCur = 0;
	private volatile int mDur = 0;
	private volatile int mLastStatus = 0;

	private MtHandler() {
		HandlerThread thread = new HandlerThread(TAG);
		thread.start();
		mSender = new Handler(thread.getLooper());
	}

	public static MtHandler getIntance() {
		return mInstance;
	}

	public synchronized void init(String ip, int port, String user) {
		mBase = "http://" + ip + ":" + port + "/multiscreen/box/";
		mUser = user;
	}

	public void setCur(int second) {
		mCur = second;
	}

	public void setDur(int second) {
		mDur = second;
	}

	public int getCur() {
		return mCur;
	}

	public int getDur() {
		return mDur;
	}

	/** The box's answer to the last command (200 done), 0 before any. */
	public int getLastStatus() {
		return mLastStatus;
	}

	/** Asks the box to play the title (its HD or SD content id) from a second; false when no box is known. */
	public boolean startPlay(String hdContentId, String sdContentId, int seekSecond) {
		JSONObject command = new JSONObject();
		try {
			command.put("hd", hdContentId).put("sd", sdContentId).put("seek", seekSecond);
		} catch (Exception e) {
			return false;
		}
		return send("play", command);
	}

	/** Sends a remote key (play, pause, stop, volume_up, volume_down, seek with the second in value). */
	public boolean sendKey(String key, int value) {
		JSONObject command = new JSONObject();
		try {
			command.put("key", key).put("value", value);
		} catch (Exception e) {
			return false;
		}
		return send("key", command);
	}

	private synchronized boolean send(final String what, final JSONObject command) {
		if (mBase == null) {
			return false;
		}
		final String url = mBase + what;
		try {
			command.put("user", mUser).put("stbid", Parameter.getMultiStbId());
		} catch (Exception e) {
			return false;
		}
		mSender.post(new Runnable() {
			@Override
			public void run() {
				UtilHttps.ResponseData reply = UtilHttps.executePost(url, command.toString());
				mLastStatus = reply.StatusData;
				Log.i(TAG, what + " -> " + reply.StatusData);
			}
		});
		return true;
	}
}
