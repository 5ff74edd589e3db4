/*
 * Shows the detail page of one contest entry: the entrant's name, number, description, like and
 * vote counts, a picture banner and a paged comment list, with actions to like, vote, comment and
 * share. Entry data, column info and an optional colour theme arrive as intent extras and are
 * applied in onCreate. Network and service calls run on plain background threads and report back
 * by posting a message code to mHandler, which updates the views on the main thread. Worker
 * threads and the handler share mUserBean, likebean, commentBean, the paging fields and
 * commentList, so each worker must write its result field before posting its message.
 */
package com.privenor.temp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.application.MyApplication;
import com.base.mulselectpic.ViewPagerActivity;
import com.base.sharesdk.ShareUrl;
import com.base.util.DisplayUtil;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.ListViewInScrollView2;
import com.google.gson.Gson;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabera.data.home.VOterInfoListInfo;
import com.quabera.main.ui.DialogShare;
import com.quabera.ui.home.HomeImageViewPager;
import com.quabera.ui.home.ImageDisplayCfg;
import com.quabera.ui.me.ChangeNickNameActivity;
import com.quabera.ui.me.LoginActivity;
import com.quabera.ui.util.ClickListener;
import com.quabera.ui.util.ContentItem;
import com.quabera.ui.util.IndicatorType;
import com.privenor.children.data.Comment;
import com.privenor.children.data.CommentListBean;
import com.privenor.children.data.UGCTempBean;
import com.privenor.children.data.UGCTempUiBean;
import com.privenor.children.data.UserBean;
import com.privenor.children.manager.ChildSharePerfer;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.uhd.R;
import com.privenor.tylr.MaxLengthWatcher;
import com.privenor.tylr.SignUpUtil;
import com.privenor.tylr.UserInfoManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Every clickable control in the layout routes through onClick below, so a new button needs a case
 * there as well as a listener in initView.
 */
public class TempDetailForPicActivity1 extends Activity implements View.OnClickListener {

	private static final String TAG = "TYLRDetailActivity";
	
	private ColumnBean bean;
	private UserBean mUserBean;
	/**
	 * Page number sent with the next comment request; the handler stores the server's page index
	 * plus one here, so 1 means nothing has been loaded yet.
	 */
	private int mPageIndex = 1;
	/**
	 * Total comment pages reported by the server, overwritten on each response; addComment resets
	 * it to 2 together with mPageIndex = 1.
	 */
	private int mPageCount = 2;

	private TempCommentAdapter commentAdapter;
	/**
	 * Written by the like worker thread and read by the SHOW_LIKES_SUCCESS branch of mHandler;
	 * null there means the call returned nothing.
	 */
	private LikesBean likebean;/** 点赞实体对象 **/

	@ViewInject(R.id.pfs)
	private ListViewInScrollView2 pullScroll;
	private ArrayList<Comment> commentList = new ArrayList<Comment>();

	/**
	 * Stops getCommentList from starting a second fetch while one is running; the worker clears it
	 * once its message is posted.
	 */
	private boolean mGetting = false;
	/**
	 * Message codes for mHandler; each worker thread posts exactly one of these to hand its result
	 * to the main thread.
	 */
	private static final int SHOW_MSG = 1;
	private static final int SHOW_TOAST_VOTE = 2;
	private static final int SHOW_HAS_COMMENT = 3;
	private static final int SHOW_LIKES_SUCCESS = 4;
	private static final int SHOW_VOTES_SUCCESS = 5;
	private static final int SHOW_COMMENT = 6;
	private static final int SHOW_LIKE = 7;

	@ViewInject(R.id.flt_banner)
	private RelativeLayout flt_banner;

	@ViewInject(R.id.llt_main_ui)
	private View llt_main_ui;

	@ViewInject(R.id.llt_des)
	private View llt_des;

	@ViewInject(R.id.child_detail_number_icon)
	private ImageView child_detail_number_icon;

	@ViewInject(R.id.child_like_icon)
	private ImageView child_like_icon;

	@ViewInject(R.id.child_play)
	private ImageView child_play;
	
