/*
 * Shows a page of recommendation blocks for one column, selected by a code passed in the Intent.
 * onCreate reads the extras, wires pull-to-refresh and starts the first load through getMediasNew.
 * getRecommendBase fetches on a worker thread, records the result in historyRec and historyCode,
 * and posts HAS_DATA to mHandler. The handler stores the result and calls mediaDone, which
 * rebuilds the scroll content. Clicking a special item loads another code into the same screen and
 * pushes it onto the history; the back button pops that history and shows the cached page again,
 * or finishes.
 */
package com.quabera.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.base.config.WebConfig;
import com.base.util.SWToast;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.DialogProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.recommend.RcmBase;
import com.jalnotor.sdk.recommend.RecommendBase;
import com.jalnotor.sdk.recommend.RecommendItem;
import com.jalnotor.sdk.recommend.RecommendManager;
import com.jalnotor.sdk.recommend.RecommendManagerDataUtil;
import com.jalnotor.sdk.recommend.RowsData;
import com.quabera.main.ui.UpLine;
import com.quabera.me.ui.WebViewActivity;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 专题页面 专区页面
 */
public class SpecialActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Passed to UpLine in onCreate, which puts the page title into it.
     */
    @ViewInject(R.id.up_line)
    private View mVUpLine = null;

    private String title;
    /** 当前显示专题code */
    private int mCode;
    /** 专题ID专区ID */
    private int mColumnId;
    /**
     * Created on first use in showLoading and reused afterwards.
     */
    private DialogProgress mDialogProgress = null;
    /**
     * Blocks overlapping loads; set in getMediasNew and cleared only by the HAS_DATA handler,
     * which every fetch posts whether or not data came back.
     */
    private boolean mGettingMedias = false;
    private int mPageIndex = 0;
    private int mPageCount = 1;
    private ArrayList<MediaBean> medias = new ArrayList<MediaBean>();
    private PPTImageViewPager pptImageViewPager;
    @ViewInject(R.id.launch)
    private ImageView weiliveLauncher;
    @ViewInject(R.id.launch_content)
    private RelativeLayout bottomLayout;

    @ViewInject(R.id.pfs)
    private PullToRefreshScrollView mPullRefreshScrollView;
    @ViewInject(R.id.pfs_content)
    private LinearLayout mVlnPullRefresh;

    private static final int HAS_DATA = 1;
    private static final int CLOSE_LOADING = 2;
    private static final int PAGESIZE = 60;
    private static final String TAG = "SpecialActivity";

    /**
     * The page currently drawn; replaced only when a non-null result arrives.
     */
    private RecommendBase mRecommendBase;
    private RecommendBase baseRec;
    /**
     * Maps each loaded code to its fetched page. Code 0 stands for the column's default
     * recommendations.
     */
    private Map<Integer, RecommendBase> historyRec = new HashMap<Integer, RecommendBase>();
    /**
     * Order in which codes were loaded, so back can return to the previous one; a code loaded
     * twice is pushed twice.
     */
    private Stack<Integer> historyCode = new Stack<Integer>();
    /**
     * Code of the page last fetched or returned to; back compares it with mCode to decide whether
     * to leave.
     */
    private int curCode;

    /**
     * Created with the activity on the main thread, so messages sent from the fetch thread are
     * handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // When the result is null, loading and refresh still end and the old content stays
                // on screen.
                case HAS_DATA:
                    showLoading(false);
                    Log.i(TAG, "==handleMessage===" + msg.what);
                    mPullRefreshScrollView.onRefreshComplete();
                    mGettingMedias = false;
                    RecommendBase base = (RecommendBase) msg.obj;
                    if (base != null) {
                        mRecommendBase = base;
                        mediaDone();
                    }
                    break;
                case CLOSE_LOADING:
                    showLoading(false);
                    break;
                default:
                    break;
            }
        };
    };

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_special);
        ViewUtils.inject(this);
        final Intent intent = getIntent();

        if (intent != null) {
            Log.i(TAG, "onCreate===");
            title = intent.getStringExtra("SpecialTitle");
            // ColumnId defaults to 16 and SpecialCode to 0, which loads the column's default page.
            // With a null Intent nothing is set up or loaded.
            mColumnId = intent.getIntExtra("ColumnId", 16);
            mCode = intent.getIntExtra("SpecialCode", 0);

            Log.i(TAG, "onCreate===code: " + mCode + " title: " + title + " mColumnID " + mColumnId);
            UpLine upline = new UpLine(mVUpLine, this);
            upline.mTxtVText.setText(title);
            initView();
            initData();
        }
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        mPullRefreshScrollView.onRefreshComplete();
        // Pull-down resets paging and reloads the starting code; pull-up does nothing.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPageIndex = 0;
                mPageCount = 1;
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
        getMediasNew();

    }

    public void getMediasNew() {
        Log.i(TAG, "getMediasNew");
        // Ignored while a load is running, so repeated pulls start at most one fetch.
        if (!mGettingMedias) {
            mGettingMedias = true;
            // Always reloads mCode, the code from the Intent, not the code currently shown.
            getRecommendBase(1, mCode);
        }
    }

    public void scollToTop() {
        if (mPullRefreshScrollView != null) {
            mPullRefreshScrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_UP);
        }
    }

    private void showLoading(boolean flag) {
        if (flag) {
            if (mDialogProgress == null) {
                mDialogProgress = DialogProgress.create(this, "", true, true, R.anim.highlight_spinner, null);
                mDialogProgress.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
                WindowManager.LayoutParams lp = mDialogProgress.getWindow().getAttributes();
                // A negative vertical margin moves the dialog upward by that fraction of the
                // window height, here 12%.
                lp.verticalMargin = -0.12f;
                mDialogProgress.getWindow().setAttributes(lp);
            }
            mDialogProgress.show();
        } else {
            if (mDialogProgress != null) {
                mDialogProgress.dismiss();
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches taps on recommendation items by their type: play media, open a web page, open a
     * column, or load a nested special page here.
     */
    private RecommendClickListener mClickListener = new RecommendClickListener() {

        @Override
        public void onClick(RecommendItem recommendItem) {
            Log.i(TAG, "onClick : " + recommendItem);
            if (recommendItem == null
                    || recommendItem.getValues() == null)
                return;
            int recommendType = recommendItem.getType();
            switch (recommendType) {
                case RecommendManager.TYPE_MEDIA:
                    MediaBean mediaBean = new MediaBean();
                    mediaBean.setId(recommendItem.getValues().getMediaId());
                    mediaBean.setColumnId(recommendItem.getValues().getColumnId());
                    mediaBean.setMeta(recommendItem.getValues().getMeta());
                    mediaBean.setTitle(recommendItem.getTitle());
                    String zjcode = recommendItem.getValues().getZjcode();
                    // The item's zjcode is used only when meta is 0; for example meta 0 with a
                    // non-empty zjcode plays by that code, flagged as from ZJ.
                    if (!TextUtils.isEmpty(zjcode) && mediaBean.getMeta() == 0) {
                        mediaBean.setCode(zjcode);
                        mediaBean.setFromZJ(true);
                    }
                    MediaJumpUtil.startPlayMediaBean(SpecialActivity.this, mediaBean);
                    break;
                case RecommendManager.TYPE_WEB:
                    Intent intent = new Intent(SpecialActivity.this, WebViewActivity.class);
                    intent.putExtra(WebConfig.ITEM_EXTRA, WebConfig.AD);
                    intent.putExtra("LoadUrl", recommendItem.getValues().getUrl());
                    intent.putExtra("name", recommendItem.getTitle());
                    startActivity(intent);

                    break;
                case RecommendManager.TYPE_COLUMN:

                    ColumnBean bean = new ColumnBean();
                    bean.setId(recommendItem.getValues().getColumnId());
                    bean.setTitle(recommendItem.getTitle());
                    bean.setType(recommendItem.getValues().getColumnType());
                    ColumnJumpUtil.startColumnActivity(SpecialActivity.this, bean, null);
                    break;
                case RecommendManager.TYPE_SPECIAL:
                    // Loads in this activity and is pushed onto the history, and does not check
                    // mGettingMedias.
                    int code = recommendItem.getCode();
                    getRecommendBase(1, code);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onMoreClick(RcmBase rcmBase) {

        }
    };

    /**
     * Does nothing when the page has no blocks, so the previous views stay.
     */
    private void mediaDone() {
        if (mRecommendBase != null) {
            if (mRecommendBase.getRcmbList() != null && mRecommendBase.getRcmbList().size() > 0) {
                // The Runnable reads mRecommendBase when it runs, so a later result replaces what
                // gets drawn.
                SWToast.getToast().getHandler().post(new Runnable() {

                    public void run() {
                        // Clears the container so each result rebuilds the whole page rather than
                        // adding to it.
                        mVlnPullRefresh.removeAllViews();
                        ArrayList<RcmBase> listRcm = mRecommendBase.getRcmbList();
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        for (RcmBase rcmBase : listRcm) {
                            switch (rcmBase.getMode()) {
                                case RecommendManager.MODE_PPT:
                                    pptImageViewPager = new PPTImageViewPager(SpecialActivity.this, mClickListener);
                                    pptImageViewPager.mVRoot.setBackgroundColor(0);
                                    pptImageViewPager.setIndicatorBackgroundResource(R.drawable.selector_login_btn);
                                    pptImageViewPager.setIndicatorRadiusDp(4, 4, 4, 4);
                                    pptImageViewPager.setIndicatorColors(0xFF00A9FF, 0xFF00A9FF, 0xAAFFFFFF, 0xAAFFFFFF);
                                    // Uses the shorter screen side, so the banner keeps the same
                                    // size in either orientation; for example 1080x1920 gives a
                                    // 1080x540 image.
                                    int w = Math.min(getResources().getDisplayMetrics().widthPixels, getResources()
                                            .getDisplayMetrics().heightPixels);
                                    pptImageViewPager.setImageSize(w, w / 2);
                                    pptImageViewPager.setIndicatorBackgroundResource(R.drawable.transparent);
                                    ArrayList<RecommendItem> data = new ArrayList<RecommendItem>();
                                    if (rcmBase.getItemsList() != null && rcmBase.getItemsList().size() > 0) {
                                        for (int i = 0; i < rcmBase.getItemsList().size(); i++) {
                                            // Items of type 10 are left out of the banner.
                                            if (rcmBase.getItemsList().get(i).getType() != 10) {
                                                data.add(rcmBase.getItemsList().get(i));
                                            }
                                        }
                                    }
                                    pptImageViewPager.setData(data);
                                    mVlnPullRefresh.addView(pptImageViewPager.getViewRoot(), lp);
                                    break;
                                case RecommendManager.MODE_SCROLL:
                                    RecommendScrollLinear sroll = new RecommendScrollLinear(SpecialActivity.this,
                                            rcmBase.getItemsList(), mClickListener);
                                    mVlnPullRefresh.addView(sroll.getViewRoot(), lp);
                                    break;
                                case RecommendManager.MODE_TILE:
                                    RecommendTitleView titleView = new RecommendTitleView(SpecialActivity.this, rcmBase,
                                            mClickListener);
                                    // A showTitle of 1 hides the block's title view.
                                    if (rcmBase.getShowTitle() != 1) {
                                        mVlnPullRefresh.addView(titleView.getViewRoot(), lp);
                                    }
                                    ArrayList<RowsData> rowsList = rcmBase.getRowsList();
                                    if (rowsList != null && rowsList.size() > 0) {
                                        for (int i = 0; i < rowsList.size(); i++) {
                                            // Only rows whose line is at most 3 and whose first
                                            // item's type is at most TYPE_IMAGE are drawn; other
                                            // rows are skipped.
                                            if (rowsList.get(i).getLine() <= 3) {
                                                if (rowsList.get(i).getItems() != null
                                                        && rowsList.get(i).getItems().size() > 0
                                                        && rowsList.get(i).getItems().get(0).getType() <= RecommendManager.TYPE_IMAGE) {
                                                    mVlnPullRefresh.addView(new RecommendLinearView(SpecialActivity.this,
                                                            rowsList.get(i), mClickListener).getViewRoot(), lp);
                                                }
                                            }
                                        }
                                    }
                                    // A divider line is added after every tile block.
                                    mVlnPullRefresh.addView(new RecommendLineView(SpecialActivity.this).getViewRoot(), lp);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            }

        }

    }

    /**
     * Code 0 loads the column's default recommendations through RecommendManager; any other code
     * loads that special through RecommendManagerDataUtil. A successful result is stored in
     * historyRec, made current and pushed onto historyCode. Both outcomes post HAS_DATA with the
     * result, which is null on failure.
     */
    private void getRecommendBase(final int isReflesh, final int code) {
        showLoading(true);
        new Thread() {
            public void run() {
                RecommendBase base;
                if (code == 0) {
                    base = RecommendManager.getRecommendBase(mColumnId, true);
                } else {
                    base = RecommendManagerDataUtil.getRec(mColumnId, false, code);
                }

                if (base == null) {
                    Log.i(TAG, "getRecommendBase base is Null");
                    Message msg = Message.obtain();
                    msg.what = HAS_DATA;
                    msg.arg1 = isReflesh;
                    msg.obj = base;
                    mHandler.sendMessage(msg);
                } else {
                    historyRec.put(code, base);
                    curCode = code;
                    historyCode.push(code);
                    Log.i(TAG, " getRecommendBase historyCode size " + historyCode.size() + " historyRec size： "
                            + historyRec.size() + "   curCode: " + curCode);
                    Message msg = Message.obtain();
                    msg.what = HAS_DATA;
                    msg.arg1 = isReflesh;
                    msg.obj = base;
                    mHandler.sendMessage(msg);
                }

            };
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.left:
                //返回到一级页面直接退出
                if(mCode==curCode) {
                    finish();
                } else {
                    if (historyCode.isEmpty()) {
                        finish();
                        
                    } else {
                        // Example: start at code 5 and open special 9, giving a stack of [5, 9].
                        // Back pops 9, drops its page, peeks 5 and redraws the cached page for 5.
                        // If the code below is the same as the popped one, its page has just been
                        // removed, so rec is null and the activity finishes.
                        Integer removeCode = historyCode.pop();
                        Log.i(TAG, "removeCode  " + removeCode);
                        historyRec.remove(removeCode);
                        curCode = historyCode.peek();
                        Log.i(TAG, "left back  " + curCode);
                        RecommendBase rec = historyRec.get(curCode);
                        Log.i(TAG, "left back  curRec" + rec);
                        if (rec == null) {
                            finish();
                        } else {
                            Message msg = Message.obtain();
                            msg.what = HAS_DATA;
                            msg.arg1 = 1;
                            msg.obj = rec;
                            mHandler.sendMessage(msg);
                        }
                        Log.i(TAG, "historyCode size " + historyCode.size() + " historyRec size： " + historyRec.size()
                                + curCode);
                    }
                }
                break;
        }
    }

}
