package com.privenor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a header that asks for a refresh when the list is pulled down at its top, and a
 * footer that asks for more when the list is scrolled to its end. onRefreshComplete hides both.
 * The header is a list row: item positions start at 1.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int PULL_DP = 48;

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView mHeader;
	private final TextView mFooter;
	private OnRefreshListener mListener;
	private boolean mBusy = false;
	private float mDownY;

	public RefreshListView(Context context) {
		super(context);
		mHeader = bar(context, "正在刷新…");
		mFooter = bar(context, "正在加载…");
		addHeaderView(mHeader, null, false);
		addFooterView(mFooter, null, false);
		setOnScrollListener(this);
	}

	private static TextView bar(Context context, String text) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, 24, 0, 24);
		bar.setText(text);
		bar.setVisibility(GONE);
		return bar;
	}

	public void setRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void onRefreshComplete() {
		mBusy = false;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mBusy && mListener != null && !canScrollVertically(-1)
				&& ev.getY() - mDownY > PULL_DP * getResources().getDisplayMetrics().density) {
			mBusy = true;
			mHeader.setVisibility(VISIBLE);
			mListener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !mBusy && mListener != null && getLastVisiblePosition() >= getCount() - 1) {
			mBusy = true;
			mFooter.setVisibility(VISIBLE);
			mListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
