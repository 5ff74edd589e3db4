/*
 * Adapter that shows one row per CategoryBean and sets only its title text. Each row is inflated
 * once, its views are bound by ViewUtils.inject into a holder kept in the row's tag, and recycled
 * rows reuse that holder. getItem and getItemId both return the position, not the bean.
 */
package com.privenor.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.jalnotor.sdk.category.CategoryBean;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

public class RecommendCategoryAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<CategoryBean> list = new ArrayList<CategoryBean>();
	
	public RecommendCategoryAdapter(Context context ,ArrayList<CategoryBean> list){
		this.context = context;
		// Keeps the caller's list reference, so changes to that list appear after
		// notifyDataSetChanged; the list must not be null, since getCount reads its size.
		this.list = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderItem holder = null;
		if (convertView == null) {
			holder = new HolderItem();
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_category_item,null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderItem) convertView.getTag();
		}
		
		// An out-of-range position returns the row unchanged, still showing any title a recycled
		// row already had.
		if(position>=0&&position<list.size()){

			holder.text1.setText(list.get(position).getTitle());
			
		}
		
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * ViewUtils.inject fills these fields from their ViewInject ids; getView writes only text1.
	 */
	private class HolderItem {
		@ViewInject(R.id.image_parent)
		private RelativeLayout imageParent = null;
				
		@ViewInject(R.id.image)
		private ImageView image = null;
				
		@ViewInject(com.google.android.gms.R.id.text1)
		private TextView text1 = null;

	}
	
}
