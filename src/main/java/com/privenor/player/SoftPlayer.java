/*
 * Wraps one MediaPlayer at a time: startPlay releases any previous player, builds a new one, wires
 * its callbacks to the listener and prepares it asynchronously. mPrepared guards the calls that
 * need a ready player, while mPlayWhenReady and mPendingSeekMs hold pause and seek requests made
 * before preparing finishes; onPrepared applies them. A surface callback attaches or detaches the
 * display as the SurfaceView's surface comes and goes. A one-second main-thread tick reports the
 * position while playing until release removes it.
 */
package com.privenor.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The app's video engine: plays a stream address through android.media.MediaPlayer on the given
 * SurfaceView and reports to the listener. Times are in ms.
 */
public class SoftPlayer {
	private static final String TAG = "SoftPlayer";
	private static final long TICK_MS = 1000;

	private final SurfaceView mSurfaceView;
	private final YoongooplayerListener mListener;
	/**
	 * Bound to the main looper, so the tick and its listener calls run on the main thread whatever
	 * thread built this object.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MediaPlayer mPlayer;
	private boolean mPrepared = false;
	private boolean mPlayWhenReady = true;
	/**
	 * -1 means no seek is waiting; any value of 0 or more is applied once the stream is prepared,
	 * then reset to -1.
	 */
	private int mPendingSeekMs = -1;
	private boolean mMute = false;

	/**
	 * The surface may be created after startPlay, in which case setDisplay happens here, or
	 * destroyed while playing, in which case the player is detached from it.
	 */
	private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (mPlayer != null) {
				mPlayer.setDisplay(holder);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mPlayer != null) {
				mPlayer.setDisplay(null);
			}
		}
	};

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (isPlaying()) {
				mListener.onPlayerPositionChanged();
			}
			// Reposts itself every TICK_MS whether or not playing, so the tick stops only when
			// release removes it.
			mHandler.postDelayed(this, TICK_MS);
		}
	};

	public SoftPlayer(Context context, SurfaceView surfaceView, YoongooplayerListener listener) {
		mSurfaceView = surfaceView;
		mListener = listener;
		mSurfaceView.getHolder().addCallback(mSurfaceCallback);
	}

	/** Plays the address from its start, replacing what was playing. */
	public void startPlay(String url) {
		// Releasing first keeps a single MediaPlayer. A pending seek is not cleared, so a seekTo
		// made before startPlay sets where the new stream begins.
		release();
		mPrepared = false;
		mPlayWhenReady = true;
		mPlayer = new MediaPlayer();
		// The mute flag outlives each player, so a new stream starts silent if setMute(true) was
		// called earlier.
		mPlayer.setVolume(mMute ? 0 : 1, mMute ? 0 : 1);
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				if (mPendingSeekMs >= 0) {
					mp.seekTo(mPendingSeekMs);
					mPendingSeekMs = -1;
				}
				// If pause was called while preparing, the stream is left prepared but not started
				// until resume.
				if (mPlayWhenReady) {
					mp.start();
					mListener.onPlayerPlaying();
				}
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mListener.onPlayerEndReached();
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "error " + what + "/" + extra);
				mListener.onPlayerEncounteredError();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				mListener.onPlayerBuffering(percent);
			}
		});
		mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				mListener.onVideoSizeChanged(width, height);
			}
		});
		try {
			// Only a valid surface is attached here; otherwise surfaceCreated attaches it later.
			if (mSurfaceView.getHolder().getSurface() != null && mSurfaceView.getHolder().getSurface().isValid()) {
				mPlayer.setDisplay(mSurfaceView.getHolder());
			}
			mPlayer.setDataSource(url);
			mPlayer.prepareAsync();
			// Buffering 0 is reported at once, before the first real buffering update arrives.
			mListener.onPlayerBuffering(0);
			mHandler.removeCallbacks(mTick);
			mHandler.postDelayed(mTick, TICK_MS);
		} catch (Exception e) {
			Log.e(TAG, "startPlay " + url + " " + e);
			mListener.onPlayerEncounteredError();
		}
	}

	public void pause() {
		mPlayWhenReady = false;
		// Before prepare, only the wish to stay paused is recorded, and onPrepared then skips
		// start.
		if (mPrepared && mPlayer.isPlaying()) {
			mPlayer.pause();
			mListener.onPlayerPaused();
		}
	}

	public void resume() {
		mPlayWhenReady = true;
		if (mPrepared && !mPlayer.isPlaying()) {
			mPlayer.start();
			mListener.onPlayerPlaying();
		}
	}

	/** Goes to ms; before the stream is ready it is where playing will begin. */
	public void seekTo(int ms) {
		if (mPrepared) {
			mPlayer.seekTo(ms);
		} else {
			mPendingSeekMs = ms;
		}
	}

	/** Silences the sound (the picture goes on). */
	public void setMute(boolean mute) {
		mMute = mute;
		if (mPlayer != null) {
			mPlayer.setVolume(mute ? 0 : 1, mute ? 0 : 1);
		}
	}

	public boolean isPlaying() {
		return mPrepared && mPlayer != null && mPlayer.isPlaying();
	}

	public long getDuration() {
		return mPrepared ? mPlayer.getDuration() : 0;
	}

	public long getCurrentPlayTime() {
		return mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	public void stop() {
		if (mPlayer != null) {
			// MediaPlayer.stop is called only once prepared; an unprepared player is just
			// released. The listener hears onPlayerStoped only when a player existed.
			if (mPrepared) {
				mPlayer.stop();
			}
			mListener.onPlayerStoped();
		}
		release();
	}

	public void release() {
		mHandler.removeCallbacks(mTick);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
	}
}
