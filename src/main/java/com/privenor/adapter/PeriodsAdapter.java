/*
 * Lists the UrlBean episodes of one MediaBean. Each row shows a thumbnail, title, serial number
 * and the parent media's play count. The row whose serial equals mSerial is marked selected.
 * setSerial and the two-argument notifyDataSetChanged both store new state and then redraw every
 * visible row, so callers push data through them, not into the fields.
 */
package com.privenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.UrlBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.List;

public class PeriodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so the list shows no rows before data arrives.
     */
    private List<UrlBean> mUrlBeans = new ArrayList<UrlBean>();
    /**
     * Selection is matched by episode serial, not list position. The default 0 selects only an
     * episode whose serial is 0.
     */
    private int mSerial = 0;
    private MediaBean mBean = null;

    public PeriodsAdapter(Context context) {
        this.context = context;
    }

    public void setSerial(int serial) {
        mSerial = serial;
        notifyDataSetChanged();
    }

    /**
     * A null list keeps the current episodes, but the media bean is always replaced, even with
     * null.
     */
    public void notifyDataSetChanged(List<UrlBean> urlBeans, MediaBean meidaBean) {
        if (urlBeans != null) {
            this.mUrlBeans = urlBeans;
        }
        mBean = meidaBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUrlBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mUrlBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderGroup holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_periods, null);
            holder = new HolderGroup();
            // Fills the @ViewInject fields of the holder from the row's child views.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderGroup) convertView.getTag();
        }

        if (mUrlBeans !=null && position < mUrlBeans.size()) {
            UrlBean bean = mUrlBeans.get(position);
            if (bean != null) {
                // setSelected lets the row's state-based drawables show the current episode.
                // Recycled rows are reset because the flag is recomputed each time.
                holder.itemall.setSelected(bean.getSerial() == mSerial);

                holder.text1.setText(bean.getTitle());
                holder.text2.setText(bean.getSerial() + "");
                // With no media bean the play-count placeholder is filled with an empty string
                // instead of a number.
                holder.text3.setText(convertView.getResources().getString(R.string.media_play_count,
                        mBean == null ? "" : Integer.valueOf(mBean.getPlayCount())));

                ImageLoader.getInstance().displayImage(bean.getThumbnail(),
                        holder.image, MediaDisplayConfig.getLiveCurConfigOld());
            }
        }
        return convertView;
    }

    public class HolderGroup {
        @ViewInject(R.id.item_all)
        public View itemall = null;
        @ViewInject(R.id.image)
        public ImageView image = null;
        @ViewInject(R.id.text1)
        public TextView text1 = null;
        @ViewInject(R.id.text2)
        public TextView text2 = null;
        @ViewInject(R.id.text3)
        public TextView text3 = null;

        public HolderGroup() {
            super();
        }

    }

}
