/* Stand-in for the RCS SDK's audio engine set-up (a device; vendor SDK, not served here). */
package com.huawei.rcs.hme;

import android.content.Context;

public class HmeAudio {
	public static void setup(Context context) {
	}
}
