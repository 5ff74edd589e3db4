package com.jalnotor.sdk.util;

public class StringUtil {
	/** The number in the text, or 0 when it is empty or not a number. */
	public static int string2int(String value) {
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
