/*
 * Hosts the four bottom-tab screens (contacts, call log and keypad, TV, guide) and swaps them with
 * slide animations. It also drives a background login and reacts to the login-status and
 * phone-info local broadcasts. onResume calls loginXj, which starts a worker that configures the
 * login library and logs in. ConnectStatusChangedReceiver then updates the loading dialog, the
 * persisted "SickLogin" flag and the tab labels. On the first disconnect it starts resetThread,
 * whose result returns through handler and leads to another loginXj. The isLogin gate, isReSeted,
 * mFragmentCur and the "SickLogin" parameter are shared by these paths.
 */
package com.quabera.ui.homesick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.application.ActivityBase;
import com.base.application.FragmentBase;
import com.base.application.MyApplication;
import com.base.util.SWToast;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.DialogProgress;
import com.base.widget.GridViewInScrollView;
import com.huawei.rcs.caasomp.CaasOmp;
import com.huawei.rcs.caasomp.CaasOmpCfg;
import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.quabera.ui.home.ImgTextAdapter;
import com.quabera.ui.home.ImgTextItem;
import com.quabera.ui.homesick.calllog.db.CallLogDBManager;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSickActivity extends ActivityBase {
	private static final String TAG = "HomeSickActivity";
	/**
	 * What codes resetThread posts to handler; they are only compared in handleMessage.
	 */
	private static final int RESET_PWD_SUCCESS = 200;
	private static final int RESET_PWD_ERROR = 400;

	/**
	 * Each row pairs a label string with an icon drawable, and the row index is the grid position
	 * and the matching HOME_INDEX_* value. Row 1 has a plain drawable because the click handler
	 * and keyboard listener set the call icon by hand.
	 */
	public static final int[][] BOTTOMS = { { R.string.demo_home_bottom1, R.drawable.selector_demo_bottom_1 },
			{ R.string.demo_home_bottom2, R.drawable.demo_home_bottom_un_2 },
			{ R.string.demo_home_bottom3, R.drawable.selector_demo_bottom_3 },
			{ R.string.demo_home_bottom4, R.drawable.selector_demo_bottom_4 } };
	public static final int HOME_INDEX_CONTACT = 0;
	public static final int HOME_INDEX_CALL = 1;
	public static final int HOME_INDEX_TV = 2;
	public static final int HOME_INDEX_MESSAGE = 3;

	private FragmentContact mFragmentContact = null;
	private FragmentCall mFragmentCall = null;
	private FragmentTV mFragmentTV = null;
	private FragmentGuide mFragmentGuide = null;
	/**
	 * Fragment now on screen; setCurFragment hides it before showing another, and the back key is
	 * offered to it first.
	 */
	private FragmentBase mFragmentCur = null;

	private List<ImgTextItem> mListBottoms = null;
	private ImgTextAdapter mImgTextAdapter = null;
	private Context mContext = null;
	private UserInfo userInfo = new UserInfo();
	private LoginCfg loginCfg = new LoginCfg();
	/**
	 * Set when the first disconnect starts the password reset, so a later disconnect only shows a
	 * toast and dismisses the dialog instead of resetting again.
	 */
	public boolean isReSeted = false;

	/**
	 * Built on the thread that creates the activity, so results posted by resetThread are handled
	 * on the UI thread, where toasts and the dialog may be touched.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESET_PWD_SUCCESS:
				// loginXj still checks isLogin, which the disconnect branch of the status receiver
				// set back to true.
				loginXj();
				break;
			
			case RESET_PWD_ERROR:
				SWToast.getToast().toast(getString(R.string.connect_disconnect), false);
				loading(false);
				break;

			default:
				break;
			}
		}
	};
	@ViewInject(R.id.home_bottom)
	private GridViewInScrollView mGridViewInScrollView = null;
	

	/**
	 * Gate for loginXj: cleared when a login worker starts and set again by the logged-in and
	 * disconnected broadcasts, so a new attempt waits for the previous one to report.
	 */
	private boolean isLogin = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_homesick_activity);

		ViewUtils.inject(this);
		mContext = this;

		
		// Must follow the mContext assignment, because the contact fragment is built with it.
		initContact();
		initBottoms();
		// Both receivers are registered locally and unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(ConnectStatusChangedReceiver,
				new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
		LocalBroadcastManager.getInstance(this).registerReceiver(PhoneInfoChangedReceiver,
				new IntentFilter("com.huawei.rcs.contact.PHONEINFO_CHANGED"));
		if (MyApplication.isLoginNot2Start(this)) {
		}
	}
	
	/**
	 * Runs on the loginXj worker just before Login. It sets login config slots 1 and 2 to the
	 * server and port, fills userInfo, and writes auto-configuration slots 0 to 4. The password is
	 * the reset one from getXjPassword when that is non-empty, otherwise the account password.
	 */
	private void loginBefore(UserInfo userInfo) {
		String sip = "203.0.113.1";
		String sport = "443";
		LoginApi.setConfig(
				1, Integer.MAX_VALUE,
				sip);
		LoginApi.setConfig(
				2,
				Integer.MAX_VALUE, sport);
		userInfo.countryCode = "+86";
		userInfo.username = Parameter.getMobile();
		if(TextUtils.isEmpty(Parameter.getXjPassword())){
			userInfo.password = Parameter.getPassword();
		}else{
			userInfo.password = Parameter.getXjPassword();
		}
		Log.i(TAG, "username: "+userInfo.username);
		// auto-configuration server, port, app key, account and password
		CaasOmpCfg.setString(0, "203.0.113.2");
		CaasOmpCfg.setString(1, "443");
		CaasOmpCfg.setString(2,
		 "CaaS_VideoCall_APP_KEY");
		 
		// Full number is country code plus mobile, e.g. "+86" and "1234567890" give
		// "+861234567890".
		CaasOmpCfg.setString(3,userInfo.countryCode+ userInfo.username);
		
		CaasOmpCfg.setString(4,
				userInfo.password);
		CaasOmp.addPlugin(110);

	}

	/**
	 * Returns no result; this class learns the login state only through the status broadcast
	 * handled by ConnectStatusChangedReceiver.
	 */
	private void Login(UserInfo userInfo, LoginCfg loginCfg) {
		LoginApi.login(userInfo, loginCfg);
	}

	@Override
	protected void onDestroy() {
		isLogin = true;
		super.onDestroy();
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(ConnectStatusChangedReceiver);
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(PhoneInfoChangedReceiver);
	}

	private DialogProgress mDialogProgress = null;
	/**
	 * Creates the dialog once and reuses it afterwards; false only dismisses an existing dialog.
	 * Exceptions, such as showing after the window is gone, are swallowed.
	 */
	private void loading(boolean isLoading) {
		try {
			if (isLoading) {
				if (mDialogProgress == null) {
					mDialogProgress = DialogProgress.create(HomeSickActivity.this, "", true, true, R.anim.highlight_spinner, null);
					mDialogProgress.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
					mDialogProgress.setCanceledOnTouchOutside(false);
					mDialogProgress.setText(R.string.logining2);
				}
				mDialogProgress.show();
			} else if (mDialogProgress != null) {
				mDialogProgress.dismiss();
			}
		} catch (Exception e) {
		}
	}

	private void initContact() {
		if (mFragmentContact == null) {
			mFragmentContact = new FragmentContact(mContext);
		}
		setCurFragment(mFragmentContact, true);
	}

	private void initBottoms() {
		// Builds one item per BOTTOMS row, binds the adapter and installs the tab click logic.
		List<ImgTextItem> list = new ArrayList<ImgTextItem>();
		for (int i = 0; i < BOTTOMS.length; i++) {
			list.add(new ImgTextItem(BOTTOMS[i][0], BOTTOMS[i][1]));
		}
		mListBottoms = list;
		mImgTextAdapter = new ImgTextAdapter();
		mGridViewInScrollView.setAdapter(mImgTextAdapter);
		mImgTextAdapter.setData(mListBottoms);
		mGridViewInScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// A click on a different tab switches fragments; a repeat click on the current tab
				// is handled in the else branch.
				if (mImgTextAdapter.getCurPos() != position) {
					// Slide direction follows tab order, e.g. moving from 0 to 2 gives true, so
					// the new screen comes in from the right.
					boolean l2r = mImgTextAdapter.getCurPos() < position;
					
					// The call icon shows the keypad state: ed_5 when the call fragment does not
					// exist yet or its keypad is visible, ed_2 when hidden, and un_2 when another
					// tab is picked.
					if(position==HOME_INDEX_CALL){
						if(mFragmentCall==null)
							mListBottoms.get(HOME_INDEX_CALL).imgId = R.drawable.demo_home_bottom_ed_5;
						else if(mFragmentCall.isKeybooardVisible())
							mListBottoms.get(HOME_INDEX_CALL).imgId = R.drawable.demo_home_bottom_ed_5;
						else mListBottoms.get(HOME_INDEX_CALL).imgId = R.drawable.demo_home_bottom_ed_2;
					}else mListBottoms.get(HOME_INDEX_CALL).imgId=R.drawable.demo_home_bottom_un_2;
					
					mImgTextAdapter.setData(mListBottoms);
					mImgTextAdapter.setCurPos(position);
					switch (position) {
					case HOME_INDEX_CONTACT:
						if (mFragmentContact == null)
							mFragmentContact = new FragmentContact(mContext);
						setCurFragment(mFragmentContact, l2r);
						break;
					case HOME_INDEX_CALL:
						if (mFragmentCall == null){
							mFragmentCall = new FragmentCall(mContext,mKeyBoardListener);
							// On first creation the call cell's ImageView is also set directly to
							// the keypad icon.
							ImageView tmpView = (ImageView) mGridViewInScrollView.getChildAt(HOME_INDEX_CALL).findViewById(R.id.image);
							tmpView.setImageResource(R.drawable.demo_home_bottom_ed_5);
						}
						mFragmentCall.setData();
						setCurFragment(mFragmentCall, l2r);
						break;
					case HOME_INDEX_TV:
						if (mFragmentTV == null)
							mFragmentTV = new FragmentTV();
						setCurFragment(mFragmentTV, l2r);
						break;
					case HOME_INDEX_MESSAGE:
						if (mFragmentGuide == null)
							mFragmentGuide = new FragmentGuide();
						setCurFragment(mFragmentGuide, l2r);
						break;
					default:
						break;
					}
				}else{
					// A repeat click on the call tab toggles the keypad and shows the icon for the
					// state switchKeyboard returns. A repeat click on another tab resets the call
					// icon to un_2.
					ImageView tmpView = (ImageView) mGridViewInScrollView.getChildAt(HOME_INDEX_CALL).findViewById(R.id.image);
					if (position == HOME_INDEX_CALL) {
						if(mFragmentCall.switchKeyboard())
							tmpView.setImageResource(R.drawable.demo_home_bottom_ed_5);
						else tmpView.setImageResource(R.drawable.demo_home_bottom_ed_2);
					}else{
						tmpView.setImageResource(R.drawable.demo_home_bottom_un_2);
					}
				}
			}
		});

	}
	/**
	 * Records RCS users that have a non-empty display name as non-friend contacts, keyed by number
	 * with friend flag 0. Insertion is skipped when the contact is already stored, so repeated
	 * broadcasts add no duplicates.
	 */
	private BroadcastReceiver PhoneInfoChangedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Phone phone = (Phone) intent.getSerializableExtra("phone");
			if (phone != null
					&& phone.isRcsUser()
					&& null != phone.getDisplayname()
					&& !"".equals(phone.getDisplayname())) {
				ContactBean contactBean = new ContactBean();
				contactBean.setId(phone.getNumber());
				contactBean.setName(phone.getDisplayname());
				contactBean.setSortKey(phone.getSortkey());
				contactBean.setIsFriend(0);
				if (!CallLogDBManager.getInstance(HomeSickActivity.this)
						.isContactBeanNotFriend(contactBean))
					CallLogDBManager.getInstance(HomeSickActivity.this)
							.insertContactBeanNotFriend(contactBean);
			}
		}
	};

	/**
	 * Called by FragmentCall when its keypad visibility changes, so the call tab icon stays in
	 * step with it.
	 */
	private FragmentCall.KeyBoardListener mKeyBoardListener = new FragmentCall.KeyBoardListener() {
		@Override
		public void nowVisible(boolean isVisible) {
			ImageView tmpView = (ImageView) mGridViewInScrollView.getChildAt(HOME_INDEX_CALL).findViewById(R.id.image);
			if(isVisible)
				tmpView.setImageResource(R.drawable.demo_home_bottom_ed_5);
			else tmpView.setImageResource(R.drawable.demo_home_bottom_ed_2);
		}
	};
	private BroadcastReceiver ConnectStatusChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1, which matches no case but still refreshes the labels
			// below.
			int new_status = intent.getIntExtra("new_status", -1);
			int reason = intent.getIntExtra("reason", -1);
			Log.i(TAG, "new_status:"+ new_status + "   ----   reason:"+ reason);
			switch (new_status) {
			case 3: // connecting
				loading(true);
				break;

			// The persisted flag is what onResume and loginXj read to tell whether a login is
			// needed.
			case 1: // logged in
				loading(false);
				isLogin = true;
				Parameter.set("SickLogin", "true");
				SWToast.getToast().toast(R.string.connected, true);
				break;

			case 2: // disconnected
				// Reopens the gate so the retry after a reset can start a new login.
				isLogin = true;
				Parameter.set("SickLogin", "false");
				// Set only after a reset was already tried; this disconnect ends the attempt.
				if (isReSeted) {
					SWToast.getToast().toast(
							getString(R.string.connect_disconnect), false);
					loading(false);
					break;
				}
				isReSeted = true;
				try {
					// A Thread may be started only once; a second start throws
					// IllegalThreadStateException, which is caught here.
					resetThread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// Labels are refreshed after every status broadcast: error texts while not logged in,
			// normal texts once logged in.
			if (!"true".equals(Parameter.get("SickLogin"))) {
				if (mFragmentCall != null && mFragmentCall.mVRoot != null) {
					TextView text = ((TextView) mFragmentCall.mVRoot.findViewById(R.id.text));
					text.setText(R.string.all_error);
				}
				if (mFragmentContact != null && mFragmentContact.mVRoot !=null) {
					TextView text = ((TextView) mFragmentContact.mVRoot.findViewById(R.id.text));
					text.setText(R.string.contact_error);
				}
			} else {
				if (mFragmentCall != null && mFragmentCall.mVRoot != null) {
					TextView text = ((TextView) mFragmentCall.mVRoot.findViewById(R.id.text));
					text.setText(R.string.search_result_all);
				}
				
				if (mFragmentContact != null && mFragmentContact.mVRoot != null) {
					TextView text = ((TextView) mFragmentContact.mVRoot.findViewById(R.id.text));
					text.setText(R.string.demo_home_bottom1);
				}
			}
		}
	};

	/**
	 * Runs the password reset off the UI thread, but only when the user is not the default one. A
	 * response with status 200 posts RESET_PWD_SUCCESS after a pause; a null response or any other
	 * status posts RESET_PWD_ERROR.
	 */
	public Thread resetThread = new Thread() {
		@Override
		public void run() {
			super.run();
			if (!DefaultParam.user.equals(Parameter.getUser())) {
				SoapClient.SoapResponse response = SoapClientJustLogin
						.resetXjiaPwd(Parameter.getUser());
				if (response != null && response.statusCode == 200) {
					// Delays the login retry by five seconds; only this worker thread blocks.
					SystemClock.sleep(5000);
					handler.sendEmptyMessage(RESET_PWD_SUCCESS);
				}else{
					handler.sendEmptyMessage(RESET_PWD_ERROR);
				}
			}
		}
	};
	
	/**
	 * 向指定容器中添加Fragment
	 * @param layoutId		容器ID
	 * @param fragment		Fragment对象
	 * @param fragmentActivity  实例
	 */
	public static synchronized void addFragment(int layoutId,Fragment fragment, FragmentActivity fragmentActivity) {
		// Adds only a fragment not yet added. A layoutId of 0 or less adds it without a container
		// under an empty tag, and commitAllowingStateLoss avoids an exception after state is
		// saved.
		if (fragment != null && !fragment.isAdded()) {
			FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
			if(layoutId > 0){
				ft.add(layoutId, fragment).commitAllowingStateLoss();
			}else{
				ft.add(fragment, "").commitAllowingStateLoss();
			}
		}
	}
	
	/**
	 * Removes only an added fragment, with the same slide animation and state-loss-tolerant
	 * commit.
	 */
	public static synchronized void removeFragment(Fragment fragment, FragmentActivity fragmentActivity) {
		if (fragment != null && fragment.isAdded()) {
			FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
			ft.remove(fragment).commitAllowingStateLoss();
		}
	}
	
	/**
	 * Does nothing for null or the fragment already shown. The outgoing fragment's onPause is
	 * called by hand before it is hidden. A fragment added earlier is shown again; a new one is
	 * added to R.id.container.
	 */
	private synchronized void setCurFragment(FragmentBase fragment, boolean l2r) {
		if (fragment != null && mFragmentCur != fragment) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (l2r) {
				ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
				ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			if (mFragmentCur != null) {
				mFragmentCur.onPause();
				ft.hide(mFragmentCur);
			}
			mFragmentCur = fragment;
			if (fragment.isAdded()) {
				ft.show(fragment).commitAllowingStateLoss();
			} else {
				ft.add(R.id.container, fragment).commitAllowingStateLoss();
			}
		}
	}
	
	/**
	 * Debounces the back key: after one handled press, further key-down events are ignored until
	 * onKeyUp sets this back to true.
	 */
	private boolean keyUp = true;

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		keyUp = true;
		return super.onKeyUp(keyCode, event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!keyUp)
				break;
			keyUp = false;
			// The current fragment gets the key first; the activity finishes only if there is no
			// fragment or it returns false.
			if (mFragmentCur == null || !mFragmentCur.onKeyDown(keyCode))
				finish();
			break;
		default:
			// Keys other than back get the default handling.
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Contact and call-log lists are reloaded on every resume.
		if (mFragmentContact != null) {
			mFragmentContact.getListContact();
		}
		if (mFragmentCall != null) {
			mFragmentCall.getCallLogs();
		}
		// The default user closes this screen; execution still continues, but loginXj also refuses
		// that user.
		if (DefaultParam.user.equals(Parameter.getUser())) {
			finish();
		}
		// Same label logic as the status receiver, so labels are right after returning to this
		// screen.
		if (!"true".equals(Parameter.get("SickLogin"))) {
			if (mFragmentCall != null && mFragmentCall.mVRoot != null) {
				TextView text = ((TextView) mFragmentCall.mVRoot.findViewById(R.id.text));
				text.setText(R.string.all_error);
			}
			if (mFragmentContact != null && mFragmentContact.mVRoot!=null) {
				TextView text = ((TextView) mFragmentContact.mVRoot.findViewById(R.id.text));
				text.setText(R.string.contact_error);
			}
		} else {
			if (mFragmentCall != null && mFragmentCall.mVRoot != null) {
				TextView text = ((TextView) mFragmentCall.mVRoot.findViewById(R.id.text));
				text.setText(R.string.search_result_all);
			}
			if (mFragmentContact != null && mFragmentContact.mVRoot != null) {
				TextView text = ((TextView) mFragmentContact.mVRoot.findViewById(R.id.text));
				text.setText(R.string.demo_home_bottom1);
			}
		}
		// Starts a login when the gate, user and "SickLogin" checks in loginXj pass.
		loginXj();
	}

	/**
	 * Starts a login only if no attempt is pending, the user is not the default one and
	 * "SickLogin" is not "true". The gate is cleared before the worker starts, so a second call
	 * cannot launch another worker. The worker fills the shared loginCfg, then calls loginBefore
	 * and then Login, in that order.
	 */
	private void loginXj() {
		if (isLogin && !DefaultParam.user.equals(Parameter.getUser())
				&& !"true".equals(Parameter.get("SickLogin"))) {
			isLogin = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					loginCfg.isAutoLogin = true;
					loginCfg.isRememberPassword = true;
					loginCfg.isVerified = false;
					loginBefore(userInfo);
					Login(userInfo, loginCfg);
				}
			}).start();
		}
	}

}
