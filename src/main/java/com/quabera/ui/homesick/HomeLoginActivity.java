/*
 * Runs the RCS login screen: it restores the last account, may log in without user input, and sets
 * its buttons from login status broadcasts. After onCreate registers the status receiver,
 * initView, getData, initData and checkAutoLogin must run in that order, because each reads fields
 * set by the step before: the views, then mLastUserInfo, then mLoginCfg and bIsAutoLogin. login
 * disables the controls and calls LoginApi.login, and LoginStatusChangedReceiver enables them
 * again. The auto-login choice lives in the "demo" shared preferences under "auto_login_flag";
 * initData reads it and saveAutoCheckBoxStatus writes it.
 */
package com.quabera.ui.homesick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.base.application.ActivityBase;
import com.base.util.SWToast;
import com.huawei.rcs.caasomp.CaasOmp;
import com.huawei.rcs.caasomp.CaasOmpCfg;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.privenor.niceplay.uhd.R;

public class HomeLoginActivity extends ActivityBase {

	EditText countryCode;
	EditText accout;
	EditText password;
	UserInfo mLastUserInfo;
	CheckBox autoLogin;
	CheckBox rememberPwd;
	/**
	 * Mirrors the auto-login checkbox and the stored preference; checkAutoLogin reads it to decide
	 * whether to log in at start.
	 */
	private boolean bIsAutoLogin = false;
	/**
	 * Stays null unless a last user exists and LoginApi returns a config for that name.
	 */
	LoginCfg mLoginCfg = null;
	TextView key;
	CheckBox ompswitch;
	Button btn_goto_main;
	Button btn_login;
	TextView status;
	
