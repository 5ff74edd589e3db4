/*
 * Drives the account screen: it shows who is logged in, shows or hides menu rows from the server
 * config, and routes each tap to a screen, a web page or a login prompt. Login state is read from
 * Parameter. checkLogin refreshes the name line on view creation, on resume and when the fragment
 * is shown again, then a worker thread fetches the bound box id and profile and posts refreshUI
 * back. Binding and unbinding a set-top box go through a confirmation prompt, a QR scan result and
 * two AsyncTasks that update Parameter's box id. Broadcasts, EventBus events and a bound upgrade
 * service feed back into the same views through mHandler and the event handlers.
 */
package com.quabera.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.application.FragmentBase;
import com.base.application.MyApplication;
import com.base.config.ConfigData;
import com.base.config.ConfigUtilManager;
import com.base.config.WebConfig;
import com.base.qr.CaptureActivity;
import com.base.upgrade.UpgradeAction;
import com.base.upgrade.UpgradeBean;
import com.base.upgrade.UpgradeService2;
import com.base.util.SWToast;
import com.base.upload.media.activity.VideoSelectActivity;
import com.base.util.SharedPreUtils;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.CircleImageView;
import com.base.widget.DialogPrompt;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.userinfo.BitmapManager;
import com.jalnotor.sdk.userinfo.EditUserInfo;
import com.jalnotor.sdk.userinfo.EditUserInfoManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabera.base.multiscreen.MultiscreenUtil;
import com.quabera.data.net.ResBean;
import com.quabera.main.ui.DialogShare;
import com.quabera.me.ui.ActivityAbout;
import com.quabera.me.ui.ActivityAdvise;
import com.quabera.me.ui.ActivityBookmark;
import com.quabera.me.ui.ActivityCheck;
import com.quabera.me.ui.ActivityCollection;
import com.quabera.me.ui.ActivityDownload;
import com.quabera.me.ui.ActivityHistory;
import com.quabera.me.ui.ActivityListProblem;
import com.quabera.me.ui.ActivitySetting;
import com.quabera.me.ui.OpenMenberActivity;
import com.quabera.me.ui.PhoneControl;
import com.quabera.me.ui.SubscribeRecordActivity;
import com.quabera.me.ui.WebViewActivity;
import com.quabera.msg.MsgActivity;
import com.quabera.msg.MsgUtil;
import com.umeng.analytics.MobclickAgent;
import com.privenor.niceplay.CustomThemeActivity;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.uhd.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The root view is kept across view recreations, so injection, listener wiring, the unbind prompt
 * and receiver registration run only while mVRoot is still null. checkLogin runs on every
 * onCreateView, onResume and return to visibility.
 */
public class FragmentMe extends FragmentBase implements OnClickListener{

	private static final String TAG = "FragmentMe";

	/**
	 * Inflated once. Later onCreateView calls return this same instance instead of inflating
	 * again, so any view state set earlier stays.
	 */
	private View mVRoot = null;

	/**
	 * Fields marked with ViewInject are filled by ViewUtils.inject from mVRoot in onCreateView and
	 * are null until then. onResume and refreshUI read them directly.
	 */
	@ViewInject(R.id.scroll_view)
	private ScrollView mPullScrollView = null;
	@ViewInject(R.id.banding)
	private TextView mMultiscreen = null;
	@ViewInject(R.id.broadband_helper_layout)
	private RelativeLayout broadBandHelperLayout = null;
	@ViewInject(R.id.membership)
	private RelativeLayout membership = null;
	@ViewInject(R.id.flow)
	private RelativeLayout flow = null;
	@ViewInject(R.id.cart)
	private RelativeLayout cart = null;
	@ViewInject(R.id.subscrib)
	private RelativeLayout subscrib = null;
	@ViewInject(R.id.feedback)
	private RelativeLayout feedback = null;
	@ViewInject(R.id.check)
	private RelativeLayout check = null;
	@ViewInject(R.id.multiscreen)
	private RelativeLayout multiscreen = null;
	@ViewInject(R.id.upload_media)
	private RelativeLayout upload_media = null;
	@ViewInject(R.id.advise)
	private RelativeLayout advise = null;
	@ViewInject(R.id.about)
	private RelativeLayout about = null;
	@ViewInject(R.id.share)
	private RelativeLayout share = null;
	@ViewInject(R.id.remote)
	private RelativeLayout remote = null;
	@ViewInject(R.id.function_guide)
	private RelativeLayout function_guide = null;
	@ViewInject(R.id.referrer)
	private RelativeLayout referrer = null;
	@ViewInject(R.id.message)
	private RelativeLayout message = null;
	@ViewInject(R.id.setting_custom)
	private RelativeLayout guessLikeLayout = null;//猜你喜欢布局

	@ViewInject(R.id.image_msg)
	private ImageView messageImage = null;
	@ViewInject(R.id.image5)
	private ImageView aboutImage = null;
	@ViewInject(R.id.iv_dot)
	private ImageView dotImage = null;


