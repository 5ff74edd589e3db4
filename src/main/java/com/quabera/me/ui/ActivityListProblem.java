/*
 * Lists each question with its answer beneath it, both split out of one string array resource. The
 * list has no click action.
 */
package com.quabera.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.base.application.ActivityBase;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The common questions and their answers ("question|answer" in R.array.problems). */
public class ActivityListProblem extends ActivityBase implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.me_feedback);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String item : getResources().getStringArray(R.array.problems)) {
			Map<String, String> row = new HashMap<String, String>();
			// Each entry needs a '|'. The question is the text before the first one and the answer
			// is everything after it, so "A|B|C" gives the question A and the answer B|C.
			row.put("q", item.substring(0, item.indexOf('|')));
			row.put("a", item.substring(item.indexOf('|') + 1));
			rows.add(row);
		}
		((ListView) findViewById(R.id.list)).setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "q", "a" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
