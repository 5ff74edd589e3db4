/*
 * Puts every adapter item into a row, rebuilt in full whenever the adapter is set or reports a
 * change. Each child gets the view's height and its own natural width. The offset mScrollX is a
 * shift applied in onLayout, so dragging, flinging and setSelection all go through scrollTo, which
 * clamps it and requests a new layout. A fling runs a Scroller whose position computeScroll feeds
 * to scrollTo frame by frame. Taps hit-test children by x and report the child's index as the
 * position.
 */
package com.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out in a row and scrolled sideways by dragging or flinging. It keeps one view per
 * item (the lists it shows are short) and reports taps to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Pixels of the row hidden past the left edge, from 0 to mMaxScrollX.
	 */
	private int mScrollX = 0;
	/**
	 * Row width minus view width, set in each layout; 0 when the row fits.
	 */
	private int mMaxScrollX = 0;
	/**
	 * Index of the selected child, or INVALID_POSITION when there is none.
	 */
	private int mSelection = INVALID_POSITION;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling so the finger takes over.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which uncovers items further
				// right, so it adds to the offset.
				scrollTo(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling (negative velocity) must raise the
				// offset; the fling stays within 0 to mMaxScrollX.
				mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						// The child index serves as the adapter position, since rebuild adds one
						// child per item in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer leaves the old adapter so that adapter's changes no longer rebuild this
		// view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		rebuild();
	}

	@Override
	public View getSelectedView() {
		return mSelection == INVALID_POSITION ? null : getChildAt(mSelection);
	}

	/** Marks the item as selected and scrolls it into view. */
	@Override
	public void setSelection(int position) {
		mSelection = position;
		View child = getChildAt(position);
		// Scrolls only when the child is partly past either edge, bringing its left edge to the
		// view's left edge.
		if (child != null && (child.getLeft() < 0 || child.getRight() > getWidth())) {
			scrollTo(mScrollX + child.getLeft());
		}
	}

	/** Scrolls so that x pixels of the row lie left of the view, kept within the row. */
	public void scrollTo(int x) {
		// With mMaxScrollX 300, scrollTo(-20) gives 0 and scrollTo(500) gives 300.
		mScrollX = Math.max(0, Math.min(x, mMaxScrollX));
		requestLayout();
	}

	private void rebuild() {
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// With a null convertView, each item gets a fresh view and none is recycled.
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				// Items without layout params take their natural width and the full height.
				addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			// An unspecified width lets each child take its own width, while its height is forced
			// to this view's.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			x += getChildAt(i).getMeasuredWidth();
		}
		// Children of 120 + 120 + 120 = 360 px in a 240 px view give a maximum offset of 120.
		mMaxScrollX = Math.max(0, x - (right - left));
		// Clamped again because the items or the width may have shrunk since the last scroll.
		mScrollX = Math.min(mScrollX, mMaxScrollX);
		x = -mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each frame moves the offset to the fling's current position and asks for another
			// frame until the Scroller finishes.
			scrollTo(mScroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
