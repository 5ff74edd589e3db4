/* Stand-in for the RCS SDK's video engine set-up (a device; vendor SDK, not served here). */
package com.huawei.rcs.hme;

import android.content.Context;

public class HmeVideo {
	public static void setup(Context context) {
	}
}
