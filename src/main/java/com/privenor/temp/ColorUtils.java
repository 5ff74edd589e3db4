package com.privenor.temp;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Applies an event's colours ("#RRGGBB" or "#AARRGGBB" from its look). A missing or unreadable
 * colour leaves the view as its layout made it.
 */
public class ColorUtils {

	public void setBackgroundColor(View view, String color) {
		Integer c = parse(color);
		if (c != null) {
			view.setBackgroundColor(c);
		}
	}

	public void setTextColor(TextView view, String color) {
		Integer c = parse(color);
		if (c != null) {
			view.setTextColor(c);
		}
	}

	/** A background of that colour with rounded (5dp) corners. */
	public void setBackgroundWithCorner(View view, String color) {
		Integer c = parse(color);
		if (c != null) {
			GradientDrawable d = new GradientDrawable();
			d.setColor(c);
			d.setCornerRadius(5 * view.getResources().getDisplayMetrics().density);
			view.setBackgroundDrawable(d);
		}
	}

	private static Integer parse(String color) {
		if (TextUtils.isEmpty(color)) {
			return null;
		}
		try {
			return Color.parseColor(color.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
