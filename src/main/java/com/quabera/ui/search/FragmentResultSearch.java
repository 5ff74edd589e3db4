/*
 * Searches media for a word and shows the results in swipeable pages: one page for all results and
 * one page per column. onCreateView shows a loading dialog and starts a GetMediaThread off the UI
 * thread. That thread queries MediaManager and ColumnManager, then posts GETMEDIA or NOMEDIACOME
 * to the handler. On GETMEDIA, ScrollingTabsAdapter groups the results into the shared fields
 * mapList, mmlist, mTitles and old_mTitles, and initViewPager reads them to build one
 * RefreshListView per tab. Tapping an item opens a FragmentMediaDetail and hides the search bars;
 * mPlayerNeedClose removes it and shows them again, and lifecycle and back-key events go to that
 * detail first.
 */
package com.quabera.ui.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.application.FragmentBase;
import com.base.db.DBManager;
import com.base.player.BackListener;
import com.base.util.SWToast;
import com.base.widget.DialogProgress;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.column.ColumnManager;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaListBean;
import com.jalnotor.sdk.media.MediaManager;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.FragmentMediaDetail;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.PlayerNeedClose;
import com.privenor.niceplay.uhd.R;
import com.privenor.search.adapter.PageAdapter;
import com.privenor.search.adapter.ScrollingTabsView;
import com.privenor.search.adapter.SearchResultListViewAdapter;
import com.privenor.search.adapter.TabsAdapter;
import com.privenor.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * 搜索结果fragment
 *
 */
public class FragmentResultSearch extends FragmentBase {


	private SearchResultListViewAdapter resultAdapter = null;
	private ListView result_ListView = null;
	private ViewPager viewpage = null;
	private ImageView iv_cursor = null;
	private Set<String> titleSet = null;
	private ScrollingTabsView scrollingTabs;
	private LinearLayout nomeida = null;
	private TextView tv_nomeida = null;
	private DialogProgress mDialogProgress;
	private int pWidth, offset, currentIndex;
	private static final int GETMEDIA = 1;
	/**
	 * Passed after 0 as the page-size argument of every media query, so one search asks for up to
	 * 1000 items at once.
	 */
	private int maxPageSize = 1000;
	private InputMethodManager imm = null;
	/**
	 * Written by GetMediaThread on a background thread; mediaBean is copied from it before the
	 * handler message is posted, so the UI thread reads a filled list.
	 */
	private MediaListBean mediaListBean = null;
	private ArrayList<MediaBean> mediaBean = null;
	private ArrayList<ColumnBean> mColumnBean = null;
	private Map<Integer, String> columnMap = null;
	private String director = null;
	private String actor = null;
	private String title = null;
	private GetMediaThread mGetMediaThread = null;
	private boolean isRun = false;
	private View mRoot;
	private int mSearchColumnId = 0;

	/**
	 * 无结果
	 */
	private static final int NOMEDIACOME = 2;

	/**
	 * 添加历史
	 */
	private static final int ADDHISTORY = 3;

	/**
	 * Tab labels; index 0 is the all-results tab, and index i from 1 up belongs to the column id
	 * at old_mTitles[i-1]. Both arrays are rebuilt by each new ScrollingTabsAdapter.
	 */
	public String[] mTitles;
	public int [] old_mTitles;
	private List<MediaBean> mmlist;
    private Map<Integer, List<MediaBean>> mapList;
	private LayoutInflater minflater =null;
	/**
	 * Sent unchanged as the second argument of every MediaManager.get call.
	 */
	private static final String serachMeta = "6|3|4|2|1|0";
	private List<View> contentListViews = null;
	private ScrollingTabsAdapter scrollingTabsAdapter;
	private FragmentMediaDetail mFragmentMediaDetail = null;
	private View view1;
	private View view2;
	private String key = "";

	/**
	 * Becomes the first argument of every query, so it must be set before getMedia runs for it to
	 * affect that search.
	 */
	public void setSearchColumnId(int columnId) {
		this.mSearchColumnId = columnId;
	}

