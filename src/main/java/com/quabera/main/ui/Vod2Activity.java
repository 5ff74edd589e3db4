/*
 * Adds a picture slider above the inherited VOD page. onCreate first builds the page through
 * VodActivity, then fetches the column's recommendation page off the UI thread. showSlider puts
 * the first picture block that has items into the R.id.slider frame. Taps on a slide go through
 * mSliderClick, which opens a play for a media item or a column page for a column item.
 */
package com.quabera.main.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.base.util.DisplayUtil;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.recommend.RcmBase;
import com.jalnotor.sdk.recommend.RecommendBase;
import com.jalnotor.sdk.recommend.RecommendItem;
import com.jalnotor.sdk.recommend.RecommendManager;
import com.privenor.niceplay.ColumnJumpUtil;
import com.privenor.niceplay.MediaJumpUtil;
import com.privenor.niceplay.uhd.R;
import com.privenor.recommend.PPTImageViewPager;
import com.privenor.recommend.RecommendClickListener;

/**
 * The VOD page of a column with a slider: VodActivity's page under a banner of the column's
 * recommended pictures (its recommendation page's banner blocks), when it has any.
 */
public class Vod2Activity extends VodActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ColumnBean column = (ColumnBean) getIntent().getSerializableExtra(COLUMNBEAN);
		// Without a column there is no id to fetch, so the page stays as VodActivity built it,
		// with no slider.
		if (column == null) {
			return;
		}
		new AsyncTask<Void, Void, RecommendBase>() {
			@Override
			protected RecommendBase doInBackground(Void... params) {
				return RecommendManager.getRecommendBase(column.getId(), true);
			}

			@Override
			protected void onPostExecute(RecommendBase page) {
				showSlider(page);
			}
		}.execute();
	}

	private void showSlider(RecommendBase page) {
		// The fetch can end after the page has been closed, and isFinishing stops views being
		// added to a closing page; a null page or block list shows nothing.
		if (page == null || page.getRcmbList() == null || isFinishing()) {
			return;
		}
		for (RcmBase block : page.getRcmbList()) {
			// Only the first PPT block that has items is used, and the return below skips any
			// later ones.
			if (block.getMode() == RecommendManager.MODE_PPT && !block.getItemsList().isEmpty()) {
				PPTImageViewPager slider = new PPTImageViewPager(this, mSliderClick);
				FrameLayout frame = (FrameLayout) findViewById(R.id.slider);
				frame.addView(slider.getViewRoot());
				int w = DisplayUtil.getScreenWidth(this);
				// Slides are as wide as the screen and half as tall: a 1080 px wide screen gives
				// 1080 by 540.
				slider.setImageSize(w, w / 2);
				slider.setData(block.getItemsList());
				frame.setVisibility(View.VISIBLE);
				return;
			}
		}
	}

	private final RecommendClickListener mSliderClick = new RecommendClickListener() {
		@Override
		public void onClick(RecommendItem item) {
			// Items without values carry no ids to open, and item types other than media and
			// column fall through and do nothing.
			if (item.getValues() == null) {
				return;
			}
			if (item.getType() == RecommendManager.TYPE_MEDIA) {
				MediaBean media = new MediaBean();
				media.setId(item.getValues().getMediaId());
				media.setColumnId(item.getValues().getColumnId());
				media.setMeta(item.getValues().getMeta());
				media.setTitle(item.getTitle());
				MediaJumpUtil.startPlayMediaBean(Vod2Activity.this, media);
			} else if (item.getType() == RecommendManager.TYPE_COLUMN) {
				ColumnBean column = new ColumnBean();
				column.setId(item.getValues().getColumnId());
				column.setTitle(item.getTitle());
				ColumnJumpUtil.startColumnActivity(Vod2Activity.this, column, null);
			}
		}

		@Override
		public void onMoreClick(RcmBase rcBase) {
		}
	};
}
