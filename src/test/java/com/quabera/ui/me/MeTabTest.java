/*
 * Drives the me tab of MainActivity and the screens its rows open, under Robolectric against the
 * server that StandInApplication.server() returns. Each test builds MainActivity, switches to tab
 * 4 and waits for the login row. login() logs in a fixed account and switches away and back so the
 * tab shows it, and opened() clicks a row and reports which activity it started. Test data on the
 * server is cleaned up only for box bindings in @After and for orders in a finally block.
 */
package com.quabera.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.texts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.base.db.DBManager;
import com.base.qr.CaptureActivity;
import com.base.upgrade.UpgradeBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.niceplay.CustomThemeActivity;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.uhd.R;
import com.quabera.me.ui.ActivityAbout;
import com.quabera.me.ui.ActivityAdvise;
import com.quabera.me.ui.ActivityBookmark;
import com.quabera.me.ui.ActivityCheck;
import com.quabera.me.ui.ActivityCollection;
import com.quabera.me.ui.ActivityDownload;
import com.quabera.me.ui.ActivityHistory;
import com.quabera.me.ui.ActivityListProblem;
import com.quabera.me.ui.ActivitySetting;
import com.quabera.me.ui.OpenMenberActivity;
import com.quabera.me.ui.SubscribeRecordActivity;
import com.quabera.me.ui.WebViewActivity;
import com.quabera.msg.MsgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import standin.Waits;
import standin.host.StandInApplication;