	public FragmentResultSearch() {
	}

	public FragmentResultSearch(String t) {
		this.title = t;
		// Kept in the arguments, so that the system's no-argument copy searches the same word.
		Bundle args = new Bundle();
		args.putString("title", t);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first inflater and root view are kept; when the view is created again, the same
		// mRoot is returned and its children are looked up again.
		if(minflater==null)
			minflater  = inflater;
		if(mRoot == null)
			mRoot = inflater.inflate(R.layout.search_search_result, null);
		tv_nomeida = (TextView) mRoot.findViewById(R.id.nomeida_text);
		nomeida = (LinearLayout) mRoot.findViewById(R.id.nomeida_linear);
		view1=mRoot.findViewById(R.id.view_1);
		view2=mRoot.findViewById(R.id.view_2);
		scrollingTabs = (ScrollingTabsView) mRoot.findViewById(R.id.scrolling_tabs_view);

		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Starts in the empty-result layout with its message hidden, so only the loading dialog
		// shows until the handler picks the result or no-result layout.
		tv_nomeida.setVisibility(View.GONE);
		nomeida.setVisibility(View.VISIBLE);
		view1.setVisibility(View.GONE);
		view2.setVisibility(View.GONE);
		scrollingTabs.setVisibility(View.GONE);
		if (scrollingTabsAdapter != null) {
            scrollingTabsAdapter = null;
        }
		// The dialog gets a fully transparent background and is dismissed by the handler in both
		// the GETMEDIA and NOMEDIACOME cases.
		mDialogProgress = DialogProgress.create(getActivity(),"", true,true,R.anim.highlight_spinner,null);
		if (null != mDialogProgress && !mDialogProgress.isShowing()) {
			mDialogProgress.setBackgroundColor(Color.argb(0, 0, 0, 0));
			mDialogProgress.setText(getActivity().getResources().getString(R.string.search_result_loading));
			mDialogProgress.show();
		}
		// Uses the title given to the constructor, which the arguments keep for a copy the system
		// makes again.
		if (title == null && getArguments() != null) {
			title = getArguments().getString("title");
		}
		getMedia(title);
		return mRoot;
	}

	Handler handler = new Handler() {

        @Override
		public void handleMessage(Message msg) {
			String str = null;
			switch (msg.what) {
			// The dialog is dismissed even when the fragment is no longer added and no pages are
			// built.
			case GETMEDIA:
				//初始化加载列表（用户已离开时不再加载）
				if (isAdded()) {
					initViewPager();
				}
				if (null != mDialogProgress && mDialogProgress.isShowing()) {
					mDialogProgress.dismiss();
				}
				break;
			// Saves the word to the search history, shows the dialog again and starts a new
			// search; results come back through GETMEDIA or NOMEDIACOME as for the first search.
			case ADDHISTORY:
				str = (String) msg.obj;
				/**
				 * 存储搜索记录
				 */
				DBManager.getInstance(getActivity()).saveSearch(str);
				if (null != mDialogProgress && !mDialogProgress.isShowing()) {
					mDialogProgress.show();
				}
				getMedia(str);
				break;
			// Hides the tabs and both divider views and shows the empty-result message.
			case NOMEDIACOME:
				scrollingTabs.setVisibility(View.GONE);
				nomeida.setVisibility(View.VISIBLE);
				view1.setVisibility(View.GONE);
				view2.setVisibility(View.GONE);
				tv_nomeida.setVisibility(View.VISIBLE);
				if (null != mDialogProgress && mDialogProgress.isShowing()) {
					mDialogProgress.dismiss();
				}

				break;
			case 2457:
				SWToast.getToast().toast(getString(R.string.search_result_no_media), true);
				break;

		   default:
				break;
			}

		}

	};

