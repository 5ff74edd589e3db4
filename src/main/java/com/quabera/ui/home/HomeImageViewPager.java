/*
 * Builds a carousel from an inflated layout whose ViewPager adapter makes one image page per item
 * in mItems. setData replaces the items and refreshes the adapter. It hides the whole view when
 * the list is empty and resets the indicator and title to the first page. A main-thread Handler
 * posts mNext after NEXT_MS, and every page selection, setData and onResume cancel and repost it,
 * so the wait restarts after any change. Taps report the page position together with the parent
 * position from setData.
 */
package com.quabera.ui.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.widget.CircleIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privenor.niceplay.uhd.R;
import com.quabera.ui.util.ClickListener;
import com.quabera.ui.util.ContentItem;
import com.quabera.ui.util.IndicatorType;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's picture carousel: one page per item with its title, a page indicator, and a
 * move to the next page every NEXT_MS (also after a swipe). A tap reports the item's position.
 */
public class HomeImageViewPager {
	/**
	 * Milliseconds between automatic page moves.
	 */
	private static final long NEXT_MS = 5000;
	public View mVRoot;
	private final ViewPager mViewPager;
	private final View mVPagerParent;
	private final TextView mVTitle;
	private final CircleIndicator mVIndicator;
	private final View mVIndicatorLine;
	private final ClickListener mListener;
	private final DisplayImageOptions mOptions;
	/**
	 * The adapter's only data. setData empties and refills this same list, so the adapter always
	 * reads it.
	 */
	private final List<ContentItem> mItems = new ArrayList<ContentItem>();
	/**
	 * Bound to the main looper so mNext changes the pager on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * The parentPosition last given to setData, passed back with every tap.
	 */
	private int mParentPosition;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			// With zero or one item nothing moves. Otherwise the index wraps: with 3 items, page 2
			// moves to (2+1)%3 = 0. The resulting page selection schedules the next move.
			if (mItems.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mItems.size(), true);
			}
		}
	};

	public HomeImageViewPager(Context context, ClickListener listener, DisplayImageOptions options) {
		mListener = listener;
		mOptions = options;
		mVRoot = LayoutInflater.from(context).inflate(R.layout.home_image_viewpager, null);
		mViewPager = (ViewPager) mVRoot.findViewById(R.id.viewpager);
		mVPagerParent = mVRoot.findViewById(R.id.viewpager_parent);
		mVTitle = (TextView) mVRoot.findViewById(R.id.title);
		mVIndicator = (CircleIndicator) mVRoot.findViewById(R.id.indicator);
		mVIndicatorLine = mVRoot.findViewById(R.id.indicator_parent);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mItems.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so new
				// items never keep old pictures or stale tap positions.
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(container.getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(mItems.get(position).imgUrl, image, mOptions);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							// The position is fixed when the page is built; the rebuild forced by
							// POSITION_NONE keeps it in step after setData.
							mListener.onItemClick(position, mParentPosition);
						}
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Passes the fraction moved between pages so the indicator follows a swipe
				// continuously.
				mVIndicator.setCurIndexAndPercent(positionOffset, position);
			}

			@Override
			public void onPageSelected(int position) {
				mVIndicator.setCurIndex(position);
				mVTitle.setText(mItems.get(position).title);
				if (mListener != null) {
					mListener.onPagerChanger(position);
				}
				// Restarting the timer here means both a swipe and an automatic move wait a full
				// NEXT_MS before the next move.
				schedule();
			}
		});
	}

	public View getViewRoot() {
		return mVRoot;
	}

	public void setData(int parentPosition, List<ContentItem> items, ContentItem title) {
		mParentPosition = parentPosition;
		mItems.clear();
		if (items != null) {
			mItems.addAll(items);
		}
		mViewPager.getAdapter().notifyDataSetChanged();
		// An empty list hides the whole carousel; the timer is still scheduled, but mNext then
		// does nothing.
		mVRoot.setVisibility(mItems.isEmpty() ? View.GONE : View.VISIBLE);
		mVIndicator.setCount(mItems.size());
		mVIndicator.setCurIndex(0);
		if (!mItems.isEmpty()) {
			// The title of the first page is set directly rather than left to onPageSelected.
			mViewPager.setCurrentItem(0);
			mVTitle.setText(mItems.get(0).title);
		}
		schedule();
	}

	/** Starts the automatic paging again, as when the page comes back. */
	public void onResume() {
		schedule();
	}

	private void schedule() {
		// Removing before posting keeps at most one pending mNext, so repeated calls never stack
		// moves.
		mHandler.removeCallbacks(mNext);
		mHandler.postDelayed(mNext, NEXT_MS);
	}

	/** The carousel has no title line of its own ("more" left and right): nothing to style. */
	public void setMoreLeftBold(boolean bold) {
	}

	/**
	 * Has no effect, for the same reason as setMoreLeftBold; setTextColorMoreRight is likewise
	 * empty.
	 */
	public void setTextColorMoreLeft(int color) {
	}

	public void setTextColorMoreRight(int color) {
	}

	/** The colour of the item title shown over the picture. */
	public void setTextColorItem(int color) {
		mVTitle.setTextColor(color);
	}

	public void setIndicatorBackgroundResource(int resId) {
		mVIndicatorLine.setBackgroundResource(resId);
	}

	public void setIndicatorRadiusDp(float r1, float r2, float r3, float r4) {
		mVIndicator.setRadiusDp(r1, r2, r3, r4);
	}

	public void setIndicatorColors(int c1, int c2, int c3, int c4) {
		mVIndicator.setColors(c1, c2, c3, c4);
	}

	public void setIndicatorType(IndicatorType type) {
		// Only the graph type shows the dot indicator; every other type hides it.
		mVIndicator.setVisibility(type == IndicatorType.graph ? View.VISIBLE : View.GONE);
	}

	/** The carousel's size in pixels. */
	public void setImageSize(int w, int h) {
		// Resizes the pager's parent container and sets the params back so the new size is laid
		// out.
		ViewGroup.LayoutParams lp = mVPagerParent.getLayoutParams();
		lp.width = w;
		lp.height = h;
		mVPagerParent.setLayoutParams(lp);
	}
}
