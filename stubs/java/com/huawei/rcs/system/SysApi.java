/* Stand-in for the RCS SDK's system helpers (vendor SDK, not served here). */
package com.huawei.rcs.system;

import com.huawei.rcs.stg.NatStgHelper;
import com.huawei.rcs.tls.DefaultTlsHelper;

import java.util.Locale;

public class SysApi {
	public static void loadTls(DefaultTlsHelper helper) {
	}

	public static void loadStg(NatStgHelper helper) {
	}

	public static class PhoneUtils {
		/** A call length in seconds as "mm:ss", or "h:mm:ss" from one hour on. */
		public static String getCallDurationTime(int seconds) {
			int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
			return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
		}
	}
}
