/*
 * Lets the user bind a camera by scanning a QR code, remembers its ID in shared preferences under
 * "OTHER_UID", and plays that camera's RTMP stream in an embedded player. onCreate builds the
 * views and player, then checkData restores a saved ID through startBindCarema, which swaps the
 * bind panel for the camera panel and builds playUrl. The scan result arrives in onActivityResult
 * under request code 15111 and is checked before it is bound and saved. Tapping the preview
 * attaches the player's root view and starts playback, while back or unbind detach it through
 * removeVideoParent.
 */
package com.quabera.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.application.MyApplication;
import com.base.player.VideoPlayer;
import com.base.player.ctrl.BottomCtrl;
import com.base.qr.CaptureActivity;
import com.base.util.SWToast;
import com.base.util.SharedPreUtils;
import com.quabera.video.monitor.utils.SystemValue;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.uhd.R;

public class CamaraOtherActivity extends Activity implements View.OnClickListener{

	private View bindView;
	private View camaraLayout;
	public VideoPlayer mVideoPlayerMedia;// 视频的播放器
	private FrameLayout player_ctrl;
	private FrameLayout player_layout;
	private View playerView;
	private static final String	TAG = "CamaraOtherActivity";
	private String playUrl;
	private TextView tvName ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camara_other);
		// initView must run before checkData, because startBindCarema writes to tvName and the
		// panels it sets up.
		initView();
		checkData();
	}
	
	/**
	 * An empty saved ID means no camera is bound, so the bind panel that initView showed stays
	 * visible.
	 */
	private void checkData() {
		String other_uid = SharedPreUtils.getString( this, 
				 "OTHER_UID", "");
		if (!TextUtils.isEmpty(other_uid)) {
			startBindCarema(other_uid);
		}
	}

	private void initView(){
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.bind_carema_btn).setOnClickListener(this);
		findViewById(R.id.unband_layout).setOnClickListener(this);
		playerView = findViewById(R.id.video_player);
		playerView.setOnClickListener(this);
		bindView = findViewById(R.id.bind_carema);
		camaraLayout = findViewById(R.id.llt_camara_layout);
		player_layout = (FrameLayout) findViewById(R.id.player_layout);
		player_layout.setOnClickListener(this);
		player_ctrl = (FrameLayout) findViewById(R.id.player_ctrl);
		player_ctrl.setOnClickListener(this);
		bindView.setVisibility(View.VISIBLE);
		camaraLayout.setVisibility(View.GONE);
		tvName = (TextView) findViewById(R.id.tv_vod_from);
		initVideoPlayer();
	}
	
	/**
	 * The player is configured once here, but its mVRoot is not placed in the layout until the
	 * preview is tapped.
	 */
	private void initVideoPlayer() {
		mVideoPlayerMedia = new VideoPlayer(this, false, true);
		mVideoPlayerMedia.setDisplayMode(0);
		mVideoPlayerMedia.setState(100);
		mVideoPlayerMedia.showLoadingFirst(true);
		mVideoPlayerMedia.setGestureEnable(false);
		mVideoPlayerMedia.setCtrlModeOriginal();
		BottomCtrl bottomCtrl = mVideoPlayerMedia.getmBottomCtrl();
		bottomCtrl.setNeedFullImg(false);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			// Stops and detaches the player before finishing so playback does not outlive the
			// screen.
			removeVideoParent();
			finish();
			break;
		case R.id.bind_carema_btn:
			intent = new Intent(this,
					CaptureActivity.class);
			intent.putExtra("From", "Video_Record");
			// The scanner's answer comes back to onActivityResult under this same request code,
			// 15111.
			startActivityForResult(intent, 15111);
			break;
		case R.id.player_ctrl:
			if(null != mVideoPlayerMedia)
				mVideoPlayerMedia.showTouchView(true);
			break;

		// Playback is possible only after startBindCarema has set playUrl. mVRoot is detached
		// first because Android throws if a view that already has a parent is added again.
		case R.id.video_player:
			if(!TextUtils.isEmpty(playUrl)){
				removeVideoParent();
				player_layout.addView(mVideoPlayerMedia.mVRoot);
				playerView.setVisibility(View.GONE);
				mVideoPlayerMedia.startPlayOther(playUrl, "摄像机测试", true);
			}
			break;
		case R.id.unband_layout:
			bindView.setVisibility(View.VISIBLE);
			camaraLayout.setVisibility(View.GONE);
			removeVideoParent();
			playerView.setVisibility(View.VISIBLE);
			// Saving an empty ID keeps checkData from rebinding this camera on the next launch.
			SharedPreUtils.saveString(this, 
					 "OTHER_UID", "");
			break;
		default:
			break;
		}
	}
	/**
	 * Always stops playback. Detaching is skipped when mVRoot currently has no parent.
	 */
	private void removeVideoParent() {
		if (null != mVideoPlayerMedia) {
			mVideoPlayerMedia.stop();
			ViewGroup videoParent = (ViewGroup) mVideoPlayerMedia.mVRoot
					.getParent();
			if (null != videoParent) {
				videoParent.removeView(mVideoPlayerMedia.mVRoot);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("Fymn", "call PLAY_CODE----resultCode " + resultCode
				+ " requestCode " + requestCode);
		if (RESULT_OK == resultCode) {
			if (requestCode == 15111 ) {
				String qrStr = data.getStringExtra("QrString");
				Log.i("Fymn", "call PLAY_CODE---codestr " + qrStr);
				switch (requestCode) {
				case 15111:
					if (qrStr != null) {
						// A scanned web link is rejected as an invalid camera ID.
						if (qrStr.startsWith("http://")) {
							SWToast.getToast().toast(R.string.pppp_status_invalid_id, false);
							return;
						}
						// Dashes are stripped before any check, so "ABC-123" becomes "ABC123".
						qrStr = qrStr.replace("-", "");
						Boolean isOnLine = MyApplication.cameras_onLine
								.get(SystemValue.deviceId);
						// Refuses the ID when it equals SystemValue.deviceId and that device is
						// marked online.
						if ((isOnLine != null && isOnLine)
								&& SystemValue.deviceId.equals(qrStr)) {// 正在连接
							SWToast.getToast().toast(R.string.this_camera_binded, false);
							return;
						}
						// The empty check follows stripping, so a scan of "--" is rejected here.
						if (TextUtils.isEmpty(qrStr)) {
							SWToast.getToast().toast(R.string.input_uid_null, true);
							return;
						}
						startBindCarema(qrStr);
						SharedPreUtils.saveString(this, 
								 "OTHER_UID", qrStr);
					}
					break;
				default:
					break;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startBindCarema(String qrStr) {
		// An empty ID changes nothing, so the UI keeps its current panel.
		if (!TextUtils.isEmpty(qrStr)) {
			tvName.setText(qrStr);
			bindView.setVisibility(View.GONE);
			camaraLayout.setVisibility(View.VISIBLE);
			playUrl = (Parameter.get("rtmp") != null ? Parameter.get("rtmp") : "rtmp://203.0.113.10:1935") + "/rtmp/" + qrStr;
			Log.i(TAG, "playUrl---:"+playUrl);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player, which initVideoPlayer created in onCreate.
		if (null != mVideoPlayerMedia) {
			mVideoPlayerMedia.onDestroy();
		}
	}
}
