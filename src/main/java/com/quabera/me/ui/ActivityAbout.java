/*
 * Shows the installed version name and then one of two things. With no upgrade it adds a note that
 * this is the latest version. With an upgrade it adds the newer release's version and description,
 * plus a download button that opens the release URL in a viewer.
 */
package com.quabera.me.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.application.ActivityBase;
import com.base.upgrade.UpgradeBean;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

/** This version, and the newer release that the upgrade check found ("UpgradeInfo"), with its download. */
public class ActivityAbout extends ActivityBase implements View.OnClickListener {
	private UpgradeBean mUpgrade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_button);
		new UpLine(findViewById(R.id.up_line), this).mTxtVText.setText(R.string.me_about);
		mUpgrade = (UpgradeBean) getIntent().getSerializableExtra("UpgradeInfo");
		String version;
		// If the package lookup fails, the version shows as an empty string rather than stopping
		// the page.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			version = "";
		}
		TextView body = (TextView) findViewById(R.id.text_body);
		TextView download = (TextView) findViewById(R.id.btn_action);
		// When no upgrade came in, the button is hidden and gets no listener, so the btn_action
		// branch in onClick only runs with mUpgrade set.
		if (mUpgrade == null) {
			body.setText(getString(R.string.about_version, version) + "\n" + getString(R.string.about_latest));
			download.setVisibility(View.GONE);
		} else {
			body.setText(getString(R.string.about_version, version) + "\n" + getString(R.string.about_new, mUpgrade.version) + "\n"
					+ mUpgrade.description);
			download.setText(R.string.about_download);
			download.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		} else if (v.getId() == R.id.btn_action) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUpgrade.url)));
		}
	}
}
