/*
 * Sorts each touch sequence on the view into at most one drag kind and reports it to a
 * GestureListener. The constructor takes over the view's touch listener and feeds every event both
 * to a GestureDetector, which reports taps, and to track, which follows drags. track keeps the
 * down position and the chosen kind between events. A down resets them, the first move past 24 px
 * fixes the kind, later moves report running amounts, and finger-up reports the totals.
 */
package com.base.player.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a player view into player gestures: a tap, a double tap, a sideways drag
 * (seek), an up-down drag on the left half (brightness) or right half (volume), and two-finger
 * zoom. Drag amounts are fractions of the view's width or height; the finger-up calls carry the
 * whole drag.
 */
public class GestureProcess {
	public static final int GESTURE_NONE = 0;
	public static final int GESTURE_HORIZONTAL = 1;
	public static final int GESTURE_VERTICAL_LEFT = 2;
	public static final int GESTURE_VERTICAL_RIGHT = 3;
	public static final int GESTURE_ZOOM = 4;

	public interface GestureListener {
		void zoom(float distance);

		void verticalRight(float unitPercentH);

		void verticalLeft(float unitPercentH);

		void move(float rawX, float downX, float rawY, float downY);

		void horizontal(float unitPercentW);

		void fingerUp(int gestureflag);

		void clickDouble();

		void click();

		void fingerUpHorizontal(long downTime, float unitPercentW);

		void fingerUpVerticalLeft(long downTime, float unitPercentH);

		void fingerUpVerticalRight(long downTime, float unitPercentH);
	}

	private final View mView;
	private final GestureListener mListener;
	private final GestureDetector mDetector;
	private int mGesture = GESTURE_NONE;
	private float mDownX;
	private float mDownY;
	private float mDownRawX;
	private float mDownRawY;
	private float mZoomStart;

	public GestureProcess(View view, GestureListener listener) {
		mView = view;
		mListener = listener;
		mDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				mListener.click();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				mListener.clickDouble();
				return true;
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mDetector.onTouchEvent(event);
				track(event);
				return true;
			}
		});
	}

	private void track(MotionEvent e) {
		// At least 1, so the fractions below never divide by zero before the view is laid out.
		int w = Math.max(1, mView.getWidth());
		int h = Math.max(1, mView.getHeight());
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mGesture = GESTURE_NONE;
			mDownX = e.getX();
			mDownY = e.getY();
			mDownRawX = e.getRawX();
			mDownRawY = e.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger turns any touch into a zoom, even in the middle of a drag.
			mGesture = GESTURE_ZOOM;
			mZoomStart = spread(e);
			break;
		case MotionEvent.ACTION_MOVE: {
			// Reported on every move, before and after a kind is chosen, in screen coordinates.
			mListener.move(e.getRawX(), mDownRawX, e.getRawY(), mDownRawY);
			float dx = e.getX() - mDownX;
			// Upward is positive: a finger that went down at y=500 and is now at y=300 on a 1000
			// px tall view gives 0.2.
			float dy = mDownY - e.getY();
			// After the second finger lifts, mGesture stays zoom, so nothing more is reported
			// until the next down.
			if (mGesture == GESTURE_ZOOM && e.getPointerCount() > 1) {
				mListener.zoom(spread(e) - mZoomStart);
			} else if (mGesture == GESTURE_NONE && Math.max(Math.abs(dx), Math.abs(dy)) > 24) {
				mGesture = Math.abs(dx) > Math.abs(dy) ? GESTURE_HORIZONTAL : mDownX < w / 2f ? GESTURE_VERTICAL_LEFT : GESTURE_VERTICAL_RIGHT;
			}
			if (mGesture == GESTURE_HORIZONTAL) {
				mListener.horizontal(dx / w);
			} else if (mGesture == GESTURE_VERTICAL_LEFT) {
				mListener.verticalLeft(dy / h);
			} else if (mGesture == GESTURE_VERTICAL_RIGHT) {
				mListener.verticalRight(dy / h);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Length of the whole touch in ms, counted from the first down.
			long downTime = e.getEventTime() - e.getDownTime();
			if (mGesture == GESTURE_HORIZONTAL) {
				mListener.fingerUpHorizontal(downTime, (e.getX() - mDownX) / w);
			} else if (mGesture == GESTURE_VERTICAL_LEFT) {
				mListener.fingerUpVerticalLeft(downTime, (mDownY - e.getY()) / h);
			} else if (mGesture == GESTURE_VERTICAL_RIGHT) {
				mListener.fingerUpVerticalRight(downTime, (mDownY - e.getY()) / h);
			}
			// Given before the reset, so taps report GESTURE_NONE and pinches report GESTURE_ZOOM.
			mListener.fingerUp(mGesture);
			mGesture = GESTURE_NONE;
			break;
		}
		default:
			break;
		}
	}

	private static float spread(MotionEvent e) {
		float dx = e.getX(0) - e.getX(1);
		float dy = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
