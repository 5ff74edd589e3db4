/*
 * Shows the current selection in a grid whose taps edit UploadManager.selectVideoList directly.
 * The grid draws from a copy taken at start, so positions stay fixed and an unchecked video stays
 * visible and can be checked again. The shared list is passed too, so each cell's check mark
 * follows whether its video is still selected.
 */
package com.base.upload.media.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.base.upload.db.UploadMediaBean;
import com.base.upload.media.adapter.VideoGridViewAdapter;
import com.base.upload.media.manager.UploadManager;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos chosen for upload; a tap takes one out of the selection or puts it back. The picker
 * redraws its grid from the selection when this screen returns.
 */
public class VideoPreviewActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_event_list);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.video_preview);
		// A copy, so that removing a video from the selection does not remove its cell or shift
		// later positions.
		final List<UploadMediaBean> shown = new ArrayList<UploadMediaBean>(UploadManager.selectVideoList);
		GridView grid = (GridView) findViewById(R.id.grid);
		VideoGridViewAdapter adapter = new VideoGridViewAdapter(this, shown, UploadManager.selectVideoList, grid);
		adapter.setOnItemClickListener(new VideoGridViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, ImageView cb) {
				UploadMediaBean video = shown.get(position);
				// Removes first, then re-adds only when checked, so a video appears at most once
				// and re-checking moves it to the end.
				UploadManager.selectVideoList.remove(video);
				if (isChecked) {
					UploadManager.selectVideoList.add(video);
				}
				cb.setImageResource(isChecked ? R.drawable.selected_icon : R.drawable.unselected_icon);
			}
		});
		grid.setAdapter(adapter);
		// Set at once so the caller gets RESULT_OK however the screen is left.
		setResult(RESULT_OK);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