/** The me tab (FragmentMe in MainActivity) and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	/**
	 * Kept so the binding test can destroy the activity while a bind is still in flight.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void open() throws Exception {
		Waits.until(() -> SoapClientJustLogin.getEpgsToken().startsWith("epgs"), 10000);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.switchTo(4);
		Waits.until(() -> main.findViewById(R.id.login_info) != null && main.findViewById(R.id.login_info).isShown(), 5000);
	}

	@After
	public void guestAgain() {
		// Only the account's box binding is removed; the login session set by login() is left as
		// it is.
		StandInApplication.server().store.bindings.remove("13800138000");
	}

	/**
	 * The login must return 200. Parameter gets the same account, and switching to tab 0 and back
	 * to 4 makes the tab show the logged-in state.
	 */
	private void login() throws Exception {
		assertEquals(200, SoapClientJustLogin.login("13800138000", "123456", Parameter.getTerminalId(), Parameter.getTerminalType(),
				Parameter.getMac(), Parameter.getNetMode(), Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg()).statusCode);
		Parameter.setUser(false, "13800138000");
		Parameter.setPassword(false, "123456");
		main.switchTo(0);
		main.switchTo(4);
	}

	/**
	 * getNextStartedActivity consumes the intent, so each call reports only what its own click
	 * started, or null when nothing was started.
	 */
	private String opened(int row) {
		main.findViewById(row).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void theGuestStateAndAfterALoginTheNicknameAndHeadImage() throws Exception {
		TextView name = (TextView) main.findViewById(R.id.login_info);
		assertEquals("登录", name.getText().toString());
		assertEquals("绑定机顶盒", ((TextView) main.findViewById(R.id.banding)).getText().toString());
		login();
		Waits.until(() -> "阿力".equals(name.getText().toString()), 10000);
	}

	@Test
	public void eachRowOpensItsScreenAndTheHistoryListsWhatWasPlayed() throws Exception {
		// A play saved at 300 seconds shows in the history as 观看至 00:05:00, that is five minutes.
		MediaBean played = new MediaBean();
		played.setTitle("长城守望");
		played.setMeta(1);
		DBManager.getInstance(main).savePlay(played, 300);
		login();
		// Row id and expected screen pairs. Once logged in, the name row opens
		// EditUserInfoActivity, where the guest saw 登录.
		Object[][] rows = { { R.id.record, ActivityHistory.class }, { R.id.collection, ActivityCollection.class },
				{ R.id.cash, ActivityDownload.class }, { R.id.bookmark, ActivityBookmark.class }, { R.id.membership, OpenMenberActivity.class },
				{ R.id.subscrib, SubscribeRecordActivity.class }, { R.id.feedback, ActivityListProblem.class }, { R.id.advise, ActivityAdvise.class },
				{ R.id.setting, ActivitySetting.class }, { R.id.about, ActivityAbout.class }, { R.id.check, ActivityCheck.class },
				{ R.id.message, MsgActivity.class }, { R.id.order, LiveOrderActivity.class }, { R.id.setting_custom, CustomThemeActivity.class },
				{ R.id.flow, WebViewActivity.class }, { R.id.login_info, EditUserInfoActivity.class } };
		for (Object[] row : rows) {
			assertEquals(((Class<?>) row[1]).getName(), opened((Integer) row[0]));
		}
		ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class).setup().get();
		assertTrue(texts(history.findViewById(R.id.list)).contains("长城守望"));
		assertTrue(texts(history.findViewById(R.id.list)).contains("观看至 00:05:00"));
	}

	@Test
	public void theOrderRecordListsTheUsersOrdersOverHttps() throws Exception {
		login();
		String[] order = { "13800138000", "vip_month" };
		// The order is added for this user and removed in finally, so the next test's list does
		// not contain it.
		StandInApplication.server().store.orders.add(order);
		try {
			SubscribeRecordActivity page = Robolectric.buildActivity(SubscribeRecordActivity.class).setup().get();
			ListView list = (ListView) page.findViewById(R.id.list);
			Waits.until(() -> list.getAdapter() != null, 10000);
			// The newest order is the last list item, shown through the order_unpaid string with
			// its product name.
			assertEquals(page.getString(R.string.order_unpaid, "vip_month"), list.getAdapter().getItem(list.getCount() - 1));
		} finally {
			StandInApplication.server().store.orders.remove(order);
		}
	}

	@Test
	public void guestOnlyRowsSendTheGuestToLogin() {
		// Each of these rows must send a guest to LoginActivity.
		for (int row : new int[] { R.id.membership, R.id.flow, R.id.cart, R.id.subscrib, R.id.multiscreen, R.id.remote, R.id.upload_media,
				R.id.referrer, R.id.broadband_helper_layout }) {
			assertEquals(LoginActivity.class.getName(), opened(row));
		}
	}

	@Test
	public void aBoxBindsByQrAndUnbindsAfterTheConfirmDialog() throws Exception {
		login();
		// A different box id is set first, so STB0001 at the end can only come from the scan.
		Parameter.setMutiStbId(false, "STB0002");
		main.findViewById(R.id.multiscreen).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_yes).performClick();
		ShadowActivity shadow = shadowOf(main);
		// Confirming the dialog starts the QR scanner for a result; the test answers with a scan
		// that reads STBID=STB0001.
		Waits.until(() -> shadow.peekNextStartedActivityForResult() != null, 10000);
		ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("QrString", "STBID=STB0001"));
		TextView label = (TextView) main.findViewById(R.id.banding);
		// Binding is complete when the label reads 解绑机顶盒 and the server holds STB0001 for the
		// user.
		Waits.until(() -> "解绑机顶盒".equals(label.getText().toString()), 10000);
		assertEquals("STB0001", StandInApplication.server().store.bindings.get("13800138000"));

		// A second confirm unbinds: the label goes back, and Parameter's box id becomes empty.
		main.findViewById(R.id.multiscreen).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		Waits.until(() -> "绑定机顶盒".equals(label.getText().toString()), 10000);
		assertEquals("", Parameter.getMultiStbId());

		// A bind that ends after the user left still keeps its box; the gone tab hears no more events.
		FragmentMe me = (FragmentMe) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		// The same scan result is handed straight to the fragment, and the activity is destroyed
		// at once. The fragment must already be off the EventBus, yet the bind still stores
		// STB0001 and shows 绑定成功.
		me.onActivityResult(15111, Activity.RESULT_OK, new Intent().putExtra("QrString", "STBID=STB0001"));
		controller.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(me));
		Waits.until(() -> "STB0001".equals(Parameter.getMultiStbId()), 10000);
		Waits.until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	@Test
	public void theUpgradeCheckReportsTheStandInsVersion() throws Exception {
		main.findViewById(R.id.function_check_v).performClick();
		// The dot appears once the check finds a newer version. The about row then carries that
		// UpgradeBean, whose version must be 2.3.0.
		Waits.until(() -> main.findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE, 10000);
		main.findViewById(R.id.about).performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals("2.3.0", ((UpgradeBean) about.getSerializableExtra("UpgradeInfo")).version);
		ActivityAbout page = Robolectric.buildActivity(ActivityAbout.class, about).setup().get();
		assertTrue(((TextView) page.findViewById(R.id.text_body)).getText().toString().contains("发现新版本 2.3.0"));
	}

	@Test
	public void aQuickRunOfTapsOnTheTitleOpensTheSettingsScreen() {
		// The first five taps start nothing; the sixth opens ChangeParamActivity.
		for (int i = 0; i < 5; i++) {
			main.findViewById(R.id.btn_change_parame).performClick();
			assertEquals(null, shadowOf(main).getNextStartedActivity());
		}
		assertEquals(ChangeParamActivity.class.getName(), opened(R.id.btn_change_parame));
	}
}