	@ViewInject(R.id.child_upload_bg)
	private ImageView bgImageView;
	
	@ViewInject(R.id.sv)
	private ScrollView sv;
	
	// 点赞
	@ViewInject(R.id.child_detail_agree)
	private ImageView likeImgBtn;

	// 赞时的特殊样式背景
	@ViewInject(R.id.child_detail_agree_tv)
	private TextView tvAgree;

	// btn分享图标
	@ViewInject(R.id.child_detail_btn_share)
	private ImageView shareImgBtn;
	// tv分享图标
	@ViewInject(R.id.child_detail_tv_share)
	private TextView tvShare;
	// btn评论图标
	@ViewInject(R.id.child_detail_btn_pl)
	private ImageView plImgBtn;
	// tv评论图标
	@ViewInject(R.id.child_detail_tv_pl)
	private TextView tvPltext;
	
	// 姓名
	@ViewInject(R.id.child_detail_name)
	private TextView tvName;

	@ViewInject(R.id.child_detail_number)
	private TextView tvNumber;
	
	// 点赞人数
	@ViewInject(R.id.child_detail_hit_times)
	private TextView tvLikes;

	// 介绍
	@ViewInject(R.id.child_detail_des)
	private TextView tvDes;
	
	// 访问次数
	@ViewInject(R.id.child_detail_come_in_times)
	private TextView tvVist;
	
	@ViewInject(R.id.child_detail_abstentions)
	private TextView tvAbstentions;

	// 头像
	@ViewInject(R.id.child_detail_img)
	private ImageView imgUser;

	
	
	// 评论
	@ViewInject(R.id.child_detail_pl_layout)
	private LinearLayout plLayout;

	
	// 评论内容
	@ViewInject(R.id.child_detail_et_pl)
	private EditText etPL;
	// 发表评论
	@ViewInject(R.id.child_tv_pl)
	private TextView tvPL;
	
	@ViewInject(R.id.child_tv_non_pl)
	private TextView tvNonPl;
	
	// 透明播放框
	@ViewInject(R.id.child_detail_play_layout)
	private RelativeLayout playLayout;

	// 投票
	@ViewInject(R.id.child_detail_confirm)
	private TextView voteBtn;
	/**
	 * Maximum number of comments requested per page.
	 */
	private ListView gvBody;

	private DialogShare mDialogShare;

	private static final int PAGESIZE = 30;

	private VOterInfoListInfo infoList;

	/**
	 * Local like and vote counters shown in tvLikes and tvAbstentions; reFrushUI reloads them from
	 * mUserBean and the handler adds one on each successful like or vote.
	 */
	private int likes = 0;

	private int voteds = 0;// 总的投票数

	private UGCTempUiBean mTempUiBean;

	private UGCTempUiBean.UserBean mUserBeanUI;
	private ColorUtils mColorUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The UserBean and ColumnBean extras are needed by every fetch below, because mUserBean's
		// media id and id and bean.mouldId go into each request.
		mUserBean = (UserBean) getIntent().getSerializableExtra("user_bean");
		bean = (ColumnBean) getIntent().getSerializableExtra("columnbean");
		columnID = getIntent().getIntExtra("columnID", 0);
		columnType = getIntent().getStringExtra("columnType");
		 // A missing columnType becomes an empty string so it can be passed to requests and the
		 // adapter without a null.
		 if(columnType==null){
			 columnType = "";
		 }
		mTempUiBean = (UGCTempUiBean) getIntent().getSerializableExtra("mTempUiBean");
		mTempBean = (UGCTempBean) getIntent().getSerializableExtra("mTempBean");
		// The theme is optional; without it the layout keeps its own colours and the user-specific
		// UI bean stays null.
		if (mTempUiBean != null) {
			mUserBeanUI = mTempUiBean.getUser();
			mActivityBean= mTempUiBean.getActivity();
		}
		mColorUtils = new ColorUtils();

		Log.i(TAG, "columnID : " + columnID);
		Log.i(TAG, "columnType : " + columnType);

