/*
 * Works in two modes set by the constructor: with a media, or with a column whose first media is
 * looked up. onCreateView builds the player and list, then DetailTask fetches the detail off the
 * main thread. On success it fills the texts, hands DetailManager a DetailProvider parsed from the
 * urls, fills PeriodsAdapter and starts playing. In column mode the grid shows ChannelAdapter,
 * which is registered with LiveUtils until onDestroyView; tapping a channel replaces mMedia and
 * runs DetailTask again. mRunning drops results after the view is destroyed, and mIsTop decides
 * whether onResume restarts the player.
 */
package com.privenor.niceplay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.base.application.FragmentBase;
import com.base.application.MyApplication;
import com.base.player.BackListener;
import com.base.player.PlayerListener;
import com.base.player.VideoPlayer;
import com.base.player.live.LiveListener;
import com.base.player.live.LiveUtils;
import com.base.player.media.DetailManager;
import com.base.player.media.DetailProvider;
import com.base.player.media.DetailUtil;
import com.base.util.SWToast;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.column.ColumnManager;
import com.jalnotor.sdk.epg.EPGBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaListBean;
import com.jalnotor.sdk.media.MediaManager;
import com.jalnotor.sdk.media.UrlBean;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.adapter.PeriodsAdapter;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page of a media (or of a column's first media: a live column's first channel): the
 * player, the title, what is on or the score, the description and the episode list (PeriodsAdapter);
 * an episode plays when tapped. For a live column the list holds the column's channels that
 * LiveUtils keeps (every live channel for the live root, 1), each with its current programme,
 * following LiveUtils' listener; a channel plays when tapped. Back leaves full screen (and takes the
 * key); otherwise it stops the player and tells the BackListener, leaving the key to the caller.
 */
public class FragmentMediaDetail extends FragmentBase {
	private final PlayerNeedClose mNeedClose;
	private final BackListener mBackListener;
	private ColumnBean mColumn;
	private MediaBean mMedia;
	private View mVRoot;
	private VideoPlayer mPlayer;
	private PeriodsAdapter mPeriods;
	private ChannelAdapter mChannels;
	private TextView mTitle;
	private TextView mInfo;
	private TextView mDescription;
	/**
	 * True by default, so onResume resumes the player until the host reports otherwise through
	 * setIsTop.
	 */
	private boolean mIsTop = true;

	public FragmentMediaDetail(PlayerNeedClose needClose, ColumnBean column, BackListener backListener) {
		mNeedClose = needClose;
		mColumn = column;
		mBackListener = backListener;
	}

