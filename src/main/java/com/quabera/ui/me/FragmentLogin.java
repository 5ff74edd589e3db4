/*
 * Handles phone-number sign-in: the user requests a verification code, then one button registers
 * the number with that code and, on success, logs in with a fixed password constant, stores the
 * login state, subscribes a package and closes the activity. Network calls run on plain threads
 * that report back through mHandler messages, which show or hide the progress dialog, show toasts
 * and chain the next step (REGISTER_OK starts login, LOGIN_OK starts the subscription and
 * finishes). The fields mMobile, mIsVerification and mIsClick link the click handler, the threads
 * and the 60-second countdown. mIsRunThread, cleared in onDestroy, stops threads that have not yet
 * reached their check. A register fragment can be pushed on top and is removed through
 * BackListener or the back key.
 */
package com.quabera.ui.me;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.application.FragmentBase;
import com.base.application.MyApplication;
import com.base.util.SWToast;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.DialogProgress;
import com.jalnotor.sdk.logs.LogsManager;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.quabera.ui.util.SoapErrorPrompt;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.uhd.R;

/**
 * 登录
 * 
 */
public class FragmentLogin extends FragmentBase {
	private static final String TAG = "FragmentLogin";
	/**
	 * Message codes handled by mHandler; MSG_TOAST_SUCCESS also carries REGISTER_OK or LOGIN_OK in
	 * arg2 to choose the next step.
	 */
	public static final int MSG_SHOW_LOADING = 10;
	public static final int MSG_HIDE_LOADING = 11;
	public static final int MSG_PROMPT = 12;
	public static final int MSG_TOAST = 13;
	public static final int MSG_TOAST_SUCCESS = 14;
	
	public static final int REGISTER_OK = 1;
	public static final int LOGIN_OK = 2;
	
	/**
	 * Fixed password sent for both registration and login, and stored as the saved password after
	 * a successful login.
	 */
	public static final String PWD = "PLACEHOLDER_PASSWORD";
	
	/**
	 * Set by the Context constructor; otherwise filled from getActivity() in onCreateView.
	 */
	private Context mContext = null;
	private View mVRoot = null;

	/** 注册界面 */
	private FragmentRegister mFragmentRegister = null;

	private DialogProgress mDialogProgress = null;
	
	/** 登录界面 */
	@ViewInject(com.google.android.gms.R.id.text)
	private TextView mTvTitle;
	
	/** 手机号码框 */
	@ViewInject(R.id.versioncode_mobile)
	private EditText mEtMobile;
	
	/** 认证码检测是否正确 */
	private boolean mIsVerification = false;
	
	/**
	 * Recreated on each onCreateView with 60000 ms total and 1000 ms ticks, so the code button
	 * counts down for about 60 seconds.
	 */
	private CountDownTimer mCountDownTimer = null;
	
	/**
	 * Blocks repeated code requests: set on the first click and cleared only in the timer's
	 * onFinish, so further clicks are ignored during the countdown.
	 */
	private boolean mIsClick = false;
	
	/** 验证码框 */
	@ViewInject(R.id.versioncode_input)
	private EditText mEtCode;
	
	/** 获取验证码按钮 */
	@ViewInject(R.id.versioncode_get)
	private Button mBtnGetCode;
	
	/** 登录按钮 */
	@ViewInject(R.id.login_login_button)
	private Button mBtnLogin;
	
	/** 注册按钮 */
	@ViewInject(R.id.login_register_button)
	private Button mBtnRegister;
	
	/** 其他条件登录按钮 */
	@ViewInject(R.id.login_other_relative)
	private RelativeLayout mRelativeLayout;
	
	@ViewInject(R.id.left)
	private ImageView mImageBack;
	
	/**
	 * Written by the click handler and read later by the handler when chaining login and
	 * subscribe, so it must still hold the number that was registered.
	 */
	private String mMobile = null;
	private String mVersionCode = null;
	
	/** 线程启动变量 */
	private boolean mIsRunThread = true;
	
	public FragmentLogin() {
		
	}
	
