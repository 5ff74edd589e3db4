/*
 * Reuses the registration form and its checks, but posts the mobile, SMS code and new password as
 * JSON to users/resetPassword on a worker thread. Only a reply whose code field is 100 counts as
 * success; a null reply, any other code or an exception counts as failure. On success the screen
 * sets RESULT_OK and finishes on the handler's thread.
 */
package com.quabera.ui.me;

import com.base.util.SWToast;
import com.base.util.UtilHttps;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.uhd.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The registration form used to set a new password for a mobile account, proven by its SMS code:
 * the SMPL's users/resetPassword. Returns RESULT_OK once the password is changed.
 */
public class ForgetPwdActivity extends RegisterActivity {

	@Override
	protected int titleRes() {
		return R.string.reset_pwd;
	}

	@Override
	protected void submit(final String mobile, final String code, final String pwd) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					JSONObject body = new JSONObject().put("mobile", mobile).put("code", code).put("password", pwd);
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Content-type", "application/json");
					String result = UtilHttps.executejsonByComment(Parameter.getSmpl() + "users/resetPassword", body.toString(), headers);
					// optInt yields 0 when code is missing, so such a reply fails.
					ok = result != null && new JSONObject(result).optInt("code") == 100;
				} catch (Exception e) {
					ok = false;
				}
				final boolean done = ok;
				SWToast.getToast().toast(done ? R.string.reset_pwd_success : R.string.reset_pwd_fail, true);
				if (done) {
					SWToast.getToast().getHandler().post(new Runnable() {
						@Override
						public void run() {
							setResult(RESULT_OK);
							finish();
						}
					});
				}
			}
		}).start();
	}
}