	private final String TAG = HomeLoginActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_home_login);
		LocalBroadcastManager.getInstance(HomeLoginActivity.this).registerReceiver(LoginStatusChangedReceiver,
				new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
		// 控件初始化
		initView();

		// 登录逻辑
		getData();
		initData();
		checkAutoLogin();
	}

	private void checkAutoLogin() {
		// 判断自动登录
		if (mLoginCfg == null)// no logincfg for the account
		{
			// With no stored config there is nothing to log in with, so only the manual login
			// button is offered.
			btn_goto_main.setEnabled(false);
			btn_login.setEnabled(true);
		} else if (bIsAutoLogin && mLoginCfg.isVerified) {
			// CaasOmpCfg配置参数

			CaasOmpCfg.setString(3, mLastUserInfo.username);
			// A non-null mLoginCfg means mLastUserInfo is non-null, because initData only fetches
			// the config inside that branch; the stored name and password go into the same
			// CaasOmpCfg slots that onClick_Login fills.
			CaasOmpCfg.setString(4, mLastUserInfo.password);
			login(mLastUserInfo, mLoginCfg);
		} else {
			btn_goto_main.setEnabled(false);

			btn_login.setEnabled(true);

		}

	}

	// 执行登录逻辑
	private void login(UserInfo userInfo, LoginCfg loginCfg) {
		// With the OMP checkbox on, the text in key goes to CaasOmpCfg slot 2 and replaces the
		// value onClick_Login stored there just before.
		if (ompswitch.isChecked()) {
			CaasOmp.addPlugin(110);
			CaasOmpCfg.setString(2, key.getText().toString());
		}

		// The controls stay disabled until the receiver gets a status: statuses 0 and 2 enable
		// them again, and status 1 enables only the main button.
		btn_login.setEnabled(false);

		btn_goto_main.setEnabled(false);

		autoLogin.setEnabled(false);
		rememberPwd.setEnabled(false);
		LoginApi.login(userInfo, loginCfg);
		updateLoginStatus("connect status: Connecting... ");
	}

	// 初始化信息
	private void initData() {
		// 自动填充账号名称和密码
		if (mLastUserInfo != null) {
			Log.d("tag", "A:  " + mLastUserInfo.countryCode + " B: " + mLastUserInfo.username);
			if (!TextUtils.isEmpty(mLastUserInfo.countryCode))
				countryCode.setText(mLastUserInfo.countryCode);
			initEditData();
			if (!TextUtils.isEmpty(mLastUserInfo.password))
				password.setText(mLastUserInfo.password);
			// This is the only place the config is fetched, so it always belongs to the last
			// account; initRemPassword and checkAutoLogin read it afterwards.
			mLoginCfg = LoginApi.getLoginCfg(mLastUserInfo.username);

		} else {
			Log.d("tag", "the userinfo is null 111111111");
			SWToast.getToast().toast("the userinfo is null", true);
		}

		SharedPreferences mPreferences = getSharedPreferences("demo", MODE_PRIVATE);
		bIsAutoLogin = mPreferences.getBoolean("auto_login_flag", false);
		initAutoCheckBox();
		initRemPassword();
		initOMPCheckBox();

	}

	private void updateLoginStatus(String s) {
		status.setText(s);
	}

	private void initRemPassword() {
		if (rememberPwd != null) {
			boolean isChecked = (mLoginCfg == null) ? false : mLoginCfg.isRememberPassword;
			rememberPwd.setChecked(isChecked);
		}
	}

	// 获取上一次登录的数据
	private void getData() {

		mLastUserInfo = LoginApi.getUserInfo(LoginApi.getLastUserName());
	}

	// 初始化控件
	private void initView() {
		countryCode = (EditText) findViewById(R.id.countryCode);
		accout = (EditText) findViewById(R.id.Login_account);
		password = (EditText) findViewById(R.id.Login_password);
		key = (TextView) findViewById(R.id.Login_key);

		btn_goto_main = (Button) findViewById(R.id.btn_main);
		// Both buttons start disabled, and checkAutoLogin or the receiver later enables the right
		// one.
		btn_goto_main.setEnabled(false);
		btn_login = (Button) findViewById(R.id.btn_Login);
		btn_login.setEnabled(false);
		autoLogin = (CheckBox) findViewById(R.id.chk_isAutoLogin);
		rememberPwd = (CheckBox) findViewById(R.id.chk_isRemPwd);
		ompswitch = (CheckBox) findViewById(R.id.chk_isOMP);
		String server = "203.0.113.10";
		String port = "443";
		// LoginApi gets the server and port here, before any login call can happen.
		LoginApi.setConfig(1, Integer.MAX_VALUE, server);
		LoginApi.setConfig(2, Integer.MAX_VALUE, port);
		status = (TextView) findViewById(R.id.login_Status);
		key.setEnabled(false);
		ompswitch.setChecked(true);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		// Matches the registration in onCreate, so the receiver gets no broadcasts once the
		// activity is gone.
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(LoginStatusChangedReceiver);
	}

	private void initAutoCheckBox() {
		if (autoLogin != null) {
			// 将自动登录框显示正确
			autoLogin.setChecked(bIsAutoLogin);
			autoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					saveAutoCheckBoxStatus(isChecked);
				}

			});

		}
	}

	private void initOMPCheckBox() {
		if (ompswitch != null) {
			ompswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						key.setEnabled(true);
					} else {
						key.setEnabled(false);
					}
				}

			});
		}
	}

	private void saveAutoCheckBoxStatus(boolean isChecked) {
		bIsAutoLogin = isChecked;
		// Turning auto-login on forces remember-password on and locks it; turning it off only
		// unlocks the box and leaves it checked.
		if (isChecked) {
			rememberPwd.setChecked(isChecked);
		}
		rememberPwd.setEnabled(!isChecked);

		SharedPreferences mPreferences = getSharedPreferences("demo", MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("auto_login_flag", isChecked);
		// commit writes synchronously, so the flag is stored before the next launch reads it.
		editor.commit();
	}

	private BroadcastReceiver LoginStatusChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to -1, which mapReasonStringtoReasonCode reports as "none"; a
			// new_status outside 0 to 4 changes nothing.
			int old_status = intent.getIntExtra("old_status", -1);
			int new_status = intent.getIntExtra("new_status", -1);
			int reason = intent.getIntExtra("reason", -1);
			Log.d("tag", "the status is " + new_status);
			switch (new_status) {
				case 0:
					btn_login.setEnabled(true);
					btn_goto_main.setEnabled(false);
					autoLogin.setEnabled(true);
					rememberPwd.setEnabled(true);
					updateLoginStatus("connect status: Disconnected");

					break;
				case 1:
					btn_login.setEnabled(false);
					btn_goto_main.setEnabled(true);
					autoLogin.setEnabled(false);
					rememberPwd.setEnabled(false);
					updateLoginStatus("connect status: Connected");

					break;
				case 2: {
					btn_login.setEnabled(true);
					btn_goto_main.setEnabled(false);
					autoLogin.setEnabled(true);
					rememberPwd.setEnabled(true);
					updateLoginStatus("connect status: Disconnected" + ", " + "Reason "
							+ mapReasonStringtoReasonCode(reason));
				}
					break;

				case 3: {
					// reason 10: no network
					if (reason == 10) {
						// Only the no-network reason makes manual login available while still
						// connecting; any other reason just updates the status text.
						btn_login.setEnabled(true);
						btn_goto_main.setEnabled(false);
					}
					updateLoginStatus("connect status: Connecting" + ", " + "Reason "
							+ mapReasonStringtoReasonCode(reason));
				}
					break;
				case 4:
					updateLoginStatus("connect status: Disconnecting");
					break;
			}
		}
	};

	private String mapReasonStringtoReasonCode(int reason) {
		String str = "";
		// Turns the reason code into readable text, so 5 gives "force logout"; any code not
		// listed, such as 4, gives "unknown".
		switch (reason) {
			case -1:
				str = "none";
				break;
			case 0:
				str = "auth failed";
				break;
			case 1:
				str = "connect error";
				break;
			case 2:
				str = "server busy";
				break;
			case 3:
				str = "wrong local time";
				break;
			case 5:
				str = "force logout";
				break;
			case 8:
				str = "user canceled";
				break;
			case 10:
				str = "no network";
				break;
			case 26:
				str = "invalid access token";
				break;
			case 27:
				str = "access token expired";
				break;
			case 28:
				str = "invalid application key";
				break;
			default:
				str = "unknown";
				break;
		}

		return str;
	}

	/**
	 * 登陆按钮监听 描述：
	 * 
	 * @param v
	 *            当前点击的小间
	 */
	public void onClick_Login(View v) {
		// 构建用户信息
		UserInfo userInfo = new UserInfo();
		String countryCodeTemp = countryCode.getText().toString();
		// The pattern is one plus sign or digit followed by up to four digits: "+86", "1" and "+"
		// pass, while "123456" and an empty field fail and clear the field.
		if (countryCodeTemp.matches("([+]|[0-9])\\d{0,4}")) {// 正则表达式，校验国家码
			userInfo.countryCode = countryCodeTemp;
		} else {
			SWToast.getToast().toast("invalid country code,please try again", true);
			countryCode.setText("");
			return;
		}
		userInfo.username = accout.getText().toString();
		userInfo.password = password.getText().toString();

		CaasOmpCfg.setString(0, "203.0.113.20");
		CaasOmpCfg.setString(1, "443");

		CaasOmpCfg.setString(2, "CaaS_VideoCall_APP_KEY");
		// The country code is put in front of the account name, so "+86" and "123" give "+86123".
		CaasOmpCfg.setString(3, userInfo.countryCode + userInfo.username);
		CaasOmpCfg.setString(4, userInfo.password);

		// 登录设置
		LoginCfg loginCfg = new LoginCfg();
		// The config always asks for auto-login and starts with isVerified false, whatever the
		// checkboxes show; only remember-password follows its box.
		loginCfg.isAutoLogin = true;
		loginCfg.isRememberPassword = rememberPwd.isChecked();
		loginCfg.isVerified = false;
		// 执行登录操作
		login(userInfo, loginCfg);

	}

	/**
	 * 跳转到主界面按钮的监听 描述：
	 * 
	 * @param v
	 *            当前点击的小间
	 */
	public void onClick_goto_main(View v) {
		startActivity(new Intent(this, HomeSickActivity.class));
		// finish removes the login screen, so pressing back on the main screen does not return
		// here.
		finish();
	}

	private void initEditData() {
		if (mLastUserInfo != null && mLastUserInfo.countryCode != null && mLastUserInfo.username != null) {
			// A name starting with "+" carries the country code, which is cut off: with code "+86"
			// and name "+86123", startIndex is 3 and the field shows "123"; with code "86" the
			// added 1 skips the plus and gives the same result.
			if (mLastUserInfo.username.startsWith("+")) {
				int startIndex = mLastUserInfo.countryCode.length();
				if (!mLastUserInfo.countryCode.startsWith("+"))
					startIndex = startIndex + 1;
				final String newPhone = mLastUserInfo.username.substring(startIndex);
				accout.setText(newPhone);
			} else {
				accout.setText(mLastUserInfo.username);
			}
		}
	}
}
