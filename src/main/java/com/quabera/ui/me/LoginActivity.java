/*
 * Runs a phone-number login screen. The user enters a mobile number, a password and, when shown, a
 * verification code, and login() sends the SOAP login on a worker thread. A 200 reply stores the
 * credentials in Parameter and finishes the screen. A 421 reply saves "421" under LOGINCODE, so
 * the code field appears now and again on the next onCreate. A second path starts with CtAuth: its
 * access token feeds EaccountGetUserInfoTask, which registers with the server and then calls
 * login() with the returned user id and password. mHandler is the shared main-thread channel for
 * broadcast results, countdown resets and code-view changes.
 */
package com.quabera.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.chinatelecom.account.lib.auth.AuthResultListener;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;

import com.base.application.ActivityBase;
import com.base.application.MyApplication;
import com.base.upload.media.manager.UploadManager;
import com.base.util.JsonUtils;
import com.base.util.ParamCheck;
import com.base.util.SWToast;
import com.base.util.SharedPreUtils;
import com.base.util.UtilHttps;
import com.base.util.UtilHttps;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.DialogProgress;
import com.jalnotor.sdk.logs.LogsManager;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.quabera.autoregister.SmplResultObject;
import com.quabera.autoregister.TokenBean;
import com.quabera.base.multiscreen.MultiscreenUtil;
import com.quabera.data.net.UdbToSerBean;
import com.quabera.jpush.MyReceiver;
import com.quabera.main.ui.UpLine;
import com.privenor.niceplay.uhd.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick dispatches by view id; in onCreate only tv_ty_login and the code button register this
 * listener explicitly.
 */
public class LoginActivity extends ActivityBase implements View.OnClickListener {
	private final String TAG = "LoginActivity";
	/**
	 * Message codes for mHandler: MSG_SUCCESS and MSG_FAIL come from SMSLoginReceiver, and
	 * MSG_FINISH_TICKING comes from the countdown timer and from a failed code request.
	 */
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FAIL = 2;
	/**
	 * Request codes for the screens started from onClick; onActivityResult acts only on
	 * REQUEST_CODE_2_REGISTER.
	 */
	private final static int REQUEST_CODE_2_REGISTER = 123;
	private final static int REQUEST_CODE_2_FORGET_PWD = 124;
	private static final String SUC_STR = "success";
	private static final int MSG_FINISH_TICKING = 1003;
	private static final int TD_REG_FAIL = 3;
	private static final int TD_REG_SUCC = 4;
	private static final String DATA_STR = "data";
	
	@ViewInject(R.id.up_line)
	private View mVUpLine = null;
	@ViewInject(R.id.mobile)
	private EditText mVedtMobile = null;
	@ViewInject(R.id.pwd)
	private EditText mVedtPwd = null;
	public final static int REQUEST_REGISTER_SUC_CODE = 125;
	/**
	 * Set before a login thread starts and cleared after its reply is handled, so a second tap
	 * cannot start a parallel login.
	 */
	private boolean mLogining = false;
	
	private DialogProgress mDialogProgress = null;
	private CtAuth ctAuth;
	EAccountUserInfoBO eAUserInfo = null;
	/**
	 * Filled by the CtAuth success callback and read later by EaccountGetUserInfoTask on a
	 * background thread.
	 */
	private String accessToken;
	private String result;
	private UdbToSerBean udbToSerBean;
	
	@ViewInject(R.id.code_get)
	private Button mVBtnCodeGet = null;
	
	@ViewInject(R.id.line)
	private View line = null;
	
	@ViewInject(R.id.code)
	private EditText code = null;
	
	private CountDownTimer mCountDownTimer = null;
	/**
	 * True from the start of the 60 s countdown until MSG_FINISH_TICKING; while it is set,
	 * getcode() sends no new request.
	 */
	private boolean mTicking = false;
	
