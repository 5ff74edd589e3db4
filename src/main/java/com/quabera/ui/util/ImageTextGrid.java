/*
 * Turns a block's items into grid cells and reports taps back through one ClickListener. The
 * constructor inflates the layout and wires the grid and the two "more" views once. Callers then
 * feed it with setData, which replaces the items. The look setters (centred text, scale type) only
 * store a flag and ask the adapter to redraw. The adapter reads mItems and those flags each time
 * it builds a cell. Because the list holds the caller's ContentItem objects rather than copies,
 * setLiveCurImage changing imgUrl also changes the caller's items.
 */
package com.quabera.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.widget.GridViewInScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privenor.niceplay.uhd.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One row block of the home page: a title line (coloured mark, title, "more") over a grid of
 * pictures with titles. Items report their position within the whole block (offset + index). A
 * live row shows the channels' current snapshots, which setLiveCurImage swaps in.
 */
public class ImageTextGrid {
	public View mVRoot;
	public View mVMoreLine;
	public TextView mVTxtMoreLeft;
	public TextView mVTxtMoreRight;
	public View mVTxtMoreRightIcon;
	private final View mVLeftIcon;
	private final View mVDivider;
	private final GridViewInScrollView mGrid;
	private final ClickListener mListener;
	private final DisplayImageOptions mOptions;
	/**
	 * Added to every grid position before it is reported. With offset 4, a tap on the third cell
	 * (position 2) reaches the listener as onItemClick(6, parentPosition).
	 */
	private final int mOffset;
	private final int mImgW;
	private final int mImgH;
	private final List<ContentItem> mItems = new ArrayList<ContentItem>();
	/**
	 * Set only by setData; until then taps report block 0.
	 */
	private int mParentPosition;
	private boolean mTextCenter = false;
	private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;

	public ImageTextGrid(Context context, ClickListener listener, DisplayImageOptions options, int numColumns, int offset,
			int imgW, int imgH, int horizontalSpacing, int verticalSpacing, boolean live) {
		mListener = listener;
		mOptions = options;
		mOffset = offset;
		mImgW = imgW;
		mImgH = imgH;
		mVRoot = LayoutInflater.from(context).inflate(R.layout.image_text_grid, null);
		mVMoreLine = mVRoot.findViewById(R.id.more_line);
		mVLeftIcon = mVRoot.findViewById(R.id.more_left_icon);
		mVTxtMoreLeft = (TextView) mVRoot.findViewById(R.id.more_left);
		mVTxtMoreRight = (TextView) mVRoot.findViewById(R.id.more_right);
		mVTxtMoreRightIcon = mVRoot.findViewById(R.id.more_right_icon);
		mVDivider = mVRoot.findViewById(R.id.divider);
		mGrid = (GridViewInScrollView) mVRoot.findViewById(R.id.grid);
		// A column count of zero or less would leave the grid without columns, so it is raised to
		// at least one.
		mGrid.setNumColumns(Math.max(1, numColumns));
		mGrid.setHorizontalSpacing(horizontalSpacing);
		mGrid.setVerticalSpacing(verticalSpacing);
		// mAdapter is a field initializer, and Java runs those before the constructor body, so it
		// is already built here even though it is declared further down.
		mGrid.setAdapter(mAdapter);
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					mListener.onItemClick(mOffset + position, mParentPosition);
				}
			}
		});
		// One listener serves both the "more" text and its icon, so a tap on either reports the
		// same block.
		View.OnClickListener more = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onMoreClick(mParentPosition);
				}
			}
		};
		mVTxtMoreRight.setOnClickListener(more);
		mVTxtMoreRightIcon.setOnClickListener(more);
	}

	public View getViewRoot() {
		return mVRoot;
	}

	/**
	 * Only the title's title text is used. A null title shows an empty title, and null items leave
	 * an empty grid. The previous items are always dropped first, so nothing from an older block
	 * stays behind.
	 */
	public void setData(int parentPosition, List<ContentItem> items, ContentItem title, boolean live) {
		mParentPosition = parentPosition;
		mItems.clear();
		if (items != null) {
			mItems.addAll(items);
		}
		mVTxtMoreLeft.setText(title == null ? "" : title.title);
		mAdapter.notifyDataSetChanged();
	}

	public void setDividerVisible(boolean visible) {
		mVDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setLeftIconBackgroundColor(int color) {
		mVLeftIcon.setBackgroundColor(color);
	}

	public void setMoreRightVisible(boolean visible) {
		mVTxtMoreRight.setVisibility(visible ? View.VISIBLE : View.GONE);
		mVTxtMoreRightIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * There is no matching call to go back to start-aligned text; once set, it holds for this
	 * grid.
	 */
	public void setTextCenter() {
		mTextCenter = true;
		mAdapter.notifyDataSetChanged();
	}

	public void setImageScaleType(ImageView.ScaleType scaleType) {
		mScaleType = scaleType;
		mAdapter.notifyDataSetChanged();
	}

	/** Items whose value (a channel's media id) has a new snapshot URL show that picture. */
	public void setLiveCurImage(JSONObject imgOld, JSONObject imgNew) {
		boolean changed = false;
		for (ContentItem item : mItems) {
			// optString with a null fallback leaves items alone when imgNew is null or has no
			// entry under their value. The same happens when the value is not a key at all.
			String url = imgNew == null ? null : imgNew.optString(item.value, null);
			if (url != null && !url.equals(item.imgUrl)) {
				item.imgUrl = url;
				changed = true;
			}
		}
		// The grid is redrawn only when at least one picture URL really changed, so repeated
		// identical snapshots cost no redraw.
		if (changed) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private final BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell still shows its previous item, so every field below is set again and
			// none may be skipped.
			View view = convertView != null ? convertView
					: LayoutInflater.from(parent.getContext()).inflate(R.layout.image_text_grid_item, parent, false);
			ContentItem item = mItems.get(position);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			// Each cell's picture gets the fixed size given to the constructor, whatever size the
			// layout file declares.
			ViewGroup.LayoutParams lp = image.getLayoutParams();
			lp.width = mImgW;
			lp.height = mImgH;
			image.setLayoutParams(lp);
			image.setScaleType(mScaleType);
			ImageLoader.getInstance().displayImage(item.imgUrl, image, mOptions);
			TextView title = (TextView) view.findViewById(R.id.text1);
			title.setText(item.title);
			TextView subtitle = (TextView) view.findViewById(R.id.text2);
			subtitle.setText(item.subtitle);
			// An empty or null subtitle hides its line, so the title is not followed by a blank
			// row.
			subtitle.setVisibility(item.subtitle == null || item.subtitle.isEmpty() ? View.GONE : View.VISIBLE);
			int gravity = mTextCenter ? android.view.Gravity.CENTER_HORIZONTAL : android.view.Gravity.START;
			title.setGravity(gravity);
			subtitle.setGravity(gravity);
			return view;
		}
	};
}
