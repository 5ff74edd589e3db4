package com.base.application;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. The host hands key presses to onKeyDown first; true means the
 * fragment used the key. mRunning is for the subclass to keep: true from the start (loaders begun
 * before the view is made may deliver) until the view is destroyed, and again when it is made anew.
 */
public class FragmentBase extends Fragment {
	protected volatile boolean mRunning = true;

	public boolean onKeyDown(int keyCode) {
		return false;
	}
}
