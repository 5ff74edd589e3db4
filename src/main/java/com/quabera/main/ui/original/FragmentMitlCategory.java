/*
 * Shows a category's sub-categories in a horizontal strip and the chosen sub-category's media in a
 * pull-to-refresh grid. onCreateView builds the views once, fetches the sub-categories in the
 * background and then loads page 0 for the first of them. A strip tap or a pull-down loads page 0
 * again, and a pull-up loads the next page. load keeps mPageIndex and mPageCount from each answer
 * and uses them to allow or stop further pull-ups. Results that arrive after onDestroy are dropped
 * through mRunning.
 */
package com.quabera.main.ui.original;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.base.application.FragmentBase;
import com.base.util.DisplayUtil;
import com.base.util.SWToast;
import com.base.widget.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalnotor.sdk.category.CategoryBean;
import com.jalnotor.sdk.category.CategoryManager;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaDataUtil;
import com.jalnotor.sdk.media.MediaListBean;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.adapter.MediaCategoryColumnAdapter;
import com.privenor.adapter.MediaListAdapter;
import com.privenor.niceplay.MediaJumpUtil;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

/**
 * The page of an original-videos tab whose category has sub-categories (extend type 1): the
 * sub-categories in a strip, the chosen one's media in a grid, PAGE_SIZE more at each pull-up.
 * Its ColumnBean is the tab's: the column in pid, the category in categoryId.
 */
public class FragmentMitlCategory extends FragmentBase {
	private static final int PAGE_SIZE = 12;
	private ColumnBean mColumnBean;
	private final ArrayList<CategoryBean> mCategorys = new ArrayList<CategoryBean>();
	private final ArrayList<MediaBean> mMedias = new ArrayList<MediaBean>();
	private MediaCategoryColumnAdapter mCategoryAdapter;
	private MediaListAdapter mAdapter;
	private PullToRefreshGridView mGrid;
	private int mCategoryIndex = 0;
	private int mPageIndex = 0;
	private int mPageCount = 1;
	private View mVRoot;

	public void setColumnBean(ColumnBean columnBean) {
		mColumnBean = columnBean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and kept. On a later call it is detached from its old parent
		// first, because a view can have only one parent, and it is returned with its data as it
		// was.
		if (mVRoot != null) {
			if (mVRoot.getParent() != null) {
				((ViewGroup) mVRoot.getParent()).removeView(mVRoot);
			}
			return mVRoot;
		}
		mVRoot = inflater.inflate(R.layout.vod_body_a, container, false);
		mCategoryAdapter = new MediaCategoryColumnAdapter(getActivity(), mCategorys, true);
		HorizontalListView strip = (HorizontalListView) mVRoot.findViewById(R.id.lv_category);
		strip.setAdapter(mCategoryAdapter);
		strip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCategoryIndex = position;
				mCategoryAdapter.setSelectedPosition(position);
				mCategoryAdapter.notifyBgSetChanged();
				load(0);
			}
		});
		// Three columns with four 6 dp gaps. On a 1080 px screen at 3 px per dp, (1080 - 72) / 3
		// gives cells 336 px wide, and the cells are 1.5 times as tall, 504 px.
		int width = (DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dip2px(getActivity(), 6) * 4) / 3;
		mAdapter = new MediaListAdapter(getActivity(), mMedias, width, width * 3 / 2);
		mGrid = (PullToRefreshGridView) mVRoot.findViewById(R.id.pfs);
		mGrid.getRefreshableView().setAdapter(mAdapter);
		mGrid.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MediaJumpUtil.startPlayMediaBean(getActivity(), mMedias.get(position));
			}
		});
		mGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				load(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				load(mPageIndex + 1);
			}
		});
		mRunning = true;
		new AsyncTask<Void, Void, ArrayList<CategoryBean>>() {
			@Override
			protected ArrayList<CategoryBean> doInBackground(Void... params) {
				// setColumnBean must be called before the view is created, since this background
				// call reads the column's pid and category id.
				return CategoryManager.getByType(mColumnBean.getPid(), 2, mColumnBean.getCategoryId(), "");
			}

			@Override
			protected void onPostExecute(ArrayList<CategoryBean> result) {
				if (!mRunning) {
					return;
				}
				// A failed fetch leaves the strip empty and loads nothing. An empty list still
				// loads, and load then falls back to the tab's own category.
				if (result == null) {
					SWToast.getToast().toast(R.string.category_get_fail, true);
					return;
				}
				mCategorys.clear();
				mCategorys.addAll(result);
				mCategoryAdapter.notifyDataSetChanged(mCategorys);
				load(0);
			}
		}.execute();
		return mVRoot;
	}

	private void load(final int page) {
		// Page 0 always loads. A later page past the last known one only ends the pull-up
		// indicator. mPageCount starts at 1, so before any answer only page 0 can load.
		if (page >= mPageCount && page > 0) {
			mGrid.onRefreshComplete();
			return;
		}
		// With no sub-categories the grid shows the tab's own category; otherwise it shows the one
		// chosen in the strip.
		final String category = mCategorys.isEmpty() ? mColumnBean.getCategoryId() : String.valueOf(mCategorys.get(mCategoryIndex).getId());
		new AsyncTask<Void, Void, MediaListBean>() {
			@Override
			protected MediaListBean doInBackground(Void... params) {
				return MediaDataUtil.get(mColumnBean.getPid(), null, category, null, null, null, null, null, null, null, "sort", page,
						PAGE_SIZE, Parameter.getLanguage());
			}

			@Override
			protected void onPostExecute(MediaListBean result) {
				if (!mRunning) {
					return;
				}
				mGrid.onRefreshComplete();
				if (result == null || result.getList() == null) {
					SWToast.getToast().toast(R.string.vod_get_fail, true);
					return;
				}
				// Page 0 replaces the grid contents, and later pages append to them.
				if (page == 0) {
					mMedias.clear();
				}
				mMedias.addAll(result.getList());
				mPageIndex = page;
				mPageCount = result.getPagecount();
				// Pull-up stays on only while pages remain. Page 0 of 3 gives 0 + 1 < 3, so BOTH;
				// page 2 of 3 gives 3 < 3 false, so pull-down only.
				mGrid.setMode(mPageIndex + 1 < mPageCount ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
				mAdapter.notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * Clearing mRunning makes pending tasks drop their results instead of touching the views.
	 */
	@Override
	public void onDestroy() {
		mRunning = false;
		super.onDestroy();
	}
}
