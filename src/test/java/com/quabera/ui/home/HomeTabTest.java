/*
 * Robolectric tests, with native graphics, for MainActivity's home tab and the screens it leads
 * to. home builds the activity and waits first for the guest token and then for the home content
 * to show a channel row, so each test starts with the list loaded. The tests cover the blocks and
 * column bar, the last-played banner, and pull to refresh both succeeding and failing with /rcmb/
 * unavailable. They also cover routing of columns, media and recommendation items, the navigation
 * screens, the card deck and theme picker, messages, and scan results that bind a box, open the
 * account check or join Wi-Fi. qr paints a real QR image for the camera to read.
 */
package com.quabera.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.db.DBManager;
import com.base.util.SharedPreUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.rcmb.RcmbItemBean;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.niceplay.CustomThemeActivity;
import com.privenor.niceplay.GuessYouLikeAllNewActivity;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.uhd.R;
import com.base.qr.CaptureActivity;
import com.quabera.main.ui.VodActivity;
import com.quabera.main.ui.original.OriginalActivity;
import com.quabera.me.ui.WebViewActivity;
import com.quabera.me.ui.WebViewActivityForTianYuan;
import com.quabera.msg.MsgActivity;
import com.privenor.accountcheck.AccountCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import standin.Touch;
import standin.Waits;
import standin.host.StandInApplication;

