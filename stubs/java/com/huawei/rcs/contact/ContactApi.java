/* Stand-in for the RCS SDK's contact module set-up (vendor SDK, not served here). */
package com.huawei.rcs.contact;

import android.content.Context;

import com.huawei.rcs.RcsStandIn;

public class ContactApi {
	public static void init(Context context) {
		RcsStandIn.setContext(context);
	}
}
