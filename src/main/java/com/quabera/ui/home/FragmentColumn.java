/*
 * Shows one column's recommendation page inside a pull-to-refresh scroll view. onCreateView takes
 * the column from the constructor or the arguments, builds the view once and calls initData, which
 * first posts the result of a synchronous lookup, if any, and then starts a background fetch
 * through getMediasNew. Both paths send a HAS_DATA message to mHandler, which ends the refresh and
 * stores the RecommendBase; mediaDone then rebuilds every content row, one block per RcmBase
 * chosen by its mode. mClickListener is shared by all the built views and turns taps into column,
 * special, media, web or login screens.
 */
package com.quabera.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.base.application.FragmentBase;
import com.base.config.WebConfig;
import com.base.util.SWToast;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.DialogProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalnotor.sdk.category.CategoryBean;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.recommend.RcmBase;
import com.jalnotor.sdk.recommend.RcmBaseMoreClickBean;
import com.jalnotor.sdk.recommend.RecommendBase;
import com.jalnotor.sdk.recommend.RecommendItem;
import com.jalnotor.sdk.recommend.RecommendManager;
import com.jalnotor.sdk.recommend.RowsData;
import com.quabera.me.ui.WebViewActivity;
import com.quabera.ui.me.LoginActivity;
import com.privenor.niceplay.ColumnJumpUtil;
import com.privenor.niceplay.MediaJumpUtil;
import com.privenor.niceplay.uhd.R;
import com.privenor.recommend.PPTImageViewPager;
import com.privenor.recommend.RecommendClickListener;
import com.privenor.recommend.RecommendLineView;
import com.privenor.recommend.RecommendLinearView;
import com.privenor.recommend.RecommendScrollLinear;
import com.privenor.recommend.RecommendTitleView;

import java.util.ArrayList;

public class FragmentColumn extends FragmentBase {
	private static final String TAG = "FragmentColumn";
	/**
	 * Inflated once and kept across onDestroyView and onCreateView, so coming back to the page
	 * reuses the built rows; mediaDone does nothing while it is null.
	 */
	private LinearLayout mVRoot = null;
	@ViewInject(R.id.pfs_content)
	private LinearLayout mVlnPullRefresh;
	@ViewInject(R.id.recommend_column_gv)
	private MyGridView myGv;
	@ViewInject(R.id.pfs)
	private PullToRefreshScrollView mPullRefreshScrollView;
	@ViewInject(R.id.launch_content)
	private RelativeLayout vBottom;
	@ViewInject(R.id.launch)
	private ImageView weiliveLauncher;
	private com.privenor.recommend.PPTImageViewPager pptImageViewPager;

