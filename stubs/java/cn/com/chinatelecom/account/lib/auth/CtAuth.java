/*
 * Stand-in for the eSurfing sign-in SDK (a sign-in service, not rebuilt here). It shows no sign-in
 * page: the device's account is taken as signed in, and the listener gets an access token for it
 * on the main thread. The token is kept per install, so one device signs in as one account.
 */
package cn.com.chinatelecom.account.lib.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

import java.util.UUID;

public class CtAuth {
	private static final CtAuth mInstance = new CtAuth();

	public static CtAuth getInstance() {
		return mInstance;
	}

	public void openAuthActivity(Activity activity, final AuthResultListener listener) {
		SharedPreferences prefs = activity.getSharedPreferences("ctauth_standin", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = "ct" + UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).commit();
		}
		final AuthResultModel model = new AuthResultModel();
		model.accessToken = token;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(model);
			}
		});
	}
}
