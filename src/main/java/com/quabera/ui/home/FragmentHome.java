/*
 * Drives the app's home tab: a pull-to-refresh column of recommendation blocks, a horizontal
 * column bar, a "last played" banner, a hot-search hint, and QR flows that bind a set-top box or
 * log a device into wifi. Block data comes as a List<RcmbBean>. showData first shows a copy cached
 * in SharedPreferences, then the in-memory copy from RcmbManager. MediaNewTask polls for fresh
 * data, and mediaDone rebuilds every view on the UI handler from the shared mList.
 * DownImageBackgroundTask preloads images before the memory copy is shown again. Taps go through
 * processRcmbBean and processRcmbItemBean2, which choose a target screen by item type, and the
 * hosting activity must implement HomeSwitch, because onAttach casts it.
 */
package com.quabera.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.base.application.FragmentBase;
import com.base.application.MyApplication;
import com.base.config.ConfigData;
import com.base.config.ConfigUtilManager;
import com.base.config.WebConfig;
import com.base.db.DBBean;
import com.base.db.DBManager;
import com.base.encrypt.SignatureUtil;
import com.base.observer.MessageObServer;
import com.base.player.liveCut.LiveCutListener;
import com.base.player.liveCut.LiveCutUtil;
import com.base.player.media.UrlUtil;
import com.base.qr.CaptureActivity;
import com.base.subjectImpl.MessageSubjectImpl;
import com.base.util.DateUtils;
import com.base.util.JsonUtils;
import com.base.util.SWToast;
import com.base.util.SharedPreUtils;
import com.base.util.Tools;
import com.base.util.UtilHttps;
import com.base.util.UtilHttps;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.DialogProgress;
import com.base.widget.HorizontalListView;
import com.base.widget.HorizontalListViewAdapter;
import com.bestv.app.panorama.VideoViewPanorama;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaManager;
import com.jalnotor.sdk.media.UrlBean;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.jalnotor.sdk.rcmb.RcmbBean;
import com.jalnotor.sdk.rcmb.RcmbDataUtil;
import com.jalnotor.sdk.rcmb.RcmbItemBean;
import com.jalnotor.sdk.rcmb.RcmbManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quabera.base.multiscreen.MultiscreenUtil;
import com.quabera.data.home.WifiResultBean;
import com.quabera.me.ui.MediaPlayerActivity;
import com.quabera.me.ui.WebViewActivity;
import com.quabera.me.ui.WebViewActivityForTianYuan;
import com.quabera.msg.MsgActivity;
import com.quabera.msg.MsgUtil;
import com.quabera.ui.me.EccountUserInfo;
import com.quabera.ui.me.LoginActivity;
import com.quabera.ui.search.SearchActivity;
import com.quabera.ui.search.SearchHotkeysBean;
import com.quabera.ui.search.SearchUtil;
import com.quabera.ui.util.ClickListener;
import com.quabera.ui.util.ContentItem;
import com.quabera.ui.util.ImageTextGrid;
import com.quabera.ui.util.IndicatorType;
import com.quabera.ui.weilive.ActivityWeilive;
import com.umeng.analytics.MobclickAgent;
import com.privenor.accountcheck.AccountCheckActivity;
import com.privenor.fram.FragmentMultiscreen;
import com.privenor.niceplay.ColumnJumpUtil;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.UpLine1;
import com.privenor.niceplay.uhd.R;
import com.privenor.view.GuessLikeLayout;
import com.privenor.view.GuessLikeNewLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Registers itself with MessageSubjectImpl in onCreateView and removes itself in onDestroyView;
 * while attached, each notifyEpgChange starts a new recommendation fetch through getMediasNew.
 */
public class FragmentHome extends FragmentBase implements View.OnClickListener, MessageObServer{
	
	private static final String TAG = "FragmentHome";
	
	public static final String HOME = "home";

	private RelativeLayout mVRoot = null;
	// 顶行边
	@ViewInject(R.id.up_line)
	private View mVUpLine1 = null;

	// 横向栏目
	@ViewInject(R.id.column_listview)
	private HorizontalListView mColumnListView = null;
	@ViewInject(R.id.coulmn_navigation)
	private ImageView mImageNavigation = null;
	@ViewInject(R.id.column_parent)
	private View mVColumnParent = null;
    /**
     * Request codes for startActivityForResult. onActivityResult sends a scanner result to box
     * binding, account check or wifi login, and a password-screen result opens the scanner again.
     */
    public static final int QR_REQUESTCODE_QR = 15188;
    public static final int WIFI_SETTINGPWD_QR = 15129;
    
    private static final String SUC_STR = "success";
    private static final String DATA_STR = "data";
    
	@ViewInject(R.id.flow_remind_iv)
	private ImageView flowRemindIV = null;
	/**
	 * The hosting activity, cast in onAttach; column jumps and the special column ids in
	 * processRcmbItemBean2 switch tabs through it.
	 */
	private HomeSwitch mHomeSwitch = null;

	/**
	 * Keeps getMediasNew from starting a second MediaNewTask while one is running;
	 * MediaNewTask.onPostExecute clears it on success and on failure. The tasks started by
	 * showData and the image preload callbacks do not check or set it.
	 */
	private boolean mGettingMedias = false;// 正在获取推荐媒资
	/**
	 * The block list that mediaDone renders, replaced in turn by the disk copy, the memory copy or
	 * a fetch result. Row index i in mediaDone becomes the parentPosition that click callbacks use
	 * to look blocks up here again.
	 */
	private List<RcmbBean> mList = new ArrayList<RcmbBean>();
	/**
	 * Columns built from block id 100. The bar shows "推荐" before them, so bar position p maps to
	 * index p - 1 here.
	 */
	private ArrayList<ColumnBean> mColumnBeanList = new ArrayList<ColumnBean>();// 栏目列表

	private HorizontalListViewAdapter mColumnAdapter = null;
	/**
	 * Bar position last opened by a tap; -1 until the first tap, and passed to the adapter so the
	 * entry stays highlighted.
	 */
	private int mColumnIndex = -1;

	/**
	 * Row icon colours from R.array.column_color, picked by getRandom.
	 */
	private int[] mColors = null;
	/**
	 * Index returned by the previous getRandom call, so two rows in a row never get the same
	 * colour unless the array has one entry.
	 */
	private int mRandom = -1;

	/**
	 * Set by MediaNewTask when it finishes, whether or not it got data; checkDataDone renders only
	 * after this is true.
	 */
	private boolean mMediaDone = false;

	private DialogProgress mDialogProgress = null;

	/**
	 * Set while a DetailTask runs, so repeated VR taps start only one detail request.
	 */
	private boolean mGettingDetail = false;

	/**
	 * Media built from the last tapped media item in processRcmbItemBean2; DetailTask reads its
	 * column id and id.
	 */
	private MediaBean mMediaBean = null;

	private HomeImageViewPager imageViewPager = null;

	/**
	 * Grids whose row holds a live item; mLiveCutListener pushes new live snapshots into each of
	 * them. mediaDone clears and refills it on every rebuild.
	 */
	private List<ImageTextGrid> mLives = new ArrayList<ImageTextGrid>();
	/**
	 * Attempt counter for the polling loop in MediaNewTask. As a field, it is shared by every
	 * running task and reset to 0 only in onPostExecute or before the first load.
	 */
	private int mCount = 0;
	/**
	 * When true, MediaNewTask reads through RcmbDataUtil.get instead of RcmbManager.get.
	 * Pull-to-refresh and getMediasNew set it, and a finished task clears it.
	 */
	private boolean mRefresh=false;

	/**
	 * Image URLs collected by DownImageBackgroundTask for preloading; finishUrls gets one entry
	 * per finished or failed load, and comparing the two sizes decides when to re-render.
	 */
	private List<String> urls= new ArrayList<String>();
	private List<String> finishUrls= new ArrayList<String>();
	/**
	 * Holds invisible ImageViews used only to make ImageLoader fetch and cache images; each view
	 * is removed once its load completes or fails.
	 */
	@ViewInject(R.id.image_load_layout)
	private RelativeLayout imageLayout;
	/** 最近播放，默认隐藏 */
	@ViewInject(R.id.llt_last_play)
	private LinearLayout mLastPlayLayout;
	/** 最近播放名称 */
	@ViewInject(R.id.tv_last_play_name)
	private TextView mLastPlayName;
	/** 最近播放时间 */
	@ViewInject(R.id.tv_last_play_time)
	private TextView mLastPlayTime;
	/**
	 * Play-history entry chosen by showLast and its saved position in seconds; the banner, the
	 * cancel button and go2PlayActivity all use this pair.
	 */
	private MediaBean mLastMediaBean = null;
	private long lastSecond;
	/**
	 * Play history with entries titled "广告" removed, filled by HistoryTask.
	 */
	private List<DBBean> playhistory = new ArrayList<DBBean>();
	public static Object mSyncObject = new Object();
	private EccountUserInfo userInfo;
	
