/*
 * Calls the SDK's static managers and SoapClientJustLogin directly against the server from
 * StandInApplication.server(), with no screens involved. login() forwards the terminal values from
 * Parameter, and each test logs in before its other calls. The tests check status codes and what a
 * login stores in Parameter and SoapClient. They also check how commands in a login reply reach a
 * SoapListener, and the beans parsed from catalogue and recommendation replies.
 */
package com.jalnotor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.Screens.field;

import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.column.ColumnManager;
import com.jalnotor.sdk.epg.EPGBean;
import com.jalnotor.sdk.epg.EPGManager;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaDataUtil;
import com.jalnotor.sdk.media.MediaListBean;
import com.jalnotor.sdk.media.MediaManager;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.rcmb.RcmV3Manger;
import com.jalnotor.sdk.rcmb.RcmbBean;
import com.jalnotor.sdk.rcmb.RcmbDataUtil;
import com.jalnotor.sdk.recommend.RecommendBase;
import com.jalnotor.sdk.recommend.RecommendManager;
import com.jalnotor.sdk.recommend.RecommendManagerDataUtil;
import com.jalnotor.sdk.soap.SoapClient;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.jalnotor.sdk.soap.SoapListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import standin.host.StandInApplication;

/** The SDK's calls as the app makes them, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformClientTest {

	/**
	 * Wraps the nine-argument login so a test only chooses the account; every other value comes
	 * from Parameter.
	 */
	private static SoapClient.SoapResponse login(String user, String password) {
		return SoapClientJustLogin.login(user, password, Parameter.getTerminalId(), Parameter.getTerminalType(), Parameter.getMac(),
				Parameter.getNetMode(), Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg());
	}

	@Test
	public void loginsAnswerWithTheCodesTheAppChecksAndStoreTheReplyHeaders() throws Exception {
		assertEquals(200, login(DefaultParam.user, DefaultParam.password).statusCode);

		// A successful login stores the mobile number, an isLocal flag of "1", the server's HTTP
		// address as EPX, and an EPGS token that starts with epgs.
		SoapClient.SoapResponse res = login("13800138000", "123456");
		assertEquals(200, res.statusCode);
		assertEquals("13800138000", Parameter.getMobile());
		assertEquals("1", Parameter.getIsLocal());
		assertEquals(StandInApplication.server().httpAddress(), SoapClient.getEPX());
		assertTrue(SoapClient.getEpgsToken().startsWith("epgs"));

		// The status code tells failures apart: 404 for a wrong password on a known user, 402 for
		// an unknown user.
		assertEquals(404, login("13800138000", "wrong1").statusCode);
		assertEquals(402, login("13700000000", "123456").statusCode);
		// No login is in flight now, so the keep-alive's 30 s watch has nothing to restart.
		assertEquals(0L, field(loginClient(), "mLoginTime"));
	}

	private static Object loginClient() throws Exception {
		// mInstance is a private static field, so it is opened by reflection and read with a null
		// target.
		Field instance = SoapClientJustLogin.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		return instance.get(null);
	}

	@Test
	public void commandsInTheLoginReplyReachTheListener() {
		final List<String> calls = new ArrayList<String>();
		// A dynamic proxy implements SoapListener and records each call as its method name
		// followed by Arrays.toString of its arguments. It returns null for every call.
		SoapListener recorder = (SoapListener) Proxy.newProxyInstance(SoapListener.class.getClassLoader(),
				new Class<?>[] { SoapListener.class }, (proxy, method, args) -> {
					calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
					return null;
				});
		// Two commands are queued for this terminal, and the second names a different peer_id.
		StandInApplication.server().store.queueCommand(Parameter.getTerminalId(), "<setparam name=\"quality\" value=\"2\"/><setparam peer_id=\"other\" name=\"x\" value=\"1\"/>");
		SoapClient.SoapResponse res = login(DefaultParam.user, DefaultParam.password);
		// The listener is set after the login but before parseNmpCommand, so only parsing the
		// reply body can reach it.
		SoapClientJustLogin.setSoapListener(recorder);
		assertTrue(SoapClientJustLogin.parseNmpCommand(res.body, Parameter.getTerminalId(), DefaultParam.user));
		// Exactly one call arrives, onSetParam with quality and 2; the command for the other
		// peer_id is not delivered.
		assertEquals(1, calls.size());
		assertEquals("onSetParam[quality, 2]", calls.get(0));
	}

	@Test
	public void catalogueCallsServeColumnsMediaAndSchedules() {
		login(DefaultParam.user, DefaultParam.password);
		List<Integer> live = new ArrayList<Integer>();
		// Column 1's children come back in order 101, 102, 103, and getPid maps child 103 back to
		// 1.
		for (ColumnBean c : ColumnManager.getByPid(1)) {
			live.add(c.getId());
		}
		assertEquals(java.util.Arrays.asList(101, 102, 103), live);
		assertEquals(1, ColumnManager.getPid(103));

		// Page index 1 at 3 per page gives a full page of 3, a page count of 3, and 2004 as the
		// first id.
		MediaListBean page = MediaDataUtil.get(2, null, null, null, null, null, null, null, null, null, "sort", 1, 3, "zh");
		assertEquals(3, page.getList().size());
		assertEquals(3, page.getPagecount());
		assertEquals("2004", page.getList().get(0).getId());
		// A keyword search over the listed types finds one item. An unknown column gives null, not
		// an empty list.
		MediaListBean found = MediaManager.get(0, "6|3|4|2|1|0", null, null, null, null, "长城", null, null, null, null, 0, 1000, "zh");
		assertEquals(1, found.getList().size());
		assertNull(MediaDataUtil.get(9999, null, null, null, null, null, null, null, null, null, "sort", 0, 10, "zh"));

		MediaBean detail = MediaManager.detail(3, "3002", 0, 0, null, "zh");
		assertEquals(30 * 3, detail.getUrls().size());
		assertEquals("mop://3002/1?quality=1", detail.getUrls().get(0).getUrl());

		long now = System.currentTimeMillis();
		ArrayList<EPGBean> day = EPGManager.get("1004", now, 1, "zh");
		// Adjacent schedule entries must meet exactly, each end equal to the next start, and the
		// whole span must contain the current time.
		for (int i = 1; i < day.size(); i++) {
			assertEquals(day.get(i - 1).getEndUtcMs(), day.get(i).getUtcMs());
		}
		assertTrue(day.get(0).getUtcMs() <= now && day.get(day.size() - 1).getEndUtcMs() > now);
	}

	@Test
	public void recommendationPagesParseIntoTheirBlocks() {
		login(DefaultParam.user, DefaultParam.password);
		// Home blocks are checked by position: the first block's style, the second's id, and the
		// column of the third block's first item.
		ArrayList<RcmbBean> home = RcmbDataUtil.get(0);
		assertEquals(2, home.get(0).getStyle());
		assertEquals(100, home.get(1).getId());
		assertEquals(2, home.get(2).getRcmbItems().get(0).columnid);

		RecommendBase page = RecommendManager.getRecommendBase(39, true);
		assertEquals(4, page.getRcmbList().size());
		assertEquals(2, page.getRcmbList().get(2).getRowsList().size());
		assertEquals("r39", page.getRcmbList().get(2).getMoreBean().getRcmbId());
		// Asking again with false returns the very same object, so the result of the first call is
		// kept and reused.
		assertTrue(page == RecommendManager.getRecommendBase(39, false));
		assertNull(RecommendManagerDataUtil.getRec(9999, false, 0));
		// parseToBase gives null both for an array whose entries carry only a columnId and for an
		// empty array.
		assertNull(RecommendManagerDataUtil.parseToBase("[{\"columnId\":39}]"));
		assertNull(RecommendManagerDataUtil.parseToBase("[ ]"));

		// The more bean's id r39 also pages the block's full list through RcmV3Manger.
		MediaListBean more = RcmV3Manger.get(39, "r39", 1, 20);
		assertEquals(3, more.getList().size());
		assertEquals(2, more.getPagecount());
		assertNotNull(more.getList().get(0).getId());
	}
}
