/*
 * Opens column screens through ColumnJumpUtil.startColumnActivity from a bare host Activity, reads
 * the intent Robolectric records, and builds the target screen from that intent. The tests check
 * which screen each column type and flag leads to. They then drive the recommend page, the paged
 * grid through a failed pull-up, the VOD tabs, categories and the player's episode list, and back
 * navigation. firstShown and all() search the view tree for the grid on show.
 */
package com.privenor.niceplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.field;
import static standin.Screens.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaDataUtil;
import com.jalnotor.sdk.media.MediaListBean;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.recommend.RcmBaseMoreClickBean;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.fram.CategoryActivity;
import com.privenor.fram.FirstCategoryDetailsFragment;
import com.privenor.fram.SpecialTopicDetailActivityForHome;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.Vod2Activity;
import com.quabera.main.ui.VodActivity;
import com.quabera.ui.home.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.Touch;
import standin.Waits;
import standin.host.StandInApplication;

/** ColumnJumpUtil's column screens: recommend pages, paged grids, the VOD page and its detail. */
@RunWith(RobolectricTestRunner.class)
public class ColumnPagesTest {
	/**
	 * Activity that open() launches from. Robolectric records what it starts rather than running
	 * it, so open() reads the next started intent from its shadow.
	 */
	private Activity host;

	@Before
	public void start() throws Exception {
		// Each test first waits up to 10 s for an EPGS token starting with epgs.
		Waits.until(() -> SoapClientJustLogin.getEpgsToken().startsWith("epgs"), 10000);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static ColumnBean column(int id, String type, String title) {
		ColumnBean bean = new ColumnBean();
		bean.setId(id);
		bean.setType(type);
		bean.setTitle(title);
		return bean;
	}

	private Intent open(ColumnBean bean) {
		// Passes null for the third argument and no more bean.
		ColumnJumpUtil.startColumnActivity(host, bean, null);
		return shadowOf(host).getNextStartedActivity();
	}

	private static <T extends Activity> T build(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void eachColumnGoesToItsScreenWithTheColumn() {
		// Columns 2, 3 and 14 of type B go to VodActivity. Setting isSlider on the same bean sends
		// it to Vod2Activity instead, still carrying the bean under columnbean.
		for (int id : new int[] { 2, 3, 14 }) {
			ColumnBean plain = column(id, "B", "VOD");
			assertEquals(VodActivity.class.getName(), open(plain).getComponent().getClassName());
			plain.isSlider = true;
			Intent slider = open(plain);
			assertEquals(Vod2Activity.class.getName(), slider.getComponent().getClassName());
			assertEquals(id, ((ColumnBean) slider.getSerializableExtra("columnbean")).getId());
		}
		// Type A opens ColumnActivity with the bean under COLUMN_ID_KEY. K opens
		// ColumnListActivity, E with a category id opens the topic detail, and D again opens
		// VodActivity.
		Intent live = open(column(39, "A", "一直播"));
		assertEquals(ColumnActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(39, ((ColumnBean) live.getSerializableExtra(ColumnActivity.COLUMN_ID_KEY)).getId());
		assertEquals(ColumnListActivity.class.getName(), open(column(40, "K", "排行榜")).getComponent().getClassName());
		ColumnBean topic = column(16, "E", "专题");
		topic.setCategoryId("71");
		assertEquals(SpecialTopicDetailActivityForHome.class.getName(), open(topic).getComponent().getClassName());
		assertEquals(VodActivity.class.getName(), open(column(12, "D", "纪录片")).getComponent().getClassName());

		RcmBaseMoreClickBean more = new RcmBaseMoreClickBean();
		more.setMoreType(ColumnJumpUtil.MORE_TYPE_RCM);
		more.setRcmbId("r16");
		// With a more bean of type MORE_TYPE_RCM, the bean travels on as morebean. The VodActivity
		// built from it starts CategoryActivity at once and finishes itself.
		ColumnJumpUtil.startColumnActivity(host, column(16, "E", "专题节目"), null, more);
		Intent vod = shadowOf(host).getNextStartedActivity();
		assertNotNull(vod.getSerializableExtra("morebean"));
		VodActivity page = build(VodActivity.class, vod);
		Intent category = shadowOf(page).getNextStartedActivity();
		assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void aRecommendPageShowsItsBannerTickerAndRowsAndOpensAnItem() throws Exception {
		// Made again (a turn of the phone), the page holds one column page, which keeps its column.
		ActivityController<ColumnActivity> made = Robolectric.buildActivity(ColumnActivity.class, open(column(39, "A", "一直播")));
		// setup() then recreate() rebuilds the activity the way a configuration change does. The
		// container must then hold one child, and the page must still load column 39.
		ColumnActivity page = made.setup().recreate().get();
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.container)).getChildCount());
		LinearLayout content = (LinearLayout) page.findViewById(R.id.pfs_content);
		// Content arrives asynchronously, so the banner pager and ticker are checked only once a
		// known row title shows.
		Waits.until(() -> texts(content).contains("户外直播·天池"), 10000);
		assertNotNull(content.findViewById(R.id.viewpager));
		assertNotNull(content.findViewById(R.id.sroll_title));
		AdapterView<?> row = (AdapterView<?>) content.findViewById(R.id.recommend_grid);
		// Clicking the first item of a row must start some screen.
		row.performItemClick(row.getChildAt(0), 0, 0);
		assertNotNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void aPagedGridLoadsMoreOnPullUp() throws Exception {
		ColumnListActivity page = build(ColumnListActivity.class, open(column(40, "K", "排行榜")));
		PullToRefreshGridView grid = (PullToRefreshGridView) page.findViewById(R.id.media_list_gv);
		GridView inner = grid.getRefreshableView();
		// The first page fills 30 items. Selecting the last one and waiting until the grid cannot
		// scroll down leaves it at the bottom, where a pull-up loads more.
		Waits.until(() -> inner.getAdapter() != null && inner.getAdapter().getCount() == 30, 10000);
		inner.setSelection(29);
		Waits.until(() -> !inner.canScrollVertically(1), 2000);
		// A pull-up that fails leaves its page to the next one.
		StandInApplication.server().store.unavailable.add("/media/list");
		try {
			Touch.pull(grid, -300);
			Waits.until(() -> !grid.isRefreshing(), 10000);
		} finally {
			StandInApplication.server().store.unavailable.clear();
		}
		Touch.pull(grid, -300);
		// The retry must load the page the failed pull missed. Item 30 must be the first item of
		// page index 1 at 30 per page, so a failed pull does not advance the page number.
		Waits.until(() -> inner.getAdapter().getCount() > 30, 10000);
		MediaListBean second = MediaDataUtil.get(40, null, null, null, null, null, null, null, null, null, "sort", 1, 30, Parameter.getLanguage());
		assertEquals(second.getList().get(0).getId(), ((MediaBean) inner.getAdapter().getItem(30)).getId());
	}

	@Test
	public void aVodColumnSwitchesTabsAndCategoriesAndItsDetailPlaysAnEpisode() throws Exception {
		VodActivity page = build(VodActivity.class, open(column(3, "C", "电视剧")));
		ViewGroup tabs = (ViewGroup) page.findViewById(R.id.vod_tabs);
		Waits.until(() -> texts(page.findViewById(R.id.vod_body_content)).contains("大宋提刑官"), 10000);
		// Tabs are picked by position: tab 3 must show 迷雾追踪 first and tab 2 must show 长安十二时辰
		// first, each read through firstShown.
		tabs.getChildAt(3).performClick();
		assertTrue(tabs.getChildAt(3).isSelected());
		Waits.until(() -> "迷雾追踪".equals(firstShown(page)), 10000);
		tabs.getChildAt(2).performClick();
		Waits.until(() -> "长安十二时辰".equals(firstShown(page)), 10000);

		tabs.getChildAt(0).performClick();
		AdapterView<?> categories = (AdapterView<?>) page.findViewById(R.id.lv_category);
		// Back on tab 0, picking category 3 replaces the list, so 大宋提刑官 must go and 迷雾追踪 must
		// appear.
		categories.performItemClick(categories.getChildAt(3), 3, 3);
		Waits.until(() -> !texts(page.findViewById(R.id.vod_body_content)).contains("大宋提刑官")
				&& texts(page.findViewById(R.id.vod_body_content)).contains("迷雾追踪"), 10000);

		AdapterView<?> medias = null;
		// Of all the shown GridViews in the body, the loop keeps the last one in tree order.
		for (View v : all(page.findViewById(R.id.vod_body_content))) {
			if (v instanceof GridView && v.isShown()) {
				medias = (AdapterView<?>) v;
			}
		}
		medias.performItemClick(medias.getChildAt(0), 0, 0);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), detail.getComponent().getClassName());
		PlayerActivity player = build(PlayerActivity.class, detail);
		AdapterView<?> episodes = (AdapterView<?>) player.findViewById(R.id.periods);
		Waits.until(() -> episodes.getAdapter().getCount() > 1, 10000);
		// Picks the second episode by position, which AdapterView allows with a null view. The
		// player is the container fragment's private mPlayer, read by reflection, and it must
		// reach serial 2 and be playing.
		episodes.performItemClick(null, 1, 1);
		com.base.player.VideoPlayer video = (com.base.player.VideoPlayer) field(
				player.getSupportFragmentManager().findFragmentById(R.id.container), "mPlayer");
		Waits.until(() -> video.getSerial() == 2 && video.isPlaying(), 10000);
	}

