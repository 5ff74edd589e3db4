/*
 * Lets the user pick local videos, either several to queue for upload or, when started with the
 * "isAll" extra, a single one returned to the caller. A background AsyncTask loads the videos
 * through AlbumHelper into videoList, and VideoGridViewAdapter shows them in the grid. The
 * selection lives in the static UploadManager.selectVideoList, so the adapter and the preview
 * screen see the same list. Each tap adds or removes a video, up to UPLOAD_MAX_VIDEO_NUM. Send
 * hands the list to UploadVideoManager, clears it and opens UploadMediaActivity. Button state is
 * rebuilt from the list's size on create, after each tap and on resume.
 */
package com.base.upload.media.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.base.upload.db.UploadMediaBean;
import com.base.upload.media.adapter.VideoGridViewAdapter;
import com.base.upload.media.manager.UploadManager;
import com.base.upload.media.manager.UploadVideoManager;
import com.base.upload.media.util.AlbumHelper;
import com.base.widget.DialogProgress;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择视频
 */

public class VideoSelectActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = "VideoSelectActivity";
	private GridView gridView;
	private VideoGridViewAdapter gridViewAdapter;
	private Button previewBtn;
	private Button okButton;
	private ImageView cancel;
	/**
	 * The same instance is given to the adapter and is never reassigned, so the load task refills
	 * it in place and then calls notifyDataSetChanged.
	 */
	public List<UploadMediaBean> videoList = new ArrayList<UploadMediaBean>();
	private AlbumHelper helper;
	private TextView tv;
	private RelativeLayout bottomLayout;
	private RelativeLayout headview;
	/**
	 * Created on the first loading(true) and reused for every later show and dismiss.
	 */
	private DialogProgress mDialogProgress = null;
	/**
	 * True means single-pick mode: a tap returns that video at once, and the bottom bar with
	 * preview and send is hidden.
	 */
	private boolean isAll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		// Read before init(), because init() uses it to pick the hint text and to hide the bottom
		// bar.
		isAll = getIntent().getBooleanExtra("isAll", false);
		init();
		initListener();
		// Must run after init(), since it touches okButton and previewBtn, which init() looks up.
		setButtonState();
	}

	/**
	 * 初始化视图
	 */
	private void init() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		cancel = (ImageView) findViewById(R.id.left);
		previewBtn = (Button) findViewById(R.id.video_preview);// 预览
		gridView = (GridView) findViewById(R.id.video_grid_view);
		tv = (TextView) findViewById(R.id.no_photo_suggest);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		headview = (RelativeLayout) findViewById(R.id.headview);
		// The byte limit is divided by 1024 twice to give megabytes, so a limit of 209715200 would
		// show 200.
		String text = getResources().getString(R.string.no_video,
				(UploadManager.UPLOAD_MAX_VIDEO_SIZE / 1024 / 1024));
		tv.setText(text);
		// Kept hidden while loading; onPostExecute makes it visible if the loaded list is empty.
		tv.setVisibility(View.INVISIBLE);
		if (isAll) {
			// In single-pick mode this replaces the size-limit hint.
			tv.setText("暂无可上传视频");
			bottomLayout.setVisibility(View.GONE);
		}
		// Only "JB" and "JC" recolour the header; any other value, or a missing extra, keeps the
		// layout's own colour.
		String columnType = getIntent().getStringExtra("columnType");
		if ("JB".equals(columnType)) {
			headview.setBackgroundColor(getResources().getColor(
					R.color.fhj_bg_title));
		} else if ("JC".equals(columnType)) {
			headview.setBackgroundColor(getResources().getColor(
					R.color.tyshow_bg_title));
		}
		okButton = (Button) findViewById(R.id.video_send_btn);// 确定按钮
		// The adapter gets both the displayed list and the shared selection list.
		gridViewAdapter = new VideoGridViewAdapter(this, videoList,
				UploadManager.selectVideoList, gridView);
		gridView.setAdapter(gridViewAdapter);
		gridView.setEmptyView(tv);
		setOkBtnText();
		// 异步加载本地视频列表
		new GetUserLocalVideoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Shows the start-upload label followed by the current selection count, e.g. three selected
	 * videos give the label plus "(3)".
	 */
	private void setOkBtnText() {
		okButton.setText(getResources().getString(R.string.start_upload) + "("
				+ UploadManager.selectVideoList.size() + ")");
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		cancel.setOnClickListener(this);
		previewBtn.setOnClickListener(this);
		okButton.setOnClickListener(this);
		gridViewAdapter.setOnItemClickListener(new VideoGridViewAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(ToggleButton toggleButton, int position,
					boolean isChecked, ImageView cb) {
				// The parcel goes under the key "uploadbean" with RESULT_OK, and the shared
				// selection is left untouched.
				if (isAll) {
					UploadMediaBean bean = videoList.get(position);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putParcelable("uploadbean", bean);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					// At the limit a tap that checks a video is reverted and nothing is added; the
					// toast appears only when the tapped video is not already selected.
					if (isChecked && UploadManager.selectVideoList.size() >= UploadManager.UPLOAD_MAX_VIDEO_NUM) {
						toggleButton.setChecked(false);
						cb.setVisibility(View.GONE);
						if (!UploadManager.selectVideoList.contains(videoList
								.get(position))) {
							String toastStr = getResources().getString(
									R.string.upload_max_num,
									UploadManager.UPLOAD_MAX_VIDEO_NUM);
							Toast.makeText(VideoSelectActivity.this, toastStr,
									Toast.LENGTH_SHORT).show();
						}
						return;
					}

					if (isChecked) {
						cb.setImageResource(R.drawable.selected_icon);
						UploadManager.selectVideoList.add(videoList
								.get(position));
						setOkBtnText();
					} else {
						// The label and icon change only if the video was actually in the
						// selection.
						UploadMediaBean video = videoList.get(position);
						if (UploadManager.selectVideoList.contains(video)) {
							UploadManager.selectVideoList.remove(video);
							cb.setImageResource(R.drawable.unselected_icon);
							setOkBtnText();
						}
					}
					setButtonState();
				}
			}
		});
	}

	/**
	 * Both buttons are enabled, with white text, only while at least one video is selected;
	 * otherwise they are disabled and greyed with #E1E0DE.
	 */
	private void setButtonState() {
		setOkBtnText();
		if (UploadManager.selectVideoList.size() > 0) {
			previewBtn.setBackgroundResource(R.drawable.plugin_camera_send_focused);
			okButton.setBackgroundResource(R.drawable.plugin_camera_send_focused);
			previewBtn.setEnabled(true);
			okButton.setEnabled(true);
			okButton.setTextColor(Color.WHITE);
			previewBtn.setTextColor(Color.WHITE);
		} else {
			previewBtn.setBackgroundResource(R.drawable.plugin_camera_send_unselected);
			okButton.setBackgroundResource(R.drawable.plugin_camera_send_unselected);
			previewBtn.setEnabled(false);
			okButton.setEnabled(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			previewBtn.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	/**
	 * Same on/off split as setButtonState, but it toggles the pressed and clickable flags instead
	 * of enabled and the backgrounds.
	 */
	public void isShowOkBt() {
		if (UploadManager.selectVideoList.size() > 0) {
			setOkBtnText();
			previewBtn.setPressed(true);
			okButton.setPressed(true);
			previewBtn.setClickable(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
			previewBtn.setTextColor(Color.WHITE);
		} else {
			setOkBtnText();
			previewBtn.setPressed(false);
			previewBtn.setClickable(false);
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
			previewBtn.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	/**
	 * Rebuilds the buttons from the shared list whenever the screen returns to the foreground,
	 * e.g. after the preview screen closes.
	 */
	protected void onResume() {
		setButtonState();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// In multi-pick mode, going back discards the selection; in single-pick mode the list
			// is not cleared.
			if (!isAll) {
				UploadManager.selectVideoList.clear();
			}
			finish();
			break;
		case R.id.video_preview:
			if (UploadManager.selectVideoList.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(VideoSelectActivity.this,
						VideoPreviewActivity.class);
				// Request code 0; whatever the result, onActivityResult redraws the grid.
				startActivityForResult(intent, 0);
			}
			break;

		case R.id.video_send_btn:
			overridePendingTransition(R.anim.activity_translate_in,
					R.anim.activity_translate_out);
			// The selection is handed over and then cleared, so the counter label starts again at
			// zero. This activity stays open beneath UploadMediaActivity.
			UploadVideoManager.getUploadVideoManagerIntance().addUploadMedia(
					UploadManager.selectVideoList);

			UploadManager.selectVideoList.clear();
			Toast.makeText(this, R.string.upload_msg, Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent(this, UploadMediaActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Redraws for every request and result code, so the check marks follow the shared list
		// after preview.
		gridViewAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class GetUserLocalVideoTask extends AsyncTask<Void, Void, String> {

		/**
		 * Written in doInBackground and read in onPostExecute.
		 */
		private List<UploadMediaBean> tmplist;

		@Override
		protected void onPreExecute() {
			loading(true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the UI thread; the adapter's list is replaced on the UI thread in
			// onPostExecute.
			tmplist = helper.getVideoItemList(isAll);
			return "0";
		}

		@Override
		protected void onPostExecute(String result) {
			// The list is replaced only on a non-null result, so a null result keeps the
			// previous contents.
			if (tmplist != null) {
				videoList.clear();
				videoList.addAll(tmplist);
			}
			// If the activity is finishing, the list is still refilled, but the dialog and the
			// views are left alone.
			if (!VideoSelectActivity.this.isFinishing()) {
				loading(false);
				if (videoList == null || videoList.size() == 0) {
					tv.setVisibility(View.VISIBLE);
				}
				gridViewAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * true shows the progress dialog, creating it on first use; false dismisses it if it exists.
	 */
	private void loading(boolean needShow) {
		if (needShow) {
			if (mDialogProgress == null) {
				mDialogProgress = DialogProgress.create(this, "", true, true,
						R.anim.highlight_spinner, null);
				mDialogProgress
						.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
				mDialogProgress.setText(R.string.logining);
			}
			mDialogProgress.show();
		} else {
			if (mDialogProgress != null)
				mDialogProgress.dismiss();
		}
	}

}
