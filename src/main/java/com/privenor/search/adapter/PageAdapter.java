/*
 * Serves a fixed list of views as ViewPager pages. Each page is added to the container when
 * instantiated and removed when destroyed, and the view itself is the page key, which
 * isViewFromObject compares by identity.
 */
package com.privenor.search.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages that are ready-made views. */
public class PageAdapter extends PagerAdapter {
	private final List<View> mViews;

	public PageAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
