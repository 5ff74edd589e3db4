/*
 * Checks the form, then posts the user, the text and the contact as JSON on a separate thread,
 * since the network must not run on the UI thread. It then shows a toast with the outcome and
 * closes the page only when the send worked.
 */
package com.quabera.me.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.base.application.ActivityBase;
import com.base.util.SWToast;
import com.base.util.UtilHttps;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

import org.json.JSONObject;

/** The feedback form: what the user writes and how to reach them go to the log server (logs/advise). */
public class ActivityAdvise extends ActivityBase implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advise);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.me_advise);
		findViewById(R.id.advise_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
			return;
		}
		// Any click other than the back icon is taken as a send.
		final String content = ((EditText) findViewById(R.id.advise_content)).getText().toString().trim();
		final String contact = ((EditText) findViewById(R.id.advise_contact)).getText().toString().trim();
		// Only the text is required; the contact may be left empty.
		if (TextUtils.isEmpty(content)) {
			SWToast.getToast().toast(R.string.advise_empty, true);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean sent = false;
				try {
					JSONObject body = new JSONObject().put("user", Parameter.getUser()).put("content", content).put("contact", contact);
					// Any non-null reply counts as sent, and its content is not read.
					sent = UtilHttps.executejsonByComment("http://" + Parameter.getLogs() + "/logs/advise", body.toString(), null) != null;
				} catch (Exception e) {
					sent = false;
				}
				SWToast.getToast().toast(sent ? R.string.advise_sent : R.string.advise_fail, true);
				// On failure the page stays open with the text kept, so the user can try again.
				if (sent) {
					finish();
				}
			}
		}).start();
	}
}
