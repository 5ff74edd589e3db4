/*
 * Shows a column's categories as a horizontal tab strip above a ViewPager that cannot be swiped,
 * with one fragment per tab. onCreate reads the column extra and sets the title. A background
 * thread then loads the categories and posts to a main-thread handler, which rebuilds the tabs and
 * then the pages. Tab clicks and page changes share mCurindex: playback in the page being left is
 * reset and paused before the index moves. In landscape, back returns to portrait and leaves full
 * screen, and onDestroy releases every video page's player.
 */
package com.quabera.main.ui.original;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.application.ActivityBase;
import com.base.player.VideoPlayer;
import com.base.widget.HorizontalListView;
import com.jalnotor.sdk.category.CategoryBean;
import com.jalnotor.sdk.category.CategoryManager;
import com.jalnotor.sdk.column.ColumnBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quabera.ui.home.ColumnAdapter;
import com.quabera.ui.search.SearchActivity;
import com.privenor.adapter.PagerAdapter;
import com.privenor.niceplay.uhd.R;
import com.privenor.view.NoScrollViewPager;

import java.util.ArrayList;

public class OriginalActivity extends ActivityBase implements View.OnClickListener {

	/**
	 * Message codes for the handler, one for categories loaded and one for load failure.
	 */
	private static final int MSG_SHOW_CATEGORY = 3;
	protected static final int MSG_SHOW_MEDIA_ERROR = -2;
	private ColumnAdapter columnAdapter;
	private ColumnBean mColumnBean;
	@ViewInject(R.id.column_listview)
	private HorizontalListView mColumnListView = null;

	@ViewInject(R.id.column_parent)
	private View mVColumnParent = null;

	@ViewInject(R.id.flt_full)
	public ViewGroup fullLayout; // 全屏播放要添加的layout

	public FragmentOriginal.HolderView playItemHolderView; // 正在播放的视图

	/**
	 * -100 is the value written back whenever playback on a page is reset.
	 */
	public int playItemPosition = -100; // 正在播放的位置

	@ViewInject(R.id.uhd_vod_upline)
	public View header; // 顶部标题

	/**
	 * Tab entries built from the loaded categories. The list object is shared with columnAdapter,
	 * so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<ColumnBean> columnBeanList = new ArrayList<ColumnBean>();
	@ViewInject(R.id.vp_vod_content)
	public NoScrollViewPager vpVODContent;

	/**
	 * Index i of this list is the page for tab i in columnBeanList. Both lists are rebuilt
	 * together on each category load.
	 */
	public ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	/** 当前位置 **/
	public int mCurindex = 0;

	/**
	 * Set from the page being left when the selected page changes.
	 */
	public View fFullView = null; //点击全屏标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_original);
		ViewUtils.inject(this);

		// Same extra key as VodActivity uses. initView reads the title from this bean, so it must
		// be set first.
		mColumnBean = (ColumnBean) getIntent().getExtras().getSerializable("columnbean");
		initView();

