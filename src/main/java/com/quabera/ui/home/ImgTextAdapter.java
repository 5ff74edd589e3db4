/*
 * Shows a list of image-and-text rows, inflated from home_item_bottom, with one row drawn as
 * selected. setData copies the caller's items into the adapter's own list. setCurPos and
 * setNewEvent change the state that getView reads and then ask for a redraw. Each row takes its
 * text and image from a resource id when that id is positive, and otherwise from the item's string
 * and an image URL loaded through ImageLoader with shared options.
 */
package com.quabera.ui.home;

import android.graphics.Bitmap;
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
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.List;

public class ImgTextAdapter extends BaseAdapter{
    
    /**
     * Separate from the caller's list: setData copies entries in, so later edits to the passed
     * list do not show until setData is called again.
     */
    private List<ImgTextItem> list=new ArrayList<ImgTextItem>();
    /**
     * Starts at 0, so the first row is drawn selected before any setCurPos call; the value is not
     * range-checked.
     */
    private int curPos=0;
    private DisplayImageOptions options;
    public boolean isNewEvent() {
        return isNewEvent;
    }

    public void setNewEvent(boolean isNewEvent) {
        this.isNewEvent = isNewEvent;
        // Only turning the flag on triggers a redraw; setting it to false leaves rows already
        // drawn with the icon until the next notifyDataSetChanged.
        if(isNewEvent){
        notifyDataSetChanged();
        }
    }

    private boolean isNewEvent;
    public ImgTextAdapter(){
     // resetViewBeforeLoading clears a recycled row's image so the previous picture does not flash
     // while a new URL loads; RGB_565 uses 2 bytes per pixel instead of 4.
     options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();
    }
    /**
     * 设置数据
     * @param data
     */
    public void setData(List<ImgTextItem> data){
        // A null argument just empties the adapter, so getCount returns 0.
        list.clear();
        if(data!=null){
            list.addAll(data);
        }
        notifyDataSetChanged();
    }
    /**
     * 设置当前选中
     * @param pos
     */
    public void setCurPos(int pos){
        // Redraws only when the selection actually moves.
        if(curPos!=pos){
            this.curPos=pos;
            notifyDataSetChanged();
        }
    }
    public int getCurPos(){
        return curPos;
    }
    
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ImgTextItem at that position.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHoler holer;
        // Inflates and injects a holder only for new rows; recycled rows reuse the holder stored
        // in their tag.
        if(convertView==null){
            convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_bottom, null);
            holer=new ItemHoler();
            ViewUtils.inject(holer, convertView);
            convertView.setTag(holer);
        } else {
            holer = (ItemHoler) convertView.getTag();
        }
        
        if(position<list.size()){
            ImgTextItem bean = list.get(position);
            // A textId of 0 or less means no string resource, so the plain text field is shown;
            // for example textId 0 with text "Live" shows "Live".
            if(bean.textId<=0){
                holer.text.setText(bean.text);
            } else {
                holer.text.setText(bean.textId);
            }
            if(bean.imgId<=0){
                ImageLoader.getInstance().displayImage(bean.imgUrl, holer.image, options);
            } else {
                holer.image.setImageResource(bean.imgId);
            }
            
        }
        //有新活动且共5项时，第3项显示新活动图标
        if(isNewEvent&&list.size()==5) {
            // With a new event and exactly five items, index 2 shows the new-event icon in place
            // of its own image (a load of that image still running is cancelled first).
            if(position==2) {
                // The URL load started above could finish later and overwrite the icon, so it is
                // cancelled first.
                ImageLoader.getInstance().cancelDisplayTask(holer.image);
                holer.image.setImageResource(R.drawable.home_bottom_3_ed_new);
                holer.item.setSelected(curPos==position);
            } else {
                holer.item.setSelected(curPos==position);
            } 
        } else {
            holer.item.setSelected(curPos==position);
        }
        return convertView;
    }
    private class ItemHoler{
        @ViewInject(R.id.item) 
        public View item;
        @ViewInject(R.id.text) 
        public TextView text;
        @ViewInject(R.id.image) 
        public ImageView image;
    }
}
