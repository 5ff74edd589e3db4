/*
 * Reads the list and start page from the launching intent and hands the pager an adapter that
 * builds one ImageView per page on demand. Every image shares this activity as its click listener.
 * A page-change listener keeps the "n/total" label in step with the visible page.
 */
package com.base.mulselectpic;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.uhd.R;

import java.util.List;

/**
 * Pictures full screen, one page each, from "position" on: "list" holds their addresses (links
 * when "ugc", else files on the phone). A tap closes the pager.
 */
public class ViewPagerActivity extends Activity implements View.OnClickListener {
	private List<String> mList;
	private boolean mUgc;
	private TextView mIndex;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager_activity);
		// Required extra: a missing "list" leaves mList null, and getCount and showIndex would
		// then throw.
		mList = (List<String>) getIntent().getSerializableExtra("list");
		mUgc = getIntent().getBooleanExtra("ugc", false);
		mIndex = (TextView) findViewById(R.id.index);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page gets a fresh ImageView. The pager discards it again in destroyItem.
				ImageView image = new ImageView(ViewPagerActivity.this);
				image.setOnClickListener(ViewPagerActivity.this);
				String path = mList.get(position);
				ImageLoader.getInstance().displayImage(mUgc ? path : "file://" + path, image, MediaDisplayConfig.getVodConfig());
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The object returned by instantiateItem is the view itself, which is why
				// isViewFromObject compares by identity.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
		// Set directly because moving to the current item, such as position 0 on a new pager,
		// fires no onPageSelected.
		showIndex(position);
	}

	private void showIndex(int position) {
		// The label is 1-based: position 2 of 5 pictures shows "3/5".
		mIndex.setText((position + 1) + "/" + mList.size());
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
