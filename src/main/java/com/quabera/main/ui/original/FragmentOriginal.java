/*
 * Shows a paged list of media items from one column. Video rows play inline in a single shared
 * VideoPlayer, and rows with meta 20 appear as news cards that open a web page. initData fetches
 * one page of up to 12 items, plus a detail for each item, on a worker thread, then posts a
 * message to handler, which appends the results to medias and advances page. Tapping a row's play
 * control moves the player's root view into that row and records playItemPosition; scrolling that
 * row away, pulling down or reaching the end resets it to -100. The host must be an
 * OriginalActivity, whose playItemPosition, playItemHolderView and tab/header methods are kept in
 * step here when rotating between the portrait list and full-screen landscape.
 */
package com.quabera.main.ui.original;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.base.application.FragmentBase;
import com.base.application.MyApplication;
import com.base.config.ConfigData;
import com.base.config.ConfigUtilManager;
import com.base.config.WebConfig;
import com.base.player.PlayerListener;
import com.base.player.VideoClickCallBack;
import com.base.player.VideoPlayer;
import com.base.player.VideoPlayerMedia;
import com.base.player.ctrl.BottomCtrl;
import com.base.player.media.DetailManager;
import com.base.player.media.DetailProvider;
import com.base.player.media.DetailUtil;
import com.base.sharesdk.ShareUrl;
import com.base.util.NetWorkUtil;
import com.base.util.SWToast;
import com.base.widget.DialogProgress;
import com.base.widget.QualityPopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaDataUtil;
import com.jalnotor.sdk.media.MediaListBean;
import com.jalnotor.sdk.media.MediaManager;
import com.jalnotor.sdk.media.UrlBean;
import com.jalnotor.sdk.param.Parameter;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabera.base.multiscreen.MtHandler;
import com.quabera.base.multiscreen.MultiscreenUtil;
import com.quabera.data.home.ConnBean;
import com.quabera.main.ui.DialogShare;
import com.quabera.main.ui.MultiScreenConstant;
import com.quabera.me.ui.PhoneControl;
import com.quabera.me.ui.WebViewActivity;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.uhd.R;
import com.privenor.view.goodview.GoodView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Also receives filter picks from the drop-down menu through onFilterDone.
 */
public class FragmentOriginal extends FragmentBase implements OnFilterDoneListener {
	private static String TAG = "FragmentOriginal";

	/**
	 * Message codes for handler: -1 when there is no column or an empty page, -2 when the loader
	 * threw, and 1 (below) when a page of details is ready.
	 */
	protected final static int MSG_SHOW_MEDIA_NONE = -1;
	protected final static int MSG_SHOW_MEDIA_ERROR = -2;

	private static final int MSG_SHOW_MEDIA = 1;

	/**
	 * 下拉刷新,筛选控件
	 */
	private PullToRefreshListView lv;
	private OriginalListAdapter originalListAdapter;
	private DialogProgress mDialogProgress = null;
	private RelativeLayout mVRoot = null;
	private DropDownMenu dropDownMenu;

	/**
	 * Rows shown by the list. They are appended a page at a time on the main thread and cleared on
	 * pull-down.
	 */
	ArrayList<MediaBean> medias = new ArrayList<MediaBean>();
	/**
	 * Filled by the loader thread with one page of details, then read by handler on the main
	 * thread when MSG_SHOW_MEDIA arrives.
	 */
	ArrayList<MediaBean> mediaTemp = new ArrayList<MediaBean>();
	private ArrayList<ConnBean> connInfoList = new ArrayList<ConnBean>();
	/**
	 * -100 means no row is playing; otherwise it is the adapter position whose row holds the
	 * player view. Every check in this class compares against this same -100 sentinel.
	 */
	public int playItemPosition = -100;
	/**
	 * Holder of the playing row, set together with playItemPosition in StartClickListener.
	 */
	public HolderView playItemHolderView;
	/**
	 * One player shared by all rows; its root view is moved into whichever row starts playing.
	 */
	public VideoPlayer mVideoPlayerMedia;
	/**
	 * Full-screen container given to the player; visible only in landscape.
	 */
	public View fullView;
	/**
	 * Screen width in pixels, read once at view setup and not updated on rotation. Portrait video
	 * rows are sized to this width with a 16:9 height, e.g. 1080 wide gives 1080*9/16 = 607 high.
	 */
	private int mWidthWindow;
	/**
	 * Zero-based page index sent to the loader. It is advanced by handler after each
	 * MSG_SHOW_MEDIA and reset to 0 on pull-down.
	 */
	private int page = 0;
	/**
	 * Column to list; while it is null, initData reports no data instead of loading.
	 */
	private ColumnBean mColumnBean;
	private MediaListBean mediaListBean;

	private DialogShare mDialogShare = null;

	/**
	 * True while a multiscreen server lookup thread runs; muti ignores new requests until the
	 * thread resets it.
	 */
	private boolean mMultiServerGetting = false;
	private DialogProgress mDialogProgressMulti = null;

	private String apn;
	/**
	 * Content ids from the playing UrlBean, saved by muti so the runnable posted after the server
	 * lookup can pass them to MtHandler.startPlay.
	 */
	private String HDcontentid, SDcontentid;

	/** 分辨率列表，降序排列 */
	private int[] mQualityList = {3, 2, 1};
	/** 当前使用的分辨率类型 */
	private int mQuality = Parameter.getQuality();
	/** 当前播放进度 */
	private int mLastSecond = 0;
	/** 分辨率选择弹窗 */
	private PopupWindow mPopQuality = null;

