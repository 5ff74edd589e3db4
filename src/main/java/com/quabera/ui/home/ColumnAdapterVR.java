/*
 * Adapter for media items whose image size depends on the column. The constructor derives a size
 * from the shorter screen side: full-width 1242:621 banners, or half-width 582:389 tiles for the
 * VR column. getView applies that size once when a row is inflated. For each row it then shows one
 * of two title views and loads the item image through ImageLoader.
 */
package com.quabera.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.application.MyApplication;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.jalnotor.sdk.media.MediaBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

public class ColumnAdapterVR  extends BaseAdapter{
	private static final String TAG = "ColumnAdapterVR";
	
	private Context context;
	private ArrayList<MediaBean> list = new ArrayList<MediaBean>();

	private boolean isFull;//是否使用整个屏幕栏目图片
	private int mItemImgWidth,mItemImgHeight;
	
	public ColumnAdapterVR(Context context, ArrayList<MediaBean> list, int columnId) {
		super();
		this.context = context;
		this.list = list;
		// Only the VR column id gets half-width tiles with the inner title; every other id gets
		// full-width images.
		if (MyApplication.COLUMNID_VR == columnId) isFull = false;
		else isFull = true;

		// Taking the shorter side keeps tile sizes based on the portrait width even when the
		// screen is in landscape.
		int ww = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
		// 6dp converted to pixels and rounded to the nearest integer.
		int leftMargin = (int)(6f * context.getResources().getDisplayMetrics().density + 0.5f);
		if (isFull) {
			mItemImgWidth = ww;
			// Example: ww 1080 gives 1080*621/1242 = 540, a 2:1 banner; multiplying before
			// dividing avoids integer truncation.
			mItemImgHeight = mItemImgWidth * 621/1242;
		} else {
			// Three margins surround two tiles; with ww 1080 at density 3 the margin is 18, width
			// (1080-54)/2 = 513, height 513*389/582 = 342.
			mItemImgWidth = (ww - leftMargin * 3) / 2;
			mItemImgHeight = mItemImgWidth * 389/582;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position ;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHoler holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.column_item_vr, null);
			holder = new ItemHoler();
			ViewUtils.inject(holder, convertView);
			
			// Sizing only at inflation is enough because recycled rows keep their params and the
			// size is fixed per adapter.
			ViewGroup.LayoutParams params = holder.imageParent.getLayoutParams();
			params.width = mItemImgWidth;
			params.height = mItemImgHeight;
			holder.imageParent.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ItemHoler) convertView.getTag();
		}
		
		if(isFull){
			holder.tvName.setVisibility(View.GONE);
			holder.weliveName.setVisibility(View.VISIBLE);
		} else {
			holder.tvName.setVisibility(View.VISIBLE);
			holder.weliveName.setVisibility(View.GONE);
		}
		holder.tvName.setText(list.get(position).getTitle());
		// Both title views receive the text; the isFull branch above decides which one is visible.
		holder.weliveName.setText(list.get(position).getTitle());
		ImageLoader.getInstance().displayImage(list.get(position).getImage(), holder.image, ImageDisplayCfg.get());
		
		return convertView;
	}
	
	private class ItemHoler{
		@ViewInject(R.id.image_parent)
		private RelativeLayout imageParent = null;	
		@ViewInject(R.id.image)
		private ImageView image = null;
		@ViewInject(R.id.vr_title)
		private TextView tvName = null;
		@ViewInject(R.id.welive_title)
		private TextView weliveName = null;
	}
	
}
