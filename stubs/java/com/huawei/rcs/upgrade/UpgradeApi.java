/* Stand-in for the RCS SDK's self-upgrade module (vendor SDK, not served here). */
package com.huawei.rcs.upgrade;

import android.content.Context;

import com.huawei.rcs.RcsStandIn;

public class UpgradeApi {
	public static void init(Context context) {
		RcsStandIn.setContext(context);
	}
}
