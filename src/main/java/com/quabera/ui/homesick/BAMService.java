/*
 * A sticky service that keeps a connectivity receiver registered for its whole life, from onCreate
 * to onDestroy. Every connectivity broadcast that finds a connected active network calls
 * MyApplication.loginHomeSick. This is skipped when the stored SickLogin parameter is "true".
 * Binding is not offered.
 */
package com.quabera.ui.homesick;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.base.application.MyApplication;
import com.jalnotor.sdk.param.Parameter;

/**
 * Keeps the 想家 (RCS) login up in the background: when the network comes back while the RCS
 * client is not logged in, it logs in again.
 */
public class BAMService extends Service {
	private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			// Any value other than exactly "true", including none, counts as logged out, so every
			// reconnect tries the login again.
			if (info != null && info.isConnected() && !"true".equals(Parameter.get("SickLogin"))) {
				MyApplication.loginHomeSick();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which registers
		// the receiver again in onCreate.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mNetworkReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
