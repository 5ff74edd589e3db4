/*
 * Builds a navigation page of column grids from the home recommendation data. The view is inflated
 * once, then DataTask loads the RCMB_HOME beans off the UI thread: through RcmbManager on first
 * show, and through RcmbDataUtil on pull-to-refresh or an EPG change notice. The result replaces
 * mList, and TaskDone rebuilds mContent with one three-column ColumnGridView for each bean whose
 * id is in 90–99. isGetting lets only one load run at a time, and mCount limits retries after null
 * results.
 */
package com.quabera.ui.navigation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.base.application.FragmentBase;
import com.base.application.MyApplication;
import com.base.observer.MessageObServer;
import com.base.subjectImpl.MessageSubjectImpl;
import com.base.util.SWToast;
import com.base.util.Tools;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.ColumnGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.rcmb.RcmbBean;
import com.jalnotor.sdk.rcmb.RcmbDataUtil;
import com.jalnotor.sdk.rcmb.RcmbItemBean;
import com.jalnotor.sdk.rcmb.RcmbManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quabera.main.ui.UpLine;
import com.quabera.ui.home.HomeSwitch;
import com.umeng.analytics.MobclickAgent;
import com.privenor.niceplay.ColumnJumpUtil;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class FragmentNavigation extends FragmentBase implements MessageObServer{

	private static final String TAG = "FragmentNavigation";
	/**
	 * The cached root view is kept across onCreateView calls, so the layout and the first load
	 * happen only once until onDestroyView clears it.
	 */
	private View mVRoot = null;
	@ViewInject(R.id.content)
	private LinearLayout mContent = null;
	@ViewInject(R.id.up_line)
	private View mUpLine = null;
	@ViewInject(R.id.pfs)
	private PullToRefreshScrollView mPullRefreshScrollView = null;

	/**
	 * 获取数据的时候设置为true，否则为false
	 */
	private boolean isGetting = false;

	private DisplayImageOptions mDisplayImageOptions = null;
	/**
	 * Set in onAttach by casting the activity; it stays null if the cast fails, and it is passed
	 * to ColumnJumpUtil on item clicks.
	 */
	private HomeSwitch mHomeSwitch = null;
	
	private List<RcmbBean> mList = new ArrayList<RcmbBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG,"onCreate");
		super.onCreate(savedInstanceState);
	}
	@Override
    public void onResume() {
        // Page start and end are reported under the same string, so each visible period forms a
        // matching analytics pair.
        MobclickAgent.onPageStart(getResources().getString(
                        R.string.statistics_nagative_home_page));
        super.onResume();
    }
	@Override
    public void onPause() {
        MobclickAgent.onPageEnd(getResources().getString(
                        R.string.statistics_nagative_home_page));
        super.onPause();
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mHomeSwitch = (HomeSwitch)activity;
		} catch (Exception e) {
		} 
	}
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		if(mVRoot == null){
			mVRoot = LayoutInflater.from(getActivity()).inflate(R.layout.uhd_navifragment,null);
			ViewUtils.inject(this, mVRoot);

			mDisplayImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.poster_default)
					.showImageOnLoading(null).resetViewBeforeLoading(false)
					.showImageForEmptyUri(R.drawable.poster_default)
					.showImageOnFail(R.drawable.poster_default)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.build();
			new UpLine(mUpLine, null).mTxtVText.setText(getString(R.string.navi));
			// Clears any refresh indicator before the listener is attached and the first load
			// starts.
			mPullRefreshScrollView.onRefreshComplete();
			mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					// A manual refresh reads through RcmbDataUtil rather than the RcmbManager
					// cache.
					getDataNew(false);
				}
			});
			// Registered as an observer so that notifyEpgChange can reload the data; it is removed
			// again in onDestroyView.
			MessageSubjectImpl.getMessageSubjectImplInstance().attach(this);
			getDataNew(true);
		}
		Log.i(TAG,"onCreateView");
		return mVRoot;
	}

	private void getDataNew(boolean isReadCache) {
		// A call made while a task is running is dropped, not queued; isGetting is cleared in
		// onPostExecute.
		if(!isGetting){
			isGetting = true;
			// Each task gets a new single-thread executor of its own, so it does not wait behind
			// other AsyncTasks on the default serial executor.
			new DataTask(isReadCache).executeOnExecutor(
					Executors.newSingleThreadExecutor(), new Void[] {});
		}
	}
	
	/**
	 * Counts finished loads over the fragment's lifetime, successful or not; it is never reset and
	 * caps the retries after null results.
	 */
	private int mCount = 0;
	
	private class DataTask extends AsyncTask<Void, Integer, List<RcmbBean>> {

		private boolean isReadCache;
		
		private DataTask(boolean isReadCache) {
			this.isReadCache = isReadCache;
		}

		@Override
		protected List<RcmbBean> doInBackground(Void... params) {
			ArrayList<RcmbBean> tempRcmb;
			if(isReadCache){
				tempRcmb = RcmbManager.get(MyApplication.RCMB_HOME);
			}else{
				tempRcmb = RcmbDataUtil.get(MyApplication.RCMB_HOME);
			}
			return tempRcmb;
		}
		
		@Override
		protected void onPostExecute(List<RcmbBean> result) {
			isGetting = false;
			// Retry rule: a null result schedules a cache read one second later while fewer than 8
			// loads have finished. E.g. the 7th null load retries but the 8th does not, and
			// earlier successes also count toward the 8.
			mCount++;
			if(null != result){
				mList = result;
				TaskDone();
			} else {
				if (mCount < 8) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							getDataNew(true);
						}
					},1000);
				}
			}
			// Runs for every result, so the pull-to-refresh indicator stops even when loading
			// failed.
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	private void TaskDone(){
		// mVRoot is null after onDestroyView, so no views are rebuilt for a page that is no longer
		// shown.
		if (null != mVRoot && null != mList) {
			SWToast.getToast().getHandler().post(new Runnable() {
				@Override
				public void run() {
					// The old grids are removed first, so each call fully replaces the page
					// content.
					mContent.removeAllViews();
					for (int i = 0; i < mList.size(); i++) {
						RcmbBean rcmbBean = mList.get(i); 
						// Only beans with ids 90 to 99 inclusive become grids; all other beans in
						// the list are skipped.
						if (90 <= rcmbBean.getId() && rcmbBean.getId() <= 99) {
							List<RcmbItemBean> list = rcmbBean.getRcmbItems();
							List<ColumnBean> listColumn = new ArrayList<ColumnBean>();
							for (RcmbItemBean rcmbItem : list) {
								ColumnBean columnBean = new ColumnBean();
								// Null items and items without a value are dropped; a non-numeric
								// value keeps the bean's default id, but the item is still added.
								if (rcmbItem != null) {
									String id = rcmbItem.getValue();
									if (id != null) {
										try {
											columnBean.setId(Integer.parseInt(id));
										} catch (Exception e) {
											e.printStackTrace();
										}
										String remark = rcmbItem.getRemark();
										columnBean.remark2 =  rcmbItem.getRemark();
                                        // The remark string also carries the column type, the
                                        // slider flag and the mould id.
                                        String columnType = Tools.getColumnType(remark);
                                        boolean slider = checkIsHaveSlider(remark, false);
                                        columnBean.isSlider = slider;
                                        String mouldIdStr = Tools.getMouldId(remark);
                                        int mouldId = 0;
                                        // A missing or non-numeric mould id falls back to 0.
                                        if (!TextUtils.isEmpty(mouldIdStr)) {
                                            try {
                                                mouldId = Integer.parseInt(mouldIdStr);
                                            } catch (Exception e) {
                                            }
                                        }
                                        columnBean.mouldId = mouldId;
                                        columnBean.setType(columnType);
										columnBean.setTypeColumn(rcmbItem.getType());
										columnBean.setTitle(rcmbItem.getTitle());
										columnBean.setIcon(rcmbItem.getImage1());
										listColumn.add(columnBean);
									}
								}
							}
							// Using the shorter screen side keeps the cell width the same in
							// either orientation: e.g. 1080x1920 gives 1080/3 = 360 px per cell,
							// with a fixed 120 px image height.
							int ww = Math.min(getActivity().getResources().getDisplayMetrics().widthPixels, 
									getActivity().getResources().getDisplayMetrics().heightPixels);
							int numColumns = 3;
							int itemImgWidth = ww/numColumns;
							int itemImgHeight = 120;
							ColumnGridView gridview = new ColumnGridView(getActivity(),mDisplayImageOptions,numColumns,
									itemImgWidth,itemImgHeight,new ColumnGridView.onItemClickListener() {
										@Override
										public void onItemClicked(ColumnBean bean) {
											ColumnJumpUtil.startColumnActivity(getActivity(), bean, mHomeSwitch);
										}
									});
							// The divider is hidden only when the bean at the list's last index is
							// itself in the 90–99 range; otherwise every added grid keeps its
							// divider.
							if(i==mList.size()-1){
								gridview.setDividerGone();
							}
							Log.i(TAG, "listColumn "+listColumn.size());
							gridview.setData(listColumn,rcmbBean.getName());
							LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							mContent.addView(gridview.getViewRoot(),params);
						}
					}
				}
			});
		}
	}


    /**
     * Parses the remark as &-separated key=value pairs and reads "slider": e.g.
     * "type=a&slider=true" returns true and "slider=yes" returns false. An empty remark, a missing
     * or blank slider value, or any pair without a value after "=" (which throws and is caught)
     * returns the passed-in default.
     */
    private static boolean checkIsHaveSlider(String remark, boolean isSlider) {
        if (!TextUtils.isEmpty(remark)) {
            try {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                String[] split = remark.split("&");
                if (split != null && split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        String[] split2 = split[i].split("=");
                        hashMap.put(split2[0].trim(), split2[1].trim());
                    }
                    String string = hashMap.get("slider");
                    if (!TextUtils.isEmpty(string)) {
                        isSlider = Boolean.parseBoolean(string);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSlider;
    }
	
	@Override
	public void onDestroyView() {
		// Clearing the cached root makes the next onCreateView inflate the layout again and reload
		// the data.
		mVRoot = null;
		Log.i(TAG, "-----------navigation destroyView");
		MessageSubjectImpl.getMessageSubjectImplInstance().remove(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void notifyEpgChange(String epg) {
		Log.i(TAG, "-----------EpgChange epg str: " + epg);
		// An EPG change reloads through RcmbDataUtil rather than the cache, unless a load is
		// already running.
		getDataNew(false);
	}

}
