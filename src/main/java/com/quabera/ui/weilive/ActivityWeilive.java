/*
 * Opens the VOD page on the micro-live column, supplying that column when the launcher gave none.
 */
package com.quabera.ui.weilive;

import android.os.Bundle;

import com.base.application.MyApplication;
import com.jalnotor.sdk.column.ColumnBean;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.VodActivity;

/** The micro-live home (column 88): its live streams, on the column's VOD page. */
public class ActivityWeilive extends VodActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A caller's own column, when present, is kept; only a missing extra is replaced.
		if (getIntent().getSerializableExtra(COLUMNBEAN) == null) {
			getIntent().putExtra(COLUMNBEAN, new ColumnBean(MyApplication.COLUMNID_WEILIVE, 0, getString(R.string.weilive_title), "A", false, ""));
		}
		// The extra is added before super.onCreate, so the base class already sees a column when
		// it creates the page.
		super.onCreate(savedInstanceState);
	}
}
