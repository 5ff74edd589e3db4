/*
 * Plays one media full screen, handed in through the intent, starting at a saved second. onCreate
 * builds a VideoPlayer and puts its root view into the layout's player_box frame. It then wires
 * the player's click callbacks, gives it the media and starts playback. The lifecycle overrides
 * pass pause, resume and destroy on to that same player. Of all the callbacks, only the player's
 * back action does anything here.
 */
package com.quabera.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.FrameLayout;

import com.base.application.ActivityBase;
import com.base.player.VideoPlayer;
import com.base.player.VideoClickCallBack;
import com.base.player.VideoPlayerMedia;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.uhd.R;

/**
 * Plays a media full screen from the second it was left at: bundle "mediabean" and long
 * "lastSec", as the home page's "last played" offer opens it. The player's back ends it.
 */
public class MediaPlayerActivity extends ActivityBase {
	private VideoPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_player);
		// The extras bundle itself may be absent, so it is checked before the lookup; a missing
		// bundle or a missing "mediabean" both leave media null.
		MediaBean media = getIntent().getExtras() == null ? null : (MediaBean) getIntent().getExtras().getSerializable("mediabean");
		if (media == null) {
			// With no media there is nothing to play, so the screen closes before any player is
			// built and mPlayer stays null.
			finish();
			return;
		}
		// Defaults to 0, so an intent without "lastSec" starts at the beginning.
		long lastSec = getIntent().getLongExtra("lastSec", 0);
		mPlayer = new VideoPlayer(this, true, true);
		((FrameLayout) findViewById(R.id.player_box)).addView(mPlayer.mVRoot);
		// Only clickBack closes the screen; every other callback is empty, so those player events
		// have no effect outside the player itself.
		mPlayer.setVideoClickCallBackOutSide(new VideoClickCallBack() {
			@Override
			public void clickBack() {
				finish();
			}

			@Override
			public void clickUndefine(View v) {
			}

			@Override
			public void clickFullScreen() {
			}

			@Override
			public void clickPlayPause() {
			}

			@Override
			public void clickLock(boolean lock) {
			}

			@Override
			public void clickDlna() {
			}

			@Override
			public void clickPlaySound(boolean isPlaySound) {
			}

			@Override
			public void requestFocus(VideoPlayerMedia player) {
			}

			@Override
			public void seekTo(AbsSeekBar seekbar, int seekdur) {
			}

			@Override
			public void seekbarStartTouch(AbsSeekBar seekbar) {
			}

			@Override
			public void seekbarStopTouch(AbsSeekBar seekbar) {
			}

			@Override
			public void seekToStopTouch(AbsSeekBar seekbar, int seekdur) {
			}

			@Override
			public void muti2FullScreen(VideoPlayerMedia player) {
			}
		});
		mPlayer.setGestureEnable(true);
		mPlayer.setMediaBean(media);
		// The long offset is narrowed to int for startPlay, and the quality comes from the stored
		// Parameter setting.
		mPlayer.startPlay((int) lastSec, 1, Parameter.getQuality(), true);
	}

	@Override
	protected void onPause() {
		mPlayer.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mPlayer is null when onCreate closed the screen for lack of a media, hence the check
		// here and in onDestroy.
		if (mPlayer != null) {
			mPlayer.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		if (mPlayer != null) {
			mPlayer.onDestroy();
		}
		super.onDestroy();
	}
}
