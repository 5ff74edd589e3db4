/*
 * Lists the current user's orders. onCreate starts an AsyncTask that GETs a JSON array over HTTPS
 * from the OCS host and turns each entry into one formatted line. It then fills the list on the
 * main thread. A failed request or parse yields null, which shows as an empty list with the
 * failure message.
 */
package com.quabera.me.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.application.ActivityBase;
import com.base.util.UtilHttps;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.jalnotor.sdk.util.HttpHelper;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The user's product orders as the OIS records them (user/orders): product and whether it is paid. */
public class SubscribeRecordActivity extends ActivityBase implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.me_subscrib);
		new AsyncTask<Void, Void, List<String>>() {
			@Override
			protected List<String> doInBackground(Void... params) {
				try {
					// Any exception, from the request or from JSON parsing, drops every row and
					// returns null; no partial list is ever shown.
					JSONArray orders = new JSONArray(UtilHttps.executeGet("https://" + SoapClientJustLogin.getOcs()
							+ "/ois/user/orders?user=" + HttpHelper.encode(Parameter.getUser()), null));
					List<String> rows = new ArrayList<String>();
					for (int i = 0; i < orders.length(); i++) {
						JSONObject order = orders.getJSONObject(i);
						// The paid flag picks the format string and the product fills it. A
						// missing "paid" counts as unpaid, and a missing "product" becomes an
						// empty string.
						rows.add(getString(order.optBoolean("paid") ? R.string.order_paid : R.string.order_unpaid, order.optString("product")));
					}
					return rows;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<String> rows) {
				((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(SubscribeRecordActivity.this,
						android.R.layout.simple_list_item_1, rows == null ? new ArrayList<String>() : rows));
				TextView empty = (TextView) findViewById(R.id.empty);
				// null shows order_fail, while a list shows order_empty. The label is only visible
				// when there are no rows: 0 orders show order_empty, and 3 orders hide it.
				empty.setText(rows == null ? R.string.order_fail : R.string.order_empty);
				empty.setVisibility(rows == null || rows.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
