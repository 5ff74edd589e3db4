/*
 * Rotates through a list of RecommendItem one at a time in a single title-and-image panel. A
 * Handler tick every 3000 ms advances index and plays an exit animation. When that animation ends,
 * setData shows the new item and the enter animation plays. A tap on the panel reports the item at
 * the current index. stop() must be called to end the self-rescheduling loop.
 */
package com.privenor.recommend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.application.MyApplication;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.jalnotor.sdk.recommend.RecommendItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabera.ui.home.ImageDisplayCfg;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

public class RecommendScrollLinear {

    private final static String TAG = "RecommendScrollLinear";
    /**
     * The only message type the Handler handles. Each MSG_NEXT advances to the next item and
     * queues another one.
     */
    private static final int MSG_NEXT = 0x1;

    @ViewInject(R.id.sroll_img)
    private ImageView img;
    @ViewInject(R.id.sroll_title)
    private TextView tvTitle;

    @ViewInject(R.id.sroll_parent)
    private LinearLayout contentLayout;

    private Context context;
    private ArrayList<RecommendItem> itemList;
    private Handler mHandler;

    /**
     * Position of the item shown, or about to be shown, in itemList. It wraps to 0 after the last
     * item.
     */
    private int index = 0;
    private RecommendClickListener mClickListener;

    public View mVRoot = null;

    public RecommendScrollLinear(Context mContext, ArrayList<RecommendItem> itemList, RecommendClickListener listener)
    {
        if(mContext == null){
            mContext = MyApplication.mContext;
        }

        context = mContext;
        this.itemList = itemList;
        this.mClickListener = listener;
        mVRoot = LayoutInflater.from(mContext).inflate(R.layout.recommend_scroll_linear, null);

        ViewUtils.inject(this, mVRoot);

        initView();
    }

    private void setData()
    {
        // Does nothing on a null or empty list, so index 0 is never read from an empty list.
        if(itemList != null && itemList.size() > 0)
        {
            RecommendItem item = itemList.get(index);

            tvTitle.setText(item.getTitle());
            ImageLoader.getInstance().displayImage(item.getIcon(), img, ImageDisplayCfg.get());
        }
    }

    private void initView(){

        setData();
        // Created with no Looper argument, so it runs on the Looper of the constructing thread,
        // and that thread needs one.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_NEXT:
                        index++;
                        // Also resets index when the list is empty: it rises to 1, and since 1 >=
                        // 0 it goes back to 0.
                        if(itemList == null || index >= itemList.size())
                        {
                            index = 0;
                        }
                        animation();
                        // Each tick queues the next one, so ticks keep coming until stop() removes
                        // them.
                        mHandler.sendEmptyMessageDelayed(MSG_NEXT, 3000);
                        break;
                }
            }
        };
        mHandler.sendEmptyMessageDelayed(MSG_NEXT, 3000);

        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // index moves forward at the start of the exit animation. During that animation, a
                // tap reports the incoming item rather than the one on screen.
                if(itemList != null && itemList.size() > 0)
                {
                    mClickListener.onClick(itemList.get(index));
                }
            }
        });

    }

    public View getViewRoot(){
        return mVRoot;
    }

    /**
     * Loads fresh exit and enter animations on every tick and gives both a linear interpolator.
     */
    private void animation(){
        Animation mHiddenAction = AnimationUtils.loadAnimation(mVRoot.getContext(),
                    R.anim.anim_bottom_exit_home);
        LinearInterpolator lip = new LinearInterpolator();
        mHiddenAction.setInterpolator(lip);
        contentLayout.startAnimation(mHiddenAction);

        final Animation mShowAction = AnimationUtils.loadAnimation(mVRoot.getContext(),
                    R.anim.anim_bottom_enter_home);
        LinearInterpolator lip2 = new LinearInterpolator();
        mShowAction.setInterpolator(lip2);
        // The next item comes in once the exit has ended.
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The content changes only after the panel has played its exit animation.
                setData();
                contentLayout.startAnimation(mShowAction);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void stop()
    {
        // Clears every queued tick. An animation already running still finishes and calls setData
        // once.
        mHandler.removeCallbacksAndMessages(null);
    }

}
