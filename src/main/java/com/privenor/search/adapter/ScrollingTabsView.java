/*
 * Keeps a row of tab views in step with a ViewPager. build recreates the tabs whenever the adapter
 * or the pager is set, but only once both are there and the pager has its own PagerAdapter, so
 * setAdapter and setViewPager may be called in either order. The pager's page-change listener
 * calls select, and each tab's click sets the pager's page.
 */
package com.privenor.search.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrolling row of tabs over a ViewPager: one tab per page from the TabsAdapter; the page's tab
 * is selected (and scrolled into view), and a tapped tab opens its page.
 */
public class ScrollingTabsView extends HorizontalScrollView {
	private final LinearLayout mRow;
	private TabsAdapter mAdapter;
	private ViewPager mPager;

	public ScrollingTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mRow);
	}

	public void setAdapter(TabsAdapter adapter) {
		mAdapter = adapter;
		build();
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		build();
	}

	private void build() {
		mRow.removeAllViews();
		// Any missing piece leaves the row empty. The tab count comes from the pager's page count,
		// not from TabsAdapter.
		if (mAdapter == null || mPager == null || mPager.getAdapter() == null) {
			return;
		}
		for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
			final int page = i;
			View tab = mAdapter.getView(i);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(page);
				}
			});
			mRow.addView(tab);
		}
		select(mPager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < mRow.getChildCount(); i++) {
			mRow.getChildAt(i).setSelected(i == position);
		}
		View tab = mRow.getChildAt(position);
		if (tab != null) {
			// Centres the tab in the view: a view 600 wide and a tab 100 wide at left 700 give 700
			// - 250 = 450; max keeps the first tabs from scrolling to a negative x.
			smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
		}
	}
}
