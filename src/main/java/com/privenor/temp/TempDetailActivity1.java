package com.privenor.temp;

import android.app.Activity;
import android.content.Context;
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
import com.base.sharesdk.ShareUrl;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.ListViewInScrollView2;
import com.google.gson.Gson;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabera.data.home.VOterInfoListInfo;
import com.quabera.main.ui.DialogShare;
import com.quabera.main.ui.UpLine;
import com.quabera.ui.home.PlayerActivity;
import com.quabera.ui.me.ChangeNickNameActivity;
import com.quabera.ui.me.LoginActivity;
import com.privenor.children.data.Comment;
import com.privenor.children.data.CommentListBean;
import com.privenor.children.data.UGCTempBean;
import com.privenor.children.data.UGCTempUiBean;
import com.privenor.children.data.UserBean;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.uhd.R;
import com.privenor.tylr.MaxLengthWatcher;
import com.privenor.tylr.SignUpUtil;
import com.privenor.tylr.UserInfoManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one entrant's detail page. It fills the views from intent extras and applies theme colours
 * and icons when a UI bean is supplied. It then loads details, comments and like state on
 * background threads. Each thread posts its result to mHandler, which updates the views on the
 * main thread. It also handles the play, comment, like, share and vote actions.
 */
public class TempDetailActivity1 extends Activity implements View.OnClickListener{
	private static final String TAG = "TYLRDetailActivity";

	/**
	 * Supplies mouldId to every server call and to the share and play actions; it is dereferenced
	 * without a null check, so the starting intent must carry "columnbean".
	 */
	private ColumnBean bean;
	private int columnID;
	private String columnType;
	
	private TempCommentAdapter commentAdapter;

 @ViewInject(R.id.child_tv_non_pl)
		private TextView tvNonPl; /** listView是否有数据 */
	private ListView gvBody;
	
	private View mVUpLine=null;
	/**
	 * Paging state: mPageIndex is the next page to request and is set to the server's pageindex
	 * plus one after each response, so a value of 2 means the first page has just arrived; both
	 * are reset to 1 and 2 after a successful comment.
	 */
	private static final int PAGESIZE = 30;
	private int mPageIndex = 1;
	private int mPageCount = 2;
	private ArrayList<Comment> commentList = new ArrayList<Comment>();
	
	/**
	 * Set before getCommentList starts a thread and cleared by the worker after it posts its
	 * result, so a second call during a load is ignored.
	 */
	private boolean mGetting = false;
	
	private UserBean mUserBean;
	
	@ViewInject(R.id.child_detail_et_pl)
		private EditText etPL;
	@ViewInject(R.id.child_detail_img)
		private ImageView imgUser;
	@ViewInject(R.id.child_detail_agree)
		private ImageView likeImgBtn;
	@ViewInject(R.id.child_detail_btn_share)
		private ImageView shareImgBtn;
	@ViewInject(R.id.sv)
	private ScrollView sv;
	
	@ViewInject(R.id.pfs)
	private ListViewInScrollView2 pullScroll;
	
	@ViewInject(R.id.child_detail_tv_share)
	private TextView tvShare;	
	@ViewInject(R.id.child_detail_tv_pl)
		private TextView tvPltext;
	
	@ViewInject(R.id.child_detail_name)
		private TextView tvName;
	@ViewInject(R.id.child_detail_number)
		private TextView tvNumber;
		@ViewInject(R.id.child_detail_abstentions)
		private TextView tvAbstentions;
	@ViewInject(R.id.child_detail_come_in_times)
		private TextView tvVist;
	@ViewInject(R.id.child_detail_hit_times)
		private TextView tvLikes;
	@ViewInject(R.id.child_detail_des)
		private TextView tvDes;
	@ViewInject(R.id.child_detail_agree_tv)
		private TextView tvAgree;
	
	@ViewInject(R.id.child_detail_btn_pl)
		private ImageView plImgBtn;

	@ViewInject(R.id.child_tv_pl)
		private TextView tvPL;

	@ViewInject(R.id.child_detail_play_layout)
		private RelativeLayout playLayout;

