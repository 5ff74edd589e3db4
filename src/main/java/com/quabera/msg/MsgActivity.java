/*
 * Fetches the group's messages with MsgUtil.getMessages on an AsyncTask and shows them as two-line
 * rows: the title, then the content followed by its formatted time. show runs on the main thread
 * and reverses the rows before display. It sets the empty text for failure or for no messages, and
 * then marks everything read through MsgUtil.
 */
package com.quabera.msg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.base.application.ActivityBase;
import com.base.util.DateUtils;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The messages of the user's group (MsgUtil), newest first; opening the screen marks them read. */
public class MsgActivity extends ActivityBase implements View.OnClickListener {
	private ListView mList;
	private TextView mEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.msg_title);
		mList = (ListView) findViewById(R.id.list);
		mEmpty = (TextView) findViewById(R.id.empty);
		// The list shows mEmpty whenever the adapter has no rows, which covers both a failed load
		// and an empty group.
		mList.setEmptyView(mEmpty);
		new AsyncTask<Void, Void, JSONArray>() {
			@Override
			protected JSONArray doInBackground(Void... params) {
				return MsgUtil.getMessages();
			}

			@Override
			protected void onPostExecute(JSONArray messages) {
				show(messages);
			}
		}.execute();
	}

	private void show(JSONArray messages) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// A null array, which getMessages returns on failure, yields zero rows without entering
		// the loop.
		for (int i = 0; messages != null && i < messages.length(); i++) {
			JSONObject m = messages.optJSONObject(i);
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", m.optString("title"));
			// The utc value is read as milliseconds and appended after two spaces as
			// year-month-day hour:minute.
			row.put("content", m.optString("content") + "  " + DateUtils.MSToDate(m.optLong("utc"), "yyyy-MM-dd HH:mm"));
			rows.add(row);
		}
		// The rows are shown in the reverse of the order the array holds them.
		java.util.Collections.reverse(rows);
		mList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "title", "content" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		mEmpty.setText(messages == null ? R.string.msg_fail : R.string.msg_empty);
		// This runs even after a failed load; read_utc then takes whatever newest_utc was last
		// stored.
		MsgUtil.setAllRead();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
