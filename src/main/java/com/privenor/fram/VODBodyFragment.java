/*
 * Shows one video column as a pull-to-refresh grid: a grid of media items, or, on the sort tab of
 * cases B, D and E, a grid of categories. Worker threads fetch categories through CategoryManager
 * and pages of media through MediaDataUtil. They store the results in the shared categorys,
 * medias, mPageIndex and mPageCount fields and post a message to handler, which updates adapters
 * and pull mode only while mVRoot is set. The constructor may start loading before onCreateView,
 * so initView restores strip visibility and pull mode from whatever state has already arrived.
 * Item clicks open a player, a topic detail screen or the host's category listener, and VR items
 * first fetch their details through MediaTask.
 */
package com.privenor.fram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.application.FragmentBase;
import com.base.application.MyApplication;
import com.base.application.MyApplication.CaseEnum;
import com.base.config.WebConfig;
import com.base.mediatag.MediaTag;
import com.base.player.BackListener;
import com.base.player.media.UrlUtil;
import com.base.util.DisplayUtil;
import com.base.util.SWToast;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.AlwaysMarqueeTextView;
import com.base.widget.DialogProgress;
import com.base.widget.HorizontalListView;
import com.bestv.app.panorama.VideoViewPanorama;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalnotor.sdk.category.CategoryBean;
import com.jalnotor.sdk.category.CategoryManager;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaDataUtil;
import com.jalnotor.sdk.media.MediaListBean;
import com.jalnotor.sdk.media.MediaManager;
import com.jalnotor.sdk.media.UrlBean;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.quabera.me.ui.WebViewActivity;
import com.quabera.ui.home.PlayerActivity;
import com.privenor.adapter.CategoryListAdapter;
import com.privenor.adapter.MediaCategoryColumnAdapter;
import com.privenor.niceplay.FragmentMediaDetail;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.PlayerNeedClose;
import com.privenor.niceplay.uhd.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;

@SuppressLint("ValidFragment")
public class VODBodyFragment extends FragmentBase {
	/**
	 * Device models for which VR playback is refused even when the screen passes the size and
	 * density checks.
	 */
	private static final String[] STRINGS_MODEL = {
		"HUAWEI NXT-CL00",
		"HUAWEI MT7-TL10"
	};
	private static final String TAG = "VODBodyFragment";
	private static final int MSG_SHOW_CATEGORY  =   3;
	/**
	 * Number of media items requested per page.
	 */
	private static final int PAGESIZE 			=	60;
	private static final int MSG_SHOW_MEDIA 	= 	1;
	private static final int MSG_GRIDVIEW_CATEGORY	=	4;
	/**
	 * Categories shown in the strip or in the category grid. Whenever at least one real category
	 * survives filtering, index 0 holds a synthetic entry with id 0 standing for all items, except
	 * in the case E grid. Worker threads replace the whole list rather than editing it.
	 */
	private ArrayList< CategoryBean > 		categorys 		= 	new ArrayList< CategoryBean >();
	/**
	 * Media items backing VODBodyAdapter. A reply for page 0 replaces the list, later pages are
	 * appended, and a category switch swaps in an empty list.
	 */
	private ArrayList< MediaBean > 			medias 			= 	new ArrayList< MediaBean >();
	
	/**
	 * Sort key sent with each media request, indexed by mCurrent. Index 0, "sort", is the tab that
	 * shows categories. Any mCurrent outside 0 to 3 makes every lookup here throw.
	 */
	private String[] sortTag = { "sort", "popular", "time", "score"};
	private DialogProgress								mDialogProgress				=	null;
	private ColumnBean 									mColumnBean;
	/**
	 * Tab index used to pick the sort tag from sortTag.
	 */
	private int 										mCurrent					=	0;
	/**
	 * Position in categorys of the selected category. Workers compare that entry's id with the id
	 * they fetched to detect a switch made mid-request.
	 */
	private int  										mCategoryIndex				=	0;
	private MediaCategoryColumnAdapter 					adapterCategory;
	private PullToRefreshGridView  						mPullToRefreshGridView;
	private FragmentMediaDetail							mFragmentMediaDetail;

  
	private OnFragmentClickListenner 					fragmentClickListenner;

	private VODBodyAdapter 								adapter;
	private CategoryListAdapter                         categoryGVAdapter;
	/**
	 * Poster cell size in pixels, set by setDefaultSize or setSize and applied when a grid cell
	 * view is first inflated.
	 */
	private int mWidth 			= 	0;
	private int mHeight 		= 	0;
	/**
	 * Set once a category load finishes, so initView knows whether the strip's visibility can
	 * already be decided.
	 */
	private boolean									    mCategoryDone				=	false;
	/**
	 * True while a getMedia worker runs. Calls made meanwhile only change mCategoryIndex or
	 * mPageIndex, and the worker's loop picks those changes up.
	 */
	private boolean										mGetting					=	false;
	/**
	 * Next page to request, 0-based: a reply for page p sets it to p + 1. Together with mPageCount
	 * it decides whether pull-up is offered.
	 */
	private int 										mPageIndex					=	0;
	/**
	 * Root view: null before onCreateView and after onDestroyView. The handler and the workers
	 * skip UI work while it is null.
	 */
	private View 										mVRoot;
	private int 										mPageCount					=	1;
	/**
	 * Guards getMediaDetail so that only one detail task runs at a time.
	 */
	private boolean 									mGettingMedias				=	false;
	/**
	 * Item whose details MediaTask fetches; set by grid clicks and by playDetail.
	 */
	private MediaBean									mediaBean					=	null;
	private CaseEnum 							        currentCase;
	private LinearLayout   			                    gvBodyLayout;
	private  GridView 									gvVODBody;
	private LinearLayout 								llCategory;
	private HorizontalListView 							hvCategory;
	private ListView 									lvCategory;

