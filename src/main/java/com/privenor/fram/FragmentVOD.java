/*
 * Makes one tab per slot in mBodies (four by default, one when a subclass passes 1, with the tab
 * row then hidden) and shows the selected slot's VODBodyFragment in vod_body_content. Each body is
 * created on its first show and afterwards only hidden or shown, so it keeps its state across tab
 * switches. mCurrent is the shown slot, with -1 meaning none. Keys go to the shown body first.
 * setIsTop is forwarded to the current body, and onDestroyView removes all bodies.
 */
package com.privenor.fram;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.application.FragmentBase;
import com.jalnotor.sdk.column.ColumnBean;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

/**
 * A VOD column's page: the title bar and the sort tabs (default, popular, newest, score), each a
 * VODBodyFragment of the column made when first shown. The bar's back and the back key (once
 * the shown body has no use for it) go to the OnBackLisener.
 */
public class FragmentVOD extends FragmentBase implements View.OnClickListener {
	/**
	 * Titles are taken by slot index, so the slot count passed to the constructor must not exceed
	 * these four entries.
	 */
	private static final int[] TAB_TITLES = { R.string.vod_tab_sort, R.string.vod_tab_popular, R.string.vod_tab_time,
			R.string.vod_tab_score };

	public interface OnBackLisener {
		void OnBackClicked();
	}

	protected final ColumnBean mColumnBean;
	private final OnBackLisener mBackLisener;
	private final VODBodyFragment[] mBodies;
	private LinearLayout mTabs;
	/**
	 * -1 means no body is shown; showTab compares against it to skip reselecting the same tab.
	 */
	private int mCurrent = -1;
	private boolean mIsTop = true;

	public FragmentVOD(ColumnBean columnBean, OnBackLisener backLisener) {
		this(columnBean, backLisener, TAB_TITLES.length);
	}

	protected FragmentVOD(ColumnBean columnBean, OnBackLisener backLisener, int tabs) {
		mColumnBean = columnBean;
		mBackLisener = backLisener;
		mBodies = new VODBodyFragment[tabs];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_vod, container, false);
		new UpLine(root.findViewById(R.id.up_line), this).mTxtVText.setText(mColumnBean.getTitle());
		mTabs = (LinearLayout) root.findViewById(R.id.vod_tabs);
		// With a single slot the row is hidden, but that slot's title is still inflated into it.
		mTabs.setVisibility(mBodies.length > 1 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < mBodies.length; i++) {
			final int tab = i;
			TextView title = (TextView) inflater.inflate(R.layout.item_category_tab, mTabs, false);
			title.setText(TAB_TITLES[i]);
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(tab);
				}
			});
			// Width 0 with weight 1 splits the row equally, so four tabs each take a quarter.
			mTabs.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reset because onDestroyView nulls the bodies but not mCurrent; a stale 0 would make
		// showTab(0) return early and show nothing.
		mCurrent = -1;
		showTab(0);
	}

	@Override
	public void onDestroyView() {
		// The bodies live in the host's fragment manager: they leave with this page, unless the
		// whole screen is going, which takes them too.
		if (!getActivity().isFinishing()) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			for (int i = 0; i < mBodies.length; i++) {
				if (mBodies[i] != null) {
					ft.remove(mBodies[i]);
					// Nulling the slot makes the next showTab create a fresh body instead of
					// showing a removed one.
					mBodies[i] = null;
				}
			}
			// Commits without throwing after the state has been saved; such a change may be lost
			// if state is later restored.
			ft.commitAllowingStateLoss();
		}
		super.onDestroyView();
	}

	private void showTab(int tab) {
		if (tab == mCurrent) {
			return;
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (mCurrent >= 0 && mBodies[mCurrent] != null) {
			ft.hide(mBodies[mCurrent]);
		}
		if (mBodies[tab] == null) {
			// The slot index is passed as the body's tab, so each slot gets its own body for its
			// sort.
			mBodies[tab] = new VODBodyFragment(mColumnBean, tab);
			ft.add(R.id.vod_body_content, mBodies[tab]);
		} else {
			ft.show(mBodies[tab]);
		}
		ft.commitAllowingStateLoss();
		// Tab views were added in slot order, so child i is slot i.
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			mTabs.getChildAt(i).setSelected(i == tab);
		}
		mCurrent = tab;
	}

	public void setIsTop(boolean isTop) {
		mIsTop = isTop;
		if (mCurrent >= 0 && mBodies[mCurrent] != null) {
			mBodies[mCurrent].setIsTop(isTop);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		// Only if the shown body declines the key does back go to the listener. Other keys return
		// false.
		if (mCurrent >= 0 && mBodies[mCurrent] != null && mBodies[mCurrent].onKeyDown(keyCode)) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && mBackLisener != null) {
			mBackLisener.OnBackClicked();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left && mBackLisener != null) {
			mBackLisener.OnBackClicked();
		}
	}
}
