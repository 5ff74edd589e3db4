/*
 * Reads the play list from DBManager. Subclasses choose the entries through entries() and the
 * title through titleRes(). Each entry is shown with its title and the position reached. A tap
 * opens MediaPlayerActivity with the entry's media and its position in seconds. ActivityBookmark
 * reuses this page by overriding both hooks.
 */
package com.quabera.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.base.application.ActivityBase;
import com.base.db.DBBean;
import com.base.db.DBManager;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What was played, newest first, with the second reached; a tap plays it on from there. */
public class ActivityHistory extends ActivityBase implements View.OnClickListener {
	private List<DBBean> mEntries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(titleRes());
		// mEntries is kept because the rows are built from it in the same order, so a list
		// position indexes straight into it.
		mEntries = entries(DBManager.getInstance(this).getPlayList());
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (DBBean entry : mEntries) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", entry.mediaBean.getTitle());
			// curpos is taken as seconds: 3725 gives 01:02:05. Hours do not wrap, so 90000 gives
			// 25:00:00.
			row.put("at", getString(R.string.history_at, String.format("%02d:%02d:%02d", entry.curpos / 3600, entry.curpos / 60 % 60, entry.curpos % 60)));
			rows.add(row);
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "title", "at" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle extras = new Bundle();
				extras.putSerializable("mediabean", mEntries.get(position).mediaBean);
				// lastSec passes curpos on unchanged, so the player can start from the second
				// reached.
				startActivity(new Intent(ActivityHistory.this, MediaPlayerActivity.class).putExtras(extras)
						.putExtra("lastSec", mEntries.get(position).curpos));
			}
		});
		TextView empty = (TextView) findViewById(R.id.empty);
		empty.setText(R.string.history_empty);
		empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	protected int titleRes() {
		return R.string.me_record;
	}

	/** The entries this page lists. */
	protected List<DBBean> entries(List<DBBean> history) {
		return history;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