		initData();
	}

	private void initView() {
		TextView title = (TextView) findViewById(com.google.android.gms.R.id.text);
		findViewById(R.id.right_search).setVisibility(View.GONE);
		// An empty or null column title falls back to a fixed label.
		if (TextUtils.isEmpty(mColumnBean.getTitle())) {
			title.setText("原创");
		} else {
			title.setText(mColumnBean.getTitle());
		}

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);

		columnAdapter = new ColumnAdapter(this, columnBeanList);
		mColumnListView.setAdapter(columnAdapter);
		mColumnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Before categories arrive fragmentList is empty, and get throws. The catch also
				// covers a page whose player is still null. In either case the tab change below
				// still goes ahead.
				try {
					// 重置播放位置
					if (fragmentList.get(mCurindex) instanceof FragmentOriginal) {
						((FragmentOriginal) fragmentList.get(mCurindex)).playItemPosition = -100;
						// 暂停播放
						((FragmentOriginal) fragmentList.get(mCurindex)).mVideoPlayerMedia.pause();
						((FragmentOriginal) fragmentList.get(mCurindex)).notifyList();
					}
				} catch (Exception e) {

				}
				// 刷新顶部
				columnAdapter.setCurPos(position);
				mCurindex = position;

				// Moving the pager also triggers PageChangeListener.onPageSelected, which updates
				// the tab strip's selection and scroll.
				vpVODContent.setCurrentItem(mCurindex);
			}
		});

	}

	private void initData() {
		getCategorys();
	}

	private ArrayList<CategoryBean> datas = new ArrayList<CategoryBean>();
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch views and show toasts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW_CATEGORY: {
					reflushTabBar(); // 刷新导航栏
					break;
				}
				case MSG_SHOW_MEDIA_ERROR: {
					Toast.makeText(OriginalActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};

	private void getCategorys() {
		new Thread() {
			public void run() {
				try {
					// Runs off the main thread. A null result and any thrown exception both end in
					// the failure toast. Successful data goes into datas before the message is
					// sent, so the handler always reads a filled list.
					ArrayList<CategoryBean> beans = CategoryManager.getByType(mColumnBean.getId(), 2, "", "");
					if (beans != null) {
						datas.clear();
						datas.addAll(beans);
						handler.sendEmptyMessage(MSG_SHOW_CATEGORY);
					} else {
						Message msg = handler.obtainMessage(MSG_SHOW_MEDIA_ERROR);
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = handler.obtainMessage(MSG_SHOW_MEDIA_ERROR);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Categories with an empty title get no tab. For example, 3 categories with one untitled give
	 * 2 tabs and so 2 pages. Each tab bean carries the parent column id, the category title, the
	 * category id as text and its extend data.
	 */
	protected void reflushTabBar() {
		columnBeanList.clear();
		for (int i = 0; i < datas.size(); i++) {
			CategoryBean categoryBean = datas.get(i);
			if (!TextUtils.isEmpty(categoryBean.getTitle())) {
				ColumnBean columnBean = new ColumnBean(0, mColumnBean.getId(), categoryBean.getTitle(), "", false,
						"");
				columnBean.setCategoryId(categoryBean.getId() + "");
				columnBean.setExtend(categoryBean.getExtend());
				columnBeanList.add(columnBean);
			}
		}

		columnAdapter.notifyDataSetChanged();
		// Pages are rebuilt only after the tab list, because initViewPager walks columnBeanList.
		initViewPager();
	}

	private void initViewPager() {
		fragmentList.clear();
		for (int i = 0; i < columnBeanList.size(); i++) {
			ColumnBean columnBean = columnBeanList.get(i);
			CategoryBean.TExtend extend = columnBean.getExtend();
			// Categories whose extend type is 1 get a FragmentMitlCategory page. All others,
			// including those without extend data, get a FragmentOriginal video page.
			if (extend != null && extend.getType() == 1) {
				FragmentMitlCategory fragmentMitlCategory = new FragmentMitlCategory();
				fragmentMitlCategory.setColumnBean(columnBeanList.get(i));
				fragmentList.add(fragmentMitlCategory);
			} else {
				FragmentOriginal fragmentOriginal = new FragmentOriginal();
				fragmentOriginal.setColumnBean(columnBeanList.get(i));
				fragmentList.add(fragmentOriginal);
			}
		}
		// A fresh adapter is set on each load, and the pager is moved back to the remembered
		// index.
		vpVODContent.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragmentList));
		vpVODContent.setCurrentItem(mCurindex);
		vpVODContent.setOnPageChangeListener(new PageChangeListener());
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// 重置播放位置
			if (fragmentList.get(mCurindex) instanceof FragmentOriginal) {
				((FragmentOriginal) fragmentList.get(mCurindex)).playItemPosition = -100;
				fragmentList.get(mCurindex).onPause();
				// 暂停播放
				VideoPlayer mVideoPlayerMedia = ((FragmentOriginal) fragmentList.get(mCurindex)).mVideoPlayerMedia;

				if (mVideoPlayerMedia != null) {
					((FragmentOriginal) fragmentList.get(mCurindex)).mVideoPlayerMedia.pause();
				}
				fFullView = ((FragmentOriginal) fragmentList.get(mCurindex)).fullView;
			}

			// 刷新顶部
			mCurindex = arg0;
			columnAdapter.setCurPos(mCurindex);
			mColumnListView.setSelection(mCurindex);
			// Converts 50 dp to pixels and rounds. At density 2.0 this gives 100.5, which
			// truncates to 100.
			final int myPadding = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
			mColumnListView.post(new Runnable() {

				@Override
				public void run() {
					// Scrolls so the tab before the current one stays visible. Index 3 at 100 px
					// per step gives 200 px, and index 0 gives -100.
					mColumnListView.scrollTo((mCurindex - 1) * myPadding);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			OriginalActivity.this.finish();
			break;
		case R.id.btn_search: {
			Intent intentSearch = new Intent(OriginalActivity.this, SearchActivity.class);
			intentSearch.putExtra("key", "");
			// Opens search with an empty keyword, limited to this column's id.
			intentSearch.putExtra("SERACH_COLUMNID", mColumnBean.getId());
			startActivity(intentSearch);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏标题和副标题
	 */
	public void hideTabAndHeader() {
		header.setVisibility(View.GONE);
		mVColumnParent.setVisibility(View.GONE);
	}

	/**
	 * 显示标题和副标题
	 */
	public void showTabAndHeader() {
		header.setVisibility(View.VISIBLE);
		mVColumnParent.setVisibility(View.VISIBLE);

	}

	/**
	 * 全屏播放点击返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In landscape, back first asks for portrait. On a FragmentOriginal page it also leaves
		// full screen through the player's back control and consumes the key. On other pages, or
		// before any page is loaded, the key still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				// The index check keeps this from failing before the pages have been built.
				if (mCurindex < fragmentList.size() && fragmentList.get(mCurindex) instanceof FragmentOriginal) {
					FragmentOriginal fragment = ((FragmentOriginal) fragmentList.get(mCurindex));
					if (fragment.mVideoPlayerMedia != null) {

						// 退出全屏
						fragment.mVideoPlayerMedia.getmTopCtrl().mVBack.callOnClick();
					}
					return true;
				}

			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Each video page's player is destroyed here. Category-list pages have no player to
		// release.
		for (int i = 0; i < fragmentList.size(); i++) {
			if (fragmentList.get(i) instanceof FragmentOriginal) {
				FragmentOriginal fragment = ((FragmentOriginal) fragmentList.get(i));
				if (fragment.mVideoPlayerMedia != null) {
					fragment.mVideoPlayerMedia.onDestroy();
				}
			}
		}
		super.onDestroy();
	}
}
