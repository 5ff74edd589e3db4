/*
 * Maps a server status code to a localized message through an application context kept from init.
 */
package com.quabera.ui.util;

import android.content.Context;

import com.privenor.niceplay.uhd.R;

/** The message to show for a refused registration or login, by the server's status. */
public class SoapErrorPrompt {
	private static Context mContext;

	/**
	 * Must run before either lookup; until then mContext is null and any lookup fails with a
	 * NullPointerException.
	 */
	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	public static String errorRegister(int code) {
		switch (code) {
		// -1 gets the network message only for registration. In errorLogin it falls to the
		// default, as does any unlisted code.
		case -1:
			return mContext.getString(R.string.network_error);
		case 401:
			return mContext.getString(R.string.register_fail_exists);
		case 409:
			return mContext.getString(R.string.user_invalid_code);
		default:
			return mContext.getString(R.string.register_fail);
		}
	}

	public static String errorLogin(int code) {
		switch (code) {
		case 402:
			return mContext.getString(R.string.login_fail_no_user);
		case 403:
			return mContext.getString(R.string.login_fail_disabled);
		case 404:
		case 421:
			return mContext.getString(R.string.login_fail_password);
		case 405:
		case 406:
		case 407:
		case 408:
			return mContext.getString(R.string.login_fail_terminal);
		case 409:
			return mContext.getString(R.string.user_invalid_code);
		default:
			return mContext.getString(R.string.login_fail);
		}
	}
}
