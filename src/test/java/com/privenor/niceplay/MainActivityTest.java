package com.privenor.niceplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.base.config.ConfigUtilManager;
import com.jalnotor.sdk.column.ColumnManager;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.niceplay.uhd.R;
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
		Waits.until(() -> SoapClientJustLogin.getEpgsToken().startsWith("epgs"), 10000);
		Waits.until(() -> ConfigUtilManager.getInstance().getConfigDate() != null && ColumnManager.getPid(101) == 1, 10000);

		GridView bottom = (GridView) activity.findViewById(R.id.main_bottom);
		assertEquals(5, bottom.getAdapter().getCount());
		Dialog prompt = loginPrompt();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.btn_yes).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePromptHidesItselfAndTheFragmentHelpersAddAndRemove() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog prompt = loginPrompt();
		assertTrue(prompt.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.DIALOG_HIDE_TIME));
		assertFalse(prompt.isShowing());

		Fragment page = new Fragment();
		MainActivity.addFragment(R.id.main_content, page, activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(page.getActivity());
		MainActivity.removeFragment(page, activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(page.isAdded());
	}
}
