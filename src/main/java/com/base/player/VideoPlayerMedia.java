package com.base.player;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.base.db.DBManager;
import com.base.player.media.DetailManager;
import com.base.player.media.DetailProvider;
import com.base.player.media.DetailUtil;
import com.base.player.media.UrlUtil;
import com.base.util.SWToast;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaManager;
import com.jalnotor.sdk.media.UrlBean;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.uhd.R;
import com.privenor.player.SoftPlayer;
import com.privenor.player.YoongooplayerListener;

/**
 * The playing part of a player view: the video surface and the engine. It finds the play
 * address of the media's episode in the wanted quality (DetailManager's provider, else the media's
 * detail), resolves mop:// addresses through UrlUtil, plays, goes on to the next episode at the
 * end, and keeps the play history (the second reached) of VOD titles.
 */
public class VideoPlayerMedia implements YoongooplayerListener {
	private static final String TAG = "VideoPlayerMedia";
	private static final int SAVE_EVERY_SECONDS = 5;

	public View mVRoot;
	protected final Activity mActivity;
	protected final FrameLayout mSurfaceParent;
	protected final SurfaceView mSurfaceView;
	protected final SoftPlayer mSoftPlayer;
	protected PlayerListener mPlayerListener;
	protected MediaBean mMediaBean;
	protected UrlBean mUrlBean;
	protected int mSerial = 1;
	protected int mQuality = Parameter.getQuality();
	private boolean mFirstFrameOk = false;
	private boolean mResumePlay = false;
	private int mDisplayMode = 0;
	private int mState = 100;
	private int mVideoW = 0;
	private int mVideoH = 0;
	private int mSavedSecond = -1;
	private int mPlayId = 0;

