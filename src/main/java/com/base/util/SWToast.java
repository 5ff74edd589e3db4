package com.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The app-wide toast and main-thread handler. Toasts may be asked for from any thread; they are
 * shown on the main thread. The boolean form shows short (true) or long (false).
 */
public class SWToast {
	private static final SWToast mToast = new SWToast();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Context mContext;

	public static SWToast getToast() {
		return mToast;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	public Context getAppContext() {
		return mContext;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public void toast(int resId, boolean isShort) {
		toast(resId, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
	}

	public void toast(String text, boolean isShort) {
		toast(text, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
	}

	public void toast(final int resId, final int duration) {
		if (mContext != null) {
			toast(mContext.getString(resId), duration);
		}
	}

	public void toast(final String text, final int duration) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mContext != null) {
					Toast.makeText(mContext, text, duration).show();
				}
			}
		});
	}
}
