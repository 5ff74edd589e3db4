/*
 * Stand-in for the JPush push SDK (a push service, not served here). init registers this device
 * and hands out a registration id; nothing is pushed.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
	private static boolean mDebug = false;
	private static String mRegistrationId = null;

	public static void setDebugMode(boolean debug) {
		mDebug = debug;
	}

	public static synchronized void init(Context context) {
		if (mRegistrationId == null) {
			mRegistrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		}
	}

	public static synchronized String getRegistrationID(Context context) {
		return mRegistrationId == null ? "" : mRegistrationId;
	}
}