	public static final String CACHE_HOME = "/uhdhomedata/home1.json";
	public static final String CACHE_COLUMN = "/uhdhomedata/column.json";
	@ViewInject(R.id.pfs)
	private PullToRefreshScrollView mPullRefreshScrollView;
	@ViewInject(R.id.pfs_content)
	private LinearLayout mVlnPullRefresh;
	@ViewInject(R.id.search_in_home_layout)
	private LinearLayout searchLayout;
	/**
	 * Hot search word. getHotSearchKey writes it on a worker thread; the hint text and the search
	 * intent read it on the UI side.
	 */
	private String key;
	public static final String MULTISCREEN_SELECT_FROM_HOME = "multisreen_select_from_home";
	@ViewInject(R.id.multiscreen_llt)
	private LinearLayout multiscreenLayout;
	/**
	 * Phone number and password sent by toAuthenWifi. They are set by a successful checkPassword
	 * or by the password screen's result before the scanner opens.
	 */
	private  String wifiPhone;
	private  String wifiPwd;
	private FragmentMultiscreen mFragmentMultiscreen;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the hosting activity does not implement HomeSwitch.
		mHomeSwitch = (HomeSwitch) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		// Sets up the shared ImageLoader before any view built below asks it for images.
		MyApplication.initImageLoader(getActivity());
		super.onCreate(savedInstanceState);
	}

	private ConfigData configData;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		// The root is inflated once and kept, so later calls return the same tree with its data
		// and listeners instead of building and loading again.
		if (mVRoot == null) {
			mVRoot = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.uhd_home_home, null);
			// Fills every @ViewInject field from the inflated tree; none of those fields may be
			// used before this call.
			ViewUtils.inject(this, mVRoot);
			mVRoot.findViewById(R.id.tv_last_play_cancle).setOnClickListener(this);
			configData = ConfigUtilManager.getInstance().getConfigDate();
			getHistory();
			mLastPlayLayout.setOnClickListener(this);
			mColors = getActivity().getResources().getIntArray(R.array.column_color);
			// UpLine1 sets up the header bar, and this fragment receives its clicks; the message
			// icon is looked up inside it so onResume can switch its image.
			new UpLine1(mVUpLine1, this);
			ivMsg = (ImageView) mVUpLine1.findViewById(R.id.right_1);
			// The column bar stays hidden until columnDone finds at least one column.
			mVColumnParent.setVisibility(View.GONE);
			setFlowRemindImageView();
			mColumnAdapter = new HorizontalListViewAdapter(getActivity(), R.layout.horizontal_column_item, R.id.horizontal_column_item_text,
					R.drawable.column_bg_focus, R.drawable.column_bg_focus, 
					getResources().getColor(R.color.text_color), getResources().getColor(R.color.text_color));
			mColumnListView.setAdapter(mColumnAdapter);
			// Position 0 is the "推荐" entry that columnDone puts first and does nothing; any other
			// position is shifted by one into mColumnBeanList.
			mColumnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					if (arg2 == 0){ //推荐
						
					} else{
						ColumnBean columnBean = null;
						// An index outside the list is swallowed here and leaves columnBean null,
						// so the tap is ignored.
						try {
							columnBean = mColumnBeanList.get(arg2 - 1);
						} catch (Exception e) {
							
						}
						if (columnBean != null){							
							//home页Column点击跳转
							Log.i(TAG, "mColumnListView, onItemClick, position = " + arg2 + ", mColumnIndex = " + mColumnIndex);
							
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("name", columnBean.getTitle());
							map.put("id", columnBean.getId()+"");
							MobclickAgent.onEvent(getActivity(), "click", map);								
							ColumnJumpUtil.startColumnActivity(getActivity(), columnBean, mHomeSwitch);
							//让mColumnListView返回跳转后页面时FocusCurrentItem
							if(mColumnIndex != arg2){
								mColumnIndex = arg2;	
								mColumnAdapter.setSelected(arg1, mColumnIndex);
								mColumnAdapter.notifyDataSetChanged();
							}
						}						
					}
				}
			});
			mImageNavigation.setOnClickListener(this);
			searchLayout.setOnClickListener(this);
			multiscreenLayout.setOnClickListener(this);
			mPullRefreshScrollView.onRefreshComplete();
			mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					// Marks the refresh so the fetch goes through RcmbDataUtil; the hot word is
					// reloaded at the same time.
					mRefresh=true;
					getMediasNew();
					//更新热搜
					getHotSearchKey();
				}
				
			});
			// The spinner is dismissed by mediaDone, by columnDone or by a failed fetch, whichever
			// runs first.
			showLoading(true);
			getHotSearchKey();
			
			// Gives the first MediaNewTask the full 80 polling attempts before showData starts it.
			mCount = 0;
			showData();
			
			mPullRefreshScrollView.scrollTo(0, 0);
			// From here on, EPG change notices reach notifyEpgChange and trigger a refetch.
			MessageSubjectImpl.getMessageSubjectImplInstance().attach(this);
		}

		return mVRoot;
	}
	
	/**
	 * Looks up the hot word on a worker thread. The last entry with id 1 wins, because the loop
	 * does not stop at the first match. If none matches or its name is empty, the first entry's
	 * name is used. For example, ids [3, 1, 1] with names [a, b, c] give "c", and ids [3, 4] with
	 * names [a, b] give "a".
	 */
	private void getHotSearchKey() {
		new Thread(){

			@Override
			public void run() {
				// Cleared first. If the lookup fails, the hint keeps its old text, but the search
				// screen receives a null key.
				key = null;
				SearchHotkeysBean[] searchHot = SearchUtil.getSearchHot();
				if (searchHot != null) {
					for (int i = 0; i < searchHot.length; i++) {
						if (searchHot[i].getId() == 1) {
							key = searchHot[i].getName();
						}
					}
					if (searchHot.length > 0 && TextUtils.isEmpty(key)) {
						key = searchHot[0].getName();
					}
				}
				// Views are changed only through this handler, the same route every worker thread
				// in the class uses for UI work.
				SWToast.getToast().getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						TextView tv = (TextView) searchLayout.findViewById(R.id.search_include_edit);
						if (!TextUtils.isEmpty(key)) {
							tv.setText(key);
						}
					}
				});
			}
			
		}.start();
	}

	/**
	 * Each call reads history on a new single-thread executor, so the database read never runs on
	 * the UI thread.
	 */
	private void getHistory() {
		new HistoryTask().executeOnExecutor(Executors.newSingleThreadExecutor());
		
	}

	/**
	 * Reads the play list in the background and drops entries titled "广告". A null result leaves
	 * playhistory unchanged and skips showLast.
	 */
	private class HistoryTask extends AsyncTask<Void,Integer,List<DBBean>>{

		@Override
		protected List<DBBean> doInBackground(Void... params) {
			return DBManager.getInstance(SWToast.getToast().getAppContext()).getPlayList();
		}

		@Override
		protected void onPostExecute(List<DBBean> result) {
			if (result != null) {
				playhistory.clear();
				for (int i = 0; i < result.size(); i++) {
					if (!"广告".equals(result.get(i).mediaBean.getTitle())) {
						playhistory.add(result.get(i));
					}
				}
				showLast();
				super.onPostExecute(result);
			}
		}
		
	}
	/**
	 * Walks the history in order and shows the banner for the first entry with a nonzero position
	 * and a meta other than 0 or 5; it then hides again after 7 seconds. If any entry visited
	 * first matches the saved "title,seconds" pair, the whole walk stops and nothing is shown, so
	 * a dismissed entry at the same position does not come back. For example, with the saved pair
	 * "Film,125" and a first entry titled Film at 125 s, no banner appears.
	 */
	public void showLast() {
		if (playhistory != null && playhistory.size() > 0) {
			for (int i = 0; i < playhistory.size(); i++) {
				mLastMediaBean = playhistory.get(i).mediaBean;
				lastSecond = playhistory.get(i).curpos;
				// The pair is stored as "title,seconds" by the 7-second timer and by the cancel
				// button; a null or empty value skips the check.
				String lastVODIDAndTime = SharedPreUtils.getSaveLastVOD(getActivity(), SharedPreUtils.LASTVODINFOIDANDTIME, null);
				if (!TextUtils.isEmpty(lastVODIDAndTime)) {
					try {
						String[] strings = lastVODIDAndTime.split(",");
						// A saved value without a comma makes strings[1] throw, and the catch
						// below lets the entry be shown.
						if (mLastMediaBean.getTitle().equals(strings[0])&&strings[1].equals(lastSecond+"")) {
							return;
						}
					} catch (Exception e) {
						//当字符串不符合规范时，会走到这里、所以不需要处理
					}
				}
				// A position of 0 means nothing to resume, and metas 0 and 5 are excluded, so
				// those entries fall through to the next one.
				if (lastSecond != 0 && mLastMediaBean.getMeta() != 0 && mLastMediaBean.getMeta() != 5) {
					mLastPlayLayout.setVisibility(View.VISIBLE);
					mLastPlayName.setText(mLastMediaBean.getTitle()+"");
					// Formatting in GMT turns the seconds into an elapsed-time clock with no local
					// offset; for example, 3725 s becomes 3,725,000 ms and shows "( 01:02:05 )".
					SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss");
					hms.setTimeZone(TimeZone.getTimeZone("GMT"));
					Date tTime = new Date(lastSecond * 1000);
					String totalTime = hms.format(tTime);
					mLastPlayTime.setText("( " + totalTime + " )");
					//七秒后隐藏
					SWToast.getToast().getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mLastPlayLayout.setVisibility(View.GONE);
							String key = mLastMediaBean.getTitle() + ","
									+ lastSecond;
							SharedPreUtils.saveLastVODIDAndTime(getActivity(),
									SharedPreUtils.LASTVODINFOIDANDTIME, key);
						}
					}, 7000);
					return;
				}
			}
		}
	}

	//首次使用需用户提醒
	private void setFlowRemindImageView() {
		// w is the shorter screen side, and the top margin is w/2 - myHeight + topSpacing; for
		// example, w = 1080, myHeight = 200 and topSpacing = 40 give 380 px. mediaDone sizes the
		// carousel at w by w/2, so w/2 is the carousel's height.
		int w = Math.min(mVRoot.getResources().getDisplayMetrics().widthPixels, mVRoot.getResources().getDisplayMetrics().heightPixels);
		
		RelativeLayout.LayoutParams reParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		int myHeight = getResources().getDimensionPixelSize(R.dimen.home_flow_remind_hight);
		int topSpacing = getResources().getDimensionPixelSize(R.dimen.home_flow_remind_hight_margin_top);
		int leftSpacing = getResources().getDimensionPixelSize(R.dimen.special_category_padding);
		reParams.setMargins(leftSpacing, w / 2 - myHeight + topSpacing, leftSpacing, 0);
		flowRemindIV.setLayoutParams(reParams);
		flowRemindIV.setOnClickListener(this);
		
	}

	/**
	 * The null check lets this run before onCreateView has injected the view.
	 */
	public void showFlowRemindView(boolean isShow) {
		if (flowRemindIV != null) {
			if (isShow) {
				flowRemindIV.setVisibility(View.VISIBLE);
			} else {
				flowRemindIV.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The dialog is created once and reused; hiding does nothing until it exists.
	 */
	private void showLoading(boolean show) {
		if (show) {
			if (mDialogProgress == null) {
				mDialogProgress = DialogProgress.create(getActivity(), 
						"", true, true, R.anim.highlight_spinner, null);
				mDialogProgress.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
				WindowManager.LayoutParams lp = mDialogProgress.getWindow().getAttributes();
				// A negative vertical margin moves the dialog above the window centre.
				lp.verticalMargin =-0.12f;
				mDialogProgress.getWindow().setAttributes(lp);
			}
			mDialogProgress.show();
		} else {
			if (mDialogProgress != null) {
				mDialogProgress.dismiss();
			}
		}
	}
	private ImageView ivMsg;

	/**
	 * Does nothing before the root exists, and otherwise updates the bar on the UI handler. An
	 * empty column list hides the bar, which also covers block 100 never arriving.
	 */
	private void columnDone() {
		if (mVRoot == null)
			return;

		SWToast.getToast().getHandler().post(new Runnable() {
			@Override
			public void run() {
				showLoading(false);

				if (mColumnBeanList.size() == 0) {
					mVColumnParent.setVisibility(View.GONE);
					Log.w(TAG, "mColumnBeanList.size() == 0");
				} else {
					mVColumnParent.setVisibility(View.VISIBLE);
					ArrayList<String> list = new ArrayList<String>();
					for (ColumnBean bean : mColumnBeanList) {
						list.add(bean.getTitle());
					}
					// The extra leading entry is why the bar's click listener subtracts one from
					// each position.
					list.add(0,"推荐");
					mColumnAdapter.setList(list);
					mColumnAdapter.setSelected(mColumnListView.getChildAt(0), mColumnIndex);
					mColumnAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	
	/**
	 * Handles the "more" link of a whole block. It quits for a null activity or block, for a block
	 * id of 0 or less, or when the first item is missing. The column id comes from the first
	 * item's remark: the remark is split on "&", then the first part is split on "=". For example,
	 * "columnid=57&meta=1" gives 57, but "columnid=57" alone has no "&" and keeps the default 2.
	 * Type "I" is sent to the COLUMNID_ZJ column, and the target opens with a null HomeSwitch.
	 */
	public static void processRcmbBean(Activity activity, RcmbBean rcmbBean, HomeSwitch homeSwitch) {
		if ((activity == null) || (rcmbBean == null)) {
			return;
		}
		
		if (rcmbBean.getId() <= 0) {
			if (null == homeSwitch) {
				Log.e(TAG, "null == homeSwitch");
			}
			return;
		}
		
		if (rcmbBean.getRcmbItems() == null || rcmbBean.getRcmbItems().size() <= 0 || rcmbBean.getRcmbItems().get(0) == null) {
			return;
		}
		
		String remakrString2 = rcmbBean.getRcmbItems().get(0).getRemark();
		int columnidInt = 2;
		if (remakrString2 != null) {
			try {
				String[] split = remakrString2.split("&");
				// At least two "&" parts are needed before the first one is read; a value that is
				// not a number throws and leaves the default 2.
				if (split != null && split.length > 1) {
					String columnid = split[0];
					if (columnid != null) {
						String[] column = columnid.split("=");
						if (column != null && column.length > 1) {
							String columnId = column[1];
							if (columnId != null) {
								columnidInt = Integer.parseInt(columnId);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		ColumnBean bean = new ColumnBean();
		try {
			bean.setTypeColumn(rcmbBean.getRcmbItems().get(0).getType());
			boolean slider = checkIsHaveSlider(rcmbBean.getRcmbItems().get(0).getRemark(), false);
			bean.isSlider = slider;
			Log.v(TAG, "rcmbBean.getId():"+rcmbBean.getId());
		} catch (Exception e) {
		}
		String columnType = Tools.getColumnType(remakrString2);
		bean.setType(columnType);
		bean.setId(columnidInt);
		// Whatever id came from the remark, type "I" is sent to the fixed COLUMNID_ZJ column.
		if (columnType.equals("I")){
			bean.setType("I");
			bean.setId(MyApplication.COLUMNID_ZJ);
		}
		bean.setTitle(rcmbBean.getName());

		ColumnJumpUtil.startColumnActivity(activity, bean,  null);
	}

	/**
	 * Looks up the tapped item in its block and passes it to processRcmbItemBean2; a null item
	 * list or a position at or past its size does nothing.
	 */
	public void processRcmbItemBean(Activity activity, RcmbBean rcmbBean, int position,HomeSwitch homeSwitch) {
		if ((activity == null) || (rcmbBean == null) || (rcmbBean.getRcmbItems() == null) || (position >= rcmbBean.getRcmbItems().size())) {  
			return;
		}
		
		RcmbItemBean rcmbItemBean = rcmbBean.getRcmbItems().get(position);
		
		processRcmbItemBean2(activity,rcmbItemBean);
	}
	
	/**
	 * Opens the target for one item by its type: 1 for a column, 2 for media, 4 and 5 for web
	 * pages. Any other type, or a null activity or item, does nothing.
	 */
	public void processRcmbItemBean2(Activity activity, RcmbItemBean rcmbItemBean) {
		
		if ((activity == null) || (rcmbItemBean == null)) {
			return;
		}

		switch (rcmbItemBean.getType()) { 
		// The item value is the column id; a value that is not a number keeps ColumnBean's default
		// id, and that default then goes through the switch below.
		case 1: { // 栏目
			ColumnBean columnBean = new ColumnBean();
			String id = rcmbItemBean.getValue();
			if (id != null) {
				try {
					columnBean.setId(Integer.parseInt(id));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//特殊栏位特殊处理
			switch(columnBean.getId()){
			// Three column ids open other places instead of a column screen: two through tab
			// switches on mHomeSwitch, and the live column through ActivityWeilive.
			case MyApplication.COLUMNID_MISSHOME:
				mHomeSwitch.switchTo(3);
				break;
			// The event URL is pulled from the remark and kept in MyApplication.url before the tab
			// switch, so the target tab can read it.
			case MyApplication.COLUMNID_EVENT: {
				String remark = rcmbItemBean.getRemark();
				String url = Tools.getHttpUrl(remark);
				MyApplication.url = url;
				Log.i(TAG, "url "+url);
				mHomeSwitch.switchTo(2);
				break;
			}
			case MyApplication.COLUMNID_WEILIVE: {//微直播首页
				Intent intent = new Intent(getActivity(),ActivityWeilive.class);
				startActivity(intent);
				break;
			}
			// Any other column gets its title, remark, type, category and mould id from the item;
			// a missing or non-numeric mould id stays 0.
			default: {
				columnBean.setTitle(rcmbItemBean.getTitle());
				String remark = rcmbItemBean.getRemark();
				columnBean.remark2 = remark;
				String columnType = Tools.getColumnType(remark);
				String categoryid = Tools.getCategoryid(remark);
				columnBean.setType(columnType);
				Log.i(TAG, "categoryid "+categoryid);

				columnBean.setCategoryId(categoryid);

				String mouldIdStr = Tools.getMouldId(remark);
				int mouldId = 0;
				if (!TextUtils.isEmpty(mouldIdStr)) {
					try {
						mouldId = Integer.parseInt(mouldIdStr);
					} catch (Exception e) {
					}
				}
				columnBean.mouldId = mouldId;
				ColumnJumpUtil.startColumnActivity(activity, columnBean, mHomeSwitch);
				break;
			}
			}
			break;
		}
		// Media items are built from the item's fields, and the column id, meta and show code are
		// read from the remark as "key=value" parts split on "&". For example,
		// "columnid=12&meta=3&zjcode=X" gives column 12, meta 3 and code X, and marks the media as
		// coming from ZJ.
		case 2: { // 媒资
			MediaBean mediaBean = new MediaBean();
			mediaBean.setId(rcmbItemBean.getValue());
			mediaBean.setImage(rcmbItemBean.getImage1());
			mediaBean.setPoster(rcmbItemBean.getImage2());
			mediaBean.setTitle(rcmbItemBean.getTitle());
			int columnidInt = 2;
			int metaInt = 1;
			String zjCode = null;
			String remakrString = rcmbItemBean.getRemark();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			if (remakrString != null) {
				try {
					String[] split = remakrString.split("&");
					// The remark needs at least two "&" parts. A part without "=", or a missing
					// columnid or meta key, throws, and the catch keeps the defaults 2 and 1.
					// Since zjcode is read last, it stays null whenever an earlier step throws.
					if (split != null && split.length > 1) {
						for (int i = 0; i < split.length; i++) {
							String[] string = split[i].split("=");
							hashMap.put(string[0], string[1]);
						}
						columnidInt = Integer.parseInt(hashMap.get("columnid"));
						metaInt = Integer.parseInt(hashMap.get("meta"));
						zjCode = hashMap.get("zjcode");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mediaBean.setColumnId(columnidInt);
			mediaBean.setMeta(metaInt);
			if(!TextUtils.isEmpty(zjCode)){
				mediaBean.setCode(zjCode);
				mediaBean.setFromZJ(true);
			}
			// Stored for DetailTask, which getMediaDetail may start just below.
			mMediaBean = mediaBean;
			// VR media is refused on the listed models, on a screen below 1080 px on either side,
			// or below 360 dpi on either axis; any other case loads the detail. For example, an
			// unlisted 1080x1920 phone at 400 dpi passes.
			if(mediaBean.getColumnId()==MyApplication.COLUMNID_VR){
				boolean isEnable=false;
				//是否支持 VR
				boolean iVRSupport=true;
				for(String model: STRINGS_MODEL){  
					if(model.equals(android.os.Build.MODEL)){  
						isEnable=true;
						break;  
					}
				} 
				//判断手机是否支持VR
				DisplayMetrics dm = mVRoot.getResources().getDisplayMetrics();
				Log.i(TAG, "dm.heightPixels = " + dm.heightPixels + ",dm.widthPixels = " + dm.widthPixels
						 + ",dm.xdpi = " + dm.xdpi + ",dm.ydpi =" + dm.ydpi 
						 +"," + android.os.Build.MODEL );
				if(isEnable||
					((dm.heightPixels < 1080) || (dm.widthPixels < 1080))||((dm.xdpi<360)||(dm.ydpi<360))) {
					iVRSupport=false;
				}
				if(iVRSupport){
					getMediaDetail();
				}else{
					SWToast.getToast().toast("您的手机配置过低, 无法观看VR节目", false);
				}
			}else{
				// Media outside the VR column opens the player directly, with the bean as an
				// extra.
				Intent intent = new Intent(activity, PlayerActivity.class);
				intent.putExtra("MediaBean", mediaBean);
				activity.startActivity(intent);
			}
			break;
		}
		// Types 4 and 5 both treat the remark as the page URL and do nothing if it is empty; type
		// 5 also marks the page with WebConfig.AD.
		case 4: { // 浏览器
			String url = rcmbItemBean.getRemark();
			if( !TextUtils.isEmpty(url)){
				Intent intent = new Intent(getActivity(), WebViewActivityForTianYuan.class);
				intent.putExtra("name", rcmbItemBean.getTitle());
				intent.putExtra("LoadUrl", url);
				startActivity(intent);
			}
			break;
		}
		case 5: { // 网页
			String urlweb = rcmbItemBean.getRemark();
			if( !TextUtils.isEmpty(urlweb)){
				Intent intentweb = new Intent(getActivity(), WebViewActivity.class);
				intentweb.putExtra("name", rcmbItemBean.getTitle());
				intentweb.putExtra("LoadUrl", urlweb);
				intentweb.putExtra(WebConfig.ITEM_EXTRA, WebConfig.AD);
				startActivity(intentweb);
			}
			break;
		}
		default:
			break;
		}
	}
	/**
	 * Device models refused VR playback whatever their screen metrics.
	 */
	private final static String[] STRINGS_MODEL={  
		"HUAWEI NXT-CL00", 
		"HUAWEI MT7-TL10", 
		}; 
	/**
	 * Relies on mDialogProgress already existing; showLoading(true) in onCreateView creates it
	 * before any item can be tapped.
	 */
	private void getMediaDetail() {
		if (!mGettingDetail){
			mDialogProgress.show();
			mGettingDetail = true;
			new DetailTask().executeOnExecutor(Executors.newSingleThreadExecutor(), "");
		}
	}
	
	/**
	 * Shows the memory copy at once, or the disk copy if memory has none, so a refresh never
	 * starts from a blank page.
	 */
	public void getMediasNew() {
		//取内存和磁盘中的数据
		mList=RcmbManager.getMemoryRcmbData(MyApplication.RCMB_HOME);
		Log.i("RcmbManager_get","memory RCMB_HOME: " + System.currentTimeMillis()+"mList  "+mList);
		if(mList==null){
			mList = (List<RcmbBean>) getEPGSList();
		}
		if(mList!=null){
			mediaDone();
		}
		//针对推荐每次都去请求
		if (!mGettingMedias) {
			// Each call starts a fresh RcmbDataUtil read and renders its result directly once it
			// arrives.
			mRefresh=true;
			mGettingMedias = true;
			new MediaNewTask(true).executeOnExecutor(Executors.newSingleThreadExecutor(), "");
		}
	}
	/**
	 * 首页数据展示流程
	 * 本地是否有缓存数据
	 * 内存中是否有缓存数据
	     如果有本地缓存数据无内存数据则先展示本地缓存数据同时异步去加载
	 * 本地无缓存数据有内存数据则先展示内存数据
	 * 本地无缓存数据亦无内存数据则直接异步去加载并展示
	 * 本地有缓存数据有内存数据以内存数据优先,并比对下载图片状态如没有重新下载
	 */
	public void showData(){
		//取内存和磁盘中的数据
		mList = (List<RcmbBean>) getEPGSList();//磁盘中的数据
		// If a disk copy exists, it is shown first. A memory copy is then preloaded and shown;
		// without one, MediaNewTask(false) fetches data and preloads it before showing. Without a
		// disk copy, the memory copy is shown if there is one, and MediaNewTask(true) renders the
		// fetch result directly.
		if(mList!=null){
			Log.i(TAG, "has disk data ");
			mediaDone();
			List<RcmbBean> mMerList = RcmbManager.getMemoryRcmbData(MyApplication.RCMB_HOME);//内存中的数据
				if(mMerList!=null){
					Log.i(TAG, "has merory data is not null to down page ");
					DownImageAndrefreshDataToPage(mMerList);
				}else{//内存中无数据
					Log.i(TAG, "has merory data is null ");
					new MediaNewTask(false).executeOnExecutor(Executors.newSingleThreadExecutor(), "");
				}
		}else{//磁盘中无数据
			Log.i(TAG, "has disk data is null ");
			mList=RcmbManager.getMemoryRcmbData(MyApplication.RCMB_HOME);//内存中的数据
			if(mList!=null){
				mediaDone();//内存中有数据则展示页面
			}else{
				Log.i(TAG, "disk data is null and merory is null");
			}
			//请求更新的数据
			new MediaNewTask(true).executeOnExecutor(Executors.newSingleThreadExecutor(), "");
		}
		
	}
	/**
	 * 下载图片成功后刷新数据且展示到页面
	 * @param mHomeList
	 */
	private void DownImageAndrefreshDataToPage(List<RcmbBean> mHomeList){
		if(mHomeList==null){
			Log.i(TAG,"refreshMemoryDataToPage list is Null");
		}else{
			// Preloading runs on the shared thread pool; DownImageBackgroundTask's callbacks later
			// re-render and start another fetch.
			new DownImageBackgroundTask(mHomeList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	/**
	 * Fetches the block list in the background. With isMediaDone true, the result is rendered at
	 * once through checkDataDone; otherwise its images are preloaded first.
	 */
	private class MediaNewTask extends AsyncTask<String, Integer, List<RcmbBean>> {
		private boolean isMediaDone;
		
		public MediaNewTask(boolean isMediaDone){
			this.isMediaDone = isMediaDone;
		}
		@Override
		protected List<RcmbBean> doInBackground(String... params) {
			List<RcmbBean> list = null;
			// Polls until a source returns a list, at most 80 attempts in total counted in the
			// shared mCount, with 100 ms of sleep after each miss. Starting from 0, that is about
			// 8 s of sleep plus the calls before it gives up with null.
			while(mCount<80){
				mCount++;
				if(mRefresh){
					list = RcmbDataUtil.get(MyApplication.RCMB_HOME);
				}else{
					list = RcmbManager.get(MyApplication.RCMB_HOME);
				}
				Log.i("zjc","zjc");
				if(list!=null ){
					// The first non-null list is written to the disk cache at once; the next
					// showData starts from it.
					saveEPGSList(list);
					break;
				}
				//继续网络请求
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return list;
		}
		
		/**
		 * Both branches reset the fetch state. On success mList takes the result; on failure the
		 * old content stays and only the spinner is dismissed.
		 */
		@Override
		protected void onPostExecute(List<RcmbBean> result) {
			mGettingMedias = false;
			mCount=0;
			if (result != null) {
				mPullRefreshScrollView.onRefreshComplete();
				mMediaDone = true;
				mRefresh=false;
				mList = result;
				if(isMediaDone){
					checkDataDone();
				}else{
					DownImageAndrefreshDataToPage(mList);
				}
				
			} else {
				mPullRefreshScrollView.onRefreshComplete();
				mGettingMedias = false;
				mMediaDone = true;
				mRefresh=false;
				showLoading(false);
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Renders only after a fetch has finished; its only caller sets mMediaDone just before
	 * calling.
	 */
	private void checkDataDone() {
		if (mMediaDone) {
			mediaDone();
		}
	}
	/**
	 * Rebuilds the whole content area on the UI handler. It clears the live grids, pauses live
	 * updates and removes every child view, then adds views block by block according to
	 * getStyle(): 1 for grids or the column bar, 5 for a channel strip, 2 for the carousel with a
	 * guess-you-like panel, 6 for scrolling notices. Nothing happens before the root exists or
	 * while mList is null.
	 */
	private void mediaDone() {
		if ((mVRoot == null) || (mList == null))
			return;
		SWToast.getToast().getHandler().post(new Runnable() {
			@Override
			public void run() {
				mLives.clear();
				LiveCutUtil.pauseHomePage();
				showLoading(false);
				mVlnPullRefresh.removeAllViews();
				if (mList != null) {
					for (int i = 0; i < mList.size(); i++) {
						RcmbBean rcmbBean = mList.get(i);
						if (rcmbBean == null || rcmbBean.getRcmbItems() == null
								|| rcmbBean.getRcmbItems().size() <= 0)
							continue;
						// 设置数据源
						List<ContentItem> data = new ArrayList<ContentItem>();
						// data keeps the block's items in order, so a slice taken at an index
						// lines up with getRcmbItems() at the same index.
						for (RcmbItemBean bean : rcmbBean.getRcmbItems()) {
							ContentItem item = new ContentItem(bean.getTitle(),
									bean.getImage1(), bean.getSubtitle(),
									bean.getImage2(), bean.getValue());
							data.add(item);
						}
						// Blocks that are null or have no items were skipped above; any other
						// style adds nothing.
						switch (rcmbBean.getStyle()) {
						case 1: // 栏目
							switch (rcmbBean.getId()) {
							// Block id 100 is not drawn as a grid: its items become the column
							// bar.
							case 100: // 首页栏目
								List<RcmbItemBean> rcmbItems = rcmbBean
										.getRcmbItems();
								// Items with a null value are left out; a value that is not a
								// number still adds a column with the default id.
								ArrayList<ColumnBean> tempColumnBeans = new ArrayList<ColumnBean>();
								for (RcmbItemBean rcmbItem : rcmbItems) {
									boolean isSlider = false;
									isSlider = checkIsHaveSlider(rcmbItem.getRemark(), isSlider);
									ColumnBean columnBean = new ColumnBean();
									if(rcmbItem != null){
										columnBean.liveIsFromRecommend = false;
										columnBean.isSlider = isSlider;
										String id = rcmbItem.getValue();
										String remark = rcmbItem.getRemark();
										String columnType = Tools
												.getColumnType(remark);
										String mouldIdStr = Tools
												.getMouldId(remark);
										int mouldId = 0;
										if (!TextUtils.isEmpty(mouldIdStr)) {
											try {
												mouldId = Integer.parseInt(mouldIdStr);
											} catch (Exception e) {
											}
										}
										columnBean.setTypeColumn(rcmbItem.getType());
										columnBean.remark2 = rcmbItem.getRemark();
										columnBean.mouldId = mouldId;
										columnBean
												.setType(columnType);
										if (id != null) {
											try {
												columnBean.setId(Integer.parseInt(id));
											} catch (Exception e) {
												e.printStackTrace();
											}
											columnBean.setTitle(rcmbItem.getTitle());
											tempColumnBeans.add(columnBean);
										}
										
									}
								}
								//返回有栏目数据时刷新栏目数据,否则保留已有数据
								if(tempColumnBeans!=null&&tempColumnBeans.size()>0){
									// The bar's list is replaced only when this block produced at
									// least one column, so an empty block keeps the previous bar.
									mColumnBeanList.clear();
									mColumnBeanList.addAll(tempColumnBeans);
								}
								columnDone();
								break;
							default:
								// Block ids 90 to 99 are never drawn as grids.
								if (90<=rcmbBean.getId()&&rcmbBean.getId()<=99) {
									break;
								}
								if (rcmbBean.getRcmbItems() == null
										|| rcmbBean.getRcmbItems().size() <= 0)
									break;
								List<RcmbItemBean> mLists = rcmbBean
										.getRcmbItems();
								// Counts items per line number: ints[L] is how many items have
								// line L. For example, lines [0,0,1,1,1] give ints [2,3]. A
								// negative line matches no index and is not counted.
								int maxLine = 0;
								for (RcmbItemBean bean : mLists) {
									if (bean.line > maxLine) {
										maxLine = bean.line;
									}
								}
								int[] ints = new int[maxLine + 1];
								for (int k = 0; k < mLists.size(); k++) {
									RcmbItemBean bean = mLists.get(k);
									for (int ki = 0; ki < ints.length; ki++) {
										if (bean.line == ki) {
											ints[ki]++;
										}
									}
									if (bean.meta == 5) {

									} else if (bean.meta == 0) {

									} else if (bean.meta == 7) {

									}
								}
								int j = 0;
								for (j = 0; j < ints.length; j++) {
									Log.v(TAG, "***ints" + ints[j]);
								}
								// number counts the items already cut into rows, offset is where
								// the current row starts in the block, and nameString is the
								// previous row's block name. Rows are cut in list order, so items
								// must arrive grouped by line.
								int number = 0;
								int k;
								String nameString = null;
								int offset = 0;
								// Empty line numbers are skipped. Each remaining line takes the
								// next ints[j] items and becomes one grid row.
								for (j = 0; j < ints.length; j++) {
									boolean hasLive = false;
									if (ints[j]==0) {
										continue;
									}
									List<ContentItem> data0 = new ArrayList<ContentItem>();
									for (k = 0; k < ints[j]; k++) {
										if (number + k < data.size()) {
											data0.add(data.get(number + k));
										}
									}
									number = number + data0.size();
									// 本行中含直播类媒资时按直播处理
									for (int ii = offset; ii < offset + ints[j]; ii++) {
										// A row counts as live if any of its items has meta 5, 0
										// or 7.
										RcmbItemBean bean = rcmbBean
												.getRcmbItems().get(ii);
										if (bean.meta == 5 || bean.meta == 0 || bean.meta == 7) {
											hasLive = true;
										}
									}
									Log.v(TAG, "number:" + number
											+ "   offset:" + offset);
									// Width comes from the shorter screen side, 6 dp side margins
									// and 8 dp spacing, each rounded with +0.5. For example, ww =
									// 1080 at density 3 gives margins of 18 and spacing of 24, so
									// two columns are (1080 - 24 - 36) / 2 = 510 px wide.
									int ww = Math
											.min(mVRoot.getResources().getDisplayMetrics().widthPixels,
													mVRoot.getResources()
															.getDisplayMetrics().heightPixels);
									int numColumns = ints[j];
									int leftMargin = (int) (6 * mVRoot
											.getResources().getDisplayMetrics().density + 0.5f);
									int rightMargin = leftMargin;
									int horizontalSpacing = (int) (8 * mVRoot
											.getResources().getDisplayMetrics().density + 0.5f);
									int verticalSpacing = (int) (8 * mVRoot
											.getResources().getDisplayMetrics().density + 0.5f);
									int itemImgWidth = (ww
											- (numColumns - 1)
											* horizontalSpacing - leftMargin - rightMargin)
											/ numColumns;
									int itemImgHeight = 0;
									// Height follows a fixed ratio per column count: 621/1242 for
									// one column, 389/582 for two, 566/381 for three or more. With
									// the 510 px width above, two columns are 510 * 389 / 582 =
									// 340 px high.
									switch (numColumns) {
									case 1:
										itemImgHeight = itemImgWidth * 621
												/ 1242;
										break;
									case 2:
										itemImgHeight = itemImgWidth * 389
												/ 582;
										break;
									case 3:
										itemImgHeight = itemImgWidth * 566
												/ 381;
										break;

									default:
										if (numColumns > 3) {
											itemImgHeight = itemImgWidth * 566
													/ 381;
										}
										break;
									}
									// The grid gets offset, the block-wide index of its first
									// item, and setData gets the block index i; the click
									// callbacks report this pair back.
									ImageTextGrid imageTextGrid = new ImageTextGrid(
											MyApplication.mContext, mClickListener,
											ImageDisplayCfg.get(), numColumns, offset,
											itemImgWidth, itemImgHeight,
											horizontalSpacing, verticalSpacing,
											hasLive);
									// Live rows are collected so mLiveCutListener can refresh
									// their pictures.
									if (hasLive) {
										mLives.add(imageTextGrid);
									}
									imageTextGrid.mVRoot
											.setBackgroundColor(0);
									imageTextGrid.setDividerVisible(false);
									// getRandom keeps neighbouring rows from sharing an icon
									// colour.
									imageTextGrid
											.setLeftIconBackgroundColor(mColors[getRandom()]);
									String name = rcmbBean.getName();
									imageTextGrid
											.setData(i, data0, new ContentItem(name, ""), hasLive);
									// Only blocks with a positive id show the right-hand "more"
									// link, which matches processRcmbBean ignoring ids of 0 or
									// less.
									imageTextGrid.setMoreRightVisible(rcmbBean.getId() > 0);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.FILL_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									params.leftMargin = leftMargin;
									params.rightMargin = rightMargin;
									params.topMargin = (int) (8 * mVRoot
											.getResources()
											.getDisplayMetrics().density + 0.5f);
									mVlnPullRefresh.addView(imageTextGrid.getViewRoot(), params);
									// A row with the same block name as the row above hides its
									// header and divider, so a block that spans several rows reads
									// as one section.
									if (name != null && name.equals(nameString)) {
										imageTextGrid.mVMoreLine.setVisibility(View.GONE);
										imageTextGrid.mVTxtMoreLeft.setVisibility(View.GONE);
									}
									nameString = name;
									offset = number;
								}
								break;
							}
							break;
						// Cuts rows the same way as style 1, but hasLive starts true, so every row
						// here joins mLives.
						case 5: // 横向列表
							List<RcmbItemBean> mLists = rcmbBean
									.getRcmbItems();
							Log.v("lxxx", "====" + rcmbBean.getName());
							if (mLists == null || mLists.size() <= 0)
								break;
							int maxLine = 0;
							for (RcmbItemBean bean : mLists) {
								if (bean.line > maxLine) {
									maxLine = bean.line;
								}
							}
							int[] ints = new int[maxLine + 1];
							for (int k = 0; k < mLists.size(); k++) {
								RcmbItemBean bean = mLists.get(k);
								for (int ki = 0; ki < ints.length; ki++) {
									if (bean.line == ki) {
										ints[ki]++;
									}
								}
								if (bean.meta == 5) {

								} else if (bean.meta == 0) {

								} else if (bean.meta == 7) {

								}
							}
							int number = 0;
							int k;
							String nameString = null;
							int offset = 0;
							for (int j = 0; j < ints.length; j++) {
								boolean hasLive = true;
								if (ints[j]==0) {
									continue;
								}
								List<ContentItem> data0 = new ArrayList<ContentItem>();
								for (k = 0; k < ints[j]; k++) {
									if (number + k < data.size()) {
										data0.add(data.get(number + k));
									}
								}
								number = number + data0.size();
								for (int ii = offset; ii < offset + ints[j]; ii++) {
									RcmbItemBean bean = rcmbBean
											.getRcmbItems().get(ii);
									if (bean.meta == 5 || bean.meta == 0 || bean.meta == 7) {
										hasLive = true;
									}
								}

								int ww = Math.min(
										mVRoot.getResources().getDisplayMetrics().widthPixels,
										mVRoot.getResources().getDisplayMetrics()
												.heightPixels);
								int numColumns = ints[j];
								int leftMargin = (int) (6 * mVRoot.getResources().getDisplayMetrics().density + 0.5f);
								int rightMargin = leftMargin;
								int horizontalSpacing = (int) (8 * mVRoot
										.getResources().getDisplayMetrics().density + 0.5f);
								int verticalSpacing = (int) (8 * mVRoot
										.getResources().getDisplayMetrics().density + 0.5f);
								// The width loses 30 px and the height is halved when the grid is
								// built. For example, ww = 1080 at density 3 with four columns
								// gives (1080 - 72 - 36) / 4 - 30 = 213 px wide and 213 * 566 /
								// 381 / 2 = 158 px high.
								int itemImgWidth = ((ww
										- (numColumns - 1)
										* horizontalSpacing - leftMargin -
										rightMargin)
										/ numColumns) - 30;
								int itemImgHeight = 0;
								switch (numColumns) {
								case 1:
									itemImgHeight = itemImgWidth * 621 / 1242;
									break;
								case 2:
									itemImgHeight = itemImgWidth * 389 / 582;
									break;
								case 3:
									itemImgHeight = itemImgWidth * 566 / 381;
									break;

								default:
									if (numColumns > 3) {
										itemImgHeight = itemImgWidth * 566 / 381;
									}
									break;
								}
								ImageTextGrid imageTextGrid = new ImageTextGrid(
										MyApplication.mContext, mClickListener,
										ImageDisplayCfg.get(), numColumns, offset,
										itemImgWidth, itemImgHeight / 2,
										horizontalSpacing, verticalSpacing, hasLive);
								if (hasLive) {
									mLives.add(imageTextGrid);
								}
								imageTextGrid.mVRoot.setBackgroundColor(0);
								imageTextGrid.setDividerVisible(false);
								imageTextGrid
										.setLeftIconBackgroundColor(mColors[getRandom()]);
								String name = rcmbBean.getName();
								imageTextGrid
										.setData(i, data0, new ContentItem(name, ""), hasLive);
								imageTextGrid.setMoreRightVisible(rcmbBean.getId() > 0);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								params.leftMargin = leftMargin;
								params.rightMargin = rightMargin;
								params.topMargin = (int) (8 * mVRoot.getResources()
										.getDisplayMetrics().density + 0.5f);
								// Channel strips show centred titles, whole images fitted inside,
								// and the text "所有频道" on the more link without its icon.
								imageTextGrid.setTextCenter();
								imageTextGrid.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
								imageTextGrid.mVTxtMoreRightIcon.setVisibility(View.GONE);
								imageTextGrid.mVTxtMoreRight.setText("所有频道");
								mVlnPullRefresh.addView(imageTextGrid.getViewRoot(), params);
								if (name != null && name.equals(nameString)) {
									imageTextGrid.mVMoreLine.setVisibility(View.GONE);
									imageTextGrid.mVTxtMoreLeft.setVisibility(View.GONE);
								}
								nameString = name;
								offset = number;
							}
							break;
						// The carousel field is kept so onResume can resume it. An exception
						// anywhere in this case skips only the carousel and its panel, not the
						// other blocks.
						case 2: // 轮播图
							try {
								imageViewPager = new HomeImageViewPager(
										getActivity(), mClickListener,
										ImageDisplayCfg.get());
								imageViewPager.mVRoot.setBackgroundColor(0);
								imageViewPager.setMoreLeftBold(true);
								imageViewPager.setTextColorMoreLeft(getResources()
										.getColor(R.color.home_column));
								imageViewPager.setTextColorMoreRight(getResources()
										.getColor(R.color.home_column));
								imageViewPager.setTextColorItem(0xffffffff);
								imageViewPager.setIndicatorBackgroundResource(
										R.drawable.selector_login_btn);
								imageViewPager.setIndicatorRadiusDp(4, 4, 4, 4);
								imageViewPager.setIndicatorColors(0xFF00A9FF,
										0xFF00A9FF, 0xAAFFFFFF, 0xAAFFFFFF);
								imageViewPager.setIndicatorType(IndicatorType.graph);
								int w = Math
										.min(mVRoot.getResources().getDisplayMetrics().widthPixels,
												mVRoot.getResources().getDisplayMetrics().heightPixels);
								// The carousel is as wide as the shorter screen side and half as
								// high.
								imageViewPager.setImageSize(w, w / 2);
								imageViewPager
										.setIndicatorBackgroundResource(R.drawable.transparent);
								// Receives the block's whole item list and block index i; the
								// click listener maps taps back through mList.
								imageViewPager.setData(i, data, null);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								mVlnPullRefresh.addView(imageViewPager.getViewRoot(), params);
								//猜你喜欢
								if (configData==null) {
									// Without config data the older guess-you-like layout is used;
									// with config, the new one is used only when
									// guess_live_auto_rcmb equals "true", ignoring case.
									GuessLikeLayout guessLikeLayout = new GuessLikeLayout(getActivity(),null);
									mVlnPullRefresh.addView(guessLikeLayout.mRootView, params);
								}else{
									String isNewGuess = configData.getGuess_live_auto_rcmb();
									if ("true".equalsIgnoreCase(isNewGuess)){
										GuessLikeNewLayout guessLikeNewLayout = new GuessLikeNewLayout(getActivity(),null);
										mVlnPullRefresh.addView(guessLikeNewLayout.mRootView, params);
									}else{
										GuessLikeLayout guessLikeLayout = new GuessLikeLayout(getActivity(),null);
										mVlnPullRefresh.addView(guessLikeLayout.mRootView, params);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 6: // 文字滚动
							List<RcmbItemBean> rcmbItems = rcmbBean.getRcmbItems();
							// 实例化
							ViewFlipper viewFlipper = new ViewFlipper(getActivity());
							// 设置自动播放
							viewFlipper.setAutoStart(true);
							// 设置切出、切入的动画
							viewFlipper.setInAnimation(getActivity(), R.anim.anim_marquee_in);
							// The flipper starts on its own and switches pages every 5000 ms.
							viewFlipper.setOutAnimation(getActivity(), R.anim.anim_marquee_out);
							// 设置间隔
							viewFlipper.setFlipInterval(5000);
							
							// Each page holds two items, j and j+1. With an odd count the second
							// slot on the last page is hidden; for example, 5 items make the pages
							// (0,1), (2,3) and (4).
							for(int j = 0; j < rcmbItems.size(); j+=2) {
								View itemNoticeView = View.inflate(getActivity(), R.layout.home_noticelayout, null);
								TextView name = (TextView)itemNoticeView.findViewById(R.id.item_notice_name_1);
								name.setText(rcmbItems.get(j).getTitle());
								ImageView imageLeft1 = (ImageView) itemNoticeView.findViewById(R.id.image1_1);
								ImageView imageRight1 = (ImageView) itemNoticeView.findViewById(R.id.image2_1);
								ImageLoader.getInstance().displayImage(rcmbItems.get(j).getImage1().trim(), imageLeft1, MediaDisplayConfig.getVodConfig());
								ImageLoader.getInstance().displayImage(rcmbItems.get(j).getImage2().trim(), imageRight1, MediaDisplayConfig.getVodConfig());
								itemNoticeView.findViewById(R.id.item_notice_1).setOnClickListener(new NoticeClickListener(j, rcmbBean));
								
								if( j + 1 < rcmbItems.size()) {
									
									TextView name2 = (TextView)itemNoticeView.findViewById(R.id.item_notice_name_2);
									name2.setText(rcmbItems.get(j+1).getTitle());
									itemNoticeView.findViewById(R.id.item_notice_2).setOnClickListener(new NoticeClickListener(j+1, rcmbBean));
									ImageView imageLeft2 = (ImageView) itemNoticeView.findViewById(R.id.image1_2);
									ImageView imageRight2 = (ImageView) itemNoticeView.findViewById(R.id.image2_2);
									ImageLoader.getInstance().displayImage(rcmbItems.get(j+1).getImage1().trim(), imageLeft2, MediaDisplayConfig.getVodConfig());
									ImageLoader.getInstance().displayImage(rcmbItems.get(j+1).getImage2().trim(), imageRight2, MediaDisplayConfig.getVodConfig());
									
								} else {
									// The last page of an odd list has no second item, so its slot
									// is removed from the layout.
									itemNoticeView.findViewById(R.id.item_notice_2).setVisibility(View.GONE);
								}
								viewFlipper.addView(itemNoticeView);
								
							}
							
							LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							// A one-pixel gray divider with 5 dp margins goes above the flipper.
							View line = new View(getActivity());
							line.setBackgroundResource(R.color.gray_tr);
							LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT, 1);
							paramsLine.topMargin = (int) (5 * getResources()
									.getDisplayMetrics().density + 0.5f);
							paramsLine.leftMargin = (int) (5 * getResources()
									.getDisplayMetrics().density + 0.5f);
							paramsLine.rightMargin = (int) (5 * getResources()
									.getDisplayMetrics().density + 0.5f);
							params1.topMargin = (int) (5 * getResources()
									.getDisplayMetrics().density + 0.5f);
							mVlnPullRefresh.addView(line, paramsLine);
							mVlnPullRefresh.addView(viewFlipper, params1);

							
							break;
						default:
							break;
						}
					}
				}
			}
		}
		);
	}
	
	/**
	 * Remembers the block and item index of one notice slot and sends the tap through
	 * processRcmbItemBean.
	 */
	public class NoticeClickListener implements View.OnClickListener {
		private RcmbBean mRcmbBean;
		private int position; 
		public NoticeClickListener(int i, RcmbBean rcmbBean) {
			mRcmbBean = rcmbBean;
			position = i;
		}

		@Override
		public void onClick(View arg0) {
			// A null block or an index at or past the item count ignores the tap.
			if (mRcmbBean == null || position >= mRcmbBean.getRcmbItems().size() ) {
				return;
			}		
			processRcmbItemBean(getActivity(), mRcmbBean, position,mHomeSwitch);
		}
		
	}
	/**
	 * Reads the "slider" value from a "key=value&key=value" remark with keys and values trimmed;
	 * Boolean.parseBoolean makes it true only for "true" in any case. For example,
	 * "columnid=5&slider=TRUE" gives true and "slider=yes" gives false. An empty remark, a missing
	 * key, or a part without "=" (which throws) returns the isSlider passed in.
	 */
	private static boolean checkIsHaveSlider(String remark, boolean isSlider) {
		if (!TextUtils.isEmpty(remark)) {
			try {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				String[] split = remark.split("&");
				if (split != null && split.length > 0) {
					for (int i = 0; i < split.length; i++) {
						String[] split2 = split[i].split("=");
						hashMap.put(split2[0].trim(), split2[1].trim());
					}
					String string = hashMap.get("slider");
					if (!TextUtils.isEmpty(string)) {
						isSlider = Boolean.parseBoolean(string);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSlider;
	}
	/**
	 * Runs only when the fragment becomes visible, checked through isHidden(). A signed-in user
	 * gets MainActivity's dialog closed. After a new login, when the local flag is "0", the flow
	 * reminder shows once. The reminder is then hidden after DIALOG_HIDE_TIME by one timer at a
	 * time, guarded by MyApplication.isTimer.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.i(TAG, "onHiddenChanged is " + hidden);
		if (!isHidden()) {
			if (!DefaultParam.user.equals(Parameter.getUser())) {
				Log.i(TAG, "onHiddenChanged is " + hidden + " to call Main showDialog");
				MainActivity activity = (MainActivity) getActivity();
				activity.showDialog(false);
			}
			// isReLogined is cleared once used, so the reminder appears only once per login.
			boolean temp = "0".equals(Parameter.getIsLocal());
			if (MyApplication.isReLogined && temp) {
				showFlowRemindView(true);
				MyApplication.isReLogined = false;
			}
			
			if (flowRemindIV.getVisibility() == View.VISIBLE && !MyApplication.isTimer) {
				MyApplication.isTimer = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showFlowRemindView(false);
						MyApplication.isTimer = false;
					}
				}, MainActivity.DIALOG_HIDE_TIME);
				
			}
		}
	}
	/**
	 * Handles clicks on the search bar, header icons, navigation, flow reminder and last-play
	 * banner; ids not listed here are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_in_home_layout:
				Intent intentSearch = new Intent(getActivity(), SearchActivity.class);
				intentSearch.putExtra("key", key);
				startActivity(intentSearch);
			break;
			// Opens the fixed ZJ column, with type "I" and COLUMNID_ZJ, the same target
			// processRcmbBean picks for type "I".
			case R.id.multiscreen_llt://追剧
				ColumnBean zjbean = new ColumnBean();
				zjbean.setTitle("追剧");
				zjbean.setType("I");
				zjbean.setId(MyApplication.COLUMNID_ZJ);
				ColumnJumpUtil.startColumnActivity(getActivity(), zjbean, null);
				
				break;
			case R.id.coulmn_navigation:
				getActivity().startActivity(new Intent(getActivity(), NavActivity.class));
				break;
			case R.id.flow_remind_iv:
				showFlowRemindView(false);
				break;
			// Hides the banner and resumes playback at the saved position.
			case R.id.llt_last_play:
				mLastPlayLayout.setVisibility(View.GONE);
				go2PlayActivity();
				
				break;
			// Saves the same "title,seconds" pair that showLast checks, so this entry is not
			// offered again at this position.
			case R.id.tv_last_play_cancle:
				String key = mLastMediaBean.getTitle() + "," + lastSecond;
				SharedPreUtils.saveLastVODIDAndTime(getActivity(), SharedPreUtils.LASTVODINFOIDANDTIME, key);
				mLastPlayLayout.setVisibility(View.GONE);
				break;
			// A not-signed-in user is sent to login. An account that does not start with "ctwap"
			// is refused. The saved "ctwap_userinfo" JSON must contain a mobile number; with a
			// saved password, checkPassword runs, and without one, the password screen opens for a
			// result. Any exception in this path is swallowed.
			case R.id.right_2:
				 try {
					if (DefaultParam.user.equals(Parameter.getUser())) {
						 startLogin();
						 return;
					 }
					 else if (!Parameter.getUser().startsWith("ctwap")) {
						 Toast.makeText(getActivity(), "该功能只支持天翼账号用户，请更换天翼账号登录", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 // No saved user info sends the user to login with the same message.
					 String ctwapInfoString =SharedPreUtils.getString(getActivity().getApplicationContext(), "ctwap_userinfo", "");
					 if (!TextUtils.isEmpty(ctwapInfoString)) {
						 userInfo = JsonUtils.fromJson(ctwapInfoString,EccountUserInfo.class);
						 if (userInfo==null || TextUtils.isEmpty(userInfo.getMobile())) {
							 Toast.makeText(getActivity(), "该功能只支持天翼账号用户，请更换天翼账号登录", Toast.LENGTH_SHORT).show();
							 Intent intent = new Intent(getActivity(), LoginActivity.class);
							 startActivity(intent);
							 return;
						 }
						 if (!TextUtils.isEmpty(userInfo.getCtPassword())) {
							 checkPassword(userInfo.getMobile(),userInfo.getCtPassword());
						 }else {
							 Intent intent = new Intent(getActivity(), AWifiSetPasswordActivity.class);
							 intent.putExtra("user_info", userInfo);
							 startActivityForResult(intent, WIFI_SETTINGPWD_QR);
						}
					}else {
						 Toast.makeText(getActivity(), "该功能只支持天翼账号用户，请更换天翼账号登录", Toast.LENGTH_SHORT).show();
						 Intent intent = new Intent(getActivity(), LoginActivity.class);
						 startActivity(intent);
					}
				} catch (Exception e) {
				} 
					
				break;
			case R.id.right_1:
				getActivity().startActivity(new Intent(getActivity(), MsgActivity.class));

				break;

			default:
				break;
		}
		
	}
	/**
	 * Shows a toast and opens LoginActivity; used when the current user is still the default one.
	 */
	private void startLogin() {
		Toast.makeText(getActivity(), "您没有登录，请先登录", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(getActivity(),
				LoginActivity.class);
		startActivity(intent);
	}
	/**
	 * Shows the spinner, then on a worker thread posts {userId, password} as JSON to the
	 * checkAccount endpoint. Reply code 100 stores the credentials and opens the QR scanner. An
	 * empty reply or any other code opens the password screen, and an exception only hides the
	 * spinner. If either value is empty, no request is made.
	 */
	private void checkPassword(final String mobile, final String ctPassword) {
		showLoading(true);
		if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(ctPassword)) {
			
			new Thread() {

				@Override
				public void run() {
					try {
						// The host comes from SoapClientJustLogin.getSMPIHttps(); only the path is
						// fixed here.
						String requestUrl=SoapClientJustLogin.getSMPIHttps()+"/smpapi/users/v2/ctwap/checkAccount";
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("userId", mobile);
						jsonObject.put("password", ctPassword);
						String result=UtilHttps.executejsonHttps(requestUrl,jsonObject.toString(),null);
						if(TextUtils.isEmpty(result)){
							SWToast.getToast().getHandler().post(new Runnable() {
								
								@Override
								public void run() {
									showLoading(false);
									Intent intent = new Intent(getActivity(), AWifiSetPasswordActivity.class);
									intent.putExtra("user_info", userInfo);
									startActivityForResult(intent, WIFI_SETTINGPWD_QR);
								}
							});
							return;
						}
						
						JSONObject jsonResult = new JSONObject(result);
						int jsonObjectInt = jsonResult.optInt("code");
						
						//成功
						if (100==jsonObjectInt) {
							// wifiPwd and wifiPhone are set on the UI handler before the scanner
							// opens, so toAuthenWifi can read them when the scan returns.
							SWToast.getToast().getHandler().post(new Runnable() {
								
								@Override
								public void run() {
									showLoading(false);
									wifiPwd = ctPassword;
									wifiPhone = mobile;
									startActivityForResult(new Intent(getActivity(), CaptureActivity.class), QR_REQUESTCODE_QR);
								}
							});
						} else {
							SWToast.getToast().getHandler().post(new Runnable() {
								
								@Override
								public void run() {
									showLoading(false);
									Intent intent = new Intent(getActivity(), AWifiSetPasswordActivity.class);
									intent.putExtra("user_info", userInfo);
									startActivityForResult(intent, WIFI_SETTINGPWD_QR);
								}
							});
						}
					} catch (Exception e) {
						Log.i(TAG, "" + e.getMessage());
						e.printStackTrace();
						SWToast.getToast().getHandler().post(new Runnable() {

							@Override
							public void run() {
								showLoading(false);
							}
						});
					}
				}
			
			}.start();

		}
	}
	/**
	 * Needs a chosen history entry; passes the media as a serializable "mediabean" extra and the
	 * position in seconds as "lastSec".
	 */
	private void go2PlayActivity() {
		if(mLastMediaBean!=null&&lastSecond>=0){
			Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("mediabean", mLastMediaBean);
						intent.putExtras(bundle);
						intent.putExtra("lastSec", lastSecond);
					 getActivity().startActivity(intent);
		}
	}

	/**
	 * Draws colour indexes until one differs from the previous pick, unless the array has only one
	 * colour. For example, with 3 colours and previous index 1, it keeps drawing until it gets 0
	 * or 2.
	 */
	private int getRandom() {
		int r = 0;
		Random rn = new Random();
		do {
			r = rn.nextInt(mColors.length);
		} while (mColors.length != 1 && mRandom == r);
		mRandom = r;
		return mRandom;
	}

	/**
	 * Click callbacks for grids and the carousel. parentPosition is the block index passed to
	 * setData, so it is resolved against the current mList.
	 */
	private ClickListener mClickListener = new ClickListener() {
		@Override
		public void onClick(int id) {
		}

		@Override
		public void onMoreClick(int parentPosition) {
			// Reports a "click" analytics event with the block name and id before the block's
			// column opens.
			if (mList != null && parentPosition < mList.size()) {
				RcmbBean rcmbBean = mList.get(parentPosition);
				if (rcmbBean != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", rcmbBean.getName());
					map.put("id", rcmbBean.getId() + "");
					MobclickAgent.onEvent(getActivity(), "click", map);
					processRcmbBean(getActivity(), rcmbBean, mHomeSwitch);					
				}				
			}
		}

		@Override
		public void onItemClick(int position, int parentPosition) {
			// An index at or past mList's size is ignored, covering mList having changed since the
			// views were built.
			if (mList != null && parentPosition < mList.size()) {
				RcmbBean rcmbBean = mList.get(parentPosition);
				processRcmbItemBean(getActivity(), rcmbBean, position,mHomeSwitch);				
			}
		}

		@Override
		public void onPagerChanger(int index) {
		}
	};

	@Override
	public void onResume() {
		Log.i(TAG, "=======onResume-======");
		MobclickAgent.onPageStart(getResources().getString(R.string.statistics_home_page));
		// The live listener is registered only when the current rows contain live grids.
		if (mLives.size() > 0) {
			LiveCutUtil.addListener(mLiveCutListener);
		}
		if (imageViewPager != null) {
			imageViewPager.onResume();
		}
		if (!DefaultParam.user.equals(Parameter.getUser())) {
			Log.i(TAG, "onResume to call Main showDialog");
			MainActivity activity = (MainActivity) getActivity();
			activity.showDialog(false);
			
		}
		boolean temp = "0".equals(Parameter.getIsLocal());
		if (MyApplication.isReLogined && temp) {
			showFlowRemindView(true);
			MyApplication.isReLogined = false;
		}
		
		// The reminder timer starts here only when MainActivity reports the home fragment as
		// current, so it does not run down behind another tab.
		if (flowRemindIV.getVisibility() == View.VISIBLE && !MyApplication.isTimer) {
			MainActivity activity = (MainActivity) getActivity();
			if (activity != null && activity.isFragmentHome()) {
				MyApplication.isTimer = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showFlowRemindView(false);
						MyApplication.isTimer = false;
					}
				}, MainActivity.DIALOG_HIDE_TIME);
			}
		}

		// The header message icon shows whether MsgUtil reports unread messages.
		if (ivMsg != null) {
			if (MsgUtil.isNewMsg()) {
				ivMsg.setImageResource(R.drawable.home_header_have_message);
			} else {
				ivMsg.setImageResource(R.drawable.home_header_no_message);
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.i(TAG, "onPause");
		MobclickAgent.onPageEnd(getResources().getString(R.string.statistics_home_page));
		// Live snapshot updates pause while the tab is not in front.
		if (mLives.size() > 0) {
			LiveCutUtil.pauseHomePage();
		}
		super.onPause();
	}
	/**
	 * Stops EPG notices and live image callbacks for this view.
	 */
	@Override
	public void onDestroyView() {
		Log.i(TAG, "onDestroyView");
		MessageSubjectImpl.getMessageSubjectImplInstance().remove(this);
		LiveCutUtil.removeListener(mLiveCutListener);
		super.onDestroyView();
	}
	/**
	 * Every key falls to default and returns false, so no key is consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode) {

		switch (keyCode) {
		default:
			return false;
		}
	}
	/**
	 * Writes the list with Java serialization, Base64-encoded, under "EPGSList" in the private
	 * "epgs_list" preferences. isAdded() guards getActivity() because MediaNewTask calls this from
	 * a worker thread. commit() writes to disk before returning.
	 */
	public void saveEPGSList(List SceneList) {
		if(isAdded()){
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"epgs_list", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		try {
			edit.putString("EPGSList", SceneList2String(SceneList));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If serialization threw, the edit holds nothing and the commit leaves the stored value as
		// it was.
		edit.commit();
		}
	}

	/**
	 * Returns null when nothing is stored (the default "") or when decoding fails, and callers
	 * then fall back to memory data or a fetch; getActivity() must be non-null.
	 */
	public List getEPGSList() {
		List list = null;
		String epgs = getActivity().getSharedPreferences("epgs_list",
				Context.MODE_PRIVATE).getString("EPGSList", "");
		if (!"".equals(epgs)) {
			try {
				list = (List) String2SceneList(epgs);
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Every element must be Serializable, or writeObject throws and saveEPGSList skips the write.
	 */
	public static String SceneList2String(List SceneList) throws IOException { 
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); 
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteArrayOutputStream); 
		objectOutputStream.writeObject(SceneList); 
		// Base64.DEFAULT output has line breaks, which String2SceneList's DEFAULT decoding
		// accepts.
		String SceneListString = new String(Base64.encode( 
				byteArrayOutputStream.toByteArray(), Base64.DEFAULT)); 
		objectOutputStream.close(); 
		return SceneListString; 
	}

	@SuppressWarnings("unchecked")
	public static List String2SceneList(String SceneListString)
			throws StreamCorruptedException, IOException,
			ClassNotFoundException { 
		// Reverses SceneList2String: Base64 decode, then readObject, cast to List without checking
		// element types.
		byte[] mobileBytes = Base64.decode(SceneListString.getBytes(),
				Base64.DEFAULT); 
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				mobileBytes); 
		ObjectInputStream objectInputStream = new ObjectInputStream(
				byteArrayInputStream); 
		List SceneList = (List) objectInputStream.readObject(); 
		objectInputStream.close();
		return SceneList;
	}
	
	/**
	 * Called through MessageSubjectImpl while the view is attached; reloads recommendations
	 * through getMediasNew.
	 */
	@Override
    public void notifyEpgChange(String epg) {
		Log.i(TAG, "-----------EpgChange epg str: " + epg);
		getMediasNew();
    }
	
	  /**
	   * Handles results only when they are RESULT_OK; super is still called for every result.
	   */
	  @Override
		public void onActivityResult(final int requestCode, int resultCode, Intent data) {
			if (Activity.RESULT_OK == resultCode) {
				if ( requestCode== QR_REQUESTCODE_QR) {
					String qrStr =data.getStringExtra("QrString");
					if (!TextUtils.isEmpty(qrStr)) {
						// "STBID" codes bind a set-top box, unless one is already bound.
						if (qrStr.startsWith("STBID")) {
							if (!TextUtils.isEmpty(Parameter.getMultiStbId())) {
								SWToast.getToast().toast("您已经绑定了一台机顶盒", true);
							} else {
								new BindTask().executeOnExecutor(Executors.newSingleThreadExecutor(),qrStr);
							}
						} else if(qrStr.contains("mainSn") && qrStr.contains("bandAccount")) {
							// Codes with mainSn and bandAccount are ";"-separated "key=value"
							// parts. A part containing "mainSn" sets mainSn, and any other part
							// sets bandAccount, with the last one winning. For example,
							// "mainSn=A1;bandAccount=B2" gives A1 and B2. A part without "="
							// throws and no screen opens.
							String[] strs=qrStr.split(";");
							String mainSn="";
							String bandAccount="";
							
							try {
								for (int i = 0; i < strs.length; i++) {
									String param=strs[i];
									String[] params=param.split("=");
									if(param.contains("mainSn")) {
										mainSn=params[1];
									}else {
										bandAccount=params[1];
									}
								}
								Intent checkIntent=new Intent(getActivity(), AccountCheckActivity.class);
								checkIntent.putExtra("mainSn", mainSn);
								checkIntent.putExtra("bandAccount", bandAccount);
								getActivity().startActivity(checkIntent);
							} catch (Exception e) {
								Log.i(TAG, "contains(mainSn) exception: "+e.toString());
							}
						} else {
							// Any other code is taken as a wifi login id and sent with the stored
							// credentials.
							toAuthenWifi(qrStr);
						}
					} else {
						SWToast.getToast().toast("认证失败，请稍后重试", true);
					}
				} else if (requestCode == WIFI_SETTINGPWD_QR) {
					// The password screen returns the phone and password to use, then the scanner
					// opens.
					wifiPhone =data.getStringExtra("wifi_phone");
					wifiPwd = data.getStringExtra("wifi_pwd");
					startActivityForResult(new Intent(getActivity(), CaptureActivity.class), QR_REQUESTCODE_QR);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	private void toAuthenWifi(final String qrStr) {
		showLoading(true);
		new Thread(){
			@Override
			public void run() {
				// The base URL comes from the "wifi_auth" parameter, with a fixed fallback; the
				// login path is appended.
				String url=(Parameter.get("wifi_auth") != null ? Parameter.get("wifi_auth") : "http://wifi-auth.example:8001")+"/auth/applogin.do";
				String user=null;
				String pwd=null;
				try {
					// Phone and password are each encrypted with SignatureUtil.encrypt under the
					// key bytes given here, then Base64-encoded without line wrap. If either
					// stored value is null, the exception is caught and both fields go out as
					// null.
					user=new String(Base64.encode(SignatureUtil.encrypt("ENCRYPT_KEY_PLACEHOLDER".getBytes(), wifiPhone.getBytes()),Base64.NO_WRAP),"UTF-8");
					pwd=new String(Base64.encode(SignatureUtil.encrypt("ENCRYPT_KEY_PLACEHOLDER".getBytes(), wifiPwd.getBytes()),Base64.NO_WRAP),"UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// reqtime is the local time as yyyyMMddHHmmss.
				String date=DateUtils.MSToDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
				List<BasicNameValuePair> dataList = new ArrayList<BasicNameValuePair>();
				dataList.add(new BasicNameValuePair("uuid", qrStr));
				dataList.add(new BasicNameValuePair("account", user));
				dataList.add(new BasicNameValuePair("password", pwd));
				dataList.add(new BasicNameValuePair("reqtime", date));
				String result=UtilHttps.executePost(url, dataList);
				// An empty reply counts as failure, as does any reply that gives no message below.
				if (TextUtils.isEmpty(result)) {
					showWifiFail();
				} else {
					// A reply that is no JSON (an error page) reads as no result.
					final WifiResultBean wifiResultBean=JsonUtils.fromJson(result,WifiResultBean.class);
					// The server's message is shown as it is; callers do not check whether it
					// reports success.
					if (wifiResultBean != null && !TextUtils.isEmpty(wifiResultBean.getMessage())) {
						Log.i(TAG, "wifiResultBean:"+wifiResultBean.toString());
						SWToast.getToast().getHandler().post(new Runnable() {
							
							@Override
							public void run() {
								showLoading(false);
								Toast.makeText(getActivity(), ""+wifiResultBean.getMessage(), Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						showWifiFail();
					}
				}
			}
		}.start();
	}
	
	/** 扫码绑定机顶盒 */
	private  class BindTask extends AsyncTask<String, Integer, com.quabera.data.net.ResBean> {
		/**
		 * Starts with the scanned code and is changed to the extracted box id, so onPostExecute
		 * saves the id that was actually bound.
		 */
		private String stbid = null;

		@Override
		protected com.quabera.data.net.ResBean doInBackground(String... params) {
			com.quabera.data.net.ResBean bd= null;
			stbid = params[0];
			if (TextUtils.isEmpty(stbid)) {
				return null;
			}
			try {
				// Codes with USERID are "&"-separated "key=value" parts and bind only when STBID
				// and USERID are both non-empty. Any exception leaves the result null, which is
				// reported as the server not responding.
				if(stbid.contains("USERID")) {
					HashMap<String, String> map = new HashMap<String,String>();
					String[] split = stbid.split("&");
					if (split != null && split.length > 0) {
						for (int i = 0; i < split.length; i++) {
							String[] split2 = split[i].split("=");
							map.put(split2[0], split2[1]);
						}
						if (!TextUtils.isEmpty(map.get("STBID"))
								&& !TextUtils.isEmpty(map.get("USERID"))) {
							bd = MultiscreenUtil.banding(Parameter.getUser(), stbid = map.get("STBID"), map.get("USERID"));
						}
					}
				} else {
					// Other codes drop their first six characters: "STBID" plus one character
					// after it. For example, "STBID=ABC123" gives "ABC123".
					bd = MultiscreenUtil.banding(Parameter.getUser(), stbid = stbid.substring(6));
				}
			} catch (Exception e) {
			}
			return bd;
		}

		@Override
		protected void onPostExecute(com.quabera.data.net.ResBean result) {
			// 200 means newly bound and 401 means already bound; both save the box id. 402 and any
			// other code show the failure message.
			if (result != null) {
				switch (result.statusCode) {
				case 200:
					SWToast.getToast().toast(getString(R.string.band_sucess), Toast.LENGTH_SHORT);
					Parameter.setMutiStbId(true, stbid);
					break;

				case 401:
					SWToast.getToast().toast(getString(R.string.banded), Toast.LENGTH_SHORT);
					Parameter.setMutiStbId(true, stbid);
					break;

				case 402:
				default:
					SWToast.getToast().toast(getString(R.string.band_fail), Toast.LENGTH_SHORT);
					break;
				}

			} else {
				SWToast.getToast().toast(getString(R.string.band_fail_server_not_response), Toast.LENGTH_SHORT);
			}
			super.onPostExecute(result);
		}

	}
	  /**
	   * Worker threads call this; it hides the spinner and shows the failure toast on the UI
	   * handler.
	   */
	  private void showWifiFail() {
		SWToast.getToast().getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				showLoading(false);
				Toast.makeText(getActivity(), "认证失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	private class DetailTask extends AsyncTask<String, Integer, MediaBean> {

		@Override
		protected MediaBean doInBackground(String... params) {
			return MediaManager.detail(mMediaBean.getColumnId(),
					mMediaBean.getId(), 0, 0, null, Parameter.getLanguage());
		}

		@Override
		protected void onPostExecute(MediaBean result) {
			super.onPostExecute(result);
			// The flag and spinner are reset before any early return, so every exit leaves the
			// dialog closed and allows the next request.
			mGettingDetail = false;
			mDialogProgress.dismiss();

			if (result == null) {
				Log.e(TAG, " urlBean == null");
				return;
			}
			ArrayList<UrlBean> urls = result.getUrls();
			if (urls == null || urls.size() == 0) {
				SWToast.getToast().toast(R.string.payer_url_none, true);
				return;
			}

			// A null first entry is logged; a URL with any other scheme opens nothing.
			UrlBean urlBean = urls.get(0);
			if (urlBean != null) {
				if (urlBean.getUrl().startsWith("mop://")) {
					String url = UrlUtil.mopUrl2RealUrl(result, urlBean, null, 0, false, null,-1);
					if (TextUtils.isEmpty(url)) {
						Log.e(TAG, " url == null");
					} else {
	                    Log.i(TAG, "url = " + url);
						VideoViewPanorama.videoUrl = url;
						Intent intent = new Intent(getActivity(), com.example.bestvplayerpanorama.PlayerActivity.class);
						startActivity(intent);

					}
				}
			} else {
				Log.e(TAG, " urlBean == null");
			}
		}
	}

	
	class DownImageBackgroundTask extends AsyncTask<Void, Void, Void> {
		private List<RcmbBean> rcmbBeans;
		
		public DownImageBackgroundTask(List<RcmbBean> rcmbBeans){
			this.rcmbBeans = rcmbBeans;
		}
		@Override
		protected Void doInBackground(Void... params) {
				// rcmbImage caps style-1 preloads at 20 images across all blocks.
				int rcmbImage = 0;
				for (int i = 0; i < rcmbBeans.size(); i++) {

					RcmbBean rcmbBean = rcmbBeans.get(i);
					if (rcmbBean == null || rcmbBean.getRcmbItems() == null || rcmbBean.getRcmbItems().size() <= 0)
						continue;
					List<ContentItem> data = new ArrayList<ContentItem>();
					for (RcmbItemBean bean : rcmbBean.getRcmbItems()) {
						ContentItem item = new ContentItem(bean.getTitle(), bean.getImage1(), "", bean.getImage2(), bean.getValue());
						switch (rcmbBean.getStyle()) {
						// Style 5 adds every item, then falls through, so the style-1 rule below
						// can add the same URL again and count it toward the cap.
						case 5:
							urls.add(item.imgUrl);
							// 继续按栏目规则预加载
						case 1:
							// Block 100 (the column bar) and ids 90 to 99 are skipped, the same
							// blocks mediaDone does not draw as grids.
							if (rcmbBean.getId() != 100) {
								if (90<=rcmbBean.getId()&&rcmbBean.getId()<=99) {
									break;
								}
								if (rcmbImage<20) {
									urls.add(item.imgUrl);
									rcmbImage++;
								}
							}
							break;
						// Every carousel image is preloaded.
						case 2:
							urls.add(item.imgUrl);
							break;
						default:
							break;
						}
					}
				}
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					// size is taken before any callback; finishUrls grows by one per completed or
					// failed load.
					final int size = urls.size();
					for (int i = 0; i < urls.size(); i++) {
						
						// Each URL gets a throwaway view in imageLayout so ImageLoader fetches and
						// caches it; the view is removed when the load ends.
						final ImageView showImage = new ImageView(MyApplication.mContext);
						showImage.setTag("image"+i);
						imageLayout.addView(showImage);
						 Log.i("DownImageBackgroundTask","Urls: " +urls.size()+" url"+ urls.get(i));
						ImageLoader.getInstance().displayImage(urls.get(i), showImage, ImageDisplayCfg.get(), new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
								finishUrls.add(imageUri);
								try {
									imageLayout.removeView(view);
								} catch (Exception e) {
									Log.i("DownImageBackgroundTask","Exception "+ e.toString());
								}
								// Once fewer than two loads remain, the memory data is rendered
								// and a new fetch starts. This test holds for every callback from
								// then on, so with size 10 both the 9th and 10th callbacks trigger
								// it.
								if((size-finishUrls.size())< 2){
									mList = RcmbManager.getMemoryRcmbData(MyApplication.RCMB_HOME);//内存中的数据
									if(mList!=null){
									mediaDone();//内存中有数据则展示页面
									Log.i("DownImageBackgroundTask","onLoadingFailed to request new data");
									//请求更新的数据
									new MediaNewTask(true).executeOnExecutor(Executors.newSingleThreadExecutor(), "");
									}
								}
								
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
								finishUrls.add(imageUri);
								 Log.i("DownImageBackgroundTask","onLoadingComplete finishUrls "+ finishUrls.size()+"  "+imageUri);
								try {
									imageLayout.removeView(view);
								} catch (Exception e) {
									Log.i("DownImageBackgroundTask complete","Exception "+ e.toString());
								}
								if((size-finishUrls.size())< 2){
									//获取更新的数据
									mList = RcmbManager.getMemoryRcmbData(MyApplication.RCMB_HOME);//内存中的数据
									if(mList!=null){
									mediaDone();//内存中有数据则展示页面
									Log.i("DownImageBackgroundTask","onLoadingComplete to request new data");
									//请求更新的数据
									new MediaNewTask(true).executeOnExecutor(Executors.newSingleThreadExecutor(), "");
									}
								}
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								 Log.i("DownImageBackgroundTask","onLoadingCancelled "+ imageUri);
								
							}
						});
						// Runs on the UI thread and pauses it for 30 ms per URL; 40 URLs add about
						// 1.2 s.
						SystemClock.sleep(30);
					}
					Log.i("DownImageBackgroundTask","finishUrls: "+finishUrls.size());
					super.onPostExecute(result);
				}
			
		
	}

	/**
	 * Only urlsChange acts: it passes the old and new snapshot JSON to every grid in mLives.
	 */
	private LiveCutListener mLiveCutListener = new LiveCutListener() {
		@Override
		public void urlsChange(JSONObject imgOld, JSONObject imgNew) {
			// 更新直播画面
			synchronized (mLives) {
				// Iterates while holding mLives' monitor; the other two callbacks do nothing.
				for (ImageTextGrid item : mLives) {
					item.setLiveCurImage(imgOld, imgNew);
				}
			}
		}

		@Override
		public void urlsNoChange(JSONObject imgOld, JSONObject imgNew) {
		}

		@Override
		public void urlsError(JSONObject imgOld, JSONObject imgNew) {
		}
	};
}
