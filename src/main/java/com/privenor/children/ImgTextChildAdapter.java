/*
 * Backs a list of image-and-text rows built from ImgTextItem entries and marks one position as
 * selected. setData replaces the whole list and setCurPos moves the selection, and both redraw
 * through notifyDataSetChanged. Each row shows either a string resource or plain text, and either
 * a drawable resource or an image loaded from a URL, chosen per item by whether its resource id is
 * positive.
 */
package com.privenor.children;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quabera.ui.home.ImgTextItem;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.List;

public class ImgTextChildAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: setData copies the entries in, so later changes to the caller's list
     * show only after another setData call.
     */
    private List<ImgTextItem> list = new ArrayList<ImgTextItem>();
    private String type;
    /**
     * Index of the selected row; it starts at 0, so the first row is selected before any setCurPos
     * call.
     */
    private int curPos = 0;
    /**
     * Clears a recycled ImageView before each load and caches images in memory and on disk;
     * RGB_565 uses two bytes per pixel.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true).build();

    public ImgTextChildAdapter() {
    }

    public ImgTextChildAdapter(String type) {
        this.type = type;
    }

    public void setData(List<ImgTextItem> data) {
        list.clear();
        // A null list leaves the adapter empty instead of failing.
        if (data != null)
            list.addAll(data);
        this.notifyDataSetChanged();
    }

    public void setCurPos(int pos) {
        // Redraws only when the selection really moves, so repeated calls with the same position
        // cost nothing.
        if (curPos != pos) {
            curPos = pos;
            this.notifyDataSetChanged();
        }
    }

    public int getCurPos() {
        return curPos;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHoler holder;
        // A new row has its views looked up once, and the holder rides on the view's tag so
        // recycled rows skip the lookups.
        if (convertView == null) {
            if (TextUtils.equals(type, "JA") || TextUtils.equals(type, "JB") || TextUtils.equals(type, "JC")) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tylr_bottom, null);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tylr_bottom, null);
            }

            holder = new ItemHoler();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);

        } else {
            holder = (ItemHoler) convertView.getTag();
        }

        if (position < list.size()) {
            ImgTextItem item = list.get(position);

            // A textId of zero or less means there is no string resource, so the item's plain text
            // is shown.
            if (item.textId <= 0) {
                holder.text.setText(item.text);
            } else {
                holder.text.setText(item.textId);
            }

            // Same rule for images: without a positive imgId the URL is loaded through ImageLoader
            // with the shared options.
            if (item.imgId <= 0) {
                ImageLoader.getInstance().displayImage(item.imgUrl, holder.image, options);
            } else {
                holder.image.setImageResource(item.imgId);
            }
        }

        // Set on every call, even past the bounds check, because a recycled row may still carry
        // the selected state of another position.
        holder.item.setSelected(curPos == position);
        return convertView;
    }

    private class ItemHoler {
        @ViewInject(R.id.item)
        public View item;
        @ViewInject(R.id.image)
        public ImageView image;
        @ViewInject(R.id.text)
        public TextView text;
    }

}
