package com.base.application;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. The host hands key presses to onKeyDown first; true means the
 * fragment used the key. mRunning is for the subclass to keep: true while its view exists.
 */
public class FragmentBase extends Fragment {
	protected volatile boolean mRunning = false;

	public boolean onKeyDown(int keyCode) {
		return false;
	}
}
