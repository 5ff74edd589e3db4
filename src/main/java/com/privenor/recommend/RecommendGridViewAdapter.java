package com.privenor.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.jalnotor.sdk.recommend.RecommendItem;
import com.jalnotor.sdk.recommend.RecommendManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabera.ui.home.ImageDisplayCfg;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

public class RecommendGridViewAdapter extends BaseAdapter{
	private static final String TAG = "RecommendGridViewAdapter";
	private Context context;
	private ArrayList<RecommendItem> list = new ArrayList<RecommendItem>();
	/**
	 * Size in pixels applied to each poster container on every bind; fixed once the adapter is
	 * constructed.
	 */
	private int  mItemImgWidth = 0; //影片海报宽高
	private int  mItemImgHeight = 0;
	private DisplayImageOptions mDisplayConfig=null;
	
	public RecommendGridViewAdapter(Context context, ArrayList<RecommendItem> list, int w, int h) {
		this.context = context;
		// Keeps the caller's list reference, so its later changes show after notifyDataSetChanged.
		this.list = list;
		
		mItemImgWidth = w;
		mItemImgHeight = h;
		
		mDisplayConfig=ImageDisplayCfg.get();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderItem holder = null;
		if (convertView == null) {
			holder = new HolderItem();
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_linear_grid_item,null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderItem) convertView.getTag();
		}
		
		if(position>=0&&position<list.size()){
			Log.i(TAG, "size : "+list.size());
			
			holder.text1.setText(list.get(position).getTitle());
			// Both visibility states are set because a recycled row may still carry the other one.
			if(TextUtils.isEmpty(list.get(position).getSubtitle())){
				holder.textSub.setVisibility(View.GONE);
			}else{
				holder.textSub.setVisibility(View.VISIBLE);
				holder.textSub.setText(list.get(position).getSubtitle());
			}
			
			// 按钮样式的条目
			if(RecommendManager.TYPE_BUTTON == list.get(position).getType()){
				holder.normal_parent.setVisibility(View.GONE);
				holder.btn_parent.setVisibility(View.VISIBLE);
				
				holder.text_btn.setText(list.get(position).getTitle());
			}else{
				holder.normal_parent.setVisibility(View.VISIBLE);
				holder.btn_parent.setVisibility(View.GONE);
				
				// The container is resized on each bind, so a recycled row always gets the
				// adapter's poster size.
				ViewGroup.LayoutParams lp = holder.imageParent.getLayoutParams();
				lp.width = mItemImgWidth;
				lp.height = mItemImgHeight;
				holder.imageParent.setLayoutParams(lp);
				
				ImageLoader.getInstance().displayImage(list.get(position).getImageUrl(), holder.image,mDisplayConfig);
				
				// When the item has values both badges are hidden; with null values they keep
				// whatever state the recycled row had.
				CopyRightViewUtil.setSrcRecommendView(holder.image_icon_left, holder.image_icon, list.get(position).getValues());
			}
		}
		
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, so callers must look the item up in their own list.
		return position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	
	/**
	 * Fields are filled by ViewUtils.inject from their ViewInject ids when a row is first
	 * inflated.
	 */
	private class HolderItem {
		@ViewInject(R.id.image_parent)
		private RelativeLayout imageParent = null;
				
		@ViewInject(R.id.image)
		private ImageView image = null;
		
		@ViewInject(R.id.image_icon)
		private ImageView image_icon = null;
		
		@ViewInject(R.id.image_icon_left)
		private ImageView image_icon_left = null;
		
		@ViewInject(com.google.android.gms.R.id.text1)
		private TextView text1 = null;
		
		@ViewInject(R.id.text_sub)
		private TextView textSub = null;
		
		@ViewInject(R.id.btn_parent)
		private LinearLayout btn_parent = null;
		
		@ViewInject(R.id.normal_parent)
		private LinearLayout normal_parent = null;
		
		@ViewInject(R.id.text_btn)
		private TextView text_btn = null;
	}

}
