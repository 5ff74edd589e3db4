/*
 * Shows a grid of rows loaded once in the background. onCreate reads the column from the intent,
 * sets the title bar and starts an AsyncTask: its doInBackground calls load, and its onPostExecute
 * appends the rows and colours the title bar from the event's look when one was read. load and
 * open are the hooks that subclasses override, and they must agree, since open maps a grid
 * position to whatever load stored in the same order. Here load fetches the template, its look and
 * then the entries, and open starts the entry's page with all of them as extras.
 */
package com.privenor.temp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.UtilHttps;
import com.google.gson.Gson;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.soap.SoapClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privenor.children.data.UGCTempBean;
import com.privenor.children.data.UGCTempUiBean;
import com.privenor.children.data.UserBean;
import com.privenor.niceplay.MediaDisplayConfig;
import com.privenor.niceplay.uhd.R;
import com.privenor.tylr.UserInfoManager;
import com.quabera.main.ui.UpLine;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A template event (extra "columnbean", its mouldId): the event's look and its entries from the
 * EPX. An entry opens its page, TempDetailActivity1, or TempDetailForPicActivity1 for a picture
 * entry (one without a media). Subclasses list other things in the same grid (load, open).
 */
public class TempleEventActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "TempleEventActivity";

	protected ColumnBean mColumn;
	private UpLine mUpLine;
	private UGCTempBean mTempBean;
	private UGCTempUiBean mTempUiBean;
	/**
	 * Filled by load in the same order as the rows, so grid position n is mEntries.get(n).
	 */
	private final ArrayList<UserBean> mEntries = new ArrayList<UserBean>();
	/** Each row's picture, title and line below. */
	private final List<String[]> mRows = new ArrayList<String[]>();
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_event_list);
		// The column read here also gives the title text, which is empty when the extra is absent.
		mColumn = (ColumnBean) getIntent().getSerializableExtra("columnbean");
		mUpLine = new UpLine(findViewById(R.id.up_line), this);
		mUpLine.mTxtVText.setText(mColumn == null ? "" : mColumn.getTitle());
		GridView grid = (GridView) findViewById(R.id.grid);
		mAdapter = new RowAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(this);
		// doInBackground runs load off the main thread; onPostExecute runs on the main thread,
		// where mRows and the adapter are changed.
		new AsyncTask<Void, Void, List<String[]>>() {
			@Override
			protected List<String[]> doInBackground(Void... params) {
				return load();
			}

			@Override
			protected void onPostExecute(List<String[]> rows) {
				// mTempUiBean is set only by this class's load. Subclasses that replace load leave
				// it null, so the bar keeps its layout colour.
				if (mTempUiBean != null) {
					new ColorUtils().setBackgroundColor(mUpLine.parentLayut, mTempUiBean.getActivity().getNav_bg());
				}
				if (rows != null) {
					mRows.addAll(rows);
					mAdapter.notifyDataSetChanged();
				}
				// The empty view also shows when load returned null.
				findViewById(R.id.empty).setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	/** Runs in the background: the rows to show, or null when the server could not be read. */
	protected List<String[]> load() {
		try {
			// Asks the EPX for the template by mouldId and column id. The answer's data object
			// holds "temp" and "ui" JSON strings, which Gson parses into the event and its look.
			String json = UtilHttps.executeGet("http://" + SoapClient.getEPX() + "/epgx/activity/mould/info?mouldId="
					+ mColumn.mouldId + "&columnID=" + mColumn.getId(), null);
			JSONObject data = new JSONObject(json).getJSONObject("data");
			Gson gson = new Gson();
			mTempBean = gson.fromJson(data.getString("temp"), UGCTempBean.class);
			mTempUiBean = gson.fromJson(data.getString("ui"), UGCTempUiBean.class);
		} catch (Exception e) {
			Log.e(TAG, "load " + e);
			return null;
		}
		// The entries come from UserInfoManager in a separate call; if it returns null, the screen
		// shows as empty even though the look was read.
		List<UserBean> entries = UserInfoManager.getDetailUserBeanTemp(mColumn.getId(), mColumn.getType(), "", false,
				mColumn.mouldId, 0, "");
		if (entries == null) {
			return null;
		}
		mEntries.addAll(entries);
		List<String[]> rows = new ArrayList<String[]>();
		// Each row holds the entry's picture, a name line from its number and name, and an info
		// line from its title and vote count.
		for (UserBean entry : entries) {
			rows.add(new String[] { entry.getImage(), getString(R.string.temp_entry_name, entry.getNumber(), entry.getName()),
					getString(R.string.temp_entry_info, entry.getTitle(), entry.getVoteds()) });
		}
		return rows;
	}

	/** The row at that position was tapped. */
	protected void open(int position) {
		UserBean entry = mEntries.get(position);
		// An entry with an empty or null media id opens the picture page; any other entry opens
		// the media page.
		Intent intent = new Intent(this, TextUtils.isEmpty(entry.getMediaId()) ? TempDetailForPicActivity1.class
				: TempDetailActivity1.class);
		intent.putExtra("user_bean", entry);
		intent.putExtra("columnbean", mColumn);
		intent.putExtra("columnID", mColumn.getId());
		intent.putExtra("columnType", mColumn.getType());
		intent.putExtra("mTempUiBean", mTempUiBean);
		intent.putExtra("mTempBean", mTempBean);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(position);
	}

	@Override
	public void onClick(View v) {
		// Only the view with id left finishes the screen; other clicks are ignored.
		if (v.getId() == R.id.left) {
			finish();
		}
	}

	/**
	 * Reads mRows directly, so rows appear only after onPostExecute adds them and calls
	 * notifyDataSetChanged. row[0] is the image address, and row[1] and row[2] are the two text
	 * lines.
	 */
	private class RowAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mRows.size();
		}

		@Override
		public Object getItem(int position) {
			return mRows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.temp_event_item, parent, false);
			}
			String[] row = mRows.get(position);
			ImageLoader.getInstance().displayImage(row[0], (ImageView) convertView.findViewById(R.id.image),
					MediaDisplayConfig.getVodConfig());
			((TextView) convertView.findViewById(R.id.title)).setText(row[1]);
			((TextView) convertView.findViewById(R.id.info)).setText(row[2]);
			return convertView;
		}
	}
}
