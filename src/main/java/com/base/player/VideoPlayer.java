/*
 * Constructs the loading view, the bottom bar and the top bar over mVRoot, and wires every bar
 * click into mCallBack. mCallBack handles what it can and passes most events on to the outside
 * callback when one is set. While the bars show, mTick refreshes them once a second on a
 * main-looper handler, and mHideCtrl dismisses them later. Gestures need setGestureEnable(true),
 * which builds the seek and volume/brightness popups that mGesture draws into. Full screen moves
 * mVRoot between its inline parent and mFullView and remembers the inline slot so it can be
 * restored. onDestroy drops every pending handler task before the base class stops the engine.
 */
package com.base.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsSeekBar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.player.ctrl.BottomCtrl;
import com.base.player.ctrl.LoadingCtrl2;
import com.base.player.ctrl.PlayerCtrlPopWnd;
import com.base.player.gesture.GestureProcess;
import com.base.player.gesture.SeekPopWnd;
import com.base.player.gesture.VolBrtPopWnd;
import com.base.player.media.DetailManager;
import com.base.player.media.DetailUtil;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.QualityPopup;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.uhd.R;

/**
 * The player view the screens embed (mVRoot): VideoPlayerMedia with its controls. A tap shows the
 * top bar (back, title, cast) and bottom bar (play/pause, times, seek bar, quality, full screen),
 * which hide again after CTRL_HIDE_MS; with gestures, a sideways drag seeks and an up-down drag
 * sets brightness (left half) or volume (right half). Full screen moves the view into the full
 * view given, if any. Clicks the player does not handle itself go to the outside callback.
 */
public class VideoPlayer extends VideoPlayerMedia {
	/**
	 * Delay in milliseconds before the bars hide again after showTouchView(true) or the end of a
	 * seek-bar touch.
	 */
	private static final long CTRL_HIDE_MS = 5000;

	public LoadingCtrl2 mLoadingCtrl2;
	private final BottomCtrl mBottomCtrl;
	private final TopCtrl mTopCtrl;
	/**
	 * Null when the view passed in is not a ViewGroup. Full screen then only switches the bars'
	 * look and leaves mVRoot in place.
	 */
	private final ViewGroup mFullView;
	/**
	 * Without controls, showTouchView never shows the bars; a tap only dismisses them.
	 */
	private final boolean mHasCtrl;
	/**
	 * Runs mTick and mHideCtrl on the main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private VideoClickCallBack mCallBackOutSide;
	private SeekPopWnd mSeekPopWnd;
	private VolBrtPopWnd mVolBrtPopWnd;
	private boolean mGestureEnable = false;
	private boolean mShowLoadingFirst = true;
	private boolean mIsFullScreen;
	private boolean mOriginalMode = false;
	/**
	 * The parent, child index and layout params mVRoot had before going full screen.
	 * setFullScreen(false) puts it back in exactly that slot.
	 */
	private ViewGroup mInlineParent;
	private int mInlineIndex;
	private ViewGroup.LayoutParams mInlineParams;
	/**
	 * Second the seek bar is being dragged to, or -1 when no drag is in progress. While it is 0 or
	 * more, mTick leaves the shown time alone so it does not jump back.
	 */
	private int mSeekTarget = -1;

	/** The top bar: back, title and the cast button. */
	public static class TopCtrl extends PlayerCtrlPopWnd {
		@ViewInject(R.id.player_ctrl_top_back)
		public ImageView mVBack;
		@ViewInject(R.id.player_ctrl_top_title)
		public TextView mVTitle;
		@ViewInject(R.id.player_ctrl_top_screen)
		public ImageView mVScreen;

		TopCtrl(View parent) {
			super(parent, R.layout.baseplayer_ctrl_top, 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL, -1,
					parent.getResources().getDimensionPixelSize(R.dimen.baseplayer_ctr_bottom_height));
			// Fills mVBack, mVTitle and mVScreen from the layout. It must run before the
			// constructor touches those fields.
			ViewUtils.inject(this, getContentView());
		}
	}

