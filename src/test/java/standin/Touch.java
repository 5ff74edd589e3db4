/*
 * Builds single-finger touch sequences that start at a view's centre and are dispatched straight
 * to that view. pull moves once by dy before lifting, while drag reaches its offset in two halfway
 * moves.
 */
package standin;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Finger gestures on a view: a pull down (or up, dy < 0) and a drag that lifts at its end. */
public final class Touch {
	private Touch() {
	}

	/**
	 * dy is in pixels; a positive value pulls down and a negative one pulls up.
	 */
	public static void pull(View view, float dy) {
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		send(view, MotionEvent.ACTION_DOWN, x, y);
		send(view, MotionEvent.ACTION_MOVE, x, y + dy);
		send(view, MotionEvent.ACTION_UP, x, y + dy);
	}

	/**
	 * drag(view, 0, 0) sends down, moves and up on one point, which callers use as a tap.
	 */
	public static void drag(View view, float dx, float dy) {
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		send(view, MotionEvent.ACTION_DOWN, x, y);
		send(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
		send(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		send(view, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/**
	 * Down time and event time are both now, with meta state 0; the event is recycled after
	 * dispatch.
	 */
	private static void send(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
