/* Stand-in for the RCS SDK's CaaS OMP settings (vendor SDK, not served here): numbered slots. */
package com.huawei.rcs.caasomp;

import android.util.SparseArray;

public class CaasOmpCfg {
	private static final SparseArray<Object> mValues = new SparseArray<Object>();

	public static synchronized void setString(int key, String value) {
		mValues.put(key, value);
	}

	public static synchronized void setUint(int key, int value) {
		mValues.put(key, value);
	}
}