	private final Runnable mHideCtrl = new Runnable() {
		@Override
		public void run() {
			showTouchView(false);
		}
	};

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// The tick reposts itself only while the bottom bar shows. Once the bar is dismissed
			// the loop ends until showTouchView starts it again.
			if (mBottomCtrl.isShowing()) {
				// The duration is re-read on every tick rather than once, so the seek bar's
				// maximum follows whatever the engine reports.
				mBottomCtrl.setSeekBarMaxUseDurationSecond(getDurationSecond());
				if (mSeekTarget < 0) {
					mBottomCtrl.showCurrentSecond(getCurSecond());
				}
				mBottomCtrl.setPlayPauseIcon(isPlaying());
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	public VideoPlayer(Activity activity, boolean isFullScreen, boolean hasCtrl) {
		this(null, activity, isFullScreen, hasCtrl);
	}

	public VideoPlayer(View fullView, Activity activity, boolean isFullScreen, boolean hasCtrl) {
		super(activity);
		mFullView = fullView instanceof ViewGroup ? (ViewGroup) fullView : null;
		mIsFullScreen = isFullScreen;
		mHasCtrl = hasCtrl;
		// The loading view is added to mVRoot, centred over the video.
		mLoadingCtrl2 = new LoadingCtrl2(mVRoot);
		((FrameLayout) mVRoot).addView(mLoadingCtrl2.getViewRoot(), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mBottomCtrl = new BottomCtrl(mVRoot, mCallBack);
		mBottomCtrl.setIsFullScreen(isFullScreen);
		mTopCtrl = new TopCtrl(mVRoot);
		// The cast button stays hidden unless setCtrlModeOriginal shows it.
		mTopCtrl.mVScreen.setVisibility(View.GONE);
		View.OnClickListener top = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener for both top buttons: back goes to clickBack, and anything else,
				// the cast button, goes to clickUndefine.
				if (v == mTopCtrl.mVBack) {
					mCallBack.clickBack();
				} else {
					mCallBack.clickUndefine(v);
				}
			}
		};
		mTopCtrl.mVBack.setOnClickListener(top);
		mTopCtrl.mVScreen.setOnClickListener(top);
		mVRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the video toggles the bars.
				showTouchView(!mBottomCtrl.isShowing());
			}
		});
	}

	public BottomCtrl getmBottomCtrl() {
		return mBottomCtrl;
	}

	public TopCtrl getmTopCtrl() {
		return mTopCtrl;
	}

	public void setVideoClickCallBackOutSide(VideoClickCallBack callBack) {
		mCallBackOutSide = callBack;
	}

	public void showLoadingFirst(boolean show) {
		mShowLoadingFirst = show;
	}

	/** The page of the original videos: the bottom bar offers quality, the top bar casting. */
	public void setCtrlModeOriginal() {
		mOriginalMode = true;
		// Original mode passes the current full-screen flag along with the quality switch, so the
		// bar matches the current layout.
		mBottomCtrl.setQualityIsShow(true, mIsFullScreen);
		mTopCtrl.mVScreen.setVisibility(View.VISIBLE);
	}

	public void refreshQuality() {
		mBottomCtrl.refreshQuality();
	}

	public void setGestureEnable(boolean enable) {
		mGestureEnable = enable;
		if (enable) {
			// The popups are created here, so mGesture's callbacks depend on gestures having been
			// enabled first.
			mSeekPopWnd = new SeekPopWnd(mVRoot, true);
			mVolBrtPopWnd = new VolBrtPopWnd(mVRoot, true);
			new GestureProcess(mVRoot, mGesture);
		} else {
			// Disabling removes whatever touch listener mVRoot has, which stops the gestures.
			mVRoot.setOnTouchListener(null);
		}
	}

	/** Shows the bars (hidden again after CTRL_HIDE_MS) or hides them. */
	public void showTouchView(boolean show) {
		// Cancels any pending hide first, so each new show restarts the full CTRL_HIDE_MS
		// countdown.
		mHandler.removeCallbacks(mHideCtrl);
		// A null window token means mVRoot is not attached to a window, so the bars are hidden
		// instead of shown.
		if (show && mHasCtrl && mVRoot.getWindowToken() != null) {
			mTopCtrl.mVTitle.setText(mMediaBean == null ? "" : mMediaBean.getTitle());
			mTopCtrl.show();
			mBottomCtrl.show();
			// Removes the tick before posting it, so repeated shows never leave two tick loops
			// running.
			mHandler.removeCallbacks(mTick);
			mHandler.post(mTick);
			mHandler.postDelayed(mHideCtrl, CTRL_HIDE_MS);
		} else {
			mTopCtrl.dismiss();
			mBottomCtrl.dismiss();
		}
	}

	@Override
	protected void beforePlay(boolean showLoading) {
		super.beforePlay(showLoading);
		// The loading view shows only when both the caller and showLoadingFirst allow it, and it
		// starts from 0.
		if (showLoading && mShowLoadingFirst) {
			mLoadingCtrl2.setProgress(0);
			mLoadingCtrl2.show();
		}
	}

	@Override
	public void onPlayerPlaying() {
		// The first frame ends loading. The icon is set here before the base class tells the
		// listener.
		mLoadingCtrl2.dismiss();
		mBottomCtrl.setPlayPauseIcon(true);
		super.onPlayerPlaying();
	}

	@Override
	public void onPlayerPaused() {
		mBottomCtrl.setPlayPauseIcon(false);
		super.onPlayerPaused();
	}

	@Override
	public void onPlayerEncounteredError() {
		mLoadingCtrl2.dismiss();
		super.onPlayerEncounteredError();
	}

	@Override
	public void stop() {
		// Bars and loading view go before the engine stops, so no control stays over a stopped
		// video.
		showTouchView(false);
		mLoadingCtrl2.dismiss();
		super.stop();
	}

	@Override
	public void onDestroy() {
		// A null token removes every pending task: the tick and the hide.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public boolean isFullScreen() {
		return mIsFullScreen;
	}

	private void setFullScreen(boolean full) {
		// Asking for the mode already in use does nothing, so the saved inline slot is not
		// overwritten.
		if (full == mIsFullScreen) {
			return;
		}
		mIsFullScreen = full;
		showTouchView(false);
		if (mFullView != null) {
			if (full && mVRoot.getParent() instanceof ViewGroup) {
				mInlineParent = (ViewGroup) mVRoot.getParent();
				mInlineIndex = mInlineParent.indexOfChild(mVRoot);
				mInlineParams = mVRoot.getLayoutParams();
				// mVRoot is removed from its inline parent before being added to mFullView,
				// because a view can have only one parent.
				mInlineParent.removeView(mVRoot);
				mFullView.addView(mVRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mFullView.setVisibility(View.VISIBLE);
			} else if (!full && mInlineParent != null) {
				mFullView.removeView(mVRoot);
				mFullView.setVisibility(View.GONE);
				// Math.min clamps the saved index to the current child count. For example, saved
				// index 3 with only 2 children left adds the view at 2.
				mInlineParent.addView(mVRoot, Math.min(mInlineIndex, mInlineParent.getChildCount()), mInlineParams);
				mInlineParent = null;
			}
		}
		// In original mode the quality switch carries the full-screen flag; otherwise only the
		// full-screen state is set.
		if (mOriginalMode) {
			mBottomCtrl.setQualityIsShow(true, full);
		} else {
			mBottomCtrl.setIsFullScreen(full);
		}
	}

	private void chooseQuality(View anchor) {
		int[] qualities = DetailUtil.getQualities(DetailManager.getInstance().getDetailProvider(), mSerial);
		// With fewer than two qualities for this episode there is nothing to choose, so no popup
		// opens.
		if (qualities.length < 2) {
			return;
		}
		new QualityPopup(mActivity, qualities, mQuality, new QualityPopup.OnQualityListener() {
			@Override
			public void onQuality(int quality) {
				Parameter.setQuality(true, quality);
				// Saves the choice, then restarts the same episode at the current second. At 125
				// s, play resumes at 125 s in the new quality.
				startPlay(getCurSecond(), mSerial, quality, true);
				refreshQuality();
			}
		}).show(anchor);
	}

	private final VideoClickCallBack mCallBack = new VideoClickCallBack() {
		@Override
		public void clickUndefine(View v) {
			// An outside callback takes all such clicks. The quality button is handled here only
			// when no outside callback is set.
			if (mCallBackOutSide != null) {
				mCallBackOutSide.clickUndefine(v);
			} else if (v.getId() == R.id.player_ctrl_top_quality) {
				chooseQuality(v);
			}
		}

		@Override
		public void clickFullScreen() {
			// The view switches first, then the outside callback is told, so it sees the new
			// state.
			setFullScreen(true);
			if (mCallBackOutSide != null) {
				mCallBackOutSide.clickFullScreen();
			}
		}

		@Override
		public void clickPlayPause() {
			// The same button pauses when playing and resumes otherwise.
			if (isPlaying()) {
				pause();
			} else {
				resume();
			}
			if (mCallBackOutSide != null) {
				mCallBackOutSide.clickPlayPause();
			}
		}

		@Override
		public void clickLock(boolean lock) {
		}

		@Override
		public void clickDlna() {
		}

		@Override
		public void clickBack() {
			// Back from full screen first returns the view inline, then still tells the outside
			// callback.
			if (mIsFullScreen) {
				setFullScreen(false);
			}
			if (mCallBackOutSide != null) {
				mCallBackOutSide.clickBack();
			}
		}

		@Override
		public void clickPlaySound(boolean isPlaySound) {
			// Sound on means not muted, hence the negation.
			setPlayerMute(!isPlaySound);
		}

		@Override
		public void requestFocus(VideoPlayerMedia player) {
		}

		@Override
		public void seekTo(AbsSeekBar seekbar, int seekdur) {
			// While dragging, only the shown time follows the thumb. The real seek waits for
			// seekToStopTouch.
			mSeekTarget = seekdur;
			mBottomCtrl.showCurrentSecond(seekdur);
		}

		@Override
		public void seekbarStartTouch(AbsSeekBar seekbar) {
			// Holding the seek bar cancels the auto-hide; releasing it starts a fresh CTRL_HIDE_MS
			// countdown.
			mHandler.removeCallbacks(mHideCtrl);
		}

		@Override
		public void seekbarStopTouch(AbsSeekBar seekbar) {
			mHandler.postDelayed(mHideCtrl, CTRL_HIDE_MS);
		}

		@Override
		public void seekToStopTouch(AbsSeekBar seekbar, int seekdur) {
			mSeekTarget = -1;
			// Clearing mSeekTarget first lets mTick show the engine's time again after the seek.
			VideoPlayer.this.seekTo(seekdur);
		}

		@Override
		public void muti2FullScreen(VideoPlayerMedia player) {
		}
	};

	private final GestureProcess.GestureListener mGesture = new GestureProcess.GestureListener() {
		// Start values are captured on the first move of a drag and reset in fingerUp, so each
		// drag is measured from the value at its start; -1 means not captured yet.
		private int mStartVolume = -1;
		private float mStartBrightness = -1;

		private AudioManager audio() {
			return (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		}

		@Override
		public void zoom(float distance) {
		}

		@Override
		public void verticalRight(float unitPercentH) {
			AudioManager am = audio();
			if (mStartVolume < 0) {
				mStartVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The volume moves by the drag share of the maximum and is clamped to 0..max. With max
			// 15, start 5 and 0.2, it becomes 5 + 3 = 8.
			int vol = Math.max(0, Math.min(max, mStartVolume + Math.round(unitPercentH * max)));
			am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
			// Math.max(1, max) avoids dividing by zero. With volume 8 of 15 the popup shows
			// 8*100/15 = 53%.
			mVolBrtPopWnd.show(true, vol * 100 / Math.max(1, max) + "%");
		}

		@Override
		public void verticalLeft(float unitPercentH) {
			WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
			if (mStartBrightness < 0) {
				// A negative screenBrightness means the window follows the system setting, so the
				// drag starts from 0.5.
				mStartBrightness = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
			}
			// Clamped to 0.05..1, so the screen never goes fully dark. Starting at 0.5, a drag of
			// 0.3 gives 0.8.
			lp.screenBrightness = Math.max(0.05f, Math.min(1f, mStartBrightness + unitPercentH));
			mActivity.getWindow().setAttributes(lp);
			mVolBrtPopWnd.show(false, Math.round(lp.screenBrightness * 100) + "%");
		}

		@Override
		public void move(float rawX, float downX, float rawY, float downY) {
		}

		@Override
		public void horizontal(float unitPercentW) {
			int dur = getDurationSecond();
			// A duration of 0 seconds gives no preview.
			if (dur > 0) {
				// The target is the current second plus the drag share of the duration, clamped to
				// 0..dur. At 100 s of 600, a drag of 0.1 gives 160; a negative share shows the
				// backward direction.
				int target = Math.max(0, Math.min(dur, getCurSecond() + Math.round(unitPercentW * dur)));
				mSeekPopWnd.show(unitPercentW < 0, target, dur);
			}
		}

		@Override
		public void fingerUp(int gestureflag) {
			mStartVolume = -1;
			mStartBrightness = -1;
		}

		@Override
		public void clickDouble() {
			mCallBack.clickPlayPause();
		}

		@Override
		public void click() {
			showTouchView(!mBottomCtrl.isShowing());
		}

		@Override
		public void fingerUpHorizontal(long downTime, float unitPercentW) {
			int dur = getDurationSecond();
			if (dur > 0) {
				// Same arithmetic as the preview, but here the player actually seeks.
				seekTo(Math.max(0, Math.min(dur, getCurSecond() + Math.round(unitPercentW * dur))));
			}
			mSeekPopWnd.hide(500);
		}

		@Override
		public void fingerUpVerticalLeft(long downTime, float unitPercentH) {
			// On lift, the volume/brightness popup closes. The start values are reset separately
			// in fingerUp.
			mVolBrtPopWnd.dismiss();
		}

		@Override
		public void fingerUpVerticalRight(long downTime, float unitPercentH) {
			mVolBrtPopWnd.dismiss();
		}
	};
}
