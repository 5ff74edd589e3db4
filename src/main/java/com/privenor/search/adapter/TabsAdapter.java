package com.privenor.search.adapter;

import android.view.View;

/** The tab view for each page of a ScrollingTabsView. */
public interface TabsAdapter {
	View getView(int position);
}
