/*
 * Shows up to three adapter items as stacked cards and lets the top one be dragged sideways and
 * thrown out. A data change, whether from the adapter's observer or from a fling, sets
 * mDataChanged and requests a layout. onLayout then rebuilds the cards from adapter positions 0 to
 * 2, while onTouchEvent moves mTopCard and reports progress to the fling listener. The listener
 * has to remove item 0 from the adapter in removeFirstObjectInAdapter, because the next layout
 * draws the adapter's first items again.
 */
package com.privenor.view.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards: the adapter's first items, the first on top. The top card follows a drag;
 * let go past a third of the width it flies out to that side (the listener removes it from the
 * adapter), otherwise it comes back. A tap on the top card is an item click.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {
	/**
	 * At most this many cards exist at once; the other items wait in the adapter.
	 */
	private static final int MAX_VISIBLE = 3;
	/**
	 * After a fling, onAdapterAboutToEmpty fires when this many items or fewer remain, for example
	 * when 4 items drop to 3.
	 */
	private static final int MIN_ADAPTER_STACK = 3;

	public interface onFlingListener {
		void removeFirstObjectInAdapter();

		void onLeftCardExit(Object dataObject);

		void onRightCardExit(Object dataObject);

		void onAdapterAboutToEmpty(int itemsInAdapter);

		void onScroll(float progressX, float progressY);
	}

	public interface OnItemClickListener {
		void onItemClicked(MotionEvent event, View v, Object dataObject);
	}

	private Adapter mAdapter;
	private onFlingListener mFlingListener;
	private OnItemClickListener mClickListener;
	private boolean mNeedSwipe = true;
	private View mTopCard;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;
	/**
	 * Starts true so that the first layout builds the cards.
	 */
	private boolean mDataChanged = true;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
		}
	};

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsNeedSwipe(boolean needSwipe) {
		mNeedSwipe = needSwipe;
	}

	public void setFlingListener(onFlingListener listener) {
		mFlingListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mClickListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// The old adapter stops reporting its changes to this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return mTopCard;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// A layout during a drag would rebuild or move the card under the finger, so it is
		// skipped, and a data change waits for a later layout pass.
		if (mDragging) {
			return;
		}
		// The cards are made again only when the data changed: a card's own layout request (an
		// image arriving) just lays them out again.
		if (mDataChanged) {
			mDataChanged = false;
			removeAllViewsInLayout();
			mTopCard = null;
			int count = mAdapter == null ? 0 : Math.min(MAX_VISIBLE, mAdapter.getCount());
			// The cards are built from last to first, so item 0 is added last and drawn on top.
			for (int i = count - 1; i >= 0; i--) {
				View card = mAdapter.getView(i, null, this);
				addViewInLayout(card, -1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
				if (i == 0) {
					mTopCard = card;
				}
			}
		}
		int count = getChildCount();
		for (int c = 0; c < count; c++) {
			View card = getChildAt(c);
			// Each card lower in the stack is inset 12 px more on every side: with three cards,
			// the bottom one gets 24, the middle 12 and the top 0.
			int inset = (count - 1 - c) * 12;
			card.measure(MeasureSpec.makeMeasureSpec(right - left - 2 * inset, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top - 2 * inset, MeasureSpec.EXACTLY));
			card.layout(inset, inset, right - left - inset, bottom - top - inset);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTopCard == null) {
			return false;
		}
		// These are measured from the last ACTION_DOWN; on the down event itself they are stale
		// and go unused.
		float dx = event.getX() - mDownX;
		float dy = event.getY() - mDownY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// A move of 16 px or less is not a drag, so the release can still count as a tap.
			if (mNeedSwipe && Math.abs(dx) > 16) {
				mDragging = true;
				mTopCard.setTranslationX(dx);
				// The card tilts up to 15 degrees at a drag of the full width: 450 px on a 900 px
				// wide view gives 7.5 degrees.
				mTopCard.setRotation(dx / getWidth() * 15);
				if (mFlingListener != null) {
					// X progress reaches ±1 at a third of the width and is clamped there: 450 px
					// on a 900 px view gives 1.5, which is reported as 1.
					mFlingListener.onScroll(Math.max(-1, Math.min(1, dx / (getWidth() / 3f))), dy / getHeight());
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				// The same third of the width decides the fling, and the sign of dx picks the
				// side.
				if (Math.abs(dx) > getWidth() / 3f) {
					flingOut(dx < 0);
				} else {
					mTopCard.setTranslationX(0);
					mTopCard.setRotation(0);
					if (mFlingListener != null) {
						mFlingListener.onScroll(0, 0);
					}
				}
			} else if (mClickListener != null) {
				// A release without a drag is a click on item 0, the top card.
				mClickListener.onItemClicked(event, mTopCard, mAdapter.getItem(0));
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture puts the card back without a click or a scroll report.
			mDragging = false;
			mTopCard.setTranslationX(0);
			mTopCard.setRotation(0);
			return true;
		default:
			return true;
		}
	}

	/** Throws the top card out to the left or right, as a long enough drag does. */
	private void flingOut(boolean left) {
		if (mTopCard == null || mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// Read before the listener removes it, so the exit callbacks get the flung item.
		Object data = mAdapter.getItem(0);
		if (mFlingListener != null) {
			mFlingListener.removeFirstObjectInAdapter();
			if (left) {
				mFlingListener.onLeftCardExit(data);
			} else {
				mFlingListener.onRightCardExit(data);
			}
			// The count is taken after the removal.
			if (mAdapter.getCount() <= MIN_ADAPTER_STACK) {
				mFlingListener.onAdapterAboutToEmpty(mAdapter.getCount());
			}
		}
		// The rebuilt cards are new views, so the flung card's translation and rotation do not
		// carry over.
		mDataChanged = true;
		requestLayout();
	}
}