	/**
	 * Floating +1 / -1 text animation shown over the like icon when it is tapped.
	 */
	private GoodView mGoodView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates and sets up the layout only on the first call. Later calls detach the cached root
	 * from its old parent and return it, so loaded pages, list state and the player survive view
	 * recreation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mVRoot == null) {
			mVRoot = (RelativeLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.frag_original, null);

			// Binds annotated view fields to the inflated root before initView reads them.
			ViewUtils.inject(this, mVRoot);

			// initView runs first because the loader's result handler uses lv and
			// originalListAdapter.
			initView();
			initData();
		} else {
			ViewGroup parent = (ViewGroup) mVRoot.getParent();
			if (parent != null) {
				parent.removeView(mVRoot);
			}
		}

		return mVRoot;
	}

	/**
	 * Builds the filter menu, the pull-to-refresh list with its scroll rule, the adapter and the
	 * shared player. fullView is looked up before initVideoPlayer because the player is built
	 * around it.
	 */
	private void initView() {
		initFilterDropDownView();

		mWidthWindow = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		lv = (PullToRefreshListView) mVRoot.findViewById(R.id.mFilterContentView);

		fullView = mVRoot.findViewById(R.id.flt_full1);

		// BOTH enables pull-down, which reloads from page 0, and pull-up, which loads the next
		// page.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				// Playback is stopped and the player view detached before the list is emptied, so
				// no recycled row still holds the player.
				playItemPosition = -100;
				mVideoPlayerMedia.stop();
				mVideoPlayerMedia.showTouchView(false);
				removeVideoParent();

				medias.clear();
				originalListAdapter.notifyDataSetChanged();
				// page is reset before initData so the reload asks for the first page again.
				page = 0;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Uses the current page, which handler has already advanced after the previous
				// load.
				initData();
			}
		});

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (playItemPosition != -100) {
					int lasrPos = lv.getRefreshableView().getLastVisiblePosition();
					// 播放项，滑出了屏幕
					if (playItemPosition < firstVisibleItem - 1 || playItemPosition > lasrPos) {
						// Clearing the position and rebinding lets getView restore that row's
						// title and controls.
						playItemPosition = -100;
						mVideoPlayerMedia.stop();
						mVideoPlayerMedia.showTouchView(false);
						removeVideoParent();
						originalListAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		lv.setFocusableInTouchMode(false);

		originalListAdapter = new OriginalListAdapter();
		lv.setAdapter(originalListAdapter);

		initVideoPlayer();

		mGoodView = new GoodView(getActivity());

        //隐藏上下滑tab
        if(dropDownMenu != null){
            dropDownMenu.fixedTabIndicator.setVisibility(View.GONE);
        }
	}

	/**
	 * Builds two menu tabs: a single list of three entries, and a double list whose left keys map
	 * to second-level entries, with the 全部 key mapped to an empty list. The adapter gets this
	 * fragment as its listener, so picks arrive at onFilterDone.
	 */
	private void initFilterDropDownView() {
		dropDownMenu = (DropDownMenu) mVRoot.findViewById(R.id.dropDownMenu);

		String headers[] = {"数学","筛选"};

		DropMenuAdapter dropMenuAdapter = new DropMenuAdapter(getActivity(), headers,this);

		ArrayList<View> views = new ArrayList<>();

		ArrayList<String> strings = new ArrayList<>();
		strings.add("大学");
		strings.add("初中");
		strings.add("高中");
		views.add(dropMenuAdapter.createSingleListView(strings));

		HashMap<String, List<String>> stringListHashMap = new HashMap<>();
		ArrayList<String> strings1 = new ArrayList<>();
		strings1.add("高一");
		strings1.add("高二");
		strings1.add("高三");
		ArrayList<String> strings2 = new ArrayList<>();
		strings2.add("初一");
		strings2.add("初二");
		strings2.add("初三");
		stringListHashMap.put("高中",strings1);
		stringListHashMap.put("初中", strings2);
		stringListHashMap.put("全部",new ArrayList<String>());

		views.add(dropMenuAdapter.createDoubleListView(stringListHashMap));

		dropMenuAdapter.setViews(views);
		dropDownMenu.setMenuAdapter(dropMenuAdapter);
	}

	/**
	 * The first initData runs from onCreateView, so a column set after that only takes effect on a
	 * later refresh.
	 */
	public void setColumnBean(ColumnBean columnBean) {
		this.mColumnBean = columnBean;
	}

	/**
	 * Creates the shared player with fullView as its full-screen host and wires this fragment's
	 * click callback and player listener. onConfigurationChanged sets the same full-image flag on
	 * the bottom bar again.
	 */
	private void initVideoPlayer() {

		mVideoPlayerMedia = new VideoPlayer(fullView, getActivity(), false, true);

		mVideoPlayerMedia.setDisplayMode(0);
		mVideoPlayerMedia.setState(100);

		mVideoPlayerMedia.showLoadingFirst(true);

		mVideoPlayerMedia.setGestureEnable(true);
		mVideoPlayerMedia.setCtrlModeOriginal();

		BottomCtrl bottomCtrl = mVideoPlayerMedia.getmBottomCtrl();
		bottomCtrl.setNeedFullImg(true);

		mVideoPlayerMedia.setVideoClickCallBackOutSide(new OriginalVideoClickCallBackOutSide());
		mVideoPlayerMedia.setPlayerListener(new MyPlayerListener());
	}

	/**
	 * One row per entry of mQualityList. The entry equal to mQuality is drawn in the theme colour,
	 * the others in white, and the last row hides its divider. Example: with list {3, 2, 1} and
	 * mQuality 2, row 1 is highlighted and row 2 has no divider.
	 */
	private BaseAdapter mQualityAdapter = new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderQuality holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.player_quality_item, null);
				holder = new HolderQuality();
				holder.space = convertView.findViewById(R.id.space);
				holder.title = (TextView) convertView.findViewById(R.id.quality);
				convertView.setTag(holder);
			} else {
				holder = (HolderQuality) convertView.getTag();
			}

			if (position < mQualityList.length) {
				holder.title.setText(QualityPopup.getStringByQuality(mQualityList[position]));
				if (mQuality == mQualityList[position]) {
					holder.title.setTextColor(getResources().getColor(R.color.theme_color));
				} else {
					holder.title.setTextColor(getResources().getColor(R.color.white));
				}
			}

			if (position == mQualityList.length - 1) {
				holder.space.setVisibility(View.GONE);
			} else {
				holder.space.setVisibility(View.VISIBLE);
            }

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return mQualityList.length;
		}
	};

	/**
	 * 分辨率弹出框内存缓存类
	 */
	private class HolderQuality {
		/** 分辨率名称字符串 */
		private TextView title = null;
		/** 分割线占位View */
		private View space = null;
	}

	/**
	 * Refreshes mQualityList and mQuality from the playing media, builds the popup on first use,
	 * then shows it at the bottom-left of the root, offset by x and y. Choosing a different
	 * quality saves it with Parameter.setQuality(true, ...) and restarts the same serial near the
	 * current second.
	 */
	private void showQualityPopWnd(int x, int y) {
		// Must run before notifyDataSetChanged so the rows reflect the current media's qualities.
		getQuality();

		if (mPopQuality == null) {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.player_quality, null);
			mPopQuality = new PopupWindow(v, getResources().getDimensionPixelSize(
					R.dimen.player_quality_popup_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A non-null background together with setOutsideTouchable lets taps outside the popup
			// close it.
			mPopQuality.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			mPopQuality.setOutsideTouchable(true);
			ListView mListView = (ListView) v.findViewById(R.id.listview);
			mListView.setAdapter(mQualityAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// No switching during multiscreen playback; in that case the popup also stays
					// open.
					if (MultiScreenConstant.IsMulting) {
						SWToast.getToast().toast(R.string.multicreen_mode, Toast.LENGTH_SHORT);
					} else {
						if (mQuality != mQualityList[arg2]) {
							VideoPlayer player = mVideoPlayerMedia;
							if (player != null) {
								mQuality = mQualityList[arg2];
								Log.i(TAG, "mQuality : " + mQuality);
								Parameter.setQuality(true, mQuality);
								mQualityAdapter.notifyDataSetChanged();

								// Resumes from the current second, but readings under 5 fall back
								// to mLastSecond. Example: a reading of 2 with mLastSecond 130
								// restarts at 130; a reading of 40 restarts at 40 and saves 40.
								int cur = player.getCurSecond();
								if (cur < 5) {
									cur = mLastSecond;
								} else {
									mLastSecond = cur;
								}

								player.setSurfaceViewShow(true);
								player.startPlay(cur, player.getSerial(), mQuality, true);
								player.refreshQuality();
							} else {
								SWToast.getToast().toast(getString(R.string.quality_fail), true);
							}
						}
						// The popup closes whether or not the choice changed.
						mPopQuality.dismiss();
					}
				}
			});
		}
		mQualityAdapter.notifyDataSetChanged();
		mPopQuality.showAtLocation(mVRoot, Gravity.BOTTOM | Gravity.LEFT, x, y);
	}

	/**
	 * 从播放状态中获取分辨率列表
	 */
	private void getQuality() {
		// Acts only when the player holds media. The list becomes the URLs' qualities sorted high
		// to low, plus a trailing 0 when auto is allowed and meta is not 0. Example: URL qualities
		// {1, 3} with auto allowed give {3, 1, 0}.
		if (mVideoPlayerMedia != null && mVideoPlayerMedia.getMediaBean() != null) {
			ConfigData configdata = ConfigUtilManager.getInstance().getConfigDate();
			// Auto is allowed when there is no config, or when its flag reads true in any letter
			// case.
			boolean isCanAutoVod = true;
			if (configdata != null) {
				isCanAutoVod = "true".equalsIgnoreCase(configdata.getQuality_auto_vod());
			}

			MediaBean mBean = mVideoPlayerMedia.getMediaBean();
			ArrayList<UrlBean> urlsList =  mBean.getUrls();
			if (urlsList != null && urlsList.size() > 0) {
				ArrayList<UrlBean> urlsOlnyList = urlsList;
				if(isCanAutoVod && mBean.getMeta() != 0){
					mQualityList = new int[urlsOlnyList.size() + 1];
					mQualityList[mQualityList.length - 1] = 0;
				} else {
					mQualityList = new int[urlsOlnyList.size()];
				}

				// Sorted ascending, then copied in reverse into the front of mQualityList, so any
				// trailing 0 slot stays last.
				int[] qua = new int[urlsOlnyList.size()];
				for (int i = 0; i < urlsOlnyList.size(); i++) {
					qua[i] = urlsOlnyList.get(i).getQuality();
				}
				Arrays.sort(qua);
				Log.i(TAG, "onEventMainThread mBean qua " + Arrays.toString(qua));
				for (int i = 0; i < qua.length; i++) {
					mQualityList[i] = qua[qua.length - 1 - i];
				}

				Log.i(TAG, "onEventMainThread mQualityList " + Arrays.toString(mQualityList));

				// Checks only the range, not membership. Example: mQuality 4 with list {3, 1, 0}
				// becomes 3 and is saved with setQuality(false, ...); a value of 2 lies inside the
				// range and is kept.
				if (mQuality > mQualityList[0] || mQuality < mQualityList[mQualityList.length - 1]) {
					// 当前分辨率不在可选范围内时，取最高分辨率
					mQuality = mQualityList[0];
					Parameter.setQuality(false, mQuality);
				}
			}

			if (mQualityList == null) {
				if(isCanAutoVod && mBean.getMeta() != 0){
					mQualityList = new int[] {3, 2, 1, 0};
				}else {
					// 默认分辨率类型
					mQualityList = new int[] {3, 2, 1};
				}
			}
		}
	}

	/**
	 * Switches the host between the portrait list and landscape full screen. Portrait shows tabs
	 * and header, sizes the playing row to width × 9/16, lets the pager scroll and hides fullView.
	 * Landscape hides tabs and header, stretches the row to display height plus 3 pixels, locks
	 * the pager and shows fullView. The current-time text gets a 12dp left margin in portrait and
	 * 2dp in landscape, with 6dp on the right in both.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		OriginalActivity activity = (OriginalActivity) getActivity();

		BottomCtrl bottomCtrl = mVideoPlayerMedia.getmBottomCtrl();
		bottomCtrl.setNeedFullImg(true);

		if (mVideoPlayerMedia != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				activity.showTabAndHeader();
				if(activity.playItemHolderView != null && activity.playItemHolderView.container != null){
					activity.playItemHolderView.container.setLayoutParams(new LinearLayout.LayoutParams(mWidthWindow, mWidthWindow * 9/16));
				}

				activity.vpVODContent.setNoScroll(false);

				fullView.setVisibility(View.GONE);
				bottomCtrl.getmImgVPlayPause().setVisibility(View.GONE);

				if(dropDownMenu != null){
					dropDownMenu.fixedTabIndicator.setVisibility(View.GONE);
				}

				if (bottomCtrl.mTxtVCur != null) {
					// dp values are scaled by screen density; at density 3, 12dp becomes 36
					// pixels.
					float scale = getActivity().getResources().getDisplayMetrics().density;
					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					layoutParams2.setMargins((int) (12 * scale), 0, (int) (6 * scale), 0);
					bottomCtrl.mTxtVCur.setLayoutParams(layoutParams2);
				}
			} else {

				activity.hideTabAndHeader();
				if(activity.playItemHolderView != null && activity.playItemHolderView.container != null){
					activity.playItemHolderView.container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, activity.getWindowManager().getDefaultDisplay().getHeight() + 3));
				}

				activity.vpVODContent.setNoScroll(true);

				fullView.setVisibility(View.VISIBLE);
				bottomCtrl.getmImgVPlayPause().setVisibility(View.VISIBLE);

				if (bottomCtrl.mTxtVCur != null) {
					float scale = getActivity().getResources().getDisplayMetrics().density;
					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					layoutParams2.setMargins((int) (2 * scale), 0, (int) (6 * scale), 0);
					bottomCtrl.mTxtVCur.setLayoutParams(layoutParams2);
				}

				if(dropDownMenu != null){
					dropDownMenu.fixedTabIndicator.setVisibility(View.GONE);
				}
			}
			if (mVideoPlayerMedia != null) {
				// The player is unmuted after every rotation.
				mVideoPlayerMedia.setPlayerMute(false);
			}
		}
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		// Shows the progress dialog, then, on a worker thread, fetches the current page of the
		// column with page size 12, plus one detail per item. Items whose detail is null are
		// dropped. The result reaches handler as one of three message codes, so list and view
		// changes happen only on the main thread.
		showLoading(true);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message msg;
					// With no column set, no data is requested and no data is reported.
					if (mColumnBean == null) {
						msg = handler.obtainMessage(MSG_SHOW_MEDIA_NONE);
						handler.sendMessage(msg);
					} else {
						apn = NetWorkUtil.getAPN(getActivity().getApplicationContext());
						mediaListBean = MediaDataUtil.get(mColumnBean.getPid(), null, mColumnBean.getCategoryId(), null,
								null, null, null, null, null, null, "sort", page, 12, Parameter.getLanguage());
						if (mediaListBean != null && mediaListBean.getList().size() > 0) {
							// Cleared only when a non-empty page arrives, so the previous page's
							// items are not appended twice.
							mediaTemp.clear();

							for (int i = 0; i < mediaListBean.getList().size(); i++) {
								MediaBean mediaBean = mediaListBean.getList().get(i);
								// One detail request per list item, made in list order on this
								// thread.
								MediaBean detail = MediaManager.detail(mediaBean.getColumnId(), mediaBean.getId(), 0, 0, null, Parameter.getLanguage());
								if(detail != null){
									mediaTemp.add(detail);
								}
							}
							// Sent even if every detail came back null; handler then advances page
							// and shows the load-failure toast.
							msg = handler.obtainMessage(MSG_SHOW_MEDIA);
							handler.sendMessage(msg);

						} else if (mediaListBean == null || mediaListBean.getList().size() == 0) {
							msg = handler.obtainMessage(MSG_SHOW_MEDIA_NONE);
							handler.sendMessage(msg);
						}
					}
				} catch (Exception ex) {
					// Any exception thrown here, including one from a detached activity, becomes
					// MSG_SHOW_MEDIA_ERROR.
					Message msg = handler.obtainMessage(MSG_SHOW_MEDIA_ERROR);
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Created with the constructing thread's looper and the only place medias grows. Each branch
	 * hides the progress dialog and ends the pull-to-refresh animation. OriginalCtrlClickListener
	 * also posts its 3-second hide runnable here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW_MEDIA:
					showLoading(false);
					// page advances on every MSG_SHOW_MEDIA, so the next pull-up asks for the
					// following page even when no details were kept.
					page++;

					if (mediaTemp != null && mediaTemp.size() > 0) {
						medias.addAll(mediaTemp);
						originalListAdapter.notifyDataSetChanged();
					} else {
						SWToast.getToast().toast(R.string.vod_get_fail, true);
					}
					lv.onRefreshComplete();

					break;
				case MSG_SHOW_MEDIA_NONE:
					showLoading(false);
					lv.onRefreshComplete();
					Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
					break;
				case MSG_SHOW_MEDIA_ERROR:
					showLoading(false);
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
					lv.onRefreshComplete();
					break;
			}
		}
	};

	/**
	 * Binds medias to rows with two layouts. Video rows wire their controls to listeners that
	 * capture the row's position, holder and bean at bind time.
	 */
	public class OriginalListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return medias == null ? 0 : medias.size();
		}

		// News rows (meta 20) and video rows use different layouts, so each is recycled only
		// into its own kind.
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			MediaBean mediaBean = medias.get(position);
			return mediaBean != null && mediaBean.getMeta() == 20 ? 1 : 0;
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position, not the bean; getView reads beans straight from medias.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			HolderView holderView;
			final MediaBean mediaBean = medias.get(position);

			// meta 为 20 的条目按图文资讯展示
			if (mediaBean != null && mediaBean.getMeta() == 20) {
				if (convertView == null) {
					holderView = new HolderView();
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_original_news, null);
					holderView.tv_name = (TextView) convertView.findViewById(R.id.tv_title);
					holderView.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
					holderView.containerNews = convertView.findViewById(R.id.llt_layout_news);
					holderView.image1 = (ImageView) convertView.findViewById(R.id.iv_image1);
					holderView.image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
					holderView.image3 = (ImageView) convertView.findViewById(R.id.iv_image3);
					holderView.image4 = (ImageView) convertView.findViewById(R.id.iv_image4);
					holderView.iv_share = (ImageView) convertView.findViewById(R.id.share_new);
					holderView.v_temp = convertView.findViewById(R.id.v_temp);
					convertView.setTag(holderView);
				}else {
					holderView = (HolderView) convertView.getTag();
				}

				if (!TextUtils.isEmpty(mediaBean.getTitle())) {
					holderView.tv_name.setText(mediaBean.getTitle());
				}

				Log.i(TAG, "-----:" + mediaBean.getPoster());
				NewsClickListener newsClickListener = new NewsClickListener(mediaBean);
				holderView.containerNews.setOnClickListener(newsClickListener);
				holderView.iv_share.setOnClickListener(newsClickListener);

				// image1, image2 and image3 show image, poster and thumbnail when each is present,
				// and imageUrl ends as the last present one. With fewer than two, image4 and
				// v_temp show, and image4 loads that URL. Example: only a poster gives imageCount
				// 1, so image2 and image4 both show it.
				int imageCount = 0;
				String imageUrl = null;
				if(!TextUtils.isEmpty(mediaBean.getImage())){
					holderView.image1.setVisibility(View.VISIBLE);
					try {
						// Load errors are swallowed so one bad URL does not break the row.
						ImageLoader.getInstance().displayImage(mediaBean.getImage().trim(), holderView.image1, MediaDisplayConfig.getVodConfig());
					} catch (Exception e) {}
					imageUrl = mediaBean.getImage();
					imageCount ++;
				}else {
					holderView.image1.setVisibility(View.GONE);
				}
				if(!TextUtils.isEmpty(mediaBean.getPoster())){
					holderView.image2.setVisibility(View.VISIBLE);
					try {
						ImageLoader.getInstance().displayImage(mediaBean.getPoster().trim(), holderView.image2, MediaDisplayConfig.getVodConfig());
					} catch (Exception e) {}
					imageUrl = mediaBean.getPoster();
					imageCount ++;
				}else {
					holderView.image2.setVisibility(View.GONE);
				}
				if(!TextUtils.isEmpty(mediaBean.getThumbnail())){
					holderView.image3.setVisibility(View.VISIBLE);
					try {
						ImageLoader.getInstance().displayImage(mediaBean.getThumbnail().trim(), holderView.image3, MediaDisplayConfig.getVodConfig());
					} catch (Exception e) {}
					imageUrl = mediaBean.getThumbnail();
					imageCount ++;
				}else {
					holderView.image3.setVisibility(View.GONE);
				}
				if(imageCount<2){
					holderView.image4.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(imageUrl)){
						try {
							ImageLoader.getInstance().displayImage(imageUrl.trim(), holderView.image4, MediaDisplayConfig.getVodConfig());
						} catch (Exception e) {}
					}
					holderView.v_temp.setVisibility(View.VISIBLE);
				}else {
					holderView.image4.setVisibility(View.GONE);
					holderView.v_temp.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(mediaBean.getDescription())) {
					holderView.tv_des.setText(mediaBean.getDescription());
				}else{
					holderView.tv_des.setText("");
				}
			}else{
				if (convertView == null) {
					holderView = new HolderView();
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_original, null);
					holderView.tv_name = (TextView) convertView.findViewById(R.id.tv_vod_title);
					holderView.iv_bg = (ImageView) convertView.findViewById(R.id.iv_vod_bg);
					holderView.iv_share = (ImageView) convertView.findViewById(R.id.share1);
					holderView.iv_conn = (ImageView) convertView.findViewById(R.id.collection1);
					holderView.iv_ctrl = (ImageView) convertView.findViewById(R.id.iv_ctrl);
					holderView.ctrl_layout = convertView.findViewById(R.id.iv_ctrl_layout);
					holderView.iv_stop = (ImageView) convertView.findViewById(R.id.iv_stop);
					holderView.iv_continue = (ImageView) convertView.findViewById(R.id.iv_continue);
					holderView.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
					holderView.playerLayout = (FrameLayout) convertView.findViewById(R.id.fragment_player);
					holderView.fltStop = (FrameLayout) convertView.findViewById(R.id.flt_stop_ctrl);
					holderView.container = convertView.findViewById(R.id.container);

					holderView.tv_vod_from = (TextView) convertView.findViewById(R.id.tv_vod_from);
					holderView.tv_vod_time = (TextView) convertView.findViewById(R.id.tv_vod_time);
					holderView.tv_vod_playcount = (TextView) convertView.findViewById(R.id.tv_vod_playcount);
					holderView.tvLikeNum = (TextView) convertView.findViewById(R.id.tv_like_num);

					convertView.setTag(holderView);
				}else{
					holderView = (HolderView) convertView.getTag();
				}

				// In landscape, the size set by onConfigurationChanged is left as is.
				if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
					holderView.container.setLayoutParams(new LinearLayout.LayoutParams(mWidthWindow, mWidthWindow * 9/16));
				}

				holderView.tv_name.setText(mediaBean.getTitle());

				if(!TextUtils.isEmpty(mediaBean.getProvider())){
					holderView.tv_vod_from.setText("来源:" + mediaBean.getProvider());
				}else {
					holderView.tv_vod_from.setVisibility(View.INVISIBLE);
				}

				if(mediaBean.getLikeCount() > 0){
					holderView.tvLikeNum.setText(mediaBean.getLikeCount() + "");
				}else {
					holderView.tvLikeNum.setText("");
				}

				// Time length is treated as milliseconds and formatted as a clock: mm:ss under one
				// hour, HH:mm:ss otherwise. Example: 125000 gives 02:05, and 3725000 gives
				// 01:02:05.
				if(mediaBean.getTimeLen()<=0){
					holderView.tv_vod_time.setText("");
				}else{
					try{
						SimpleDateFormat hms = null;
						if (mediaBean.getTimeLen() < 60 * 60 * 1000) {
							hms = new SimpleDateFormat("mm:ss");
						} else {
							hms = new SimpleDateFormat("HH:mm:ss");
						}

						// GMT keeps the local time zone offset out of the hours field.
						hms.setTimeZone(TimeZone.getTimeZone("GMT"));
						Date tTime = new Date(mediaBean.getTimeLen());
						String totalTime = hms.format(tTime);
						holderView.tv_vod_time.setText(totalTime);
					}catch(Exception e){

					}
				}

				if(mediaBean.getPlayCount() <= 0){
					holderView.tv_vod_playcount.setText("");
				}else {
					holderView.tv_vod_playcount.setText(mediaBean.getPlayCount() + "次播放");
				}

				try {
					ImageLoader.getInstance().displayImage(mediaBean.getPoster().trim(), holderView.iv_bg, MediaDisplayConfig.getVodConfig());
				} catch (Exception e) {}

				// Listeners are rebuilt on each bind so a recycled row carries its current
				// position, holder and bean.
				holderView.iv_ctrl.setOnClickListener(new StartClickListener(position, holderView, mediaBean));
				OriginalCtrlClickListener originalCtrlClickListener = new OriginalCtrlClickListener(position, holderView, mediaBean);
				holderView.fltStop.setOnClickListener(originalCtrlClickListener);
				holderView.iv_stop.setOnClickListener(originalCtrlClickListener);
				holderView.iv_share.setOnClickListener(originalCtrlClickListener);
				holderView.iv_conn.setOnClickListener(originalCtrlClickListener);
				holderView.iv_continue.setOnClickListener(originalCtrlClickListener);

				// The playing row hides its title, counts and play controls so the inline player
				// is visible; other rows restore them, including fltStop. For the playing row,
				// fltStop is shown and hidden by MyPlayerListener.
				if(playItemPosition == position){
					holderView.ctrl_layout.setVisibility(View.GONE);
					holderView.tv_name.setVisibility(View.GONE);
					holderView.tv_vod_playcount.setVisibility(View.GONE);
					holderView.tv_vod_time.setVisibility(View.GONE);
				}else{
					holderView.fltStop.setVisibility(View.VISIBLE);
					holderView.ctrl_layout.setVisibility(View.VISIBLE);
					holderView.tv_name.setVisibility(View.VISIBLE);
					holderView.tv_vod_playcount.setVisibility(View.VISIBLE);
					holderView.tv_vod_time.setVisibility(View.VISIBLE);
				}

				// Pause and continue icons start hidden on every bind; OriginalCtrlClickListener
				// shows them on taps.
				holderView.iv_stop.setVisibility(View.GONE);
				holderView.iv_continue.setVisibility(View.GONE);
				if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					holderView.tv_name.setVisibility(View.GONE);
				}

				// Like state lives only in the bean's isLike field; the tap handler flips it and
				// shows the floating +1 or -1 with its colour.
				holderView.iv_good.setVisibility(View.GONE);
				if(mediaBean.isLike){
					holderView.iv_good.setImageResource(R.drawable.good_on);
				}else {
					holderView.iv_good.setImageResource(R.drawable.good);
				}
				holderView.iv_good.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mediaBean.isLike = !mediaBean.isLike;
						if(mediaBean.isLike){
							((ImageView)arg0).setImageResource(R.drawable.good_on);
							mGoodView.setTextInfo("+1", Color.parseColor("#00A9FF"), 14);
							mGoodView.show(arg0);
						}else {
							((ImageView)arg0).setImageResource(R.drawable.good);
							mGoodView.setTextInfo("-1", Color.parseColor("#999999"), 14);
							mGoodView.show(arg0);
						}
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Holds views for either row layout. News rows fill tv_name, tv_des, containerNews,
	 * image1–image4, iv_share and v_temp; video rows fill their own set, so the other layout's
	 * fields stay null.
	 */
	class HolderView {
		View container;
		FrameLayout playerLayout;
		FrameLayout fltStop;
		View ctrl_layout;
		View tr;
		TextView tv_name;
		TextView tv_des;
		TextView tv_vod_from;
		TextView tv_vod_time;
		TextView tv_vod_playcount;
		TextView tvLikeNum;

		View v_temp;

		ImageView iv_bg;
		ImageView iv_stop;
		ImageView iv_continue;
		ImageView iv_ctrl;
		ImageView iv_conn;
		ImageView iv_share;
		ImageView iv_good;

		View containerNews;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView image4;
	}

	/**
	 * Handles a video row's share, multiscreen, overlay, pause and continue taps. Overlay, pause
	 * and continue act only while this row is the playing one.
	 */
	public class OriginalCtrlClickListener implements View.OnClickListener {

		private int position;
		private HolderView holderView;
		private MediaBean mediaBean;

		public OriginalCtrlClickListener(int position, HolderView holderView, MediaBean mediaBean){
			this.position = position;
			this.holderView = holderView;
			this.mediaBean = mediaBean;
		}

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
				case R.id.share1:
					// The share dialog is created on first use and reused by news rows too.
					if (mDialogShare == null)
						mDialogShare = DialogShare.create(getActivity());
					mDialogShare.show(mediaBean.getDescription(), ShareUrl.getShareUrlMedia(mediaBean), mediaBean.getThumbnail(), mediaBean.getTitle());
					break;
				case R.id.collection1:
					muti(mediaBean);
					break;
				// A tap on a playing row toggles its controls. If pause or continue is showing,
				// all of them hide; otherwise the touch view, pause icon and title show, then hide
				// again after 3 seconds. When paused, the continue icon and title show. Landscape
				// always hides the title.
				case R.id.flt_stop_ctrl:
					if (mVideoPlayerMedia != null
							&& position == playItemPosition) {
						// Cancels any earlier hide timer so only the newest 3-second timer runs.
						handler.removeCallbacksAndMessages(null);
						boolean playing = mVideoPlayerMedia.isPlaying();
						if (playing) {
							if (holderView.iv_stop.getVisibility() == View.VISIBLE
									|| holderView.iv_continue.getVisibility() == View.VISIBLE) {
								holderView.iv_stop.setVisibility(View.GONE);
								holderView.iv_continue.setVisibility(View.GONE);

								mVideoPlayerMedia.showTouchView(false);
								holderView.tv_name.setVisibility(View.GONE);

							}else{
								mVideoPlayerMedia.showTouchView(true);
								mVideoPlayerMedia.setCtrlModeOriginal();
								holderView.iv_stop.setVisibility(View.VISIBLE);
								holderView.iv_continue.setVisibility(View.GONE);
								holderView.tv_name.setVisibility(View.VISIBLE);

								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										holderView.iv_stop.setVisibility(View.GONE);
										holderView.iv_continue.setVisibility(View.GONE);

										mVideoPlayerMedia.showTouchView(false);
										holderView.tv_name.setVisibility(View.GONE);
									}
								}, 3000);
							}
						} else {
							holderView.iv_stop.setVisibility(View.GONE);
							holderView.iv_continue.setVisibility(View.VISIBLE);
							holderView.tv_name.setVisibility(View.VISIBLE);
						}

						if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							holderView.tv_name.setVisibility(View.GONE);
						}
					}
					break;
				case R.id.iv_stop:
					if (mVideoPlayerMedia != null
							&& position == playItemPosition) {
						holderView.iv_stop.setVisibility(View.GONE);
						holderView.iv_continue.setVisibility(View.VISIBLE);
						mVideoPlayerMedia.pause();

						// Drops a pending auto-hide so the continue icon stays visible while
						// paused.
						handler.removeCallbacksAndMessages(null);

						holderView.tv_name.setVisibility(View.VISIBLE);
						if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							holderView.tv_name.setVisibility(View.GONE);
						}

						mVideoPlayerMedia.showTouchView(false);
					}
					break;
				case R.id.iv_continue:
					if (mVideoPlayerMedia != null
							&& position == playItemPosition) {
						holderView.iv_stop.setVisibility(View.GONE);
						holderView.iv_continue.setVisibility(View.GONE);
						// Resuming is done by cycling the player through onPause and then
						// onResume.
						mVideoPlayerMedia.onPause();
						mVideoPlayerMedia.onResume();

						holderView.tv_name.setVisibility(View.GONE);
						mVideoPlayerMedia.showTouchView(false);
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Receives the player's control taps; here only full screen, back and two top-bar buttons have
	 * handlers with code.
	 */
	public class OriginalVideoClickCallBackOutSide implements VideoClickCallBack {

		@Override
		public void requestFocus(VideoPlayerMedia mediaPlayer) {

		}
		@Override
		public void muti2FullScreen(VideoPlayerMedia video) {
		}

		@Override
		public void clickPlaySound(boolean isPlaySoundSelected) {
		}

		@Override
		public void clickPlayPause() {
		}

		@Override
		public void clickLock(boolean isLocked) {

		}

		/**
		 * Scrolls the list to the host's playItemPosition plus one, then requests landscape and
		 * the full-screen window flag. onConfigurationChanged switches the layout once the
		 * rotation arrives.
		 */
		@Override
		public void clickFullScreen() {
			OriginalActivity activity = (OriginalActivity) getActivity();

			lv.requestFocusFromTouch();
			lv.getRefreshableView().setSelection(activity.playItemPosition + 1);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		/**
		 * Reverses clickFullScreen: portrait orientation and no full-screen flag.
		 */
		@Override
		public void clickBack() {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		@Override
		public void clickUndefine(View v) {
			switch (v.getId()) {
				case R.id.player_ctrl_top_screen:
					// 多屏交互
					if (mVideoPlayerMedia != null) {
						muti(mVideoPlayerMedia.getMediaBean());
					}
					break;
				case R.id.player_ctrl_top_quality:
					if (!MyApplication.isDownLoad) { // 下载不支持分辨率切换
						// 分辨率切换
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						// y is 40dp converted to pixels with rounding; at density 2.0 that is
						// 80.5, truncated to 80.
						int y = (int) (40*v.getResources().getDisplayMetrics().density + 0.5f);
						showQualityPopWnd(location[0], y);
						// The popup closes itself after 3 seconds if it is still open.
						SWToast.getToast().getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mPopQuality.isShowing()) {
									mPopQuality.dismiss();
								}
							}
						}, 3000);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void clickDlna() {
		}

		@Override
		public void seekbarStartTouch(AbsSeekBar seekBar) {

		}

		@Override
		public void seekbarStopTouch(AbsSeekBar seekBar) {

		}

		@Override
		public void seekTo(AbsSeekBar seekBar, int progress) {

		}

		@Override
		public void seekToStopTouch(AbsSeekBar seekBar, int progress) {

		}
	}

	/**
	 * Starts inline playback in a row. It detaches the shared player from any earlier row, adds
	 * its root to this row's playerLayout, sets a detail provider built from the bean's URLs and
	 * page count, and starts playback. The row is then recorded both here and in the host
	 * activity.
	 */
	public class StartClickListener implements View.OnClickListener {

		private int position;
		private HolderView holderView;
		private MediaBean mediaBean;

		public StartClickListener(int position, HolderView holderView, MediaBean mediaBean){
			this.position = position;
			this.holderView = holderView;
			this.mediaBean = mediaBean;
		}

		@Override
		public void onClick(View arg0) {
			// A view can have only one parent, so the player root is removed from its previous row
			// before addView.
			removeVideoParent();

			holderView.playerLayout.removeAllViews();
			holderView.playerLayout.addView(mVideoPlayerMedia.mVRoot);

			DetailProvider provider = new DetailProvider();
			DetailUtil.parseProvider(provider, mediaBean.getUrls(), 0, mediaBean.getPagecount());
			// The provider is set on DetailManager before startPlay is called.
			DetailManager.getInstance().setDetailProvider(provider);

			holderView.ctrl_layout.setVisibility(View.INVISIBLE);
			holderView.tv_name.setVisibility(View.GONE);

			mVideoPlayerMedia.setMediaBean(mediaBean);
			mVideoPlayerMedia.startPlay(true);

			playItemPosition = position;
			playItemHolderView = holderView;

			OriginalActivity activity = (OriginalActivity) getActivity();
			activity.playItemPosition = position;
			activity.playItemHolderView = holderView;

			playMediaBean = mediaBean;

			// Rebinding hides this row's controls and restores those of the row that played
			// before.
			originalListAdapter.notifyDataSetChanged();
		}
	}

	private MediaBean playMediaBean;

	/**
	 * For a news item with at least one URL, opens the first URL in WebViewActivity or shares it;
	 * items without URLs do nothing.
	 */
	public class NewsClickListener implements View.OnClickListener {
		private MediaBean mediaBean;

		public NewsClickListener(MediaBean mediaBean){
			this.mediaBean = mediaBean;
		}

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
				case R.id.llt_layout_news:
					if(mediaBean != null && mediaBean.getUrls()!=null && mediaBean.getUrls().size()>0){
						Intent intentWeb = new Intent(getActivity(), WebViewActivity.class);
						intentWeb.putExtra("name", mediaBean.getTitle());
						intentWeb.putExtra(WebConfig.ITEM_EXTRA, WebConfig.AD);
						intentWeb.putExtra("LoadUrl",mediaBean.getUrls().get(0).getUrl());
						getActivity().startActivity(intentWeb);
					}
					break;
				case R.id.share_new:
					if(mediaBean != null && mediaBean.getUrls()!=null && mediaBean.getUrls().size()>0){
						if (mDialogShare == null)
							mDialogShare = DialogShare.create(getActivity());
						mDialogShare.show(mediaBean.getTitle(), mediaBean.getUrls().get(0).getUrl(), mediaBean.getThumbnail(), mediaBean.getTitle());
					}
					break;
			}
		}
	}

	/**
	 * Keeps the playing row's overlay in step with playback: hidden before start and shown once
	 * playing, both only in portrait. At the end of playback the row is released, and in landscape
	 * the back view is triggered.
	 */
	public class MyPlayerListener implements PlayerListener {
		@Override
		public void onPlayerPlaying() {
			// Reaches the row through the host activity; any exception here, such as no row
			// recorded yet, is swallowed.
			try{
				if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					((OriginalActivity) getActivity()).playItemHolderView.fltStop.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){}
		}

		@Override
		public void beforeStartPlay() {
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				((OriginalActivity) getActivity()).playItemHolderView.fltStop.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPlayerEncounteredError() {

		}

		@Override
		public void onPlayerBuffering(float percent) {
			// Below 100 percent, the second loading control is updated and shown; at 100 it is
			// dismissed.
			if (percent < 100) {
				mVideoPlayerMedia.mLoadingCtrl2.setProgress(percent);
				mVideoPlayerMedia.mLoadingCtrl2.show();
			} else {
				mVideoPlayerMedia.mLoadingCtrl2.dismiss();
			}
		}

		@Override
		public void onPlayerEndReached(boolean fileEnd) {
			// Both the fragment's and the host's position are reset so rebinding restores the row.
			playItemPosition = -100;
			OriginalActivity activity = (OriginalActivity) getActivity();
			activity.playItemPosition = -100;
			originalListAdapter.notifyDataSetChanged();

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// In landscape, the top bar's back view is clicked programmatically, as if the
				// user tapped it.
				mVideoPlayerMedia.getmTopCtrl().mVBack.callOnClick();
			}
		}

		@Override
		public void onPlayerPaused() {

		}

		@Override
		public void onPlayerStoped() {

		}

		@Override
		public void serialChange(int serial) {

		}

		@Override
		public void onVideoSizeChanged(int videoWidth, int videoHeight) {

		}

		@Override
		public void mediaChange() {

		}
	}

	/**
	 * Creates the progress dialog once and reuses it. Hiding does nothing if the dialog was never
	 * created.
	 */
	private void showLoading(boolean isShow) {
		if (isShow) {
			if (mDialogProgress == null) {
				mDialogProgress = DialogProgress.create(getActivity(), "", true,
						true, R.anim.highlight_spinner, null);
				mDialogProgress.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
				WindowManager.LayoutParams lp = mDialogProgress.getWindow().getAttributes();
				// Offsets the dialog vertically by 12 percent of the screen height.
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
	public void onResume() {
		// When a row was playing, forces portrait, triggers the top bar's back view and resumes
		// the player.
		if(mVideoPlayerMedia != null && playItemPosition != -100){

			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mVideoPlayerMedia.getmTopCtrl().mVBack.callOnClick();

			mVideoPlayerMedia.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Pauses the shared player and rebinds the list so the rows redraw while the player is
		// paused.
		if(mVideoPlayerMedia != null){
			mVideoPlayerMedia.onPause();

			mVideoPlayerMedia.pause();

			if(originalListAdapter != null){
				originalListAdapter.notifyDataSetChanged();
			}
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Stops the shared player before the fragment is destroyed.
		if (mVideoPlayerMedia != null) {
			mVideoPlayerMedia.stop();
		}

		super.onDestroy();
	}

	/**
	 * Lets the host rebind the list; does nothing before the adapter exists.
	 */
	public void notifyList() {
		if (originalListAdapter != null) {
			originalListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stops playback and detaches the player root from whatever row holds it, so it can be added
	 * to another row.
	 */
	private void removeVideoParent() {
		if (mVideoPlayerMedia != null) {
			mVideoPlayerMedia.stop();

			ViewGroup videoParent = (ViewGroup) mVideoPlayerMedia.mVRoot.getParent();
			if (videoParent != null) {
				videoParent.removeView(mVideoPlayerMedia.mVRoot);
			}
		}
	}

	/**
	 * Hands the current playback to the multiscreen target. It needs a bound id from
	 * Parameter.getMultiStbId, a player past its first frame, and, when both are known,
	 * needMediaBean's title matching the playing media's. The playing URL's SD content id must be
	 * non-empty. Without a cached server ip, the ip is looked up on a worker thread behind a
	 * progress dialog; otherwise playback starts at once. A successful MtHandler.startPlay opens
	 * PhoneControl.
	 */
	public void muti(MediaBean needMediaBean) {
		if (TextUtils.isEmpty(Parameter.getMultiStbId())) {
			SWToast.getToast().toast("请先绑定机顶盒！", true);
		} else {
			// Ignored while a server lookup is in flight.
			if (!mMultiServerGetting) {
				final VideoPlayer curplayer = mVideoPlayerMedia;
				if (curplayer != null) {
					// The position is captured now and reused after the lookup thread finishes.
					final int seekSecond = curplayer.getCurSecond();
					boolean isPlay = curplayer.isFirstFrameOk();
					if (!isPlay) {//未开始
						SWToast.getToast().toast(R.string.multi_error_need_playing, true);
						MultiScreenConstant.InMutiMode = false;
					} else {
						// Current and total seconds go to MtHandler before the media checks below.
						MtHandler.getIntance().setCur(curplayer.getCurSecond());
						MtHandler.getIntance().setDur(curplayer.getDurationSecond());
						MediaBean mediaBean = curplayer.getMediaBean();
						UrlBean urlbean = curplayer.getUrlBean();
						if (mediaBean != null && needMediaBean != null
								&& !mediaBean.getTitle().equals(needMediaBean.getTitle())) {
							SWToast.getToast().toast(R.string.multi_error_need_playing, true);
						} else if (mediaBean != null && urlbean != null) {
							HDcontentid = urlbean.getHdId();
							SDcontentid = urlbean.getSdId();

							if (TextUtils.isEmpty(SDcontentid)) {
								SWToast.getToast().toast(R.string.multi_error_not_support, true);
								MultiScreenConstant.InMutiMode = false;
							} else {
								if (TextUtils.isEmpty(MultiscreenUtil.ip)) {
									if (mDialogProgressMulti == null) {
										mDialogProgressMulti = DialogProgress.create(getActivity(),
												"", false, true, 0, null);
									}
									mDialogProgressMulti.show();
									mMultiServerGetting = true;
									new Thread(new Runnable() {
										@Override
										public void run() {
											MultiscreenUtil.GetServer(Parameter.getUser(),
													Parameter.getMultiStbId());
											// The result toast or the posted start runs only while
											// mVRoot is non-null.
											if (mVRoot != null) {
												if (mDialogProgressMulti != null)
													mDialogProgressMulti.dismiss();
												if (TextUtils.isEmpty(MultiscreenUtil.ip)) {
													SWToast.getToast().toast(R.string.screen_fail_get_server, true);
												} else {
													// MtHandler setup and startActivity are posted to
													// the toast helper's handler rather than run on the
													// lookup thread.
													SWToast.getToast().getHandler().post(new Runnable() {
														@Override
														public void run() {
															MtHandler.getIntance().init(MultiscreenUtil.ip,
																	MultiscreenUtil.port, Parameter.getUser());
															if (MtHandler.getIntance()
																	.startPlay(HDcontentid, SDcontentid, seekSecond)) {
																Intent intent = new Intent(getActivity(), PhoneControl.class);
																intent.putExtra("isFromPlay", true); // 播放进来时携带的标记
																startActivity(intent);
															}
														}
													});
												}
											}
											// Reset on the worker thread after each attempt,
											// whatever its result.
											mMultiServerGetting = false;
										}
									}).start();
								} else {
									MtHandler.getIntance().init(MultiscreenUtil.ip, MultiscreenUtil.port,
											Parameter.getUser());
									if (MtHandler.getIntance().startPlay(HDcontentid, SDcontentid, seekSecond)) {
										Intent intent = new Intent(getActivity(), PhoneControl.class);
										intent.putExtra("isFromPlay", true); // 播放进来时携带的标记
										startActivity(intent);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A pick only closes the menu; position, title and value are not used to refilter the list.
	 */
	@Override
	public void onFilterDone(int position, String positionTitle, String urlValue) {
		dropDownMenu.close();
	}
}
