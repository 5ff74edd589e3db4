/*
 * Signs a user in by phone number and SMS verification code. A get-code tap starts a 60-second
 * countdown and asks SoapClient for a code on a worker thread. A confirm tap registers the number
 * with that code, then logs in with the same number and PWD. All network calls run on their own
 * threads, and their results reach the UI only through mHandler messages, which drive the progress
 * dialog, the toasts, the follow-up login and the closing of the activity. The flags mIsClick and
 * mIsVerification gate the two buttons.
 */
package com.quabera.ui.me;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.application.ActivityBase;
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
import com.privenor.niceplay.uhd.R;

public class VersionCodeActivity extends ActivityBase implements View.OnClickListener{
	
	private final static String TAG = "VersionCodeActivity";
    public final static String HANDLER = "handler";
    /**
     * Message codes: SHOW and HIDE toggle the progress dialog, TOAST shows msg.obj for the
     * msg.arg1 duration, and TOAST_SUCCESS also branches on msg.arg2 (REGISTER_OK or LOGIN_OK).
     */
    public static final int MSG_SHOW_LOADING = 10;
    public static final int MSG_HIDE_LOADING = 11;
    public static final int MSG_TOAST = 12;
    public static final int MSG_TOAST_SUCCESS = 13;
    /**
     * Register and login both send this password, and it is stored in Parameter after a successful
     * login, so the user never types a password on this screen.
     */
    private static final String PWD = "<PASSWORD>";
    private static final int REGISTER_OK = 1;
    private static final int LOGIN_OK = 2;
	@ViewInject(R.id.versioncode_mobile)
	private EditText mEtMobile;
	@ViewInject(R.id.versioncode_input)
	private EditText mEtCode;
	@ViewInject(R.id.versioncode_ok)
	private Button mBtnLogin;
	@ViewInject(R.id.versioncode_get)
	private Button mBtnGetCode;
	@ViewInject(R.id.left)
	private ImageView mImageBack;
	@ViewInject(com.google.android.gms.R.id.text)
	private TextView mTvTitle;
	private String mMobile = null;
	private String mVersionCode = null;
	
