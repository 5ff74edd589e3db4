/*
 * Sets the window's status-bar colour. The translucent flag is cleared and system-bar background
 * drawing is enabled first, since the window paints the colour only in that mode.
 */
package com.base.util;

import android.app.Activity;
import android.view.WindowManager;

public class BarUtils {
	/** Paints the status bar in the colour, opaque. */
	public static void setColorNoTranslucent(Activity activity, int color) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(color);
	}
}
