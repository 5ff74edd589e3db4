/*
 * Builds a search home screen with a history list read from DBManager and a grid of hot keywords.
 * The grid is first filled from a bundled JSON file via SearchUtil, then replaced by keywords that
 * MediaTask fetches in the background. Tapping a history row or a grid cell puts the keyword into
 * SearchActivity's search field, saves it to history, reloads the list and adds one
 * FragmentResultSearch into R.id.content. The clear icon posts a message to the Handler, which
 * deletes all history. onResume and onPause are passed on to the result fragment once it exists.
 */
package com.quabera.ui.search;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.application.FragmentBase;
import com.base.db.DBManager;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 搜索
 */
public class FragmentHomeSearch extends FragmentBase {

    private static final String TAG = "FragmentHomeSearch";

    /** 普通的 list 历史 搜索 */
    @ViewInject(R.id.search_history_list)
    private ListView mListHistory = null;
    /**
     * Grid of hot keywords, backed by mGridData through mGridAdapter.
     */
    @ViewInject(R.id.search_hot_grid)
    private GridView mGridHot = null;
    @ViewInject(R.id.search_clear_image)
    private ImageView mImageClear = null;
    /** 当前View 根布局 */
    private View mVRoot = null;
    /** 屏幕数据 集合 用于将数据填充到控件上 */
    private List<String> mListData = new ArrayList<String>();
    /**
     * Holds the bundled defaults until MediaTask returns a non-empty list, which then replaces
     * them.
     */
    private List<String> mGridData = new ArrayList<String>();
    /** 初始化 View的布局 */
    private LayoutInflater mInflater = null;
    /**
     * Created on the first tap and never reset here, so later taps only change the search field
     * text and do not open another result fragment.
     */
    private FragmentResultSearch mFragmentResultSearch = null;
    /**
     * Stops getMedias from starting a second task while one is running; onPostExecute clears it.
     */
    private boolean mGettingMedias = false;
    /**
     * Passed to the result fragment only when that fragment is created, so setting it afterwards
     * does not reach an existing result fragment.
     */
    private int mSearchColumnId = 0;

