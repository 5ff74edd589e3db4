/*
 * Robolectric tests that build MainActivity and check its start-up. The guest login token and the
 * config and column data arrive in the background, and the bottom grid has five cells. A login
 * prompt's confirm button starts LoginActivity, and the prompt hides after
 * MainActivity.DIALOG_HIDE_TIME. The static addFragment and removeFragment helpers attach and
 * detach a fragment. The event tab loads the address chosen by a home recommendation item and
 * reloads the current MyApplication.url when shown again. Each test builds its own activity with
 * setup(); background results are awaited with Waits.until, and posted main-looper work runs
 * through shadowOf(Looper.getMainLooper()).idle().
 */
package com.privenor.niceplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.base.application.MyApplication;
import com.base.config.ConfigUtilManager;
import com.jalnotor.sdk.rcmb.RcmbItemBean;
import com.jalnotor.sdk.column.ColumnManager;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.niceplay.uhd.R;
import com.quabera.ui.home.FragmentEvent;
import com.quabera.ui.home.FragmentHome;
import com.quabera.ui.me.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Waits;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The login prompt among the dialogs shown (the home tab shows its loading dialog too). */
	private static Dialog loginPrompt() {
		// Several dialogs can be shown at once, so the prompt is picked by its btn_yes view; the
		// first match in shown order wins, and with no match the test fails here instead of with a
		// null later.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.findViewById(R.id.btn_yes) != null) {
				return dialog;
			}
		}
		throw new AssertionError("no login prompt");
	}

	@Test
	public void aFreshInstallStartsLogsInTheGuestAndOffersTheLoginPrompt() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Guest login runs in the background; nothing is read from the screen until the token
		// carries the epgs prefix, waiting at most ten seconds.
		Waits.until(() -> SoapClientJustLogin.getEpgsToken().startsWith("epgs"), 10000);
		// Both conditions must hold together: a config date is set and column 101 maps to pid 1,
		// which marks that config and column data have arrived.
		Waits.until(() -> ConfigUtilManager.getInstance().getConfigDate() != null && ColumnManager.getPid(101) == 1, 10000);

		GridView bottom = (GridView) activity.findViewById(R.id.main_bottom);
		assertEquals(5, bottom.getAdapter().getCount());
		Dialog prompt = loginPrompt();
		assertTrue(prompt.isShowing());
		// getNextStartedActivity consumes the recorded intent, so the confirm click must be the
		// one that started LoginActivity.
		prompt.findViewById(R.id.btn_yes).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePromptHidesItselfAndTheFragmentHelpersAddAndRemove() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog prompt = loginPrompt();
		assertTrue(prompt.isShowing());
		// The hide is delayed work on the main looper, so the looper is advanced by
		// DIALOG_HIDE_TIME milliseconds before the prompt is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.DIALOG_HIDE_TIME));
		assertFalse(prompt.isShowing());

		Fragment page = new Fragment();
		MainActivity.addFragment(R.id.main_content, page, activity);
		// Fragment transactions are committed asynchronously, so the looper is idled before
		// attachment and detachment are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(page.getActivity());
		MainActivity.removeFragment(page, activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(page.isAdded());
	}

	@Test
	public void theEventTabShowsThePageThatTheHomesEventItemChose() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentHome home = (FragmentHome) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
		RcmbItemBean item = new RcmbItemBean();
		// A type-1 item whose remark holds url=...; after processing, the main content must be a
		// visible FragmentEvent whose WebView last loaded exactly that address.
		item.setType(1);
		item.setValue("77");
		item.setRemark("url=http://127.0.0.1/event/77002.html");
		home.processRcmbItemBean2(activity, item);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
		assertTrue(tab instanceof FragmentEvent && tab.isVisible());
		// The WebView is taken as child 0 of the fragment's root ViewGroup, so this cast depends
		// on that layout order.
		WebView page = (WebView) ((ViewGroup) tab.getView()).getChildAt(0);
		assertEquals("http://127.0.0.1/event/77002.html", shadowOf(page).getLastLoadedUrl());

		// Shown again, the tab loads the address as it stands then.
		activity.switchTo(0);
		// The static is changed while tab 0 is shown; switching to index 2 must then load this new
		// address, so the tab reads MyApplication.url each time it appears rather than keeping its
		// first address.
		MyApplication.url = "http://127.0.0.1/event/77001.html";
		activity.switchTo(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyApplication.url, shadowOf(page).getLastLoadedUrl());
	}
}
