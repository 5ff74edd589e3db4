/*
 * Builds a titled grid of ColumnBean items from an inflated layout and binds its annotated view
 * fields through ViewUtils.inject. The adapter reads mContentList directly. setData replaces that
 * list's contents and notifies the adapter. A tap on a cell hands the bean at that position to the
 * listener given to the constructor.
 */
package com.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.Tools;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.jalnotor.sdk.column.ColumnBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.List;

public class ColumnGridView {
	
	public View mVRoot = null;
	
	@ViewInject(R.id.column_name)
	private TextView mColumnName = null;
	
	@ViewInject(com.base.emoji.R.id.gridview)
	private GridViewInScrollView mVGd = null;
	
	private int numColumns = 3;
	
	private int[] mImages = null;
	
	private List<ColumnBean> mContentList = new ArrayList<ColumnBean>();
	
	private int mItemImgWidth = 0;
	private int mItemImgHeight = 0;
	
	private DisplayImageOptions mDisplayConfig = null;
	
	public interface onItemClickListener{
		public void onItemClicked(ColumnBean columnBean);
	}
	
	private onItemClickListener monItemClickListener	=	null;
	
	public ColumnGridView(Context context, DisplayImageOptions DisplayConfig,
			int numColumns, int itemImgWidth, int itemImgHeight, onItemClickListener onItemClickListener) {
		
		// Inflated with no parent, so the root is not attached to any view until it is added
		// elsewhere through getViewRoot.
		this.mVRoot = LayoutInflater.from(context).inflate(R.layout.column_gridview, null);
		// Must run before the grid is configured below, since mVGd and mColumnName stay null until
		// injection fills them.
		ViewUtils.inject(this, mVRoot);
		this.monItemClickListener = onItemClickListener;
		
		mDisplayConfig = DisplayConfig;
		this.mVGd.setStretchMode(GridView.STRETCH_SPACING);
		this.numColumns = numColumns;
		this.mVGd.setNumColumns(numColumns);
		this.mVGd.setColumnWidth(itemImgWidth);
		this.mItemImgWidth = itemImgWidth;
		this.mItemImgHeight = itemImgHeight;
		
		this.mVGd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				
				// The position indexes mContentList directly because the adapter's getItem returns
				// only the position, not the bean.
				monItemClickListener.onItemClicked(mContentList.get(pos));
			}
		});
		
		// mAdapter is set by a field initializer, so it already exists when the constructor body
		// runs.
		this.mVGd.setAdapter(mAdapter);
	}
	
	
	public void setDividerGone(){
		mVRoot.findViewById(R.id.divider).setVisibility(View.GONE);
	}
	
	public void setData(List<ColumnBean> list,String title){
		mContentList.clear();
		if (list != null) {
			mContentList.addAll(list);
		}
		// A null or empty title leaves the previous title text in place.
		if (title != null && !title.equals("")) {
			mColumnName.setText(title);
		}
		
		mAdapter.notifyDataSetChanged();
		
	}
	
	public View getViewRoot(){
		return this.mVRoot;
	}
	
	private class HolderItem{
		@ViewInject(R.id.image)
		private ImageView image	=	null;
		
		@ViewInject(R.id.title)
		private TextView title	=	null;
	}
	
	private BaseAdapter mAdapter = new BaseAdapter() {
		
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			HolderItem holder = null;
			
			// Recycled cells reuse the HolderItem kept in their tag, so injection runs only once
			// per inflated cell.
			if (convertView == null) {
				holder = new HolderItem();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uhd_navi_column_item, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			}else{
				holder = (HolderItem) convertView.getTag();
			}
			
			ColumnBean item = mContentList.get(pos);
			
			holder.title.setText(Tools.parseNull(item.getTitle()));
			
			// The image loads asynchronously through the shared ImageLoader with the options given
			// to the constructor.
			ImageLoader.getInstance().displayImage(item.getIcon(), holder.image, mDisplayConfig);
			
			return convertView;
		}
		
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		@Override
		public Object getItem(int arg0) {
			return arg0;
		}
		
		@Override
		public int getCount() {
			return mContentList.size();
		}
	};
}