	/**
	 * The avatar and account-name views are looked up by hand in initView rather than injected.
	 * Both are also click targets handled by this class's onClick.
	 */
	private CircleImageView mHeadImage = null;
	private TextView mTvLogin = null;
	/**
	 * Confirmation prompt shown before the set-top box is unbound. It is built once with the root
	 * view and reused for every unbind request.
	 */
	private DialogPrompt mDialogPromptWhite = null;

	/**
	 * Set when an UnbindTask starts and cleared in its onPostExecute, so a second confirmation
	 * while a request is running starts no second task.
	 */
	private boolean isUnband = false;

	/**
	 * Written on checkLogin's worker thread and read on the main thread by refreshUI and the
	 * avatar click. It is null for the default account, and it keeps the previous value until a
	 * fetch finishes.
	 */
	private EditUserInfo userInfo;
	/**
	 * The last gift dialog built by showRegisterSucDialog, kept so hideLoginDialog can dismiss it.
	 */
	private AlertDialog dialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		// Registration happens before any view exists. The two onEventMainThread handlers receive
		// UpgradeBean and LoginOutEvent posts until onDestroy unregisters.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// First call only: inflate, inject the views, build the unbind prompt, wire the listeners
		// and register loginReceiver for the auto-login, message-change and account-registration
		// actions.
		if (mVRoot == null){
			mVRoot = LayoutInflater.from(getActivity()).inflate(R.layout.uhd_mefragment, null);
			ViewUtils.inject(this, mVRoot);
			// In the prompt callback, a yes answer starts unBand and any other answer does nothing
			// here.
			mDialogPromptWhite = DialogPrompt.create(getActivity(), getString(R.string.notice), getString(R.string.unbanding_notice), new DialogPrompt.DialogClickListener() {

				@Override
				public void click(boolean yes) {
					if (yes){
						unBand();
					}
				}
			},false);
			initView();
			// The same three actions added to this filter are the ones loginReceiver tells apart
			// by intent action.
			filter = new IntentFilter("com.privenor.niceplay.uhd.autologin.suc");
			filter.addAction("com.privenor.message.change");
			filter.addAction(TY_ACCOUNT_REGISTER_SUC);
			getActivity().registerReceiver(loginReceiver, filter);
		}
		// Runs on every call, including when the cached root is reused, so the name line and the
		// binding label follow the current account.
		checkLogin();
		return mVRoot;
	}
	/**
	 * The default user together with the default password shows the login label and the bind text.
	 * Any other account shows its mobile number, or the user name when the mobile is empty, at
	 * once, then looks up the box id and profile off the main thread. Nothing happens before the
	 * root is inflated.
	 */
	private void checkLogin(){
		if (mVRoot != null){
			// Both user and password must match the defaults to count as logged out here. The
			// click handlers test the user name alone.
			if (Parameter.getUser().equals(DefaultParam.user)&&Parameter.getPassword().equals(DefaultParam.password)){
				mTvLogin.setText(getResources().getString(R.string.login_login_button));
				mMultiscreen.setText(getString(R.string.banding));
			} else {
				if (!TextUtils.isEmpty(Parameter.getMobile())){
					mTvLogin.setText(Parameter.getMobile());
				} else{
					mTvLogin.setText(Parameter.getUser());
				}
				// Each check starts a new thread. Its results land in Parameter and in userInfo,
				// which refreshUI reads once the posted runnable runs.
				new Thread(new Runnable() {

					@Override
					public void run() {
						String stbid = MultiscreenUtil.getStbid(Parameter.getUser());
						// Only a non-empty id is stored. A null or empty lookup leaves the earlier
						// box id in Parameter untouched, so the label keeps its previous state.
						if (stbid != null && !TextUtils.isEmpty(stbid)){
							Parameter.setMutiStbId(true, stbid);
						}
						// The user is read again on this thread, and a profile is fetched only for
						// a non-default user. The default user resets userInfo to null, which
						// refreshUI shows as the default avatar.
						if(!Parameter.getUser().equals(DefaultParam.user)){
							userInfo = EditUserInfoManager.getUserInfo();
						} else {
							userInfo = null ;
						}

						// refreshUI touches views, so it is posted through SWToast's handler
						// rather than called from this worker thread. It checks isAdded itself in
						// case the fragment was detached meanwhile.
						SWToast.getToast().getHandler().post(new Runnable() {
							@Override
							public void run() {
								refreshUI();
							}
						});
					}
				}).start();
			}
		}
	}

	/**
	 * Sets up the click targets. The avatar, the name and the hidden parameter button go to
	 * onClick, the four banner tiles go to mBannerClickListener, and the menu rows go to
	 * mListClickListener.
	 */
	private void initView(){
		mHeadImage = (CircleImageView)mVRoot.findViewById(R.id.image);
		mHeadImage.setOnClickListener(this);
		mTvLogin = (TextView)mVRoot.findViewById(R.id.login_info);
		mTvLogin.setOnClickListener(this);
		mVRoot.findViewById(R.id.btn_change_parame).setOnClickListener(this);
		mVRoot.findViewById(R.id.record).setOnClickListener(mBannerClickListener);
		mVRoot.findViewById(R.id.collection).setOnClickListener(mBannerClickListener);
		mVRoot.findViewById(R.id.cash).setOnClickListener(mBannerClickListener);
		mVRoot.findViewById(R.id.bookmark).setOnClickListener(mBannerClickListener);

		mVRoot.findViewById(R.id.membership).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.setting_custom).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.flow).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.cart).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.subscrib).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.feedback).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.check).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.multiscreen).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.upload_media).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.advise).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.setting).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.about).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.subscrib).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.share).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.remote).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.function_check_v).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.function_guide).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.referrer).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.message).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.order).setOnClickListener(mListClickListener);
		mVRoot.findViewById(R.id.broadband_helper_layout).setOnClickListener(mListClickListener);
	}
	/**
	 * startLogin and startTYLogin both show a prompt toast and open the same LoginActivity. They
	 * differ only in the toast text.
	 */
	private void startLogin(){
		SWToast.getToast().toast(R.string.login_request, true);

		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}
	private void startTYLogin(){
		SWToast.getToast().toast(R.string.login_request_TY, true);

		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * The banner tiles open their screens directly, with no login check.
	 */
	private OnClickListener mBannerClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.record:
				startActivity(new Intent(getActivity(), ActivityHistory.class));
				break;
			case R.id.collection:
				startActivity(new Intent(getActivity(), ActivityCollection.class));
				break;
			case R.id.cash:
				startActivity(new Intent(getActivity(), ActivityDownload.class));
				break;
			case R.id.bookmark:
				startActivity(new Intent(getActivity(), ActivityBookmark.class));
				break;
			}
		}
	};
	/**
	 * Rows that need an account compare Parameter.getUser with the default user and send a
	 * logged-out user to startLogin instead of the target. Rows without that check open for
	 * anyone.
	 */
	private OnClickListener mListClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.share:
				// These values are used for sharing. A non-empty share_content from the server
				// config replaces the text. The link, picture and title are never changed here.
				String shareToUrl = "share.example/eUHD";
				String sharePicUrl = "epg.example/images/euhdIcon.png";
				String shareTitle = "eUHD";
				String shareContent = "超清手机视频APP，现在注册就能免费领取7天6G疆内专属流量，直播、大片任意看哦！";

				ConfigData configData = ConfigUtilManager.getInstance().getConfigDate() ;
				if(configData != null && !TextUtils.isEmpty(configData.getShare_content())){
					shareContent = configData.getShare_content();
				}

				DialogShare.create(getActivity()).show(shareContent,shareToUrl, sharePicUrl, shareTitle);
				break;
			case R.id.membership:
				if (DefaultParam.user.equals(Parameter.getUser())){
					startLogin();
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), OpenMenberActivity.class);
					startActivity(intent);
				}
				break;
			// Flow, cart, guides, referrer and broadband all open WebViewActivity, and the
			// WebConfig item put under ITEM_EXTRA is what tells them apart.
			case R.id.flow:
				if (DefaultParam.user.equals(Parameter.getUser())){
					startLogin();
				} else {
					Intent flowIntent = new Intent();
					flowIntent.putExtra(WebConfig.ITEM_EXTRA, WebConfig.FLOW_QUERY_ITEM);
					flowIntent.setClass(getActivity(), WebViewActivity.class);
					startActivity(flowIntent);
				}
				break;
			case R.id.cart:
				if (DefaultParam.user.equals(Parameter.getUser())){
					startLogin();
				} else {
					Intent cartIntent = new Intent();
					cartIntent.putExtra(WebConfig.ITEM_EXTRA, WebConfig.CART_ITEM);
					cartIntent.setClass(getActivity(), WebViewActivity.class);
					startActivity(cartIntent);
				}
				break;
			case R.id.feedback:
				startActivity(new Intent(getActivity(), ActivityListProblem.class));
				break;
			case R.id.advise:
				startActivity(new Intent(getActivity(), ActivityAdvise.class));
				break;
			case R.id.setting:
				startActivity(new Intent(getActivity(), ActivitySetting.class));
				break;
			// The upgrade info is attached only once an UpgradeBean event has arrived. Before that
			// the UpgradeInfo extra is absent.
			case R.id.about:
				Intent intent = new Intent(getActivity(), ActivityAbout.class);
				if(mUpgradeBean != null){
					intent.putExtra("UpgradeInfo", mUpgradeBean);
				}
				startActivity(intent);
				break;
			case R.id.subscrib:
				if (DefaultParam.user.equals(Parameter.getUser())){
					startLogin();
				} else {
					startActivity(new Intent(getActivity(), SubscribeRecordActivity.class));
				}
				break;
			case R.id.check:
				startActivity(new Intent(getActivity(), ActivityCheck.class));
				break;
			// A non-empty box id in Parameter counts as bound, so the row asks to unbind. An empty
			// or missing id opens the binding guide page instead.
			case R.id.multiscreen:
				if (DefaultParam.user.equals(Parameter.getUser())){
					startLogin();
					break;
				}
				if (!TextUtils.isEmpty(Parameter.getMultiStbId())){//解绑
					mDialogPromptWhite.show();
				} else{//跳转绑定页面
					Intent flowIntent = new Intent();
					flowIntent.putExtra(WebConfig.ITEM_EXTRA, WebConfig.FUNCTION_GUIDE_STB_ITEM);
					flowIntent.setClass(getActivity(), WebViewActivity.class);
					startActivity(flowIntent);
				}
				break;
			// The remote key plus the user name stores a per-user flag as the string true or
			// false, with false as the default. With a bound box, the first visit shows the remote
			// guide and sets the flag, and later visits open PhoneControl. Without a box, the
			// guide opens on every visit and the flag is still set.
			case R.id.remote:
				if (DefaultParam.user.equals(Parameter.getUser())){
					startLogin();
					break;
				}
				String remote  = SharedPreUtils.getConfig(getActivity(), "remote"+Parameter.getUser(), "false");
				Log.i(TAG, "remote : "+remote);
				if (!TextUtils.isEmpty(Parameter.getMultiStbId())){
					if (!"true".equals(remote)){
						Map<String, String>map = new HashMap<String, String>();
						map.put("remote"+Parameter.getUser(), "true");
						SharedPreUtils.saveConfig(getActivity(), map);
						Intent cartIntent = new Intent();
						cartIntent.putExtra(WebConfig.ITEM_EXTRA, WebConfig.FUNCTION_GUIDE_REMOTE_ITEM);
						cartIntent.setClass(getActivity(), WebViewActivity.class);
						startActivity(cartIntent);
					} else {
						startActivity(new Intent(getActivity(), PhoneControl.class));
					}
				} else {
					Intent cartIntent = new Intent();
					cartIntent.putExtra(WebConfig.ITEM_EXTRA, WebConfig.FUNCTION_GUIDE_REMOTE_ITEM);
					cartIntent.setClass(getActivity(), WebViewActivity.class);
					startActivity(cartIntent);
					if (!"true".equals(remote)){
						Map<String, String>map = new HashMap<String, String>();
						map.put("remote"+Parameter.getUser(), "true");
						SharedPreUtils.saveConfig(getActivity(), map);
					}
				}
				break;
			case R.id.function_guide:
				Intent cartIntent = new Intent();
				cartIntent.putExtra(WebConfig.ITEM_EXTRA, WebConfig.FUNCTION_GUIDE_ITEM);
				cartIntent.setClass(getActivity(), WebViewActivity.class);
				startActivity(cartIntent);
				break;
			// Binds UpgradeService2 to run a version check. See initUpgrade for how the request is
			// built.
			case R.id.function_check_v:
				initUpgrade();
				break;
			case R.id.upload_media:
				if (DefaultParam.user.equals(Parameter.getUser())){
					startLogin();
					break;
				}
				// The media flag is recorded per user: the upload guide (page 5) opens on the first
				// visit, later visits pick the videos to upload.
				String media  = SharedPreUtils.getConfig(getActivity(), "media"+Parameter.getUser(), "false");
				Log.i(TAG, "media : "+media);
				if ("true".equals(media)) {
					startActivity(new Intent(getActivity(), VideoSelectActivity.class));
					break;
				}
				Intent cartIntent1 = new Intent();
				cartIntent1.putExtra(WebConfig.ITEM_EXTRA, WebConfig.FUNCTION_GUIDE_MEDIA_ITEM);
				cartIntent1.setClass(getActivity(), WebViewActivity.class);
				startActivity(cartIntent1);
				if (!"true".equals(media)){
					Map<String, String>map = new HashMap<String, String>();
					map.put("media"+Parameter.getUser(), "true");
					SharedPreUtils.saveConfig(getActivity(), map);
				}
				break;
			case R.id.order:
				startActivity(new Intent(getActivity(), LiveOrderActivity.class));
				break;
			// There are three outcomes. The default user gets the login prompt with the other
			// toast text, and a user name without the ctwap prefix gets a refusal toast. Only a
			// ctwap-prefixed user name opens the broadband helper page.
			case R.id.broadband_helper_layout:
				if (DefaultParam.user.equals(Parameter.getUser())){
					startTYLogin();
				}else if (!Parameter.getUser().startsWith("ctwap")) {
					Toast.makeText(getActivity(), "该功能只支持天翼账号用户，请更换天翼账号登录", Toast.LENGTH_SHORT).show();
				}else{
					Intent intentweb = new Intent(getActivity(),WebViewActivity.class);
					intentweb.putExtra(WebConfig.ITEM_EXTRA, WebConfig.BROADBAND_HELPER);
					startActivity(intentweb);
				}
				break;
			case R.id.referrer:
				if (DefaultParam.user.equals(Parameter.getUser())){
					startLogin();
					break;
				}
				Intent referrerIntent = new Intent();
				referrerIntent.putExtra(WebConfig.ITEM_EXTRA, WebConfig.REFERRER_ITEM);
				referrerIntent.setClass(getActivity(), WebViewActivity.class);
				startActivity(referrerIntent);
				break;
			case R.id.message:
				Intent msgIntent = new Intent();
				msgIntent.setClass(getActivity(), MsgActivity.class);
				startActivity(msgIntent);
				break;
			case R.id.setting_custom: {//重新选择偏好
				Intent customIntent = new Intent();
				customIntent.putExtra("not_to_home", true);
				customIntent.setClass(getActivity(), CustomThemeActivity.class);
				startActivity(customIntent);
				break;
			}
			}
		}

	};
	/**
	 * Tap counter and burst start time for the hidden parameter button, read and reset only in
	 * onClick.
	 */
	private int times = 1;
	private long mTime;
	/**
	 * The check URL is the upgrade base URL with terminal id, MAC, hardware and software versions
	 * appended as query parameters. The base is joined directly with id=, so it has to end in a
	 * question mark or ampersand. Each call builds a new connection, replaces mServiceConnection
	 * and binds through the application context with BIND_AUTO_CREATE.
	 */
	private void initUpgrade(){
		Intent intent = new Intent(getActivity(), UpgradeService2.class);
		intent.putExtra("UpgradeAction", new UpgradeAction(
				UpgradeService2.ACTION_CHECK,
				Parameter.getUpgradeUrl() + "id=" + Parameter.getTerminalId() + "&mac=" + Parameter.getMac() + "&hard_ver="+ Parameter.getHardVer() + "&soft_ver="+Parameter.getSoftVer(), false, false, 0));
		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder is cast to UpgradeService2's binder type. The service reference
				// stored here is what exitUpgradeService later checks, stops and unbinds.
				mUpgradeService = ((UpgradeService2.UpgradeBinder) service).getService();

			}
		};

		getActivity().getApplicationContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// A logged-out user goes to login. Anyone else opens the profile editor with the current
		// photo URL, or an empty string, under USERIMAGE and request code 110. onActivityResult
		// then loads the returned image path into the avatar.
		case R.id.image:
			if (DefaultParam.user.equals(Parameter.getUser())){
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), EditUserInfoActivity.class);
				String userphoto = null;
				if(userInfo != null){
					userphoto = userInfo.getPhoto();
				}
				if(!TextUtils.isEmpty(userphoto)){
					intent.putExtra("USERIMAGE", userphoto);
				} else {
					intent.putExtra("USERIMAGE", "");
				}
				startActivityForResult(intent,110);
			}
			break;
		// Login starts for a result with REQUEST_REGISTER_SUC_CODE, and onActivityResult compares
		// that constant with the result code, not the request code, before showing the gift
		// dialog.
		case R.id.login_info:
			if (DefaultParam.user.equals(Parameter.getUser())){
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent,LoginActivity.REQUEST_REGISTER_SUC_CODE);
			} else {
				Intent intent = new Intent(getActivity(), EditUserInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_change_parame:
			// five quick taps within two seconds of each other open the parameter screen
			if (times >= 5){
				Intent intent = new Intent(getActivity(), ChangeParamActivity.class);

				startActivity(intent);
				mTime = System.currentTimeMillis();
				times = 1;
				break;
			}
			// The window is measured from mTime, which moves only on a reset, not on each tap. The
			// first tap at time T resets times to 1, and four more taps before T plus 2000 ms
			// raise it to 5. The next tap, whenever it comes, opens the screen and restarts the
			// count.
			long time = System.currentTimeMillis();
			if ((time - mTime) < 2*1000){
				times ++;
			} else {
				mTime = System.currentTimeMillis();
				times = 1;
			}
			break;
		}
	}

	@Override
	public void onPause() {
		// Ends the page statistics started by onPageStart in onResume. The two calls use the same
		// string resource as the page name.
		MobclickAgent.onPageEnd(getResources().getString(R.string.statistics_me_page));
		super.onPause();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the fragment becomes visible again the account line is refreshed, since a login or
		// logout may have happened while it was hidden.
		if(!isHidden()){
			checkLogin();
		}
		super.onHiddenChanged(hidden);
	}
	/**
	 * Both fields are set by initUpgrade. mUpgradeService stays null until onServiceConnected
	 * runs, and exitUpgradeService sets it back to null.
	 */
	private ServiceConnection mServiceConnection = null;
	private UpgradeService2 mUpgradeService = null;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getResources().getString(R.string.statistics_me_page));

		// The account line is refreshed first, then row visibility from the server config, then
		// the message icon.
		checkLogin();

		ConfigData configData = ConfigUtilManager.getInstance().getConfigDate() ;
		Log.i(TAG, "configData : "+configData);
		// With no config, every row keeps the visibility its layout gives it. The first twelve
		// rows show only for the value true in any case, so a missing value hides them. The next
		// four hide only for an explicit false, so a missing value shows them.
		if(configData != null){
			membership.setVisibility("true".equalsIgnoreCase(configData.getMembership())?View.VISIBLE:View.GONE);
			flow.setVisibility("true".equalsIgnoreCase(configData.getFlow())?View.VISIBLE:View.GONE);
			cart.setVisibility("true".equalsIgnoreCase(configData.getCart())?View.VISIBLE:View.GONE);
			subscrib.setVisibility("true".equalsIgnoreCase(configData.getSubscrib())?View.VISIBLE:View.GONE);
			feedback.setVisibility("true".equalsIgnoreCase(configData.getFeedback())?View.VISIBLE:View.GONE);
			check.setVisibility("true".equalsIgnoreCase(configData.getCheck())?View.VISIBLE:View.GONE);
			multiscreen.setVisibility("true".equalsIgnoreCase(configData.getMultiscreen())?View.VISIBLE:View.GONE);
			remote.setVisibility("true".equalsIgnoreCase(configData.getRemote())?View.VISIBLE:View.GONE);
			upload_media.setVisibility("true".equalsIgnoreCase(configData.getUploadmedia())?View.VISIBLE:View.GONE);
			share.setVisibility("true".equalsIgnoreCase(configData.getShare())?View.VISIBLE:View.GONE);
			advise.setVisibility("true".equalsIgnoreCase(configData.getAdvise())?View.VISIBLE:View.GONE);
			about.setVisibility("true".equalsIgnoreCase(configData.getAbout())?View.VISIBLE:View.GONE);

			function_guide.setVisibility("false".equalsIgnoreCase(configData.getFunction())?View.GONE:View.VISIBLE);
			referrer.setVisibility("false".equalsIgnoreCase(configData.getReferrer())?View.GONE:View.VISIBLE);
			message.setVisibility("false".equalsIgnoreCase(configData.getMessage_center())?View.GONE:View.VISIBLE);
			broadBandHelperLayout.setVisibility("false".equalsIgnoreCase(configData.getBroadband_helper())?View.GONE:View.VISIBLE);
			// shown only when automatic recommendation is switched off
			guessLikeLayout.setVisibility("false".equalsIgnoreCase(configData.getGuess_live_auto_rcmb())?View.VISIBLE:View.GONE);
		}
		frushMessageIcon();
	}

	/**
	 * Picks the new-message or no-message icon from MsgUtil.isNewMsg. It runs on resume and when
	 * mHandler gets a message-change notice.
	 */
	private void frushMessageIcon() {
		boolean hasNewMsg = MsgUtil.isNewMsg();
		Log.i(TAG, "has new msgisNewMsg " + hasNewMsg);
		if(hasNewMsg){
			messageImage.setImageDrawable(getResources().getDrawable(R.drawable.msg_new));
		}else{
			messageImage.setImageDrawable(getResources().getDrawable(R.drawable.msg_no));
		}
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * Skipped once the fragment is detached, since getString needs an attached context. The bind
	 * label follows Parameter's box id. The name line shows userInfo's nickname when
	 * MyApplication.nickName is non-empty, otherwise the mobile number, otherwise the user name.
	 */
	private void refreshUI(){
		if(isAdded()){
			if (!TextUtils.isEmpty(Parameter.getMultiStbId())){
				mMultiscreen.setText(getString(R.string.unbanding));
			} else {
				mMultiscreen.setText(getString(R.string.banding));
			}

			if(userInfo == null){
				mHeadImage.setImageResource(R.drawable.userbase_default_headimage);
			} else {
				String photo = userInfo.getPhoto();
				// An empty photo URL leaves whatever image the avatar already shows.
				if(!TextUtils.isEmpty(photo))
					ImageLoader.getInstance().displayImage(photo , mHeadImage, MediaDisplayConfig.getVodConfig());

				// The test reads MyApplication.nickName, but the text comes from
				// userInfo.getNickName.
				if(!TextUtils.isEmpty(MyApplication.nickName)){
					mTvLogin.setText(userInfo.getNickName());
				}else if(!TextUtils.isEmpty(Parameter.getMobile())){
					mTvLogin.setText(Parameter.getMobile());
				}else {
					mTvLogin.setText(Parameter.getUser());
				}
			}

		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "====onActivityResult resultcode===" + resultCode + " requestCode "+ requestCode);
		// Under RESULT_OK, request code 15111 is the QR scan and 110 is the profile editor. Any
		// other result code is compared with REQUEST_REGISTER_SUC_CODE, and its intent carries the
		// registration flag.
		if ((Activity.RESULT_OK == resultCode)) {
			if (requestCode == 15111){
				String qrStr = data.getStringExtra("QrString");
				switch(requestCode){
				case 15111:
					if(qrStr != null){
						// Take a scan of STBID:ABC123 as an example. substring(6) drops the five
						// prefix letters and the next character, so BindTask receives ABC123. A
						// code that also contains USERID gets the bind-failure toast instead.
						if (qrStr.startsWith("STBID")){
							if (qrStr.contains("USERID")){
								SWToast.getToast().toast(R.string.band_fail, Toast.LENGTH_SHORT);
							} else {
								new BindTask().executeOnExecutor(Executors
										.newSingleThreadExecutor(), new String[]{qrStr.substring(6)});
							}
						} else if (qrStr.startsWith("http://")){
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri url = Uri.parse(qrStr);
							intent.setData(url);
							startActivity(intent);
						} else
							DialogPrompt.create(getActivity(), "", qrStr, null, true).show();
					}
					break;
				}
			}
			else if(requestCode == 110){
				// The editor returns a local image path, which BitmapManager.getSmallBitmap loads
				// for the avatar without waiting for a profile refresh.
				String imagepath = data.getStringExtra("imagepath");
				Bitmap bitmap = BitmapManager.getSmallBitmap(imagepath);
				mHeadImage.setImageBitmap(bitmap);
			}
		}else if(resultCode == LoginActivity.REQUEST_REGISTER_SUC_CODE){
			// The intent is read without a null check, so this result must come with data carrying
			// isRegisterSuc.
			Log.i(TAG, "====onActivityResult result code===125");
			boolean isRegisterSuc = data.getBooleanExtra("isRegisterSuc", false);
			if(isRegisterSuc){
				showRegisterSucDialog();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Binds the scanned box id to the current user on a new single-thread executor. Status 200 and
	 * status 401 both store the id and refresh the label, each with its own toast. Status 402, any
	 * other code and a null result show the failure toast and leave Parameter unchanged.
	 */
	private class BindTask extends AsyncTask<String, Integer, ResBean>{
		private String stbid = null;

		@Override
		protected ResBean doInBackground(String... params) {
			stbid = params[0];
			return MultiscreenUtil.banding(Parameter.getUser(), stbid);
		}

		@Override
		protected void onPostExecute(ResBean result) {
			if (result != null){
				switch(result.statusCode){
				case 200:
					SWToast.getToast().toast(R.string.band_sucess, Toast.LENGTH_SHORT);
					Parameter.setMutiStbId(true, stbid);
					refreshUI();
					break;
				case 401:
					SWToast.getToast().toast(R.string.banded, Toast.LENGTH_SHORT);
					Parameter.setMutiStbId(true, stbid);
					refreshUI();
					break;
				case 402:
					SWToast.getToast().toast(R.string.band_fail, Toast.LENGTH_SHORT);
					break;
				default:
					SWToast.getToast().toast(R.string.band_fail, Toast.LENGTH_SHORT);
					break;
				}
			} else {
				SWToast.getToast().toast(R.string.band_fail, Toast.LENGTH_SHORT);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * The isUnband flag lets at most one unbind request run at a time. The flag is cleared only in
	 * UnbindTask's onPostExecute.
	 */
	private void unBand(){
		if (!isUnband){
			isUnband = true;
			new UnbindTask().executeOnExecutor(Executors.newSingleThreadExecutor());
		}
	}

	/**
	 * Sends the current user and the stored box id. On 200 or 401 the id is set to the empty
	 * string, which refreshUI and the multiscreen row treat as unbound.
	 */
	private class UnbindTask extends AsyncTask<Void, Integer, ResBean>{

		@Override
		protected ResBean doInBackground(Void... params) {
			return MultiscreenUtil.unbanding(Parameter.getUser(), Parameter.getMultiStbId());
		}

		@Override
		protected void onPostExecute(ResBean result) {
			// Cleared before the status is checked, so a failed request still allows a new
			// attempt.
			isUnband = false;
			if (result != null){
				switch(result.statusCode){
				case 200:
					SWToast.getToast().toast(R.string.unband_sucess, Toast.LENGTH_SHORT);
					Parameter.setMutiStbId(true, "");
					refreshUI();
					break;
				case 401:
					SWToast.getToast().toast(R.string.unbanded, Toast.LENGTH_SHORT);
					Parameter.setMutiStbId(true, "");
					refreshUI();
					// After a 401, the QR scanner opens with request code 15111 so a new box can
					// be bound, unless the user has left. The scan result is handled in
					// onActivityResult.
					if (isAdded()) {
						Intent intent = new Intent(getActivity(),CaptureActivity.class);
						startActivityForResult(intent,15111);
					}
					break;
				case 402:
					SWToast.getToast().toast(R.string.unband_fail, Toast.LENGTH_SHORT);
					break;
				default:
					SWToast.getToast().toast(R.string.unband_fail, Toast.LENGTH_SHORT);
					break;
				}
			} else {
				SWToast.getToast().toast(R.string.unband_fail, Toast.LENGTH_SHORT);
			}
			super.onPostExecute(result);
		}
	}

	private UpgradeBean mUpgradeBean;
	/**
	 * EventBus calls this on the main thread. A non-null bean is stored for the about screen and
	 * shows the dot on the about row. A null bean changes nothing.
	 */
	public void onEventMainThread(final UpgradeBean upgradeBean){
		if(upgradeBean != null){
			mUpgradeBean = upgradeBean;
			dotImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets only the avatar to the default image. The name line changes on the next checkLogin.
	 */
	public void onEventMainThread(final LoginOutEvent upgradeBean){
		if(mHeadImage != null)
			mHeadImage.setImageResource(R.drawable.userbase_default_headimage);
	}

	@Override
	public void onDestroy() {
		// Paired with the register call in onCreate, so events keep arriving while only the view
		// is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The unregister is wrapped because Android throws when the receiver is not currently
		// registered, and the exception is only logged.
		try{
			getActivity().unregisterReceiver(loginReceiver);
		} catch (Exception e){
			Log.e(TAG, "e : "+e.toString());
		}
		exitUpgradeService();
		super.onDestroyView();
	}
	/**
	 * The service is stopped and unbound only after the connection has delivered it. Exceptions
	 * from either call are printed, and the reference is cleared in every case, so a second call
	 * does nothing.
	 */
	private void exitUpgradeService() {
		try {
			if (mUpgradeService != null) {
				mUpgradeService.exit();
				getActivity()
				.getApplicationContext()
				.unbindService(mServiceConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mUpgradeService = null;
	}
	/**
	 * This broadcast action is added to the filter in onCreateView, and its isTYRegisterSuc extra
	 * is read by loginReceiver.
	 */
	public static final String TY_ACCOUNT_REGISTER_SUC = "com.privenor.ty.account.register.success";

	/**
	 * The handler is bound to the looper of the thread that creates the fragment. Message 1
	 * refreshes the icon and the account. Message 0 shows the gift dialog when registration
	 * succeeded, refreshes the account and hides the host's login dialog, which requires the host
	 * to be MainActivity. Message 2 only shows the gift dialog. Every branch is skipped once the
	 * fragment is detached.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1 && isAdded()){
				frushMessageIcon();
				checkLogin();
			} else if(isAdded() && msg.what == 0){
				boolean isRegisterSuc = (Boolean) msg.obj;
				if(isRegisterSuc){
					showRegisterSucDialog();
				}
				checkLogin();
				((MainActivity) getActivity()).hideLoginDialog();
			}
			if(isAdded() && msg.what == 2){
				boolean isTyRegisterSuc = (Boolean) msg.obj;
				if(isTyRegisterSuc){
					showRegisterSucDialog();
				}
			}
		}

	};
	/**
	 * Turns broadcasts into handler messages. A message change sends 1, an auto-login whose
	 * isRegisterSuc is true sends 0, and the registration action with isTYRegisterSuc true sends
	 * 2. A false or missing flag sends nothing, so an auto-login without registration triggers no
	 * refresh here.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "loginReceiver: auto register and login success! to refresh ME UI"+intent.getAction());
			if("com.privenor.message.change".equals(intent.getAction())){
				Log.i(TAG, "message change");
				if(mHandler!=null){
					mHandler.sendEmptyMessage(1);
				}
			}else if("com.privenor.niceplay.uhd.autologin.suc".equals(intent.getAction())){
				if (intent != null) {
					boolean isRegisterSuc = intent.getBooleanExtra("isRegisterSuc", false);
					if (isRegisterSuc && mHandler != null) {
						Message message = mHandler.obtainMessage();
						message.what = 0;
						message.obj = isRegisterSuc;
						mHandler.sendMessage(message);
					}
				}
			}else if(TY_ACCOUNT_REGISTER_SUC.equals(intent.getAction())){
				if (intent != null) {
					boolean isTyRegisterSuc = intent.getBooleanExtra("isTYRegisterSuc", false);
					if (isTyRegisterSuc && mHandler != null) {
						Message message = mHandler.obtainMessage();
						message.what = 2;
						message.obj = isTyRegisterSuc;
						mHandler.sendMessage(message);
					}
				}
			}
		}

	};
	private IntentFilter filter;

	/**
	 * 注册成功显示领红包对话框
	 */
	private void showRegisterSucDialog(){
		Log.i(TAG, "====showRegisterSucDialog enter===");

		// A config whose flag is non-empty and not true turns the dialog off. A missing config or
		// an empty flag still shows it.
		ConfigData configData = ConfigUtilManager.getInstance().getConfigDate() ;
		if(configData != null && !TextUtils.isEmpty(configData.getRegister_suc_get_gift())){
			String isRegisterSucGetGift = configData.getRegister_suc_get_gift();
			if(!"true".equalsIgnoreCase(isRegisterSucGetGift)){
				Log.i(TAG, "current config close register suc get gift function");
				return;
			}
		}

		View layout = LinearLayout.inflate(getActivity(), R.layout.dialog__register_red_package, null);
		// Each call builds a new dialog and overwrites the field, so hideLoginDialog reaches only
		// the latest one.
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth(); //屏幕宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width is 80 percent of the display width, truncated to an int; a 1080-pixel screen
		// gives 864. The height wraps the content.
		lp.width = (int) (screenWidth * 0.8);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		window.setContentView(layout);

		Button getGiftBtn = (Button)layout.findViewById(R.id.get_gift_btn) ;
		getGiftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class) ;
				intent.putExtra(WebConfig.ITEM_EXTRA, WebConfig.REGISTERR_GET_GIFT);
				getActivity().startActivity(intent) ;
				// The gift page is opened first, then this dialog is dismissed through
				// hideLoginDialog.
				hideLoginDialog() ;
			}

		});
	}
	/**
	 * Does nothing when no dialog was built or it is already closed.
	 */
	public void hideLoginDialog(){
		if(dialog!=null&& dialog.isShowing()){
			dialog.dismiss() ;
		}
	}
}
