/*
 * Lists a growing prefix of a media list: mShown starts at most at PAGE_SIZE, and each nextpage
 * raises it by PAGE_SIZE, capped at the list size, then refreshes the list view. getCount returns
 * mShown, so only the first mShown entries become rows.
 */
package com.privenor.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.sdk.media.MediaBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.uhd.R;

import java.util.List;

/** Search results of one tab, shown PAGE_SIZE more at a time (nextpage). */
public class SearchResultListViewAdapter extends BaseAdapter {
	private static final int PAGE_SIZE = 20;
	private final Context mContext;
	private final List<MediaBean> mMedias;
	private int mShown;

	public SearchResultListViewAdapter(Context context, List<MediaBean> medias) {
		mContext = context;
		mMedias = medias;
		// A null list gives 0 rows. For 45 medias, 20 are shown at first, then nextpage gives 40,
		// then 45, and then returns false.
		mShown = Math.min(PAGE_SIZE, medias == null ? 0 : medias.size());
	}

	/** Shows the next page; false when all are shown already. */
	public boolean nextpage() {
		if (mMedias == null || mShown >= mMedias.size()) {
			return false;
		}
		mShown = Math.min(mShown + PAGE_SIZE, mMedias.size());
		notifyDataSetChanged();
		return true;
	}

	@Override
	public int getCount() {
		return mShown;
	}

	@Override
	public MediaBean getItem(int position) {
		return mMedias.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row; the image and both text fields are set again below, so nothing
		// from the row's previous media is left.
		View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.search_result_item, parent, false);
		MediaBean media = mMedias.get(position);
		ImageLoader.getInstance().displayImage(media.getImage(), (ImageView) view.findViewById(R.id.image), MediaDisplayConfig.getVodConfig());
		((TextView) view.findViewById(R.id.text1)).setText(media.getTitle());
		((TextView) view.findViewById(R.id.text2)).setText(media.getDescription());
		return view;
	}
}