		// Views must be injected before any @ViewInject field is used, so setContentView and
		// ViewUtils.inject come before the theme block.
		setContentView(R.layout.uhd_temp_forpic_detail_activity);
		ViewUtils.inject(this);
		// When a theme bean is passed, mTempBean and its activity bean are read here unguarded, so
		// the caller must supply both along with it.
		if (mUserBeanUI != null) {
			mColorUtils.setBackgroundColor(llt_main_ui,mUserBeanUI.getMain_bg());// 背景
			mColorUtils.setTextColor(tvName, mUserBeanUI.getName_color() );
			mColorUtils.setTextColor(tvAbstentions, mUserBeanUI.getName_color());
			mColorUtils.setTextColor(tvAbstentions, mUserBeanUI.getName_color());
			mColorUtils.setTextColor(tvNumber, mUserBeanUI.getNumber_text_color() );
			mColorUtils.setTextColor(tvVist, mUserBeanUI.getVisit_num_text_color());
			mColorUtils.setTextColor(tvLikes, mUserBeanUI.getVisit_num_text_color() );
			mColorUtils.setTextColor(tvDes, mUserBeanUI.getVideo_intro_text_color() );
			mColorUtils.setBackgroundWithCorner( llt_des,mUserBeanUI.getVideo_intro_bg());// 视频介绍的背景
			// Voting state 0 greys the vote button and shows the voting-ended text; state 1 paints
			// it with the activity's nav colour; any other value leaves the layout default.
			if (mTempBean.getVotedsState()==0) {
				mColorUtils.setBackgroundWithCorner(voteBtn, "#88B7B7B7");// 投票已结束
				voteBtn.setText("投票已结束");
			}else if (mTempBean.getVotedsState()==1) {
			  mColorUtils.setBackgroundWithCorner(voteBtn,mActivityBean.getNav_bg() );
		    }
			// Template 1 is a display-only layout: the vote button and visit counter are hidden,
			// and reFrushUI then shows the visit count where the vote count would be.
			if (mActivityBean.getTemplate()==1) {
				voteBtn.setVisibility(View.GONE);
				tvVist.setVisibility(View.GONE);
				
			}
			
			mColorUtils.setTextColor(tvPL, mUserBeanUI.getName_color());
			// A null icon URL makes trim throw; the catch swallows it, and any image after the
			// failing one in this block is not loaded.
			try {
				ImageLoader.getInstance().displayImage(mUserBeanUI.getNumber_icon().trim(),
						child_detail_number_icon, MediaDisplayConfig.getVodConfig());
				ImageLoader.getInstance().displayImage(mUserBeanUI.getLike_num_icon().trim(),
						child_like_icon, MediaDisplayConfig.getVodConfig());
				ImageLoader.getInstance().displayImage(mUserBeanUI.getPlay_icon().trim(),
						child_play, MediaDisplayConfig.getVodConfig());
				ImageLoader.getInstance().displayImage(mTempBean.getSignupImage().trim(),
						bgImageView, MediaDisplayConfig.getVodConfig());
			} catch (Exception e) {

			}
		}

		// Created here on the main thread, so the handler runs on the main looper and every branch
		// may touch views; it must exist before the worker threads started at the end of onCreate
		// post to it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_MSG:

					reFrushUI();// 刷新UI显示