	public FragmentLogin(Context context) {
		mContext = context;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");
		// Made again by the system (no-argument constructor), the fragment takes its activity.
		if (mContext == null) {
			mContext = getActivity();
		}
		// The root is inflated and injected only once; later calls return the cached view, so
		// listeners and the dialog are not set up twice.
		if (mVRoot == null) {
			mVRoot = inflater.inflate(R.layout.login, null);
			ViewUtils.inject(this, mVRoot);
			
			mTvTitle.setText(mContext.getResources().getString(R.string.login_login_button));
			
			mBtnGetCode.setOnClickListener(mClickListener);
			mBtnLogin.setOnClickListener(mClickListener);
			mBtnRegister.setOnClickListener(mClickListener);
			mImageBack.setOnClickListener(mClickListener);
			mRelativeLayout.setVisibility(View.GONE);

			mDialogProgress = DialogProgress.create(mContext, "", true, true,
					R.anim.highlight_spinner, null);
			mDialogProgress
					.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
			WindowManager.LayoutParams lp = mDialogProgress.getWindow()
					.getAttributes();
			// verticalMargin is a fraction of the window height, so -0.12 moves the dialog up from
			// the centre.
			lp.verticalMargin = -0.12f;
			mDialogProgress.getWindow().setAttributes(lp);

			
		}
		// Runs on every call, so each time the view is requested a fresh timer replaces the
		// previous one.
		SoapErrorPrompt.init(mContext);
		mCountDownTimer = new MyCountDownTimer(60000, 1000);
		return mVRoot;
	}
	