    /**
     * Builds the pages only when the last search found media; otherwise the ViewPager keeps its
     * old adapter. The result is false whether or not pages were built.
     */
    public boolean initViewPager() {

		contentListViews = new ArrayList<View>();

        viewpage = (ViewPager) mRoot.findViewById(R.id.viewpager);
		if (mediaBean != null && mediaBean.size() != 0) {
			// Must run before the loop, because its constructor fills mTitles, mmlist, mapList and
			// old_mTitles, which the loop reads.
			scrollingTabsAdapter=new ScrollingTabsAdapter(getActivity());

            for (int i = 0; i < mTitles.length; i++) {

				final RefreshListView listview =new RefreshListView(minflater.getContext());
				final SearchResultListViewAdapter adapter1;

				// Page 0 lists the de-duplicated all-results list; page i lists the results of the
				// column id stored at old_mTitles[i-1].
				if(i== 0) {
					adapter1 = new SearchResultListViewAdapter(minflater.getContext(),mmlist);
					listview.setAdapter(adapter1);
				}else{
					adapter1= new SearchResultListViewAdapter(
							minflater.getContext(), mapList.get(old_mTitles[i-1]));
					listview.setAdapter(adapter1);
				}
				listview.setRefreshListener(new RefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						new Thread(){
							public void run(){
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										listview.onRefreshComplete();
									}
								});
							}
						}.start();
					}

