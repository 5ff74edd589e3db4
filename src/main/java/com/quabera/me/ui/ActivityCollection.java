/*
 * Shows three collection pages (live, normal and FM) in a ViewPager, under three tab labels and an
 * underline that moves between them. initView finds the views, then posts a task 200 ms later on
 * the SWToast handler that builds the fragments and installs the pager adapter, and that task
 * posts another 100 ms later to select the first tab and page. Scroll callbacks from the pager
 * drive the tab highlight, text colours and underline geometry. Tapping a label only changes the
 * pager's page, and the highlight then follows through those same scroll callbacks.
 */
package com.quabera.me.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.application.FragmentBase;
import com.base.util.SWToast;
import com.quabera.main.ui.UpLine;
import com.privenor.niceplay.uhd.R;

/**
 * 我的收藏
 * 
 * @ClassName: ActivityCollection
 * 
 */
public class ActivityCollection extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = "ActivityCollection";
	private View mVUpLine = null; // 顶部信息条
	private View mVRoot = null;
	private View mVLine = null; // 底部标识线
	private TextView mVTxt1 = null; // 直播收藏标签
	private TextView mVTxt2 = null; // 普通收藏
	private TextView mVTxt3 = null; // FM收藏
	private ViewPager mVpg = null; // viewPage
	private FragmentLiveCollect mFragmentLiveCollect = null; // 直播收藏页面
	private FragmentFMCollect mFragmentFMCollect = null; // FM收藏页面
	private FragmentNormalCollect mFragmentNormalCollect = null; // 普通收藏页面
	/**
	 * Set from the leftmost visible page on every scroll event, not only when a page settles.
	 */
	private int mIndex = 0; // 当前光标所在位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uhd_collection_activity);
		initView();
		Log.i(TAG, "onCreate");
	}

	private void initView() {
		mVUpLine = findViewById(R.id.up_line);
		mVRoot = findViewById(R.id.root);
		mVTxt1 = (TextView) findViewById(com.google.android.gms.R.id.text1);
		mVTxt2 = (TextView) findViewById(com.google.android.gms.R.id.text2);
		mVTxt3 = (TextView) findViewById(R.id.text3);
		mVpg = (ViewPager) findViewById(R.id.viewpager);
		mVLine = findViewById(R.id.focus_line);
		UpLine upLine = new UpLine(mVUpLine, this);
		upLine.mTxtVText.setText(getString(R.string.uhd_me_collect));
		// The adapter is installed only after this delay, so the pager has no adapter and the
		// fragment fields stay null until it runs.
		SWToast.getToast().getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The instances are kept in fields so that getItem hands back the same fragment
				// for a position.
				mFragmentLiveCollect = new FragmentLiveCollect();
				mFragmentNormalCollect = new FragmentNormalCollect();
				mFragmentFMCollect = new FragmentFMCollect();
				mVpg.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
					@Override
					public Fragment getItem(int position) {
						FragmentBase fragment = null;
						switch (position) {
						case 0:
							fragment = mFragmentLiveCollect;
							break;
						case 1:
							fragment = mFragmentNormalCollect;
							break;
						case 2:
							fragment = mFragmentFMCollect;
							break;
						// Positions other than 0 to 2 do not arise while getCount returns 3, so
						// this fallback to the live page is defensive.
						default:
							fragment = mFragmentLiveCollect;
							break;
						}

						return fragment;
					}

					@Override
					public int getCount() {
						return 3;
					}
				});

				// Nested delay: the first tab is selected and page 0 shown about 300 ms after
				// initView, without animation.
				SWToast.getToast().getHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mVTxt1.setSelected(true);
						mVpg.setCurrentItem(0, false);
					}
				}, 100);
			}
		}, 200);

		mVpg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				int marginLeft = 0; // 底部滑动线的左边界
				int width = 0; // 底部滑动线的长度
				// arg0 is the leftmost visible page and arg1 the fraction scrolled toward the next
				// one. While dragging from page 0 to page 1, the index stays 0 until the scroll
				// passes fully.
				mIndex = arg0;
				switch (mIndex) {
				case 0:
					mVTxt1.setSelected(true);
					mVTxt2.setSelected(false);
					mVTxt3.setSelected(false);
					mVTxt1.setTextColor(getResources().getColor(R.color.uhd_maincolor));
					mVTxt2.setTextColor(getResources().getColor(R.color.black_2));
					mVTxt3.setTextColor(getResources().getColor(R.color.black_2));
					break;
				case 1:
					mVTxt1.setSelected(false);
					mVTxt3.setSelected(false);
					mVTxt2.setSelected(true);
					mVTxt2.setTextColor(getResources().getColor(R.color.uhd_maincolor));
					mVTxt1.setTextColor(getResources().getColor(R.color.black_2));
					mVTxt3.setTextColor(getResources().getColor(R.color.black_2));
					break;
				case 2:
					mVTxt1.setSelected(false);
					mVTxt2.setSelected(false);
					mVTxt3.setSelected(true);
					mVTxt3.setTextColor(getResources().getColor(R.color.uhd_maincolor));
					mVTxt1.setTextColor(getResources().getColor(R.color.black_2));
					mVTxt2.setTextColor(getResources().getColor(R.color.black_2));
					break;
				default:
					break;
				}

				switch (arg0) {
				case 0:
					width = mVTxt1.getWidth();
					// Only on page 0 does the underline track the drag. With a 200 px first label
					// and offset 0.5, leftMargin becomes 100.
					marginLeft = (int) (mVTxt1.getWidth() * arg1);
					break;
				case 1:
					width = mVTxt2.getWidth();
					// Pages 1 and 2 snap to fixed offsets measured in multiples of the first
					// label's width. With a 200 px first label, page 2 gives a margin of 400,
					// whatever the widths of the other labels.
					marginLeft = mVTxt1.getWidth();
					break;
				case 2:
					width = mVTxt3.getWidth();
					marginLeft = mVTxt1.getWidth() * 2;
					break;
				default:
					// For an unexpected position, marginLeft keeps its initial 0, so the line sits
					// under the first label.
					width = mVTxt1.getWidth();
					break;
				}

				// The cast requires the underline's parent to be a RelativeLayout; otherwise it
				// throws ClassCastException.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVLine.getLayoutParams();
				params.leftMargin = marginLeft;
				params.width = width;
				mVLine.setLayoutParams(params);
			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});

		mVTxt1.setOnClickListener(this);
		mVTxt2.setOnClickListener(this);
		mVTxt3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.google.android.gms.R.id.text1:
			mVpg.setCurrentItem(0); // 直播收藏
			break;
		case com.google.android.gms.R.id.text2:
			mVpg.setCurrentItem(1); // 普通收藏
			break;
		case R.id.text3:
			mVpg.setCurrentItem(2); // FM收藏
			break;
		case R.id.left:
			finish();
			break;
		}
	}
}
