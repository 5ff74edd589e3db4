package com.base.uplog;

import android.os.Build;

import com.base.util.DateUtils;
import com.jalnotor.sdk.param.Parameter;

/** The device facts that the usage-log records carry. */
public class UplogUtil {

	public static String getTerminalId() {
		return Parameter.getTerminalId();
	}

	public static String getSystemVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	/** Now, as the other records write times. */
	public static String getSytemTime() {
		return DateUtils.MSToDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
	}
}
