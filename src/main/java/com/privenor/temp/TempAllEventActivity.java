/*
 * Reuses the parent screen's grid but replaces what it loads. load reads the EPX list of event
 * templates and turns each event kept by shows into a row of picture, title and an over-or-open
 * line. mEvents holds those events in the same order as the rows, so open can map a grid position
 * back to its event. shows is the filter that subclasses narrow.
 */
package com.privenor.temp;

import android.content.Intent;
import android.util.Log;

import com.base.util.UtilHttps;
import com.google.gson.Gson;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.soap.SoapClient;
import com.privenor.children.data.UGCTempBean;
import com.privenor.niceplay.uhd.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** All template events (column 78, extra "columnbean"); each opens its TempleEventActivity. */
public class TempAllEventActivity extends TempleEventActivity {
	private static final String TAG = "TempAllEventActivity";

	private final List<UGCTempBean> mEvents = new ArrayList<UGCTempBean>();

	/** Whether this list shows that event. */
	protected boolean shows(UGCTempBean event) {
		return true;
	}

	@Override
	protected List<String[]> load() {
		try {
			String json = UtilHttps.executeGet("http://" + SoapClient.getEPX() + "/epgx/activity/mould/list", null);
			UGCTempBean[] events = new Gson().fromJson(new JSONObject(json).getString("data"), UGCTempBean[].class);
			List<String[]> rows = new ArrayList<String[]>();
			for (UGCTempBean event : events) {
				if (shows(event)) {
					mEvents.add(event);
					// A votedsState of 0 gives the "over" label; any other value gives the "open"
					// label.
					rows.add(new String[] { event.getImage(), event.getTitle(),
							getString(event.getVotedsState() == 0 ? R.string.temp_event_over : R.string.temp_event_open) });
				}
			}
			return rows;
		} catch (Exception e) {
			Log.e(TAG, "load " + e);
			// null makes the parent add no rows and show the empty view.
			return null;
		}
	}

	@Override
	protected void open(int position) {
		UGCTempBean event = mEvents.get(position);
		// Builds a column for the chosen event with this screen's column type and the event's
		// mouldId, which the parent's load then sends to the server.
		ColumnBean column = new ColumnBean(event.getColumnId(), 0, event.getTitle(), mColumn.getType(), false, event.getImage());
		column.mouldId = event.getMouldId();
		startActivity(new Intent(this, TempleEventActivity.class).putExtra("columnbean", column));
	}
}