	@ViewInject(R.id.child_detail_pl_layout)
		private LinearLayout plLayout;
	
	/**
	 * Local counters seeded from mUserBean in reFrushUI and incremented by the success messages,
	 * so the displayed totals change without refetching the entrant.
	 */
	private int likes = 0;
	private int voteds = 0;
	
	private DialogShare mDialogShare;
	
	@ViewInject(R.id.child_detail_confirm)
		private TextView voteBtn;
	
	@ViewInject(R.id.llt_des)
		private View llt_des;
	@ViewInject(R.id.llt_main_ui)
		private View llt_main_ui;
	
	@ViewInject(R.id.child_upload_bg)
		private ImageView bgImageView;
	@ViewInject(R.id.child_detail_number_icon)
		private ImageView child_detail_number_icon;
	@ViewInject(R.id.child_like_icon)
		private ImageView child_like_icon;
	@ViewInject(R.id.child_play)
		private ImageView child_play;
	/**
	 * Blocks a second vote request while one is in flight; the worker thread clears it after
	 * posting its messages.
	 */
	private boolean isVoting = false;
	
		private VOterInfoListInfo infoList;
		/**
		 * likebean and commentBean are assigned on worker threads and read by the handler once the
		 * matching message arrives.
		 */
		private LikesBean likebean;
		LikesBean commentBean = null;
	/**
	 * Message codes sent by the worker threads and dispatched in handleMessage.
	 */
	private final static int SHOW_MSG = 1;
	private final static int SHOW_TOAST_VOTE = 2;
	private final static int SHOW_HAS_COMMENT = 3;
	private final static int SHOW_LIKES_SUCCESS = 4;
	private final static int SHOW_VOTES_SUCCESS = 5;
	private final static int SHOW_COMMENT = 6;
	private final static int SHOW_LIKE = 7;
	
