/*
 * Stand-in for the BesTV panorama (VR) player screen (a renderer, not rebuilt here): it plays
 * VideoViewPanorama.videoUrl flat on a SurfaceView through MediaPlayer, with the address shown,
 * and closes when the stream ends.
 */
package com.example.bestvplayerpanorama;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bestv.app.panorama.VideoViewPanorama;

public class PlayerActivity extends Activity {
	private MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		SurfaceView surface = new SurfaceView(this);
		root.addView(surface);
		TextView label = new TextView(this);
		label.setText("VR " + VideoViewPanorama.videoUrl);
		label.setTextColor(0xFFFFFFFF);
		root.addView(label);
		root.setBackgroundColor(0xFF000000);
		setContentView(root);
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(VideoViewPanorama.videoUrl);
			mPlayer.setOnPreparedListener(MediaPlayer::start);
			mPlayer.setOnCompletionListener(mp -> finish());
			mPlayer.prepareAsync();
		} catch (Exception e) {
			label.setText("VR: " + e);
		}
		surface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mPlayer.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mPlayer.setDisplay(null);
			}
		});
	}

	@Override
	protected void onDestroy() {
		mPlayer.release();
		super.onDestroy();
	}
}
