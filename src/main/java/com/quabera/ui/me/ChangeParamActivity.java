/*
 * Lets the user view and edit a set of server parameters (ois, epgs, rms, trs, epg, smpl,
 * userinfo) and a location switch, then either saves the entered values or restores the
 * DefaultParam values. onResume refills the text fields from Parameter and the checkbox from
 * shared preferences each time the screen becomes visible. Both save paths use the same order:
 * reset stored credentials and login flags, clear the OCS token, write the new values, persist
 * with Parameter.save(), point SoapClientJustLogin at the chosen ois, start a background login
 * with the stored values, refresh columns, then finish the activity.
 */
package com.quabera.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.base.application.ActivityBase;
import com.base.util.SharedPreUtils;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.jalnotor.sdk.column.ColumnManager;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.quabera.main.ui.UpLine;
import com.privenor.niceplay.uhd.R;

public class ChangeParamActivity extends ActivityBase implements
		View.OnClickListener {
	private static final String TAG = "ChangeParamActivity";
	/**
	 * Injected here and looked up again in onCreate; UpLine wraps it as the title bar and its
	 * mTxtVText shows the page title.
	 */
	@ViewInject(R.id.up_line)
	private View mVUpLine = null;
	/** 初始化页面元素 */
	@ViewInject(R.id.ois)
	private EditText mOis = null;
	@ViewInject(R.id.epgs)
	private EditText mEpgs = null;
	@ViewInject(R.id.rms)
	private EditText mRms = null;
	@ViewInject(R.id.trs)
	private EditText mTrs = null;
	@ViewInject(R.id.smpl)
	private EditText mSmpl = null;
	@ViewInject(R.id.userinfo)
	private EditText mUserinfo = null;
	@ViewInject(R.id.epg)
	private EditText mEpg = null;
	@ViewInject(R.id.pwd)
	private EditText mPwd = null;

	/**
	 * Its checked state mirrors the boolean switch_location under location_config in shared
	 * preferences, and it is written immediately on click rather than by the save button.
	 */
	@ViewInject(R.id.location_switch_btn)
	private CheckBox location_switch_btn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_param_activity);

		// Runs after setContentView so the annotated fields can be resolved against the inflated
		// layout before they are used below.
		ViewUtils.inject(this);

		mVUpLine = findViewById(R.id.up_line);
		new UpLine(mVUpLine, this).mTxtVText.setText("修改配置项");

		// Only the checkbox is registered as a click source in this method.
		this.location_switch_btn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String ois = Parameter.getOis();
		String epgs = Parameter.getEpgs();
		String rms = Parameter.getRms();
		String trs = Parameter.get("trs");
		String epg = Parameter.getEpg();
		String smpl = Parameter.getSmpl();
		String userinfo = Parameter.getUserInfo();

		// ois is written only when non-empty, so an empty stored value leaves whatever the field
		// already holds; the other fields are overwritten even with empty values.
		if (!TextUtils.isEmpty(ois)) {
			mOis.setText(ois);
		}
		mEpgs.setText(epgs);
		mRms.setText(rms);
		mTrs.setText(trs);
		mEpg.setText(epg);
		mSmpl.setText(smpl);
		mUserinfo.setText(userinfo);

		// Sets the box in both directions, so a change stored elsewhere is shown when the screen
		// returns.
		if (SharedPreUtils.getBoolean(this.getApplicationContext(),
				"location_config", "switch_location")) {
			this.location_switch_btn.setChecked(true);
		} else {
			this.location_switch_btn.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left:
			// 退出当前页面
			ChangeParamActivity.this.finish();
			break;
		// The box has already toggled when the click arrives, so isChecked() gives the new state,
		// and that state is stored right away.
		case R.id.location_switch_btn:

			// 定位开关按钮

			if (this.location_switch_btn.isChecked()) {
				Log.i(TAG, "------false");
				SharedPreUtils.saveBoolean(this.getApplicationContext(),
						"location_config", "switch_location", true);

			} else {
				Log.i(TAG, "------false");
				SharedPreUtils.saveBoolean(this.getApplicationContext(),
						"location_config", "switch_location", false);

			}
			break;
		case R.id.change_parma:
			// 保存配置并重新登录
			String ois = mOis.getText().toString();
			String epgs = mEpgs.getText().toString();
			String rms = mRms.getText().toString();
			String trs = mTrs.getText().toString();
			String epg = mEpg.getText().toString();
			String smpl = mSmpl.getText().toString();
			String userinfo = mUserinfo.getText().toString();

			// 修改所有配置值之前清空用户信息等
			Parameter.setUser(false, DefaultParam.user);
			Parameter.setPassword(false, DefaultParam.password);
			Parameter.setUserInput(false, DefaultParam.user_input);
			Parameter.setPasswordInput(false, DefaultParam.password_input);
			Parameter.setAutoLogin(false, false);
			Parameter.setRememberPassword(false, false);
			Parameter.setIsLogin(true, false);
			Parameter.setMutiStbId(true, "");
			SoapClient.setOcsToken("");

			Parameter.setOis(false, ois);
			// The OCS list is set to hold only the entered ois, both before and after save().
			SoapClientJustLogin.setOcsList(new String[] { ois });
			Parameter.setEpgs(false, epgs);
			Parameter.setRms(false, rms);
			Parameter.set("trs", trs);
			Parameter.setEpg(false, epg);
			Parameter.setSmpl(false, smpl);
			Parameter.setUserInfo(false, userinfo);

			// Persists every value set above before the login thread is started.
			Parameter.save();

			SoapClientJustLogin.setOcsList(new String[] { ois });

			// The login runs off the UI thread; its result is not checked here, and the activity
			// finishes without waiting for it.
			new Thread() {
				@Override
				public void run() {
					SoapClientJustLogin.login(Parameter.get("user"),
							Parameter.get("password"),
							Parameter.get("terminal_id"),
							Parameter.get("terminal_type"), Parameter.get("mac"),
							Parameter.get("netmode"), Parameter.get("soft_ver"),
							Parameter.get("hard_ver"), Parameter.get("epg"));
				}
			}.start();

			// Column refresh happens right after the thread starts, not after the login completes.
			ColumnManager.refreshByChangeEPG();

			// 退出当前页面
			ChangeParamActivity.this.finish();
			break;
		// Same sequence as saving, but with DefaultParam values; this path also turns the location
		// switch off, which the save path leaves untouched.
		case R.id.recover_default:
			// 恢复默认，所有配置项清空，修改为默认值
			Parameter.setUser(false, DefaultParam.user);
			Parameter.setPassword(false, DefaultParam.password);
			Parameter.setUserInput(false, DefaultParam.user_input);
			Parameter.setPasswordInput(false, DefaultParam.password_input);
			Parameter.setAutoLogin(false, false);
			Parameter.setRememberPassword(false, false);
			Parameter.setIsLogin(true, false);
			Parameter.setMutiStbId(true, "");
			SoapClient.setOcsToken("");

			Parameter.setOis(false, DefaultParam.ois);
			Parameter.setEpgs(false, DefaultParam.epgs);
			Parameter.setRms(false, DefaultParam.rms);
			Parameter.set("trs", DefaultParam.trs);
			Parameter.setEpg(false, DefaultParam.epg);
			Parameter.setSmpl(false, DefaultParam.smplAdress);
			Parameter.setUserInfo(false, DefaultParam.user_info);

			Parameter.save();

			SoapClientJustLogin.setOcsList(new String[] { DefaultParam.ois });

			new Thread() {
				@Override
				public void run() {
					SoapClientJustLogin.login(Parameter.get("user"),
							Parameter.get("password"),
							Parameter.get("terminal_id"),
							Parameter.get("terminal_type"), Parameter.get("mac"),
							Parameter.get("netmode"), Parameter.get("soft_ver"),
							Parameter.get("hard_ver"), Parameter.get("epg"));
				}
			}.start();

			ColumnManager.refreshByChangeEPG();

			SharedPreUtils.saveBoolean(this.getApplicationContext(),
					"location_config", "switch_location", false);
			// 退出当前页面
			ChangeParamActivity.this.finish();

			break;
		default:
			break;
		}

	}

}
