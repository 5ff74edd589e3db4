/*
 * Shows a row of three recommended media posters, built from the shared category list in
 * MyApplication, with items from liked categories placed ahead of the rest. The constructor sizes
 * the three image slots from screen metrics, binds the views and fills them. iniData rebuilds the
 * ordered list with a fresh shuffle and draws its first three entries. It runs again when an
 * EventBus category-list event arrives and when the change area is tapped. Tapping a poster opens
 * PlayerActivity with that item, and the more area opens GuessYouLikeAllActivity.
 */
package com.privenor.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.application.MyApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnotor.sdk.media.MediaBean;
import com.quabera.ui.home.PlayerActivity;
import com.privenor.beans.CustomCaregoryBean;
import com.privenor.niceplay.GuessYouLikeAllActivity;
import com.privenor.niceplay.uhd.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 猜你喜欢的布局
 */

public class GuessLikeLayout implements View.OnClickListener {
    public Activity mActivity;
    private static final String TAG = "GuessLikeLayout";
    public View mRootView;
    private ImageView ivChange;
    /**
     * This is the ordered list the row draws from: liked-category items first, then all others.
     * Slots 1-3 and their clicks use indices 0-2.
     */
    public ArrayList<MediaBean> mediaBeans = new ArrayList<MediaBean>();
    /**
     * Scratch list for items from non-liked categories; each iniData clears and refills it before
     * appending it to mediaBeans.
     */
    ArrayList<MediaBean> mMediaBeansNoSelect = new ArrayList<MediaBean>();
    private ImageView image1, image2, image3;
    private TextView text1, text2, text3;
    /**
     * One pixel size is shared by all three posters, and it is fixed once in the constructor.
     */
    private final int itemImgHeight, itemImgWidth;

    public GuessLikeLayout(Activity activity, ArrayList<MediaBean> selectedValue) {
        this.mActivity = activity;
        mRootView = LayoutInflater.from(activity).inflate(R.layout.guess_like_layout, null);
        // Registration happens at once. hearEventsWhileShown then ties it to the root view: it is
        // removed on detach and restored on the next attach.
        EventBus.getDefault().register(this);
        hearEventsWhileShown(mRootView, this);
        final int numColumns = 3;
        // Converts dp to pixels with rounding. For example, at density 2.0 on a 1080x1920 screen,
        // margins are (int)(6*2+0.5)=12, spacing is 16, width is (1080-32-12-12)/3=341 and height
        // is 341*566/381=506.
        final int leftMargin = (int) (6 * activity.getResources().getDisplayMetrics().density + 0.5f);
        final int rightMargin = leftMargin;//默认左右边距相等
        final int horizontalSpacing = (int) (8 * activity.getResources().getDisplayMetrics().density + 0.5f);
        // The smaller screen side is used, so posters get the same size in portrait and landscape.
        int ww = Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
        itemImgWidth = ((ww - horizontalSpacing * (numColumns - 1)) - leftMargin - rightMargin) / numColumns;
        itemImgHeight = (itemImgWidth * 566) / 381;
        initView();
        iniData();
    }

    /** The row (its root view) hears the category events only while it is on screen. */
    static void hearEventsWhileShown(View root, final Object row) {
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(row)) {
                    EventBus.getDefault().register(row);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(row);
            }
        });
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

    /**
     * EventBus calls this on the main thread for a posted ArrayList. The argument is never read;
     * iniData takes the categories from MyApplication.mCategoryList.
     */
    public synchronized void onEventMainThread(ArrayList<CustomCaregoryBean> mCategoryList) {
        iniData();
    }

    private void iniData() {
        try {
            // When the shared list is null, mediaBeans is not cleared, so the row keeps drawing
            // its previous items.
            if (MyApplication.mCategoryList != null) {
                mediaBeans.clear();
                mMediaBeansNoSelect.clear();
                for (int i = 0; i < MyApplication.mCategoryList.size(); i++) {
                    CustomCaregoryBean customCaregoryBean = MyApplication.mCategoryList.get(i);
                    if (customCaregoryBean != null) {
                        if (customCaregoryBean.getMediaBeens() != null && customCaregoryBean.getMediaBeens() != null && customCaregoryBean.getMediaBeens().size() > 0) {
                            if (customCaregoryBean.isLike()) {
                                mediaBeans.addAll(customCaregoryBean.getMediaBeens());
                            } else {
                                mMediaBeansNoSelect.addAll(customCaregoryBean.getMediaBeens());
                            }
                        }
                    }
                }
                // Each group is shuffled on its own before the two are joined, so liked items
                // always come first. For example, liked [A,B] and others [C,D,E] could become
                // [B,A,E,C,D].
                Collections.shuffle(mediaBeans);
                Collections.shuffle(mMediaBeansNoSelect);
                mediaBeans.addAll(mMediaBeansNoSelect);
            }
            if (mediaBeans != null) {
                // Only slots that have an entry are redrawn, so with fewer than three items the
                // remaining slots keep their earlier image and text.
                if (mediaBeans.size() > 0) {
                    MediaBean mediaBean = mediaBeans.get(0);
                    showImageAndText(mediaBean, text1, image1);
                }
                if (mediaBeans.size() > 1) {
                    MediaBean mediaBean = mediaBeans.get(1);
                    showImageAndText(mediaBean, text2, image2);
                }
                if (mediaBeans.size() > 2) {
                    MediaBean mediaBean = mediaBeans.get(2);
                    showImageAndText(mediaBean, text3, image3);
                }
            }
            if (mediaBeans.size() > 0) {
                if (mRootView != null) {
                    mRootView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mRootView != null) {
                    mRootView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception while building or drawing hides the whole row rather than leaving it
            // half filled.
            e.printStackTrace();
            if (mRootView != null) {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    private void showImageAndText(MediaBean mediaBean, TextView text, ImageView image) {
        // An empty image URL or title leaves that slot's previous image or text in place. Glide
        // shows poster_h_bg while loading and on failure, and caches the source data on disk.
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
        // The intent is built on every click but used only by the three poster cases. Each case
        // checks the list size, so tapping an empty slot does nothing.
        Intent intent = new Intent(mActivity, PlayerActivity.class);
        switch (view.getId()) {
            case R.id.more_right:
                mActivity.startActivity(new Intent(mActivity, GuessYouLikeAllActivity.class));
                break;
            case R.id.image1:
                if (mediaBeans.size() > 0) {
                    intent.putExtra("MediaBean", mediaBeans.get(0));
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.image2:
                if (mediaBeans.size() > 1) {
                    intent.putExtra("MediaBean", mediaBeans.get(1));
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.image3:
                if (mediaBeans.size() > 2) {
                    intent.putExtra("MediaBean", mediaBeans.get(2));
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.llt_change:
                // Rerunning iniData reshuffles both groups, so the row usually shows a different
                // three items.
                iniData();
                break;
            default:
                break;
        }
    }
}
