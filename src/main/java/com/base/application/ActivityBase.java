package com.base.application;

import android.support.v4.app.FragmentActivity;

/** Base of the app's activities. mRunning is for the subclass to keep: true while it is created. */
public class ActivityBase extends FragmentActivity {
	protected volatile boolean mRunning = false;
}