					break;
				case SHOW_TOAST_VOTE: { // 投票结果
					SingUpBean singUpBean = (SingUpBean) msg.obj;
					if (singUpBean.isSuccess) {
						Toast.makeText(getApplicationContext(), "投票成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "" + singUpBean.message, Toast.LENGTH_LONG).show();
					}

				}
					break;
				case SHOW_HAS_COMMENT: {
					// Example: a first response with pageindex 1 and pagecount 3 sets mPageIndex
					// to 2, so the list is cleared and replaced; the next response with pageindex
					// 2 sets it to 3 and appends.
					CommentListBean listBean = (CommentListBean) msg.obj;

					if (listBean != null ) {
						mPageIndex = listBean.getPageindex();
						mPageIndex++;
						mPageCount = listBean.getPagecount();
						if (listBean.getList() != null && listBean.getList().size() > 0) {
							if (mPageIndex == 2) {
								Log.i(TAG, "getMedia done, handler start mPageIndex");
								commentList.clear();
								commentList.addAll(listBean.getList());
							}else {
								commentList.addAll(listBean.getList());
							}
							
						}
						
						
					}
					
					// An empty result shows the no-comments text and clears the list's parent
					// scroll view reference; otherwise the adapter is told that commentList
					// changed.
					if (commentList.size()==0) {
						tvNonPl.setVisibility(View.VISIBLE);
						pullScroll.setParentScrollView(null);
					}else {
						tvNonPl.setVisibility(View.GONE);
						commentAdapter.notifyDataSetChanged();
					}
					if (mPageIndex > mPageCount) {
					}
					
				}
					break;
				case SHOW_LIKES_SUCCESS:
					if (likebean != null) {
						// Result code 100 means the like was accepted: the local count goes up by
						// one and the button is marked selected so onClick will not like again.
						if (likebean.getCode() == 100) {// 点赞成功
							likes = likes + 1;
							tvLikes.setText(likes + "人");
							Toast.makeText(TempDetailForPicActivity1.this, "点赞成功", Toast.LENGTH_SHORT).show();
							likeImgBtn.setSelected(true);
						} else {
							if (!TextUtils.isEmpty(likebean.getMsg())) {
								Toast.makeText(TempDetailForPicActivity1.this, likebean.getMsg(), Toast.LENGTH_SHORT)
										.show();
							}
							// On a refused or failed like the button is deselected so the user can
							// tap it again.
							likeImgBtn.setSelected(false);
						}
					} else {
						Toast.makeText(TempDetailForPicActivity1.this, "点赞失败", Toast.LENGTH_SHORT).show();
						likeImgBtn.setSelected(false);
					}
					break;
				case SHOW_VOTES_SUCCESS:

					// Only posted when the vote succeeded, and posted before SHOW_TOAST_VOTE, so
					// the count updates before the toast appears.
					voteds = voteds + 1;
					tvAbstentions.setText(voteds + "票");
					break;
				case SHOW_COMMENT:
					if (commentBean != null) {
						// Code 100 and every other non-null result show the same pending-review
						// notice; only code -9 with a non-empty message shows the
						// content-violation notice, and a null result shows the network-failure
						// notice.
						if (commentBean.getCode() == 100) {
							Toast.makeText(getApplicationContext(), "评论审核后方可查看，如有延迟，敬请谅解！", Toast.LENGTH_LONG).show();
						} else if(commentBean.getCode() == -9 
								&& !TextUtils.isEmpty(commentBean.getMsg())){
							Toast.makeText(getApplicationContext(), "您的评论包含违规内容，请重新修改。", Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(getApplicationContext(), "评论审核后方可查看，如有延迟，敬请谅解！", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(TempDetailForPicActivity1.this, "评论失败，请检查您的网络", Toast.LENGTH_SHORT).show();
					}
					break;
				case SHOW_LIKE:{
					Boolean isLike = (Boolean)msg.obj;
					// Only a true result changes the icon, to the theme's active like icon;
					// without a theme the null UI bean throws inside the try and the icon stays as
					// it is.
					if (isLike) {
						try {
							ImageLoader.getInstance().displayImage(mUserBeanUI.getLike_active_icon().trim(),
									likeImgBtn, MediaDisplayConfig.getVodConfig());
						} catch (Exception e) {

						}
					}
				}
					break;
				}
			}
		};
		// initView must run before the fetches, because the comment handler branch uses
		// commentAdapter; reFrushUI first fills the views from the intent's UserBean until the
		// detail fetch returns.
		initView();
		reFrushUI();
		getUserBeanDetail();
		getCommentList();
		getBannerData();
		checkLike();
		
	}
	/**
	 * Turns the banner response into ContentItems for HomeImageViewPager and fills mPauseList with
	 * the same trimmed URLs for the full-screen viewer; a null array changes nothing, and an empty
	 * one leaves the old banner in place.
	 */
	private void innitTopbanner(PicBean[] picsBeans){
		if (picsBeans!=null) {
			data = new ArrayList<ContentItem>();
			mPauseList  = new LinkedList<String>();
			for (int i = 0; i < picsBeans.length; i++) {
				PicBean picBean = picsBeans[i];
				ContentItem item = new ContentItem("", picBean.getImageUrl().trim(), "", picBean.getImageUrl().trim(), "");
				data.add(item);
				mPauseList.add(picBean.getImageUrl().trim());
			}
			
			if (data.size() > 0) {
				imageViewPager = new HomeImageViewPager(TempDetailForPicActivity1.this, mClickListener,
						ImageDisplayCfg.get());
				imageViewPager.mVRoot.setBackgroundColor(0);
				// 居左item字加粗
				imageViewPager.setMoreLeftBold(true);
				// 居左item字颜色
				imageViewPager.setTextColorMoreLeft(getResources().getColor(R.color.home_column));
				// 居右item字颜色
				imageViewPager.setTextColorMoreRight(getResources().getColor(R.color.home_column));
				// 居中item字颜色
				imageViewPager.setTextColorItem(0xffffffff);
				// 指示器背景图片(Indicator)
				imageViewPager.setIndicatorBackgroundResource(R.drawable.selector_login_btn);
				// 指示器圆角(Indicator)
				imageViewPager.setIndicatorRadiusDp(4, 4, 4, 4);
				// 指示器颜色(Indicator)
				imageViewPager.setIndicatorColors(0xff00a9ff, 0xff00a9ff, 0xaaffffff, 0xaaffffff);

				// 指示器类型
				imageViewPager.setIndicatorType(IndicatorType.graph);
				// The banner is the screen width minus 30dp wide and half as tall; for example, a
				// width of 990px gives 990 by 495.
				int w = getResources().getDisplayMetrics().widthPixels-DisplayUtil.dip2px(getApplicationContext(), 30);
				imageViewPager.setImageSize(w, w/2);
				imageViewPager.setIndicatorBackgroundResource(R.drawable.transparent);
				
				imageViewPager.setData(0, data, null);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Old banner views are removed first, so a repeated call replaces the pager
				// instead of stacking a second one.
				flt_banner.removeAllViews();
				flt_banner.addView(imageViewPager.getViewRoot(),params);
			}
		}
	}
	private HomeImageViewPager imageViewPager = null;
	private List<ContentItem> data;
	/**
	 * Full-size image URLs in banner order; onItemClick passes the whole list and the tapped
	 * position, so the viewer opens on the same picture.
	 */
	LinkedList<String> mPauseList;
	private ClickListener mClickListener = new ClickListener() {

		@Override
		public void onMoreClick(int parentPosition) {
		}

		@Override
		public void onItemClick(int position, int parentPosition) {
			// 打开大图浏览
			if (mPauseList != null && mPauseList.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", mPauseList);
				bundle.putBoolean("ugc", true);
				bundle.putInt("position", position);
				Intent intent = new Intent(TempDetailForPicActivity1.this, ViewPagerActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

		@Override
		public void onClick(int id) {

		}

		@Override
		public void onPagerChanger(int index) {

		}
	};
	/**
	 * Requests the entry's picture list over HTTP GET with the mould id and entered-user id; the
	 * JSON array is parsed with Gson into PicBean[], and a parse error is only logged, leaving the
	 * banner empty.
	 */
	private void getBannerData(){
		String url = "http://" + SoapClient.getEPX() + "/epgx/activity/entered/imagelist?mouldId=" 
								+ bean.mouldId+"&userEnteredId="+mUserBean.id;
		Log.v(TAG, "---getBannerData url:" + url);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.v(TAP, "--getBannerData-" + responseInfo.result);
				Gson gson = new Gson();
				try {
					PicBean[] picsBeans = gson.fromJson(responseInfo.result, PicBean[].class);
					innitTopbanner(picsBeans);
				} catch (Exception e) {
					Log.v(TAG, "error:" + e.getMessage());
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				Toast.makeText(TempDetailForPicActivity1.this, "获取图文数据失败", Toast.LENGTH_SHORT).show();
			}

		});
	}
	protected static final String TAP = null;
	private UGCTempBean mTempBean;
	private UGCTempUiBean.ActivityBean mActivityBean;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Handler mHandler;
	private int columnID;
	private String columnType;

	/**
	 * Copies the current mUserBean into the header views and reloads likes and voteds from it; any
	 * exception is swallowed, so a partly filled bean leaves the remaining views unchanged.
	 */
	private void reFrushUI() {
		try {
			if (mUserBean != null) {
				tvName.setText(mUserBean.getName() + "   " + mUserBean.getTitle());
				tvNumber.setText(mUserBean.getNumber() + "号选手");
				tvDes.setText(mUserBean.getExplanation());
				tvVist.setText("访问次数：" + mUserBean.getVisits() + "次");
				if (mActivityBean != null && mActivityBean.getTemplate()==1) {
					tvAbstentions.setText("访问次数：" + mUserBean.getVisits() + "次");
				}else {
					tvAbstentions.setText("当前票数:" + mUserBean.getVoteds() + "票");
				}
			
				tvLikes.setText(mUserBean.getLikes() + "人");
				tvLikes.setVisibility(View.VISIBLE);
				try {
					ImageLoader.getInstance().displayImage(mUserBean.getImage(), imgUser,
							MediaDisplayConfig.getVodConfig());
				} catch (Exception e) {

				}
				likes = mUserBean.getLikes();
				voteds = mUserBean.getVoteds();// 总的投票数
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The play area keeps a 16:9 ratio inside 10dp margins: at 1080px width and density 3, left is
	 * 30, wid becomes 1080 - 90 = 990, and the height is 990 * 9 / 16 = 556 by integer division.
	 */
	private void initView() {
		// Comment input is limited to 50 characters by MaxLengthWatcher.
		etPL.addTextChangedListener(new MaxLengthWatcher(50, etPL));
		int wid = getResources().getDisplayMetrics().widthPixels;
		int left = (int) (10 * getResources().getDisplayMetrics().density);
		wid = wid - left * 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wid, wid * 9 / 16);
		params.leftMargin = left;
		params.rightMargin = left;
		params.topMargin = left;

		playLayout.setLayoutParams(params);

		playLayout.setOnClickListener(this);
		plImgBtn.setOnClickListener(this);
		tvPL.setOnClickListener(this);
		likeImgBtn.setOnClickListener(this);
		shareImgBtn.setOnClickListener(this);
		voteBtn.setOnClickListener(this);
		tvShare.setOnClickListener(this);
		tvPltext.setOnClickListener(this);
		tvAgree.setOnClickListener(this);
		voteBtn.setOnClickListener(this);
		// The adapter holds commentList itself, so the handler changes that list in place and then
		// calls notifyDataSetChanged.
		commentAdapter = new TempCommentAdapter(this, commentList, columnType,mUserBeanUI);
		pullScroll.setAdapter(commentAdapter);
		pullScroll.setParentScrollView(sv);
		initPullView();
	}

	private void initPullView() {
	}

	/**
	 * Fetches fresh details for the entry and keeps the one whose number matches the current
	 * entry, then posts SHOW_MSG whenever the list is non-empty, even with no match; after that
	 * the voter info JSON is parsed into infoList, and an exception skips both steps without
	 * notice.
	 */
	private void getUserBeanDetail() {
		new Thread() {
			@Override
			public void run() {

				try {
					ArrayList<UserBean> list = UserInfoManager.getDetailUserBeanTemp(columnID, columnType,
							mUserBean.getMediaId(), true,bean.mouldId,mUserBean.id,mUserBean.getUserId());
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							if (mUserBean.getNumber() == list.get(i).getNumber()) {
								mUserBean = list.get(i);
								break;
							}
						}
						mHandler.sendEmptyMessage(SHOW_MSG);
					}

					{
						String voterInfoJson = SignUpUtil.getVoterInfoTemp(bean.mouldId);
						Log.v(TAG, "voterInfoJson:  " + voterInfoJson);
						if (!TextUtils.isEmpty(voterInfoJson)) {
							Gson gson = new Gson();
							infoList = gson.fromJson(voterInfoJson, VOterInfoListInfo.class);
						}
					}
				} catch (Exception e) {

				}

			}
		}.start();
	}

	/**
	 * The result lands in likebean before SHOW_LIKES_SUCCESS is posted, so the handler sees this
	 * call's result.
	 */
	private void likeUser() {
		new Thread() {
			@Override
			public void run() {
				likebean = SignUpUtil.LikeUserTemp( mUserBean.getMediaId()
						, columnID, columnType,bean.mouldId,mUserBean.id);
				mHandler.sendEmptyMessage(SHOW_LIKES_SUCCESS);
			}
		}.start();
	}

	/**
	 * Set while a vote request is in flight so extra taps are ignored; the worker clears it after
	 * posting its messages.
	 */
	private boolean isVoting = false;

	/**
	 * The id is -1 when voting from the button, or the VOTERID returned to onActivityResult.
	 */
	private void voteUser(final int id) {
		if (!isVoting) {
			isVoting = true;
			new Thread() {
				@Override
				public void run() {
					SingUpBean votedsLikeTemp = SignUpUtil.votedsLikeTemp( mUserBean.getMediaId()
							, columnID, columnType, id,bean.mouldId,mUserBean.id);
					if (votedsLikeTemp.isSuccess) {
						mHandler.sendEmptyMessage(SHOW_VOTES_SUCCESS);
					}
					Message msg = Message.obtain();
					msg.what = SHOW_TOAST_VOTE;
					msg.obj = votedsLikeTemp;
					mHandler.sendMessage(msg);
					isVoting = false;
				}
			}.start();
		}

	}

	private void getCommentList() {
		if (!mGetting) {
			mGetting = true;
			new Thread() {
				@Override
				public void run() {
					getCommentListMeth();
				}
			}.start();
		}
	}

	/**
	 * Runs on the calling worker thread and blocks on the request; it posts the result, possibly
	 * null, as SHOW_HAS_COMMENT for the handler to merge into commentList.
	 */
	private void getCommentListMeth() {
		CommentListBean listBean = SignUpUtil.getCommentListBeanHasNickNameTemp(mUserBean.getMediaId(),
				columnID, columnType, mPageIndex, PAGESIZE,bean.mouldId,mUserBean.id);
		Message msg = Message.obtain();
		msg.obj = listBean;
		msg.what = SHOW_HAS_COMMENT;
		mHandler.sendMessage(msg);
		mGetting = false;
	}
	private void checkLike(){
		new Thread() {
			@Override
			public void run() {
				Boolean isLike = SignUpUtil.checkLike(mUserBean.getMediaId(),
						bean.mouldId, columnID, columnType,mUserBean.id);
				Message msg = Message.obtain();
				msg.obj = isLike;
				msg.what = SHOW_LIKE;
				mHandler.sendMessage(msg);
				mGetting = false;
			}
		}.start();
	}
	LikesBean commentBean = null;

	/**
	 * The content must already be URL-encoded, since onClick encodes it before calling here.
	 */
	private void addComment(final String contentStr, final String nickName) {
		new Thread() {
			@Override
			public void run() {
				commentBean = SignUpUtil.addCommentHasNickNameTemp( mUserBean.getMediaId(),contentStr,
						nickName, columnID, columnType,bean.mouldId,mUserBean.id);
				// After an accepted comment, paging is reset and page 1 is fetched again directly
				// on this worker thread, so its SHOW_HAS_COMMENT message is queued before
				// SHOW_COMMENT.
				if (commentBean != null && commentBean.getCode() == 100) {
					mPageIndex = 1;
					mPageCount = 2;
					getCommentListMeth();
				}
				mHandler.sendEmptyMessage(SHOW_COMMENT);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;

		// 评论框打开关闭
		case R.id.child_detail_btn_pl:
		case R.id.child_detail_tv_pl: {
			// A current user equal to the default user value counts as not logged in, so
			// commenting, liking and voting open the login screen instead.
			if (DefaultParam.user.equals(Parameter.getUser())) {
				startLogin();
			} else {
				// Commenting also needs a nickname; without one the nickname screen opens and the
				// comment box stays closed.
				if (TextUtils.isEmpty(MyApplication.nickName)) {
					startChangeNickName();
				} else {
					if (plLayout.getVisibility() == View.GONE) {
						plLayout.setVisibility(View.VISIBLE);
						etPL.requestFocus();
						plImgBtn.setSelected(true);
					} else {
						plLayout.setVisibility(View.GONE);
						plImgBtn.setSelected(false);
					}
				}
			}

			break;
		}

		// 点赞
		case R.id.child_detail_agree:
		case R.id.child_detail_agree_tv:
			if (DefaultParam.user.equals(Parameter.getUser())) {
				startLogin();
			} else {
				// A selected like button means the entry is already liked, so a second tap sends
				// nothing; the active icon is shown at once, before the server replies.
				if (!likeImgBtn.isSelected()) {// 未赞
					likeUser();
					if (mUserBeanUI != null) {
						try {
							ImageLoader.getInstance().displayImage(mUserBeanUI.getLike_active_icon().trim(),
									likeImgBtn, MediaDisplayConfig.getVodConfig());
						} catch (Exception e) {

						}
					}
				}
			}
			break;

		// 分享
		case R.id.child_detail_btn_share:
		case R.id.child_detail_tv_share:

			// The share dialog is created on first use and reused after that.
			if (mDialogShare == null) {
				mDialogShare = DialogShare.create(this);
			}
			if (mUserBean != null) {

				String url = ShareUrl.getShareUrlForUGC(mUserBean, columnType);
				// The share link gets the mould id and entered-user id appended so it points at
				// this entry.
				url+="&mouldId="+bean.mouldId+"&userEnteredId="+mUserBean.id;
				mDialogShare.show(mUserBean.getExplanation(), url, mUserBean.getImage(), mUserBean.getTitle());
			}
			break;

		case R.id.child_tv_pl: {// 发表评论
			plLayout.setVisibility(View.GONE);
			// The text is trimmed and then URL-encoded as UTF-8; an empty or all-space input stays
			// empty after encoding, so nothing is sent but the box still closes.
			String content = etPL.getText().toString().trim();
			try {
				content = URLEncoder.encode(content,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(content)) {
				etPL.setText("");
				String nickName = ChildSharePerfer.getNickName();
				addComment(content, nickName);
				
			}
			closeKeyboard();
			plImgBtn.setSelected(false);
		}
			break;

		case R.id.child_detail_confirm: {// 投票
			
			
			if (DefaultParam.user.equals(Parameter.getUser())) {
				startLogin();
			} else {
				// When voting has ended the click returns at once, leaving the button's appearance
				// unchanged.
				if (mTempBean.getVotedsState()==0) {
					return;
				}
				 voteUser(-1);
			}
		}
			break;

		default:
			break;
		}

	}

	// 检测投票信息
	private VOterInfoListInfo.TData VoterInfocheckVoterInfo() {
		// Returns the first voter entry whose isDefault is 1, or null when no voter info has
		// loaded or no entry is marked default.
		if (infoList != null) {
			List<VOterInfoListInfo.TData> data = infoList.getData();
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getIsDefault() == 1) {
					return data.get(i);
				}
			}
		} else {
			return null;
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with request code 12 and RESULT_OK cast a vote; a result without VOTERID
		// votes with -1, the same value the vote button uses.
		if (requestCode == 12 && resultCode == RESULT_OK) {
			int id = data.getIntExtra("VOTERID", -1);
			Log.v("lx", "------voterId-------" + id);
			voteUser(id);
		}
	}

	private void startLogin() {
		Toast.makeText(getApplicationContext(), "您没有登录，请先登录", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
	}

	private void startChangeNickName() {
		Toast.makeText(getApplicationContext(), "您还没有昵称，请先设置昵称", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(getApplicationContext(), ChangeNickNameActivity.class);
		startActivity(intent);
	}

	private void closeKeyboard() {
		// peekDecorView returns null before the window's decor exists, and there is no window
		// token to hide the keyboard with then.
		View v = this.getWindow().peekDecorView();
		if (null != v) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	
}
