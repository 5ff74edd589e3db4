/*
 * Bound Android service that plays audio through a SoftPlayer built with a throwaway SurfaceView,
 * driven by clients through the MusicServerManager binder stub. startPlay records the serial,
 * meta, column id and media id that later drive auto-advance. When the player reports end of
 * stream and meta is 4 or 2, playNext looks up the media detail on a worker thread, picks the next
 * serial and posts the resolved URL to mHandler. The handler recreates the player and broadcasts
 * the new serial. The stub, the handler and onDestroy all share mMediaPlayer, and each new URL
 * gets a fresh player instead of reusing the old one.
 */
package com.base.player.base;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.SurfaceView;

import com.base.player.media.DetailManager;
import com.base.player.media.DetailProvider;
import com.base.player.media.DetailUtil;
import com.base.player.media.UrlUtil;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaDataUtil;
import com.jalnotor.sdk.media.UrlBean;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.player.SoftPlayer;
import com.privenor.player.YoongooplayerListener;

public class MusicServer extends Service implements YoongooplayerListener {

	private String TAG = "MusicServer";

	private SoftPlayer mMediaPlayer;

	/**
	 * Updated by startPlay and by playNext, so getSerial and the broadcast reflect any automatic
	 * advance.
	 */
	private int mSerial; // 如果是音乐，设置当前播放是第几首
	private int mMeta;
	private int mColumnId;
	private String mMediaId;
	private String mUrl;

	/**
	 * Created in a field initializer, so it uses the looper of the thread that constructed the
	 * service. Message what 0 carries the next URL from playNext, which keeps player creation off
	 * the worker thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				String url = (String) msg.obj;
				Log.i(TAG, "mHandler url :" + url);
				if (mMediaPlayer != null) {
					// The previous player is stopped and released before it is replaced.
					mMediaPlayer.stop();
					mMediaPlayer.release();
				}
				mMediaPlayer = new SoftPlayer(MusicServer.this,
						new SurfaceView(MusicServer.this), MusicServer.this);
				mMediaPlayer.startPlay(url);
				// Tells listeners which serial is now playing after an automatic advance.
				Intent intent = new Intent("com.privenor.music.serial");
				intent.putExtra("serial", mSerial);
				sendBroadcast(intent);
			}
		};
	};

	/**
	 * 播放下一个媒体
	 */
	private void playNext() {
		// The detail lookup runs on a new thread so the end-of-stream callback returns
		// immediately.
		new Thread() {
			public void run() {
				// 根据媒体ID获取媒体信息
				MediaBean bean = MediaDataUtil.detail(mColumnId, mMediaId, 0,
						0, null, Parameter.getLanguage());
				Log.i(TAG, "bean : " + bean);
				// A null bean or any meta other than 4 or 2 ends the chain without starting
				// anything.
				if (bean != null&&(bean.getMeta()==4 || bean.getMeta() == 2)) {
					DetailProvider mProvider = new DetailProvider();
					DetailUtil.parseProvider(mProvider, bean.getUrls(), 0,
							bean.getPagecount());
					DetailManager.getInstance().setDetailProvider(mProvider);

					Log.i(TAG, "mSerial : " + mSerial);
					// A result of -1 means there is no next serial, so playback simply stops.
					// mSerial keeps -1, and getSerial then returns -1.
					mSerial = DetailUtil.getNextSerials(mProvider, mSerial);
					Log.i(TAG, "mSerial : " + mSerial);
					if (mSerial != -1) {
						UrlBean urlbean = DetailUtil.getUrlBean(mProvider,
								mSerial, 1);
						String url = UrlUtil.mopUrl2RealUrl(bean, urlbean,
								null, 0, false, null, mSerial);
						Log.i(TAG, "url : " + url);
						Message msg = new Message();
						msg.what = 0;
						msg.obj = url;
						mHandler.sendMessage(msg);
					}
				}
			};
		}.start();
	}

