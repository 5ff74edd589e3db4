package com.quabera.main.ui.original;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The filter menus of the original-videos page: one title per menu, each menu a list. A choice
 * goes to the OnFilterDoneListener with the menu's position, the chosen title and its value.
 */
public class DropMenuAdapter implements MenuAdapter {
	private final Context mContext;
	private final String[] mTitles;
	private final OnFilterDoneListener mListener;
	private List<View> mViews = new ArrayList<View>();

	public DropMenuAdapter(Context context, String[] titles, OnFilterDoneListener listener) {
		mContext = context;
		mTitles = titles;
		mListener = listener;
	}

	public void setViews(List<View> views) {
		mViews = views;
	}

	@Override
	public int getMenuCount() {
		return mTitles.length;
	}

	@Override
	public String getMenuTitle(int position) {
		return mTitles[position];
	}

	@Override
	public View getView(int position) {
		return mViews.get(position);
	}

	/** A single list: a tap chooses its item. */
	public View createSingleListView(final List<String> items) {
		ListView list = list(items);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mListener.onFilterDone(mViews.indexOf(parent), items.get(position), items.get(position));
			}
		});
		return list;
	}

	/**
	 * Two lists: the left holds the groups, the right the items of the group tapped. A group with
	 * no items is chosen itself; an item's value is "group/item".
	 */
	public View createDoubleListView(final Map<String, List<String>> groups) {
		final LinearLayout both = new LinearLayout(mContext);
		final List<String> keys = new ArrayList<String>(groups.keySet());
		final List<String> items = new ArrayList<String>();
		ListView left = list(keys);
		final ListView right = list(items);
		both.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		both.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		final String[] group = new String[1];
		left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				group[0] = keys.get(position);
				List<String> children = groups.get(group[0]);
				if (children == null || children.isEmpty()) {
					mListener.onFilterDone(mViews.indexOf(both), group[0], group[0]);
					return;
				}
				items.clear();
				items.addAll(children);
				((ArrayAdapter<?>) right.getAdapter()).notifyDataSetChanged();
			}
		});
		right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mListener.onFilterDone(mViews.indexOf(both), items.get(position), group[0] + "/" + items.get(position));
			}
		});
		return both;
	}

	private ListView list(List<String> items) {
		ListView list = new ListView(mContext);
		list.setBackgroundColor(0xFFFFFFFF);
		list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, items));
		return list;
	}
}