    /** 清除历史搜索的消息 */
    private static final int CANCELHISTORY = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        mInflater = inflater;
        // The inflated root is kept across onCreateView calls, but injection and listener setup
        // still run each time.
        if (mVRoot == null) {
            mVRoot = inflater.inflate(R.layout.search_search_home, null);
        }
        ViewUtils.inject(this, mVRoot);
        /** 在清除历史搜索按钮 添加监听 **/
        mImageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 发送 消息，清除历史搜索 */
                Message msg2 = new Message();
                msg2.what = CANCELHISTORY;
                // The clear request goes through the Handler, so the delete and the list reset run
                // in handleMessage.
                handler.sendMessage(msg2);

            }
        });
        /** 历史搜索数据读取 */
        mListData = DBManager.getInstance(getActivity()).getSearchList();
        // getCount and getView read the mListData field on each call, so assigning a new list and
        // notifying is enough to refresh the rows.
        mListHistory.setAdapter(mListAdapter);

        mListHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list as getSearchList returned it, which is the same
                // order the adapter shows.
                String key = mListData.get(position);
                SearchActivity.mEditSearch.setText(key);// 将key 传递给 搜索栏。
                // The save, reload and fragment push happen only when no result fragment exists
                // yet.
                if (mFragmentResultSearch == null) {
                    mFragmentResultSearch = new FragmentResultSearch(key);
                    mFragmentResultSearch.setSearchColumnId(mSearchColumnId);
                    DBManager.getInstance(getActivity()).saveSearch(key);
                    // Reloaded so mListData holds the key just saved, and the list is told.
                    mListData = DBManager.getInstance(getActivity()).getSearchList();
                    mListAdapter.notifyDataSetChanged();

                    getActivity().getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    MainActivity.addFragment(R.id.content, mFragmentResultSearch,getActivity());
                }

            }
        });


        // The defaults are loaded before the adapter is set, so the grid has content before
        // MediaTask finishes.
        initHotDefault();
        mGridHot.setAdapter(mGridAdapter);
        /** 列表项 项点击事件 **/
        mGridHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same steps as a history tap, but the key comes from the hot keyword data.
                String key = mGridData.get(position);
                SearchActivity.mEditSearch.setText(key);// 将key 传递给 搜索栏。
                if (mFragmentResultSearch == null) {
                    mFragmentResultSearch = new FragmentResultSearch(key);
                    mFragmentResultSearch.setSearchColumnId(mSearchColumnId);
                    DBManager.getInstance(getActivity()).saveSearch(key);
                    mListData = DBManager.getInstance(getActivity()).getSearchList();
                    mListAdapter.notifyDataSetChanged();

                    getActivity().getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    MainActivity.addFragment(R.id.content, mFragmentResultSearch,getActivity());
                }
            }
        });

        // Started after the adapters are set, so onPostExecute can notify mGridAdapter.
        getMedias();
        return mVRoot;
    }

    private void initHotDefault() {
        // Reads the named JSON file through SearchUtil and appends its strings to mGridData.
        List<String> testData = SearchUtil.getTestData("search_hot.json");
        mGridData.addAll(testData);
    }

    /**
     * 获取热门推荐
     */
    public void getMedias() {
        if (!mGettingMedias) {
            mGettingMedias = true;
            MediaTask mediaTask = new MediaTask();
            // Each call creates a new single-thread executor to run the task. The empty string
            // argument is not read by doInBackground.
            mediaTask.executeOnExecutor(Executors.newSingleThreadExecutor(), "");
        }
    }

    public void setSearchColumnId(int columnId) {
        mSearchColumnId = columnId;
    }

    private class MediaTask extends AsyncTask<String, Integer, List<String>> {

        @Override
        protected List<String> doInBackground(String... params) {
            SearchHotkeysBean[] tData = SearchUtil.getSearchHot();
            List<String> data = new ArrayList<String>();

            if (tData != null) {
                for (int i = 0; i < tData.length; i++) {
                    // Entries whose id equals 1 are left out. For example, ids 1, 2 and 3 give the
                    // names of only the last two.
                    if (tData[i].getId() != 1) {
                        data.add(tData[i].getName());
                    }
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            mGettingMedias = false;
            // A null or empty result keeps the current keywords. The adapter is notified in either
            // case.
            if (result != null && result.size() > 0) {
                mGridData.clear();
                mGridData.addAll(result);
            }
            mGridAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

    }

    /** listView Adapter **/
    private BaseAdapter mListAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is stored as the row's tag, so a recycled row reuses its TextView without
            // another findViewById.
            HolderItem mItem;
            if (convertView == null) {
                mItem = new HolderItem();
                convertView = View.inflate(mInflater.getContext(), R.layout.search_history_listview_tiem, null);
                mItem.mTextView = (TextView) convertView.findViewById(R.id.tv);
                mItem.mTextView.setTextSize(12);
                convertView.setTag(mItem);
            } else {
                mItem = (HolderItem) convertView.getTag();
            }
            if (mListData != null) {
                // Guards against a position beyond a list that was swapped between getCount and
                // getView.
                if (position < mListData.size()) {
                    mItem.mTextView.setText(mListData.get(position));
                }
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every row. The click listeners read mListData and mGridData
            // directly instead of calling getItem.
            return null;
        }

        @Override
        public int getCount() {
            // A null list counts as no rows.
            return mListData == null ? 0 : mListData.size();
        }
    };
    private BaseAdapter mGridAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderItemGrid mItem;
            if (convertView == null) {
                mItem = new HolderItemGrid();
                // Uses the same holder pattern as the history rows, with the grid item layout and
                // its text id.
                convertView = View.inflate(mInflater.getContext(), R.layout.search_search_grid_item, null);
                mItem.mTextView = (TextView) convertView.findViewById(R.id.search_hot_grid_text);
                mItem.mTextView.setTextSize(12);
                convertView.setTag(mItem);
            } else {
                mItem = (HolderItemGrid) convertView.getTag();
            }
            if (mGridData != null) {
                if (position < mGridData.size()) {
                    mItem.mTextView.setText(mGridData.get(position));
                }
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // A null list counts as no cells.
            return mGridData == null ? 0 : mGridData.size();
        }
    };

    /**
     * Row holder for the history list.
     */
    public class HolderItem {
        TextView mTextView = null;
    }

    /**
     * Cell holder for the hot keyword grid.
     */
    public class HolderItemGrid {
        TextView mTextView = null;
    }

    /**
     * 处理清除历史搜索的消息。
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The field is given a new empty list, not cleared in place, because the adapter
                // reads the field on every call.
                case CANCELHISTORY:
                    /** 删除 搜索。 */
                    DBManager.getInstance(getActivity()).deleteAllSearch();
                    /** 删除 成功后 ， 清空列表数据 */
                    mListData = new ArrayList<String>();
                    mListAdapter.notifyDataSetChanged();

                    break;
                default:
                    break;
            }
        }
    };

    public void onResume() {
        // The result fragment is marked as top before its onResume runs.
        if (mFragmentResultSearch != null) {
            mFragmentResultSearch.setIsTop(true);
            mFragmentResultSearch.onResume();
        }
        super.onResume();
    }

    public void onPause() {
        // The result fragment is marked as not top before its onPause runs, and only then does
        // this fragment pause.
        if (mFragmentResultSearch != null) {
            mFragmentResultSearch.setIsTop(false);
            mFragmentResultSearch.onPause();
        }
        super.onPause();
    }
}
