/*
 * Fills a grid with one cell per category in the list given at construction, showing each
 * category's thumbnail and title. The adapter keeps the caller's list itself, so later changes to
 * that list appear after notifyDataSetChanged. The case passed in affects only the picture height.
 */
package com.privenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.application.MyApplication.CaseEnum;
import com.jalnotor.sdk.category.CategoryBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

/** A grid of a column's categories: picture and title (case E, topics, shows wider pictures). */
public class CategoryListAdapter extends BaseAdapter {
	private final ArrayList<CategoryBean> mCategorys;
	private final Context mContext;
	private final CaseEnum mCase;

	/**
	 * The list reference is stored as given, and getCount calls size() on it, so a null list
	 * throws as soon as the grid asks for the count.
	 */
	public CategoryListAdapter(ArrayList<CategoryBean> categorys, Context context, CaseEnum caseEnum) {
		mCategorys = categorys;
		mContext = context;
		mCase = caseEnum;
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
		// The id is just the position, so it is not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, so every per-item setting below is reapplied on each
		// bind. Inflating with the parent but without attaching gives the cell the grid's layout
		// params.
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
		CategoryBean category = mCategorys.get(position);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		// Only CaseEnum.CaseE takes the topic height; every other case uses category_height. The
		// height is set through the existing layout params object on every bind.
		image.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(
				mCase == CaseEnum.CaseE ? R.dimen.category_topic_height : R.dimen.category_height);
		// The picture loads asynchronously with the VOD display options and appears only once
		// ImageLoader delivers it.
		ImageLoader.getInstance().displayImage(category.getThumbnail(), image, MediaDisplayConfig.getVodConfig());
		((TextView) view.findViewById(R.id.text)).setText(category.getTitle());
		return view;
	}
}
