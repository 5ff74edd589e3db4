/*
 * Lists the media of one column in a two-column pull-to-refresh grid, reading the column from the
 * serialized COLUMN_ID_KEY extra and finishing at once if it is absent. onCreate sets the header
 * title and loads the first page. Pulling down resets to page 0 and replaces the list, while
 * pulling up moves to the next page and appends to it. Each load runs a GetSpecialMediaTask on the
 * thread pool, which fetches PAGESIZE items for mPageIndex in the background and merges them into
 * the shared mediaBeans list on the UI thread. Tapping a cell plays the media at that position.
 */
package com.privenor.niceplay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.base.util.DisplayUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaDataUtil;
import com.jalnotor.sdk.media.MediaListBean;
import com.jalnotor.sdk.param.Parameter;
import com.quabera.main.ui.UpLine;
import com.privenor.adapter.MediaListAdapter;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

public class ColumnListActivity extends FragmentActivity implements View.OnClickListener {
	public static final String COLUMN_ID_KEY = "COLUMN_ID_KEY";
	private static final String TAG = "ColumnListActivity";
	/**
	 * True from onPreExecute until onPostExecute; both pull handlers skip starting another task
	 * while it is set.
	 */
	private boolean mGetting = false;
	/**
	 * Zero-based page passed to the query. A pull-up raises it before its task starts, and
	 * onPostExecute lowers it again when the page did not arrive.
	 */
	private int mPageIndex = 0;
	private static final int PAGESIZE = 30;
	
	private PullToRefreshGridView mPullToRefreshGridView;
	private int mColumnId;
	
	private MediaListAdapter mediaListAdapter;
	/**
	 * The adapter is built on this same list object, so it is changed in place with clear and
	 * addAll and never reassigned.
	 */
	private ArrayList<MediaBean> mediaBeans=new ArrayList<MediaBean>();
	private int mWidth=0;
	private int mHeight=0;
	
	private int mScreenWidth=0;
	private String title="";
	private ColumnBean columnBean;
	private View mVUpLine = null;
	@Override
	protected void onDestroy() {
		Log.i(TAG, "-----------onDestroy------");
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "=====oncreate=====");
		setContentView(R.layout.activity_column_list);
		columnBean = (ColumnBean)getIntent().getSerializableExtra(COLUMN_ID_KEY);
		if(columnBean==null) {
			finish();
			return;
		}
		
		mColumnId =  columnBean.getId();
		
		title=columnBean.getTitle();
		if(title==null) title="";
		
		mVUpLine = findViewById(R.id.up_line);  
		UpLine upLine = new UpLine(mVUpLine, this);
		upLine.mTxtVText.setText(title);
		
		initView();
		getMedia(true);
	}
	
	private void initView() {
		setSize();
		mPullToRefreshGridView=(PullToRefreshGridView)findViewById(R.id.media_list_gv);
		
		// setSize has already run, so mWidth and mHeight hold the computed cell size here.
		mediaListAdapter=new MediaListAdapter(this, mediaBeans, mWidth, mHeight,true);
		mPullToRefreshGridView.getRefreshableView().setNumColumns(2);
		mPullToRefreshGridView.getRefreshableView().setAdapter(mediaListAdapter);

		mPullToRefreshGridView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mediaBeans directly because the adapter shows exactly this
				// list.
				MediaBean mediaBean=mediaBeans.get(position);
				MediaJumpUtil.startPlayMediaBean(ColumnListActivity.this, mediaBean);
			}
		});

		mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				mPageIndex=0;
				if(!mGetting) {
					getMedia(true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if(!mGetting) {
					mPageIndex++;
					getMedia(false);
				}
			}
		});
	}
	
	private void getMedia(boolean isClear) {
		GetSpecialMediaTask gsmtTask=new GetSpecialMediaTask(isClear);
		gsmtTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * 获取专题影片
	 */
	private class GetSpecialMediaTask extends AsyncTask<Void, Void, String>{
		private ArrayList<MediaBean> mBeans;
		private boolean isClear=false;

		private GetSpecialMediaTask(boolean isClear) {
			this.isClear=isClear;
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "GetSpecialMediaTask start......");
			mGetting = true;
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The background query reads mColumnId and mPageIndex as they are when it runs, and
			// asks for PAGESIZE items sorted by "sort".
			MediaListBean mediaListBean = MediaDataUtil.get(mColumnId, null, null, null, null, null, null, null, null, null,  "sort", mPageIndex, PAGESIZE, Parameter.getLanguage());
			if(mediaListBean!=null){
				mBeans = mediaListBean.getList();
				if(mBeans==null){
					// A response without a list returns "null", so the pull mode stays as it is. A
					// null response still returns "0".
					return "null";
				}
			}
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// Once the activity is finishing, neither the views nor the list are touched.
			if(!isFinishing()) {
				mGetting = false;
				mPullToRefreshGridView.onRefreshComplete();
				// The grid's list changes here, on the UI thread. A pull-up whose page did not come
				// steps back, so the next pull-up asks for that page again.
				if(mBeans != null) {
					if(isClear){
						mediaBeans.clear();
					}
					mediaBeans.addAll(mBeans);
					Log.i(TAG, "mediaBeans size: "+mediaBeans.size());
				} else if(!isClear) {
					mPageIndex--;
				}
				if("0".equals(result)) {
					// A short page ends paging. For example, 12 items (fewer than 30) leave only
					// pull-down, while a full page of 30 keeps pull-up enabled.
					if(mBeans != null && PAGESIZE > mBeans.size()) {
						mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				}
				mediaListAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Splits the screen width into two cells with a 14-pixel margin on each side and one spacing
	 * between them, keeping a 582:389 ratio. For example, width 1080 and spacing 20 give
	 * (1080-28-20)/2 = 516 wide and 516*389/582 = 344 high, with integer division.
	 */
	public void setSize() {
		int hs = getResources().getDimensionPixelSize(R.dimen.home_media_gdv_spacing_horizontal);
		mWidth = DisplayUtil.getScreenWidth(this);
		mScreenWidth=mWidth;
		mWidth = (mWidth - 14 * 2 - hs) / 2;
		mHeight = (mWidth * 389) / 582;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;

		default:
			break;
		}
	}
}