					@Override
					public void onLoadMore() {
						new Thread(){
							public void run(){
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Runs on the UI thread after a 500 ms wait; when the
										// adapter has no further page, a "no more" toast is shown
										// before the loading state ends.
										boolean flag=adapter1.nextpage();
										if(!flag)
											SWToast.getToast().toast("没有更多",Toast.LENGTH_SHORT);
										listview.onRefreshComplete();
									}
								});
							}
						}.start();
					}
				});
				listview.setBackgroundColor(Color.argb(255, 240, 240, 240));
				listview.setDivider(minflater.getContext().getResources().getDrawable(
						R.drawable.detail_list_divider_h));
				listview.setDividerHeight(1);

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // A detail opens only when none is open; taps while one exists do nothing
                        // until mPlayerNeedClose clears the field.
                        if (null == mFragmentMediaDetail) {
                            mFragmentMediaDetail = new FragmentMediaDetail(mPlayerNeedClose,
                                    adapter1.getItem(arg2-1),
                                    mBackListener);
                            MainActivity.addFragment(R.id.content,
                                    mFragmentMediaDetail, getActivity());

                            // The search bars in the activity are hidden 50 ms later, after the
                            // detail fragment has been added.
                            SWToast.getToast().getHandler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    getActivity().findViewById(R.id.search_include).setVisibility(
                                            View.GONE);
                                    getActivity().findViewById(R.id.search_include_sound).setVisibility(
                                            View.GONE);
                                }
                            }, 50L);
                        }
                    }
                });

                Drawable drawable = getResources().getDrawable(R.drawable.search_result_listview_item_bg);
                listview.setSelector(drawable);
                contentListViews.add(listview);

			}

			viewpage.setAdapter(new PageAdapter(contentListViews));
			// Keeps two pages on each side of the current page alive, so nearby tabs don't rebuild
			// their lists while swiping.
			viewpage.setOffscreenPageLimit(2);
			viewpage.setCurrentItem(0);
            viewpage.setPageMargin(4);
			scrollingTabs.setAdapter(scrollingTabsAdapter);
			scrollingTabs.setViewPager(viewpage);
			// Shows the tabs and both divider views and hides the empty-result layout.
			nomeida.setVisibility(View.GONE);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			scrollingTabs.setVisibility(View.VISIBLE);
		}

		return false;
	}

	public void getMedia(String str) {

		// Each call starts a new thread with its own runnable; the search word is trimmed in the
		// runnable's constructor.
		mGetMediaThread = new GetMediaThread(str);
		new Thread(mGetMediaThread).start();

	}

	class GetMediaThread implements Runnable {

		String title;

		public GetMediaThread(String t) {
			title = t.trim();
		}

		@Override
		public void run() {
			synchronized (this) {
				mediaListBean = null;
				try {
					// Tries the word in three argument positions in turn: the seventh, then the
					// ninth, then the tenth. The first two are used only when they return a
					// non-null, non-empty list; the tenth-position result is taken without a
					// check.
					if(MediaManager.get(mSearchColumnId,
							serachMeta, null, null, null, null, title, null,
							null, null, null, 0, maxPageSize,
							Parameter.get("language")) != null
							&& MediaManager
									.get(mSearchColumnId,
											serachMeta,
											null, null, null, null, title, null,
											null, null, null, 0, maxPageSize,
											Parameter.get("language")).getList().size() > 0){
						mediaListBean = MediaManager
						.get(mSearchColumnId,
								serachMeta, null, null, null, null,
								title, null, null, null, null,
								0, maxPageSize,
								Parameter.get("language"));
					}
					else if (MediaManager
							.get(mSearchColumnId,
									serachMeta,
									null, null, null, null, null, null,
									title, null, null, 0, maxPageSize,
									Parameter.get("language")) != null
							&& MediaManager
							.get(mSearchColumnId,
									serachMeta,
									null, null, null, null, null, null,
									title, null, null, 0, maxPageSize,
									Parameter.get("language")).getList().size() > 0 ){
						mediaListBean = MediaManager
								.get(mSearchColumnId,
										serachMeta, null, null,
										null, null, null, null, title,
										null, null, 0, maxPageSize,
										Parameter.get("language"));
					}
					else {
						mediaListBean = MediaManager
								.get(mSearchColumnId,
										serachMeta, null, null,
										null, null, null, null, null,
								title, null, 0, maxPageSize,
									Parameter.get("language"));
					}

					// Column titles are fetched after the media; if anything above throws, the
					// exception is printed and this fetch is skipped, so mColumnBean keeps
					// whatever it held before.
					mColumnBean = ColumnManager.getAll();
				} catch (Exception k) {
					System.out.print(k);
				}
				// Maps column id to column title for tab labels; it is left empty when no columns
				// are known, and the tabs then use the "other" label.
				columnMap = new HashMap<Integer, String>();
				if (mColumnBean == null || mColumnBean.size() <= 0) {

				} else {
					for (int i = 0; i < mColumnBean.size(); i++) {
						columnMap.put(mColumnBean.get(i).getId(),
								mColumnBean.get(i).getTitle());
					}
				}
				// Decides which message the handler gets: GETMEDIA when the chosen list has items,
				// otherwise NOMEDIACOME.
				if (mediaListBean != null
						&& mediaListBean.getList().size() > 0) {
					mediaBean = mediaListBean.getList();
					Message msg = new Message();
					msg.what = GETMEDIA;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = NOMEDIACOME;
					handler.sendMessage(msg);
				}
			}
		}

	}
	/**
	 * Groups mediaBean into the outer fragment's fields and gives the scrolling tabs one TextView
	 * per entry of mTitles.
	 */
	public class ScrollingTabsAdapter implements TabsAdapter {

       private Activity mContext;
		public String[] strarr ;

		public ScrollingTabsAdapter(Activity context) {
			// Groups by column id. Example: five results with column ids 7, 9, 7, 7, 9 give
			// mapList {7: three items, 9: two items}, mTitles of length 3 and old_mTitles of
			// length 2.
			mapList = new HashMap<Integer, List<MediaBean>>();
            int i = 0;
			for (i = 0; i <= mediaBean.size() - 1; i++) {
				if (mapList.containsKey(mediaBean.get(i).getColumnId())) {
					List<MediaBean> lib = mapList.get(mediaBean.get(i).getColumnId());
					lib.add(mediaBean.get(i));
                    mapList.put(mediaBean.get(i).getColumnId(), lib);
				} else {
					List<MediaBean> titlist = new ArrayList<MediaBean>();
					titlist.add(mediaBean.get(i));
					mapList.put(mediaBean.get(i).getColumnId(), titlist);
				}
			}
			int iTitle = 1;
			mTitles = new String[(mapList.size()+1)];
			old_mTitles = new int[mapList.size()];
			//初始化FOR全部

			Map<String, MediaBean> map1 = new HashMap<String, MediaBean>();
			for (int k = 0; k < mediaBean.size(); k++) {
				map1.put(mediaBean.get(k).getId(), mediaBean.get(k));
			}
			mmlist = new ArrayList<MediaBean>();
			for (Map.Entry<String, MediaBean> e : map1.entrySet()) {
				mmlist.add(e.getValue());
			}
			mTitles[0] = "全部(" + mmlist.size() + ")";
			//初始化栏目的FOR
			for (Integer columnId : mapList.keySet()) {
				List<MediaBean> lb = mapList.get(columnId);
				old_mTitles[iTitle-1]=columnId;
				if(columnMap.get(columnId)!=null)
				mTitles[iTitle] = columnMap.get(columnId) + "("
						+ lb.size() + ")";
				else
					mTitles[iTitle] = getActivity().getResources().getString(R.string.search_result_other) + "("
							+ lb.size() + ")";
				iTitle++;
			}
			mContext = context;
		}

		@Override
		public View getView(int position) {
			// Each call inflates a new tab view whose text is the label at that position.
			TextView tv = (TextView) mContext.getLayoutInflater().inflate(
					R.layout.tab_scrolling, null);
			tv.setText(mTitles[position]);
			return tv;
		}
	}

	@Override
	public void onResume() {
		// The detail is marked as top and resumed before this fragment's own resume, and paused
		// after being marked as not top.
		if (mFragmentMediaDetail != null) {
			mFragmentMediaDetail.setIsTop(true);
			mFragmentMediaDetail.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mFragmentMediaDetail != null) {
			mFragmentMediaDetail.setIsTop(false);
			mFragmentMediaDetail.onPause();
		}
		super.onPause();
	}

	/**
	 * Forwards the visibility flag to an open detail; with no detail open, nothing happens.
	 */
	public void setIsTop(boolean isTop) {
		if (mFragmentMediaDetail != null) {
			mFragmentMediaDetail.setIsTop(isTop);
		}
	}

	private BackListener mBackListener = new BackListener() {

		@Override
		public void back() {
		}

		@Override
		public void reachEnd() {
			// Closed as back closes it: the detail goes and the search bars come again.
			mPlayerNeedClose.close(mFragmentMediaDetail);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode) {
		boolean ret = false;
		switch (keyCode) {
		// Back goes to the detail fragment first; if it does not consume the key, the fragment is
		// removed and the search bars come back. Back is reported handled whenever a detail
		// fragment exists, and unhandled otherwise.
		case KeyEvent.KEYCODE_BACK:
			if (null != mFragmentMediaDetail) {
				ret = mFragmentMediaDetail.onKeyDown(keyCode);
				if (!ret) {
					mPlayerNeedClose.close(mFragmentMediaDetail);
				}
				ret = true;
			}
			break;
		}
		return ret;
	}

	/**
	 * Shared by the item-click detail, reachEnd and the back key.
	 */
	private PlayerNeedClose mPlayerNeedClose = new PlayerNeedClose() {
        @Override
        public void close(FragmentMediaDetail fragmentMediaDetail) {
            // Clearing the field lets the next item tap open a new detail.
            if (null != mFragmentMediaDetail) {
                MainActivity.removeFragment(mFragmentMediaDetail, getActivity());
                mFragmentMediaDetail = null;
            }
            // The search bars are shown again 50 ms later, even when no detail was open.
            SWToast.getToast().getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    getActivity().findViewById(R.id.search_include).setVisibility(
                            View.VISIBLE);
                    getActivity().findViewById(R.id.search_include_sound).setVisibility(
                            View.VISIBLE);
                }
            }, 50L);
        }
    };
}
