/*
 * Builds media rows from a MediaBean list. Each row has a poster sized to the width and height
 * given to the constructor, a title, an optional corner badge looked up in MediaTag.Tags, and,
 * when isShowUtc is set, the program id of the media's first UrlBean. Views are inflated once and
 * then reused through HolderView. Per-row content is rewritten on every getView call, so recycled
 * rows never keep stale data.
 */
package com.privenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.mediatag.MediaTag;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.UrlBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

public class MediaListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MediaBean> mMedias;

    /**
     * Pixel size applied to the image container. The title gets the same width, so text wraps
     * under the poster.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Set only by the second constructor. It decides once per inflated view whether the number
     * line is visible.
     */
    private boolean isShowUtc = false;

    private static final String TAG = "MediaListAdapter";

    public MediaListAdapter(Context context, ArrayList<MediaBean> medias, int width, int height) {
        this.context = context;
        this.mMedias = medias;
        this.mHeight = height;
        this.mWidth = width;
    }

    public MediaListAdapter(Context context, ArrayList<MediaBean> medias, int width, int height,boolean isShowUtc) {
        this.context = context;
        this.mMedias = medias;
        this.mHeight = height;
        this.mWidth = width;
        this.isShowUtc = isShowUtc;
    }

    @Override
    public int getCount() {
        return mMedias.size();
    }

    @Override
    public MediaBean getItem(int position) {
        return mMedias.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vod_body, null);
            hv.imageParent = (RelativeLayout) convertView.findViewById(R.id.image_parent);
            hv.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            hv.imageTag = (ImageView) convertView.findViewById(R.id.image_tag);
            hv.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            hv.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            // Layout params are applied only at inflation, so a recycled view keeps the size it
            // was given then.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, mHeight);
            hv.imageParent.setLayoutParams(params);
            LinearLayout.LayoutParams pp1 = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            hv.tvTitle.setLayoutParams(pp1);

            hv.tvNum.setVisibility(View.GONE);
            if(isShowUtc){
                hv.tvNum.setVisibility(View.VISIBLE);
            }

            convertView.setTag(hv);
        } else {
            hv = (HolderView) convertView.getTag();
        }
        int tag = 0;
        // The media's tag is the key into MediaTag.Tags, which maps it to a drawable resource. An
        // unknown tag hides the badge so a recycled row loses any earlier badge.
        if (MediaTag.Tags.containsKey(mMedias.get(position).getTag())) {
            tag = MediaTag.Tags.get(mMedias.get(position).getTag());
            hv.imageTag.setImageResource(tag);
            hv.imageTag.setVisibility(View.VISIBLE);
        } else {
            hv.imageTag.setVisibility(View.GONE);
        }

        // Guards the lookups below against a position beyond the current list.
        if (position < mMedias.size()) {
            hv.tvTitle.setText(mMedias.get(position).getTitle());
            // The poster URL is loaded into ivImg with the VOD display options.
            ImageLoader.getInstance().displayImage(mMedias.get(position).getImage(),
                    hv.ivImg, MediaDisplayConfig.getVodConfig());

            if (isShowUtc) {
                // A recycled row shows no earlier row's program id.
                hv.tvNum.setText("");
                try {
                    // Only the first UrlBean is read. A missing or empty url list, a null bean or
                    // an empty program id leave the cleared text in place.
                    if (mMedias.get(position).getUrls() != null && mMedias.get(position).getUrls().size()>0) {
                        UrlBean bean = mMedias.get(position).getUrls().get(0);
                        if (bean != null) {
                            String programId = bean.getProgramId();
                            Log.i(TAG, "programId " + programId);
                            if (!TextUtils.isEmpty(programId)) {
                                hv.tvNum.setText(programId);
                            }
                        }
                    }

                } catch (Exception e) {
                }
            }
        }

        Log.i(TAG, "getView, pos = " + position);
        return convertView;
    }

    class HolderView {
        RelativeLayout imageParent;
        TextView tvTitle;
        TextView tvNum;
        ImageView imageTag;
        ImageView ivImg;
    }

}