	/**
	 * Created with no looper argument, so messages run on the thread that constructs the fragment.
	 * Worker threads post here instead of touching views themselves.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			  case MSG_SHOW_CATEGORY:
				Log.i(TAG, "getCategory , show start");
				// When the view is gone this message does nothing; onCreateView and initView later
				// apply the same title and visibility.
				if (mVRoot != null) {
					if(categorys.size() > 0){
						for (CategoryBean category : categorys) {
							// Renames the id-0 entry to the localized label for all items; only
							// the first such entry is touched.
							if (category.getId() == 0) {
								category.setTitle(getResources().getString(R.string.media_all));
								break;
							} 
						}
						llCategory.setVisibility(View.VISIBLE);
					} else {
						llCategory.setVisibility(View.GONE);
					}
					adapterCategory.notifyDataSetChanged(categorys);
					 // Cell width depends on whether the strip is visible, so it is recomputed
					 // after the visibility changes.
					 setSize();
				}
				Log.i(TAG, "getCategory , show end");
				break;

			  case MSG_SHOW_MEDIA:
				Log.i(TAG, "getMedia done, handler start");
				if (mVRoot != null) {
					loading(false);
					mPullToRefreshGridView.onRefreshComplete();
					// An empty list after a fetch is reported as a failure and the adapter is not
					// refreshed, but the pull mode is still updated.
					if (medias.size() == 0) {
						SWToast.getToast().toast(R.string.vod_get_fail, true);
					} else {
						adapter.notifyDataSetChanged();
					}
					// Example: a reply for page 2 with pagecount 3 leaves mPageIndex 3 and
					// mPageCount 3, so only pull-down remains. A reply for page 0 gives 1 < 3, so
					// pull-up is enabled too.
					if(mPageIndex >= mPageCount){
						mPullToRefreshGridView.setMode(Mode.PULL_FROM_START);
					} else {
						mPullToRefreshGridView.setMode(Mode.BOTH);
					}
				}
				Log.i(TAG, "getMedia done, handler end");
				break;
			  case MSG_GRIDVIEW_CATEGORY:
				if (mVRoot != null) {
					loading(false);
					Log.i("TEST","MSG_GRIDVIEW_CATEGORY");  
					mPullToRefreshGridView.onRefreshComplete();
					if (categorys.size() == 0) {
						SWToast.getToast().toast(R.string.category_get_fail, true);
					} else {
						Log.i("TEST","MSG_GRIDVIEW_CATEGORY Size: "+categorys.size());
						// A fresh adapter is bound to the current categorys list object, which the
						// worker replaces on every load.
						categoryGVAdapter = new CategoryListAdapter(categorys,getActivity(),currentCase);
						gvVODBody.setAdapter(categoryGVAdapter);
						categoryGVAdapter.notifyDataSetChanged();
					}
					// The category grid has no paging, so only pull-down is offered.
					mPullToRefreshGridView.setMode(Mode.PULL_FROM_START);
				}
			  default:
				break;
			}
		}
	};

	/**
	 * Called when the detail view reports reaching its end; removes the detail fragment if one is
	 * open.
	 */
	private BackListener mBackListener = new BackListener() {
		@Override
		public void reachEnd() {
			if (mFragmentMediaDetail != null) {
				MainActivity.removeFragment(mFragmentMediaDetail, getActivity());
			}
			mFragmentMediaDetail = null;
		}

		@Override
		public void back() {}
	};

	/**
	 * Lets a detail fragment ask to be closed. The argument is ignored and the stored fragment is
	 * removed instead.
	 */
	private PlayerNeedClose mPlayerNeedClose = new PlayerNeedClose() {
		@Override
		public void close(FragmentMediaDetail fragmentMediaDetail) {
			if (mFragmentMediaDetail != null) {
				MainActivity.removeFragment(mFragmentMediaDetail, getActivity());
				mFragmentMediaDetail = null;
			}
		}
	};

	/**
	 * Leaves mColumnBean null, so nothing is loaded and every column-dependent branch is skipped.
	 */
	public VODBodyFragment() {}

	/**
	 * Starts loading at once, except on the sort tab of cases B, D and E, whose category grid is
	 * loaded from onCreateView instead. The load can finish before any view exists; its results
	 * then wait in the fields for initView.
	 */
	public VODBodyFragment(ColumnBean columnBean, int current) {
		this.mColumnBean   =   columnBean;
		this.mCurrent      =   current;
		if(this.mColumnBean != null) {
			setCurrentCase(mColumnBean.getType());
			if (sortTag[mCurrent] == "sort") {
				 if(!(currentCase == CaseEnum.CaseB || currentCase == CaseEnum.CaseD  || currentCase == CaseEnum.CaseE)) {
					  initData();
				 }
			} else {
				initData();
			}
		}
	}

	  /**
	   * Maps the column type letter, ignoring case, to a layout case. Null or any other value
	   * falls back to CaseA.
	   */
	  private void setCurrentCase(String type) {
		Log.i("TYPE", "columnType "+type);
		 if("A".equalsIgnoreCase(type))
		 {
			 currentCase = CaseEnum.CaseA;
		 }else if("B".equalsIgnoreCase(type)){
			 currentCase = CaseEnum.CaseB;
		 } else if("C".equalsIgnoreCase(type)) {
			 currentCase = CaseEnum.CaseC;
		 } else if("D".equalsIgnoreCase(type)) {
			 currentCase = CaseEnum.CaseD;
		 } else if("E".equalsIgnoreCase(type)) {
			 currentCase = CaseEnum.CaseE;
		 } else if("M".equalsIgnoreCase(type)) {
			 currentCase = CaseEnum.CaseM;
		 } else {
			 currentCase = CaseEnum.CaseA;
		 }
	}

