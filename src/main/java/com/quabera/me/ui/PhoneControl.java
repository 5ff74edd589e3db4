/*
 * Sends remote-control keys to a set-top box through the shared MtHandler singleton and shows a
 * local play state. onCreate sizes the seek bar from MtHandler's duration and position, and wires
 * the five buttons and the seek bar to send. It also sets MultiScreenConstant.IsMulting from the
 * intent. When the screen is not opened from playback, a background thread first asks
 * MultiscreenUtil for the box's server. If one is found, it initialises MtHandler with that ip and
 * port.
 */
package com.quabera.me.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.util.SWToast;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.uhd.R;
import com.quabera.base.multiscreen.MtHandler;
import com.quabera.base.multiscreen.MultiscreenUtil;
import com.quabera.main.ui.MultiScreenConstant;
import com.quabera.main.ui.UpLine;

/**
 * The remote control of the bound set-top box: play, pause, stop, volume and a seek bar over the
 * title's length. Opened from a cast ("isFromPlay") the box is already playing; opened from the
 * "me" page it first looks up the box's address.
 */
public class PhoneControl extends Activity implements View.OnClickListener {
	private TextView mState;
	private SeekBar mSeek;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_control);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.remote_title);
		mState = (TextView) findViewById(R.id.remote_state);
		mSeek = (SeekBar) findViewById(R.id.remote_seek);
		// Max and progress are read from MtHandler once, at creation; the bar does not follow
		// later playback.
		mSeek.setMax(MtHandler.getIntance().getDur());
		mSeek.setProgress(MtHandler.getIntance().getCur());
		mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the position where the finger is released is sent, so one drag produces a
				// single seek key rather than one per step.
				send("seek", seekBar.getProgress());
			}
		});
		for (int id : new int[] { R.id.remote_play, R.id.remote_pause, R.id.remote_stop, R.id.remote_volume_up, R.id.remote_volume_down }) {
			findViewById(id).setOnClickListener(this);
		}
		boolean fromPlay = getIntent().getBooleanExtra("isFromPlay", false);
		// The shared flag records whether the box is already playing a cast; the stop button
		// clears it again.
		MultiScreenConstant.IsMulting = fromPlay;
		mState.setText(fromPlay ? R.string.remote_playing : R.string.remote_ready);
		if (!fromPlay) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					MultiscreenUtil.GetServer(Parameter.getUser(), Parameter.getMultiStbId());
					// The server is read from MultiscreenUtil's static ip and port after GetServer
					// returns; an empty ip shows the failure toast and leaves MtHandler
					// uninitialised.
					if (MultiscreenUtil.ip.isEmpty()) {
						SWToast.getToast().toast(R.string.screen_fail_get_server, true);
					} else {
						MtHandler.getIntance().init(MultiscreenUtil.ip, MultiscreenUtil.port, Parameter.getUser());
					}
				}
			}).start();
		}
	}

	private void send(String key, int value) {
		// sendKey signals failure by returning false. Each failed key shows the toast, but the
		// caller still updates the state text afterwards.
		if (!MtHandler.getIntance().sendKey(key, value)) {
			SWToast.getToast().toast(R.string.screen_fail_get_server, true);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left) {
			finish();
		} else if (id == R.id.remote_play) {
			send("play", 0);
			mState.setText(R.string.remote_playing);
		} else if (id == R.id.remote_pause) {
			send("pause", 0);
			mState.setText(R.string.remote_paused);
		} else if (id == R.id.remote_stop) {
			send("stop", 0);
			MultiScreenConstant.IsMulting = false;
			mState.setText(R.string.remote_ready);
		} else if (id == R.id.remote_volume_up) {
			// The volume keys carry a step of 1, while play, pause and stop carry 0.
			send("volume_up", 1);
		} else if (id == R.id.remote_volume_down) {
			send("volume_down", 1);
		}
	}
}
