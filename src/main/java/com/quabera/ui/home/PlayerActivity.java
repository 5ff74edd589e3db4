/*
 * Hosts a FragmentMediaDetail for the "MediaBean" extra. The activity closes when the fragment
 * asks to close or when its back listener fires. Key presses go to the fragment first.
 */
package com.quabera.ui.home;

import android.os.Bundle;
import android.view.KeyEvent;

import com.base.application.ActivityBase;
import com.base.player.BackListener;
import com.jalnotor.sdk.media.MediaBean;
import com.privenor.niceplay.FragmentMediaDetail;
import com.privenor.niceplay.PlayerNeedClose;
import com.privenor.niceplay.uhd.R;

/** The play screen of one media (extra "MediaBean"): its detail page with the player and episodes. */
public class PlayerActivity extends ActivityBase {
	private FragmentMediaDetail mDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		MediaBean media = (MediaBean) getIntent().getSerializableExtra("MediaBean");
		// A missing media closes the screen at once and leaves mDetail null, which onKeyDown
		// checks.
		if (media == null) {
			finish();
			return;
		}
		mDetail = new FragmentMediaDetail(new PlayerNeedClose() {
			@Override
			public void close(FragmentMediaDetail fragment) {
				finish();
			}
		}, media, new BackListener() {
			@Override
			public void back() {
				finish();
			}

			@Override
			public void reachEnd() {
			}
		});
		getSupportFragmentManager().beginTransaction().add(R.id.container, mDetail).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment sees each key first; the activity's default handling runs only when the
		// fragment returns false.
		if (mDetail != null && mDetail.onKeyDown(keyCode)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
