/*
 * Builds the mobile, SMS code and password form with injected views. code_get asks for an SMS
 * code; btn_register runs checked, then submit. requestCode, checked and register are static so
 * FragmentRegister can reuse them without this activity. Both network calls run on new threads and
 * report back through SWToast's handler. Subclasses change the title and button text through
 * titleRes and the action through submit.
 */
package com.quabera.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.base.application.ActivityBase;
import com.base.util.ParamCheck;
import com.base.util.SWToast;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;
import com.quabera.ui.util.SoapErrorPrompt;

/**
 * Registration by mobile number, SMS code and password. On success the screen returns RESULT_OK
 * with the new account in "RegisterUser" and "RegisterPwd". Subclasses use the same form for
 * another submit (titleRes, submit).
 */
public class RegisterActivity extends ActivityBase implements View.OnClickListener {
	@ViewInject(R.id.up_line)
	private View mVUpLine = null;
	@ViewInject(R.id.mobile)
	private EditText mEdtMobile = null;
	@ViewInject(R.id.code)
	private EditText mEdtCode = null;
	@ViewInject(R.id.pwd)
	private EditText mEdtPwd = null;
	@ViewInject(R.id.code_get)
	private Button mBtnCodeGet = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Must run after setContentView; until it does, the @ViewInject fields are null.
		ViewUtils.inject(this);
		new UpLine(mVUpLine, this).mTxtVText.setText(titleRes());
		SoapErrorPrompt.init(this);
		mBtnCodeGet.setOnClickListener(this);
		Button submit = (Button) findViewById(R.id.btn_register);
		// The button text follows titleRes too, so one override relabels both the title and the
		// button.
		submit.setText(titleRes());
		submit.setOnClickListener(this);
	}

	protected int titleRes() {
		return R.string.register;
	}

	@Override
	public void onClick(View v) {
		final String mobile = mEdtMobile.getText().toString().trim();
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.code_get:
			requestCode(mobile, mBtnCodeGet);
			break;
		case R.id.btn_register:
			final String code = mEdtCode.getText().toString().trim();
			final String pwd = mEdtPwd.getText().toString();
			if (checked(mobile, code, pwd)) {
				submit(mobile, code, pwd);
			}
			break;
		default:
			break;
		}
	}

	/** Asks the OIS to text a code to the mobile; the button stays off once the code is sent. */
	static void requestCode(final String mobile, final Button button) {
		// An invalid number is refused before the button is disabled, so the button stays usable.
		if (!ParamCheck.isPhone(mobile)) {
			SWToast.getToast().toast(R.string.user_inputhint_invalid_phone, true);
			return;
		}
		button.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only a status of 200 counts as sent; on any other result the button is
				// re-enabled so the user can ask again.
				final boolean sent = SoapClient.getPhoneCode(mobile) == 200;
				SWToast.getToast().toast(sent ? R.string.get_code_success : R.string.get_code_fail, true);
				SWToast.getToast().getHandler().post(new Runnable() {
					@Override
					public void run() {
						button.setEnabled(!sent);
					}
				});
			}
		}).start();
	}

	/** The form's own checks, each refusal told to the user. */
	static boolean checked(String mobile, String code, String pwd) {
		if (!ParamCheck.isPhone(mobile)) {
			SWToast.getToast().toast(R.string.user_inputhint_invalid_phone, true);
		} else if (TextUtils.isEmpty(code)) {
			SWToast.getToast().toast(R.string.user_invalid_code, true);
		} else if (!ParamCheck.isPwdLengthValid(pwd)) {
			SWToast.getToast().toast(R.string.user_invalid_pwd, true);
		} else {
			return true;
		}
		return false;
	}

	protected void submit(final String mobile, final String code, final String pwd) {
		register(mobile, code, pwd, new Runnable() {
			@Override
			public void run() {
				// The caller gets the mobile as RegisterUser and the password as typed, untrimmed,
				// as RegisterPwd.
				setResult(RESULT_OK, new Intent().putExtra("RegisterUser", mobile).putExtra("RegisterPwd", pwd));
				finish();
			}
		});
	}

	/** Registers the account on the OIS; registered runs on the main thread once it is. */
	static void register(final String mobile, final String code, final String pwd, final Runnable registered) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The mobile is passed both as the first argument and again later in the list; the
				// channel comes from the channel parameter.
				final int res = SoapClient.register(mobile, pwd, null, null, null, null, null, null, mobile, null,
						Parameter.get("channel"), true, code, null);
				SWToast.getToast().getHandler().post(new Runnable() {
					@Override
					public void run() {
						// registered runs only on 200; any other code is turned into a message by
						// SoapErrorPrompt.errorRegister.
						if (res == 200) {
							SWToast.getToast().toast(R.string.register_success, true);
							registered.run();
						} else {
							SWToast.getToast().toast(SoapErrorPrompt.errorRegister(res), true);
						}
					}
				});
			}
		}).start();
	}
}
