/*
 * Builds the header of a recommendation section from an RcmBase and exposes it through
 * getViewRoot(). The constructor inflates and injects the views, then initView sets the title and
 * shows the "more" control only when isHasMore() is true. Tapping that control hands the whole
 * RcmBase to onMoreClick. The base must not be null, because initView reads it straight away.
 */
package com.privenor.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.application.MyApplication;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.jalnotor.sdk.recommend.RcmBase;
import com.privenor.niceplay.uhd.R;

public class RecommendTitleView {

    @ViewInject(R.id.recommend_content)
    private LinearLayout contentLayout;

    @ViewInject(R.id.recommend_img_more)
    private TextView moreImg;

    @ViewInject(R.id.recommend_tv_name)
    private TextView tvTitle;

    private Context context;
    private RcmBase mRcmBase;
    private RecommendClickListener mClickListener;

    public View mVRoot = null;

    public RecommendTitleView(Context mContext, RcmBase base, RecommendClickListener listener){
        // With a null context, inflation uses the application-wide context instead.
        if(mContext == null){
            mContext = MyApplication.mContext;
        }

        context = mContext;
        mRcmBase = base;
        this.mClickListener = listener;
        mVRoot = LayoutInflater.from(mContext).inflate(R.layout.recommend_title, null);

        // Must run before initView, which uses the injected moreImg and tvTitle.
        ViewUtils.inject(this, mVRoot);

        initView();
    }

    private void initView(){

        if(mRcmBase.isHasMore()){
            moreImg.setVisibility(View.VISIBLE);
            moreImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mClickListener.onMoreClick(mRcmBase);
                }
            });

        }else{
            // GONE rather than INVISIBLE, so the hidden control takes no space in the header and
            // gets no click listener.
            moreImg.setVisibility(View.GONE);
        }

        tvTitle.setText(mRcmBase.getTitle());
    }

    public View getViewRoot(){
        return mVRoot;
    }

}
