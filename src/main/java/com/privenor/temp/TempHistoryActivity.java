package com.privenor.temp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalnotor.sdk.column.ColumnBean;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

/** The screen of a column that ColumnJumpUtil opens (extra "columnbean"); its content comes with the event screens. */
public class TempHistoryActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_column);
		ColumnBean column = (ColumnBean) getIntent().getSerializableExtra("columnbean");
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(column == null ? "" : column.getTitle());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
