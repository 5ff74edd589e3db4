/*
 * Serves a ViewPager the fragments from the list given at construction, by position. The page
 * count follows the list's size.
 */
package com.privenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pages that are fragments, kept alive once made. */
public class PagerAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> mFragments;

	public PagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when the manager has no fragment yet for that
		// position.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
