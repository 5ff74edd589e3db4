/*
 * Starts the app process. It sets up the push, speech and analytics SDKs, the RCS call, messaging
 * and login stack, and the portal SOAP client with its content managers. It also sets up the image
 * loader, the databases and the download and upload managers, most of them keyed to the cache
 * directory that init() computes. Network work (guess-like categories, phone area lookup, event
 * media, camera lists, RCS login) runs on background threads, and results land in static fields,
 * SharedPreferences or an EventBus post. Static flags such as isLogin, isForbidden and
 * mIsFirstLoginSuccess are written by the portal listener and the RCS status receiver, so login
 * state flows from callbacks back into this class. exit() undoes the registrations, finishes the
 * activities recorded through addActivity and stops the cache-size thread.
 */
package com.base.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.base.config.ConfigUtilManager;
import com.base.db.DBManager;
import com.base.download.DownloadManager;
import com.base.player.live.LiveUtils;
import com.base.upload.media.manager.UploadImageManager;
import com.base.upload.media.manager.UploadVideoManager;
import com.base.util.FileUtil;
import com.base.util.NetWorkUtil;
import com.base.util.SWToast;
import com.base.util.SharedPreUtils;
import com.base.util.Tools;
import com.base.util.UtilHttps;
import com.google.gson.Gson;
import com.huawei.rcs.RCSApplication;
import com.huawei.rcs.caasomp.CaasOmp;
import com.huawei.rcs.caasomp.CaasOmpCfg;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.call.ConferenceApi;
import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.hme.HmeAudio;
import com.huawei.rcs.hme.HmeVideo;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.huawei.rcs.message.MessagingApi;
import com.huawei.rcs.stg.NatStgHelper;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.tls.DefaultTlsHelper;
import com.huawei.rcs.upgrade.UpgradeApi;
import com.iflytek.cloud.SpeechUtility;
import com.jalnotor.sdk.category.CategoryBean;
import com.jalnotor.sdk.category.CategoryManager;
import com.jalnotor.sdk.column.ColumnManager;
import com.jalnotor.sdk.epg.EPGManager;
import com.jalnotor.sdk.logs.LogsManager;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaDataUtil;
import com.jalnotor.sdk.media.MediaListBean;
import com.jalnotor.sdk.media.MediaManager;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.rcmb.RcmbManager;
import com.jalnotor.sdk.soap.SoapClient;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.jalnotor.sdk.soap.SoapListener;
import com.jalnotor.sdk.sync.SyncManager;
import com.jalnotor.sdk.userinfo.EditUserInfoManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.quabera.autoregister.AutoRegisterManager;
import com.quabera.base.multiscreen.MultiscreenUtil;
import com.quabera.data.home.PhoneLocationBean;
import com.quabera.jpush.ActivityStackManager;
import com.quabera.ui.homesick.BAMService;
import com.quabera.ui.homesick.CallActivity;
import com.quabera.ui.homesick.ContactBean;
import com.quabera.ui.homesick.calllog.db.CallLogDBManager;
import com.quabera.ui.me.LoginActivity;
import com.quabera.ui.util.EventData;
import com.quabera.video.monitor.task.GetUserCameraInfoList;
import com.quabera.video.monitor.task.GetUserCurCameraInfo;
import com.umeng.analytics.MobclickAgent;
import com.privenor.beans.CustomCaregoryBean;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.uhd.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Application subclass of the RCS SDK base class; most state is static so activities, receivers
 * and worker threads reach it without holding the instance.
 */
public class MyApplication extends RCSApplication {
    public static final String TAG = "MyApplication";
    public static final String CACHE_DIR = "/niceplayuhd"; 
	public static final int COLUMNID_VR = 13;
	public static final int COLUMNID_VIP = 14;
	public static final int COLUMNID_MESSAGE = 15;
	public static final int COLUMNID_FUNNY = 23;
	public static final int COLUMNID_CAMERA = 28;
	public static final int COLUMNID_WEILIVE = 88;
	public static final int COLUMNID_MISSHOME = 66;
	public static final int COLUMNID_EVENT =77; 
	public static final int COLUMNID_EVENT_FARILY = 30; 
	public static final int COLUMNID_EVENT_ALL = 78; 
	public static final int COLUMNID_EVENT_HIS = 79; 
	public static final int COLUMNID_CAMERA_OTHER =38;
	public static final int COLUMNID_WIFI_CHECK = 41;
	public static final int COLUMNID_YI_LIVE = 39;
	public static final int COLUMNID_ZJ = 21;
	public static final int COLUMNID_TECHNOLOGY = 29;
	public static final int COLUMNID_ORIGINAL = 31;
	public static final int COLUMNID_TIANYUANGO = 32;
	public static final int COLUMNID_INTERVIEW = 33;
	public static final int COLUMNID_NEWS = 36;
	public static final int COLUMNID_GUESS = 37;
	public static final String CASE_FUNNY = "搞笑";
	public static final String CASE_TV = "电视剧";
	public static final String CASE_VOD = "电影";
	public static final String CASE_VIP = "会员专区";
	public static final String CASE_A_TYPE = "A";
	public static final String CASE_B_TYPE = "B";
	public static final String CASE_C_TYPE = "C";
	public static final String CASE_D_TYPE = "D";
	public static final String CASE_E_TYPE = "E";
	public static final String CASE_F_TYPE = "F";
	public static final String CASE_G_TYPE = "G";
	public static final String CASE_H_TYPE = "H";
	public static final String CASE_I_TYPE = "I";
	public static final String CASE_J_TYPE = "J";
	public static final String CASE_JA_TYPE = "JA";
	public static final String CASE_JX_TYPE = "JX";
	public static final String CASE_K_TYPE = "K";
	public static final String CASE_L_TYPE = "L";
	public static final String CASE_M_TYPE = "M";

