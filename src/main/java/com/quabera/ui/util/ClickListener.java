package com.quabera.ui.util;

/** Clicks on the home page's blocks; parentPosition is the block, position the item within it. */
public interface ClickListener {
	void onClick(int id);

	void onMoreClick(int parentPosition);

	void onItemClick(int position, int parentPosition);

	void onPagerChanger(int index);
}
