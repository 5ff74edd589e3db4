/*
 * Backs a strip of category titles laid out as horizontal tabs or vertical rows, chosen once at
 * construction, and marks one position as selected. The selection is only a stored index:
 * setSelectedPosition changes it, and notifyBgSetChanged or notifyDataSetChanged must follow
 * before rows redraw. The list can be swapped whole.
 */
package com.privenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotor.sdk.category.CategoryBean;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

/** The category strip over a media grid: one title per category, the selected one highlighted. */
public class MediaCategoryColumnAdapter extends BaseAdapter {
	private final Context mContext;
	private final boolean mHorizontal;
	private ArrayList<CategoryBean> mCategorys;
	/**
	 * Starts at 0, so the first title shows as selected before any call. An index outside the list
	 * selects no row.
	 */
	private int mSelected = 0;

	public MediaCategoryColumnAdapter(Context context, ArrayList<CategoryBean> categorys, boolean horizontal) {
		mContext = context;
		mCategorys = categorys;
		mHorizontal = horizontal;
	}

	/**
	 * Does not redraw. Call notifyBgSetChanged afterwards.
	 */
	public void setSelectedPosition(int position) {
		mSelected = position;
	}

	/** Redraws for a new selection. */
	public void notifyBgSetChanged() {
		notifyDataSetChanged();
	}

	/**
	 * The selected index is kept. If the new list is shorter, it may point past the end, and then
	 * no row shows as selected.
	 */
	public void notifyDataSetChanged(ArrayList<CategoryBean> categorys) {
		mCategorys = categorys;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCategorys.size();
	}

	@Override
	public CategoryBean getItem(int position) {
		return mCategorys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both layouts must have a TextView as their root for this cast to succeed. mHorizontal
		// never changes, so a recycled view always has the right layout.
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(mHorizontal ? R.layout.item_category_tab : R.layout.item_category_row, parent, false));
		view.setText(mCategorys.get(position).getTitle());
		// Set on every bind so that a recycled view loses the highlight it had at its old
		// position.
		view.setSelected(position == mSelected);
		return view;
	}
}
