/* Stand-in for the RCS SDK's logger (vendor SDK, not served here): writes to android.util.Log. */
package com.huawei.rcs.log;

import android.util.Log;

public class LogApi {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