	private SMSLoginReceiver smslogin;
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		// The login thread and the countdown check this flag, so they stop touching the UI once
		// onDestroy clears it.
		mRunning = true;
		setContentView(R.layout.login_activity);
		// Injection must run before the @ViewInject fields are used; UpLine on the next line
		// already reads mVUpLine.
		ViewUtils.inject(this);
		new UpLine(mVUpLine, this).mTxtVText.setText(this.getString(R.string.user_login_login));
		super.onCreate(savedInstanceState);
		ctAuth = CtAuth.getInstance();
		smslogin = new SMSLoginReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.privenor.sms.regis.fail");
		filter.addAction("com.privenor.niceplay.uhd.autologin.suc");
		// onReceive runs on the main thread, so it cannot run before mHandler is assigned below in
		// this method. The receiver is unregistered in onDestroy.
		registerReceiver(smslogin, filter);
		// The no-argument Handler binds to the looper of the thread running onCreate, which is the
		// main thread, so every case below may touch views.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

                case MSG_SUCCESS:
                	
                	showLoading(false);
                	SWToast.getToast().toast("自动注册成功",true);
					LoginActivity.this.finish();
					break;
				case MSG_FAIL:
					showLoading(false);
					SWToast.getToast().toast("自动注册失败",true);
					break;
				// Code 111 gets the same registration-failure handling as TD_REG_FAIL.
				case 111:
				case TD_REG_FAIL:
					showLoading(false);
					SWToast.getToast().toast("注册失败，请重试",true);
					break;
				case TD_REG_SUCC:
					// Registration data present means the new account logs in straight away with
					// its returned user id and password.
					if(udbToSerBean.getData() != null){
						login(udbToSerBean.getData().getUserId(),udbToSerBean.getData().getPassword());
					}else{
						showLoading(false);
						SWToast.getToast().toast("注册失败，请重试",true);
					}
					break;
				// Restores the button label and stops the timer, so the user can request a new
				// code.
				case MSG_FINISH_TICKING:
					mTicking = false;
					mVBtnCodeGet.setText(R.string.register_get_refication_code_hint);
					mCountDownTimer.cancel();
					break;

