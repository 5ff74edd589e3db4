/*
 * Shows the same three-poster recommendation row as GuessLikeLayout, but takes its items from
 * MediaManager.getGuessLikeMediaBeans and pages through them three at a time. iniData asks for 30
 * items on a new thread, then posts a message to handler, whose handleMessage calls refreshUI on
 * the thread that built this layout. refreshUI calls getMediaIndexList to advance the shared
 * cursor mediaIndex, which stores the chosen positions in mediaIndexs, and then draws them.
 * onClick reads the same mediaIndexs, so a tap opens the item currently shown. Construction and
 * category events restart from the first item, while the change area moves on to the next three.
 */
package com.privenor.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaManager;
import com.quabera.ui.home.PlayerActivity;
import com.privenor.beans.CustomCaregoryBean;
import com.privenor.niceplay.GuessYouLikeAllNewActivity;
import com.privenor.niceplay.uhd.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢的布局
 */

public class GuessLikeNewLayout implements View.OnClickListener {
    public Activity mActivity;
    private static final String TAG = "GuessLikeNewLayout";
    public View mRootView;
    private ImageView ivChange;
    public ArrayList<MediaBean> mediaBeans = new ArrayList<MediaBean>();
    ArrayList<MediaBean> mMediaBeansNoSelect = new ArrayList<MediaBean>();
    private ImageView image1, image2, image3;
    private TextView text1, text2, text3;
    private final int itemImgHeight, itemImgWidth;
    /**
     * This is the number of poster slots, and getMediaIndexList picks this many positions on each
     * refresh.
     */
    private static final int SHOW_MEDIA_SIZE = 3;
    private int media1Index;
    private int media2Index;
    private int media3Index;
    /**
     * Holds the last position shown and survives between refreshes, so a change continues where
     * the previous page ended; refreshUI resets it to -1 to restart.
     */
    private int mediaIndex = 0;
    /**
     * Holds the positions in mediaBeans currently shown in slots 1-3; getMediaIndexList rewrites
     * them and onClick reads them.
     */
    private List<Integer> mediaIndexs = new ArrayList<Integer>();
    /**
     * The no-argument constructor binds this handler to the Looper of the thread that creates the
     * layout, and msg.obj carries the isChange flag as a Boolean that is unboxed here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean isChange = (boolean) msg.obj;
            refreshUI(isChange);
            super.handleMessage(msg);
        }
    };

    public GuessLikeNewLayout(Activity activity, ArrayList<MediaBean> selectedValue) {
        this.mActivity = activity;
        mRootView = LayoutInflater.from(activity).inflate(R.layout.guess_like_layout, null);
        EventBus.getDefault().register(this);
        // This uses the same EventBus registration scheme as GuessLikeLayout, so category events
        // arrive only while the row is attached.
        GuessLikeLayout.hearEventsWhileShown(mRootView, this);
        final int numColumns = 3;
        final int leftMargin = (int) (6 * activity.getResources().getDisplayMetrics().density + 0.5f);
        final int rightMargin = leftMargin;//默认左右边距相等
        final int horizontalSpacing = (int) (8 * activity.getResources().getDisplayMetrics().density + 0.5f);
        int ww = Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
        itemImgWidth = ((ww - horizontalSpacing * (numColumns - 1)) - leftMargin - rightMargin) / numColumns;
        // The slot size is computed exactly as in GuessLikeLayout, for example 341x506 pixels at
        // density 2.0 on a 1080-pixel-wide screen.
        itemImgHeight = (itemImgWidth * 566) / 381;
        initView();
        iniData(false);
    }

    private void initView() {
        image1 = (ImageView) mRootView.findViewById(R.id.image1);
        image2 = (ImageView) mRootView.findViewById(R.id.image2);
        image3 = (ImageView) mRootView.findViewById(R.id.image3);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemImgWidth, itemImgHeight);
        image1.setLayoutParams(layoutParams);
        image2.setLayoutParams(layoutParams);
        image3.setLayoutParams(layoutParams);
        text1 = (TextView) mRootView.findViewById(R.id.text1);
        text2 = (TextView) mRootView.findViewById(R.id.text2);
        text3 = (TextView) mRootView.findViewById(R.id.text3);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        mRootView.findViewById(R.id.more_right).setOnClickListener(this);
        mRootView.findViewById(R.id.llt_change).setOnClickListener(this);
        ivChange = (ImageView) mRootView.findViewById(R.id.iv_change);
    }

    public synchronized void onEventMainThread(ArrayList<CustomCaregoryBean> mCategoryList) {
        // A category update triggers a fresh fetch, and the display restarts from the first item.
        iniData(false);
    }

    /**
     * @param isChange 用户点击换一张时为true
     */
    private void iniData(final boolean isChange) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The fetched list replaces mediaBeans on the worker thread, and views are changed
                // only after the message reaches handler.
                mediaBeans = MediaManager.getGuessLikeMediaBeans(0, 30, isChange);//请求30个喜欢台
                Message msg = handler.obtainMessage();
                msg.obj = isChange;
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    public void refreshUI(boolean isChange) {
        try {
            if (mediaIndexs == null) {
                Log.i(TAG, " mediaBeans is null ");
            } else {
                // Resetting to -1 makes the first computed position 0, because in Java -1 % n is
                // -1 and adding 1 gives 0.
                if (!isChange)//不是换一张时从头开始显示
                    mediaIndex = -1;
                //每次循环取接下来的3个台，取到末尾后从头开始，如 只有8个台 显示 1，2，3；4，5，6；7，8，1；2，3，4
                Log.i(TAG, "mediaBeans size" + mediaBeans.size());
                // For example, with 8 items a restart shows positions 0,1,2; each change then
                // gives 3,4,5, then 6,7,0, then 1,2,3.
                getMediaIndexList(mediaBeans);
                for (int i = 0; i < mediaIndexs.size(); i++) {
                    Log.i(TAG, "mediaIndexs.get(i) " + String.valueOf(mediaIndexs.get(i)));
                    switch (i) {
                        case 0:
                            MediaBean mediaBean = mediaBeans.get(mediaIndexs.get(i));
                            showImageAndText(mediaBean, text1, image1);
                            if (mediaBean != null) {
                                Log.i(TAG, "mediaBean title: " + mediaBean.getTitle());
                            }
                            break;
                        case 1:
                            MediaBean mediaBean1 = mediaBeans.get(mediaIndexs.get(i));
                            showImageAndText(mediaBean1, text2, image2);
                            if (mediaBean1 != null) {
                                Log.i(TAG, "mediaBean title: " + mediaBean1.getTitle());
                            }
                            break;
                        case 2:
                            MediaBean mediaBean2 = mediaBeans.get(mediaIndexs.get(i));
                            showImageAndText(mediaBean2, text3, image3);
                            if (mediaBean2 != null) {
                                Log.i(TAG, "mediaBean title: " + mediaBean2.getTitle());
                            }
                            break;
                        default:
                            break;
                    }
                }
                // The row stays visible while any item exists and is hidden when the fetch returns
                // none.
                if (mediaBeans.size() > 0) {
                    if (mRootView != null) {
                        mRootView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mRootView != null) {
                        mRootView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // With an empty list, getMediaIndexList divides by zero and throws
            // ArithmeticException; that exception lands here and hides the row.
            Log.i(TAG, "refresh ui exception: " + e.toString());
            if (mRootView != null) {
                mRootView.setVisibility(View.GONE);
            }
        }
    }


    private void showImageAndText(MediaBean mediaBean, TextView text, ImageView image) {
        // An empty image URL or title leaves the slot's previous content unchanged; the Glide
        // options match GuessLikeLayout.
        if (!TextUtils.isEmpty(mediaBean.getImage())) {
            Glide.with(mActivity).load(mediaBean.getImage()).placeholder(R.drawable.poster_h_bg).error(R.drawable.poster_h_bg).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(image);
        }
        if (!TextUtils.isEmpty(mediaBean.getTitle())) {
            text.setText(mediaBean.getTitle());
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(mActivity, PlayerActivity.class);
        switch (view.getId()) {
            case R.id.more_right:
                mActivity.startActivity(new Intent(mActivity, GuessYouLikeAllNewActivity.class));
                break;
            case R.id.image1:
                // Each poster checks that its slot position exists and still lies inside
                // mediaBeans, because a newer fetch can replace mediaBeans after the positions
                // were computed.
                if (mediaIndexs.size() > 0 && mediaBeans.size() > mediaIndexs.get(0)) {
                    intent.putExtra("MediaBean", mediaBeans.get(mediaIndexs.get(0)));
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.image2:
                if (mediaIndexs.size() > 1 && mediaBeans.size() > mediaIndexs.get(1)) {
                    intent.putExtra("MediaBean", mediaBeans.get(mediaIndexs.get(1)));
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.image3:
                if (mediaIndexs.size() > 2 && mediaBeans.size() > mediaIndexs.get(2)) {
                    intent.putExtra("MediaBean", mediaBeans.get(mediaIndexs.get(2)));
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.llt_change:
                // true is passed both to MediaManager and to refreshUI, which then continues from
                // the cursor instead of restarting.
                iniData(true);
                break;
            default:
                break;
        }
    }

    private void getMediaIndexList(ArrayList<MediaBean> mediaBeans) {
        List<Integer> currentMediaIndexs = new ArrayList<Integer>();
        int mediaSize = mediaBeans.size();
        Log.i(TAG, "getMediaIndexList MediaIndex " + mediaIndex);
        for (int i = 0; i < SHOW_MEDIA_SIZE; i++) {
            // Each step is (mediaIndex % size) + 1, wrapped to 0 when it reaches size. From a
            // restart, 2 items give 0,1,0 and 1 item gives 0,0,0, so a slot can repeat an item.
            mediaIndex = (mediaIndex % mediaSize) + 1;
            if (mediaIndex == mediaBeans.size()) {
                mediaIndex = 0;
            }
            currentMediaIndexs.add(mediaIndex);
        }
        // Positions are collected locally and copied in only after the loop finishes, so if the
        // loop throws on an empty list, mediaIndexs keeps the previous page's positions.
        mediaIndexs.clear();
        mediaIndexs.addAll(currentMediaIndexs);
        Log.i(TAG, "mediaIndex size " + mediaIndexs.size());
    }
}
