/*
 * Builds one two-line row per upload (its title, then a state string) from a fresh snapshot of the
 * upload queue. All rows are rebuilt every half second while the screen is in front. onResume
 * starts the loop by running the refresh at once, and each run posts itself again. onPause removes
 * the pending post so no refresh runs while the screen is hidden. The header's back button reaches
 * onClick and closes the screen.
 */
package com.base.upload.media.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.base.application.ActivityBase;
import com.base.upload.db.UploadMediaBean;
import com.base.upload.media.manager.UploadVideoManager;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The upload list: every file given to UploadVideoManager, with how far its upload got, refreshed while shown. */
public class UploadMediaActivity extends ActivityBase implements View.OnClickListener {
	/**
	 * Backing list of the adapter; show() clears and refills it in place, so the adapter keeps the
	 * same list object.
	 */
	private final List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
	private final Handler mHandler = new Handler();
	private final Runnable mRefresh = new Runnable() {
		@Override
		public void run() {
			show();
			// Reposts itself, so one call keeps the refresh going until onPause removes it.
			mHandler.postDelayed(this, 500);
		}
	};
	private SimpleAdapter mAdapter;
	private TextView mEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.upload_list);
		mAdapter = new SimpleAdapter(this, mRows, android.R.layout.simple_list_item_2, new String[] { "title", "state" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
		mEmpty = (TextView) findViewById(R.id.empty);
		mEmpty.setText(R.string.upload_empty);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs the first refresh now rather than after 500 ms, so the list fills as soon as the
		// screen shows.
		mRefresh.run();
	}

	@Override
	protected void onPause() {
		// Removed before super.onPause so no refresh runs after the screen leaves the front.
		mHandler.removeCallbacks(mRefresh);
		super.onPause();
	}

	private void show() {
		mRows.clear();
		for (UploadMediaBean bean : UploadVideoManager.getUploadVideoManagerIntance().getUploadList()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", bean.getTitle());
			// Any state other than these three shows as waiting.
			switch (bean.getState()) {
			case UploadMediaBean.STATE_UPLOADING:
				// The progress percent is passed as the format argument of the uploading string.
				row.put("state", getString(R.string.upload_uploading, bean.getProgress()));
				break;
			case UploadMediaBean.STATE_DONE:
				row.put("state", getString(R.string.upload_done));
				break;
			case UploadMediaBean.STATE_FAILED:
				row.put("state", getString(R.string.upload_failed));
				break;
			default:
				row.put("state", getString(R.string.upload_wait));
			}
			mRows.add(row);
		}
		mAdapter.notifyDataSetChanged();
		// The empty-list text shows only when the queue snapshot had no items.
		mEmpty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