	/**
	 * True from a get-code tap until the countdown finishes, or cleared at once if the number was
	 * empty, so repeated taps cannot request another code during the countdown.
	 */
	private boolean mIsClick = false;
    private DialogProgress mDialogProgress = null;
    /**
     * Written by the get-code worker thread and true only after getPhoneCode returns 200; the
     * confirm button refuses to register while it is false.
     */
    private boolean mIsVerification=false;
    /**
     * Created during construction on the UI thread, so it is bound to the main looper, and every
     * message sent from the worker threads below is handled on the UI thread, where views may be
     * touched.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
            case MSG_SHOW_LOADING:
                // Any exception from showing or dismissing the dialog is ignored, and handling
                // goes on with later messages.
                try{
                    mDialogProgress.show();  
                }catch(Exception e){
                }
                break;
            case MSG_HIDE_LOADING:
                try{
                    mDialogProgress.dismiss();     
                }catch(Exception e){
                }
                break;
            case MSG_TOAST:
                SWToast.getToast().toast((String) msg.obj, msg.arg1);
                break;   
            case MSG_TOAST_SUCCESS:
                // Runs for every success message, so the background subscribe call is started once
                // after registering and again after logging in.
                subscraibePackage();
                SWToast.getToast().toast((String) msg.obj, msg.arg1);
                // After registration succeeds, the flow goes straight into login with the stored
                // mobile; the login result arrives later as a second MSG_TOAST_SUCCESS carrying
                // LOGIN_OK, which toasts and closes the screen.
                if(msg.arg2 == REGISTER_OK){
                    login(mMobile);
                } 
                else if (msg.arg2 == LOGIN_OK) {
                    SWToast.getToast().toast((String) msg.obj, msg.arg1);
                    Log.i(TAG, "LOGIN_OK ");
                    VersionCodeActivity.this.finish();
                }
                break;
            }
        }
    };
    
    private CountDownTimer mCountDownTimer = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_versioncode);
        ViewUtils.inject(this);
        mTvTitle.setText(getText(R.string.login_login_button));
        mImageBack.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnLogin.setText(getResources().getString(R.string.login_login_button));
        SoapErrorPrompt.init(this);
        // The dialog is created once here and reused for every request; the handler's show and
        // dismiss both act on this instance.
        mDialogProgress = DialogProgress.create(
                VersionCodeActivity.this, 
                "", 
                true, 
                true, 
                R.anim.highlight_spinner,
                null);
        mDialogProgress.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
        WindowManager.LayoutParams lp =
                mDialogProgress.getWindow().getAttributes();
        // A negative vertical margin offsets the dialog from its default position by 12% of the
        // window height.
        lp.verticalMargin = -0.12f;
        mDialogProgress.getWindow().setAttributes(lp);
        // 60000 ms in total with 1000 ms ticks gives the 60-second resend lockout shown on the
        // get-code button; it is only created here and started in getVersionCode.
        mCountDownTimer =new MyCountDownTimer(60000, 1000);
    }
    
    private void subscraibePackage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The returned code is only logged; nothing is reported back to the UI.
                int result = SoapClient.subscribe(mMobile, "PALL_0", true);
                Log.i(TAG, "注册成功后，购买产品包： " + result);
            }
        }).start();
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
		    finish();
			break;
		case R.id.versioncode_get:
		    // Taps are ignored while a request or its countdown is running; the flag is cleared by
		    // the timer's onFinish or by an empty number.
		    if (!mIsClick) {
		        mIsClick = true;
		        mMobile = mEtMobile.getText().toString().trim();
                getVersionCode(mMobile);
            }
			break;
		case R.id.versioncode_ok:
		    // Registration needs a code first; without a successful getPhoneCode, the tap only
		    // shows the login failure toast.
		    if (mIsVerification) {
                // Both fields are read again at confirm time, so a number edited after requesting
                // the code is the one registered and then logged in.
                mMobile = mEtMobile.getText().toString().trim();
                mVersionCode = mEtCode.getText().toString().trim();
                register(mMobile,mVersionCode);
            }
		    else {
		        Message msg = Message.obtain();
                msg.what = MSG_TOAST;
                msg.arg1 = Toast.LENGTH_SHORT;
                msg.obj = getResources().getString(R.string.login_fail);
                mHandler.sendMessage(msg);
            }
			break;
		default:
			break;
		}
	}
	
	private void getVersionCode(final String mobile) {
	    if (mobile != null && !mobile.equals("")) {
	        // The countdown starts before the request result is known, so even a failed request
	        // locks the button for 60 seconds.
	        mCountDownTimer.start();
	        mHandler.sendEmptyMessage(MSG_SHOW_LOADING);
	        new Thread(new Runnable() {
                
                @Override
                public void run() {
                    // Only status 200 counts as a code sent; any other value clears
                    // mIsVerification, which also undoes an earlier success.
                    if(SoapClient.getPhoneCode(mobile)==200){
                        mIsVerification = true;
                        Message msg = Message.obtain();
                        msg.what = MSG_TOAST;
                        msg.arg1 = Toast.LENGTH_SHORT;
                        msg.obj = getResources().getString(R.string.get_code_success);
                        mHandler.sendMessage(msg);
                       
                    }
                    else{
                        mIsVerification=false;
                        Message msg = Message.obtain();
                        msg.what = MSG_TOAST;
                        msg.arg1 = Toast.LENGTH_SHORT;
                        msg.obj = getResources().getString(R.string.get_code_fail);
                        mHandler.sendMessage(msg);
                        
                    }
                    mHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                    
                }
            }).start();
        }
        else{
            // no countdown was started, so allow requesting a code again
            mIsClick = false;
            Message msg = Message.obtain();
            msg.what = MSG_TOAST;
            msg.arg1 = Toast.LENGTH_SHORT;
            msg.obj = getResources().getString(R.string.please_input_phone);
            mHandler.sendMessage(msg);
        }
	}
	
	private void register(final String mobile,final String verifycode){
        new Thread(new Runnable() {
            @Override
            public void run() {     
                // Only mobile (twice), PWD, the channel parameter and the verification code are
                // filled in; the other arguments are passed as null.
                int res = SoapClient.register(mobile, PWD, null, null, null, null, null, null,
                        mobile, null, Parameter.get("channel"), true,verifycode,null);
                // 401 is handled like 200, so the number goes on to login just as after a
                // successful registration; e.g. res 401 still sends REGISTER_OK.
                if (res == 200|| res == 401) {
                    Message msg = Message.obtain();
                    msg.what = MSG_TOAST_SUCCESS;
                    msg.arg1 = Toast.LENGTH_LONG;
                    msg.arg2 = REGISTER_OK;
                    msg.obj = getText(R.string.register_success);
                    mHandler.sendMessage(msg);
                }
                else {
                    // The failure text is chosen by SoapErrorPrompt from the returned status code.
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
	private void login(final String mobile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Login uses the same mobile and PWD as registration, plus terminal details read
                // from Parameter.
                SoapClient.SoapResponse res = SoapClientJustLogin.login(mobile, PWD,
                        Parameter.get("terminal_id"), Parameter.get("terminal_type"), Parameter
                                .get("mac"), Parameter.get("netmode"),
                        Parameter.get("soft_ver"), Parameter.get("hard_ver"), Parameter
                                .get("epg"));
                if (res != null && res.statusCode == 200) {
                    if (res.body != null && !res.body.isEmpty()) {
                        // The body is parsed with the previous "user" value, because the new
                        // mobile is written to Parameter only afterwards.
                        SoapClientJustLogin.parseNmpCommand(res.body, Parameter
                                .get("terminal_id"), Parameter.get("user"));
                    }
                    Parameter.set("user", mobile);
                    Parameter.set("password", PWD);
                    Parameter.set("user_input",  mobile);
                    Parameter.set("password_input", PWD);
                    Parameter.set("auto_login", "true");
                    Parameter.set("remember_password", "true");
                    Parameter.set("is_login", "true");
                    // Persists every value set above in one call, before any success message is
                    // sent.
                    Parameter.save();
                    Log.i(TAG,"Parameter.getTerminalId() = "+Parameter.getTerminalId());
                    mHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                    Message msg = Message.obtain();
                    msg.what = MSG_TOAST_SUCCESS;
                    msg.arg1 = Toast.LENGTH_LONG;
                    msg.arg2 = LOGIN_OK;
                    msg.obj = getText(R.string.login_success);
                    mHandler.sendMessage(msg);
                    // The user change and the login action log are reported from this worker
                    // thread after the success message has been queued.
                    MyApplication.UserChange(getApplicationContext() );
                    LogsManager.getInstance().sendActionLogin();
                }
                else {
                    Log.i(TAG, "login fail, res = "
                            + ((res == null) ? "null" : res.statusCode));
                    String prompt = null;
                    // A null response gets the generic login_fail text; otherwise the status code
                    // selects the message.
                    if (res == null) {
                        prompt = getString(R.string.login_fail);
                    }
                    else{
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
        }).start();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
	class MyCountDownTimer extends CountDownTimer
	  {
	      public MyCountDownTimer(long millisInFuture, long countDownInterval) {
	          super(millisInFuture, countDownInterval);
	      }   
	      @Override
	      public void onTick(long millisUntilFinished) {
	          // Once the activity is finishing, the timer cancels itself instead of updating the
	          // button.
	          if(!isFinishing()){
	              // Seconds come from integer division: e.g. 45300 ms left shows 45 followed by
	              // the could_get_code text, while anything under 1000 ms gives 0 and falls back
	              // to the plain hint.
	              if (millisUntilFinished/1000>0) {
	                  mBtnGetCode.setText(millisUntilFinished/1000+getResources().getString(R.string.could_get_code)); 
	             }
	             else {
	                  mBtnGetCode.setText(getResources().getString(R.string.register_get_refication_code_hint));
	            }            
	        }
	        else{
	            mCountDownTimer.cancel();
	        }
	      }

	      @Override
	      public void onFinish() {//计时完毕时触发  
	            mBtnGetCode.setText(getResources().getString(R.string.register_get_refication_code_hint));
	            // Allows the get-code button to send a new request once the 60 seconds are over.
	            mIsClick = false;
	            mCountDownTimer.cancel();
	      }       
	  }
}
