/*
 * Robolectric tests for the event screens. They cover opening each one from MainActivity's
 * navigation grid, an event's entry list, and entry pages with counts, playback, comments, likes
 * and votes. Picture entries with their pager, the sign-up form and the camera list are covered
 * too. Each test starts once the guest token has arrived. @After logs the default account back in
 * and sets the first catalogue event's votedsState back to 1, because tests change both. The
 * helpers chain: event opens a TempleEventActivity or subclass with a columnbean extra and waits
 * for a row text, and entry opens that list, clicks a row, checks which detail class the intent
 * names and opens it from that intent.
 */
package com.privenor.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.field;
import static standin.Screens.texts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.base.application.MyApplication;
import com.base.mulselectpic.ViewPagerActivity;
import com.base.player.VideoPlayer;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.children.ChildrenEventActivity;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.uhd.R;
import com.privenor.tylr.TYLRActivity;
import com.quabera.interview.InterviewLoginActivity;
import com.quabera.main.ui.FunnyActivity;
import com.quabera.ui.home.PlayerActivity;
import com.quabera.ui.me.ChangeNickNameActivity;
import com.quabera.ui.me.LoginActivity;
import com.quabera.ui.weilive.ActivityWeilive;
import com.quabera.video.monitor.VideoMonitorMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Waits;
import standin.host.StandInApplication;

/** The event screens that ColumnJumpUtil opens, an event's entries and their pages, the sign-up form. */
@RunWith(RobolectricTestRunner.class)
public class EventScreensTest {

	/**
	 * Runs before each test so that no screen is read before guest login has finished.
	 */
	@Before
	public void started() throws Exception {
		Waits.until(() -> SoapClientJustLogin.getEpgsToken().startsWith("epgs"), 10000);
	}

	@After
	public void guestAgain() {
		// Restores the default account, because logIn leaves a signed-in user behind for the next
		// test.
		SoapClientJustLogin.login(DefaultParam.user, DefaultParam.password, Parameter.getTerminalId(), Parameter.getTerminalType(),
				Parameter.getMac(), Parameter.getNetMode(), Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg());
		// Reopens voting on the first catalogue event; the vote test sets it to 0.
		StandInApplication.server().store.catalogue.getAsJsonArray("events").get(0).getAsJsonObject().addProperty("votedsState", 1);
	}

	private static void logIn() {
		// Signs in on the server and requires status 200. The same account then goes into
		// Parameter and a nickname into MyApplication, so screens that check local login state or
		// a nickname see a complete user.
		assertEquals(200, SoapClientJustLogin.login("13800138000", "123456", Parameter.getTerminalId(), Parameter.getTerminalType(),
				Parameter.getMac(), Parameter.getNetMode(), Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg()).statusCode);
		Parameter.setUser(false, "13800138000");
		Parameter.setPassword(false, "123456");
		MyApplication.nickName = "阿力";
	}