	public VideoPlayerMedia(Activity activity) {
		mActivity = activity;
		mVRoot = LayoutInflater.from(activity).inflate(R.layout.baseplayer_media, null);
		mSurfaceParent = (FrameLayout) mVRoot.findViewById(R.id.player_surface_parent);
		mSurfaceView = new SurfaceView(activity);
		mSurfaceParent.addView(mSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		mSoftPlayer = new SoftPlayer(activity, mSurfaceView, this);
	}

	public void setPlayerListener(PlayerListener listener) {
		mPlayerListener = listener;
	}

	public void setMediaBean(MediaBean media) {
		boolean changed = media != mMediaBean;
		mMediaBean = media;
		if (changed && mPlayerListener != null) {
			mPlayerListener.mediaChange();
		}
	}

	public MediaBean getMediaBean() {
		return mMediaBean;
	}

	public UrlBean getUrlBean() {
		return mUrlBean;
	}

	public int getSerial() {
		return mSerial;
	}

	public boolean isFirstFrameOk() {
		return mFirstFrameOk;
	}

	public boolean isPlaying() {
		return mSoftPlayer.isPlaying();
	}

	public int getCurSecond() {
		return (int) (mSoftPlayer.getCurrentPlayTime() / 1000);
	}

	public int getDurationSecond() {
		return (int) (mSoftPlayer.getDuration() / 1000);
	}

	/** 0 keeps the video's shape inside the view, 1 stretches it over the view. */
	public void setDisplayMode(int mode) {
		mDisplayMode = mode;
		layoutSurface();
	}

	/** The picture's size in percent of what the display mode gives (100: all of it). */
	public void setState(int percent) {
		mState = percent;
		layoutSurface();
	}

	public void setPlayerMute(boolean mute) {
		mSoftPlayer.setMute(mute);
	}

	public void setSurfaceViewShow(boolean show) {
		mSurfaceView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/** Plays the media's current episode from its start in the current quality. */
	public void startPlay(boolean showLoading) {
		startPlay(0, mSerial, mQuality, showLoading);
	}

	/** Plays an episode of the media in a quality from a second on. */
	public void startPlay(final int second, final int serial, final int quality, boolean showLoading) {
		final MediaBean media = mMediaBean;
		if (media == null) {
			return;
		}
		final int playId = ++mPlayId;
		mSerial = serial;
		mQuality = quality;
		beforePlay(showLoading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = resolve(media, serial, quality);
				SWToast.getToast().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (playId != mPlayId) {
							return;
						}
						if (url == null) {
							SWToast.getToast().toast(R.string.payer_url_none, true);
							onPlayerEncounteredError();
							return;
						}
						if (mPlayerListener != null) {
							mPlayerListener.beforeStartPlay();
						}
						mSoftPlayer.startPlay(url);
						if (second > 0) {
							mSoftPlayer.seekTo(second * 1000);
						}
					}
				});
			}
		}, TAG).start();
	}

	/** Plays a stream address that belongs to no media (a camera, for one). */
	public void startPlayOther(String url, String title, boolean showLoading) {
		mPlayId++;
		mMediaBean = null;
		mUrlBean = null;
		beforePlay(showLoading);
		if (mPlayerListener != null) {
			mPlayerListener.beforeStartPlay();
		}
		mSoftPlayer.startPlay(url);
	}

	/** A new play begins: the engine is told once the stream address is known. */
	protected void beforePlay(boolean showLoading) {
		mFirstFrameOk = false;
		mSavedSecond = -1;
	}

	/** The stream address of the episode; off the main thread. */
	private String resolve(MediaBean media, int serial, int quality) {
		DetailProvider provider = DetailManager.getInstance().getDetailProvider();
		UrlBean url = DetailUtil.getUrlBean(provider, serial, quality);
		if (url == null || !belongsTo(url, media)) {
			MediaBean detail = MediaManager.detail(media.getColumnId(), media.getId(), 0, 0, null, Parameter.getLanguage());
			if (detail == null) {
				return null;
			}
			provider = new DetailProvider();
			DetailUtil.parseProvider(provider, detail.getUrls(), 0, detail.getPagecount());
			DetailManager.getInstance().setDetailProvider(provider);
			url = DetailUtil.getUrlBean(provider, serial, quality);
		}
		mUrlBean = url;
		if (url == null) {
			return null;
		}
		return url.getUrl().startsWith("mop://") ? UrlUtil.mopUrl2RealUrl(media, url, null, 0, false, null, serial) : url.getUrl();
	}

	private static boolean belongsTo(UrlBean url, MediaBean media) {
		return url.getUrl() != null && (!url.getUrl().startsWith("mop://") || url.getUrl().startsWith("mop://" + media.getId() + "/"));
	}

	public void seekTo(int second) {
		mSoftPlayer.seekTo(second * 1000);
	}

	public void pause() {
		mSoftPlayer.pause();
	}

	/** Goes on after pause(). */
	public void resume() {
		mSoftPlayer.resume();
	}

	public void stop() {
		mPlayId++;
		saveHistory(true);
		mFirstFrameOk = false;
		mSoftPlayer.stop();
	}

	/** The page went to the background: pause; onResume plays on whatever play had started, paused or not. */
	public void onPause() {
		mResumePlay = mFirstFrameOk;
		saveHistory(true);
		mSoftPlayer.pause();
	}

	public void onResume() {
		if (mResumePlay) {
			mResumePlay = false;
			mSoftPlayer.resume();
		}
	}

	public void onDestroy() {
		stop();
		mSoftPlayer.release();
	}

	/** Keeps the second reached of a VOD title; with force, whatever changed. */
	private void saveHistory(boolean force) {
		MediaBean media = mMediaBean;
		if (media == null || media.getId() == null || MediaDisplayConfig.isLive(media) || !mFirstFrameOk) {
			return;
		}
		int second = getCurSecond();
		if (force || mSavedSecond < 0 || Math.abs(second - mSavedSecond) >= SAVE_EVERY_SECONDS) {
			mSavedSecond = second;
			try {
				DBManager.getInstance(mActivity).savePlay(media, second);
			} catch (Exception e) {
				Log.e(TAG, "saveHistory " + e);
			}
		}
	}

	private void layoutSurface() {
		int w = mSurfaceParent.getWidth();
		int h = mSurfaceParent.getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		if (mDisplayMode == 0 && mVideoW > 0 && mVideoH > 0) {
			if (w * mVideoH > h * mVideoW) {
				w = h * mVideoW / mVideoH;
			} else {
				h = w * mVideoH / mVideoW;
			}
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
		lp.width = w * mState / 100;
		lp.height = h * mState / 100;
		mSurfaceView.setLayoutParams(lp);
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
		mVideoW = width;
		mVideoH = height;
		layoutSurface();
		if (mPlayerListener != null) {
			mPlayerListener.onVideoSizeChanged(width, height);
		}
	}

	@Override
	public void onPlayerStoped() {
		if (mPlayerListener != null) {
			mPlayerListener.onPlayerStoped();
		}
	}

	@Override
	public void onPlayerPlaying() {
		mFirstFrameOk = true;
		if (mPlayerListener != null) {
			mPlayerListener.onPlayerBuffering(100);
			mPlayerListener.onPlayerPlaying();
		}
	}

	@Override
	public void onPlayerPositionChanged() {
		saveHistory(false);
	}

	@Override
	public void onPlayerPaused() {
		if (mPlayerListener != null) {
			mPlayerListener.onPlayerPaused();
		}
	}

	/** Goes on with the next episode, if any; else tells the listener. */
	@Override
	public void onPlayerEndReached() {
		saveHistory(true);
		int next = mMediaBean == null ? -1 : DetailUtil.getNextSerials(DetailManager.getInstance().getDetailProvider(), mSerial);
		if (next > 0) {
			if (mPlayerListener != null) {
				mPlayerListener.serialChange(next);
			}
			startPlay(0, next, mQuality, true);
		} else if (mPlayerListener != null) {
			mPlayerListener.onPlayerEndReached(true);
		}
	}

	@Override
	public void onPlayerEncounteredError() {
		if (mPlayerListener != null) {
			mPlayerListener.onPlayerEncounteredError();
		}
	}

	@Override
	public void onPlayerBuffering(float percent) {
		if (mPlayerListener != null) {
			mPlayerListener.onPlayerBuffering(percent);
		}
	}
}
