package com.quabera.jpush;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The app's running activities, oldest first, so that a push can be opened on top of the app. */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
	private static final ActivityStackManager mInstance = new ActivityStackManager();
	private final List<Activity> mStack = new ArrayList<Activity>();

	public static ActivityStackManager getInstance() {
		return mInstance;
	}

	/** The activity on top, or null when none runs. */
	public synchronized Activity getTopActivity() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
	}

	@Override
	public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		mStack.add(activity);
	}

	@Override
	public synchronized void onActivityDestroyed(Activity activity) {
		mStack.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