	private Handler mHandler;
	private UGCTempBean mTempBean;
	private UGCTempUiBean.UserBean mUserBeanUI;
	private UGCTempUiBean.ActivityBean mActivityBean;
	private UGCTempUiBean mTempUiBean;
	private ColorUtils mColorUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserBean = (UserBean) getIntent().getSerializableExtra("user_bean");
		bean = (ColumnBean) getIntent().getSerializableExtra("columnbean");
		columnID = getIntent().getIntExtra("columnID", 0);
		columnType = getIntent().getStringExtra("columnType");
		// Defaults to an empty string so later string concatenation and server calls never receive
		// null.
		if(columnType == null){
			columnType = "";
		}
		// The UI bean is optional; when it is absent, mUserBeanUI and mActivityBean stay null and
		// the default title colour is used.
		mTempUiBean = (UGCTempUiBean) getIntent().getSerializableExtra("mTempUiBean");
		mTempBean = (UGCTempBean) getIntent().getSerializableExtra("mTempBean");
		if(mTempUiBean != null){
			mUserBeanUI = mTempUiBean.getUser();
			mActivityBean = mTempUiBean.getActivity();
		}
		mColorUtils = new ColorUtils();
		Log.i(TAG, "columnID : " + columnID);
		Log.i(TAG, "columnType : " + columnType);
		setContentView(R.layout.uhd_temp_detail_activity);
		ViewUtils.inject(this);
		mVUpLine = findViewById(R.id.up_line);
		findViewById(R.id.back).setOnClickListener(this);
		new UpLine(mVUpLine,this).mTxtVText.setText("选手详情");
		// The themed branch also dereferences mActivityBean and mTempBean without checks, so an
		// intent carrying "mTempUiBean" must also carry a non-null activity bean and "mTempBean".
		if (mUserBeanUI != null) {
			 mColorUtils.setBackgroundColor(mVUpLine, mActivityBean.getNav_bg());
			 mColorUtils.setBackgroundColor(llt_main_ui, mUserBeanUI.getMain_bg());
			 mColorUtils.setTextColor(tvName, mUserBeanUI.getName_color());
			 mColorUtils.setTextColor(tvAbstentions, mUserBeanUI.getName_color());
			 mColorUtils.setTextColor(tvNumber, mUserBeanUI.getNumber_text_color());
			 mColorUtils.setTextColor(tvVist, mUserBeanUI.getVisit_num_text_color());
		     mColorUtils.setTextColor(tvLikes, mUserBeanUI.getVisit_num_text_color());
		     mColorUtils.setTextColor(tvDes, mUserBeanUI.getVideo_intro_text_color());
		     mColorUtils.setBackgroundWithCorner(llt_des, mUserBeanUI.getVideo_intro_bg());
		     // State 0 greys the button with a fixed translucent colour and the closed-vote text,
		     // and state 1 uses the nav colour; any other state keeps the layout default.
		     if(mTempBean.getVotedsState() == 0){
		    	 mColorUtils.setBackgroundWithCorner(voteBtn, "#88B7B7B7");
		    	 voteBtn.setText("投票已结束");
		     }else if(mTempBean.getVotedsState() == 1){
		    	 mColorUtils.setBackgroundWithCorner(voteBtn, mActivityBean.getNav_bg());
		     }
		     // Template 1 hides the vote button and the visit line; reFrushUI then shows the visit
		     // count in tvAbstentions instead of votes.
		     if(mActivityBean.getTemplate() == 1){//隐藏投票按钮
		    	 voteBtn.setVisibility(View.GONE);
		    	 tvVist.setVisibility(View.GONE);
		     }
		     mColorUtils.setTextColor(tvPL, mUserBeanUI.getName_color());
		     // trim() on a null icon URL throws, and the empty catch then skips every remaining
		     // image load in this block.
		     try {
				ImageLoader.getInstance().displayImage(mUserBeanUI.getNumber_icon().trim(), child_detail_number_icon, MediaDisplayConfig.getVodConfig());
				ImageLoader.getInstance().displayImage(mUserBeanUI.getLike_num_icon().trim(), child_like_icon, MediaDisplayConfig.getVodConfig());
				ImageLoader.getInstance().displayImage(mUserBeanUI.getPlay_icon().trim(), child_play, MediaDisplayConfig.getVodConfig());
				ImageLoader.getInstance().displayImage(mTempBean.getSignupImage().trim(), bgImageView, MediaDisplayConfig.getVodConfig());
			} catch (Exception e) {
			}
		} else {
			// Without a UI bean, the title bar gets the default title colour resource.
			new UpLine(mVUpLine,this).parentLayut.setBackgroundColor(getResources().getColor(R.color.fhj_bg_title));
		}
		
		// Created on the main thread in onCreate, so handleMessage runs on the UI thread; this is
		// the only place the worker results touch views.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_MSG:
					reFrushUI();
					break;
				case SHOW_TOAST_VOTE:
					SingUpBean singUpBean = (SingUpBean) msg.obj;
					if (singUpBean.isSuccess) {	
						Toast.makeText(TempDetailActivity1.this.getApplicationContext(), "投票成功", Toast.LENGTH_SHORT).show();
					} else {						
						Toast.makeText(TempDetailActivity1.this.getApplicationContext(), "" + singUpBean.message , Toast.LENGTH_LONG).show();
					}
					
					break;
				case SHOW_HAS_COMMENT:
					CommentListBean listBean = (CommentListBean) msg.obj;
					if(listBean != null){
						
						// Example: the server reports pageindex 1, so mPageIndex becomes 2 and the
						// list is replaced; pageindex 2 gives 3, and the page is appended.
						mPageIndex = listBean.getPageindex() + 1;
						mPageCount = listBean.getPagecount();
						
						// A null or empty page leaves commentList unchanged, so earlier comments
						// stay visible.
						if(listBean.getList() != null && listBean.getList().size() > 0){
							
							if(mPageIndex == 2){
								Log.i(TAG, "getMedia done, handler start mPageIndex");
								commentList.clear();
								commentList.addAll(listBean.getList());
							}else{
								commentList.addAll(listBean.getList());
							}
						}
					}
					// With no comments, the placeholder is shown and pullScroll is detached from
					// the outer ScrollView; this branch does not reattach it.
					if (commentList.size() == 0) {
						tvNonPl.setVisibility(View.VISIBLE);
						pullScroll.setParentScrollView(null);
					}else {
						tvNonPl.setVisibility(View.GONE);
						commentAdapter.notifyDataSetChanged();
					}
					