	/**
	 * @Description 获取验证码
	 */
	private void getVersionCode(final String mobile) {
		// A null or empty number only shows a toast; no request is sent and the countdown does not
		// start.
		if (mobile == null || mobile.equals("")) {
			Message msg = Message.obtain();
			msg.what = MSG_TOAST;
			msg.arg1 = Toast.LENGTH_SHORT;
			msg.obj = getResources().getString(R.string.please_input_phone);
			mHandler.sendMessage(msg);
			return;
		}
		
		// The countdown starts before the request, so the button stays locked for the full period
		// whatever the result.
		mCountDownTimer.start();
		mHandler.sendEmptyMessage(MSG_SHOW_LOADING);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mIsRunThread) {
					int res = SoapClient.getPhoneCode(mobile);
					// Only status 200 sets mIsVerification, which the login button checks; any
					// other status clears it again.
					if (res == 200) {
						mIsVerification = true;
						
						Message msg = Message.obtain();
						msg.what = MSG_TOAST;
						msg.arg1 = Toast.LENGTH_SHORT;
						msg.obj = mContext.getResources().getString(R.string.get_code_success);
						mHandler.sendMessage(msg);
					} else {
						mIsVerification = false;
						
						Message msg = Message.obtain();
						msg.what = MSG_TOAST;
						msg.arg1 = Toast.LENGTH_SHORT;
						msg.obj = mContext.getResources().getString(R.string.get_code_fail);
						mHandler.sendMessage(msg);
					}
					
					// The loading dialog is hidden after the toast is queued, in both branches.
					mHandler.sendEmptyMessage(MSG_HIDE_LOADING);
				}
			}
		}).start();
		
	}
	
	/**
	 * @Description 注册
	 */
	private void register(final String mobile, final String verifycode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mIsRunThread) {
					// The number is passed both as the first argument and again later in the list,
					// together with the fixed password, the stored channel and the entered code.
					int res = SoapClient.register(mobile, FragmentLogin.PWD, null, null, null, null, null, null, mobile, null, Parameter.get("channel"), true, verifycode, null);
					
					// Status 401 is handled the same as 200: both go on to login instead of
					// showing an error.
					if (res == 200 || res == 401)
					{
						// 注册成功后，立马登录
						Message msg = Message.obtain();
						msg.what = MSG_TOAST_SUCCESS;
						msg.arg1 = Toast.LENGTH_LONG;
						// With arg2 set to REGISTER_OK the handler calls login(mMobile) and does
						// not show this text.
						msg.arg2 = REGISTER_OK;
						msg.obj = mContext.getText(R.string.register_success);
						mHandler.sendMessage(msg);
						return;
					}
					
					mHandler.sendEmptyMessage(MSG_HIDE_LOADING);
						Message msg = Message.obtain();
						msg.what = MSG_TOAST;
						msg.arg1 = Toast.LENGTH_LONG;
						msg.obj = SoapErrorPrompt.errorRegister(res);
						mHandler.sendMessage(msg);
				}
			}
		}).start();
		
	}


	/**
	 * Called once after LOGIN_OK with mMobile and a fixed package code; the result is only logged.
	 */
	private void subscraibePackage()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				if (mIsRunThread) {
		             
					int result =SoapClient.subscribe(mMobile, "PALL_0", true);
					Log.i(TAG, "注册成功后，购买产品包： "+ result );
				}
			}
		}).start();
	}
	
	
	
	private void login(final String mobile) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mIsRunThread) {
					SoapClient.SoapResponse res = SoapClientJustLogin.login(mobile,
							FragmentLogin.PWD,
							Parameter.get("terminal_id"),
							Parameter.get("terminal_type"),
							Parameter.get("mac"),
							Parameter.get("netmode"),
							Parameter.get("soft_ver"),
							Parameter.get("hard_ver"),
							Parameter.get("epg"));
					// A non-empty body is parsed before "user" is overwritten below, so
					// parseNmpCommand receives the previously stored user.
					if (res != null && 200 == res.statusCode) {
						if (res.body != null && !res.body.isEmpty()) {
							SoapClientJustLogin.parseNmpCommand(res.body,
									Parameter.get("terminal_id"),
									Parameter.get("user"));
						}
						
						// Stores the number and fixed password as both saved and input
						// credentials, turns on auto_login, remember_password and is_login, then
						// saves.
						Parameter.set("user", mobile);
						Parameter.set("password", FragmentLogin.PWD);
						Parameter.set("user_input", mobile);
						Parameter.set("password_input", FragmentLogin.PWD);
						Parameter.set("auto_login", "true");
						Parameter.set("remember_password", "true");
						Parameter.set("is_login", "true");
						Parameter.save();
						Log.i(TAG, "Parameter.getTerminalId() = " + Parameter.getTerminalId());
						
						mHandler.sendEmptyMessage(MSG_HIDE_LOADING);
						Message msg = Message.obtain();
						msg.what = MSG_TOAST_SUCCESS;
						msg.arg1 = Toast.LENGTH_LONG;
						msg.arg2 = LOGIN_OK;
						msg.obj = mContext.getText(R.string.login_success);
						mHandler.sendMessage(msg);
						
						// Runs after the success message is queued, so the handler may already be
						// finishing the activity; the application context is used here.
						MyApplication.UserChange(mContext.getApplicationContext());
						LogsManager.getInstance().sendActionLogin();
					} else {
						Log.i(TAG, "login fail, res = " + (res == null ? "null" : res.statusCode));
						String prompt;
						// A null response gets the generic login_fail text; otherwise
						// SoapErrorPrompt maps the status code to a prompt.
						if (res == null) {
							prompt = mContext.getString(R.string.login_fail);
						} else {
							prompt = SoapErrorPrompt.errorLogin(res.statusCode);
						}
						mHandler.sendEmptyMessage(MSG_HIDE_LOADING);
						Message msg = Message.obtain();
						msg.what = MSG_TOAST;
						msg.arg1 = Toast.LENGTH_LONG;
						msg.obj = prompt;
						mHandler.sendMessage(msg);
					}
				}
				
			}
		}).start();
	}
	
	/**
	 * Bound to the looper of the thread that creates the fragment, so messages from the worker
	 * threads are handled there and can touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LOADING:
				// Any exception from showing or dismissing the dialog is swallowed.
				try {
					mDialogProgress.show();
				} catch (Exception e) {
				}
				break;
			case MSG_HIDE_LOADING:
				try {
					mDialogProgress.dismiss();
				} catch (Exception e) {
				}
				break;

			case MSG_TOAST:
				SWToast.getToast().toast((String) msg.obj, msg.arg1);
				break;
			case MSG_TOAST_SUCCESS:
				// REGISTER_OK shows no toast and only chains login; LOGIN_OK subscribes, shows the
				// success text and finishes the host activity.
				if(msg.arg2 == REGISTER_OK)
				{
					login(mMobile);

				}else if(msg.arg2 == LOGIN_OK)
				{
					//注册成功后，立马购买套餐
					subscraibePackage();
					
					SWToast.getToast().toast((String) msg.obj, msg.arg1);
					Log.i(TAG, "LOGIN_OK ");
					
					//注册登录成功，隐藏本页面（已离开时无页面可隐藏）
					if (FragmentLogin.this.getActivity() != null) {
						FragmentLogin.this.getActivity().finish();
					}
				}
				
				break;
			default:
				break;
			}
		}

	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left:
				// The timer is cancelled before finishing so onTick stops updating the button.
				mCountDownTimer.cancel();
				getActivity().finish();
				break;
				
			/** 获取验证码 */	
			case R.id.versioncode_get:
				if (!mIsClick) {
					mIsClick = true;
				} else {
					break;
				}
				
				mMobile = mEtMobile.getText().toString().trim();
				getVersionCode(mMobile);
				break;
				
			/** 登录 */	
			case R.id.login_login_button:
				// This button registers and then logs in, but only after a code request returned
				// 200; otherwise it shows login_fail.
				if (mIsVerification) {
					mMobile = mEtMobile.getText().toString().trim();
					mVersionCode = mEtCode.getText().toString().trim();
					register(mMobile, mVersionCode);
				} else {
					Message msg = Message.obtain();
					msg.what = MSG_TOAST;
					msg.arg1 = Toast.LENGTH_SHORT;
					msg.obj = getResources().getString(R.string.login_fail);
					mHandler.sendMessage(msg);
				}
				break;
				
			/** 注册 */		
			case R.id.login_register_button:
				// Created once and reused until the back key or BackListener removes it.
				if (mFragmentRegister == null) {
					mFragmentRegister = new FragmentRegister(mContext, mBackListener);
				}
				MainActivity.addFragment(R.id.container,
						mFragmentRegister, getActivity());
				
				break;
			default:
				break;
			}
		}
	};
	
	public interface BackListener {
		public void onBackClikced();
	}

	private BackListener mBackListener = new BackListener() {
		@Override
		public void onBackClikced() {
				// Removes the register fragment and drops the reference, so the next register
				// click builds a new one.
				if (mFragmentRegister != null) {
					MainActivity
							.removeFragment(mFragmentRegister, getActivity());
					mFragmentRegister = null;
				}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the register fragment is shown, back is always consumed here: it goes to that
			// fragment first, and the fragment is removed only if it did not handle the key;
			// otherwise false lets the host handle back.
			if (mFragmentRegister != null) {
				if (!mFragmentRegister.onKeyDown(keyCode)) {
					MainActivity
							.removeFragment(mFragmentRegister, getActivity());
					mFragmentRegister = null;
				}
				return true;
			} else {
				return false;
			}
		}

		return false;
	}
	
	private class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (getActivity() != null) {
				// Shows whole seconds left, e.g. 59999 ms gives 59 followed by the could_get_code
				// text; below 1000 ms the hint text returns.
				if (millisUntilFinished / 1000 > 0) {
					mBtnGetCode.setText((millisUntilFinished / 1000) + getResources().getString(R.string.could_get_code));
				} else {
					mBtnGetCode.setText(getResources().getString(R.string.register_get_refication_code_hint));
				}
			} else {
				// Once detached from its activity the timer cancels itself so it no longer reads
				// resources or updates the button.
				mCountDownTimer.cancel();
			}
		}

		@Override
		public void onFinish() {
			// 页面已脱离时不再访问资源
			if (getActivity() != null) {
				mBtnGetCode.setText(getResources().getString(R.string.register_get_refication_code_hint));
			}
			// Clearing mIsClick here is what makes the code button usable again.
			mIsClick = false;
			mCountDownTimer.cancel();
		}

	}
	
	@Override
	public void onDestroy() {
		// Each thread checks this flag only once at its start, so a request already in progress
		// still completes and posts its messages.
		mIsRunThread = false;
		super.onDestroy();
	}
}
