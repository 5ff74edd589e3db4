package com.privenor.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.jalnotor.sdk.recommend.RecommendItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabera.ui.home.ImageDisplayCfg;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

public class RecommendListViewAdapter extends BaseAdapter {
    private Context context;
    private DisplayImageOptions mDisplayConfig = null;
    private ArrayList<RecommendItem> list = new ArrayList<RecommendItem>();

    public RecommendListViewAdapter(Context mContext, ArrayList<RecommendItem> itemList) {
        context = mContext;
        this.list = itemList ;
        mDisplayConfig = ImageDisplayCfg.get();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the RecommendItem, so callers read items from their own
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderItem holder;
        // A recycled row already carries its injected holder in the tag, which avoids inflating
        // and injecting again.
        if (convertView == null) {
            holder = new HolderItem();
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_linear_list_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderItem) convertView.getTag();
        }

        // Positions outside the list leave the row's previous title and image in place.
        if (0 <= position && position < list.size()) {
            holder.text1.setText(list.get(position).getTitle());
            // All rows share one display option set, fetched once in the constructor.
            ImageLoader.getInstance().displayImage(list.get(position).getImageUrl(), holder.image,
                    mDisplayConfig);
        }

        return convertView;
    }

    /**
     * Holds the injected child views of one row so that getView can refill them.
     */
    private class HolderItem {

        @ViewInject(R.id.image_parent)
        private RelativeLayout imageParent = null;

        @ViewInject(R.id.image)
        private ImageView image = null;

        // SDK 自带的item_layout
        @ViewInject(com.google.android.gms.R.id.text1)
        private TextView text1 = null;

    }
}
