/*
 * Shows one column's page. It reads a ColumnBean from the launching intent and closes at once if
 * none is there. It then puts the column title in the top bar and, on a fresh start only, adds a
 * FragmentColumn for that column to the container.
 */
package com.privenor.niceplay;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.base.application.ActivityBase;
import com.jalnotor.sdk.column.ColumnBean;
import com.quabera.main.ui.UpLine;
import com.quabera.ui.home.FragmentColumn;
import com.privenor.niceplay.uhd.R;

public class ColumnActivity extends ActivityBase implements OnClickListener {

	/**
	 * Intent extra key; the value stored under it must be a serializable ColumnBean.
	 */
	public static final String COLUMN_ID_KEY = "COLUMN_ID_KEY";

	private static final String TAG = "ColumnActivity";

	private ColumnBean columnBean;

	private FragmentColumn fragmentColumn;

	private View mVUpLine = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column);

		columnBean = (ColumnBean) getIntent().getSerializableExtra(
				COLUMN_ID_KEY);
		if (columnBean == null) {
			finish();
			return;
		}

		mVUpLine = findViewById(R.id.up_line);

		// UpLine is built on the up_line view with this activity; only its text view is set here,
		// to the column title.
		new UpLine(mVUpLine, this).mTxtVText.setText(columnBean
				.getTitle());

		// Made again with its saved state, the activity gets its column page back from the
		// fragment manager, so none is added.
		if (savedInstanceState == null) {
			fragmentColumn = new FragmentColumn(columnBean);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.container, fragmentColumn);
			transaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left view's id closes the activity; clicks from any other view are ignored.
		case R.id.left:
			finish();
			break;

		default:
			break;
		}
	}

}
