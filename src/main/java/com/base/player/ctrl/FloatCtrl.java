/*
 * Floating mini-player control popup with close, full-screen, play/pause and volume buttons. All
 * four report through clickUndefine, so the callback tells them apart by the view. A
 * GestureProcess on the root view turns a tap into dismiss and relays drags to an optional outside
 * listener, while the other gestures do nothing. Before showing, show shrinks the popup so it fits
 * inside the parent view.
 */
package com.base.player.ctrl;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.base.player.VideoClickCallBack;
import com.base.player.gesture.GestureProcess;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.privenor.niceplay.uhd.R;

public class FloatCtrl extends PlayerCtrlPopWnd {

	@ViewInject(R.id.player_float_all)
	private View mVAll = null;

	@ViewInject(R.id.player_float_close)
	private ImageView mImgVClose = null;

	@ViewInject(R.id.player_float_fullscreen)
	private ImageView mImgVFullScreen = null;

	@ViewInject(R.id.player_float_playpause)
	private ImageView mImgVPlayPause = null;

	@ViewInject(R.id.player_float_volume)
	private ImageView mImgVol = null;

	private VideoClickCallBack mVideoClickCallBack = null;

	/**
	 * Stays null until setGestureListenerOutSide is called. Drags are dropped until then.
	 */
	private GestureProcess.GestureListener mGestureListenerOutSide = null;

	private GestureProcess.GestureListener mGestureListener = new GestureProcess.GestureListener() {

		@Override
		public void zoom(float distance) {

		}

		@Override
		public void verticalRight(float unitPercentH) {

		}

		@Override
		public void verticalLeft(float unitPercentH) {

		}

		@Override
		public void move(float rawX, float downX, float rawY,
				float downY) {
			if (mGestureListenerOutSide != null) {
				mGestureListenerOutSide.move(rawX, downX, rawY, downY);
			}
		}

		@Override
		public void horizontal(float unitPercentW) {

		}

		@Override
		public void fingerUp(int gestureflag) {

		}

		@Override
		public void clickDouble() {
		}

		@Override
		public void click() {
			// A tap anywhere on the popup hides the controls.
			dismiss();
		}

		@Override
		public void fingerUpHorizontal(long downTime, float unitPercentW) {

		}

		@Override
		public void fingerUpVerticalLeft(long downTime, float unitPercentH) {

		}

		@Override
		public void fingerUpVerticalRight(long downTime, float unitPercentH) {

		}

	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mVideoClickCallBack != null) {
				mVideoClickCallBack.clickUndefine(v);
			}
		}
	};

	public FloatCtrl(View vshowparent, VideoClickCallBack videoclickcallback) {
		super(vshowparent, R.layout.player_float_ctrl, -1, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				-1, -1, true);
		ViewUtils.inject(this, getContentView());
		mVideoClickCallBack = videoclickcallback;

		mImgVClose.setOnClickListener(mOnClickListener);
		mImgVFullScreen.setOnClickListener(mOnClickListener);
		mImgVPlayPause.setOnClickListener(mOnClickListener);
		mImgVol.setOnClickListener(mOnClickListener);

		// The popup starts with the pause icon, unlike BottomCtrl, which starts with play.
		setPlayPauseIcon(true);

		// No reference to the GestureProcess is kept here. It is constructed with mVAll and
		// mGestureListener.
		new GestureProcess(mVAll, mGestureListener);
	}

	public void setGestureListenerOutSide(
			GestureProcess.GestureListener gesturelistener) {
		this.mGestureListenerOutSide = gesturelistener;
	}

	public void setPlayPauseIcon(boolean isPlay) {
		if (isPlay) {
			mImgVPlayPause
					.setImageResource(R.drawable.baseplayer_pause);
		} else {
			mImgVPlayPause.setImageResource(R.drawable.baseplayer_play);
		}
	}

	public void setCanPause(boolean canpause) {
		if (canpause) {
			mImgVPlayPause.setVisibility(View.VISIBLE);
		} else {
			// Hiding the button removes it from layout instead of leaving an inactive control.
			mImgVPlayPause.setVisibility(View.GONE);
		}
	}
	@Override
	public void show() {
		// Example: a popup 800 wide over a 600-wide parent is cut to 600 before showing. Each
		// dimension is checked separately.
		if (this.getWidth() > mVShowParent.getWidth()) {
			this.setWidth(mVShowParent.getWidth());
		}
		if (this.getHeight() > mVShowParent.getHeight()) {
			this.setHeight(mVShowParent.getHeight());
		}

		super.show();
	}

}
