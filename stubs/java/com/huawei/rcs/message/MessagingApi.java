/* Stand-in for the RCS SDK's messaging set-up (vendor SDK, not served here). */
package com.huawei.rcs.message;

import android.content.Context;

public class MessagingApi {
	public static void init(Context context) {
	}

	public static void setConfig(int key, int max, String value) {
	}
}
