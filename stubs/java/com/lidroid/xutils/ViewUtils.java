/* Replacement for xUtils' ViewUtils (not served here): the app's own com.base.viewinject.ViewUtils does the injecting. */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

public class ViewUtils {
	public static void inject(Activity activity) {
		com.base.viewinject.ViewUtils.inject(activity);
	}

	public static void inject(Object target, View root) {
		com.base.viewinject.ViewUtils.inject(target, root);
	}
}