	/**
	 * Runs only when both lists are empty, so a recreated view reuses what was already loaded. On
	 * the sort tab it first loads and filters categories. It then always requests page 0 of
	 * category 0, the entry for all items, and publishes that reply as the full media list.
	 */
	private void initData() {
		if (this.categorys.size() <= 0 && this.medias.size() <= 0) {
			mPageIndex = 0;
			mPageCount = 1;
			new Thread(new Runnable() {
				 public void run() {
					 Log.i("VODBodyFragment", "initData, getCategory, satrt, index = " + mCurrent);
					 if(VODBodyFragment.this.sortTag[mCurrent] == "sort"){
						 // Local list that shadows the field; the field is only assigned after
						 // filtering.
						 ArrayList<CategoryBean> categorys = CategoryManager.get(mColumnBean.getId());
					      // Stops if mRunning is false, which onDestroyView sets; categorys and
					      // mCategoryDone are then left unchanged.
					      if (!mRunning) {
					    	  return;
					      }
					      Log.i("VODBodyFragment", "initData, getCategory, end");
					      
					      // A null or empty reply leaves the previous categorys in place, but the
					      // message is still posted.
					      if(categorys != null && categorys.size() > 0){
					    	  ArrayList<CategoryBean> bs = new ArrayList<CategoryBean>();
					    	  for (CategoryBean b : categorys) {
					    		  // Keeps only categories that have items and a positive id.
					    		  // Example: ids 0, 4 and 7 with totals 10, 0 and 3 keep only 7;
					    		  // an id-0 entry is then put in front, giving [0, 7].
					    		  if(b.getTotal() > 0 && b.getId() > 0){
					    			  bs.add(b);
					    		  }
					    	  }
					    	  
							if (bs.size() >= 1) {
								CategoryBean c = new CategoryBean();
								c.setId(0);
								bs.add(0, c);
							} else {
								bs.clear();
							}
							VODBodyFragment.this.categorys = bs;
					      }
					      handler.sendEmptyMessage(MSG_SHOW_CATEGORY);
					 }
					 // Marked done even on non-sort tabs, where no categories are requested.
					 VODBodyFragment.this.mCategoryDone = true;
					  
					  MediaListBean mediaListBean;
					  int tempCate = 0;
					  Log.i("VODBodyFragment", "initData, getCategory, end, index = " + mCurrent);
					  
					  Log.i("VODBodyFragment", "initData, getMedia, start, index = " + mCurrent);
					  if (VODBodyFragment.this.mCurrent == 2) {
						  mediaListBean =MediaDataUtil.get(VODBodyFragment.this.mColumnBean.getId(), null, "" + tempCate, null, null,null, null, null, null, null, sortTag[2],mPageIndex, PAGESIZE, Parameter.getLanguage());
					  } else {
						  mediaListBean =MediaDataUtil.get(VODBodyFragment.this.mColumnBean.getId(), null, "" + tempCate, null, null,null, null, null, null, null,sortTag[VODBodyFragment.this.mCurrent], VODBodyFragment.this.mPageIndex, PAGESIZE, Parameter.getLanguage());
					  }
					  Log.i("VODBodyFragment", "initData, getMedia, end, index = " + VODBodyFragment.this.mCurrent);
					  // Publishes the reply only if the fragment is running and either the
					  // selected entry still has id 0 or there are no categories. Otherwise a
					  // category click has taken over, and the getMedia result for that click is
					  // used instead.
					  if (VODBodyFragment.this.mRunning && ((VODBodyFragment.this.categorys.size() > VODBodyFragment.this.mCategoryIndex && VODBodyFragment.this.categorys.get(VODBodyFragment.this.mCategoryIndex).getId() == tempCate) || VODBodyFragment.this.categorys.size() == 0)) {
						  if (mediaListBean != null) {
							  // The server's page index is 0-based, so the next request asks for
							  // the page after it.
							  VODBodyFragment.this.mPageIndex = mediaListBean.getPageindex()+1;
							  VODBodyFragment.this.mPageCount = mediaListBean.getPagecount();
							  if (mediaListBean.getList() != null) {
								  VODBodyFragment.this.medias = mediaListBean.getList();
							  }
						  }
						  String str = mediaListBean == null ? "null" : mediaListBean.getList() == null ? "mediaListBean.getList() == null" : "" + mediaListBean.getList().size();
						  Log.i("VODBodyFragment", "initData, getMedia done, index = " + VODBodyFragment.this.mCurrent + ", mediaListBean = " + str);
						  Message message = VODBodyFragment.this.handler.obtainMessage(MSG_SHOW_MEDIA);
						  VODBodyFragment.this.handler.sendMessage(message);
					  }
				  }
			}).start();
		}
	}

