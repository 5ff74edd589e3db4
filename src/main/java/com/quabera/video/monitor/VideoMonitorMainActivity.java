/*
 * Lists the user's cameras in one column. It first runs GetUserCurCameraInfo, and only when that
 * finishes GetUserCameraInfoList. The current id is therefore already in SystemValue.deviceId when
 * the list is shown and the current camera marked. A failed first step still goes on to the list;
 * the mark then uses whatever id SystemValue held before.
 */
package com.quabera.video.monitor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;
import com.quabera.video.monitor.task.GetUserCameraInfoList;
import com.quabera.video.monitor.task.GetUserCurCameraInfo;
import com.quabera.video.monitor.utils.SystemValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The logged-in user's cameras (column 28): each with whether it is online, the current one
 * (SystemValue.deviceId) marked.
 */
public class VideoMonitorMainActivity extends Activity implements View.OnClickListener {
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_event_list);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.video_monitor_title);
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setNumColumns(1);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		grid.setAdapter(mAdapter);
		// Chained rather than started together: the mark in show reads SystemValue.deviceId, which
		// this task writes.
		new GetUserCurCameraInfo(this, Parameter.getUser(), new GetUserCurCameraInfo.Listener() {
			@Override
			public void done(String deviceId) {
				new GetUserCameraInfoList(VideoMonitorMainActivity.this, Parameter.getUser(), new GetUserCameraInfoList.Listener() {
					@Override
					public void done(LinkedHashMap<String, Boolean> cameras) {
						show(cameras);
					}
				}).execute();
			}
		}).execute();
	}

	/**
	 * A null map, meaning the list request failed, adds nothing. Rows are added in the map's
	 * order, each formatted with the device id.
	 */
	private void show(LinkedHashMap<String, Boolean> cameras) {
		if (cameras != null) {
			for (Map.Entry<String, Boolean> camera : cameras.entrySet()) {
				mAdapter.add(getString(camera.getValue() ? R.string.camera_online : R.string.camera_offline, camera.getKey())
						+ (camera.getKey().equals(SystemValue.deviceId) ? getString(R.string.camera_current) : ""));
			}
		}
		// The empty view shows whenever no row was added, whether the list failed or the user has
		// no cameras.
		findViewById(R.id.empty).setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the left view closes the screen; clicks from other views are ignored.
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
