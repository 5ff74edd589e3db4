/*
 * Adapter over a video list that builds each cell from video_grid_item. It fills in the length,
 * puts the title on both toggle states, and draws a check mark from whether the selection list
 * holds the video. Cells are reused through convertView, so every bound value is set again on each
 * call. A toggle tap passes the toggle, the position, the toggle's new checked state and the
 * check-mark image to the listener, which decides what the tap changes.
 */
package com.base.upload.media.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.base.player.base.TimeUtil;
import com.base.upload.db.UploadMediaBean;
import com.privenor.niceplay.uhd.R;

import java.util.List;

/**
 * A grid of local videos: each cell shows its video's length and whether it is in the selection
 * list; the cell's toggle, which shows the title, hands its taps to the listener.
 */
public class VideoGridViewAdapter extends BaseAdapter {

	/**
	 * Gets the check-mark image so the listener can redraw it after changing the selection.
	 */
	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, ImageView cb);
	}

	private final Activity mActivity;
	private final List<UploadMediaBean> mList;
	/**
	 * Read only through contains, which compares by UploadMediaBean's equals; the adapter never
	 * changes this list.
	 */
	private final List<UploadMediaBean> mSelected;
	private OnItemClickListener mListener = null;

	public VideoGridViewAdapter(Activity activity, List<UploadMediaBean> list, List<UploadMediaBean> selected, GridView gridView) {
		mActivity = activity;
		mList = list;
		mSelected = selected;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.video_grid_item, parent, false);
		}
		UploadMediaBean video = mList.get(position);
		((TextView) convertView.findViewById(R.id.duration)).setText(TimeUtil.parsePlayerTime((int) (video.getDuration() / 1000), false));
		final ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggle);
		final ImageView choose = (ImageView) convertView.findViewById(R.id.choose);
		// The same text on and off, so the toggle's label is always the title.
		toggle.setTextOn(video.getTitle());
		toggle.setTextOff(video.getTitle());
		boolean selected = mSelected.contains(video);
		toggle.setChecked(selected);
		choose.setVisibility(View.VISIBLE);
		choose.setImageResource(selected ? R.drawable.selected_icon : R.drawable.unselected_icon);
		// A new listener on every bind, so a reused cell reports its current position, not the one
		// it was first made for.
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener a tap only flips the toggle itself.
				if (mListener != null) {
					mListener.onItemClick(toggle, position, toggle.isChecked(), choose);
				}
			}
		});
		return convertView;
	}
}
