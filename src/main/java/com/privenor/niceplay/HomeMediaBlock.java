/*
 * Builds one home-screen block from a HomeItem: a title, a "more" link and a grid of media cells
 * whose size comes from the screen's shorter side and the column count. Clicks on cells and on
 * "more" go to the HomeClickListener. Live items show a time-keyed still from EpgImageManager. In
 * two-column blocks, a handler task that repeats every minute and EPG-done callbacks clear that
 * shared cache and redraw the grid, so the stills move on. removeRefresh cancels the queued task.
 */
package com.privenor.niceplay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.mediatag.MediaTag;
import com.base.player.live.LiveListener;
import com.base.player.live.LiveUtils;
import com.base.util.SWToast;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.GridViewInScrollView;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.epg.EPGBean;
import com.jalnotor.sdk.media.MediaBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privenor.niceplay.uhd.R;

import java.util.List;

public class HomeMediaBlock {
	public View mVRoot = null;
	@ViewInject(R.id.column_title)
	private TextView mTtVTitle;
	@ViewInject(R.id.column_line)
	private View mVColumnLine;
	@ViewInject(R.id.medias_grid)
	private GridViewInScrollView mGdVMedias = null;
	@ViewInject(R.id.home_more)
	private View mVMore = null;
	private HomeItem mHomeItem = null;
	private int mWidth = 0;
	private int mHeight = 0;
	private HomeClickListener mHomeClickListener = null;
	/**
	 * Time of the last cache clear; notifyDataSetChanged uses it to clear at most once per
	 * EPG_IMAGE_REFRESH.
	 */
	private long mUtcMs = 0;
	private class HolderItem{
		@ViewInject(R.id.image_parent)
		private RelativeLayout imageParent = null;
		@ViewInject(R.id.image)
		private ImageView image = null;
		@ViewInject(R.id.tag_lefttop)
		private ImageView imageTag = null;
		@ViewInject(R.id.text1)
		private TextView text1 = null;
		@ViewInject(R.id.text2)
		private TextView text2 = null;
		/**
		 * Last image URL shown in this recycled cell, so getView can skip reloading the same
		 * still.
		 */
		private String url; //保存图片url
	}
	
