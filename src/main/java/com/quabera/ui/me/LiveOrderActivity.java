/*
 * Lists the keys of the live_order preferences file in sorted order, one row per key; the values
 * are not read. When there are no keys, the order_empty text shows instead.
 */
package com.quabera.ui.me;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.application.ActivityBase;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

import java.util.ArrayList;
import java.util.TreeSet;

/** The live programmes the user has booked (kept in the "live_order" preferences: channel and time). */
public class LiveOrderActivity extends ActivityBase implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.me_order);
		// The TreeSet sorts the keys as strings, since getAll returns them in no fixed order.
		ArrayList<String> orders = new ArrayList<String>(new TreeSet<String>(
				getSharedPreferences("live_order", Context.MODE_PRIVATE).getAll().keySet()));
		((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, orders));
		TextView empty = (TextView) findViewById(R.id.empty);
		empty.setText(R.string.order_empty);
		empty.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
