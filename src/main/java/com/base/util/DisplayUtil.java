/*
 * Converts between pixels and density-independent pixels using the screen density, rounding to the
 * nearest whole number.
 */
package com.base.util;

import android.content.Context;

public class DisplayUtil {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int px2dip(Context context, float px) {
		// Adding 0.5 before the cast rounds: at density 1.5, 100 px gives 66.67 + 0.5, so 67.
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