	public HomeMediaBlock(Activity context, HomeItem homeItem, HomeClickListener homeClickListener){
		mVRoot = LayoutInflater.from(context).inflate(R.layout.home_media_block, null);
		ViewUtils.inject(this, mVRoot);
		mHomeItem = homeItem;
		mHomeClickListener = homeClickListener;
		// With a null HomeItem the root is hidden and no grid, adapter or listeners are set.
		if(mHomeItem != null){
			if(mHomeItem.columnBean != null){
				mTtVTitle.setText(mHomeItem.columnBean.getTitle());
				mVMore.setOnClickListener(mOnClickListener);
			}else{
				mVColumnLine.setVisibility(View.GONE);
			}
			// setSize divides by linesNum, so a zero column count would throw ArithmeticException.
			mGdVMedias.setNumColumns(mHomeItem.linesNum);
			setSize();
			
			mVMore.setOnClickListener(mOnClickListener);
			mGdVMedias.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The bounds check guards against the media list having shrunk since the grid
					// was drawn.
					if(mHomeClickListener != null && mHomeItem != null && mHomeItem.medias != null && position < mHomeItem.medias.size()){
						mHomeClickListener.clickMedia(mHomeItem.medias.get(position));
					}
				}
			});
			// The map is static, so this clear also resets the cached times that other blocks use.
			EpgImageManager.clearMap();
			mUtcMs = System.currentTimeMillis();
			checkInteval();
			if(mHomeItem.linesNum == 2){
				// Only two-column blocks listen for EPG results. When one arrives for a media in
				// this block, the grid redraws once, and break stops after the first match.
				LiveUtils.setListener(new LiveListener(){
					@Override
					public void columnDone(List<ColumnBean> columns) {}
					@Override
					public void columnMediaDone(int columnId, List<MediaBean> medias) {}
					@Override
					public void allMediaDone(List<MediaBean> medias) {}
					@Override
					public void mediaEpgDone(String mediaId, List<EPGBean> epgs) {
						if(mHomeItem != null && mHomeItem.medias != null){
							for(MediaBean media : mHomeItem.medias){
								if(media.getId().equals(mediaId)){
									notifyDataSetChanged();
									break;
								}
							}
						}
					}
					@Override
					public void allEpgDone() {}
				});
			}
		}else{
			mVRoot.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_more:
				if(mHomeClickListener != null && mHomeItem != null && mHomeItem.columnBean != null){
					mHomeClickListener.clickColumn(mHomeItem.columnBean);
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 定时刷新，即使epg不发消息来刷新
	 */
	private Runnable mRunnableRefreshEpgImage = new Runnable() {
		@Override
		public void run() {
			EpgImageManager.clearMap();
			mAdapter.notifyDataSetChanged();
			// Re-posts itself, so it runs every 60 s until removeRefresh removes it from the
			// shared handler.
			SWToast.getToast().getHandler().postDelayed(mRunnableRefreshEpgImage, EpgImage.EPG_IMAGE_REFRESH);
		}
	};
	
	private void checkInteval(){
		if(mHomeItem.linesNum == 2){
			SWToast.getToast().getHandler().postDelayed(mRunnableRefreshEpgImage, EpgImage.EPG_IMAGE_REFRESH);
		}
	}
	
	public void notifyDataSetChanged(){
		// Clears only if more than 60 s have passed: if the last clear was at 0 s, a call at 45 s
		// keeps the URLs, and a call at 61 s clears them and resets mUtcMs.
		if(System.currentTimeMillis() - mUtcMs > EpgImage.EPG_IMAGE_REFRESH){
			EpgImageManager.clearMap();
			mUtcMs = System.currentTimeMillis();
		}
		mAdapter.notifyDataSetChanged();
		// Each call posts one more delayed refresh run, in addition to any already queued.
		checkInteval();
	}

	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderItem holderItem = null;
			// For null data or a position out of range, convertView is returned unchanged and may
			// be null.
			if(mHomeItem != null && mHomeItem.medias != null && position >= 0 && position < mHomeItem.medias.size()){
				if(convertView == null){
					holderItem = new HolderItem();
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_media, null);
					ViewUtils.inject(holderItem, convertView);
					// Only newly inflated cells are sized here; recycled cells keep the size set
					// when they were created.
					ViewGroup.LayoutParams params = holderItem.imageParent.getLayoutParams();
					params.width = mWidth;
					params.height = mHeight;
					holderItem.imageParent.setLayoutParams(params);
					convertView.setTag(holderItem);
				}else{
					holderItem = (HolderItem) convertView.getTag();
				}
				MediaBean bean = mHomeItem.medias.get(position);
				holderItem.text1.setText(bean.getTitle());
				
				//时间地点
				switch (bean.getMeta()) {
				case 1:
				case 3:
				case 6:
					holderItem.text2.setTextColor(holderItem.text2.getResources().getColor(R.color.home_media_info_red));
					break;

				default:
					holderItem.text2.setTextColor(holderItem.text2.getResources().getColor(R.color.home_media_info));
					break;
				}
				MediaDisplayConfig.setMediaInfo(bean, holderItem.text2);
				
				//角标
				if(MediaTag.Tags.containsKey(bean.getTag())){
					holderItem.imageTag.setImageResource(MediaTag.Tags.get(bean.getTag()));
					holderItem.imageTag.setVisibility(View.VISIBLE);
				}else{
					// Hiding the badge stops a recycled cell from keeping the badge of its
					// previous item.
					holderItem.imageTag.setVisibility(View.GONE);
				}
				
				if(MediaDisplayConfig.isLive(bean)){
					// Every cell for the same channel gets the cached URL until the cache is
					// cleared, so the stills stay in step.
					String imageUrl = EpgImageManager.getImageUrlCurrent(bean.getId());
					//画面
					if(TextUtils.isEmpty(imageUrl)){
						holderItem.image.setImageResource(R.drawable.live_curepg);
					}else{
						//url未变时不重复加载图片
						if(!imageUrl.equals(holderItem.url)){
							ImageLoader.getInstance().displayImage(imageUrl, holderItem.image, MediaDisplayConfig.getLiveCurConfigOld());
						}
					}
					// The URL is stored even when it is null, so a later non-null URL differs and
					// loads.
					holderItem.url = imageUrl;
				}else{
					// A non-live item uses its thumbnail and falls back to the full image when the
					// thumbnail is empty.
					ImageLoader.getInstance().displayImage(TextUtils.isEmpty(bean.getThumbnail()) ? bean.getImage() : bean.getThumbnail(), 
						holderItem.image, MediaDisplayConfig.getConfig(bean));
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
			return position;
		}
		
		@Override
		public int getCount() {
			return mHomeItem != null && mHomeItem.medias != null ? mHomeItem.medias.size() : 0;
		}
	};
	
	private void setSize(){
		int hs = mGdVMedias.getResources().getDimensionPixelSize(R.dimen.home_media_gdv_spacing_horizontal);
		DisplayMetrics disp = mGdVMedias.getResources().getDisplayMetrics();
		// Using the shorter side gives the same cell size in portrait and in landscape.
		int ws = Math.min(disp.heightPixels, disp.widthPixels);
		int minus = (int)(40 * disp.density);
		// Example: 1080 px, density 3 (so minus is 120), hs 20 and two columns give
		// (1080-120-20)/2 = 470 wide, and 470*9/16 = 264 high.
		mWidth = (ws - minus - (mHomeItem.linesNum - 1) * hs) / mHomeItem.linesNum;
		if(2 == mHomeItem.linesNum){  //横版海报
			mHeight = mWidth * 9 / 16;
		}else{  //竖版海报
			mHeight = mWidth * 3 / 2;
		}
		// The adapter is attached only after the width and height are known, so the first cells
		// are built at the right size.
		mGdVMedias.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 移除定时刷新
	 */
	public void removeRefresh(){
		SWToast.getToast().getHandler().removeCallbacks(mRunnableRefreshEpgImage);
	}
}