	public static final String PUSHMSG_SENDTYPE = "sendtype";
	public static final int PUSHMSG_TYPE_NONE = 0;
	public static final int PUSHMSG_TYPE_COLUMN = 1;
	public static final int PUSHMSG_TYPE_MALL = 2;
	public static final int PUSHMSG_TYPE_URL = 3;
	public static final int PUSHMSG_TYPE_NEWS = 4;

	public static final int COLUMNID_SERVICE_BAG = 99;
	public static final String APP_V = "2.2.9";

	public static final int KANKAN_NEWS_STYLE_ID = 8611;
	public static final int RCMB_HOME = 0;
	public static final int COLUMN_LIVE = 1;
	public static final int COLUMN_VOD = 2;
	public static final int COLUMN_TV = 3;
	public static final int COLUMN_RECOMMEND = 4;
	public static final int COLUMN_SPORT = 5;
	public static final int COLUMN_NEWS = 6;
	public static final int COLUMN_MUSIC = 7;
	public static final int COLUMN_YOUNG = 8;
	public static final int COLUMN_LIFE = 9;
	public static final int COLUMN_MONEY = 10;
	public static final int COLUMN_LEGAL_SYSTEM = 11;
	public static final int COLUMN_DOCUMENTARY = 12;
	public static final int COLUMN_FILM = 101;
	public static final int COLUMN_LIVE1 = 2;
	public static final int COLUMN_DRAMA = 102;
	public static final int COLUMN_VARIETY = 103;
	public static final int COLUMN_CORTOON = 104;
	public static final int COLUMN_MEIJU = 105;
	public static final int COLUMN_CHILDREN = 107;

	public static final String ACTION_ZJ_NEXT_PLAY = "com.privenor.zj.next";
	/**
	 * Rewritten once in onCreate to carry the package name as prefix, so code that builds the exit
	 * broadcast must read it after onCreate; for package com.example the action becomes
	 * com.example.exitapp.
	 */
	public static String ACTION_EXIT_APP = "exitapp";
	/**
	 * Empty until init() assigns the external cache path (or the internal one when no external
	 * cache exists) plus CACHE_DIR; the image disk cache, the portal managers, the size thread and
	 * clearCache all use it afterwards.
	 */
	public static String CACHE_DIR_FULL = "";
	/**
	 * Set by onLoginFailed for codes 406 and 408 and cleared on every onLoginSuccess.
	 */
	public static boolean isForbidden = false; 
	/**
	 * Lets onLoginSuccess run its one-time setup on the first success only; later re-logins skip
	 * it.
	 */
	public static boolean mIsFirstLoginSuccess = true;
	public static boolean isPlaying = false;
	public static boolean isDownLoad=false;
	public static boolean isNeedOrder = false;
	public static boolean isPlayingZJLive = false;
	public static boolean isReLogined = false;
	/**
	 * True only when the active network at startup is Wi-Fi; a null ConnectivityManager or no
	 * active network leaves it false.
	 */
	public static boolean isShowWifiToMobileDialog = false;
	public static long bindTime;
	
	public static boolean isOCSException;
	

	public static  int  nStreamCodecType = 0;
	public static int  mirrorValue = 0;
    public static Map<String,Boolean>  cameras_onLine = new HashMap<String, Boolean>();
    public static int nResolution = 0;
    public static boolean isTimer = false ;
    /**
     * userInfo and loginCfg are shared by every RCS login thread; loginBefore refills userInfo
     * from Parameter on each attempt.
     */
    private static UserInfo  userInfo = new UserInfo();
    private static LoginCfg   loginCfg   = new LoginCfg();
    /**
     * Gate for loginHomeSick: cleared when a login thread starts and set back to true by a
     * connected or disconnected status broadcast or by exit(), so at most one login is started
     * between status updates.
     */
    private static boolean isLogin = true;
    
    public static int mouldId = 0;
    public static int userEnteredId;
    public static boolean isPlayingUGC = false;
    public static String columnType = "J";
	public static final String ACTION_SHOW_ORDER_BY_DOWNLOAD = "ACTION_SHOW_ORDER_BY_DOWNLOAD";
	public static final String ACTION_SHOW_ORDER = "ACTION_SHOW_ORDER";
	public static String url = "";
	public static String playingID ="";
	public static String nickName;
	public static String logincode;
	public static String caremaid = "";
	/**
	 * Filled by getGuessLikeDate on a worker thread and posted whole on EventBus; entries are only
	 * appended, never cleared here.
	 */
	public static ArrayList<CustomCaregoryBean> mCategoryList = new ArrayList<CustomCaregoryBean>();
	/**
	 * Assigned only in the main process during onCreate; it stays null in other processes.
	 */
	public static Context mContext = null;
	public static  enum CaseEnum {
		 CaseA, CaseB, CaseC, CaseD, CaseE, CaseF,CaseG, CaseH,CaseI,CaseJ,CaseM,Other
    }
	public static String registrationID;
	public static String mainServerUrl;
	public static String secondServerUrl;
    /**
     * Guarded by mSyncObj; addActivity and removeActivity maintain it and exit() finishes and
     * clears it.
     */
    private ArrayList<Activity> activityList = new ArrayList<Activity>();
    private Object mSyncObj = new Object();
    private boolean mClearing = false;
    /**
     * Keeps the cache-size thread looping; exit() sets it false, which also makes removeActivity a
     * no-op.
     */
    private boolean mRunning = true;
    /**
     * Bytes in CACHE_DIR_FULL, refreshed by the size thread and zeroed by clearCache.
     */
    private long mDirtySizeB = 0L;
    private Thread mThreadDirtySize;
    private static String mAddress = "";
   
