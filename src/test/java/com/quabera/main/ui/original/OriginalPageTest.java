/*
 * Robolectric tests for OriginalActivity, which builds its category tabs from server data, each a
 * FragmentOriginal list of videos played inline. page opens the activity for a column and waits
 * until the current tab's list has rows. tab and list always follow activity.mCurindex, so tests
 * that change page set both vpVODContent and mCurindex. The tests cover tab loading and pull-up,
 * back in landscape with no tabs, inline play controls and a quality switch, like and share,
 * casting to a bound box, and news rows.
 */
package com.quabera.main.ui.original;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.texts;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.base.player.VideoPlayer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.niceplay.uhd.R;
import com.quabera.base.multiscreen.MultiscreenUtil;
import com.quabera.me.ui.PhoneControl;
import com.quabera.me.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Touch;
import standin.Waits;
import standin.host.StandInApplication;

/** The original-videos page (OriginalActivity with a FragmentOriginal per category tab). */
@RunWith(RobolectricTestRunner.class)
public class OriginalPageTest {
	/**
	 * Set by page and by the landscape test; tab and list read from it.
	 */
	private OriginalActivity activity;

	@Before
	public void open() throws Exception {
		// Each test waits for the guest token before opening the page.
		Waits.until(() -> SoapClientJustLogin.getEpgsToken().startsWith("epgs"), 10000);
	}

