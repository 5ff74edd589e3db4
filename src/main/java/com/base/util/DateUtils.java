package com.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/** The time in ms formatted with the SimpleDateFormat pattern, in the device's time zone. */
	public static String MSToDate(long ms, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
	}
}