	private static Intent next(Activity activity) {
		// Each call consumes one recorded intent, so a test that checks an intent more than once
		// keeps it in a variable.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String started(Activity activity) {
		return next(activity).getComponent().getClassName();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static ColumnBean column(int id, String type, int mouldId) {
		// Parent id, title, flag and last string are fixed; tests vary only id, type and mouldId.
		ColumnBean bean = new ColumnBean(id, 0, "活动", type, false, "");
		bean.mouldId = mouldId;
		return bean;
	}

	/** An event's list, once its rows are in. */
	private static TempleEventActivity event(Class<? extends TempleEventActivity> cls, ColumnBean column, String row) throws Exception {
		TempleEventActivity list = open(cls, new Intent().putExtra("columnbean", column));
		// Rows load asynchronously; texts collects the grid's shown strings, and the list is
		// returned only once the given row text is among them, or the wait fails after ten
		// seconds.
		Waits.until(() -> texts(list.findViewById(R.id.grid)).contains(row), 10000);
		return list;
	}

	/** The page of an event's entry, opened from the event's list. */
	private static Activity entry(int columnId, int mouldId, int position, String row) throws Exception {
		TempleEventActivity list = event(TempleEventActivity.class, column(columnId, "A", mouldId), row);
		AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.grid);
		// The row index is passed both as position and as id.
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent intent = next(list);
		// mouldId 3 must open the picture detail and every other mould TempDetailActivity1; for
		// example, entry(83, 3, ...) expects TempDetailForPicActivity1.
		Class<? extends Activity> cls = mouldId == 3 ? TempDetailForPicActivity1.class : TempDetailActivity1.class;
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The detail page is built from the very intent the list sent, so it gets the extras that
		// a real click carries.
		Activity page = open(cls, intent);
		// The private infoList field is read reflectively; non-null marks the entry data as
		// loaded, and the looper is then idled so that UI updates posted from that load run.
		Waits.until(() -> field(page, "infoList") != null, 10000);
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static void toast(String text) throws Exception {
		// Only the latest toast is compared, with equals; if another toast replaces it before a
		// poll sees it, the wait times out.
		Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void theNavigationGridOpensEachEventScreenWithItsColumn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.switchTo(1);
		// Tab 1 holds several sections; the one showing 互动 gives the events grid and the one
		// showing 生活 the life grid.
		Waits.until(() -> texts(main.findViewById(R.id.content)).contains("互动"), 10000);
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content);
		AdapterView<?> events = null, life = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			List<String> shown = texts(content.getChildAt(i));
			if (shown.contains("互动")) {
				events = (AdapterView<?>) content.getChildAt(i).findViewById(R.id.gridview);
			} else if (shown.contains("生活")) {
				life = (AdapterView<?>) content.getChildAt(i).findViewById(R.id.gridview);
			}
		}
		// As a guest, positions 6 and 7 must both lead to LoginActivity.
		events.performItemClick(null, 6, 6);
		assertEquals(LoginActivity.class.getName(), started(main));
		events.performItemClick(null, 7, 7);
		assertEquals(LoginActivity.class.getName(), started(main));
		logIn();
		// Index 0 is null so that screens[i] lines up with grid position i; positions 1 to 8 are
		// checked after logIn.
		Class<?>[] screens = { null, TempleEventActivity.class, TempAllEventActivity.class, TempHistoryActivity.class,
				ChildrenEventActivity.class, TYLRActivity.class, VideoMonitorMainActivity.class, InterviewLoginActivity.class,
				ActivityWeilive.class };
		for (int i = 1; i < screens.length; i++) {
			events.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), started(main));
		}
		// Position 1 must carry column 80 with mouldId 1, the same column that entry(80, 1, ...)
		// opens in later tests.
		events.performItemClick(null, 1, 1);
		ColumnBean event = (ColumnBean) next(main).getSerializableExtra("columnbean");
		assertEquals(80, event.getId());
		assertEquals(1, event.mouldId);
		events.performItemClick(null, 5, 5);
		// Position 5 carries type JA, the type the sign-up test hands to TYLRActivity.
		assertEquals("JA", ((ColumnBean) next(main).getSerializableExtra("columnbean")).getType());
		life.performItemClick(null, 2, 2);
		Intent funny = next(main);
		assertEquals(FunnyActivity.class.getName(), funny.getComponent().getClassName());
		assertEquals(23, ((ColumnBean) funny.getSerializableExtra("columnbean")).getId());
	}

	@Test
	public void anEventListsItsEntriesAndEachOpensItsPage() throws Exception {
		// Column 81 of type J with mould 2 is opened in ChildrenEventActivity; its grid must show
		// the entry row and the row with the vote summary.
		TempleEventActivity list = event(ChildrenEventActivity.class, column(81, "J", 2), "2号 小红");
		assertTrue(texts(list.findViewById(R.id.grid)).contains("街舞 · 3票"));
		AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.grid);
		// Within one event, row 0 opens the video detail with mould 2 kept in its column, while
		// row 1 opens the picture detail, so the class follows the row and not only the column.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent video = next(list);
		assertEquals(TempDetailActivity1.class.getName(), video.getComponent().getClassName());
		assertEquals(2, ((ColumnBean) video.getSerializableExtra("columnbean")).mouldId);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(TempDetailForPicActivity1.class.getName(), started(list));
	}

	@Test
	public void allEventsAndThePastOnesOpenTheirEvent() throws Exception {
		TempleEventActivity all = event(TempAllEventActivity.class, column(78, "A", 0), "摄影大赛");
		// The all-events list has three rows and the past list has one; that one opens a
		// TempleEventActivity for column 83 with mould 3, the picture event used further down.
		assertEquals(3, ((AdapterView<?>) all.findViewById(R.id.grid)).getCount());
		TempleEventActivity past = event(TempHistoryActivity.class, column(79, "A", 0), "摄影大赛");
		AdapterView<?> grid = (AdapterView<?>) past.findViewById(R.id.grid);
		assertEquals(1, grid.getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent event = next(past);
		assertEquals(TempleEventActivity.class.getName(), event.getComponent().getClassName());
		ColumnBean column = (ColumnBean) event.getSerializableExtra("columnbean");
		assertEquals(83, column.getId());
		assertEquals(3, column.mouldId);
	}

	@Test
	public void anEntryPageShowsTheEntryCountsTheVisitAndPlaysIt() throws Exception {
		// Opens row 1 of column 80; the visit counter must then read 22.
		Activity page = entry(80, 1, 1, "2号 阿力");
		Waits.until(() -> text(page, R.id.child_detail_come_in_times).equals("访问次数：22次"), 10000);
		// Without the event's look the page keeps its own colours and shows the entry all the same.
		Intent withoutLook = new Intent(page.getIntent());
		withoutLook.removeExtra("mTempUiBean");
		Activity plain = open(TempDetailActivity1.class, withoutLook);
		// The copy without the look extra is only checked for its vote label; the assertions below
		// read the original page.
		Waits.until(() -> text(plain, R.id.child_detail_abstentions).startsWith("当前票数"), 10000);
		assertEquals("阿力   草原情歌", text(page, R.id.child_detail_name));
		assertEquals("2号选手", text(page, R.id.child_detail_number));
		assertEquals("3人", text(page, R.id.child_detail_hit_times));
		// The play area starts PlayerActivity; the mPlayer field of its container fragment is read
		// reflectively and must start playing within ten seconds.
		page.findViewById(R.id.child_detail_play_layout).performClick();
		Intent play = next(page);
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		PlayerActivity player = open(PlayerActivity.class, play);
		VideoPlayer video = (VideoPlayer) field(player.getSupportFragmentManager().findFragmentById(R.id.container), "mPlayer");
		Waits.until(video::isPlaying, 10000);
	}

	@Test
	public void commentsNeedALoginAndANicknameAndAreListedOrRefused() throws Exception {
		Activity page = entry(80, 1, 0, "1号 古丽");
		// The entry's existing comment must load before the comment button is tried.
		Waits.until(() -> texts(page.findViewById(R.id.pfs)).contains("唱得真好！"), 10000);
		page.findViewById(R.id.child_detail_tv_pl).performClick();
		// As a guest the comment button opens login; once logged in but without a nickname it
		// opens the nickname screen, and only with both does it show the input layout.
		assertEquals(LoginActivity.class.getName(), started(page));
		logIn();
		MyApplication.nickName = null;
		page.findViewById(R.id.child_detail_tv_pl).performClick();
		assertEquals(ChangeNickNameActivity.class.getName(), started(page));

		MyApplication.nickName = "阿力";
		page.findViewById(R.id.child_detail_tv_pl).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.child_detail_pl_layout).getVisibility());
		((EditText) page.findViewById(R.id.child_detail_et_pl)).setText("太好听了");
		page.findViewById(R.id.child_tv_pl).performClick();
		// The accepted-comment toast says the comment awaits review, yet the list shows it at
		// once, with the nickname at index 0 and the text at index 2 of the shown strings.
		toast("评论审核后方可查看，如有延迟，敬请谅解！");
		assertEquals("太好听了", texts(page.findViewById(R.id.pfs)).get(2));
		assertEquals("阿力", texts(page.findViewById(R.id.pfs)).get(0));

		page.findViewById(R.id.child_detail_tv_pl).performClick();
		((EditText) page.findViewById(R.id.child_detail_et_pl)).setText("违规广告");
		page.findViewById(R.id.child_tv_pl).performClick();
		toast("您的评论包含违规内容，请重新修改。");
		// A comment refused for its content leaves the list at three items.
		assertEquals(3, ((AdapterView<?>) page.findViewById(R.id.pfs)).getCount());
	}

	@Test
	public void aLikeCountsOnceAndAVoteUntilVotingIsOver() throws Exception {
		logIn();
		Activity page = entry(80, 1, 2, "3号 木拉提");
		// The first like succeeds, sets the count to two and selects the button. A second page for
		// the same entry then gets the already-liked toast with the count unchanged, so the
		// refusal does not come from the first page's own state.
		page.findViewById(R.id.child_detail_agree).performClick();
		toast("点赞成功");
		assertEquals("2人", text(page, R.id.child_detail_hit_times));
		assertTrue(page.findViewById(R.id.child_detail_agree).isSelected());
		Activity again = entry(80, 1, 2, "3号 木拉提");
		again.findViewById(R.id.child_detail_agree).performClick();
		toast("您已经点过赞了");
		assertEquals("2人", text(again, R.id.child_detail_hit_times));

		// A vote raises the total to six. After votedsState is set to 0, the same already-loaded
		// page answers with the closed toast and the total stays at six, so the closed state is
		// checked on the click.
		page.findViewById(R.id.child_detail_confirm).performClick();
		toast("投票成功");
		assertEquals("当前票数:6票", text(page, R.id.child_detail_abstentions));
		StandInApplication.server().store.catalogue.getAsJsonArray("events").get(0).getAsJsonObject().addProperty("votedsState", 0);
		// Clears recorded toasts so that only a toast shown after this click can satisfy the wait.
		ShadowToast.reset();
		page.findViewById(R.id.child_detail_confirm).performClick();
		toast("投票已结束");
		assertEquals("当前票数:6票", text(page, R.id.child_detail_abstentions));
	}

	@Test
	public void aPictureEntryOfAPastEventShowsTheClosedVoteAndItsPicturesOpenThePager() throws Exception {
		logIn();
		// Column 83 is the past picture event: its vote button already shows the closed text, and
		// clicking it leaves the private isVoting flag false.
		Activity page = entry(83, 3, 0, "1号 摄影师甲");
		assertEquals("投票已结束", text(page, R.id.child_detail_confirm));
		Intent withoutLook = new Intent(page.getIntent());
		withoutLook.removeExtra("mTempUiBean");
		Activity plain = open(TempDetailForPicActivity1.class, withoutLook);
		Waits.until(() -> text(plain, R.id.child_detail_abstentions).startsWith("当前票数"), 10000);
		page.findViewById(R.id.child_detail_confirm).performClick();
		assertEquals(false, field(page, "isVoting"));

		ViewGroup banner = (ViewGroup) page.findViewById(R.id.flt_banner);
		// The banner fills asynchronously; its first child holds the ViewPager, whose first page
		// opens ViewPagerActivity with three pictures in the list extra, showing 1/3.
		Waits.until(() -> banner.getChildCount() > 0, 10000);
		ViewPager pager = (ViewPager) ((ViewGroup) banner.getChildAt(0)).findViewById(R.id.viewpager);
		Waits.until(() -> pager.getChildCount() > 0, 5000);
		pager.getChildAt(0).performClick();
		Intent pictures = next(page);
		assertEquals(ViewPagerActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(3, ((List<?>) pictures.getSerializableExtra("list")).size());
		ViewPagerActivity viewer = open(ViewPagerActivity.class, pictures);
		assertEquals("1/3", text(viewer, R.id.index));
	}

	@Test
	public void theSignUpFormNeedsALoginAndItsEntrantJoinsTheEvent() throws Exception {
		// The same form intent is used for both the guest attempt and the signed-in one.
		Intent form = new Intent().putExtra("columnbean", column(81, "JA", 0));
		TYLRActivity guest = open(TYLRActivity.class, form);
		guest.findViewById(R.id.submit).performClick();
		assertEquals(LoginActivity.class.getName(), started(guest));

		logIn();
		TYLRActivity page = open(TYLRActivity.class, form);
		page.findViewById(R.id.submit).performClick();
		// An empty form fails; with name and title set the form succeeds and finishes, and the
		// entrant appears as the third row of event 81.
		toast("报名失败");
		((EditText) page.findViewById(R.id.name)).setText("小刚");
		((EditText) page.findViewById(R.id.title)).setText("魔术");
		page.findViewById(R.id.submit).performClick();
		toast("报名成功");
		assertTrue(page.isFinishing());
		event(ChildrenEventActivity.class, column(81, "J", 2), "3号 小刚");
	}

	@Test
	public void theCameraScreenListsTheUsersCameras() throws Exception {
		logIn();
		VideoMonitorMainActivity page = open(VideoMonitorMainActivity.class, new Intent());
		// Once signed in, the user's cameras are listed with their online state, and the current
		// one is marked.
		Waits.until(() -> texts(page.findViewById(R.id.grid)).contains("CAM1001 在线（当前）"), 10000);
		assertTrue(texts(page.findViewById(R.id.grid)).contains("CAM1002 离线"));
	}
}
