/*
 * Loads pages of a category's media from MediaDataUtil on a background AsyncTask into mMedias, a
 * list the grid adapter reads directly. Page 0 (the first load and any pull-down) replaces the
 * list, and later pages append; mPageIndex and mPageCount decide whether pull-up can fetch more.
 * mGetting allows one request at a time. mRunning is set in onCreateView and cleared in
 * onDestroyView, so a result arriving after the view is gone is dropped. Case E lays the grid out
 * in two columns, and every other case in three.
 */
package com.privenor.fram;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.base.application.FragmentBase;
import com.base.application.MyApplication.CaseEnum;
import com.base.util.DisplayUtil;
import com.base.util.SWToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalnotor.sdk.category.CategoryBean;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaDataUtil;
import com.jalnotor.sdk.media.MediaListBean;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.adapter.MediaListAdapter;
import com.privenor.niceplay.MediaJumpUtil;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

import java.util.ArrayList;

/**
 * The media of one category of a column, PAGE_SIZE more at each pull-up; a tap plays one. The
 * bar's back asks the host (OnCategoryFragmentBackListenner) to go back; the back key, when the
 * host does not take it, goes to the OnBackLisener.
 */
public class FirstCategoryDetailsFragment extends FragmentBase implements View.OnClickListener {
	/**
	 * Page numbers start at 0, and each request asks for at most 30 items.
	 */
	private static final int PAGE_SIZE = 30;

	public interface OnCategoryFragmentBackListenner {
		void onFragmentBack();
	}

	private final CategoryBean mCategory;
	private final ColumnBean mColumn;
	private final FragmentVOD.OnBackLisener mBackLisener;
	private final CaseEnum mCase;
	private final ArrayList<MediaBean> mMedias = new ArrayList<MediaBean>();
	/**
	 * Null when the activity does not implement the interface; the bar's back button then does
	 * nothing.
	 */
	private OnCategoryFragmentBackListenner mHost;
	private PullToRefreshGridView mGrid;
	private MediaListAdapter mAdapter;
	private int mPageIndex = 0;
	/**
	 * Starts at 1, so before any result only page 0 counts as existing, and a pull-up just ends
	 * the refresh.
	 */
	private int mPageCount = 1;
	/**
	 * While a request runs, further pulls are ignored. The running task still ends the refresh
	 * indicator when it finishes.
	 */
	private boolean mGetting = false;

	public FirstCategoryDetailsFragment(CategoryBean category, ColumnBean column, FragmentVOD.OnBackLisener backLisener, CaseEnum caseEnum) {
		mCategory = category;
		mColumn = column;
		mBackLisener = backLisener;
		mCase = caseEnum;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mHost = activity instanceof OnCategoryFragmentBackListenner ? (OnCategoryFragmentBackListenner) activity : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_category_detail, container, false);
		new UpLine(root.findViewById(R.id.up_line), this).mTxtVText.setText(mCategory.getTitle());
		// Example: on a 1080 px screen with 8 dp = 24 px and three columns, (1080 - 24*4)/3 = 328
		// px wide and 328*3/2 = 492 px tall. Integer division truncates.
		int columns = mCase == CaseEnum.CaseE ? 2 : 3;
		int width = (DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dip2px(getActivity(), 8) * (columns + 1)) / columns;
		mAdapter = new MediaListAdapter(getActivity(), mMedias, width, width * 3 / 2);
		mGrid = (PullToRefreshGridView) root.findViewById(R.id.media_list_gv);
		mGrid.getRefreshableView().setNumColumns(columns);
		mGrid.getRefreshableView().setAdapter(mAdapter);
		mGrid.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mMedias directly, since the adapter shows that same list in
				// the same order.
				MediaJumpUtil.startPlayMediaBean(getActivity(), mMedias.get(position));
			}
		});
		// Both directions are enabled before the first result; onPullUpToRefresh checks whether
		// another page exists.
		mGrid.setMode(PullToRefreshBase.Mode.BOTH);
		mGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				load(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Example: with index 0 and count 3, pull-up loads page 1; at index 2, 3 < 3
				// fails, so it only stops the indicator.
				if (mPageIndex + 1 < mPageCount) {
					load(mPageIndex + 1);
				} else {
					// Without this call the pull-up indicator would keep spinning with no load
					// running.
					mGrid.onRefreshComplete();
				}
			}
		});
		// Set before the first load so that its result is not dropped.
		mRunning = true;
		load(0);
		return root;
	}

	@Override
	public void onDestroyView() {
		mRunning = false;
		super.onDestroyView();
	}

	private void load(final int page) {
		if (mGetting) {
			return;
		}
		mGetting = true;
		new AsyncTask<Void, Void, MediaListBean>() {
			@Override
			protected MediaListBean doInBackground(Void... params) {
				// Filters by column id and by category id as a string, orders by "sort", and asks
				// for the given page of PAGE_SIZE items.
				return MediaDataUtil.get(mColumn.getId(), null, String.valueOf(mCategory.getId()), null, null, null, null, null, null,
						null, "sort", page, PAGE_SIZE, Parameter.getLanguage());
			}

			@Override
			protected void onPostExecute(MediaListBean result) {
				// Cleared before the mRunning check so that a recreated view can load again even
				// when this result is dropped.
				mGetting = false;
				if (!mRunning) {
					return;
				}
				mGrid.onRefreshComplete();
				// On failure the existing list and page state are kept and only a toast is shown.
				if (result == null || result.getList() == null) {
					SWToast.getToast().toast(R.string.vod_get_fail, true);
					return;
				}
				// A page 0 result replaces the list, so a pull-down refresh does not duplicate
				// items.
				if (page == 0) {
					mMedias.clear();
				}
				mMedias.addAll(result.getList());
				mPageIndex = page;
				mPageCount = result.getPagecount();
				// Pull-up is turned off on the last page. Example: a page count of 1 (or 0) gives
				// PULL_FROM_START.
				mGrid.setMode(mPageIndex + 1 < mPageCount ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
				mAdapter.notifyDataSetChanged();
			}
		}.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		// Only the back key is taken, and only when a listener exists. Any other case returns
		// false so the caller handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && mBackLisener != null) {
			mBackLisener.OnBackClicked();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// The bar's back button goes to the host activity, not to mBackLisener.
		if (v.getId() == R.id.left && mHost != null) {
			mHost.onFragmentBack();
		}
	}
}
