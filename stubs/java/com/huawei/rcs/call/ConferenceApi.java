/* Stand-in for the RCS SDK's conference module set-up (vendor SDK, not served here). */
package com.huawei.rcs.call;

import android.content.Context;

public class ConferenceApi {
	public static void initiateApi(Context context) {
	}
}
