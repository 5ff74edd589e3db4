/*
 * Inflates the recommend_line layout as a standalone divider view and returns it from getViewRoot,
 * which callers add to their own layout. A null context falls back to the application context.
 */
package com.privenor.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.base.application.MyApplication;
import com.base.viewinject.ViewUtils;
import com.privenor.niceplay.uhd.R;

/**
 *分割线class
 *
 */
public class RecommendLineView {
	private static final String TAG = "RecommendLineView";

	private View mVRoot = null;
	
	public RecommendLineView(Context context) {
		if(context==null){
			context=MyApplication.mContext;
		}
		mVRoot = LayoutInflater.from(context).inflate(R.layout.recommend_line, null);
		ViewUtils.inject(this, mVRoot);
	}

	public View getViewRoot() {
		return mVRoot;
	}
}
