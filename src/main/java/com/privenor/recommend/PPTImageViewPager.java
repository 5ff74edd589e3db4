/*
 * Builds a banner carousel from a list of recommendation items. setData copies the items, inflates
 * one page layout per item with a click handler that reports that item to the
 * RecommendClickListener, and refreshes the pager adapter. The adapter loads each page's image
 * through ImageLoader when the page is instantiated, and returns POSITION_NONE so pages are
 * rebuilt on every notifyDataSetChanged. A main-looper Handler advances to the next page five
 * seconds after each selection and wraps to the first page; onResume restarts that timer, and
 * onStop and onDestroy cancel it. The CircleIndicator follows both the scroll offset and the
 * selected index.
 */
package com.privenor.recommend;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.application.MyApplication;
import com.base.widget.CircleIndicator;
import com.jalnotor.sdk.recommend.RecommendItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabera.ui.home.ImageDisplayCfg;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题界面
 *
 */
public class PPTImageViewPager {
	/**
	 * Message code for the five-second auto-advance handled by mHandler.
	 */
	private static final int MSG_NEXTIMG = 12;
	
	private ViewPager mViewPager = null;
	private View mViewPagerParent = null;
	/**
	 * Holds one inflated page per entry of mListContent, at the same index; the adapter serves
	 * pages straight from this list.
	 */
	private ArrayList<View> mViewPagerList = new ArrayList<View>();
	
	public View mVRoot = null;
	private CircleIndicator mVIndicator = null;
	
	private View mVIndicatorLine;

	/**
	 * Items behind the pages; setData replaces its contents rather than the list object, and click
	 * handlers read it by index when tapped.
	 */
	private List<RecommendItem> mListContent = new ArrayList<RecommendItem>();
	private DisplayImageOptions mDisplayConfig=null;
	private Context mContext=null;
	
	private RecommendClickListener mClickListener;

	/**
	 * A null context falls back to the application context. initView must run before
	 * setIndicatorType, because the latter uses the views that initView looks up.
	 */
	public PPTImageViewPager(Context context,RecommendClickListener listener) {
		if(context==null){
			context=MyApplication.mContext;
		}
		this.mContext=context;
		mVRoot = LayoutInflater.from(context).inflate(R.layout.ppt_image_viewpager, null);
		this.mClickListener=listener;
		mDisplayConfig=ImageDisplayCfg.get();
		initView();
		setIndicatorType();
	}

	public void initView() {
		mVIndicator = (CircleIndicator) mVRoot.findViewById(R.id.indicator);
		mVIndicator.setColors(Color.WHITE, Color.WHITE, Color.WHITE, Color.TRANSPARENT);
		
		// Converts 4dp and 3dp to pixels plus half a pixel; at density 2.0 this gives 8.5 and 6.5.
		float r1 = mVRoot.getResources().getDisplayMetrics().density * 4 + 0.5f;	
		float r2 = mVRoot.getResources().getDisplayMetrics().density * 3 + 0.5f;	
		mVIndicator.setRadius(r1, r2, r1, r2);
		
		mVIndicatorLine = mVRoot.findViewById(R.id.indicator_parent);//线
		
		mViewPager = (ViewPager) mVRoot.findViewById(R.id.viewpager);
		mViewPagerParent=mVRoot.findViewById(R.id.viewpager_parent);

		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return mViewPagerList.size();
			}
			
			@Override
			public void destroyItem(ViewGroup viewGroup, int position, Object object) {
				// The page itself, as the list may already hold the next data's pages.
				viewGroup.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager destroy and re-instantiate every page on
				// notifyDataSetChanged, so new data always replaces the old pages.
				return POSITION_NONE;
			}
			@Override
			public Object instantiateItem(ViewGroup viewGroup, int position) {
				// The guard limits the item lookups to mListContent; the page itself is still
				// added and returned.
				if(position<mListContent.size()){
					ImageView imageView = (ImageView) mViewPagerList.get(position).findViewById(R.id.image);
					ImageLoader.getInstance().displayImage(mListContent.get(position).getImageUrl(), imageView,mDisplayConfig);
					
					ImageView icon = (ImageView) mViewPagerList.get(position).findViewById(R.id.image_icon);
					ImageView icon_left = (ImageView) mViewPagerList.get(position).findViewById(R.id.image_icon_left);
					if(mListContent.get(position).getValues()!=null){
						CopyRightViewUtil.setSrcRecommendView(icon_left,icon, mListContent.get(position).getValues());
					}
				}
				viewGroup.addView(mViewPagerList.get(position));
				return mViewPagerList.get(position);
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mVIndicator.setCurIndexAndPercent(positionOffset, position);
			}

