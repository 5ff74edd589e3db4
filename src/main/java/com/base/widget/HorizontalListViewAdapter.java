/*
 * Shows one string per row, reusing or inflating the item layout, and paints the row at the
 * selected index with the focus background and text colour and every other row with the normal
 * ones; setList and setSelected change what the next getView draws.
 */
package com.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Texts for a HorizontalListView, each in the given item layout; the selected one gets the focus
 * background and text colour, the others the normal ones.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private final Context mContext;
	private final int mLayout;
	private final int mTextId;
	private final int mBgFocus;
	private final int mBgNormal;
	private final int mColorFocus;
	private final int mColorNormal;
	/**
	 * Starts empty, so getCount is 0 before setList. setList keeps the caller's list itself, so
	 * changes to it show on the next redraw.
	 */
	private ArrayList<String> mList = new ArrayList<String>();
	private int mSelected = 0;

	public HorizontalListViewAdapter(Context context, int layout, int textId, int bgFocus, int bgNormal, int colorFocus, int colorNormal) {
		mContext = context;
		mLayout = layout;
		mTextId = textId;
		mBgFocus = bgFocus;
		mBgNormal = bgNormal;
		mColorFocus = colorFocus;
		mColorNormal = colorNormal;
	}

	public void setList(ArrayList<String> list) {
		// A null list becomes an empty one, so getCount and getView need no null check.
		mList = list == null ? new ArrayList<String>() : list;
	}

	/** Selects the item at position; the view, if given, is restyled at once. */
	public void setSelected(View view, int position) {
		mSelected = position;
		if (view != null) {
			// Only the given view is restyled; the row selected before keeps its focus look until
			// getView draws it again.
			style(view, true);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(mLayout, parent, false);
		((TextView) view.findViewById(mTextId)).setText(mList.get(position));
		// A recycled view may still carry another row's focus look, so every call sets both the
		// background and the colour.
		style(view, position == mSelected);
		return view;
	}

	private void style(View view, boolean focus) {
		TextView text = (TextView) view.findViewById(mTextId);
		text.setBackgroundResource(focus ? mBgFocus : mBgNormal);
		text.setTextColor(focus ? mColorFocus : mColorNormal);
	}
}
