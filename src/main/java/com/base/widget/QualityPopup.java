package com.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.util.SWToast;
import com.privenor.niceplay.uhd.R;

/**
 * The picture-quality chooser of the player: one row per quality the media has, above the
 * quality button. The names come from getStringByQuality (0 smooth ... 3 original).
 */
public class QualityPopup extends PopupWindow {
	private static final int[] NAMES = { R.string.quality_low, R.string.quality_1, R.string.quality_2, R.string.quality_3 };

	public interface OnQualityListener {
		void onQuality(int quality);
	}

	public QualityPopup(Context context, int[] qualities, int current, final OnQualityListener listener) {
		super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout list = (LinearLayout) getContentView();
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(0xCC000000);
		for (final int q : qualities) {
			TextView row = new TextView(context);
			row.setText(getStringByQuality(q));
			row.setTextColor(q == current ? 0xFF1E88E5 : 0xFFFFFFFF);
			row.setPadding(32, 16, 32, 16);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onQuality(q);
				}
			});
			list.addView(row);
		}
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/** Opens above the anchor (the quality button). */
	public void show(View anchor) {
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] at = new int[2];
		anchor.getLocationInWindow(at);
		showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, at[0], at[1] - getContentView().getMeasuredHeight());
	}

	public static String getStringByQuality(int quality) {
		return SWToast.getToast().getAppContext().getString(NAMES[Math.max(0, Math.min(NAMES.length - 1, quality))]);
	}

	/** The label of a downloaded (local) copy, which has one quality only. */
	public static String getDownQuality() {
		return SWToast.getToast().getAppContext().getString(R.string.quality_local);
	}
}
