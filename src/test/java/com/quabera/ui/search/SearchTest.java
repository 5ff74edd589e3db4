/*
 * Drives the search activity under Robolectric and checks its results by polling the screen. Each
 * test first types a word into SearchActivity's static edit field and clicks the go button through
 * search. It then waits with Waits.until for tab labels, result rows, history entries, hot words
 * or the no-match text to appear. results() finds the result list of the visible tab by walking
 * the view pager, and shownResults counts only the adapter's own rows. Some tests build a fresh
 * activity and keep it in the activity field, so every helper reads that field when called.
 */
package com.quabera.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.Screens.texts;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.base.db.DBManager;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.niceplay.uhd.R;
import com.privenor.view.RefreshListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Waits;

/** The search screen: results per column in tabs, paging, history and hot words. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * The activity under test; a test may replace it with a newly built instance, and the helpers
	 * use whichever one it holds.
	 */
	private SearchActivity activity;

	@Before
	public void open() throws Exception {
		// Every test starts only once the login client's token begins with "epgs"; after 10 s
		// Waits throws an AssertionError instead.
		Waits.until(() -> SoapClientJustLogin.getEpgsToken().startsWith("epgs"), 10000);
		activity = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class))
				.setup().get();
	}

	/**
	 * The text goes to the static SearchActivity.mEditSearch, not through activity, while the
	 * click goes to activity's own search_go button.
	 */
	private void search(String word) {
		SearchActivity.mEditSearch.setText(word);
		activity.findViewById(R.id.search_go).performClick();
	}

	/** The result list of the tab showing. */
	private RefreshListView results() {
		return shown(activity.findViewById(R.id.viewpager));
	}

	/**
	 * Depth-first, pre-order search that returns the first RefreshListView for which isShown
	 * holds, so lists on hidden pager pages are skipped; null means none is visible yet, which
	 * every caller's wait condition checks.
	 */
	private static RefreshListView shown(android.view.View view) {
		if (view instanceof RefreshListView && view.isShown()) {
			return (RefreshListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				RefreshListView found = shown(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Counts rows without the list's headers and footers: with 1 header, 20 rows and 1 footer,
	 * getCount is 22 but this returns 20; a list with no adapter yet counts 0.
	 */
	private static int shownResults(ListView list) {
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void aWordListsItsMatchesPerColumnInTabs() throws Exception {
		search("新疆");
		// Waits for exactly three tab labels, each carrying a count in parentheses.
		Waits.until(() -> texts(activity.findViewById(R.id.scrolling_tabs_view)).size() == 3, 10000);
		List<String> tabs = texts(activity.findViewById(R.id.scrolling_tabs_view));
		assertTrue(tabs.toString(), tabs.contains("本地频道(1)") && tabs.contains("原创(1)"));
		Waits.until(() -> results() != null && texts(results()).contains("新疆卫视") && texts(results()).contains("合集：新疆美食"), 5000);

		// Made again by the system, the results search the same word.
		ActivityController<SearchActivity> made = Robolectric.buildActivity(SearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
		// A second activity is built through a controller, so it can be recreated after the
		// search.
		activity = made.setup().get();
		search("新疆");
		// The recreated instance must show the results for the same word again, without another
		// click.
		activity = made.recreate().get();
		Waits.until(() -> results() != null && texts(results()).contains("新疆卫视"), 10000);
	}

	@Test
	public void aColumnsSearchFindsItsMediaByTagWhenTheWordIsInOtherColumnsTitlesOnly() throws Exception {
		// The search starts with column id 31 as an int extra under the key the test passes.
		activity = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("SERACH_COLUMNID", 31)).setup().get();
		search("天山");
		Waits.until(() -> results() != null && texts(results()).contains("天池漫步"), 10000);
	}

	@Test
	public void moreResultsLoadAtTheEndOfTheList() throws Exception {
		search("爆笑");
		// The first page holds 20 rows.
		Waits.until(() -> results() != null && shownResults(results()) == 20, 10000);
		RefreshListView list = results();
		// Selecting the second-to-last position, then measuring and laying out at the list's own
		// size, brings the last position (count - 1) into view, as the assert checks.
		list.setSelection(list.getCount() - 2);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		// An idle scroll state with the end in view asks for the next page; 25 means 5 more rows
		// after the first 20.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Waits.until(() -> shownResults(list) == 25, 5000);
	}

	@Test
	public void theHistoryKeepsTheWordAndClearEmptiesIt() throws Exception {
		search("长城");
		// Checked without waiting, so the word must be stored in the history as soon as the click
		// is handled.
		assertEquals("长城", DBManager.getInstance(activity).getSearchList().get(0));
		Waits.until(() -> results() != null && texts(results()).contains("长城守望"), 10000);
		// Back with a null event leaves the results, and the history list then shows the word.
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		Waits.until(() -> texts(activity.findViewById(R.id.search_history_list)).contains("长城"), 5000);
		activity.findViewById(R.id.search_clear_image).performClick();
		Waits.until(() -> ((ListView) activity.findViewById(R.id.search_history_list)).getAdapter().getCount() == 0, 5000);
		assertTrue(DBManager.getInstance(activity).getSearchList().isEmpty());
	}

	@Test
	public void aHotWordSearches() throws Exception {
		AdapterView<?> hot = (AdapterView<?>) activity.findViewById(R.id.search_hot_grid);
		// The hot grid fills after the activity starts, so its first child is only read once one
		// exists.
		Waits.until(() -> hot.getChildCount() > 0, 5000);
		String word = ((android.widget.TextView) hot.getChildAt(0).findViewById(R.id.search_hot_grid_text)).getText().toString();
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		assertEquals(word, SearchActivity.mEditSearch.getText().toString());
		Waits.until(() -> results() != null && shownResults(results()) > 0, 10000);
	}

	@Test
	public void anEmptyWordIsRefusedAndAWordWithoutMatchesSaysSo() throws Exception {
		// A word of spaces only is refused with a toast; only the latest toast's text is compared.
		search("  ");
		Waits.until(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()), 5000);
		search("无此节目");
		Waits.until(() -> activity.findViewById(R.id.nomeida_text).isShown(), 10000);
		assertEquals("没有找到相关影片", ((android.widget.TextView) activity.findViewById(R.id.nomeida_text)).getText().toString());
	}

	@Test
	public void backFromAResultsDetailShowsTheResultsAgain() throws Exception {
		search("长安");
		Waits.until(() -> results() != null && shownResults(results()) > 0, 10000);
		RefreshListView list = results();
		// Clicks the first real row; the position passed counts the header views before it.
		list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
		Waits.until(() -> activity.findViewById(R.id.periods) != null && activity.findViewById(R.id.periods).isShown(), 10000);
		// Down and up are both sent, as a full press of the back key.
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		// The detail's periods view must be gone from the tree, and the results and search bar
		// shown again, with the activity still running.
		Waits.until(() -> activity.findViewById(R.id.periods) == null && results() != null && results().isShown()
				&& activity.findViewById(R.id.search_include).isShown(), 5000);
		assertFalse(activity.isFinishing());
	}
}
