/*
 * From init on, listens for the sent-SMS broadcast. When the SMS went out with a token, it polls
 * the SMPL on a new thread for the account that the message created. register asks sms/result once
 * a second, up to TRIES times. A code-100 reply yields the user id and password, which are logged
 * in through SoapClientJustLogin and stored in Parameter before the app is told that the user
 * changed. Success or failure is broadcast back on the same context.
 */
package com.quabera.autoregister;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Log;

import com.base.util.UtilHttps;
import com.base.application.MyApplication;
import com.base.util.JsonUtils;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.jalnotor.sdk.util.HttpHelper;
import com.quabera.data.net.UdbToSerBean;
import com.quabera.ui.me.SMSUtil;

/**
 * Finishes a one-pass SMS registration for a guest: once the token SMS is sent, it asks the SMPL
 * for the account that the message created, logs in with it, and broadcasts ACTION_SUCCESS (with
 * isRegisterSuc) or SMSUtil.ACTION_REGIS_FAIL.
 */
public class AutoRegisterManager {
	private static final String TAG = "AutoRegisterManager";
	public static final String ACTION_SUCCESS = "com.privenor.niceplay.uhd.autologin.suc";
	/**
	 * With the one-second pause between tries, polling gives up after about 30 seconds.
	 */
	private static final int TRIES = 30;

	public void init(final Context context) {
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				final String token = intent.getStringExtra("token");
				// A send that failed or carries no token ends at once with the failure broadcast.
				if (getResultCode() != Activity.RESULT_OK || token == null) {
					context.sendBroadcast(new Intent(SMSUtil.ACTION_REGIS_FAIL));
					return;
				}
				// Polling sleeps and makes network calls, so it runs off the receiver's thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						context.sendBroadcast(register(context, token) ? new Intent(ACTION_SUCCESS).putExtra("isRegisterSuc", true)
								: new Intent(SMSUtil.ACTION_REGIS_FAIL));
					}
				}, TAG).start();
			}
		}, new IntentFilter(SMSUtil.ACTION_SMS_SENT), Context.RECEIVER_NOT_EXPORTED);
	}

	/** Waits for the account the token's SMS created and logs in with it. */
	private boolean register(Context context, String token) {
		for (int i = 0; i < TRIES; i++) {
			try {
				String json = UtilHttps.executeGet(Parameter.getSmpl() + "sms/result?token=" + HttpHelper.encode(token), null);
				SmplResultObject result = JsonUtils.fromJson(json, SmplResultObject.class);
				if (result != null && result.getCode() == 100) {
					// The reply's data is wrapped as a "data" field so that UdbToSerBean can read
					// it as its Account.
					UdbToSerBean.Account account = JsonUtils.fromJson("{\"data\":" + result.getData() + "}", UdbToSerBean.class).getData();
					SoapClient.SoapResponse res = SoapClientJustLogin.login(account.getUserId(), account.getPassword(),
							Parameter.getTerminalId(), Parameter.getTerminalType(), Parameter.getMac(), Parameter.getNetMode(),
							Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg());
					// A refused login ends the polling; only a reply without the account, or an
					// exception, leads to another try.
					if (res == null || res.statusCode != 200) {
						return false;
					}
					// The account is stored only after the server accepted the login.
					Parameter.setUser(false, account.getUserId());
					Parameter.setPassword(false, account.getPassword());
					Parameter.setIsLogin(true, true);
					MyApplication.UserChange(context.getApplicationContext());
					return true;
				}
			} catch (Exception e) {
				Log.e(TAG, "register " + e);
			}
			// Reached when there is no result yet or an exception was caught, before the next try.
			SystemClock.sleep(1000);
		}
		return false;
	}
}