/** The home tab (FragmentHome in MainActivity), the navigation tab and the screens they open, on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {

	private static MainActivity home() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Waits.until(() -> SoapClientJustLogin.getEpgsToken().startsWith("epgs"), 10000);
		// Waits up to 15 seconds for a channel row among pfs_content's shown strings, which marks
		// the home list as rendered.
		Waits.until(() -> texts(activity.findViewById(R.id.pfs_content)).contains("CCTV-1 综合"), 15000);
		return activity;
	}

	private static FragmentHome fragment(MainActivity activity) {
		return (FragmentHome) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theHomeTabShowsTheServersHomeListAndHotKeyword() throws Exception {
		MainActivity activity = home();
		List<String> shown = texts(activity.findViewById(R.id.pfs_content));
		for (String block : new String[] { "长城守望", "猜你喜欢", "热播电影", "直播频道", "春节活动开始报名", "原创精选" }) {
			// Each block title must be shown, and the failure message names the missing one.
			assertTrue(block, shown.contains(block));
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.column_parent).getVisibility());
		assertTrue(texts(activity.findViewById(R.id.column_listview)).contains("电影"));
		// The hot keyword fills the search box asynchronously; with no play history the
		// last-played banner stays gone.
		Waits.until(() -> ((TextView) activity.findViewById(R.id.search_include_edit)).getText().length() > 0, 5000);
		assertEquals(View.GONE, activity.findViewById(R.id.llt_last_play).getVisibility());
	}

	@Test
	public void theLastPlayedBannerShowsOnceAPlayIsInTheHistory() throws Exception {
		MediaBean played = new MediaBean();
		played.setTitle("大宋提刑官");
		played.setMeta(1);
		// Saves a play at 125 seconds before the activity starts; the banner shows it as hours,
		// minutes and seconds, so 125 becomes 00:02:05.
		DBManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).savePlay(played, 125);
		MainActivity activity = home();
		Waits.until(() -> activity.findViewById(R.id.llt_last_play).getVisibility() == View.VISIBLE, 5000);
		assertEquals("大宋提刑官", ((TextView) activity.findViewById(R.id.tv_last_play_name)).getText().toString());
		assertEquals("( 00:02:05 )", ((TextView) activity.findViewById(R.id.tv_last_play_time)).getText().toString());
	}

	@Test
	public void pullToRefreshReloadsTheListAndAFailedReloadKeepsIt() throws Exception {
		MainActivity activity = home();
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.pfs_content);
		View first = content.getChildAt(0);
		com.google.gson.JsonArray home = StandInApplication.server().store.catalogue.getAsJsonArray("home");
		// Removes the last home entry so the reload differs from the first list, and restores it
		// in finally so later tests see the full list.
		com.google.gson.JsonElement last = home.remove(home.size() - 1);
		try {
			Touch.pull(activity.findViewById(R.id.pfs), 300);
			// A different first child shows that the content was rebuilt from the reloaded list.
			Waits.until(() -> content.getChildCount() > 0 && content.getChildAt(0) != first, 10000);
			// The list fetched is the one kept on disk for the next start.
			assertEquals(home.size(), fragment(activity).getEPGSList().size());
		} finally {
			home.add(last);
		}

		// With /rcmb/ marked unavailable the next pull fails; refreshing must be on at once and
		// end within 30 seconds, and the earlier content must remain.
		StandInApplication.server().store.unavailable.add("/rcmb/");
		try {
			Touch.pull(activity.findViewById(R.id.pfs), 300);
			com.handmark.pulltorefresh.library.PullToRefreshScrollView pfs =
					(com.handmark.pulltorefresh.library.PullToRefreshScrollView) activity.findViewById(R.id.pfs);
			assertTrue(pfs.isRefreshing());
			Waits.until(() -> !pfs.isRefreshing(), 30000);
			assertTrue(texts(content).contains("CCTV-1 综合"));
		} finally {
			StandInApplication.server().store.unavailable.clear();
		}
	}

	@Test
	public void aColumnAndAMediaItemOpenTheirScreens() throws Exception {
		MainActivity activity = home();
		AdapterView<?> columns = (AdapterView<?>) activity.findViewById(R.id.column_listview);
		// Position 1 of the column bar is the film column, sent to VodActivity with its
		// ColumnBean.
		columns.performItemClick(columns.getChildAt(1), 1, 1);
		Intent column = next(activity);
		assertEquals(VodActivity.class.getName(), column.getComponent().getClassName());
		assertEquals("电影", ((ColumnBean) column.getSerializableExtra("columnbean")).getTitle());

		AdapterView<?> medias = null;
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.pfs_content);
		// Scans the content children until the block titled 热播电影 is found; the first item of its
		// grid opens PlayerActivity with a MediaBean extra.
		for (int i = 0; medias == null; i++) {
			if (texts(content.getChildAt(i)).contains("热播电影")) {
				medias = (AdapterView<?>) content.getChildAt(i).findViewById(R.id.grid);
			}
		}
		medias.performItemClick(medias.getChildAt(0), 0, 0);
		Intent media = next(activity);
		assertEquals(PlayerActivity.class.getName(), media.getComponent().getClassName());
		assertNotNull(media.getSerializableExtra("MediaBean"));
	}

	@Test
	public void rcmbItemsRouteByTheirType() throws Exception {
		MainActivity activity = home();
		FragmentHome fragment = fragment(activity);
		RcmbItemBean item = new RcmbItemBean();
		// Type 1 with value 31 opens OriginalActivity.
		item.setType(1);
		item.setValue("31");
		item.setTitle("原创");
		fragment.processRcmbItemBean2(activity, item);
		assertEquals(OriginalActivity.class.getName(), next(activity).getComponent().getClassName());

		// The same bean is reused and only the fields set here change, so value 31 and the title
		// still hold for the type 4 and type 5 calls; type 5 must pass me_item 10.
		item.setType(4);
		item.setRemark("http://127.0.0.1/page");
		fragment.processRcmbItemBean2(activity, item);
		assertEquals(WebViewActivityForTianYuan.class.getName(), next(activity).getComponent().getClassName());
		item.setType(5);
		fragment.processRcmbItemBean2(activity, item);
		Intent web = next(activity);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(10, web.getIntExtra("me_item", 0));

		item.setType(2);
		item.setValue("1001");
		item.setRemark("columnid=13&meta=1");
		// Type 2 with a meta=1 remark must end in the toast saying the phone cannot play VR
		// programmes.
		fragment.processRcmbItemBean2(activity, item);
		Waits.until(() -> "您的手机配置过低, 无法观看VR节目".equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	@Test
	public void theNavigationTabAndNavActivityShowTheNavigationGrids() throws Exception {
		MainActivity activity = home();
		// Tab 1 must show the navigation grid; back on tab 0, coulmn_navigation opens NavActivity,
		// which loads its own grid.
		activity.switchTo(1);
		Waits.until(() -> texts(activity.findViewById(R.id.content)).contains("影视"), 10000);

		activity.switchTo(0);
		activity.findViewById(R.id.coulmn_navigation).performClick();
		Intent nav = next(activity);
		assertEquals(NavActivity.class.getName(), nav.getComponent().getClassName());
		NavActivity screen = Robolectric.buildActivity(NavActivity.class, nav).setup().get();
		Waits.until(() -> texts(screen.findViewById(R.id.content)).contains("排行榜"), 10000);
	}

	@Test
	public void theDeckSwipesAndTheThemePickerSavesItsChoice() throws Exception {
		home();
		GuessYouLikeAllNewActivity deck = Robolectric.buildActivity(GuessYouLikeAllNewActivity.class).setup().get();
		AdapterView<?> swipe = (AdapterView<?>) deck.findViewById(R.id.swipe_view);
		Waits.until(() -> swipe.getAdapter() != null && swipe.getAdapter().getCount() > 1, 10000);
		int cards = swipe.getAdapter().getCount();
		// Dragging the deck left by its full width removes the top card, so the count drops by
		// one.
		Touch.drag(swipe, -swipe.getWidth(), 0);
		assertEquals(cards - 1, swipe.getAdapter().getCount());

		CustomThemeActivity picker = Robolectric.buildActivity(CustomThemeActivity.class).setup().get();
		AdapterView<?> themes = (AdapterView<?>) picker.findViewById(R.id.gridview);
		Waits.until(() -> themes.getChildCount() > 0, 10000);
		String title = ((TextView) themes.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
		// Selecting the first theme and leaving must save a JSON array holding only its title
		// under CUSTOM_SELECT; a title X becomes ["X"]. The picker then finishes and starts
		// MainActivity.
		themes.getChildAt(0).findViewById(R.id.tv_fouce).performClick();
		picker.findViewById(R.id.tv_to_home).performClick();
		assertTrue(picker.isFinishing());
		assertEquals("[\"" + title + "\"]", SharedPreUtils.getString(picker, "CUSTOM_SELECT", ""));
		assertEquals(MainActivity.class.getName(), next(picker).getComponent().getClassName());
	}

	@Test
	public void theMessagesScreenListsTheGroupsMessages() throws Exception {
		MainActivity activity = home();
		// The messages screen needs a signed-in user, so login is done after home() and must
		// return 200.
		assertEquals(200, SoapClientJustLogin.login("13800138000", "123456", Parameter.getTerminalId(), Parameter.getTerminalType(),
				Parameter.getMac(), Parameter.getNetMode(), Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg()).statusCode);
		activity.findViewById(R.id.right_1).performClick();
		Intent msg = next(activity);
		assertEquals(MsgActivity.class.getName(), msg.getComponent().getClassName());
		MsgActivity screen = Robolectric.buildActivity(MsgActivity.class, msg).setup().get();
		Waits.until(() -> texts(screen.findViewById(R.id.list)).contains("活动通知"), 10000);
	}

	@Test
	public void aScannedSetTopBoxCodeBindsThroughTheStandIn() throws Exception {
		MainActivity activity = home();
		Parameter.setUser(false, "ctwap13800138000");
		SharedPreUtils.saveString(activity, "ctwap_userinfo", "{\"mobile\":\"13800138000\",\"ctPassword\":\"123456\"}");
		// A ctwap user with stored credentials is set before right_2 is clicked, which starts
		// CaptureActivity for a result.
		activity.findViewById(R.id.right_2).performClick();
		ShadowActivity shadow = shadowOf(activity);
		Waits.until(() -> shadow.peekNextStartedActivityForResult() != null, 10000);
		ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

		// The camera frames come from the generated QR image, and the source is cleared after the
		// scan.
		standin.device.CameraFrames.setFrameFile(qr("STBID=STB0001").getPath());
		CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		Waits.until(camera::isFinishing, 10000);
		standin.device.CameraFrames.setFrameFile(null);
		// Hands the capture's result back to MainActivity; the box must then be bound to this user
		// on the server, a success toast shown and the id stored in Parameter.
		shadow.receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		Waits.until(() -> "STB0001".equals(StandInApplication.server().store.bindings.get("ctwap13800138000")), 10000);
		Waits.until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("STB0001", Parameter.getMultiStbId());

		Parameter.setMutiStbId(false, "");
		// The box id is cleared, then a result is fed straight to the fragment; a code with STBID
		// and USERID must set STB0002.
		fragment(activity).onActivityResult(FragmentHome.QR_REQUESTCODE_QR, Activity.RESULT_OK,
				new Intent().putExtra("QrString", "STBID=STB0002&USERID=U02"));
		Waits.until(() -> "STB0002".equals(Parameter.getMultiStbId()), 10000);
	}

	@Test
	public void otherScannedCodesGoToTheAccountCheckOrTheWifiPortal() throws Exception {
		MainActivity activity = home();
		FragmentHome fragment = fragment(activity);
		// A mainSn;bandAccount code opens AccountCheckActivity, with mainSn taken from the code.
		fragment.onActivityResult(FragmentHome.QR_REQUESTCODE_QR, Activity.RESULT_OK,
				new Intent().putExtra("QrString", "mainSn=SN01;bandAccount=A01"));
		Intent check = next(activity);
		assertEquals(AccountCheckActivity.class.getName(), check.getComponent().getClassName());
		assertEquals("SN01", check.getStringExtra("mainSn"));

		// The Wi-Fi credentials result is delivered before the AP code, which must then end in the
		// Wi-Fi connected toast.
		fragment.onActivityResult(FragmentHome.WIFI_SETTINGPWD_QR, Activity.RESULT_OK,
				new Intent().putExtra("wifi_phone", "13800138000").putExtra("wifi_pwd", "123456"));
		fragment.onActivityResult(FragmentHome.QR_REQUESTCODE_QR, Activity.RESULT_OK, new Intent().putExtra("QrString", "AP-42"));
		Waits.until(() -> "认证成功，已连接Wi-Fi".equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	private static File qr(String text) throws Exception {
		// Encodes the text into a 240 by 240 matrix and paints set cells black and others white,
		// one pixel each, then writes a temporary PNG whose path goes to the camera frame source.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("qrcode", ".png");
		ImageIO.write(image, "png", file);
		return file;
	}
}