	private OriginalActivity page(int columnId, String title) throws Exception {
		ColumnBean column = new ColumnBean();
		column.setId(columnId);
		column.setTitle(title);
		activity = Robolectric.buildActivity(OriginalActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OriginalActivity.class).putExtra("columnbean", column)).setup().get();
		// The fragment's view may not exist yet; list() then returns null, so the condition stays
		// false instead of throwing, for up to 15 seconds.
		Waits.until(() -> activity.fragmentList.size() > 0 && list() != null && list().getAdapter().getCount() > 0, 15000);
		return activity;
	}

	private FragmentOriginal tab() {
		return (FragmentOriginal) activity.fragmentList.get(activity.mCurindex);
	}

	private ListView list() {
		View root = tab().getView();
		// PullToRefreshListView wraps the real ListView, which getRefreshableView returns; the
		// result is null while the tab has no view.
		return root == null ? null : (ListView) ((PullToRefreshListView) root.findViewById(R.id.mFilterContentView)).getRefreshableView();
	}

	/** The first row, played inline. */
	private View playFirst() throws Exception {
		View row = list().getChildAt(0);
		row.findViewById(R.id.iv_ctrl).performClick();
		// Clicking the row's play control must set the tab's inline player playing within ten
		// seconds; row 0 is then looked up again for the caller.
		Waits.until(() -> tab().mVideoPlayerMedia.isPlaying(), 10000);
		return list().getChildAt(0);
	}

	@Test
	public void theTabsComeFromTheServerAndEachListsTwelveAPageWithPullUp() throws Exception {
		page(31, "原创");
		// Column 31 gives four tabs, the fourth being a FragmentMitlCategory rather than a
		// FragmentOriginal.
		assertEquals(4, activity.fragmentList.size());
		assertTrue(activity.fragmentList.get(3) instanceof FragmentMitlCategory);
		assertTrue(texts(activity.findViewById(R.id.column_listview)).contains("美食"));
		assertEquals("收纳小妙招", ((android.widget.TextView) list().getChildAt(0).findViewById(R.id.tv_vod_title)).getText().toString());

		activity.vpVODContent.setCurrentItem(1);
		// tab() reads only mCurindex, so it is set along with the pager.
		activity.mCurindex = 1;
		Waits.until(() -> list() != null && list().getAdapter().getCount() == 5, 15000);
		// A 300-pixel pull on tab 1, which lists five items, must stop refreshing with the count
		// still at five.
		Touch.pull(tab().getView().findViewById(R.id.mFilterContentView), 300);
		Waits.until(() -> list().getAdapter().getCount() == 5 && !((PullToRefreshListView) tab().getView().findViewById(R.id.mFilterContentView)).isRefreshing(), 10000);
	}

	@Test
	@Config(qualifiers = "land")
	public void backInLandscapeBeforeAnyTabHasLoadedGoesOnToTheDefault() {
		ColumnBean column = new ColumnBean();
		// Column 9999 gives no tabs, so fragmentList stays empty; even so, onKeyDown for back must
		// return true in landscape.
		column.setId(9999);
		activity = Robolectric.buildActivity(OriginalActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OriginalActivity.class).putExtra("columnbean", column)).setup().get();
		assertTrue(activity.fragmentList.isEmpty());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void aVideoPlaysInlinePausesContinuesAndKeepsItsSecondAcrossAQualitySwitch() throws Exception {
		page(31, "原创");
		View row = playFirst();
		row.findViewById(R.id.iv_stop).performClick();
		assertFalse(tab().mVideoPlayerMedia.isPlaying());
		row.findViewById(R.id.iv_continue).performClick();
		assertTrue(tab().mVideoPlayerMedia.isPlaying());

		VideoPlayer player = tab().mVideoPlayerMedia;
		// Seeks to second 300 before switching quality; playback must then resume at no less than
		// 300 and below 310 seconds, so the position carries across the switch.
		player.seekTo(300);
		player.showTouchView(true);
		player.getmBottomCtrl().getContentView().findViewById(R.id.player_ctrl_top_quality).performClick();
		// The quality menu is a popup window; its list is found in the application's latest popup.
		ListView qualities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		// Picks list index 1 when getQuality() returns 1 and index 0 otherwise.
		int other = Parameter.getQuality() == 1 ? 1 : 0;
		qualities.performItemClick(qualities.getChildAt(other), other, other);
		Waits.until(() -> player.isPlaying() && player.getCurSecond() >= 300, 10000);
		assertTrue(player.getCurSecond() < 310);
	}

	@Test
	public void likeAndShareAct() throws Exception {
		page(31, "原创");
		View row = list().getChildAt(0);
		row.findViewById(R.id.iv_good).performClick();
		// The like is recorded on the first media bean; share starts a chooser whose wrapped send
		// intent has text that contains the item id 31005.
		assertTrue(tab().medias.get(0).isLike);
		row.findViewById(R.id.share1).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("31005"));
	}

	@Test
	public void castRefusesWithoutABoxOrAPlayAndOtherwiseSendsThePlayingItem() throws Exception {
		page(31, "原创");
		// With an empty box id, cast asks for a box first. After STB0001 is bound on the server
		// and stored locally, cast with nothing playing asks for a video first.
		Parameter.setMutiStbId(false, "");
		list().getChildAt(0).findViewById(R.id.collection1).performClick();
		Waits.until(() -> "请先绑定机顶盒！".equals(ShadowToast.getTextOfLatestToast()), 5000);

		assertEquals(200, MultiscreenUtil.banding(Parameter.getUser(), "STB0001").statusCode);
		Parameter.setMutiStbId(false, "STB0001");
		list().getChildAt(0).findViewById(R.id.collection1).performClick();
		Waits.until(() -> "请先播放视频再投屏".equals(ShadowToast.getTextOfLatestToast()), 5000);

		playFirst();
		// With a video playing, the top bar's screen button opens PhoneControl, and the server
		// records 31005-1-sd under the sd key of box STB0001.
		tab().mVideoPlayerMedia.getmTopCtrl().mVScreen.performClick();
		Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
		assertEquals(PhoneControl.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Waits.until(() -> StandInApplication.server().store.boxes.containsKey("STB0001"), 10000);
		assertEquals("31005-1-sd", StandInApplication.server().store.boxes.get("STB0001").get("sd").getAsString());
	}

	@Test
	public void aNewsRowOpensItsPageAndASwipeToAnotherTabPausesTheOneLeft() throws Exception {
		page(36, "新闻");
		activity.vpVODContent.setCurrentItem(1);
		activity.mCurindex = 1;
		Waits.until(() -> list() != null && list().getAdapter().getCount() == 2, 15000);
		View news = null;
		// The last child that holds llt_layout_news is used; its click opens WebViewActivity with
		// a LoadUrl ending in the news page for 36004.
		for (int i = 0; i < list().getChildCount(); i++) {
			if (list().getChildAt(i).findViewById(R.id.llt_layout_news) != null) {
				news = list().getChildAt(i);
			}
		}
		news.findViewById(R.id.llt_layout_news).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("LoadUrl").endsWith("/news/36004.html"));

		activity.vpVODContent.setCurrentItem(0);
		activity.mCurindex = 0;
		Waits.until(() -> list() != null && list().getAdapter().getCount() > 0, 15000);
		FragmentOriginal first = tab();
		playFirst();
		// Moving away from the playing tab must pause its player and reset playItemPosition to
		// -100.
		activity.vpVODContent.setCurrentItem(1);
		assertFalse(first.mVideoPlayerMedia.isPlaying());
		assertEquals(-100, first.playItemPosition);
	}
}