	public FragmentMediaDetail(PlayerNeedClose needClose, MediaBean media, BackListener backListener) {
		mNeedClose = needClose;
		mMedia = media;
		mBackListener = backListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mVRoot = inflater.inflate(R.layout.fragment_media_detail, container, false);
		mTitle = (TextView) mVRoot.findViewById(R.id.title);
		mInfo = (TextView) mVRoot.findViewById(R.id.info);
		mDescription = (TextView) mVRoot.findViewById(R.id.description);
		mPlayer = new VideoPlayer(mVRoot.findViewById(R.id.full), getActivity(), false, true);
		mPlayer.setPlayerListener(mPlayerListener);
		((FrameLayout) mVRoot.findViewById(R.id.player_box)).addView(mPlayer.mVRoot);
		// Created in both modes because DetailTask and serialChange use it; in column mode it is
		// filled but not shown.
		mPeriods = new PeriodsAdapter(getActivity());
		GridView periods = (GridView) mVRoot.findViewById(R.id.periods);
		if (mColumn != null) {
			mChannels = new ChannelAdapter();
			periods.setNumColumns(1);
			periods.setAdapter(mChannels);
			// Registered so that LiveUtils' loading callbacks refresh the channel rows as data
			// arrives.
			LiveUtils.setListener(mChannels);
		} else {
			periods.setAdapter(mPeriods);
		}
		periods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mChannels != null) {
					// The tapped channel becomes the media; DetailTask fetches its detail and
					// starts it in the player.
					mMedia = (MediaBean) mChannels.getItem(position);
					new DetailTask().execute();
					return;
				}
				UrlBean episode = (UrlBean) mPeriods.getItem(position);
				// Marks the episode in the list before asking the player to play that serial.
				mPeriods.setSerial(episode.getSerial());
				mPlayer.startPlay(0, episode.getSerial(), Parameter.getQuality(), true);
			}
		});
		// Set before the task starts so that its result is not dropped.
		mRunning = true;
		new DetailTask().execute();
		return mVRoot;
	}

	@Override
	public void onDestroyView() {
		mRunning = false;
		// Unregisters so that LiveUtils stops calling into an adapter whose views are gone.
		LiveUtils.removeListener(mChannels);
		mPlayer.onDestroy();
		super.onDestroyView();
	}

	public void setIsTop(boolean isTop) {
		mIsTop = isTop;
	}

	@Override
	public void onPause() {
		if (mPlayer != null) {
			mPlayer.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A page that is not on top stays paused on resume.
		if (mPlayer != null && mIsTop) {
			mPlayer.onResume();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		// Keys other than back are left to the caller.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (mPlayer.isFullScreen()) {
			// In full screen, back is handed to the player's own back control and the key is
			// consumed.
			mPlayer.getmTopCtrl().mVBack.performClick();
			return true;
		}
		mPlayer.stop();
		if (mBackListener != null) {
			mBackListener.back();
		}
		// After stopping and notifying, it returns false so the caller still handles back.
		return false;
	}

	private final PlayerListener mPlayerListener = new PlayerListener() {
		@Override
		public void beforeStartPlay() {
		}

		@Override
		public void onPlayerPlaying() {
		}

		@Override
		public void onPlayerPaused() {
		}

		@Override
		public void onPlayerStoped() {
		}

		@Override
		public void onPlayerEndReached(boolean fileEnd) {
			// Reported for every end, whatever fileEnd is.
			if (mBackListener != null) {
				mBackListener.reachEnd();
			}
		}

		@Override
		public void onPlayerEncounteredError() {
		}

		@Override
		public void onPlayerBuffering(float percent) {
		}

		@Override
		public void serialChange(int serial) {
			// Keeps the episode highlight in step when the player changes episode itself.
			mPeriods.setSerial(serial);
		}

		@Override
		public void onVideoSizeChanged(int videoWidth, int videoHeight) {
		}

		@Override
		public void mediaChange() {
		}
	};

	/** The live column's channels from LiveUtils, each with its current programme; the one playing is marked. */
	private class ChannelAdapter extends BaseAdapter implements LiveListener {
		private List<MediaBean> mList = new ArrayList<MediaBean>();

		ChannelAdapter() {
			refresh();
		}

		void refresh() {
			// The live root column (COLUMN_LIVE) lists every live channel. Other columns look up
			// their own entry by id, and a missing entry gives null.
			List<MediaBean> list = mColumn.getId() == MyApplication.COLUMN_LIVE ? LiveUtils.getMedias() : LiveUtils.getMediasWithColumnId().get(mColumn.getId());
			// Null becomes an empty list, so getCount and getView never see null.
			mList = list == null ? new ArrayList<MediaBean>() : list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_periods, parent, false);
			}
			MediaBean channel = mList.get(position);
			// Null when LiveUtils has no current programme for the channel, which leaves the
			// second line blank.
			EPGBean now = LiveUtils.getCurEpgBean(channel.getId());
			// The row is highlighted when its id equals the shown media's id. It is reset on every
			// bind, including recycled rows.
			convertView.setSelected(mMedia != null && channel.getId().equals(mMedia.getId()));
			((TextView) convertView.findViewById(R.id.text1)).setText(channel.getTitle());
			TextView programme = (TextView) convertView.findViewById(R.id.text2);
			programme.setText(now == null ? "" : now.getTitle());
			// Made visible on every bind, so both new and recycled rows show the programme line.
			programme.setVisibility(View.VISIBLE);
			return convertView;
		}

		@Override
		public void columnDone(List<ColumnBean> columns) {
		}

		@Override
		public void columnMediaDone(int columnId, List<MediaBean> medias) {
			// The channel set may have changed, so the list is fetched again rather than only
			// redrawn.
			refresh();
		}

		@Override
		public void allMediaDone(List<MediaBean> medias) {
			refresh();
		}

		@Override
		public void mediaEpgDone(String mediaId, List<EPGBean> epgs) {
			// Programme data changed but the channels did not, so redrawing is enough.
			notifyDataSetChanged();
		}

		@Override
		public void allEpgDone() {
		}
	}

	/** The media (the column's first, for a column) with its urls. */
	private class DetailTask extends AsyncTask<Void, Void, MediaBean> {
		@Override
		protected MediaBean doInBackground(Void... params) {
			// mMedia is read once here on the background thread; a channel tap changes it before
			// the task is started.
			MediaBean media = mMedia;
			if (media == null && mColumn != null) {
				// A column with sub-columns (the live root) shows its first sub-column's first media.
				int columnId = mColumn.getId();
				List<ColumnBean> children = ColumnManager.getByPid(columnId);
				if (children != null && !children.isEmpty()) {
					// Example: if column 1 has sub-columns whose first is 5, the media is looked
					// up in column 5.
					columnId = children.get(0).getId();
				}
				// Orders by "chnlnum" and asks page 0 with size 1, so only the first media in that
				// order comes back.
				MediaListBean list = MediaManager.get(columnId, null, null, null, null, null, null, null, null, null,
						"chnlnum", 0, 1, Parameter.getLanguage());
				if (list == null || list.getList() == null || list.getList().isEmpty()) {
					return null;
				}
				media = list.getList().get(0);
			}
			// The detail is asked for using the media's own column id, which may differ from
			// mColumn's.
			return media == null ? null : MediaManager.detail(media.getColumnId(), media.getId(), 0, 0, null, Parameter.getLanguage());
		}

		@Override
		protected void onPostExecute(MediaBean detail) {
			// A result arriving after onDestroyView is dropped without touching the views.
			if (!mRunning) {
				return;
			}
			// A detail without urls counts as a failure: the toast shows, and nothing on the page
			// or in the player changes.
			if (detail == null || detail.getUrls() == null || detail.getUrls().isEmpty()) {
				SWToast.getToast().toast(R.string.vod_get_fail, true);
				return;
			}
			// Replacing mMedia lets the channel highlight and the next lookups use the detail.
			mMedia = detail;
			mTitle.setText(detail.getTitle());
			MediaDisplayConfig.setMediaInfo(detail, mInfo);
			EPGBean now = LiveUtils.getCurEpgBean(detail.getId());
			if (now != null) {
				// The current programme goes in front of what MediaDisplayConfig wrote. Example:
				// "News" and "8.5" give "News  8.5".
				mInfo.setText(now.getTitle() + "  " + mInfo.getText());
			}
			mDescription.setText(detail.getDescription());
			DetailProvider provider = new DetailProvider();
			DetailUtil.parseProvider(provider, detail.getUrls(), 0, detail.getPagecount());
			// Stored on the shared DetailManager instance before the player starts with this
			// media.
			DetailManager.getInstance().setDetailProvider(provider);
			List<UrlBean> episodes = DetailUtil.getSerials(provider);
			// A single-episode media gets a new empty list, so no episode entries show. Example:
			// one serial gives zero rows, and two serials give two.
			mPeriods.notifyDataSetChanged(episodes.size() > 1 ? episodes : new java.util.ArrayList<UrlBean>(), detail);
			// Serial 1 is marked as current.
			mPeriods.setSerial(1);
			if (mChannels != null) {
				// Redraws the channels so the highlight moves to the new mMedia.
				mChannels.notifyDataSetChanged();
			}
			mPlayer.setMediaBean(detail);
			mPlayer.startPlay(true);
		}
	}
}
