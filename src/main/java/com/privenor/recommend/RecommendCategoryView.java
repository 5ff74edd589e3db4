/*
 * Wraps a horizontal list of category titles inflated from recommend_category. The constructor
 * inflates the root, injects the annotated list view, and then attaches a RecommendCategoryAdapter
 * over the given categories. Any tapped row opens VodActivity with the column bean given to the
 * constructor, not the tapped category, so every row leads to the same screen.
 */
package com.privenor.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.base.application.MyApplication;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.HorizontalListView;
import com.jalnotor.sdk.category.CategoryBean;
import com.jalnotor.sdk.column.ColumnBean;
import com.quabera.main.ui.VodActivity;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

public class RecommendCategoryView {

	private static final String TAG = "RecommendCategoryView";
	/**
	 * ViewUtils.inject sets this in the constructor, and initView needs it, so inject must run
	 * before initView.
	 */
	@ViewInject(R.id.recommend_listview_0)
	private HorizontalListView listview;

	private View mVRoot = null;
	private RecommendCategoryAdapter adapter;
	private ArrayList<CategoryBean> categorys = new ArrayList<CategoryBean>();
	
	private Context context;

	private ColumnBean columnBean;
	
	public RecommendCategoryView(Context context ,ArrayList<CategoryBean> categorys,ColumnBean columnBean) {
		if(context == null){
			// A null context falls back to the application context, which later makes the click
			// handler add the new-task flag.
			context = MyApplication.mContext;
		}
		this.context = context;
		this.categorys = categorys;
		this.columnBean = columnBean;
		mVRoot = LayoutInflater.from(context).inflate(R.layout.recommend_category, null);
		ViewUtils.inject(this, mVRoot);
		initView();
	}

	private void initView() {
		adapter = new RecommendCategoryAdapter(context, categorys);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(context,VodActivity.class);
				bundle.putSerializable(VodActivity.COLUMNBEAN, columnBean);
				intent.putExtras(bundle);
				// The application context starts an activity only in a task of its own.
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		});
	}

	/**
	 * The root is inflated without a parent, so callers must add it to their own layout.
	 */
	public View getViewRoot() {
		return mVRoot;
	}
}
