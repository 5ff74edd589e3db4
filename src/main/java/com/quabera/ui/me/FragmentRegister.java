/*
 * Hosts the registration form inside the login page and reuses RegisterActivity's static code
 * request, field checks and registration call, so validation and messages match that screen.
 * Unlike the activity it returns no account to its caller. The left view and a successful
 * registration both only call the BackListener.
 */
package com.quabera.ui.me;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.base.application.FragmentBase;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;
import com.quabera.ui.util.SoapErrorPrompt;

/**
 * The registration form of the SMS-code login page (FragmentLogin), as a page over it: mobile,
 * SMS code and password. Its back and a registration done go to the BackListener, which closes it.
 */
public class FragmentRegister extends FragmentBase implements View.OnClickListener {
	private final Context mContext;
	private final FragmentLogin.BackListener mBackListener;
	private EditText mMobile;
	private EditText mCode;
	private EditText mPwd;
	private Button mCodeGet;

	public FragmentRegister(Context context, FragmentLogin.BackListener backListener) {
		mContext = context;
		mBackListener = backListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.activity_register, container, false);
		new UpLine(root.findViewById(R.id.up_line), this).mTxtVText.setText(R.string.register);
		SoapErrorPrompt.init(mContext);
		mMobile = (EditText) root.findViewById(R.id.mobile);
		mCode = (EditText) root.findViewById(R.id.code);
		mPwd = (EditText) root.findViewById(R.id.pwd);
		mCodeGet = (Button) root.findViewById(R.id.code_get);
		mCodeGet.setOnClickListener(this);
		root.findViewById(R.id.btn_register).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		// The mobile is read on every click, including back, because the code and register
		// branches both need it.
		String mobile = mMobile.getText().toString().trim();
		switch (v.getId()) {
		case R.id.left:
			mBackListener.onBackClikced();
			break;
		case R.id.code_get:
			RegisterActivity.requestCode(mobile, mCodeGet);
			break;
		case R.id.btn_register:
			String code = mCode.getText().toString().trim();
			String pwd = mPwd.getText().toString();
			// checked toasts the first failing field and returns false, so nothing is sent.
			if (RegisterActivity.checked(mobile, code, pwd)) {
				RegisterActivity.register(mobile, code, pwd, new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread after the success toast; any other result code
						// leaves the form open.
						mBackListener.onBackClikced();
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
