/*
 * List adapter that shows ColumnBean titles and highlights one selected row. Both selecting a row
 * and swapping the list trigger a redraw through BaseAdapter.notifyDataSetChanged. Row views are
 * recycled through a tagged holder.
 */
package com.privenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotor.sdk.column.ColumnBean;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

public class LiveColumnAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ColumnBean> columnBeans;
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int selectedPosition = -1;

    public LiveColumnAdapter(Context context, ArrayList<ColumnBean> columnBeans) {
        this.context = context;
        this.columnBeans = columnBeans;
        // A null list becomes an empty one, so getCount returns 0 rather than failing.
        if (this.columnBeans == null) {
            this.columnBeans = new ArrayList<>();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // The redraw happens only when the value actually changes, so repeated clicks on the same
        // row cost nothing.
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            super.notifyDataSetChanged();
        }
    }

    /**
     * A null argument keeps the current list but still refreshes the views.
     */
    public void notifyDataSetChanged(ArrayList<ColumnBean> columnBeans) {
        if (columnBeans != null) {
            this.columnBeans = columnBeans;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return columnBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return columnBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView hv = null;
        if (convertView == null) {
            hv = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
            convertView.setTag(hv);
            hv.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        } else {
            hv = (HolderView) convertView.getTag();
        }

        // Both branches set text and background because a recycled view keeps the colours of the
        // row it last showed. For example, with selection 2, row 2 gets white text on the theme
        // colour and every other row gets black on white.
        if (selectedPosition == position) {
            hv.tvTitle.setTextColor(Color.WHITE);
            convertView.setBackgroundResource(R.color.theme_color);
        } else {
            hv.tvTitle.setTextColor(Color.BLACK);
            convertView.setBackgroundResource(R.color.white);
        }

        hv.tvTitle.setText(columnBeans.get(position).getTitle());
        return convertView;
    }

    class HolderView {

        TextView tvTitle;

    }

}
