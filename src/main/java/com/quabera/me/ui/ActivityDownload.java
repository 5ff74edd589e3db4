/*
 * Lists each file from DownloadManager's list with its name and a readable size, and shows an
 * empty note when there are none. The list is read only once, when the page is created.
 */
package com.quabera.me.ui;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.base.application.ActivityBase;
import com.base.download.DownloadManager;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The downloaded files that DownloadManager keeps, with their sizes. */
public class ActivityDownload extends ActivityBase implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.me_download);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (File file : DownloadManager.getInstance().getDownloadList()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", file.getName());
			// file.length() is in bytes, and Formatter turns it into short text in the device's
			// locale with a unit such as KB or MB.
			row.put("size", Formatter.formatFileSize(this, file.length()));
			rows.add(row);
		}
		((ListView) findViewById(R.id.list)).setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "size" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		TextView empty = (TextView) findViewById(R.id.empty);
		empty.setText(R.string.download_empty);
		// The note shows only when the list has no rows.
		empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
