/*
 * Starts the app with a saved account and checks that the area lookup made at start-up reaches the
 * live channel list. The account comes in through a system property set before the tests and
 * removed afterwards.
 */
package com.base;

import static org.junit.Assert.assertEquals;

import com.base.player.live.LiveUtils;
import com.base.util.SharedPreUtils;
import com.jalnotor.sdk.media.MediaBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Waits;

/** A start with a saved account, as -Dstandin.account gives it. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountStartTest {
	@BeforeClass
	public static void saveAnAccount() {
		// Set before any test runs, so the account is present when the app starts.
		System.setProperty("standin.account", "13800138000:123456");
	}

	@AfterClass
	public static void forgetIt() {
		// Removed so that later test classes start without a saved account.
		System.clearProperty("standin.account");
	}

	@Test
	public void theStartsAreaLookupSavesTheLocalChannelsThatTheLiveListKeeps() throws Exception {
		// The lookup saves its result under a key built from the phone number; the test waits
		// until that saved text mentions channel 1021.
		Waits.until(() -> SharedPreUtils.getLastLoctionDetial(RuntimeEnvironment.getApplication(), "LASTLOCTIONPHONE13800138000", "")
				.contains("1021"), 10000);
		// Refreshes the live lists so they are rebuilt from the saved location.
		LiveUtils.refrush();
		List<String> local = new ArrayList<>();
		for (MediaBean channel : LiveUtils.getMediasWithColumnId().get(103)) {
			local.add(channel.getId());
		}
		// Column 103's channels must come in exactly this order, with nothing more.
		assertEquals(List.of("1021", "1022", "1023"), local);
	}
}
