package com.jalnotor.sdk.logs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.base.util.UtilHttps;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClientJustLogin;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's action and exception records, one JSON object each, to the log server that the
 * login reply names (Parameter "logs"), in order on one background thread. Without a log server
 * nothing is sent.
 */
public class LogsManager {
	private static final String TAG = "LogsManager";
	private static final LogsManager mInstance = new LogsManager();
	private final ExecutorService mSender = Executors.newSingleThreadExecutor();
	private boolean mDebug = false;

	public static LogsManager getInstance() {
		return mInstance;
	}

	/** debug also writes each record to the log. */
	public void init(Context context, boolean debug) {
		mDebug = debug;
	}

	/** The EPGS failed often enough to switch to the next one. */
	public void sendExceptionEpg() {
		send("exception", "type", "epg", "epgs", SoapClientJustLogin.getEpgs());
	}

	/** A user logged in by hand. */
	public void sendActionLogin() {
		send("action", "type", "login", "mobile", Parameter.getMobile());
	}

	private void send(final String kind, String... pairs) {
		final String server = Parameter.getLogs();
		if (TextUtils.isEmpty(server)) {
			return;
		}
		final JSONObject record = new JSONObject();
		try {
			record.put("user", Parameter.getUser());
			record.put("terminal_id", Parameter.getTerminalId());
			record.put("utc", System.currentTimeMillis());
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				record.put(pairs[i], pairs[i + 1]);
			}
		} catch (Exception e) {
			return;
		}
		if (mDebug) {
			Log.i(TAG, kind + " " + record);
		}
		mSender.execute(new Runnable() {
			@Override
			public void run() {
				UtilHttps.executejsonByComment("http://" + server + "/logs/" + kind, record.toString(), null);
			}
		});
	}
}