					break;
				case SHOW_LIKES_SUCCESS:
					if (likebean != null) {
						// Code 100 counts the like locally; any other code shows the server
						// message if there is one, and every failure unselects the button so the
						// user can tap again.
						if (likebean.getCode() == 100) {
							likes ++;
							tvLikes.setText(likes+"人");
							Toast.makeText(TempDetailActivity1.this, "点赞成功",Toast.LENGTH_SHORT).show();
						} else {
							if (!TextUtils.isEmpty(likebean.getMsg())) {
								Toast.makeText(TempDetailActivity1.this, likebean.getMsg(),Toast.LENGTH_SHORT).show();
							}
							likeImgBtn.setSelected(false);
						}
					} else {
						Toast.makeText(TempDetailActivity1.this, "点赞失败",Toast.LENGTH_SHORT).show();
						likeImgBtn.setSelected(false);
					}
					break;
				case SHOW_VOTES_SUCCESS:
					// Sent only when the vote result reports success, so the count never rises on
					// a rejected vote.
					voteds++;
					tvAbstentions.setText("当前票数:"+voteds+"票");
					break;
				case SHOW_COMMENT:
					if (commentBean != null) {
						// Code -9 with a non-empty message shows the content-violation toast; code
						// 100 and all other codes show the same review-pending toast, and a null
						// result shows the network-failure toast.
						if (commentBean.getCode() == 100) {
							Toast.makeText(TempDetailActivity1.this.getApplicationContext(), "评论审核后方可查看，如有延迟，敬请谅解！", Toast.LENGTH_LONG).show();
						} else if (commentBean.getCode() == -9 && !TextUtils.isEmpty(commentBean.getMsg())) {
							Toast.makeText(TempDetailActivity1.this.getApplicationContext(), "您的评论包含违规内容，请重新修改。", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(TempDetailActivity1.this.getApplicationContext(), "评论审核后方可查看，如有延迟，敬请谅解！", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(TempDetailActivity1.this, "评论失败，请检查您的网络",Toast.LENGTH_SHORT).show();
					}
					break;
				case SHOW_LIKE:
					Boolean isLike = (Boolean) msg.obj;
					// A true result swaps the like button to the themed active icon; without a UI
					// bean, the call throws and the exception is swallowed.
					if(isLike){
						try {
							ImageLoader.getInstance().displayImage(mUserBeanUI.getLike_active_icon().trim(), likeImgBtn, MediaDisplayConfig.getVodConfig());
						} catch (Exception e) {
							
						}
					}
					break;
				default:
					break;
				}
			}
		};
		
		
		// initView must run first, because it creates commentAdapter, which the SHOW_HAS_COMMENT
		// branch notifies; reFrushUI shows the intent data at once, before the server refresh
		// arrives.
		initView();
		reFrushUI();
		getUserBeanDetail(); // 数据从服务器获取的话，先ui，再做数据加载
		getCommentList(); // 加载评论
		checkLike();
		
		
	}
	
	/**
	 * Reads mUserBean and bean on the worker thread, so both extras must be present; the result
	 * reaches the handler as SHOW_LIKE.
	 */
	private void checkLike(){
		new Thread(){
			public void run() {
				Boolean isLike = SignUpUtil.checkLike(mUserBean.getMediaId(), bean.mouldId, columnID, columnType, mUserBean.id);
				Message msg = Message.obtain();
				msg.obj = isLike;
				msg.what = SHOW_LIKE;
				mHandler.sendMessage(msg);
				mGetting = false;
			};
		}.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs once with the intent's entrant and again after getUserBeanDetail replaces mUserBean,
	 * resetting likes and voteds to the fresher values each time.
	 */
	private void reFrushUI() {
		if (mUserBean != null) {
			tvName.setText(mUserBean.getName() + "   " + mUserBean.getTitle());
			tvNumber.setText(mUserBean.getNumber() + "号选手");
			tvDes.setText(mUserBean.getExplanation());
			tvVist.setText("访问次数：" + mUserBean.getVisits() + "次");
			// Template 1 shows visits where other templates show the vote count.
			if(mActivityBean != null && mActivityBean.getTemplate() == 1){//显示访问次数
				tvAbstentions.setText("访问次数：" + mUserBean.getVisits() + "次");
			}else{
				tvAbstentions.setText("当前票数:" + mUserBean.getVoteds()+"票");
			}
			
			tvLikes.setText(mUserBean.getLikes() + "人");
			tvLikes.setVisibility(View.VISIBLE);
				try {
					ImageLoader.getInstance().displayImage(mUserBean.getImage(), imgUser,MediaDisplayConfig.getVodConfig());
				} catch (Exception e) {
				}
			likes = mUserBean.getLikes();
			voteds = mUserBean.getVoteds();
		}
	}

	/**
	 * The player area is the screen width minus three 10dp margins, at 16:9; for example, 1080px
	 * at density 3 gives a 30px margin, a width of 990 and a height of 9*990/16 = 556.
	 */
	private void initView() {
		// The comment input is capped at 50 characters by MaxLengthWatcher.
		etPL.addTextChangedListener(new MaxLengthWatcher(50, etPL));
		int wid = getResources().getDisplayMetrics().widthPixels;
		int maginLeft = (int) (getResources().getDisplayMetrics().density * 10);
		wid -= maginLeft*3;
		int hei = 9 * wid / 16;
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(wid, hei);
		p.leftMargin = maginLeft;
		p.rightMargin = maginLeft;
		p.topMargin = maginLeft;
		playLayout.setLayoutParams(p);
		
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
		
		// The adapter holds the same commentList instance that the handler clears and fills, so
		// notifyDataSetChanged is enough to redraw it.
		commentAdapter = new TempCommentAdapter(this, commentList, columnType,mUserBeanUI);
		pullScroll.setAdapter(commentAdapter);
		pullScroll.setParentScrollView(sv);
		initPullView();
	}
	
	private void initPullView(){
	}
	

	
	/**
	 * Fetches the entrant list and then the voter info JSON in one worker thread; any exception
	 * silently ends the thread, which can leave infoList null.
	 */
	private void getUserBeanDetail() {
		new Thread() {
			public void run() {
				try {
					ArrayList<UserBean> list = UserInfoManager.getDetailUserBeanTemp(columnID, columnType,
							mUserBean.getMediaId(),true, bean.mouldId, mUserBean.id,mUserBean.getUserId());

					if(list != null && list.size() > 0){
						for (int i = 0 ; i < list.size(); i ++) {
							// The entrant is matched by number; if no entry matches, mUserBean is
							// kept but SHOW_MSG is still sent and reFrushUI redraws the old data.
							if (mUserBean.getNumber() == (list.get(i).getNumber())) {
								mUserBean = list.get(i);
								break;
							}
						}
						mHandler.sendEmptyMessage(SHOW_MSG);
					}
					String voterInfoJson = SignUpUtil.getVoterInfoTemp(bean.mouldId);
					Log.v(TAG, "voterInfoJson:  " + voterInfoJson);
					if (!TextUtils.isEmpty(voterInfoJson)) {
						Gson gson = new Gson();
						// infoList is read later by VoterInfocheckVoterInfo.
						infoList = gson.fromJson(voterInfoJson, VOterInfoListInfo.class);
					}
				} catch (Exception e) {
				}
			};
		}.start();

	}
	
	private void likeUser() {
		new Thread() {
			public void run() {
				// Posts SHOW_LIKES_SUCCESS even when the result is null; the handler treats null
				// as a failure.
				likebean = SignUpUtil.LikeUserTemp(mUserBean.getMediaId(), columnID,columnType, bean.mouldId, mUserBean.id);
				mHandler.sendEmptyMessage(SHOW_LIKES_SUCCESS);
			};
		}.start();
	}
	
	/**
	 * The vote button passes -1, and onActivityResult passes the voter id returned for request 12.
	 */
	private void voteUser(final int voterid) {
		if (!isVoting) {
			isVoting = true;
			new Thread() {
				public void run() {
					final SingUpBean votedsBean = SignUpUtil.votedsLikeTemp(mUserBean.getMediaId(), columnID,
									columnType, voterid, bean.mouldId, mUserBean.id);
					// The success message is queued before the toast message, so the count updates
					// before the result toast appears.
					if (votedsBean.isSuccess) {
						mHandler.sendEmptyMessage(SHOW_VOTES_SUCCESS);
					}
					
					final Message msg = Message.obtain();
					msg.what = SHOW_TOAST_VOTE;
					msg.obj = votedsBean;
					mHandler.sendMessage(msg);
					
					isVoting = false;
				};
			}.start();
		}
	}
	
	/**
	 * Does nothing while mGetting is set, so repeated calls cannot start overlapping loads.
	 */
	private void getCommentList() {
		if(!mGetting){
			mGetting = true;
			new Thread(){
				public void run() {
					getCommentListMeth();
				};
			}.start();
		}
	}
	
	
	/**
	 * Runs on whichever worker thread calls it, using the current mPageIndex; the result is posted
	 * even when null, so the handler still updates the empty placeholder.
	 */
	private void getCommentListMeth(){
		
		CommentListBean listBean = SignUpUtil.getCommentListBeanHasNickNameTemp(
				mUserBean.getMediaId(), columnID, columnType, mPageIndex, PAGESIZE, bean.mouldId, mUserBean.id);
		
		Message msg = Message.obtain();
		msg.obj = listBean;
		msg.what = SHOW_HAS_COMMENT;
		mHandler.sendMessage(msg);

		mGetting = false;
	}
	
	private void addComment(final String content, final String nickName) {
		new Thread() {
			public void run() {
				commentBean = SignUpUtil.addCommentHasNickNameTemp(mUserBean.getMediaId(),
					content, nickName ,columnID,columnType, bean.mouldId, mUserBean.id);
				// After a successful comment, paging restarts at page 1 and the list is reloaded
				// on this same thread, so its message is queued ahead of SHOW_COMMENT.
				if (commentBean != null && commentBean.getCode() == 100) {
					mPageIndex = 1;
					mPageCount = 2;
					getCommentListMeth();
				}
				mHandler.sendEmptyMessage(SHOW_COMMENT);
			};
		}.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
		case R.id.back:
			finish();
			break;
		case R.id.child_detail_play_layout: // 播放
			// Before opening the player, the mould and entrant ids are stored in MyApplication's
			// static fields.
			Log.i(TAG, "onClick play_layout   &mouldId="+bean.mouldId
					+"&userEnteredId="+mUserBean.id);
			MediaBean mediaBean = new MediaBean();
			mediaBean.setId(mUserBean.getMediaId());
			mediaBean.setTitle(mUserBean.getTitle());
			mediaBean.setMeta(2);
			MyApplication.mouldId = bean.mouldId;
			MyApplication.userEnteredId = mUserBean.id;
			mediaBean.setColumnId(mUserBean.getColumnId());
			Log.i(TAG, "id " + mUserBean.getMediaId());
			Log.i(TAG, "getColumnId " + mUserBean.getColumnId());
			Intent intent = new Intent(this, PlayerActivity.class);
			intent.putExtra("MediaBean", mediaBean);
			startActivity(intent);
			MyApplication.isPlayingUGC = true;
			MyApplication.columnType = columnType;
			break;
		case R.id.child_detail_btn_pl: // 评论
		case R.id.child_detail_tv_pl:
			// A current user equal to DefaultParam.user is treated as not logged in and sent to
			// the login screen.
			if (DefaultParam.user.equals(Parameter.getUser())) {
				startLogin();
				break;
			}
			// A nickname is required before the comment panel opens, because comments are posted
			// under MyApplication.nickName.
			if (TextUtils.isEmpty(MyApplication.nickName)) {
				startChangeNickName();
				break;
			} 
			// The same buttons toggle the panel, keeping the button's selected state in step with
			// the panel's visibility.
			if (plLayout.getVisibility() == View.GONE) {
				plLayout.setVisibility(View.VISIBLE);
				etPL.requestFocus();
				plImgBtn.setSelected(true);
			} else {
				plLayout.setVisibility(View.GONE);
				plImgBtn.setSelected(false);
			}
			break;
		case R.id.child_tv_pl: // 发布评论
			plLayout.setVisibility(View.GONE);
			// The text is trimmed and then URL-encoded as UTF-8 before the emptiness check; an
			// empty string encodes to an empty string, so blank input posts nothing, but the panel
			// still closes.
			String content = etPL.getText().toString().trim();
			try {
				content = URLEncoder.encode(content,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(content)) {
				etPL.setText("");
				addComment(content, MyApplication.nickName);
			}
			closeKeyboard();
			plImgBtn.setSelected(false);
			break;
		case R.id.child_detail_agree: // 点赞
		case R.id.child_detail_agree_tv:
			if (DefaultParam.user.equals(Parameter.getUser())) {
				startLogin();
				break;
			}
			// The button is selected at once to block repeated taps while the request runs; the
			// handler unselects it if the like fails.
			if (!likeImgBtn.isSelected()) {
				likeUser();
				likeImgBtn.setSelected(true);
				if(mUserBeanUI != null){
					
					try {
						ImageLoader.getInstance().displayImage(mUserBeanUI.getLike_active_icon().trim(), likeImgBtn, MediaDisplayConfig.getVodConfig());
					} catch (Exception e) {
						
					}
				}
			}
			
			break;
		case R.id.child_detail_btn_share: // 分享同时弹出分享页面
		case R.id.child_detail_tv_share:

			// The share dialog is created once and reused on later taps.
			if (mDialogShare == null) {
				mDialogShare = DialogShare.create(this);
			}
			if(mUserBean != null){
				String url = ShareUrl.getShareUrlForUGC(mUserBean, columnType);
				// The mould and entrant ids are appended as query parameters to the share URL.
				url += "&mouldId="+bean.mouldId+"&userEnteredId="+mUserBean.id;
				Log.v(TAG, " share ugc url" + url);
				mDialogShare.show(mUserBean.getExplanation(),
						url, mUserBean.getImage(),
						mUserBean.getTitle());
			}
			
			break;
		case R.id.child_detail_confirm: // 投票
			if (DefaultParam.user.equals(Parameter.getUser())) {
				startLogin();
				break;
			}
			
			// State 0 means voting has ended, so the tap is ignored; any other state votes with
			// the default voter id -1.
			if(mTempBean.getVotedsState() != 0){
				voteUser(-1);
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Returns the first voter entry whose isDefault is 1, or null when infoList was never loaded
	 * or has no default.
	 */
	private VOterInfoListInfo.TData VoterInfocheckVoterInfo() {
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
		// Only request 12 with RESULT_OK votes, using the returned VOTERID extra, which defaults
		// to -1 when missing.
		if (requestCode == 12) {
			if (resultCode == RESULT_OK) {
				int voterId = data.getIntExtra("VOTERID", -1);
				Log.v("dev", "------voterId-------"+voterId);
				voteUser(voterId);
			}
		}
	}
	
	/**
	 * 如果没有登录，去登录界面
	 */
	private void startLogin() {
		Toast.makeText(this.getApplicationContext(), "您没有登录，请先登录", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this.getApplicationContext(), LoginActivity.class);
		this.startActivity(intent);
	}
	
	/**
	 * 设置昵称界面
	 */
	private void startChangeNickName() {
		Toast.makeText(this.getApplicationContext(), "您还没有昵称，请先设置昵称", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(this.getApplicationContext(), ChangeNickNameActivity.class);
		this.startActivity(intent);
	}
	
	/**
	 * 关闭键盘
	 */
	private void closeKeyboard() {
		// peekDecorView returns null before the window's decor exists; in that case there is no
		// keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
