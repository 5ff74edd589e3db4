/*
 * Shows a paged, three-column grid of media for a recommendation column and plays the item the
 * user taps. The intent must carry a RcmBaseMoreClickBean, which gives the title and the
 * recommendation id, while the column id comes as an int. Pages of 20 are fetched off the UI
 * thread by GetSpecialMediaTask and added to mediaBeans, the list the grid adapter shows.
 * Pull-down reloads from page 0 and replaces the list; pull-up asks for the next page. The pull
 * handlers check mGetting so a new fetch does not start while one is running.
 */
package com.privenor.fram;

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
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaListBean;
import com.jalnotor.sdk.rcmb.RcmV3Manger;
import com.jalnotor.sdk.recommend.RcmBaseMoreClickBean;
import com.quabera.main.ui.UpLine;
import com.privenor.adapter.MediaListAdapter;
import com.privenor.niceplay.MediaJumpUtil;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

public class CategoryActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "CategoryActivity";
    private static final int PAGESIZE = 20;
    /**
     * True from onPreExecute until onPostExecute of the current fetch, both on the UI thread.
     */
    private boolean mGetting = false;
    /**
     * Zero-based page to request; pull-up raises it before fetching and onPostExecute lowers it
     * again if that page brought no list.
     */
    private int mPageIndex = 0;
    private ArrayList<MediaBean> mediaBeans = new ArrayList<MediaBean>();
    private int mWidth = 0;
    private int mHeight = 0;
    private int mScreenWidth = 0;
    private PullToRefreshGridView mPullToRefreshGridView;
    private MediaListAdapter mediaListAdapter;
    private View mVUpLine = null;
    private int mColumnId;
    
    public static final String COLUMN_ID_KEY = "COLUMN_ID_KEY";
    public static final String KEY_MORE_BEAN = "key_more_bean";
    private RcmBaseMoreClickBean moreBean; 
    

    @Override
	protected void onDestroy() {
    	Log.i(TAG, "-----------onDestroy------");
		super.onDestroy();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "=====oncreate=====");
        setContentView(R.layout.activity_category);
        moreBean = (RcmBaseMoreClickBean) getIntent().getSerializableExtra(KEY_MORE_BEAN);
        // -1 when the intent has no column id; it is passed to RcmV3Manger.get unchanged.
        mColumnId = getIntent().getIntExtra(COLUMN_ID_KEY, -1);
        // Without the bean there is nothing to load, so the activity closes before any view is set
        // up.
        if (moreBean == null) {
        	finish();
        	return;
        }

        mVUpLine = findViewById(R.id.up_line);
        new UpLine(mVUpLine, this).mTxtVText.setText(moreBean.getTitle());
        initView();
        getMedia(true);
    }


    private void initView() {
        setSize();
        mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.media_list_gv);
        mediaListAdapter = new MediaListAdapter(this, mediaBeans, mWidth, mHeight);
        mPullToRefreshGridView.setAdapter(mediaListAdapter);
        mPullToRefreshGridView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // The grid position indexes mediaBeans directly, the same list the adapter was
                // built with.
                MediaBean mediaBean=mediaBeans.get(index);
                MediaJumpUtil.startPlayMediaBean(CategoryActivity.this,mediaBean);
            }
        });
        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page index resets even while a fetch is running; only the new fetch is
                // skipped then.
                mPageIndex = 0;
                if (!mGetting) {
                    getMedia(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (!mGetting) {
                    mPageIndex++;
                    getMedia(false);
                }
            }
        });
    }

    /**
     * isClear tells the task whether its page replaces the list or is appended.
     * THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks instead of waiting in the
     * default serial queue.
     */
    private void getMedia(boolean isClear) {
    	              new GetSpecialMediaTask(isClear)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private class GetSpecialMediaTask extends AsyncTask<Void, Void, String> {

        /**
         * Written in doInBackground and read in onPostExecute; stays null when the request gives
         * no result or no list.
         */
        private ArrayList<MediaBean> mBeans;
        private boolean isClear = false;

        private GetSpecialMediaTask(boolean isClear) {
            this.isClear = isClear;
        }

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "GetSpecialMediaTask start......");
            mGetting = true;
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
        	if (null != moreBean) {
        		MediaListBean mediaListBean = RcmV3Manger.get(mColumnId, moreBean.getRcmbId(), mPageIndex, PAGESIZE);
        		if (null != mediaListBean) {
        			mBeans = mediaListBean.getList();
        			if (null == mBeans) {
        				// The result "null" means the page had no list. onPostExecute then ends the
        				// refresh, and the refresh mode stays as it was.
        				return "null";
        			}
        		}
        	}
        	// Also reached when RcmV3Manger.get returns null: mBeans then stays null, so the list
        	// is kept and the mode is set to BOTH.
        	return "0";
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips all list and view updates once the activity is closing.
            if (!isFinishing()) {
                mGetting = false;
                mPullToRefreshGridView.onRefreshComplete();
                // The grid's list changes here, on the UI thread. A pull-up whose page did not
                // come steps back, so the next pull-up asks for that page again.
                if (mBeans != null) {
                    if (isClear) {
                        mediaBeans.clear();
                    }
                    mediaBeans.addAll(mBeans);
                    Log.i(TAG, "mediaBeans size: " + mediaBeans.size());
                } else if (!isClear) {
                    mPageIndex--;
                }
                if("0".equals(result)) {
                    // a short page means there is nothing more to load
                    if (mBeans != null && PAGESIZE > mBeans.size()) {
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
     * Example: a 1080 px screen with 20 px spacing gives (1080 - 28 - 40) / 3 = 337 px wide and
     * 337 * 4 / 3 = 449 px tall, both cut down by integer division.
     */
    public void setSize() {
        final int hs = getResources().getDimensionPixelSize(R.dimen.home_media_gdv_spacing_horizontal);
        mWidth = DisplayUtil.getScreenWidth(this);
        mScreenWidth = mWidth;
        mWidth = (mWidth - 14 - 14 - hs * 2) / 3;
        mHeight = mWidth * 4 / 3;
    }

	@Override
	public void onClick(View v) {
		// Only the view with id left does anything: it closes the activity.
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
		
	}

}
