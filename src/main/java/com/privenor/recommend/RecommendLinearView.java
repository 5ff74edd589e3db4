/*
 * Builds one row of recommendation tiles from a RowsData and exposes it through getViewRoot() for
 * the caller to attach. The constructor inflates the layout, injects the two child views and then
 * calls initView. initView shows a horizontal list when getLine() is 0, and otherwise a grid with
 * getLine() columns whose tile size comes from the screen. Both branches pass the tapped
 * RecommendItem to the shared RecommendClickListener.
 */
package com.privenor.recommend;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.base.application.MyApplication;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.GridViewInScrollView;
import com.base.widget.HorizontalListView;
import com.jalnotor.sdk.recommend.RecommendItem;
import com.jalnotor.sdk.recommend.RowsData;
import com.privenor.niceplay.uhd.R;

public class RecommendLinearView {

    private final static String TAG = "RecommendLinearView";
    private View mVRoot = null;

    private Context context;
    private RowsData rowsData;
    private RecommendClickListener mClickListener;

    /**
     * Values of RowsData.getLine(). Only 0 gives the list. Any other value becomes the grid column
     * count, and only 1 to 3 get a non-zero tile height.
     */
    private static final int LINE_0 = 0;
    private static final int LINE_1 = 1;
    private static final int LINE_2 = 2;
    private static final int LINE_3 = 3;

    @ViewInject(R.id.recommend_listview_0)
    private HorizontalListView listview;
    @ViewInject(R.id.recommend_grid)
    private GridViewInScrollView mGvView ;

    private RecommendListViewAdapter lvAdapter;
    private RecommendGridViewAdapter gvAdapter;

    public RecommendLinearView(Context mContext, RowsData rowsData, RecommendClickListener listener){

        // With a null context, inflation uses the application-wide context instead.
        if(mContext == null){
            mContext = MyApplication.mContext;
        }

        context = mContext;
        this.rowsData = rowsData;
        this.mClickListener = listener;
        // Inflated with no parent, so the root stays detached until the caller adds it.
        mVRoot = LayoutInflater.from(mContext).inflate(R.layout.recommend_linear, null);

        // Must run before initView, because listview and mGvView are only assigned by injection.
        ViewUtils.inject(this, mVRoot);

        initView();
    }

    private void initView(){
        // With null rowsData no adapter is set and both children keep the visibility set in the
        // layout.
        if(rowsData != null){

            if(rowsData.getLine() == LINE_0)
            {
                listview.setVisibility(View.VISIBLE);
                mGvView.setVisibility(View.GONE);
                Log.i(TAG, "rowsData.getItems() " + rowsData.getItems().size() );
                lvAdapter = new RecommendListViewAdapter(context, rowsData.getItems());
                listview.setAdapter(lvAdapter);
                lvAdapter.notifyDataSetChanged();

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                            long arg3) {
                        // Only positions inside the current item list reach the listener.
                        if(rowsData.getItems().size() > arg2){
                            mClickListener.onClick(rowsData.getItems().get(arg2));
                        }
                    }
                });

            }
            else
            {
                listview.setVisibility(View.GONE);
                mGvView.setVisibility(View.VISIBLE);
                mGvView.setStretchMode(GridView.STRETCH_SPACING);

                // Uses the shorter screen side, so the tile width is the same in either
                // orientation. The three gaps are dp values rounded to pixels: at density 3, 6
                // becomes 18 and 8 becomes 24.
                int width = Math.min(mVRoot.getResources().getDisplayMetrics().widthPixels, mVRoot.getResources().getDisplayMetrics().heightPixels);
                int br =  (int) (6* mVRoot.getResources().getDisplayMetrics().density + 0.5f);
                int bl =  (int) (6* mVRoot.getResources().getDisplayMetrics().density + 0.5f);
                int bc =  (int) (8* mVRoot.getResources().getDisplayMetrics().density + 0.5f);
                // Screen width minus the gaps between columns and both edge paddings, split
                // evenly. Example: 1080 px wide, density 3, 3 columns gives (1080 - 2*24 - 18 -
                // 18) / 3 = 332.
                int itemWidth = (width - (rowsData.getLine() - 1 )* bc - br  - bl)/rowsData.getLine() ;

                int height = 0;

                mGvView.setNumColumns(rowsData.getLine());

                // Height is a fixed ratio of the tile width for each column count. Example: 3
                // columns and itemWidth 332 give 332*566/381 = 493.
                switch (rowsData.getLine()) {
                    case LINE_1:
                        height = itemWidth * 621 / 1242 ;
                        break;
                    case LINE_2:
                        height = itemWidth * 389 / 582 ;
                        break;
                    case LINE_3:
                        height = itemWidth * 566 / 381 ;
                        break;
                    default:
                        break;
                }

                Log.i(TAG, "ww : " + width);
                Log.i(TAG, "itemImgWidth : " + itemWidth);
                Log.i(TAG, "itemImgHeight : " + height);
                Log.i(TAG, "rowsData.getLine() : " + rowsData.getLine());

                // The same itemWidth, together with height, goes to the adapter, so each cell is
                // sized to match its column.
                mGvView.setColumnWidth(itemWidth);
                gvAdapter = new RecommendGridViewAdapter(context, rowsData.getItems(), itemWidth, height);
                mGvView.setAdapter(gvAdapter);

                mGvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                            long arg3) {
                        if(rowsData.getItems().size() > arg2){
                            mClickListener.onClick(rowsData.getItems().get(arg2));
                        }
                    }
                });


            }

        }
    }

    public View getViewRoot(){
        return mVRoot;
    }

}
