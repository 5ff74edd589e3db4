/*
 * Shows a short, untouchable text popup centred just above an anchor view. The popup rises by the
 * anchor's height while fading out, and is dismissed after SHOW_MS. Call setTextInfo to set the
 * text before show positions it.
 */
package com.privenor.view.goodview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small text ("+1") that rises from a view and fades away, as feedback for a like. */
public class GoodView extends PopupWindow {
	private static final long SHOW_MS = 800;
	private final TextView mText;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public GoodView(Context context) {
		// The popup is not focusable, and together with setTouchable(false) below it takes no
		// input from the screen beneath.
		super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mText = (TextView) getContentView();
		// Gives a transparent background around the text.
		setBackgroundDrawable(new ColorDrawable(0));
		setTouchable(false);
	}

	public void setTextInfo(String text, int color, int sizeSp) {
		mText.setText(text);
		mText.setTextColor(color);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
	}

	/** Shows the text over the view, floating up. */
	public void show(View anchor) {
		// A new show restarts a popup that is still on screen.
		if (isShowing()) {
			dismiss();
		}
		// The text is measured first so its size can centre it over the anchor and place it right
		// above.
		mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] at = new int[2];
		anchor.getLocationInWindow(at);
		showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, at[0] + (anchor.getWidth() - mText.getMeasuredWidth()) / 2,
				at[1] - mText.getMeasuredHeight());
		mText.setAlpha(1f);
		mText.setTranslationY(0);
		// The fade runs for as long as the delayed dismiss below waits.
		mText.animate().translationY(-anchor.getHeight()).alpha(0f).setDuration(SHOW_MS).start();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					dismiss();
				}
			}
		}, SHOW_MS);
	}
}
