/*
 * Formats a signed second count as mm:ss, or as hh:mm:ss when hours are nonzero or forced,
 * zero-padding each field to two digits.
 */
package com.base.player.base;

public class TimeUtil {

	public static String parsePlayerTime(int second, boolean hourAlways) {
		boolean isNeg = second < 0;

		second = Math.abs(second);

		int sec = second % 60;
		int min = (second / 60) % 60;
		int hour = (second / 3600);

		// Example: -3725 gives "-01:02:05", and 65 with hourAlways false gives "01:05".
		return (isNeg ? "-" : "")
				+ (hourAlways || hour > 0 ? (hour > 9 ? hour + "" : ("0" + hour))
						+ ":"
						: "")
				+ (min > 9 ? min + "" : ("0" + min)) + ":"
				+ (sec > 9 ? sec + "" : ("0" + sec));
	}

}
