/*
 * Lets a user whose account carries a mobile number confirm that account's password. onCreate
 * reads the user info passed in the launching intent and shows its mobile; an account without one
 * is sent to LoginActivity and this screen closes. On OK, checkPassword posts the phone and typed
 * password as JSON from a background thread and reports 200 or 400 to the main-thread handler. On
 * 200 the handler stores the password in the user info, saves it as JSON in shared preferences,
 * and returns phone and password to the caller with RESULT_OK. The pwd field links the click to
 * the handler, so the handler saves the value typed at the last OK press.
 */
package com.quabera.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.config.WebConfig;
import com.base.util.BarUtils;
import com.base.util.SharedPreUtils;
import com.base.util.UtilHttps;
import com.base.widget.DialogProgress;
import com.google.gson.Gson;
import com.quabera.main.ui.UpLine;
import com.quabera.me.ui.WebViewActivityForTianYuan;
import com.quabera.ui.me.EccountUserInfo;
import com.quabera.ui.me.LoginActivity;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.niceplay.uhd.R;

import org.json.JSONObject;

/**
 * 电信账号设置密码
 */
public class AWifiSetPasswordActivity extends Activity implements View.OnClickListener {
	private View mVUpLine = null ;
	  
	private TextView etPhone;
	private EditText etPwd;
	/**
	 * Filled from the "user_info" intent extra; checkPassword reads its mobile, and the handler
	 * writes the accepted password back into it.
	 */
	private EccountUserInfo user_info;
	/**
	 * Password captured on OK; the handler reads it after a successful check, so it must be set
	 * before checkPassword runs.
	 */
	private String pwd;
	
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_awifi_set_password);

		  BarUtils.setColorNoTranslucent(this, getResources().getColor(R.color.uhd_maincolor));

		// 标题栏.
		this.mVUpLine = this.findViewById(R.id.up_line);
		UpLine upLine = new UpLine(this.mVUpLine, this) ;
		upLine.mTxtVText.setText(getString(R.string.uhd_wifi_pwd));

		
		etPhone = this.findViewById(R.id.et_phone);
		etPwd = this.findViewById(R.id.et_pwd);
		
		findViewById(R.id.btn_reset_pwd).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		// Expects an EccountUserInfo under "user_info"; an empty mobile ends the screen because
		// the check has no user id to send.
		user_info = (EccountUserInfo) getIntent().getSerializableExtra("user_info");
		if(!TextUtils.isEmpty(user_info.getMobile())) {
			etPhone.setText(user_info.getMobile());
		}else {
			Toast.makeText(this, "该功能只支持天翼账号用户，请更换天翼账号登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			this.finish();
			break;
		case R.id.btn_ok:
			pwd = etPwd.getText().toString();
			// Only the password is tested here; checkPassword itself also returns silently if the
			// phone is empty.
			if(TextUtils.isEmpty(pwd)) {
				Toast.makeText(this, "输入正确的手机号跟密码", Toast.LENGTH_SHORT).show();
				return;
			}
			checkPassword(user_info.getMobile(),pwd);
			break;
		case R.id.btn_reset_pwd:
			// Opens a web page for resetting the account password; no result is awaited.
			Intent intentTian = new Intent(this, WebViewActivityForTianYuan.class);
			intentTian.putExtra("LoadUrl",
					"https://e.189.cn/wap/findPwd.do?hideTop=false&appKey=YOUR_APP_KEY&returnUrl=");
			intentTian.putExtra("name", "重置天翼账号密码");
			intentTian.putExtra(WebConfig.ITEM_EXTRA, WebConfig.AD);
			this.startActivity(intentTian);
			break;
		}
	}
	
	private DialogProgress mDialogProgress = null;

	/**
	 * Builds the progress dialog once and reuses it on later calls; the -0.12f vertical margin
	 * offsets it by 12% of the window height.
	 */
	private void showLoading(boolean isShow) {
		if (isShow) {
			if (mDialogProgress == null) {
				mDialogProgress = DialogProgress
						.create(this, "", true, true, R.anim.highlight_spinner, null);
				mDialogProgress.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);

				WindowManager.LayoutParams lp = mDialogProgress.getWindow().getAttributes();
				lp.verticalMargin = -0.12f;
				mDialogProgress.getWindow().setAttributes(lp);
			}
			mDialogProgress.show();
		} else {
			if (mDialogProgress != null)
				mDialogProgress.dismiss();
		}
	}
	
	/**
	 * Built on the main thread, so handleMessage runs there and may touch views; 200 and 400 are
	 * codes chosen by checkPassword, not HTTP statuses.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every message ends the request, so the spinner is hidden before either outcome is
			// handled.
			showLoading(false);
			switch (msg.what) {
				case 200:
					user_info.setCtPassword(pwd);
					Gson gson2 = new Gson();
					String data = gson2.toJson(user_info);
					// Persists the whole user info, including the new password, as JSON under
					// "ctwap_userinfo".
					SharedPreUtils.saveString(getApplicationContext(),"ctwap_userinfo",data);
					Intent intent = new Intent();
					intent.putExtra("wifi_phone",user_info.getMobile());
					intent.putExtra("wifi_pwd",pwd);
					AWifiSetPasswordActivity.this.setResult(RESULT_OK, intent);
					finish();
					break;
				case 400:
					Toast.makeText(AWifiSetPasswordActivity.this,"校验密码失败",Toast.LENGTH_SHORT).show();
					break;
			}

		};
	};
	
	/**
	 * An empty phone or password returns without showing the spinner or any message.
	 */
	private void checkPassword(String phone,String pwd) {
		if(TextUtils.isEmpty(phone)||TextUtils.isEmpty(pwd)) {
			return;
		}
		showLoading(true);
		new Thread() {
			public void run() {
				try {
					// Endpoint is the server base from SoapClientJustLogin plus a fixed path; the
					// body is {"userId": phone, "password": pwd}.
					String url = SoapClientJustLogin.getSMPIHttps() + "/smpapi/users/v2/ctwap/checkAccount";
					JSONObject data = new JSONObject();
					data.put("userId", phone);
					data.put("password", pwd);
					String str = UtilHttps.executejsonHttps(url, data.toString(), null);
					if (!TextUtils.isEmpty(str)) {
						JSONObject object = new JSONObject(str);
					    // Only a JSON "code" of 100 counts as success; a missing code reads as 0
					    // through optInt and is reported as failure.
					    if(object.optInt("code") == 100) {//校验成功
							handler.sendEmptyMessage(200);
					    }else {
							handler.sendEmptyMessage(400); 
						}
					} else {
						handler.sendEmptyMessage(400);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(400);
				}
			}
		}.start();
	}
	
}
