/*
 * Replacement for the DropDownMenu library (not served here): a row of menu titles
 * (fixedTabIndicator) over the page; a title opens its menu's view under the row, and close()
 * or the same title closes it.
 */
package com.baiiu.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;

/**
 * This stub shows the chosen menu's view at once, with no dimming mask under it and no opening
 * animation, unlike the library, which also closes the menu when that mask is tapped.
 */
public class DropDownMenu extends LinearLayout {
	public final LinearLayout fixedTabIndicator;
	private final FrameLayout mMenuFrame;
	private MenuAdapter mAdapter;
	private int mOpen = -1;

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		fixedTabIndicator = new LinearLayout(context);
		fixedTabIndicator.setOrientation(HORIZONTAL);
		addView(fixedTabIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mMenuFrame = new FrameLayout(context);
		mMenuFrame.setVisibility(GONE);
		addView(mMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setMenuAdapter(MenuAdapter adapter) {
		mAdapter = adapter;
		fixedTabIndicator.removeAllViews();
		for (int i = 0; i < adapter.getMenuCount(); i++) {
			final int menu = i;
			TextView title = new TextView(getContext());
			title.setText(adapter.getMenuTitle(i));
			title.setGravity(Gravity.CENTER);
			title.setPadding(0, 24, 0, 24);
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOpen == menu) {
						close();
					} else {
						open(menu);
					}
				}
			});
			fixedTabIndicator.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private void open(int menu) {
		mMenuFrame.removeAllViews();
		View view = mAdapter.getView(menu);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mMenuFrame.addView(view);
		mMenuFrame.setVisibility(VISIBLE);
		mOpen = menu;
	}

	public void close() {
		mMenuFrame.setVisibility(GONE);
		mMenuFrame.removeAllViews();
		mOpen = -1;
	}
}
