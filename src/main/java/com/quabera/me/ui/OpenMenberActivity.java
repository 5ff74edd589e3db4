/*
 * Shows the membership text and one action button that orders the PRODUCT package for the current
 * user through SoapClient, then toasts the outcome. The order is placed on a new thread so the
 * network call stays off the main thread.
 */
package com.quabera.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.application.ActivityBase;
import com.base.util.SWToast;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

/** Membership: what it gives and the button that orders the member package (PVIP_0) from the OIS. */
public class OpenMenberActivity extends ActivityBase implements View.OnClickListener {
	public static final String PRODUCT = "PVIP_0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_button);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.me_membership);
		((TextView) findViewById(R.id.text_body)).setText(R.string.membership_text);
		TextView open = (TextView) findViewById(R.id.btn_action);
		open.setText(R.string.membership_open);
		open.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// UpLine is given this activity as its listener, so clicks on its left view also arrive
		// here and close the screen.
		if (v.getId() == R.id.left) {
			finish();
		} else if (v.getId() == R.id.btn_action) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Only a result of exactly 200 counts as paid; any other code shows the
					// failure text. Each tap starts its own thread and sends its own order.
					boolean paid = SoapClient.subscribe(Parameter.getUser(), PRODUCT, true) == 200;
					SWToast.getToast().toast(paid ? R.string.membership_done : R.string.membership_fail, true);
				}
			}).start();
		}
	}
}
