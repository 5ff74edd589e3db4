/*
 * Shows media from the shared category list as a swipeable card stack, with a blurred copy of the
 * top card's image as the background. iniData rebuilds mMediaBeans from scratch on each resume, on
 * each category-list event and whenever the stack is about to run out. Swiping a card off removes
 * the first item and reloads the background, and tapping plays the top card. The right button
 * opens CustomThemeActivity to edit follows, and onResume rebuilds the deck with those changes.
 */
package com.privenor.niceplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.application.MyApplication;
import com.base.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnotor.sdk.media.MediaBean;
import com.quabera.ui.home.PlayerActivity;
import com.privenor.beans.CustomCaregoryBean;
import com.privenor.niceplay.uhd.R;
import com.privenor.view.flingswipe.SwipeFlingAdapterView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GuessYouLikeAllActivity extends Activity implements SwipeFlingAdapterView.onFlingListener, View.OnClickListener {
	private static final String TAG = "GuessYouLikeAllActivity";
	private SwipeFlingAdapterView swipeView;
	private ImageView ivBg;
	/**
	 * The deck: index 0 is the top card, and the adapter reads from this list by position.
	 */
	ArrayList<MediaBean> mMediaBeans = new ArrayList<MediaBean>();
	/**
	 * Scratch list for the media of unfollowed categories, cleared on each rebuild before being
	 * appended to the deck.
	 */
	ArrayList<MediaBean> mMediaBeansNoSelect = new ArrayList<MediaBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guess_you_like_all);

		BarUtils.setColorNoTranslucent(this, getResources().getColor(R.color.gray));

		EventBus.getDefault().register(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on every resume picks up follow changes made in CustomThemeActivity.
		if (swipeView != null && mAdapter != null) {
			iniData();
		} 
	}
	
	private void iniData(){
		// A null or empty category list leaves the current deck as it is.
		if (MyApplication.mCategoryList != null && MyApplication.mCategoryList.size() > 0) {
			mMediaBeans.clear();
			mMediaBeansNoSelect.clear();
			for(int i=0 ; i<MyApplication.mCategoryList.size(); i++){
				if(MyApplication.mCategoryList.get(i).isLike()){
					// addAll throws on null, so each category's media list must be non-null here.
					mMediaBeans.addAll(MyApplication.mCategoryList.get(i).getMediaBeens());
				}else{
					mMediaBeansNoSelect.addAll(MyApplication.mCategoryList.get(i).getMediaBeens());
				}
			}
			// Followed media always come before the rest. For example, followed A with [a1,a2] and
			// unfollowed B with [b1] give a shuffle of a1 and a2, then b1.
			Collections.shuffle(mMediaBeans);
			Collections.shuffle(mMediaBeansNoSelect);
			mMediaBeans.addAll(mMediaBeansNoSelect);
			if(mAdapter!=null){
				mAdapter.notifyDataSetChanged();
			}
			if(mMediaBeans.size()>0){
				MediaBean mediaBean = mMediaBeans.get(0);
				if(!TextUtils.isEmpty(mediaBean.getImage())){
					// The background blurs the top card's image. If that image is empty, the
					// previous background stays.
					Glide.with(GuessYouLikeAllActivity.this)
							.load(mediaBean.getImage())
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.bitmapTransform(new BlurTransformation(GuessYouLikeAllActivity.this, 4,12))
							.into(ivBg);
				}
			}
		}
	}

	public synchronized void onEventMainThread(ArrayList<CustomCaregoryBean> mCategoryList) {
		if (swipeView != null && mAdapter != null) {
			iniData();
		} 
	}

	private void initView() {
		swipeView = (SwipeFlingAdapterView) findViewById(R.id.swipe_view);
		if (swipeView != null) {
			swipeView.setIsNeedSwipe(true);
			swipeView.setFlingListener(this);
			swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
				@Override
				public void onItemClicked(MotionEvent event, View v, Object dataObject) {
					Intent intent = new Intent(GuessYouLikeAllActivity.this, PlayerActivity.class);
					// Plays mMediaBeans.get(0), the current top card, rather than the dataObject
					// passed in.
					intent.putExtra("MediaBean", mMediaBeans.get(0));
					startActivity(intent);
				}
			});
			swipeView.setAdapter(mAdapter);
		}

		ivBg = (ImageView) findViewById(R.id.iv_bg);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.right_custom).setOnClickListener(this);
	}

	@Override
	public void removeFirstObjectInAdapter() {
		remove(0);
		if(mMediaBeans.size()>0){
			MediaBean mediaBean = mMediaBeans.get(0);
			if(!TextUtils.isEmpty(mediaBean.getImage())){
				Glide.with(GuessYouLikeAllActivity.this)
						.load(mediaBean.getImage())
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.bitmapTransform(new BlurTransformation(GuessYouLikeAllActivity.this, 4,12))
						.into(ivBg);
			}
		}
	}

	@Override
	public void onLeftCardExit(Object dataObject) {

	}

	@Override
	public void onRightCardExit(Object dataObject) {

	}

	@Override
	public void onAdapterAboutToEmpty(int itemsInAdapter) {
		iniData();
	}

	@Override
	public void onScroll(float progress, float scrollXProgress) {

	}

	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final HolderItem holder;
			if (convertView == null) {
				holder = new HolderItem();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guess_you_like, parent, false);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.iv_image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (HolderItem) convertView.getTag();
			}
			MediaBean bean = mMediaBeans.get(position);
			Log.i(TAG, "MediaBean:" + bean.toString());

			if (bean != null && !TextUtils.isEmpty(bean.getImage())) {
				try {
					Glide.with(GuessYouLikeAllActivity.this).load(bean.getImage().trim()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_image);
				} catch (Exception e) {
				}
			}
			// A missing title clears the label, so a recycled view does not show stale text.
			if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
				holder.title.setText(bean.getTitle());
			} else {
				holder.title.setText("");
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the media bean.
			return position;
		}

		@Override
		public int getCount() {
			return mMediaBeans.size();
		}
	};

	private class HolderItem {
		private TextView des = null;
		private TextView title = null;
		private TextView fouce = null;
		private ImageView iv_image = null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right_custom:
			Intent intent = new Intent();
			// With this flag set, CustomThemeActivity finishes back to this screen instead of
			// opening MainActivity.
			intent.putExtra("not_to_home", true);
			intent.setClass(GuessYouLikeAllActivity.this, CustomThemeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Indexes outside the deck are ignored. For example, remove(0) on an empty deck changes
	 * nothing and does not notify the adapter.
	 */
	public void remove(int index) {
		if (mAdapter != null && index > -1 && index < mMediaBeans.size()) {
			mMediaBeans.remove(index);
			mAdapter.notifyDataSetChanged();
		}
	}
}