	@Test
	public void backWalksOutOfTheCategoryPageAndTheVodPage() throws Exception {
		VodActivity page = build(VodActivity.class, open(column(2, "B", "电影")));
		GridView grid = ((PullToRefreshGridView) page.findViewById(R.id.pfs)).getRefreshableView();
		Waits.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1, 10000);
		// Item 1 of the movie grid puts FirstCategoryDetailsFragment in the container, and the
		// left button takes it out again.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Waits.until(() -> page.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FirstCategoryDetailsFragment, 5000);
		page.findViewById(R.id.left).performClick();
		Waits.until(() -> !(page.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FirstCategoryDetailsFragment), 5000);

		// With the fragment gone, back finishes the VOD page itself.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	/** The title of the first media in the grid showing. */
	private static String firstShown(Activity page) {
		// Uses the first shown grid whose adapter has items. The result is null when that grid's
		// item 0 is not a MediaBean or when no grid qualifies.
		for (View v : all(page.findViewById(R.id.vod_body_content))) {
			if (v instanceof GridView && v.isShown() && ((GridView) v).getAdapter() != null && ((GridView) v).getAdapter().getCount() > 0) {
				Object first = ((GridView) v).getAdapter().getItem(0);
				return first instanceof com.jalnotor.sdk.media.MediaBean ? ((com.jalnotor.sdk.media.MediaBean) first).getTitle() : null;
			}
		}
		return null;
	}

	private static List<View> all(View root) {
		// Pre-order walk: the root first, then each child's subtree in child order.
		List<View> out = new java.util.ArrayList<>();
		out.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}
}