	public static String getAddress() {
		return mAddress;
	}
	public static void setAddress(String mAddress) {
		MyApplication.mAddress = mAddress;
	}
    
	@Override
	public void onCreate() {
		super.onCreate();
		MobclickAgent.openActivityDurationTrack(false);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(MyApplication.this);
		// Records whether startup happened on Wi-Fi before any other network work begins.
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != cm) {
			NetworkInfo networkINfo = cm.getActiveNetworkInfo();
			if (networkINfo != null
					&& networkINfo.getType() == ConnectivityManager.TYPE_WIFI) {
				isShowWifiToMobileDialog  = true;
			}
			
		}
		SpeechUtility.createUtility(MyApplication.this ,"appid=YOUR_IFLYTEK_APPID");
		
		// Runs before the process check below, so every process of the app gets the crash handler,
		// not just the main one.
		setException();
		
		String pkgName = this.getPackageName();
	    int pid = android.os.Process.myPid();
	    // getProcessName returns null when the pid is not listed; equalsIgnoreCase then fails and
	    // the rest of onCreate is skipped as for a secondary process.
	    String processName = getProcessName(this.getApplicationContext(), pid);
		// Secondary processes stop here, so the receivers, SDK logins, databases and threads below
		// exist only once, in the process named after the package.
		if (!pkgName.equalsIgnoreCase(processName)) {
		    Log.i(TAG, "onCreate, return. " + processName);
			return;
		}
	    
		Log.i(TAG, "onCreate, " + processName);
		
		mRunning = true;
		
        try {
        	// The prefix is applied before the filter is built, so the receiver listens on the
        	// package-specific action that mReceiver also compares against.
        	ACTION_EXIT_APP = this.getPackageName() + "." + ACTION_EXIT_APP;
			IntentFilter filter = new IntentFilter(ACTION_EXIT_APP);
	        this.registerReceiver(mReceiver, filter );  
        } catch (Exception e) {
			e.printStackTrace();
		}
        
        // Registered before initCall and init, because init may start an RCS login whose status
        // broadcasts this receiver must catch.
        LocalBroadcastManager.getInstance(this).registerReceiver(ConnectStatusChangedReceiver, new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
		initCall();
		// init() must come before the size thread and initImageLoader: it sets CACHE_DIR_FULL,
		// which both read.
		init();
		// Polls the cache directory size every 10 seconds until exit() clears mRunning; interrupts
		// during the sleep are ignored so the loop keeps going.
		mThreadDirtySize = new Thread(new Runnable() {
			@Override
			public void run() {
				while(mRunning) {
					mDirtySizeB = FileUtil.dirSize(CACHE_DIR_FULL);
					
					try {
						Thread.sleep(10000L);
					} catch (Exception e) {
					}
				}
			}
		});
		
		mThreadDirtySize.start();
		initImageLoader(getApplicationContext());
		DBManager.init(getApplicationContext());
		CallLogDBManager.init(getApplicationContext());
		DownloadManager.getInstance().init(getApplicationContext(), 3, false, false, "UHD");
		ConfigUtilManager.getInstance().init(getApplicationContext());
		
		UploadVideoManager.getUploadVideoManagerIntance().init(getApplicationContext(), 3, false, false, "UHD");
		UploadImageManager.getUploadImageManagerIntance().init(getApplicationContext(), 3, false, false, "UHD");
		mContext = getApplicationContext();
		// ActivityStackManager receives lifecycle callbacks for every activity from here on;
		// activityList is maintained separately through addActivity and removeActivity.
		registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
		initPhoneLoc();
		getGuessLikeDate();
		new Thread() {
			@Override
			public void run() {
				MediaManager.getGuessLikeMediaBeans(0, 30, true);
			}
		}.start();
		
	}
	/**
	 * Loads the guess-like categories on a new thread. For each category of column COLUMNID_GUESS
	 * it fetches up to 20 media sorted by "sort", skips categories with no media or an empty
	 * title, and marks each kept one as liked when the saved CUSTOM_SELECT string contains its
	 * title. The filled mCategoryList is posted on EventBus once the loop ends. Any exception is
	 * swallowed, so a failure mid-loop means nothing is posted.
	 */
	public void getGuessLikeDate(){

		new Thread() {
			@Override
			public void run() {
				try {
					ArrayList<MediaBean> guessLiveMediaBeans=null;
					String custom_select=SharedPreUtils.getString(getApplicationContext(), "CUSTOM_SELECT", null);
					// Null means the category request failed; then neither the loop nor the
					// EventBus post happens.
					ArrayList<CategoryBean>    list = CategoryManager.getByType(COLUMNID_GUESS, 2, "", "");
					if(list != null) {
						for (int i = 0; i < list.size(); i++) {
							CategoryBean categoryBean = list.get(i);
							 MediaListBean mlist = MediaDataUtil.get(COLUMNID_GUESS, null, categoryBean.getId()+"", null, null, null,null,null,null,null, "sort",0, 20, Parameter.getLanguage());
							 if(mlist!=null){
								guessLiveMediaBeans=mlist.getList();
								if(guessLiveMediaBeans!=null&&guessLiveMediaBeans.size()>0){
									if(!TextUtils.isEmpty(categoryBean.getTitle())) {
										CustomCaregoryBean customCaregoryBean= new CustomCaregoryBean(categoryBean.getTitle(),guessLiveMediaBeans);
										// A substring test: with CUSTOM_SELECT "Comedy,Drama", a
										// category titled "Drama" is marked liked, and so is one
										// titled "Com".
										if(!TextUtils.isEmpty(custom_select)&&custom_select.contains(categoryBean.getTitle())){
											customCaregoryBean.setLike(true);
										}else{
											customCaregoryBean.setLike(false);
										}
										mCategoryList.add(customCaregoryBean);
									}
								}
							 }
							
							
						}
						// Posts the shared static list itself, so subscribers see entries from any
						// earlier call too.
						EventBus.getDefault().post(mCategoryList);
					}
				      
				} catch (Exception e) {
					
				}
			}
		}.start();
	}
	
