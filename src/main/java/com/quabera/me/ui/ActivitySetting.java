/*
 * Offers clearing the cache and, for a logged-in user, logging out. On logout the local account
 * switches back to the default guest at once, while the server logout and guest login run on a
 * thread. A LoginOutEvent tells listeners before the page closes.
 */
package com.quabera.me.ui;

import android.os.Bundle;
import android.view.View;

import com.base.application.ActivityBase;
import com.base.application.MyApplication;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;
import com.quabera.ui.me.LoginOutEvent;

import de.greenrobot.event.EventBus;

/** Settings: clear the cache, and log out (back to the guest account). */
public class ActivitySetting extends ActivityBase implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.me_setting);
		findViewById(R.id.clear_cache).setOnClickListener(this);
		View logout = findViewById(R.id.logout);
		logout.setOnClickListener(this);
		// The logout row is hidden when the current user already is the default guest.
		logout.setVisibility(DefaultParam.user.equals(Parameter.getUser()) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.clear_cache:
			((MyApplication) getApplication()).clearCache();
			break;
		case R.id.logout:
			// The user is read before it is overwritten, so the server logout below names the
			// account that is leaving.
			final String user = Parameter.getUser();
			Parameter.setUser(false, DefaultParam.user);
			Parameter.setPassword(false, DefaultParam.password);
			Parameter.setIsLogin(true, false);
			MyApplication.nickName = null;
			// Logout and login are network calls, so they run off the UI thread, and the page does
			// not wait for them to finish.
			new Thread(new Runnable() {
				@Override
				public void run() {
					SoapClientJustLogin.logout(user, Parameter.getTerminalId());
					SoapClientJustLogin.login(DefaultParam.user, DefaultParam.password, Parameter.getTerminalId(), Parameter.getTerminalType(),
							Parameter.getMac(), Parameter.getNetMode(), Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg());
				}
			}).start();
			EventBus.getDefault().post(new LoginOutEvent());
			finish();
			break;
		default:
			break;
		}
	}
}
