/*
 * Stand-in for the RCS calling SDK (vendor SDK, not served here): the shared context and the local
 * broadcasts by which the SDK reports to the app. Not part of the vendor's API.
 */
package com.huawei.rcs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

public final class RcsStandIn {
	private static Context mContext;
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	private RcsStandIn() {
	}

	public static void setContext(Context context) {
		if (context != null) {
			mContext = context.getApplicationContext();
		}
	}

	public static Context getContext() {
		return mContext != null ? mContext : RCSApplication.getInstance();
	}

	/** Sends the intent as a local broadcast after delayMs on the main thread. */
	public static void broadcast(final Intent intent, long delayMs) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Context context = getContext();
				if (context != null) {
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				}
			}
		}, delayMs);
	}
}