	private final MusicServerManager.Stub manager = new MusicServerManager.Stub() {

		@Override
		public void stopPlay() throws RemoteException {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}

		@Override
		public void startPlay(String url, int second, int shiyiSecond,
				int serial, int meta, int columnId, String mediaId)
				throws RemoteException {
			Log.i(TAG, "startPlay : " + url + " and second :" + second
					+ " and shiyiSecond :" + shiyiSecond);
			mSerial = serial;
			mMeta = meta;
			mColumnId = columnId;
			mMediaId = mediaId;
			Log.i(TAG, "startPlay serial: " + serial + " and mMeta :" + mMeta
					+ " and mColumnId :" + mColumnId + " and mMediaId:"
					+ mMediaId);
			mUrl = url;
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
			mMediaPlayer = new SoftPlayer(MusicServer.this, new SurfaceView(
					MusicServer.this), MusicServer.this);
			mMediaPlayer.startPlay(url);
			// The second count is multiplied by 1000 for the player's millisecond seek, for
			// example 90 becomes 90000. shiyiSecond is only logged here.
			mMediaPlayer.seekTo(second * 1000);
		}

		@Override
		public void seekTo(int second, int shiyiSecond) throws RemoteException {
			Log.i(TAG, "seekTo second : " + second + " and shiyiSecond :"
					+ shiyiSecond);

			if (mMediaPlayer != null) {
				// The URL-rewrite path is taken only when shiyiSecond is positive and the player
				// reports zero duration. Otherwise a plain seek in milliseconds is done.
				if (shiyiSecond > 0
						&& mMediaPlayer.getDuration() == 0) { // 时移操作
					if (mUrl != null) {
						if (mUrl.contains("&playseek=")) {
							// Example: "a?x=1&playseek=10" with shiyiSecond 30 becomes
							// "a?x=1&playseek=30". Anything after the last &playseek= is dropped.
							int index = mUrl.lastIndexOf("&playseek=");
							mUrl = mUrl
									.substring(0, index)
									+ "&playseek="
									+ shiyiSecond;
						} else {
							mUrl = mUrl + "&playseek=" + shiyiSecond;
						}
						// This path restarts the stream at the rewritten URL rather than seeking
						// in place.
						mMediaPlayer.stop();
						mMediaPlayer.release();
						mMediaPlayer = new SoftPlayer(MusicServer.this,
								new SurfaceView(MusicServer.this),
								MusicServer.this);
						Log.i(TAG, "mUrl : " + mUrl);
						mMediaPlayer.startPlay(mUrl);
					}
				} else { // 非时移操作
					mMediaPlayer.seekTo(second * 1000);
				}
			}
		}

		@Override
		public int getCurSecond() throws RemoteException {
			Log.i(TAG, "getCurSecond");
			int second = 0;
			if (mMediaPlayer != null) {
				Log.i(TAG, "mMediaPlayer.getCurrentPlayTime() : "
						+ mMediaPlayer.getCurrentPlayTime() / 1000);
				// Milliseconds are truncated to whole seconds, so 1999 ms reads as 1.
				second = (int) (mMediaPlayer.getCurrentPlayTime() / 1000);
			}

			return second;
		}

		@Override
		public int getSerial() throws RemoteException {
			return mSerial;
		}

		@Override
		public int getDuration() throws RemoteException {
			int second = 0;
			if (mMediaPlayer != null) {
				second = (int) (mMediaPlayer.getDuration() / 1000);
			}
			return second;
		}

		@Override
		public boolean isPlay() throws RemoteException {
			boolean value = false;
			if (mMediaPlayer != null) {
				value = mMediaPlayer.isPlaying();
			}
			return value;
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return manager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onVideoSizeChanged(int w, int h) {

	}

	@Override
	public void onPlayerPlaying() {

	}

	@Override
	public void onPlayerPaused() {

	}

	@Override
	public void onPlayerBuffering(float percent) {

	}

	@Override
	public void onPlayerStoped() {

	}

	@Override
	public void onPlayerEncounteredError() {

	}

	@Override
	public void onPlayerPositionChanged() {

	}

	@Override
	public void onPlayerEndReached() {
		Log.i(TAG, "onPlayerEndReached");
		// This is the only player callback that acts. The others are left empty.
		if (mMeta == 4 || mMeta == 2) {
			playNext();
		}
	}

}
