/*
 * Stand-in for the RCS calling SDK's application base class (vendor SDK, not served here). It only
 * keeps the running application so that getInstance() can hand it out.
 */
package com.huawei.rcs;

import android.app.Application;

public class RCSApplication extends Application {
	private static RCSApplication mInstance;

	public static RCSApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		mInstance = this;
		super.onCreate();
	}
}