				default:
					break;
				}
			}
		};
		
		findViewById(R.id.tv_ty_login).setOnClickListener(this);
		mVBtnCodeGet.setOnClickListener(this);
		// 60000 ms total with 1000 ms ticks; onTick shows whole seconds left, for example 45999 ms
		// gives 45.
		mCountDownTimer = new MyCountDownTimer(60000, 1000);
		// The default "200" covers a first start; only a stored "421" from a failed login shows
		// the code field.
		String codeState = SharedPreUtils.getString(this, SharedPreUtils.LOGINCODE, "200");
		if("421".equals(codeState)){
			showCodeView();
		}else{
			hideCodeView();
		}
		// Clears any code left from an earlier attempt so it is not sent with the next login.
		MyApplication.logincode = "";
	}
	
	/**
	 * 获取sampapitoken
	 * 
	 */
 protected TokenBean getSMPLToken() {
    	// Sends a GET with no extra headers. The result is a TokenBean only when the reply code is
    	// 100; a timeout, any other code or an exception returns null.
    	String requestUrl = Parameter.getSmpl() +"token?clientid=YOUR_CLIENT_ID&secret=YOUR_CLIENT_SECRET";
    	Log.i(TAG, "getSMPLToken req Url "+Parameter.getSmpl());
    	List<BasicHeader> dataList = null;
    	String resultStr = null;
    	TokenBean tk = null;
		try {
			Log.i(TAG, "getSMPLToken start Url: "+Parameter.getSmpl());
			
			resultStr = UtilHttps.executeGet(requestUrl, dataList);
			
			// UtilHttps returns this sentinel string instead of a body when the request times out.
			if(UtilHttps.TIME_OUT_STR.equals(resultStr)){
				Log.i(TAG, "getSMPLToken Timeout ");

			}else{
				Log.i(TAG, "getSMPLToken end result received");
				
				SmplResultObject sro = JsonUtils.fromJson(resultStr, SmplResultObject.class);
				Log.i(TAG, "SmplResultObject request state: "+sro.getCode());
				if (sro != null) {
					if (100 == sro.getCode()) {
						// The data field is turned back into a JSON string and parsed a second
						// time into TokenBean.
						tk = JsonUtils.fromJson(sro.getData().toString(), TokenBean.class);
						Log.i(TAG, "tokenbean token received");
					}
				}
  
			}
		} catch (Exception e) {
			Log.i(TAG, "getSMPLToken exception: "+e.toString());
			
		}
		return tk;
	}
	/**
	 * The dialog is built once and reused; passing false only dismisses it if it exists.
	 */
	private void showLoading(boolean state) {
		if (state) {
			if (mDialogProgress == null) {
				mDialogProgress = DialogProgress.create(this, "", true, true, R.anim.highlight_spinner, null);
				mDialogProgress.setCanceledOnTouchOutside(false);
				mDialogProgress.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
				WindowManager.LayoutParams lp = mDialogProgress.getWindow().getAttributes();
				// verticalMargin is a fraction of the screen height, so this moves the dialog 12%
				// of the height from its default spot.
				lp.verticalMargin = -0.12f;
				mDialogProgress.getWindow().setAttributes(lp);
			}

			mDialogProgress.show();
		} else {
			if (mDialogProgress != null) {
				mDialogProgress.dismiss();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Cleared first so background work that checks mRunning stops before teardown.
		mRunning = false;
		super.onDestroy();
		MyApplication.logincode = "";
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(smslogin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;

			case R.id.code_get:
				String mobile = mVedtMobile.getText().toString();
				// An empty number does nothing; a malformed one shows a toast and no request is
				// sent.
				if (!TextUtils.isEmpty(mobile)) {
					if(!ParamCheck.isPhone(mobile)){
						SWToast.getToast().toast(R.string.user_inputhint_invalid_phone, true);
						return;
					}			
					getcode(mobile);
				}
			break;

		case R.id.forget_pwd:
			startActivityForResult(new Intent(this, ForgetPwdActivity.class), REQUEST_CODE_2_FORGET_PWD);
			break;

		case R.id.btn_regis_onepass:
			// One-pass registration needs a SIM. Its outcome arrives as a broadcast, which
			// SMSLoginReceiver turns into MSG_SUCCESS or MSG_FAIL; those handlers close the
			// loading dialog.
			boolean hassim = SMSUtil.hasSimCard(this);
			Log.i(TAG, "hassim : "+hassim);
			if (hassim) {
				showLoading(true);
				SMSUtil.getSMSContentToken();
			}else{
				SWToast.getToast().toast("亲爱的用户您好，请先插入SIM卡", true);
			}

			break;
		 case R.id.login:
			 mobile = mVedtMobile.getText().toString();
             String pwd = mVedtPwd.getText().toString();
             
             // Checks run in order: empty number, empty password, phone format, password length,
             // then the code if shown. The first failure shows its toast and stops.
             if(TextUtils.isEmpty(mobile)){
            	 SWToast.getToast().toast(R.string.input_number_null, true);
            	 return;
             }
             
             if(TextUtils.isEmpty(pwd)){
            	 SWToast.getToast().toast(R.string.user_empty_pwd, true);
            	 return;
             }
             
             if(!ParamCheck.isPhone(mobile)){
            	 SWToast.getToast().toast(R.string.user_inputhint_invalid_phone, true);
            	 return;
             }
             
             if(!ParamCheck.isPwdLengthValid(pwd)){
            	 SWToast.getToast().toast(R.string.user_invalid_pwd, true);
            	 return;
             }
             // The verification code reaches the login request through MyApplication.logincode,
             // not through login()'s arguments. It is set only when the code field is visible.
             if(code.getVisibility() == View.VISIBLE){
           	  if(TextUtils.isEmpty(code.getText().toString())){
           		 SWToast.getToast().toast(R.string.user_invalid_code, true);
           		 MyApplication.logincode = "";
        		return;
        	   }else{
        		 MyApplication.logincode = code.getText().toString();
        	   }
             }else{
          	   MyApplication.logincode = "";
             }
             login(mobile, pwd);	
			break;

		case R.id.to_register:
			startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_CODE_2_REGISTER);
			break;
		case R.id.tv_ty_login:
			goToTianYiLogin();
			break;
		
		default:
			break;
		}
	}

	private void getcode(final String mobile){
		// The timer starts before the request goes out; a failed request sends MSG_FINISH_TICKING
		// so the button unlocks at once.
		if(!mTicking){
			showLoading(true);
			mTicking = true;
			mCountDownTimer.start();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					int res = SoapClient.getPhoneCode(mobile);
					showLoading(false);
					// 200 means the server accepted the code request; any other value counts as
					// failure.
					if(res == 200)
						SWToast.getToast().toast(R.string.get_code_success,true);
					else{
						mHandler.sendEmptyMessage(MSG_FINISH_TICKING);
						SWToast.getToast().toast(R.string.get_code_fail,true);
					}
				}
			}).start();
		}
	}

	private void goToTianYiLogin() {
		// Opens the CtAuth sign-in screen. On success the task runs on the thread pool executor,
		// so it does not queue behind serial AsyncTasks.
		ctAuth.openAuthActivity(this, new AuthResultListener() {
			
			@Override
			public void onSuccess(AuthResultModel authResultModel) {
				accessToken = authResultModel.accessToken;
				
				Log.i(TAG, "accessToken received");
				new EaccountGetUserInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			
			@Override
			public void onFail(AuthResultModel authResultModel) {
				// 授权平台登录失败，登录失败
				Toast.makeText(LoginActivity.this, "天翼登录失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onCustomDeal() {
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 
		Log.i(TAG, "====onActivityResult resultcode===" + resultCode+" requestCode "+requestCode);
	     // Only an OK result from the register screen is handled. It broadcasts the registration
	     // event, then either fills in the returned credentials and stays open, or finishes. Other
	     // results go only to super.
	     if (resultCode == RESULT_OK) 
	     { 
	              switch (requestCode) 
	              { 
            		case REQUEST_CODE_2_REGISTER: 
            			 Intent intentrc = new Intent("com.privenor.ty.account.register.success");
            			 intentrc.putExtra("isTYRegisterSuc",true);
            			 LoginActivity.this.sendBroadcast(intentrc);
                         if (data != null) {
             				String mobile = data.getStringExtra("RegisterUser");
             				String pwd = data.getStringExtra("RegisterPwd");

 							if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(pwd)) {
 		     					mVedtMobile.setText(mobile);
 		     					mVedtPwd.setText(pwd);
 								// Returns before super.onActivityResult, leaving the user on this
 								// screen to tap login with the filled fields.
 								return;
 							}
	                         }
	                         finish();
	                         break; 
	              }
	     } 
	     super.onActivityResult(requestCode, resultCode, data);
	} 
	
	private void login(final String mobile, final String pwd) {
		// The dialog shows even when a login is already running, because the mLogining guard comes
		// after it.
		showLoading(true);
		if (!mLogining) {
			mLogining = true;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					SoapClient.SoapResponse resLogin = SoapClientJustLogin.login(mobile, pwd, Parameter.getTerminalId(), Parameter.getTerminalType(), 
							Parameter.getMac(), Parameter.getNetMode() + "", Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg());
					// If the activity was destroyed during the network call, the reply is dropped.
					if (mRunning) {

						if (resLogin != null && 200 == resLogin.statusCode) {

							if ((resLogin.body != null) && !resLogin.body.isEmpty()) {
								// A non-empty body is handed to the NMP command parser together
								// with the stored terminal id and user.
								SoapClientJustLogin.parseNmpCommand(resLogin.body, Parameter.get("terminal_id"), Parameter.get("user"));
							}

							Log.i(TAG, "user is Local: " + resLogin.isLocal);
							if (resLogin.isLocal != null && !"".equals(resLogin.isLocal)) {
								Parameter.setIsLocal(true, resLogin.isLocal);
							}

							Parameter.setUser(false, mobile);
							Parameter.setPassword(false, pwd);
							Parameter.setUserInput(false, mobile);
							Parameter.setPasswordInput(false, pwd);
							Parameter.setAutoLogin(false, true);
							Parameter.setRememberPassword(false, true);
							Parameter.setIsLogin(true, true);
							showLoading(false);
							MyApplication.isReLogined  = true;
							SWToast.getToast().toast(R.string.login_success, true);
							EventBus.getDefault().post(new LoginSuccessEvent());
							// Saving "200" hides the code field the next time this screen opens.
							SharedPreUtils.saveString(LoginActivity.this, SharedPreUtils.LOGINCODE, "200");
							MyApplication.logincode = "";
							MyReceiver.uploadRegId(MyApplication.registrationID);
							// finish() only ends the screen; the subscription, upload-server and
							// multiscreen calls below still run on this worker thread.
							LoginActivity.this.finish();
							SoapClient.subscribe(mobile, "PALL_0", true);
							MyApplication.loginHomeSick();
							MyApplication.UserChange(getApplicationContext());
							LogsManager.getInstance().sendActionLogin();
							UploadManager.getUploadServerInfo(mobile); 
							MultiscreenUtil.GetServer(Parameter.getUser(), Parameter.getMultiStbId());
		                     // Read after GetServer; a non-empty id is stored as the multiscreen
		                     // set-top box id.
		                     String stbid = MultiscreenUtil.getStbid(Parameter.getUser());
							if (stbid != null && !TextUtils.isEmpty(stbid)) {
								Parameter.setMutiStbId(true, stbid);
								
							}
							LogsManager.getInstance().sendActionLogin();
							MyApplication application=(MyApplication) getApplication();
							application.initPhoneLoc();
						} else if (resLogin != null && 421 == resLogin.statusCode) {
							showLoading(false);
							SWToast.getToast().toast("用户名或密码错误", true);
							SharedPreUtils.saveString(LoginActivity.this, SharedPreUtils.LOGINCODE, "421");
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									showCodeView();
								}
							});
						
						}else if (resLogin != null && 409 == resLogin.statusCode) {
							showLoading(false);
							SWToast.getToast().toast("验证码错误", true);
						} else {
							showLoading(false);
							SWToast.getToast().toast("用户名或密码错误", true);
						}
						mLogining = false;
					}
				}
			}).start();
		}
	}

	/**
	 * 显示验证码
	 */
	protected void showCodeView() {
		// All three views change together; login checks code visibility to decide whether a code
		// is required.
		mVBtnCodeGet.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);
		code.setVisibility(View.VISIBLE);
	}

	protected void hideCodeView() {
		mVBtnCodeGet.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		code.setVisibility(View.GONE);
		
	}
	
	
	public boolean isMobileNO(String mobiles){  
		   
	     // Matches 11 digits starting with 13x, 145, 15x except 154, or 18x. For example
	     // 13812345678 matches and 15412345678 does not, because the class [^4,\D] allows only
	     // digits other than 4.
	     Pattern p = Pattern.compile("^((13[0-9])|(14[5])|(15[^4,\\D])|(18[0-9]))\\d{8}$");   
	     Matcher m = p.matcher(mobiles);   
	     return m.matches();   
	}  
	
	 /**
	  * Handles only the two actions registered in onCreate; any other action is ignored.
	  */
	 class SMSLoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			// Both actions are forwarded to mHandler so the UI work runs on the main thread.
			if("com.privenor.sms.regis.fail".equals(action)){
				Log.i(TAG, "sms regis fail");
				mHandler.sendEmptyMessage(MSG_FAIL);
			}else if("com.privenor.niceplay.uhd.autologin.suc".equals(action)){
				Log.i(TAG, "sms regis success");
				mHandler.sendEmptyMessage(MSG_SUCCESS);
			}
			
		}	
	}
	 
	 /**
	  * Runs the CtAuth registration. onPreExecute shows the dialog, doInBackground calls the
	  * server and onPostExecute either logs in or reports failure.
	  */
	 private class EaccountGetUserInfoTask extends AsyncTask<Void, Void, EccountUserInfo> {
			@Override
			protected void onPreExecute() {
	 			showLoading(true);
				super.onPreExecute();
			}
			
			@Override
			protected EccountUserInfo doInBackground(Void... params) {
				try {
					//获取sampapitoken
					TokenBean smplToken = getSMPLToken();
					
					String requestUrl = SoapClientJustLogin.getSMPIHttps()+"/smpapi/users/v2/ctwap/register";
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("accessToken", accessToken);
					jsonObject.put("channel", "privenor");
					Map<String, String> headers = new HashMap<String, String>();
				    headers.put("Content-type", "application/json;charset=UTF-8");
				    headers.put("ACCESS_TOKEN", smplToken.getAccess_token());
				    Log.i(TAG, "getUserInfo request sent");

					// The body carries the CtAuth access token and a channel name; the SMPL token
					// goes in the ACCESS_TOKEN header.
					String result = UtilHttps.executejsonHttps(requestUrl, jsonObject.toString(), headers);
					
					Log.i(TAG, "getUserInfo Eccount userInfo result received");
					final JSONObject resultObject = new JSONObject(result);
					boolean success = resultObject.getBoolean("success");
					if(success){
						String data = resultObject.getString("data");
						Log.i(TAG, "getUserInfo Eccount data str received");
						if(data!=null){
							EccountUserInfo info = JsonUtils.fromJson(data, EccountUserInfo.class);
							// The raw data JSON is cached under "ctwap_userinfo" before the parsed
							// object is returned.
							SharedPreUtils.saveString(getApplicationContext(), "ctwap_userinfo", data);
							return info;
						}
					}else{
						// On failure the server's message field is toasted on the main thread, and
						// the task returns null.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									Toast.makeText(getApplicationContext(), resultObject.getString("message"), Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
								
					}
					
				} catch (Exception e) {
					Log.i(TAG, "EaccountGetUserInfo"+"Task exception: "+e.toString());
				}
				return null;
			}

			@Override
			protected void onPostExecute(EccountUserInfo result) {
				if(result!=null){
					String userId = result.getUserId();
					String pwd = result.getPassword();
					
					
					String thirdpartFlag = result.getThirdpartFlag();
					Log.i(TAG,"thirdpartFlag "+thirdpartFlag);
					// A "reg" flag marks a newly created account, which triggers the same
					// registration broadcast as the register screen.
					if("reg".equals(thirdpartFlag)){
						Log.i(TAG,"===TYAccount send broadcast=== ");
						Intent intent = new Intent("com.privenor.ty.account.register.success");
						intent.putExtra("isTYRegisterSuc",true);
						LoginActivity.this.sendBroadcast(intent);
					}
					// Logs in with the server-issued credentials through the same path as a manual
					// login.
					login(userId,pwd);
				}else{
					Toast.makeText(getApplicationContext(), "天翼账号登录失败", Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}
		}
	 
	 private class MyCountDownTimer extends CountDownTimer {

			public MyCountDownTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				
				// Once the activity is gone, the timer cancels itself instead of updating the
				// button.
				if (mRunning) {
					// When whole seconds reach 0 before onFinish, the finish message is sent
					// early; onFinish sends it too, and the handler runs the same reset again.
					if (millisUntilFinished / 1000 > 0) {
						mVBtnCodeGet.setText(millisUntilFinished / 1000 + getResources().getString(R.string.could_get_code));
					} else {
						mHandler.sendEmptyMessage(MSG_FINISH_TICKING);
					}
				}else{
					mCountDownTimer.cancel();
				}
			}

			@Override
			public void onFinish() {
				mHandler.sendEmptyMessage(MSG_FINISH_TICKING);
			}
		}

}