	/**
	 * Sets mRunning before building the view, because the category loaders check that flag. The
	 * view is inflated only when mVRoot is null, that is on first use or after onDestroyView;
	 * otherwise the kept view is returned.
	 */
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mRunning = true;
		Log.i(TAG, "onCreateView, start");
		if (mVRoot == null) {
			  View v;
			  // Cases A, C and M, which get a horizontal category list, use vod_body_a. All other
			  // cases, including a null case, use vod_body.
			  if(! (currentCase == CaseEnum.CaseA || currentCase == CaseEnum.CaseC || currentCase == CaseEnum.CaseM) ){
				   v = LayoutInflater.from(getActivity()).inflate(R.layout.vod_body,   null);
			  } else {
				   v = LayoutInflater.from(getActivity()).inflate(R.layout.vod_body_a, null);
			  }
			// Categories loaded before the view existed get the localized title here, because the
			// handler skipped them while mVRoot was null.
			if (this.categorys.size() > 0) {
				Iterator< CategoryBean > iterator = this.categorys.iterator();
				while (iterator.hasNext()) {
					CategoryBean category =	iterator.next();
					if (category.getId() == 0) {
						category.setTitle(getResources().getString(R.string.media_all));
						break;
					}
				}
			}
			// Gives cells a size before initView binds the adapters; setSize refines it once the
			// strip's visibility is known.
			setDefaultSize();
			initView(v);
			this.mVRoot = v;
			
			// Category-grid tabs load their categories only now, because the constructor skipped
			// them.
			if( mColumnBean != null ){
				if(currentCase == CaseEnum.CaseB || currentCase == CaseEnum.CaseD ||currentCase == CaseEnum.CaseE) { 
				if(sortTag[mCurrent] == "sort"){
					  getFirstCategoryData();
				  }
				}
			}
		}
		Log.i(TAG, "onCreateView, end, " + this.medias.size());
		return this.mVRoot;
	}

	/**
	 * Fetches one page of the given category into medias and posts MSG_SHOW_MEDIA. The spinner is
	 * shown before the mGetting check, so a call ignored because a fetch is already running still
	 * shows it until that fetch's message hides it.
	 */
	private void getMedia(final int categoryId) {
		loading(true);
		if (!VODBodyFragment.this.mGetting) {
			Log.i(TAG, "getMedia, categoryId = " + categoryId);
			VODBodyFragment.this.mGetting = true;
			// Snapshot of the page to request; the worker compares it with the live field after
			// the reply arrives.
			final int pageIndex = VODBodyFragment.this.mPageIndex;
			new Thread(new Runnable() {
				public void run() {
					int cId = categoryId;
					int pIndex = pageIndex;
					MediaListBean mediaListBean; 
					// fetch again while the selected category or page changed during the request
					while (true) {
						boolean needGet = false;
						if (VODBodyFragment.this.mCurrent == 2) {
							mediaListBean =MediaDataUtil.get(
								VODBodyFragment.this.mColumnBean.getId(), null,
								"" + cId, null, null, null, null, null, null,
								null,
								VODBodyFragment.this.sortTag[2],
								pIndex, PAGESIZE,
								Parameter.getLanguage());
						} else {
							mediaListBean =MediaDataUtil.get(
								VODBodyFragment.this.mColumnBean.getId(), null,
								"" + cId, null, null, null, null, null, null,
								null,
								VODBodyFragment.this.sortTag[VODBodyFragment.this.mCurrent],
								pIndex, PAGESIZE,
								Parameter.getLanguage());
						}
						// Example: a fetch for category id 3 is running when the user selects the
						// entry with id 8. On return the ids differ, so cId becomes 8, pIndex
						// takes the reset mPageIndex of 0, and the loop fetches again, discarding
						// the stale reply.
						if (VODBodyFragment.this.mVRoot != null
								&& VODBodyFragment.this.categorys.size() > 0
								&& VODBodyFragment.this.mCategoryIndex < VODBodyFragment.this.categorys.size()) {
							if (VODBodyFragment.this.categorys
									.get(VODBodyFragment.this.mCategoryIndex)
									.getId() != cId) {
								cId = VODBodyFragment.this.categorys
										.get(VODBodyFragment.this.mCategoryIndex)
										.getId();
								needGet = true;
								pIndex = VODBodyFragment.this.mPageIndex;
							}
							// A page change made meanwhile, such as a pull-down reset to 0, also
							// forces another round.
							if (VODBodyFragment.this.mPageIndex != pIndex) {
								pIndex = VODBodyFragment.this.mPageIndex;
								needGet = true;
							}
						}
						// Used only by the log line below; falls back to a string when the index
						// is past the end of the list.
						Serializable s = VODBodyFragment.this.mCategoryIndex < VODBodyFragment.this.categorys.size() ? VODBodyFragment.this.categorys.get(VODBodyFragment.this.mCategoryIndex) : "null";
						Log.i(TAG, "getMedia done, needGet = " + needGet + ", oldCategoryId = " + cId + ", mCategoryIndex = "
								+ VODBodyFragment.this.mCategoryIndex + ", size = " + VODBodyFragment.this.categorys.size()
								+ ", new category Id = " + s);
						if (!needGet) {
							break;
						}
					}
					if (mediaListBean != null) {
						VODBodyFragment.this.mPageIndex = mediaListBean.getPageindex()+1;
						VODBodyFragment.this.mPageCount = mediaListBean.getPagecount();
						if (mediaListBean.getList() != null) {
							// mPageIndex 1 means the reply was page 0, so the list is replaced;
							// any later page is appended.
							if (VODBodyFragment.this.mPageIndex == 1) {
								VODBodyFragment.this.medias = mediaListBean.getList();
							} else {
								VODBodyFragment.this.medias.addAll(mediaListBean.getList());
							}
						}
					}
					// Cleared before posting, so a pull triggered from the refreshed UI can start
					// a new fetch.
					VODBodyFragment.this.mGetting = false;
					String str = mediaListBean == null ? "null" : mediaListBean
							.getList() == null ? "mediaListBean.getList() == null"
							: String.valueOf(mediaListBean
									.getList().size());
					Log.i(VODBodyFragment.TAG, "getMedia done, mediaListBean = " + str);
					if (VODBodyFragment.this.mVRoot != null) {
						Message message = handler.obtainMessage(MSG_SHOW_MEDIA);
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}
	
	 /**
	  * Loads the category grid for the sort tab of cases B, D and E and posts
	  * MSG_GRIDVIEW_CATEGORY. Unlike initData it fetches no media. It titles the id-0 entry here
	  * and gives it a thumbnail, and it leaves that entry out for case E.
	  */
	 private void getFirstCategoryData()  {
		   new Thread(new Runnable(){
			   public void run() {
				 Log.i("VODBodyFragment", "initData, getCategory, satrt, index = " + mCurrent);
				 if(VODBodyFragment.this.sortTag[mCurrent] == "sort"){
					 ArrayList<CategoryBean> categorys = CategoryManager.get(mColumnBean.getId());
					 if (!mRunning) {
						 return;
					 }
					 Log.i("VODBodyFragment", "initData, getCategory, end");
				      if(categorys != null && categorys.size() > 0){
				    	  ArrayList<CategoryBean> bs = new ArrayList<CategoryBean>();
				    	  for (CategoryBean b : categorys) {
				    		  if(b.getTotal() > 0 && b.getId() > 0){
				    			  bs.add(b);
				    		  }
				    	  }
				    	  
						if (bs.size() >= 1) {
							if(VODBodyFragment.this.currentCase != CaseEnum.CaseE) {
								CategoryBean c = new CategoryBean();
								c.setId(0);
								c.setTitle(getResources().getString(R.string.media_all));
								// The "all" thumbnail is the column's picture on the current EPGS:
								// /public/columns/ + id + ".jpg".
								String url_path = "http://" + SoapClient.getEpgs() + "/public/columns/"+mColumnBean.getId()+".jpg";
								c.setThumbnail(url_path);
								Log.i(TAG, "All category Url : "+url_path);
								bs.add(0, c);	
							}
						} else {
							bs.clear();
						}
						VODBodyFragment.this.categorys.clear();
						VODBodyFragment.this.categorys = bs;
				      }
				      handler.sendEmptyMessage(MSG_GRIDVIEW_CATEGORY); 
				 }
				 // Set even when the load returns nothing.
				 VODBodyFragment.this.mCategoryDone = true;
			   }
		   }).start();
	 }

	/**
	 * Binds views and listeners to a freshly inflated root. Which adapter the grid gets, and
	 * whether a category strip exists, depend on currentCase and on whether this is the sort tab.
	 */
	private void initView(View root) {
		    this.mPullToRefreshGridView       =   (PullToRefreshGridView) root.findViewById(R.id.pfs);
		    this.gvBodyLayout                 =   (LinearLayout) root.findViewById(R.id.ll_vod_body);
		    this.gvVODBody                    =   mPullToRefreshGridView.getRefreshableView();
		    // Pauses image loading during flings but not during touch scrolling.
		    this.gvVODBody.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
	        // Cases C and M show one item per row with no spacing. Case E shows three columns with
	        // a gap taken from a dimension resource. Other cases keep the layout's settings.
	        if ( currentCase == CaseEnum.CaseC || currentCase == CaseEnum.CaseM ) {
 		    	this.gvVODBody.setNumColumns(1);
 		    	gvVODBody.setVerticalSpacing(0);
 		    	gvBodyLayout.setPadding(0, 0, 0, 0);
 		    } else if (currentCase == CaseEnum.CaseE) {
 		    	this.gvVODBody.setNumColumns(3);
 		    	int subSpacing = getResources().getDimensionPixelSize(R.dimen.special_category_spacing);
 		    	gvBodyLayout.setPadding(subSpacing, subSpacing, subSpacing	, 0);
 		    	gvVODBody.setHorizontalSpacing(subSpacing);
 		    	gvVODBody.setVerticalSpacing(subSpacing);
 		    } 
 		    	
	        mPullToRefreshGridView.onRefreshComplete();
			// Pulling stays off until the first handler message sets a mode, or until the restore
			// at the end of this method.
			mPullToRefreshGridView.setMode(Mode.DISABLED);
			mPullToRefreshGridView
	        .setOnRefreshListener(new OnRefreshListener2<GridView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					// Pull-down on the category grid reloads the categories. Elsewhere it restarts
					// paging at page 0 for the selected category, or for category 0 when there are
					// no categories.
					if( mColumnBean != null
							&& ( currentCase == CaseEnum.CaseB || currentCase == CaseEnum.CaseD || currentCase == CaseEnum.CaseE )
							&& sortTag[mCurrent] == "sort"){
						getFirstCategoryData();
					}else {
						mPageIndex = 0;
						mPageCount = 1;
						if (categorys.size() > 0) {
							if (!mGetting) {
								int categoryId = categorys.get(mCategoryIndex).getId();
								getMedia(categoryId);
							}
						} else {
							if (!mGetting) {
								getMedia(0);
							}
						}
					}
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					// Pull-up loads the next page only while mPageIndex < mPageCount. On the last
					// page it drops pull-up and ends the refresh animation.
					if (!mGetting) {
						if (mPageIndex < mPageCount) {
							if (categorys.size() > 0) {
								if (!mGetting) {
									int categoryId = categorys.get(mCategoryIndex).getId();
									getMedia(categoryId);
									}
							} else {
								if (!mGetting) {
									getMedia(0);
								}
							}
						} else {
							mPullToRefreshGridView.setMode(Mode.PULL_FROM_START);
							mPullToRefreshGridView.onRefreshComplete();
						}
					}
				}

			});
		    
	        // Category-grid tabs bind CategoryListAdapter to categorys; every other tab binds
	        // VODBodyAdapter to medias.
	        if(mColumnBean != null
	        		&& (currentCase == CaseEnum.CaseB || currentCase == CaseEnum.CaseD ||currentCase == CaseEnum.CaseE)
	        		&& sortTag[mCurrent] == "sort"){
    			 categoryGVAdapter = new CategoryListAdapter(categorys, getActivity(),currentCase);
    			 gvVODBody.setAdapter(categoryGVAdapter);
    			 categoryGVAdapter.notifyDataSetChanged();
	        }else  {
		    	adapter = new VODBodyAdapter(this.getActivity());
		    	this.gvVODBody.setAdapter(this.adapter);
		    	adapter.notifyDataSetChanged();
		    }
		    gvVODBody.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// On the category grid, position indexes categorys. Case E opens the topic detail
				// screen with the column id and the category; the other cases hand the category to
				// the host activity.
				if( mColumnBean != null
						&& ( currentCase == CaseEnum.CaseB || currentCase == CaseEnum.CaseD ||currentCase == CaseEnum.CaseE )
						&& sortTag[mCurrent] == "sort"){
					CategoryBean bean = categorys.get(position);
					if(currentCase == CaseEnum.CaseE) {
						Intent intent = new Intent();
						intent.setClass(mVRoot.getContext(), SpecialTopicDetailActivity.class);
						intent.putExtra("colmunId", mColumnBean.getId());
						intent.putExtra("CategoryBean", bean);
                        startActivity(intent);
					}else if(fragmentClickListenner != null){
						 fragmentClickListenner.onCategoryItemClick(bean,currentCase);
					}
				}else if (adapter != null) {
					mediaBean = adapter.getItem(position);            
					// VR items are refused on the listed models, when either screen side is under
					// 1080 pixels, or when either density is under 360 dpi. Otherwise the item's
					// details are fetched so its play URL can be resolved.
					if (mediaBean.getColumnId() == MyApplication.COLUMNID_VR) {
						boolean isEnable = false;
						for (String string : STRINGS_MODEL) {
							if (string.equals(android.os.Build.MODEL)) {
								isEnable = true;
								break;
							}
						}
						DisplayMetrics dm = getResources().getDisplayMetrics();
						Log.i(TAG, "dm.heightPixels = " + dm.heightPixels + ",dm.widthPixels = "
								+ dm.widthPixels + ",dm.xdpi = " + dm.xdpi + ",dm.ydpi ="
								+ dm.ydpi + "," + android.os.Build.MODEL);
						if (isEnable || dm.heightPixels < 1080 || dm.widthPixels < 1080 || dm.xdpi < 360 || dm.ydpi < 360) {
							SWToast.getToast().toast("您的手机配置过低, 无法观看VR节目", false);
							return;
						}else{
                           getMediaDetail();
						}
					} else {
                        // Non-VR items go straight to the player, with the MediaBean passed as an
                        // extra.
                        Intent intent = new Intent(mVRoot.getContext(), PlayerActivity.class);
                        intent.putExtra("MediaBean", adapter.getItem(position));//put item information
                        startActivity(intent);             
					}
				 } else { Log.i(TAG, "adapter = null"); }
		       }
		    });
	        // The sort tab of cases other than B, D and E gets a category list next to the grid;
	        // all other tabs hide the strip.
	        this.llCategory = (LinearLayout)root.findViewById(R.id.ll_category);
			if (sortTag[this.mCurrent] == "sort" && !(currentCase == CaseEnum.CaseB  || currentCase == CaseEnum.CaseD || currentCase == CaseEnum.CaseE)) {
				// A vertical ListView is used unless the case is A, C or M, which use a horizontal
				// list; both handle clicks the same way.
				if(! (currentCase == CaseEnum.CaseA || currentCase == CaseEnum.CaseC || currentCase == CaseEnum.CaseM)) {
					adapterCategory   =   new MediaCategoryColumnAdapter(getActivity(), this.categorys, false);
					lvCategory        =   ((ListView)root.findViewById(R.id.lv_category));
					lvCategory.setAdapter(adapterCategory);
					lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int clickPos, long id) {
							// Ignores taps on the current entry or past the end of the list. A
							// valid tap resets paging, empties medias and shows the empty grid at
							// once, then fetches. If a fetch is already running, its loop notices
							// the new index and fetches again instead.
							if ((VODBodyFragment.this.mCategoryIndex != clickPos) && 
									 (clickPos < VODBodyFragment.this.categorys.size())) {
									Log.i("VODBodyFragment", "onItemClick, clickPos = "
									  + clickPos + ", index = " + VODBodyFragment.this.mCategoryIndex
									  + ", mGetting = " + VODBodyFragment.this.mGetting);
								 VODBodyFragment.this.mCategoryIndex = clickPos;
								 VODBodyFragment.this.mPageIndex = 0;
								 VODBodyFragment.this.mPageCount = 1;
								 adapterCategory.setSelectedPosition(clickPos);
								 adapterCategory.notifyBgSetChanged();
								 medias = new ArrayList<MediaBean>();
								 adapter.notifyDataSetChanged();
								mPullToRefreshGridView.setMode(Mode.BOTH);
								if (!VODBodyFragment.this.mGetting) {
								getMedia(VODBodyFragment.this.categorys.get(VODBodyFragment.this.mCategoryIndex).getId());
				  	                }
							}
						}
					});
				  } else {
					  adapterCategory   =   new MediaCategoryColumnAdapter(getActivity(), this.categorys, true);
					  hvCategory        =   ((HorizontalListView)root.findViewById(R.id.lv_category));
					  hvCategory.setAdapter(adapterCategory);
					  hvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						 public void onItemClick(AdapterView<?> parent, View view, int clickPos, long id) {
							if ( (VODBodyFragment.this.mCategoryIndex != clickPos) && (clickPos < VODBodyFragment.this.categorys.size()) ){
					            	Log.i("VODBodyFragment", "onItemClick, clickPos = "
								                 + clickPos + ", index = " + VODBodyFragment.this.mCategoryIndex
											  + ", mGetting = " + VODBodyFragment.this.mGetting);
							  VODBodyFragment.this.mCategoryIndex = clickPos;
							  VODBodyFragment.this.mPageIndex = 0;
							  VODBodyFragment.this.mPageCount = 1;
							  adapterCategory.setSelectedPosition(clickPos);
							  adapterCategory.notifyBgSetChanged();
							  medias = new ArrayList<MediaBean>();
							  adapter.notifyDataSetChanged();
							  mPullToRefreshGridView.setMode(Mode.BOTH);
							if (!VODBodyFragment.this.mGetting) {
							getMedia(VODBodyFragment.this.categorys.get(VODBodyFragment.this.mCategoryIndex).getId());
						     	}
						      }
					     }
					  });
				   }
				 
				 // Restores the highlight, which matters when the view is rebuilt with a kept
				 // mCategoryIndex.
				 this.adapterCategory.setSelectedPosition(this.mCategoryIndex);
				 this.adapterCategory.notifyDataSetChanged();
				// While categories are still loading, visibility and cell size are left for
				// MSG_SHOW_CATEGORY to set.
				if (this.mCategoryDone) {
					if (this.categorys.size() > 0) {
						this.llCategory.setVisibility(View.VISIBLE);
					} else {
						this.llCategory.setVisibility(View.GONE);
					}
					setSize();
				}
				
				
			} else {
				this.llCategory.setVisibility(View.GONE);
				setSize();
			}
			// If a page was loaded before this view existed, it sets the pull mode now, because
			// its handler message was dropped while mVRoot was null.
			if (mPageIndex > 0) {
				if(mPageIndex >= mPageCount){
					mPullToRefreshGridView.setMode(Mode.PULL_FROM_START);
				} else {
					mPullToRefreshGridView.setMode(Mode.BOTH);
				}
			}
	}
	
	/**
	 * Starts MediaTask for the mediaBean field unless a task is already pending; a new
	 * single-thread executor is created for each call.
	 */
	private void getMediaDetail() {
		if (!mGettingMedias) {
			loading(true);
			mGettingMedias = true;
			new MediaTask().executeOnExecutor(Executors.newSingleThreadExecutor(),
					new String[] { "" });
		}
	}
	
	private class MediaTask extends AsyncTask<String, Integer, MediaBean> {
		@Override
		protected MediaBean doInBackground(String... columId) {
			// Reads the mediaBean field set by the last click or play button, not a parameter.
			return MediaManager.detail(mediaBean.getColumnId(),
					mediaBean.getId(), 0,0,null,
					Parameter.getLanguage());
		}

		@Override
		protected void onPostExecute(MediaBean result) {
			// Skips all UI work once the fragment is no longer added.
			if (isAdded()) {
				super.onPostExecute(result);
				mGettingMedias = false;
				loading(false);
				if (result == null) {
					Log.e(TAG, " urlBean == null");
				} else {
					if (result.getUrls() != null
							&& result.getUrls().size() != 0) {
						UrlBean urlBean = result.getUrls().get(0);
						if (urlBean != null) {
							if (urlBean.getUrl().startsWith("mop://")) {
								String url = UrlUtil.mopUrl2RealUrl(result, urlBean, null,0,false,null, -1);
								if (TextUtils.isEmpty(url)) {
									Log.e(TAG, " url == null");
								} else {
									Log.i(TAG, "url = " + url);
									// The resolved URL is handed over through a static field
									// rather than an intent extra.
									VideoViewPanorama.videoUrl = url;
									Intent intent = new Intent(getActivity(),com.example.bestvplayerpanorama.PlayerActivity.class);
									startActivity(intent);
								}
							}
						} else {
							Log.e(TAG, " urlBean == null");
						}
					} else {
						SWToast.getToast().toast(R.string.payer_url_none, true);
					}
				}
			}
		}
	}
	
	/**
	 * Shows or hides a single progress dialog that is created on first use. Any exception is
	 * logged and ignored.
	 */
	private void loading(boolean show){
		try{
			if(show){
				if(mDialogProgress == null){
					mDialogProgress   =   DialogProgress.create(getActivity(), "", true, true, R.anim.highlight_spinner,null);
					mDialogProgress.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
					mDialogProgress.setText(R.string.logining);
				}
				mDialogProgress.show();
			}else{
				if(mDialogProgress != null){
					mDialogProgress.dismiss();
				} 
			}
		}catch(Exception e){
			Log.i("VODBodyFragment", "loading e " + e.toString());
		}
	}

	/**
	 * Sizes three poster columns, with height 1.5 times the width. Example: a 1080-pixel screen
	 * with 10-pixel spacing gives (1080 - 28 - 20) / 3 = 344 wide by 516 high.
	 */
	public void setDefaultSize() {
	  int hs = getResources().getDimensionPixelSize(R.dimen.home_media_gdv_spacing_horizontal);
	  mWidth = DisplayUtil.getScreenWidth(getActivity());
	  mWidth = (mWidth - 14 - 14 - hs * 2) / 3;
	  mHeight = mWidth * 3 / 2;
	}

	/**
	 * Works like setDefaultSize, except that when the category strip is visible and the case is
	 * not A, px2dip of 60 is first subtracted from the screen width.
	 */
	public void setSize() {
	int hs = getResources().getDimensionPixelSize(
			R.dimen.home_media_gdv_spacing_horizontal);
	mWidth = DisplayUtil.getScreenWidth(getActivity());
	if (this.llCategory.getVisibility() == View.VISIBLE && !(currentCase == CaseEnum.CaseA)) {
		mWidth -= DisplayUtil.px2dip(getActivity(), 60.0F);
	}
	mWidth = (mWidth - 14 - 14 - hs * 2) / 3;
	mHeight = mWidth * 3 / 2;
	}
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();
	}

	/**
	 * Dropping mVRoot makes pending worker results skip UI updates, and clearing mRunning stops
	 * category loads. The fields keep their data for the next onCreateView.
	 */
	public void onDestroyView() {
		Log.i("VODBodyFragment", "onDestroyView");
		this.mVRoot = null;
		this.mRunning = false;
		super.onDestroyView();
	}

	public void onPause() {
		Log.i(TAG, "onPause");
		if (this.mFragmentMediaDetail != null) {
			this.mFragmentMediaDetail.onPause();
		}
		super.onPause();
	}

  

	public void setIsTop(boolean isTop) {
		if (mFragmentMediaDetail != null) {
			mFragmentMediaDetail.setIsTop(isTop);
		}
	}
	
	 /**
	  * Back closes an open detail fragment when that fragment does not handle the key itself, and
	  * returns true if the key was used. Other keys, or no open detail fragment, return false.
	  */
	 public boolean onKeyDown(int keyCode) {
			Log.i(TAG, "onKeyDown");
			boolean onKeyDown=false;
			switch (keyCode) {
			case android.view.KeyEvent.KEYCODE_BACK:
				if (mFragmentMediaDetail != null
						&& !(onKeyDown = mFragmentMediaDetail.onKeyDown(keyCode))) {
					MainActivity.removeFragment(mFragmentMediaDetail,
							getActivity());
					mFragmentMediaDetail = null;
					onKeyDown = true;
				}
				break;	
			}
			return onKeyDown;
	}

	public void onResume() {
		Log.i(TAG, "onResume");
		if (mFragmentMediaDetail != null) {
			mFragmentMediaDetail.onResume();
		}
		super.onResume();
	}

	public void onDetach() {
		Log.i(TAG, "onDetach");
		super.onDetach();
	}

	/**
	 * The host activity must implement OnFragmentClickListenner, or this cast throws.
	 */
	public void onAttach(Activity activity) {
		Log.i(TAG, "onAttach");
		fragmentClickListenner = ((OnFragmentClickListenner) activity);
		super.onAttach(activity);
	}
	
	/**
	 * Play-button path for rows of the case M list; it applies the same VR gate as a grid click.
	 */
	private void playDetail(MediaBean mediaBean) {
    	if (mediaBean.getColumnId() == MyApplication.COLUMNID_VR) {
			boolean isEnable = false;
			for (String string : STRINGS_MODEL) {
				if (string.equals(android.os.Build.MODEL)) {
					isEnable = true;
					break;
				}
			}
			DisplayMetrics dm = getResources().getDisplayMetrics();
			Log.i(TAG, "dm.heightPixels = " + dm.heightPixels + ",dm.widthPixels = "
					+ dm.widthPixels + ",dm.xdpi = " + dm.xdpi + ",dm.ydpi ="
					+ dm.ydpi + "," + android.os.Build.MODEL);
			if (isEnable || dm.heightPixels < 1080 || dm.widthPixels < 1080 || dm.xdpi < 360 || dm.ydpi < 360) {
				SWToast.getToast().toast("您的手机配置过低, 无法观看VR节目", false);
				return;
			} else {
				// The detail task reads the field, so it takes this item.
				this.mediaBean = mediaBean;
				getMediaDetail();
			}
		} else {
			Intent intent = new Intent(mVRoot.getContext(), PlayerActivity.class);
			intent.putExtra("MediaBean", mediaBean);//put item information
			startActivity(intent); 
		}
	}
	 
	/**
	 * Grid adapter that reads the live medias field, so reassigning medias and calling
	 * notifyDataSetChanged is enough to show new data.
	 */
	class VODBodyAdapter extends BaseAdapter
	{
	  private Context context;

	  public VODBodyAdapter(Context context)
	  {
	    this.context = context;
	  }

	  public int getCount()
	  {
	    return VODBodyFragment.this.medias.size();
	  }

	  public MediaBean getItem(int position)
	  {
	    return VODBodyFragment.this.medias.get(position);
	  }

	  public long getItemId(int position)
	  {
	    return position;
	  }
	  
	  /**
	   * Picks the item layout by case: a marquee title row for C, an education row with buy and
	   * play buttons for M, and a sized poster cell for everything else. currentCase is set only
	   * in the constructor, so recycled views always carry the holder type of this fragment's
	   * case.
	   */
	  public View getView(int position, View convertView, ViewGroup parent)
	  {
		HolderView hv = null;
		HolderItem holderItem = null;	
		HolderEduView holderEduView = null;
		Log.i("VODBodyFragment", "VODBodyAdapter current case: "+String.valueOf(currentCase));
		 if(currentCase == CaseEnum.CaseC	) {
			 if(convertView == null) {
				 holderItem = new HolderItem();
				 convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_vod_item, null);
				 ViewUtils.inject(holderItem,convertView);
				 convertView.setTag(holderItem);
			 } else {
				 holderItem = (HolderItem) convertView.getTag();
			 }
			 MediaBean bean = medias.get(position);
			 if( bean != null ) {
				 holderItem.title.setText(bean.getTitle());
			 }
			 return convertView;
		 } else if(currentCase == CaseEnum.CaseM) {
			 Log.i("VODBodyFragment", "current case: "+String.valueOf(currentCase));
			    if (convertView == null) {
					holderEduView = new HolderEduView();
					convertView = LayoutInflater.from(
							parent.getContext()).inflate(R.layout.education_listview_item, null);
					ViewUtils.inject(holderEduView, convertView);
					convertView.setTag(holderEduView);
				} else {
					holderEduView = (HolderEduView) convertView.getTag();
				}
				final MediaBean bean = medias.get(position);
				if (bean != null) {
					holderEduView.mediaTitle.setText(bean.getTitle());
					// Listeners are reattached on every bind, so a recycled row always acts on its
					// current item.
					holderEduView.buyBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent  intentweb = new Intent(getActivity(),WebViewActivity.class);
							intentweb.putExtra("name",bean.getTitle());
							intentweb.putExtra("copyright",bean.getCopyright());
							intentweb.putExtra(WebConfig.ITEM_EXTRA, WebConfig.EDUCATION_BUY);
							startActivity(intentweb);
						}
					});
					holderEduView.playBtn.setOnClickListener(new View.OnClickListener() {
                         
						@Override
						public void onClick(View v) {
                            playDetail(bean);
						}
					});
					ImageLoader.getInstance().displayImage(
							medias.get(position).getThumbnail(),
							holderEduView.ivImg,
							MediaDisplayConfig.getVodConfig());
				}
				return convertView;
		 } else {
				if (convertView == null) {
					hv = new HolderView();
					convertView = LayoutInflater.from(context).inflate(R.layout.item_vod_body, null);
					hv.imageParent = (RelativeLayout) convertView.findViewById(R.id.image_parent);
					hv.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
					
					hv.imageTag = (ImageView) convertView.findViewById(R.id.image_tag);
					
					hv.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
					hv.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
					
					// Cell size is applied only when the view is created; a recycled view keeps
					// the size it was made with.
					LayoutParams params = new LayoutParams(mWidth,mHeight);
					hv.imageParent.setLayoutParams(params);
					
					LayoutParams pp1 = new LayoutParams(mWidth, LayoutParams.WRAP_CONTENT);
					hv.tvTitle.setLayoutParams(pp1);
					hv.tvNum.setVisibility(View.GONE);
					convertView.setTag(hv);
				} else {
					hv = (HolderView) convertView.getTag();
				}
				// The tag icon is looked up in the MediaTag.Tags map; a tag that is not in the map
				// hides the icon.
				if(MediaTag.Tags.containsKey(medias.get(position).getTag())){
					hv.imageTag.setImageResource(MediaTag.Tags.get(medias.get(position).getTag()));
					Log.i("VODBodyFragment", "image visible");
					hv.imageTag.setVisibility(View.VISIBLE);
				}else{
					Log.i("VODBodyFragment", "image gone");
					hv.imageTag.setVisibility(View.GONE);
				}
				if (position < medias.size()) {
					hv.tvTitle.setText(medias.get(position).getTitle());
					ImageLoader.getInstance().displayImage(medias.get(position).getImage(),hv.ivImg, MediaDisplayConfig.getVodConfig());
				}
				Log.i("VODBodyFragment", "getView, pos = " + position);
			}
		return convertView;
	  }
	  
	  class HolderView {
			RelativeLayout imageParent;
			ImageView ivImg;
			ImageView imageTag;
			TextView tvTitle;
			TextView tvNum;
		
		}
		class HolderItem {
			 @ViewInject(R.id.title)
		     private AlwaysMarqueeTextView title;
		} 
		
		class HolderEduView {
			@ViewInject(R.id.image_id)
		    private ImageView ivImg;
			@ViewInject(R.id.media_title)
			private TextView mediaTitle;
			@ViewInject(R.id.buy_now_btn)
			private Button  buyBtn;
			@ViewInject(R.id.play_try_btn)
			private Button  playBtn;
		} 
	}
	
	/**
	 * Implemented by the host activity. It receives categories tapped in the grid of cases B and
	 * D, together with the case.
	 */
	public static abstract interface OnFragmentClickListenner {

		public abstract void onCategoryItemClick(CategoryBean category,CaseEnum caseEnum);
	}

}