	/**
	 * Only for a real (non-default) user: on a new thread it fetches an EPX token, posts
	 * {"mobile": user} to the area-code service, and when the reply has code 100 and a non-empty
	 * area code, calls getLoctionLiveData with that code and no location. Exceptions are only
	 * logged.
	 */
	public void initPhoneLoc(){
		if(!DefaultParam.user.equals(Parameter.getUser())){
			new Thread(){
                 public void run(){
                     try {
                         // An empty EPX host is only logged; the request below is still built with
                         // it.
                         if(TextUtils.isEmpty(SoapClient.getEPX())){
                             Log.e("MyApplication", "LikeUser, getEPX = " + SoapClient.getEPX());
                         }
                         String token = EPGManager.getEpxToken();
                         // Without a token nothing is requested.
                         if(!TextUtils.isEmpty(token)){
                            String uri = "http://" + SoapClient.getEPX() + "/epgx/users/getAreaCode?" + "ACCESS_TOKEN=" + token;
							uri = uri.trim();
							Log.i(TAG, "requestUrl : " + uri);
							Map<String,String> req = new HashMap<String,String>();
							req.put("Content-type","application/json");

							JSONObject jo = new JSONObject();
							jo.put("mobile",  Parameter.getUser());
							String result = UtilHttps.executejsonByComment(uri, jo.toString(), req);

							Log.i(TAG, "result : " + result);

							if(!TextUtils.isEmpty(result)) {
								Gson gson = new Gson();
								PhoneLocationBean phoneLocationBean = gson.fromJson(result, PhoneLocationBean.class);
								// All three checks must hold; a reply with another code or without
								// data leaves the saved channel list as it was.
								if(phoneLocationBean.getCode()== 100&&phoneLocationBean.getData()!= null&& !TextUtils.isEmpty(phoneLocationBean.getData().getAreaCode())){
									getLoctionLiveData(null,phoneLocationBean.getData().getAreaCode());
								}
							}
                         }
                     } catch (Exception e) {
						Log.e("MyApplication", "LikeUser e:" + e.toString());
					}

                 };
             }.start();
		}
	}
	/**
	 * Requests the live channel list for a place, either from a device location or from an area
	 * code. With a location, "lat" carries longitude then latitude, joined by a comma, and
	 * cityCode is the location's adcode; without one, "lat" is just "," and cityCode is
	 * lacationCode. A non-empty reply is stored in SharedPreferences under a key that depends on
	 * the source, and failures are only logged.
	 */
	private void getLoctionLiveData(final AMapLocation amapLocation,String lacationCode) {
		String requUrl = "http://" + SoapClient.getEpgs() + "/epgs/"+ Parameter.get("epg")
				+ "/channel/location/list";
		if (amapLocation != null) {
			// Example: longitude 116.4 and latitude 39.9 give lat=116.4,39.9.
			requUrl += "?loc=" + Parameter.getLanguage() + "&lat=" + amapLocation.getLongitude() + "," + amapLocation.getLatitude()
					+ "&cityCode=" + amapLocation.getAdCode()+"&token="+"API_TOKEN";
		} else {
			requUrl += "?loc=" + Parameter.getLanguage() + "&lat=" + "," + "&cityCode=" + lacationCode+"&token="+"API_TOKEN";
		}
		Log.i(TAG, "---onLocationChanged url："+ requUrl);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, requUrl,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (!TextUtils.isEmpty(result)) {
							// Location results share one key, while area-code results are keyed
							// per user by appending Parameter.getUser(), so switching accounts
							// does not reuse another user's list.
							if(amapLocation!=null) {
								SharedPreUtils.saveLastLoctionDetial(
										MyApplication.this.getApplicationContext(), SharedPreUtils.LASTLOCTIONDETIAL,
										responseInfo.result);
							} else {
								SharedPreUtils.saveLastLoctionDetial(
										MyApplication.this.getApplicationContext(), SharedPreUtils.LASTLOCTIONDETIALPHONE + Parameter.getUser(),
										responseInfo.result);
							}
						}
						Log.i(TAG, "获取归属地直播频道："+ responseInfo.result);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "获取归属地直播频道error："+ error.getMessage());
					}

				});
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before onCreate, so classes in secondary dex files can load by the time onCreate
		// uses them.
		MultiDex.install(this);
	}

	/**
	 * Called once, from the first onLoginSuccess. On a new thread it fetches up to 100 items of
	 * column COLUMNID_EVENT with "20" as second argument, loads the detail of the first item and
	 * stores it in EventData. A missing list or detail is only logged.
	 */
	private void initEventData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				MediaListBean listbean = MediaManager.get(COLUMNID_EVENT, "20", null, null, null, null, null, null, null, null, null,  0, 100, Parameter.getLanguage());
				if (listbean != null  &&  listbean.getList() != null  &&  listbean.getList().size() > 0) {
					Log.i(TAG, "getevent list, ok");
					
					// Only the first item matters; the rest of the list is ignored.
					MediaBean bean = listbean.getList().get(0);
					bean = MediaManager.detail(bean.getColumnId(), bean.getId(), 0, 0, null, Parameter.getLanguage());
					if (bean != null) {
						EventData.setEvent(bean);
						Log.i(TAG, "getevent detail, ok");
					} else {
						Log.e(TAG, "error, getevent detail, no media. bean = null");
					}
				} else {
					Log.e(TAG, "error, getevent list, no media. listbean == " + listbean);
				}
			
				// Runs whether or not the event lookup succeeded.
				MultiscreenUtil.GetServer(Parameter.getUser(), Parameter.getMultiStbId());
			}
		}).start();
	}

    /**
     * Sets up the RCS upgrade, media, call, messaging, contact, TLS, NAT and conference modules,
     * then the OMP settings. It then starts BAMService and listens for incoming call invitations.
     * The numeric config keys are passed through unchanged.
     */
    private void initCall() {
		UpgradeApi.init(this.getApplicationContext());
		
		HmeAudio.setup(this);
		HmeVideo.setup(this);
		CallApi.init(this.getApplicationContext());

		CallApi.setConfig(5, 65535, "1");


		MessagingApi.init(this);
		MessagingApi.setConfig(211, Integer.MAX_VALUE, "0");

		ContactApi.init(this);

		SysApi.loadTls(new DefaultTlsHelper());
		SysApi.loadStg(new NatStgHelper());
		
		ConferenceApi.initiateApi(getApplicationContext());
		
		CaasOmp.init();
		CaasOmpCfg.setString(0, "203.0.113.1");
		CaasOmpCfg.setUint(1, 8543);
		Intent intent = new Intent(this, BAMService.class);
		// A failed startService is logged rather than allowed to abort onCreate.
		try {
			startService(intent);
		} catch (Exception e) {
			Log.e(TAG, "e : " + e.toString());
		}
		
		// Incoming invitations reach callInvitationReceiver through the local broadcast manager;
		// onTerminate removes it.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(callInvitationReceiver,new IntentFilter("com.huawei.rcs.call.INVITATION"));
	}

	/**
	 * Opens CallActivity for every invited session whose type is not 2, passing the session id.
	 */
	BroadcastReceiver callInvitationReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			CallSession session = (CallSession) intent.getSerializableExtra("call_session");
			Log.i(TAG, "callInvitationReceiver onReceive session getType " + session.getType());
			if(session.getType() != 2) {
				Intent mIntent = new Intent(context, CallActivity.class);
				mIntent.putExtra("session_id", session.getSessionId());
				// NEW_TASK is required because the receiving context is not an activity.
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
			}
		}
	};

    @Override
    public void onTerminate() {
        super.onTerminate();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(callInvitationReceiver);
    }
    
	/**
	 * Tracks the RCS connection: statuses 1 and 2 store "SickLogin" as true or false in Parameter
	 * and reopen the loginHomeSick gate, while 3 is only logged. Missing extras default to -1 and
	 * match no case.
	 */
	private BroadcastReceiver ConnectStatusChangedReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			int new_status = intent.getIntExtra("new_status", -1);
			int reason = intent.getIntExtra("reason", -1);
			Log.i(TAG, "new_status:" + new_status + "----------reason:" + reason);
			switch (new_status) {
			// connecting
			case 3:

			    Log.i(TAG, "connect status: STATUS_CONNECTING");
				break;
			// connected
			case 1:
				isLogin=true;
				Log.i(TAG, "connect status: Connected");
				Parameter.set("SickLogin", "true");
				// Contact updates are only listened for after a connection; each connected
				// broadcast registers the receiver again.
				LocalBroadcastManager.getInstance(MyApplication.this.getApplicationContext()).registerReceiver(PhoneInfoChangedReceiver, new IntentFilter("com.huawei.rcs.contact.PHONEINFO_CHANGED"));
				break;
			// disconnected
			case 2:
			     // Reopening the gate on disconnect lets a later loginHomeSick call try again.
			     isLogin=true;
				 Log.i(TAG, "connect status: DisConnected");
				 Parameter.set("SickLogin", "false");
				 break;
			}
		}
	};

	/**
	 * Records RCS users that have a display name as non-friend contacts in the call-log database,
	 * once per contact. Broadcasts without a phone are ignored.
	 */
	private BroadcastReceiver PhoneInfoChangedReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Phone ph = (Phone)intent.getSerializableExtra("phone");
           
			if(ph == null) {
				return;
			}
            
            				
			if(ph.isRcsUser()){
				if(ph.getDisplayname() != null && "" != ph.getDisplayname()){
					ContactBean bean = new ContactBean();
			        
					bean.setId(ph.getNumber());
				    bean.setName(ph.getDisplayname());
				    bean.setSortKey(ph.getSortkey());
				    bean.setIsFriend(0);
				    
					// Inserting only when no non-friend row for this contact exists keeps repeated
					// updates from adding duplicate rows.
					if(!CallLogDBManager.getInstance(MyApplication.this.getApplicationContext()).isContactBeanNotFriend(bean)) {
					    CallLogDBManager.getInstance(MyApplication.this.getApplicationContext()).insertContactBeanNotFriend(bean);
					}
				}
				
            }
		}
	};

	public static final boolean DEBUG = false;
    
    
	@SuppressLint("NewApi")
	public void init() {
		SWToast.getToast().init(this.getApplicationContext());

		Parameter.init(this.getCacheDir().getAbsolutePath());
		// The default account means no one has logged in, so auto-registration is started instead
		// of the RCS login below.
		if (Parameter.getUser().equals(DefaultParam.user)) {
			AutoRegisterManager autoRegisterManager = new AutoRegisterManager();
	    	autoRegisterManager.init(getApplicationContext());
		}
		// Each device value is stored only when it is non-empty, after Tools.deleteBlank.
		String mac = NetWorkUtil.getMac(this.getApplicationContext());
    	if (!TextUtils.isEmpty(mac)) {
    		Parameter.setMac(true , mac);
    	}
        String soft_ver;
		try {
			soft_ver = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			if (soft_ver != null && !soft_ver.equals("")) {
	    		soft_ver = Tools.deleteBlank(soft_ver);
				Parameter.setSoftVer(true , soft_ver);
			}	
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		String hard_ver;
		// SDK level and model are concatenated: level 28 with model "Pixel 3" gives "28Pixel 3"
		// before deleteBlank.
		hard_ver = Build.VERSION.SDK_INT + Build.MODEL;
		if (hard_ver != null && !hard_ver.equals("")) {
    		hard_ver = Tools.deleteBlank(hard_ver);
			Parameter.setHardVer(true , hard_ver);
		}
		
		String terminal_id;
		terminal_id = Build.SERIAL;
		if (terminal_id != null && !terminal_id.equals("")) {
    		terminal_id = Tools.deleteBlank(terminal_id);
			Parameter.setTerminalId(true , terminal_id);
		}
		
		// Falls back to the internal cache when no external cache is available, giving e.g. <cache
		// dir>/niceplayuhd.
		CACHE_DIR_FULL = (this.getExternalCacheDir() == null ? this.getCacheDir() : this.getExternalCacheDir()).getAbsolutePath() + CACHE_DIR;
		
		Log.i(TAG, "Parameter.getOis() : " + Parameter.getOis());
		// Login results arrive in mSoapListener; onLoginSuccess then starts the first-login setup.
		SoapClientJustLogin.init(Parameter.getOis(), Parameter.getEpgs(), Parameter.getEpg(), true, mSoapListener);
		if (!Parameter.getUser().equals(DefaultParam.user)) {
			Log.i(TAG, "start loginHome ");
			loginHomeSick();
		}
		// These managers keep their cached data under CACHE_DIR_FULL, which clearCache deletes as
		// a whole.
		EPGManager.init(CACHE_DIR_FULL);
		SyncManager.init(CACHE_DIR_FULL);
		ColumnManager.init(CACHE_DIR_FULL, Parameter.getLanguage());
		CategoryManager.init(CACHE_DIR_FULL, Parameter.getLanguage());
		MediaManager.init(CACHE_DIR_FULL);
		LogsManager.getInstance().init(getApplicationContext(), false);
    
		// A missing or empty protocol falls back to DefaultParam.protocol, so later code always
		// finds a value.
		String protocol = Parameter.get("protocol");
		if (protocol == null || protocol.equals("")) {
			Parameter.set("protocol", DefaultParam.protocol);
		}
        
		MediaDisplayConfig.init();
		
        Log.i(TAG, "terminal_id = " + Parameter.getTerminalId());
		
		// Each camera task runs on its own five-thread pool created here.
		new GetUserCameraInfoList(getApplicationContext() , Parameter.getUser(), null).executeOnExecutor(Executors.newFixedThreadPool(5));
		
		new GetUserCurCameraInfo(getApplicationContext() , Parameter.getUser(), null).executeOnExecutor(Executors.newFixedThreadPool(5));
	}

    /**
     * Only login results are handled; every other portal command is received and ignored.
     */
    private SoapListener mSoapListener = new SoapListener() {
		@Override
		public void onSetParam(String paramName, String paramValue) {
		}
		
		@Override
		public void onMediaPlay(String mediaid) {
		}
		
		@Override
		public void onMediaStop() {
		}
		
		@Override
		public void onAlertmsg(String modal, String msg) {
		}
		
		@Override
		public void onGetAllParam() {
		}
		
		@Override
		public void onGetParam(String paramName) {
		}
		
		@Override
		public void onDelParam(String paramName) {
		}
		
		@Override
		public void onSaveParam() {
		}
		
		@Override
		public void onOpenUrl(String url) {
		}
		
		@Override
		public void onMarquee(String text,String  type,int fontsize, String color,int time ,int backgrounpic,int ioffset) {
		}
		
		@Override
		public void onMessage(String content,String time){
		}
		
		@Override
		public void onRestart() {
		}
		
		@Override
		public void onUpgrade(String ugg) {
		}
		
		@Override
		public void onShutDown() {
		}
		
		@Override
		public void onWakeup() {
		}
		
		@Override
		public void onStandby() {
			
		}

		@Override
		public void onEpgsChange() {
			
		}

		@Override
		public void onLoginFailed(int code) {
			switch (code) {
			case 400:
				Log.i(TAG, "Illegal request!");
				break;
			case 402:
			    Log.i(TAG, "User not exsist!");
			    break;
			case 403:
			    Log.i(TAG, "User not enabled!");
			    break;
			case 404:
			    Log.i(TAG, "Username or password wrong!");
			    break;
			case 405:
			    Log.i(TAG, "Illegal terminal");
			    // An unregistered terminal is enabled with the stored terminal id, MAC and version
			    // values.
			    SoapClient.enable(Parameter.get("terminal_id"), Parameter.get("mac"), "", "", Parameter.get("soft_ver"), Parameter.get("hard_ver"), "huawei");
			    break;
			case 406:
			    Log.i(TAG, "Terminal not enabled!");
			    // Codes 406 and 408 set isForbidden until the next successful login.
			    isForbidden = true;
			    break;
			case 407:
			    Log.i(TAG, "Out of soft terminal limit!");
			    break;
			case 408:
				isForbidden = true;
			    Log.i(TAG, "Terminal out of date!");
			    break;
			case 409:
			    Log.i(TAG, "Invalid epg template!");
			    break;
			case 410:
				Log.i(TAG, "OIS overload!");
				// On overload the client switches to another OCS server.
				SoapClient.switchOCS();
			    break;
			}
		}

		@Override
		public void onLoginSuccess() {
			isForbidden = false;
			// Recommendations, event data, live utilities and, for a real user, profile data are
			// set up on the first success only; later successes only clear isForbidden.
			if(mIsFirstLoginSuccess) {
				mIsFirstLoginSuccess = false;
				RcmbManager.init();
				initEventData();
				LiveUtils.init();
				// A saved account's nickname is known from its first login on.
				if (!DefaultParam.user.equals(Parameter.getUser())) {
					EditUserInfoManager.getUserInfo();
				}
			}
		}

		@Override
		public void onAssignUser(String ois, String epg) {
			
		}
	};
	
    /**
     * Starts an RCS login on a new thread, but only when the gate is open and a real user is
     * stored. Auto-login and remember-password are turned on, the server and credentials are
     * filled in, then LoginApi.login is called. The outcome arrives later through
     * ConnectStatusChangedReceiver.
     */
    public static void loginHomeSick(){
    	if (isLogin) {
    		if (!DefaultParam.user.equals(Parameter.getUser())) {
    			// Closed here and reopened only by a status broadcast or exit(), so repeated calls
    			// before the first status update start no second login.
    			isLogin = false;
    			new Thread(new Runnable() {
    				public void run() {
    					loginCfg.isAutoLogin = true;
    					loginCfg.isRememberPassword = true;
    					loginCfg.isVerified = false;
    					Log.i(TAG, "loginHomeSick loginBefore ");
    					loginBefore(userInfo);
    					Login(userInfo, loginCfg);
    					Log.i(TAG, "loginHomeSick end ");
    				}
    			}).start();
    		}
    	}
    }
	
	/**
	 * Sets the RCS login server address and port, builds the credentials and gives them to the OMP
	 * plugin. The country code is fixed to +86.
	 */
	private static void loginBefore(UserInfo userInfo){
		  String sip = "203.0.113.2";
		  String sport ="443";
		  LoginApi.setConfig(1, Integer.MAX_VALUE, sip);
		  LoginApi.setConfig(2, Integer.MAX_VALUE, sport);
		  userInfo.countryCode = "+86";
		  
		  // The stored mobile number wins over the portal user name; e.g. user "u123" with mobile
		  // "13800000000" logs in as 13800000000.
		  if (TextUtils.isEmpty(Parameter.getMobile())) {
			  userInfo.username = Parameter.getUser();
		  } else {
			  userInfo.username = Parameter.getMobile();
		  }
		  
		  // The separate RCS password is used when one is stored; otherwise the portal password is
		  // used.
		  if (TextUtils.isEmpty(Parameter.getXjPassword())) {
			  userInfo.password =Parameter.getPassword();
		  } else {
			  userInfo.password = Parameter.getXjPassword();
		  }
		  
		  Log.i(TAG, "username: " + userInfo.username);
		  CaasOmpCfg.setString(0, "203.0.113.3");
		  CaasOmpCfg.setString(1, "443");
		  CaasOmpCfg.setString(2, "CaaS_VideoCall_APP_KEY");
		  // The OMP account is the country code and user name joined, e.g. +8613800000000.
		  CaasOmpCfg.setString(3, userInfo.countryCode + userInfo.username);
		  CaasOmpCfg.setString(4, userInfo.password);
		  CaasOmp.addPlugin(110);
	
	}
	private static void Login(UserInfo userInfo,LoginCfg loginCfg) {
		  LoginApi.login(userInfo, loginCfg);
	}

	/**
	 * Shuts the app down from inside: it stops the size thread, reopens the login gate, closes
	 * both databases and removes the receivers. It then finishes every tracked activity and frees
	 * the image loader and download manager. One try wraps the first group, so a failure there
	 * skips that group's later steps.
	 */
	public void exit() {
    	mRunning = false;
    	isLogin=true;
		try {
			DBManager.getInstance(getApplicationContext()).close();
			CallLogDBManager.getInstance(getApplicationContext()).close();
			
			LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(ConnectStatusChangedReceiver);
			LocalBroadcastManager.getInstance(MyApplication.this.getApplicationContext()).unregisterReceiver(PhoneInfoChangedReceiver);
			
			LiveUtils.exit();
			
			this.unregisterReceiver(mReceiver);
		} catch(Exception e) {}
	
        // removeActivity returns early once mRunning is false, so callbacks from the activities
        // being finished leave the list alone while it is iterated.
        synchronized (mSyncObj) {
			try {
				for (int ii = 0; ii < activityList.size(); ++ii) {
					Activity ac = activityList.get(ii);
					Log.i(TAG, "exit, " + ac.getClass().getName());
					try {
					    ac.finish();
					} catch (Exception e) {
					}
				}
				
				activityList.clear();
			} catch (Exception e) {
			}
        }
        
		try{
	    	if(ImageLoader.getInstance() != null) {
	    		ImageLoader.getInstance().destroy();
	    	}
	    } catch(Exception e) {}
	
		DownloadManager.getInstance().release();
		// Analytics is flushed last, after the resources above are released.
		MobclickAgent.onKillProcess(getApplicationContext());
	}
	
	/**
	 * Null is logged as nothing but still added to the list.
	 */
	public void addActivity(Activity activity) {
        synchronized (mSyncObj) {
			if (activity != null) {
				Log.i(TAG, "addActivity, " + activity.getClass().getName() + ", " + activityList.size());
			}
		
			activityList.add(activity);
        }
	}
	
	public void removeActivity(Activity activity) {
		// After exit() has started, removals are ignored; exit() clears the whole list itself.
		if (!mRunning) {
			return;
		}
		
        synchronized (mSyncObj) {
			if (activity != null) {
				Log.i(TAG, "removeActivity, " + activity.getClass().getName() + ", " + activityList.size());
			}
			
            activityList.remove(activity);
        }
	}
	
	/**
	 * A second call while a clear is running only shows the in-progress toast. Otherwise it zeroes
	 * the size, marks clearing and deletes CACHE_DIR_FULL on a new thread.
	 */
	public void clearCache() {
	    if(mClearing) {
	        SWToast.getToast().toast(R.string.clearcache_ing, true);
	    } else {
	        mDirtySizeB = 0L;
	        mClearing = true;
	        SWToast.getToast().toast(R.string.clearcache_begin, true);
	        new Thread(mClearCacheRunnable).start();
	    }
	}
	
	/**
	 * Zeroes the size again after deleting, because the size thread may have measured the
	 * directory mid-delete.
	 */
	private Runnable mClearCacheRunnable = new Runnable() {
        @Override
        public void run() {
            FileUtil.deleteFiles(CACHE_DIR_FULL);
            SWToast.getToast().toast(R.string.clearcache_end, true);
            mClearing = false;
            mDirtySizeB = 0L;
        }
    };
	
    public long getDirtySizeB() {
        // Reports 0 while a clear runs, whatever the size thread last measured.
        return mClearing ? 0L : mDirtySizeB;
    }
    
    /**
     * Receives the package-prefixed exit action registered in onCreate and runs exit().
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	String action = intent.getAction();
        	
        	if (ACTION_EXIT_APP.equals(action)) {
        		exit();
        	}
        }
    };
    
	/**
	 * Image memory cache uses weak references and decodes at most 480x800. Four loader threads run
	 * at priority MIN_PRIORITY + 2, which is 3, in FIFO order. The disk cache lives in
	 * CACHE_DIR_FULL, so it counts toward getDirtySizeB and clearCache deletes it. CACHE_DIR_FULL
	 * must already be set when this runs.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.memoryCache(new WeakMemoryCache())
			.memoryCacheExtraOptions(480, 800)
			.threadPoolSize(4)
			.threadPriority(Thread.MIN_PRIORITY + 2)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.FIFO)
			.diskCacheFileCount(100)
			.diskCache(new UnlimitedDiskCache(new File(CACHE_DIR_FULL)))
			.writeDebugLogs()
			.build();
		
		ImageLoader.getInstance().init(config);
	}
    
    /**
     * Returns true only when a real user is stored. For the default user it opens LoginActivity
     * and returns false, and a null activity also returns false.
     */
    public static boolean isLoginNot2Start(Activity activity) {
    	boolean ret = false;
    	
    	if (activity != null) {
        	if (DefaultParam.user.equals(Parameter.getUser())) {
        		Intent intent = new Intent(activity, LoginActivity.class);
            	activity.startActivity(intent);
        	} else {
        		ret = true;
        	}
    	}
    	
    	return ret;
    }
    
   
	/**
	 * Finds the name of the running process with this pid; it returns null when the list is
	 * unavailable or the pid is absent.
	 */
	public static String getProcessName(Context cxt, int pid) {  
	    ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);  
	    List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();  
	    if (runningApps == null) {  
	        return null;  
	    }  
	    for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {  
	        if (procInfo.pid == pid) {
	            return procInfo.processName;
	        }
	    }  
	    return null;  
	}
		
	/**
	 * Returns the pid of the first running process whose name matches packageName, ignoring case.
	 * It returns -1 for an empty name, an unavailable list or no match.
	 */
	public static int getProcessId(Context cxt, String packageName) {  
		if(TextUtils.isEmpty(packageName)) {
			return -1;
		} else {
		    ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);  
		    List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();  
		    if (runningApps == null) {  
		        return -1;  
		    }
		    
		    for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {  
		    	if(packageName.equalsIgnoreCase(procInfo.processName)) {
                     return procInfo.pid;
		    	}
		    }  
		    return -1;
		}
	}

    /**
     * Re-initialises both databases for the newly logged-in user, then asks camera code to
     * reconnect.
     */
    public static void UserChange(Context applicationContext) {
        // The nickname of the user just logged in (the callers run off the main thread).
        EditUserInfoManager.getUserInfo();
        DBManager.init(applicationContext);
        CallLogDBManager.init(applicationContext);
        
        // A system-wide broadcast, not a local one, so any receiver registered for this action
        // gets it.
        applicationContext.sendBroadcast(new Intent(RECONNECT_CAREMA_ACTION));
    }

	public static final String RECONNECT_CAREMA_ACTION = "user.change.reconnect.carema";
	
    /**
     * Replaces the default uncaught-exception handler without keeping the old one. Every crash is
     * logged and reported to analytics, analytics is flushed, and the process exits with status 0.
     */
    public void setException() {
		 Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			 
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.e("AndroidRuntime","uncat Exception, thread: " + thread.getId() + "," + thread.getName(),ex);
				
				MobclickAgent.reportError(getApplicationContext(), ex);
			    MobclickAgent.onKillProcess(getApplicationContext());
		    	System.exit(0);
			}
		});
    }
	
}
