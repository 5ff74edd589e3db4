/*
 * Runs three server checks in the background, then lists each one as a name with an ok or fail
 * label.
 */
package com.quabera.me.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.base.application.ActivityBase;
import com.jalnotor.sdk.epg.EPGManager;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.jalnotor.sdk.util.HttpHelper;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

import java.util.ArrayList;
import java.util.List;

/** The network check: whether the login, the catalogue and the interaction servers answer. */
public class ActivityCheck extends ActivityBase implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.me_check);
		new AsyncTask<Void, Void, List<String>>() {
			@Override
			protected List<String> doInBackground(Void... params) {
				List<String> rows = new ArrayList<String>();
				// Login counts as working when the token is present and not empty.
				rows.add(row(R.string.check_login, SoapClientJustLogin.getEpgsToken() != null && !SoapClientJustLogin.getEpgsToken().isEmpty()));
				// The catalogue server is tested with a real request, and any non-null answer
				// passes.
				rows.add(row(R.string.check_epgs, HttpHelper.getFromEpgs("/column/list") != null));
				// This check needs only a non-null token, so an empty token still passes.
				rows.add(row(R.string.check_epgx, EPGManager.getEpxToken() != null));
				return rows;
			}

			@Override
			protected void onPostExecute(List<String> rows) {
				((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(ActivityCheck.this,
						android.R.layout.simple_list_item_1, rows));
			}
		}.execute();
	}

	private String row(int name, boolean ok) {
		// Joins the check's name and its ok or fail text with a full-width colon, as in
		// "<name>：<ok>".
		return getString(name) + "：" + getString(ok ? R.string.check_ok : R.string.check_fail);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
