package com.base.viewinject;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * Fills the fields marked @ViewInject(id) with the views found by id: in an activity's window, or
 * under a given root view. Fields of superclasses are filled too; an id that is not found leaves
 * its field null. Any annotation named ViewInject with an int value() counts, so that xUtils'
 * annotation is served the same way.
 */
public class ViewUtils {
	private static final String TAG = "ViewUtils";

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object target, View root) {
		for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				for (Annotation annotation : field.getAnnotations()) {
					if (!"ViewInject".equals(annotation.annotationType().getSimpleName())) {
						continue;
					}
					try {
						int id = (Integer) annotation.annotationType().getMethod("value").invoke(annotation);
						field.setAccessible(true);
						field.set(target, root.findViewById(id));
					} catch (Exception e) {
						Log.e(TAG, "inject " + field.getName() + " " + e);
					}
				}
			}
		}
	}
}
