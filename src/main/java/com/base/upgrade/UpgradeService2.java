/*
 * When bound with a check action, starts a thread that waits, reads the whole answer, parses it
 * and compares versioncode with the installed package. exit sets a flag that this thread reads
 * after the download.
 */
package com.base.upgrade;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the upgrade server when bound with an UpgradeAction (1001): the server answers a
 * config.ini of key=value lines (version, versioncode, url, description, force). A release newer
 * than this package is posted on the EventBus as an UpgradeBean.
 */
public class UpgradeService2 extends Service {
	private static final String TAG = "UpgradeService2";
	public static final int ACTION_CHECK = 1001;
	/**
	 * volatile because exit writes it on the caller's thread and check reads it on the worker.
	 */
	private volatile boolean mExit = false;

	public class UpgradeBinder extends Binder {
		public UpgradeService2 getService() {
			return UpgradeService2.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		final UpgradeAction action = (UpgradeAction) intent.getSerializableExtra("UpgradeAction");
		if (action != null && action.action == ACTION_CHECK) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					check(action);
				}
			}, TAG).start();
		}
		// Returned even when no check was started.
		return new UpgradeBinder();
	}

	/** Stops a check that has not answered yet from reporting. */
	public void exit() {
		mExit = true;
		stopSelf();
	}

	private void check(UpgradeAction action) {
		try {
			// The 1000L keeps the product in long, so a large delay cannot overflow int.
			Thread.sleep(action.delaySecond * 1000L);
			List<String> ini = new ArrayList<String>();
			BufferedReader in = new BufferedReader(new InputStreamReader(new URL(action.url).openStream(), "UTF-8"));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				ini.add(line);
			}
			in.close();
			// Read once, after the whole answer has arrived. An exit after this point does not
			// stop the post.
			if (mExit) {
				return;
			}
			UpgradeBean bean = new UpgradeBean();
			for (String line : ini) {
				int eq = line.indexOf('=');
				// Lines without '=' get an empty key and are skipped. Only the first '=' splits,
				// and a repeated key keeps its last value.
				String key = eq < 0 ? "" : line.substring(0, eq).trim();
				String value = eq < 0 ? "" : line.substring(eq + 1).trim();
				if (key.equals("version")) {
					bean.version = value;
				} else if (key.equals("versioncode")) {
					// A non-numeric value throws and ends the check with nothing posted. A missing
					// line leaves 0, which is never newer.
					bean.versionCode = Integer.parseInt(value);
				} else if (key.equals("url")) {
					bean.url = value;
				} else if (key.equals("description")) {
					bean.description = value;
				} else if (key.equals("force")) {
					// Only the exact value 1 marks the release as forced.
					bean.force = "1".equals(value);
				}
			}
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (bean.versionCode > info.versionCode) {
				EventBus.getDefault().post(bean);
			}
		} catch (Exception e) {
			Log.e(TAG, "check " + e);
		}
	}
}