	private DialogProgress mDialogProgress = null;
	/**
	 * Guards against overlapping fetches: set by getMediasNew and cleared whenever a HAS_DATA
	 * message is handled, whatever its payload.
	 */
	private boolean mGettingMedias = false;
	private static final int HAS_DATA = 1;
	private static final int HAS_CATEGORY=3;
	private ArrayList<CategoryBean> categorys = new ArrayList<CategoryBean>();
	private ArrayList<ColumnBean> homeList = new ArrayList<ColumnBean>();
	private HomeSwitch mHomeSwitch;
	private ColumnBean mColumnBean;
	private RecommendBase mRecommendBase;
	/**
	 * Created on the thread that builds the fragment, so the background fetch's results are
	 * handled there and not on the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HAS_DATA:
					// The spinner is stopped and the flag cleared before the null check, so a
					// failed fetch still ends the pull-to-refresh.
					mPullRefreshScrollView.onRefreshComplete();
					mGettingMedias = false;
					RecommendBase base = (RecommendBase) msg.obj;
					if(base==null)return;
					// A result that arrives after the fragment left its activity is dropped before
					// it reaches the views.
					if (!isAdded()){
						return;
					}
					mRecommendBase = base;
					mediaDone();
					break;

				default:
					break;
			}
		}
	};
	private RecommendClickListener mClickListener = new RecommendClickListener() {

		@Override
		public void onMoreClick(RcmBase rcmBase) {
			Log.i(TAG, "onMoreClick : " + rcmBase);
			if (rcmBase != null) {
				ColumnBean columnBean = new ColumnBean();
				columnBean.setId(rcmBase.getColumnId());
				if(mColumnBean.getId()==0){
					columnBean.setTitle(rcmBase.getTitle());
				}else {
					columnBean.setTitle(mColumnBean.getTitle());
				}
				// Copies the type from the homeList entry with the same id; if several match, the
				// last one wins, and with none the type stays unset.
				if(homeList!=null&&homeList.size()>0){
					for(int i=0;i<homeList.size();i++){
						if(homeList.get(i).getId()==columnBean.getId()){
							columnBean.setType(homeList.get(i).getType());
						}
					}
				}
				RcmBaseMoreClickBean mcb = rcmBase.getMoreBean();
				// The more-bean takes the block's title, except when its moreType is 1.
				if(mcb!=null&&mcb.getMoreType()!=1){
					mcb.setTitle(rcmBase.getTitle());
				}
				ColumnJumpUtil.startColumnActivity(getActivity(), columnBean, mHomeSwitch, mcb);
			}
		}

		@Override
		public void onClick(RecommendItem recommendItem) {
			Log.i(TAG, "onClick : " + recommendItem);
			if (recommendItem != null && recommendItem.getValues()!=null) {
				int type =recommendItem.getType();
				switch (type) {
					case RecommendManager.TYPE_COLUMN:
						ColumnBean columnBean = new ColumnBean();
						columnBean.setId(recommendItem.getValues().getColumnId());
						columnBean.setTitle(recommendItem.getTitle());
						columnBean.setType(recommendItem.getValues().getColumnType());
						ColumnJumpUtil.startColumnActivity(getActivity(),columnBean,mHomeSwitch);
						break;
					case RecommendManager.TYPE_SPECIAL:
						int code=recommendItem.getCode();
						Log.i(TAG, code+" hhhhhnnn");
						Intent intent = new Intent();
						intent.setClass(getActivity(),SpecialActivity.class);
						intent.putExtra("SpecialTitle",recommendItem.getTitle());
						intent.putExtra("ColumnId", recommendItem.getValues().getColumnId());
						intent.putExtra("SpecialCode", code);
						startActivity(intent);
						break;
					case RecommendManager.TYPE_MEDIA:
						MediaBean mediaBean= new MediaBean();
						mediaBean.setId(recommendItem.getValues().getMediaId());
						mediaBean.setColumnId(recommendItem.getValues().getColumnId());
						mediaBean.setMeta(recommendItem.getValues().getMeta());
						mediaBean.setTitle(recommendItem.getTitle());
						String zjcode= recommendItem.getValues().getZjcode();
						// The zjcode replaces the media code only when it is non-empty and meta is
						// 0; the bean is then also marked as coming from it.
						if (!TextUtils.isEmpty(zjcode)) {
							if (mediaBean.getMeta() == 0){
								mediaBean.setCode(zjcode);
								mediaBean.setFromZJ(true);
							}
						}
						MediaJumpUtil.startPlayMediaBean(getActivity(), mediaBean);
						break;
					case RecommendManager.TYPE_WEB:
					case RecommendManager.TYPE_BUTTON:
						String dataType=recommendItem.getValues().getDataType();
						String urlType =recommendItem.getValues().getUrl();
						// The login screen is shown only for "appLogin" items while the current
						// user still equals the default user; a logged-in user falls through to
						// the web handling.
						if ("appLogin".equals(dataType)
								&& DefaultParam.user.equals(Parameter.getUser())){
							SWToast.getToast().toast(R.string.login_request,true);
							Intent intentLogin=new Intent(getActivity(), LoginActivity.class);
							startActivity(intentLogin);
						}else {
							Intent weburl = new Intent();
							// "extend" opens the URL through the system's ACTION_VIEW handler;
							// every other data type loads it in WebViewActivity.
							if ("extend".equals(dataType)) {
								weburl.setAction(Intent.ACTION_VIEW);
								weburl.setData(Uri.parse(recommendItem.getValues().getUrl()));
								startActivity(weburl);
							} else {
								weburl.setClass(getActivity(), WebViewActivity.class);
								weburl.putExtra(WebConfig.ITEM_EXTRA, WebConfig.AD);
								weburl.putExtra("LoadUrl",urlType);
								weburl.putExtra("name", recommendItem.getTitle());
								startActivity(weburl);
							}
						}
						break;
				}
			}

		}

	};

	/**
	 * Sets the field directly, so a view created right after this constructor needs no lookup in
	 * the arguments.
	 */
	public FragmentColumn(ColumnBean columnBean) {
		super();
		this.mColumnBean = columnBean;
		// Kept in the arguments, so that the system's no-argument copy has the column too.
		Bundle args = new Bundle();
		args.putSerializable("columnbean", columnBean);
		setArguments(args);
	}
	/**
	 * The system makes the fragment again through this constructor; onCreateView then takes the
	 * column from the arguments. initData and getRecommendBase read its id.
	 */
	public FragmentColumn() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRunning = true;
		// Only after the no-argument constructor is the field still null, and then the column
		// comes from the arguments.
		if (mColumnBean == null && getArguments() != null) {
			mColumnBean = (ColumnBean) getArguments().getSerializable("columnbean");
		}
		// A later onCreateView returns the kept view and skips both initView and initData, so the
		// page is not loaded again.
		if (mVRoot == null) {
			mVRoot = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.uhd_column, null);
			ViewUtils.inject(this, mVRoot);
			initView();
			initData();

		}
		return mVRoot;
	}

	private void initView() {
		mPullRefreshScrollView.onRefreshComplete();
		// Pull-down starts a fetch only when none is running; pull-up is handled with an empty
		// method.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (!mGettingMedias) {
					getMediasNew();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});

		mPullRefreshScrollView.scrollTo(0, 0);

	}

	private void initData() {
		// This lookup runs synchronously on the calling thread with false; its message is queued
		// before getMediasNew starts the background fetch with true.
		RecommendBase base = RecommendManager.getRecommendBase(mColumnBean.getId(), false);
		if (base != null) {
			Message msg = Message.obtain();
			msg.what = HAS_DATA;
			msg.obj = base;
			mHandler.sendMessage(msg);
		}
		getMediasNew();
	}

	@SuppressWarnings("static-access")
	public void getMediasNew() {
		Log.i(TAG, "getMediasNew");
		if (!mGettingMedias) {
			mGettingMedias = true;
			getRecommendBase();
		}
	}

	public void scollToTop() {
		// Null check because the view may not have been injected yet when the owner calls this.
		if (mPullRefreshScrollView != null) {
			mPullRefreshScrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
		}

	}

	private void showLoading(boolean isShow) {
		if (isShow) {
			if (mDialogProgress == null) {
				mDialogProgress = DialogProgress.create(getActivity(), "", true, true, R.anim.highlight_spinner, null);
				mDialogProgress.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
				WindowManager.LayoutParams lp = mDialogProgress.getWindow().getAttributes();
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
	public void onDestroyView() {
		mRunning = false;
		if (mVRoot != null) {
			((ViewGroup) mVRoot.getParent()).removeView(mVRoot);
		}
		super.onDestroyView();
	}

	private void mediaDone() {
		// Empty or missing results leave the rows already on screen unchanged.
		if (mVRoot == null || mRecommendBase == null || mRecommendBase.getRcmbList() == null ||mRecommendBase.getRcmbList().size()<=0) {
			return;
		}
		SWToast.getToast().getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				// All rows are cleared first, so each new result replaces the page instead of
				// appending to it.
				mVlnPullRefresh.removeAllViews();
				ArrayList<RcmBase> listRcm = mRecommendBase.getRcmbList();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				for (RcmBase rcmBase : listRcm) {
					switch (rcmBase.getMode()) {
						case RecommendManager.MODE_PPT:
							pptImageViewPager = new PPTImageViewPager(getActivity(), mClickListener);
							pptImageViewPager.mVRoot.setBackgroundColor(0x00000000);
							pptImageViewPager.setIndicatorBackgroundResource(R.drawable.selector_login_btn);
							pptImageViewPager.setIndicatorRadiusDp(4, 4, 4, 4);
							pptImageViewPager.setIndicatorColors(0xFF00A9FF, 0xFF00A9FF, 0xAAffffff, 0xAAffffff);
							// The slide width is the shorter screen side and the height half of
							// it: a 1080x1920 screen gives 1080x540 images.
							int w = Math.min(mVRoot.getResources().getDisplayMetrics().widthPixels, mVRoot.getResources()
									.getDisplayMetrics().heightPixels);
							pptImageViewPager.setImageSize(w, w / 2);
							// This second call overrides the indicator background set a few lines
							// above; the transparent one is what stays.
							pptImageViewPager.setIndicatorBackgroundResource(R.drawable.transparent);
							ArrayList<RecommendItem> item =new ArrayList<RecommendItem>();
							if (rcmBase.getItemsList()!=null&&rcmBase.getItemsList().size()>0){
								for(int i=0;i<rcmBase.getItemsList().size();i++){
									// items of type 10 are left out of the slideshow
									if(rcmBase.getItemsList().get(i).getType()!=10){
										item.add(rcmBase.getItemsList().get(i));
									}
								}
							}
							pptImageViewPager.setData(item);
							mVlnPullRefresh.addView(pptImageViewPager.getViewRoot(), params);
							break;

						case RecommendManager.MODE_SCROLL:
							RecommendScrollLinear sroll = new RecommendScrollLinear(getActivity(),
									rcmBase.getItemsList(), mClickListener);
							mVlnPullRefresh.addView(sroll.getViewRoot(), params);
							break;
						case RecommendManager.MODE_TILE:
							RecommendTitleView titleView = new RecommendTitleView(getActivity(), rcmBase,
									mClickListener);
							// Whether or not the title row is shown, the block's rows and closing
							// divider are still added.
							boolean isShowTitle = true;
							// The title row is hidden when showTitle is 1 or when the title is
							// "privenor".
							if (rcmBase.getShowTitle() == 1 || "privenor".equals(rcmBase.getTitle())){
								isShowTitle = false;
							}
							if (isShowTitle){
								mVlnPullRefresh.addView(titleView.getViewRoot(), params);
							}
							ArrayList<RowsData> rowsData = rcmBase.getRowsList();
							if (rowsData != null && rowsData.size() > 0) {
								for (int index = 0; index < rowsData.size(); index++) {
									// Rows whose line is above 3 are skipped entirely.
									if (rowsData.get(index).getLine() > 3) {
										continue;
									}
									if (rowsData.get(index).getItems() != null &&
											rowsData.get(index).getItems().size() > 0){
										// A row is shown when its first item is a button or
										// category, or has a type at or below TYPE_IMAGE; rows
										// starting with any other type, or empty rows, are
										// dropped.
										if (rowsData.get(index).getItems()
												.get(0).getType() == RecommendManager.TYPE_BUTTON ||
												rowsData.get(index).getItems().get(0)
														.getType() == RecommendManager.TYPE_CATEGORY) {
											RecommendLinearView linearView = new RecommendLinearView(getActivity(),
													rowsData.get(index), mClickListener);
											mVlnPullRefresh.addView(linearView.getViewRoot(), params);
										}else if(rowsData.get(index).getItems().get(0).getType() <= RecommendManager.TYPE_IMAGE){
											RecommendLinearView linearView = new RecommendLinearView(getActivity(),
													rowsData.get(index), mClickListener);
											mVlnPullRefresh.addView(linearView.getViewRoot(), params);
										}
									}

								}
							}
							// Each tile block ends with a divider line view.
							RecommendLineView lineView = new RecommendLineView(getActivity());
							mVlnPullRefresh.addView(lineView.getViewRoot(), params);
							break;
						default:
							break;
					}
				}
			}
		});
	}
	private void getRecommendBase(){
		// Each call starts a new thread; the message is sent even when the result is null, so the
		// handler can still end the refresh and clear mGettingMedias.
		new Thread(){
			@Override
			public void run() {
				RecommendBase base = RecommendManager.getRecommendBase(mColumnBean.getId(), true);
				Message msg = Message.obtain();
				msg.what = HAS_DATA;
				msg.obj = base;
				mHandler.sendMessage(msg);
			}
		}.start();

	}
}
