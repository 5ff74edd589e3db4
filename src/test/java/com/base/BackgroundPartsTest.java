/*
 * Runs the app's background services against a local server whose Store records what arrives. The
 * tests read those records back: logs by path, orders by user and product. Each test waits for the
 * EPGS token before it starts and logs back in as the default user afterwards. A user switch made
 * by one test therefore does not carry into the next.
 */
package com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.base.application.MyApplication;
import com.base.config.ConfigUtilManager;
import com.base.encrypt.Decrypt;
import com.base.upload.media.manager.UploadManager;
import com.base.uplog.UplogHandler;
import com.base.uplog.UplogManager;
import com.base.widget.FlowGetDialog;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.other.OtherDataUtil;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.niceplay.BuyFlowUtil;
import com.privenor.niceplay.uhd.R;
import com.quabera.me.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import standin.Waits;
import standin.host.StandInApplication;
import standin.server.Store;

/** The parts behind the screens: usage logs, data packs. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPartsTest {
	private final Store store = StandInApplication.server().store;

	@Before
	public void started() throws Exception {
		// The token begins with "epgs" only once the start-up login has been answered, so tests do
		// not run against a half-started app.
		Waits.until(() -> SoapClientJustLogin.getEpgsToken().startsWith("epgs"), 10000);
	}

	@After
	public void guestAgain() {
		// Restores the default account even after a failed test, since the login state is shared
		// across tests.
		logIn(DefaultParam.user, DefaultParam.password);
	}

	/**
	 * Logs in with the server, then stores the same user and password in Parameter, so later
	 * requests carry this account.
	 */
	private static void logIn(String user, String password) {
		SoapClientJustLogin.login(user, password, Parameter.getTerminalId(), Parameter.getTerminalType(), Parameter.getMac(),
				Parameter.getNetMode(), Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg());
		Parameter.setUser(false, user);
		Parameter.setPassword(false, password);
	}

	/**
	 * Returns the bodies of every record whose path matches, in arrival order. It holds the list's
	 * lock while scanning, so the scan does not interleave with other code locking the same list.
	 */
	private List<String> logged(String path) {
		List<String> found = new ArrayList<>();
		synchronized (store.logs) {
			for (String[] log : store.logs) {
				if (log[0].equals(path)) {
					found.add(log[1]);
				}
			}
		}
		return found;
	}

	/** The dialog on top once it shows this view. */
	private static Dialog dialogShowing(int viewId) throws Exception {
		// Waits up to 10 s for the newest dialog to be on screen with the view visible. Checking
		// for the view avoids taking a dialog that is still the previous step's.
		Waits.until(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			View view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(viewId);
			return view != null && view.getVisibility() == View.VISIBLE;
		}, 10000);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void eachUsageLogRecordReachesTheLogServer() throws Exception {
		logIn("13800138000", "123456");
		MediaBean media = new MediaBean();
		media.setId("2001");
		media.setTitle("长城守望");
		media.setMeta(1);
		UplogManager.sendLogin(DefaultParam.user, "");
		UplogManager.sendRegister("13800138000", null, "R1");
		UplogManager.sendLogin("13800138000", "");
		UplogManager.sendBrowse("电影", "动作", "长城守望", 1, 0, "2001");
		UplogManager.sendSearch("长城", 3, 1);
		UplogManager.sendShare("长城守望", 1, 0, "2001", "微信");
		UplogManager.sendStore("长城守望", "2001", "1");
		// Calendar months count from zero, so this month argument is one less than the month in
		// the stamps expected below.
		long afternoon = new GregorianCalendar(2026, 11, 17, 15, 30, 0).getTimeInMillis();
		UplogManager.sendYuyue("新闻联播", "CCTV-1", afternoon, 1);
		UplogManager.sendBind("STB0001", "u1", 1);
		UplogManager.sendRate("长城守望", 1, "2001", "8", "9");
		UplogManager.sendListen("长城守望", 1, "2001", 1);
		UplogManager.sendListen("长城守望", 1, "2001", 0);
		// The end is 60000 ms after the start; the record carries both stamps and 60 as the
		// seconds between them.
		UplogManager.sendMulti(afternoon, "a", "b", "c", "d", afternoon + 60000);
		UplogManager.sendPlay(media, 1, 30, 3600, null, 60000, 0);
		UplogManager.sendGetStbFail(null);
		// The port is taken from the "host:port" address after the colon.
		UplogHandler.getIntance().init("127.0.0.1", Integer.parseInt(store.httpAddress.split(":")[1]));
		UplogHandler.getIntance().sendAction("/clent/info/handler", "raw|record");
		OtherDataUtil.reportPlayMediaInfo("2001", "11", "1", "1", "长城守望 第1集&花絮", "", "1", "3600", null, null, null);

		String[] paths = { "register", "login", "browse", "search", "share", "store", "liveorder", "binding", "rate", "listen",
				"multiscreen", "player", "getstbfail" };
		// These two are sent last, so once both have arrived every earlier record is expected to
		// have arrived too; 40 s covers the slow send queue.
		Waits.until(() -> logged("/clent/info/getstbfail").size() == 1 && logged("/clent/info/handler").size() == 1, 40000);
		for (String path : paths) {
			assertFalse(path, logged("/clent/info/" + path).isEmpty());
		}
		// Two sendLogin calls were made, but only one login record reaches the server, and it is
		// the phone-number user's.
		assertEquals(1, logged("/clent/info/login").size());
		assertTrue(logged("/clent/info/login").get(0).startsWith("13800138000|13800138000|"));
		assertEquals(2, logged("/clent/info/listen").size());
		assertTrue(logged("/clent/info/multiscreen").get(0).endsWith("|20261217153000|a|b|c|d|20261217153100|60"));
		assertTrue(logged("/clent/info/liveorder").get(0).endsWith("|新闻联播|CCTV-1|20261217153000|1"));
		// The 60000 ms of play appear as 60, next to the 3600 duration and the media id.
		assertTrue(logged("/clent/info/player").get(0).contains("|免费|点播|60|3600|2001|"));
		// A record passed to sendAction directly arrives exactly as given.
		assertEquals("raw|record", logged("/clent/info/handler").get(0));
		Waits.until(() -> !logged("/epgx/playlogupload/send").isEmpty(), 10000);
		assertTrue(logged("/epgx/playlogupload/send").get(0).contains("mediaId=2001"));
		// The title's "&" does not cut it short; it arrives whole, followed by a comma.
		assertTrue(logged("/epgx/playlogupload/send").get(0).contains("title=长城守望 第1集&花絮,"));
		UplogHandler.getIntance().destroy();
	}

	@Test
	public void aFailedConfigDownloadKeepsTheConfigItHad() throws Exception {
		File config = new File(MyApplication.CACHE_DIR_FULL + "/privenor/uhd/configme/config_me.xml");
		// Waits for the configuration the start-up download saved, since this test checks that it
		// survives.
		Waits.until(config::exists, 10000);
		store.unavailable.add("/public/apk/config_me.xml");
		try {
			// -1 marks "not yet applied"; any other value after init shows the configuration step
			// ran to its end.
			UploadManager.UPLOAD_MAX_VIDEO_NUM = -1;
			ConfigUtilManager.getInstance().init(RuntimeEnvironment.getApplication());
			Waits.until(() -> UploadManager.UPLOAD_MAX_VIDEO_NUM != -1, 10000);
			assertTrue(config.exists());
		} finally {
			// Cleared in finally so a failed assertion does not leave the download path failing
			// for later tests.
			store.unavailable.clear();
		}
	}

	@Test
	public void theDataPackPurchaseWalksItsDialogsAndIsRefusedUnpaid() throws Exception {
		logIn("13800138000", "123456");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new BuyFlowUtil(activity).showBuyFlowDialog();
		// Picks the second data-pack option; the order check below expects it to be recorded as
		// "flow3".
		dialogShowing(R.id.buy_flow_2).findViewById(R.id.buy_flow_2).performClick();
		Dialog confirm = dialogShowing(R.id.buy_confirm);
		assertEquals("确定购买25元30G定向流量包吗？", ((TextView) confirm.findViewById(R.id.buy_content)).getText().toString());
		confirm.findViewById(R.id.buy_confirm).performClick();
		Dialog result = dialogShowing(R.id.buy_flow_close);
		assertTrue(((TextView) result.findViewById(R.id.buy_content)).getText().toString().startsWith("25元30G"));
		// The order is made asynchronously, so the test waits up to 10 s for the server to record
		// it for this user.
		Waits.until(() -> store.orders.stream().anyMatch(o -> "13800138000".equals(o[0]) && "flow3".equals(o[1])), 10000);
		result.findViewById(R.id.buy_flow_close).performClick();
		assertFalse(result.isShowing());
	}

	@Test
	public void theFreePackIsClaimedOnceThenOffersTheBuyPageAndIsRefusedToOthers() throws Exception {
		logIn("13800138000", "123456");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Checks that Decrypt round-trips a phone number, so the claim below does not fail on
		// encoding.
		assertEquals("13800138000", Decrypt.decryptData(Decrypt.encryptData("13800138000")));
		FlowGetDialog flow = new FlowGetDialog(activity, true);
		flow.showDialog(FlowGetDialog.LAYOUT_ONE);
		// The first claim by this user succeeds and shows the success layout, which is then
		// closed.
		dialogShowing(R.id.flow_get_btn).findViewById(R.id.flow_get_btn).performClick();
		dialogShowing(R.id.flow_free_get_suc_layout).findViewById(R.id.dialog_suc_close_btn).performClick();

		flow.showDialog(FlowGetDialog.LAYOUT_ONE);
		// A second claim by the same user gets the buy layout instead; its small button opens the
		// web page with me_item 1.
		dialogShowing(R.id.flow_get_btn).findViewById(R.id.flow_get_btn).performClick();
		dialogShowing(R.id.flow_buy_layout).findViewById(R.id.flow_buy_small_btn).performClick();
		android.content.Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(1, page.getIntExtra("me_item", 0));

		// A different account is refused; the refusal shows as a toast rather than a layout.
		logIn("13900139000", "123456");
		flow.showDialog(FlowGetDialog.LAYOUT_ONE);
		dialogShowing(R.id.flow_get_btn).findViewById(R.id.flow_get_btn).performClick();
		Waits.until(() -> "该活动只限疆内电信用户".equals(ShadowToast.getTextOfLatestToast()), 10000);
	}
}
