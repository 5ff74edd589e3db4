package com.base.player.ctrl;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A player control shown as a popup over the player view (mVShowParent): placed inside the
 * view's bounds by gravity (TOP, BOTTOM or CENTER, horizontally centred). A width or height of -1
 * takes the player view's. focusable lets the control take touches and keys.
 */
public class PlayerCtrlPopWnd extends PopupWindow {
	private static final String TAG = "PlayerCtrlPopWnd";
	protected View mVShowParent;
	private final int mGravity;
	private final int mWidth;
	private final int mHeight;

	public PlayerCtrlPopWnd(View showParent, int layout, int animStyle, int gravity, int width, int height) {
		this(showParent, layout, animStyle, gravity, width, height, false);
	}

	public PlayerCtrlPopWnd(View showParent, int layout, int animStyle, int gravity, int width, int height, boolean focusable) {
		super(LayoutInflater.from(showParent.getContext()).inflate(layout, null), width < 0 ? 1 : width, height < 0 ? 1 : height,
				focusable);
		mVShowParent = showParent;
		mGravity = gravity;
		mWidth = width;
		mHeight = height;
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(false);
		if (animStyle > 0) {
			setAnimationStyle(animStyle);
		}
	}

	/** Shows (or moves) the control over the player view; nothing happens while the view is not on screen. */
	public void show() {
		if (mVShowParent.getWindowToken() == null) {
			return;
		}
		int[] at = new int[2];
		mVShowParent.getLocationInWindow(at);
		int w = mWidth < 0 ? mVShowParent.getWidth() : mWidth;
		int h = mHeight < 0 ? mVShowParent.getHeight() : mHeight;
		int x = at[0] + (mVShowParent.getWidth() - w) / 2;
		int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
		int y = vertical == Gravity.TOP ? at[1]
				: vertical == Gravity.BOTTOM ? at[1] + mVShowParent.getHeight() - h : at[1] + (mVShowParent.getHeight() - h) / 2;
		try {
			if (isShowing()) {
				update(x, y, w, h);
			} else {
				setWidth(w);
				setHeight(h);
				showAtLocation(mVShowParent, Gravity.LEFT | Gravity.TOP, x, y);
			}
		} catch (Exception e) {
			Log.e(TAG, "show " + e);
		}
	}
}
