/*
 * Adapter for a row of column titles with one highlighted position. getView shows the bottom
 * marker and the selected state only for the row at curPos. setCurPos redraws only when the index
 * really changes. The adapter reads items from the list it was given, holding the caller's
 * reference rather than a copy.
 */
package com.quabera.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.jalnotor.sdk.column.ColumnBean;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

public class ColumnAdapter  extends BaseAdapter{

	private Context context;
	
	private ArrayList<ColumnBean> list = new ArrayList<ColumnBean>();
	/**
	 * Highlighted index, starting at the first item; it is not range checked, so an index past the
	 * end highlights no row.
	 */
	private int curPos = 0;
	
	public ColumnAdapter(Context context,ArrayList<ColumnBean> list) {
		super();
		this.context = context;
		this.list = list;
	}
	
	/**
	 * Redraws with the current list contents, for example after the caller has edited the shared
	 * list.
	 */
	public void notifyBgSetChanged(){
		super.notifyDataSetChanged();
	}
	
	public void setCurPos(int curPos) {
		if (this.curPos != curPos) {
			this.curPos = curPos;
			notifyDataSetChanged();
		}
	}
	
	public int getCurPos() {
		return this.curPos;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHoler holder;
		// Recycled rows reuse the holder stored in the tag; ViewUtils.inject fills its fields from
		// the @ViewInject ids.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.column_item, null);
			holder = new ItemHoler();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHoler) convertView.getTag();
		}
		
		if(curPos ==position ){
			holder.bottom.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the marker's space, so the row layout stays the
			// same when selection moves.
			holder.bottom.setVisibility(View.INVISIBLE);
		}
		
		holder.tvName.setText(list.get(position).getTitle());
		holder.tvName.setSelected(curPos == position );
		return convertView;
	}
	
	private class ItemHoler{
		@ViewInject(R.id.column_tv_title)
		public TextView tvName;

		@ViewInject(R.id.column_bottom_view)
		public View bottom;
		
	}

	
}