			@Override
			public void onPageSelected(int position) {
				mVIndicator.setCurIndex(position);
				// Any selection, whether swiped or automatic, restarts the countdown, so the next
				// advance comes five seconds after this page appeared.
				mHandler.removeMessages(MSG_NEXTIMG);
				mHandler.sendEmptyMessageDelayed(MSG_NEXTIMG, 5 * 1000);
				
				setItemTitle(position);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				mVIndicator.setCurIndex(mViewPager.getCurrentItem());
			}
		});
	}
	
	public View getViewRoot() {
		return mVRoot;
	}

	// 设置指示器样式
	public void setIndicatorType() {
		mVIndicatorLine.setVisibility(View.VISIBLE);
		mVIndicator.setVisibility(View.VISIBLE);
		
		// This cast needs the indicator's parent to be a LinearLayout, or it throws.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVIndicator.getLayoutParams();
			
		layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParams.leftMargin = 0;
		layoutParams.gravity = Gravity.CENTER;
		
		mVIndicator.setLayoutParams(layoutParams);
	}
		
	/**
	 * Sizes the pager's container in pixels, for example to fit a screen-width banner.
	 */
	public void setImageSize(int w ,int h){
		ViewGroup.LayoutParams layoutParams=mViewPagerParent.getLayoutParams();
		layoutParams.width=w;
		layoutParams.height=h;
		mViewPagerParent.setLayoutParams(layoutParams);
	}

	// 初始化数据
	public void setData(List<RecommendItem> list) {
		// Clears pending advances and the old pages, then notifies the adapter while the page list
		// is empty, so the pager drops its old pages before the new ones are built; a second
		// notify follows once they exist.
		mListContent.clear();
		if(list!=null){
			mListContent.addAll(list);
		}
		mHandler.removeMessages(MSG_NEXTIMG);
					
		mViewPagerList.clear();
		
		((PagerAdapter)mViewPager.getAdapter()).notifyDataSetChanged();

		if (mListContent.size() > 0) {
			mVRoot.setVisibility(View.VISIBLE);

			for (int i = 0; i < mListContent.size(); i++) {
				LinearLayout imageLayout = (LinearLayout) LayoutInflater.from(mVRoot.getContext()).inflate(R.layout.image_viewpager_item, null);
				ImageView lImageView = (ImageView) imageLayout.findViewById(R.id.image);
				// Each click handler captures its own index, so a tap on page 2 reports
				// mListContent.get(2).
				final int index=i;
				lImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mClickListener.onClick(mListContent.get(index));
					}
				});
				mViewPagerList.add(imageLayout);
			}
		} else {
			// A null or empty list hides the whole banner.
			mVRoot.setVisibility(View.GONE);		
		}
		
		((PagerAdapter)mViewPager.getAdapter()).notifyDataSetChanged();
		
		if (mListContent.size() > 0) {
			//设置数据第一页
			mViewPager.setCurrentItem(0);
			mHandler.sendEmptyMessageDelayed(MSG_NEXTIMG, 5 * 1000);
			
			//设置长度
			mVIndicator.setCount(mListContent.size());
			mVIndicator.setCurIndex(0);
			mVIndicator.setPercent(0.0f);
			setItemTitle(0);
		}
	}
	
	//顶部线的
	public void setIndicatorBackgroundResource(int resid) {
	    mVIndicatorLine.setBackgroundResource(resid);
	}
	 
	// 重画指示器
	public void setIndicatorRadiusDp(float radius1, float radius2, float radius3, float radius4) {
		mVIndicator.setRadiusDp(radius1, radius2,radius3, radius4);
	}

	public void setIndicatorSpacing(float space) {
		mVIndicator.setSpace(space);
	}

	public void setIndicatorColors(int color1, int color2, int color3, int color4) {
		mVIndicator.setColors(color1, color2, color3, color4);
	}
	
	
	// 设置当前显示数据的标题
	private void setItemTitle(int position) {
		if (position < 0) {
			position = 0;
		}
		if (position >= mListContent.size()) {
			return;
		}
	}

	
	/**
	 * Needs at least one item from setData, because it indexes both lists with the current page.
	 * It restarts the timer, then reloads the current page's image and badge before it re-notifies
	 * the adapter.
	 */
	public void onResume(){
		// Passing null drops every pending message and callback, not only MSG_NEXTIMG.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendEmptyMessageDelayed(MSG_NEXTIMG, 5 * 1000);
		ImageView imageView = (ImageView) mViewPagerList.get(mViewPager.getCurrentItem()).findViewById(R.id.image);
		ImageLoader.getInstance().displayImage(mListContent.get(mViewPager.getCurrentItem()).getImageUrl(), imageView,mDisplayConfig);
		
		ImageView icon = (ImageView) mViewPagerList.get(mViewPager.getCurrentItem()).findViewById(R.id.image_icon);
		if(mListContent.get(mViewPager.getCurrentItem()).getValues()!=null){
			CopyRightViewUtil.setSrcViewByPrice(icon,mListContent.get(mViewPager.getCurrentItem()).getValues().getPrice());
		}
		
		((PagerAdapter)mViewPager.getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * Cancelling here stops the pager from advancing while it is not visible.
	 */
	public  void onStop(){
		mHandler.removeCallbacksAndMessages(null);
	}
	
	public  void onDestroy(){
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Bound to the main looper, so page changes always run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NEXTIMG: { // 下一个
				if (mViewPagerList.size() > 0) {
					int idx = mViewPager.getCurrentItem();
					// Wraps past the last page: with 3 pages, index 2 goes to 0.
					idx = ((idx + 1) >= mViewPagerList.size()) ? 0 : (idx + 1);

					setItemTitle(idx);

					// The handler does not reschedule itself; the onPageSelected this move
					// triggers arms the next advance. With one page the target equals the current
					// page, so the cycle stops.
					mViewPager.setCurrentItem(idx, true);
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
}
