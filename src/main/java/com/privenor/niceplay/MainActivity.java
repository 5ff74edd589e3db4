/*
 * Builds the main screen: a bottom grid with one entry per row of TABS, whose taps go through
 * switchTo. The first time a tab is chosen, switchTo adds its fragment to the content area; after
 * that it only shows the chosen fragment and hides the others, so each fragment keeps its state
 * across switches. mCurTab and mTabs are the state that switchTo, isFragmentHome and onKeyDown
 * share. On start the home tab is shown and a guest is offered the login prompt, which a Handler
 * closes after a delay.
 */
package com.privenor.niceplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.base.application.ActivityBase;
import com.base.application.FragmentBase;
import com.base.config.ConfigData;
import com.base.config.ConfigUtilManager;
import com.base.widget.DialogPrompt;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.uhd.R;
import com.quabera.ui.home.FragmentEvent;
import com.quabera.ui.home.FragmentHome;
import com.quabera.ui.home.FragmentJia;
import com.quabera.ui.home.HomeSwitch;
import com.quabera.ui.home.ImgTextAdapter;
import com.quabera.ui.home.ImgTextItem;
import com.quabera.ui.homesick.HomeSickActivity;
import com.quabera.ui.me.FragmentMe;
import com.quabera.ui.me.LoginActivity;
import com.quabera.ui.navigation.FragmentNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: the bottom tab bar (home, navigation, event page, 想家, me) over the tab's
 * fragment, each made once and then shown or hidden. A guest gets a login prompt that hides
 * itself after DIALOG_HIDE_TIME.
 */
public class MainActivity extends ActivityBase implements HomeSwitch {
	public static final long DIALOG_HIDE_TIME = 5000;
	/**
	 * Each row is {label string, icon drawable}. A row's index is the tab's position in the bottom
	 * grid and the index that createTab and switchTo use, so the rows must stay in the same order
	 * as the cases of createTab.
	 */
	private static final int[][] TABS = { { R.string.main_tab_home, R.drawable.main_bottom_1 },
			{ R.string.main_tab_nav, R.drawable.main_bottom_2 }, { R.string.main_tab_event, R.drawable.main_bottom_3 },
			{ R.string.main_tab_xj, R.drawable.main_bottom_4 }, { R.string.main_tab_me, R.drawable.main_bottom_5 } };

	/** Set once the user registered for 想家, so that tab 3 goes to the 想家 screens. */
	public boolean isReXJ = false;

	/**
	 * One slot per tab, filled lazily by switchTo; a null slot means the tab's fragment has not
	 * been made yet, or createTab has no page for that index.
	 */
	private final Fragment[] mTabs = new Fragment[TABS.length];
	private final Handler mHandler = new Handler();
	private ImgTextAdapter mBottomAdapter;
	/**
	 * -1 means no tab is shown yet, so the first switchTo(0) is not skipped as a repeat of the
	 * current tab.
	 */
	private int mCurTab = -1;
	private DialogPrompt mLoginDialog = null;

	public static void addFragment(int containerId, Fragment fragment, FragmentActivity activity) {
		// commitAllowingStateLoss lets the add go through even after the activity's state has been
		// saved, at the cost of losing the change if the activity is later restored.
		activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
	}

	public static void removeFragment(Fragment fragment, FragmentActivity activity) {
		if (fragment != null && activity != null) {
			activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mRunning = true;
		List<ImgTextItem> items = new ArrayList<ImgTextItem>();
		for (int[] tab : TABS) {
			items.add(new ImgTextItem(tab[0], tab[1]));
		}
		mBottomAdapter = new ImgTextAdapter();
		mBottomAdapter.setData(items);
		GridView bottom = (GridView) findViewById(R.id.main_bottom);
		bottom.setNumColumns(TABS.length);
		bottom.setAdapter(mBottomAdapter);
		bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switchTo(position);
			}
		});
		// Must run after mBottomAdapter is set, since switchTo calls setCurPos on it.
		switchTo(0);
		showDialog(true);
	}

	@Override
	protected void onDestroy() {
		mRunning = false;
		// Drops the pending auto-hide runnable so it cannot run after the activity is gone; the
		// dialog is then dismissed directly.
		mHandler.removeCallbacksAndMessages(null);
		hideLoginDialog();
		super.onDestroy();
	}

	/** The fragment of a tab, or null while that tab has no page. */
	private Fragment createTab(int index) {
		switch (index) {
		case 0:
			return new FragmentHome();
		case 1:
			return new FragmentNavigation();
		case 2:
			return new FragmentEvent();
		case 3:
			return new FragmentJia();
		case 4:
			return new FragmentMe();
		default:
			return null;
		}
	}

	@Override
	public void switchTo(int index) {
		// Out-of-range positions and a tap on the tab already shown do nothing, so repeated taps
		// start no new transaction.
		if (index < 0 || index >= TABS.length || index == mCurTab) {
			return;
		}
		// Once registered for 想家, its tab opens the 想家 screens.
		if (index == 3 && isReXJ) {
			startActivity(new Intent(this, HomeSickActivity.class));
			return;
		}
		if (mTabs[index] == null) {
			mTabs[index] = createTab(index);
			// createTab gives null for an index it has no page for; the slot is left null and
			// nothing changes, so the next tap on that tab tries again.
			if (mTabs[index] == null) {
				return;
			}
			// The add is committed in its own transaction; the new fragment is already in mTabs,
			// so the show/hide pass below includes it.
			getSupportFragmentManager().beginTransaction().add(R.id.main_content, mTabs[index]).commitAllowingStateLoss();
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Every fragment made so far stays added and only its visibility changes, so going from
		// tab 0 to 2 and back to 0 shows tab 0's existing fragment again without recreating it.
		for (int i = 0; i < mTabs.length; i++) {
			if (mTabs[i] != null) {
				if (i == index) {
					ft.show(mTabs[i]);
				} else {
					ft.hide(mTabs[i]);
				}
			}
		}
		ft.commitAllowingStateLoss();
		mCurTab = index;
		mBottomAdapter.setCurPos(index);
	}

	public boolean isFragmentHome() {
		return mCurTab == 0;
	}

	/**
	 * show true offers a guest the login prompt (hidden again after DIALOG_HIDE_TIME); false, or a
	 * logged-in user, hides it.
	 */
	public void showDialog(boolean show) {
		// The prompt is for a guest only: the user from Parameter is compared with
		// DefaultParam.user. Any other user, or show == false, only hides a prompt that is already
		// showing.
		if (!show || !DefaultParam.user.equals(Parameter.getUser())) {
			hideLoginDialog();
			return;
		}
		// The dialog is built once and reused. Its title is the config's login reminder title when
		// the config and that title exist, else the string resource.
		if (mLoginDialog == null) {
			ConfigData config = ConfigUtilManager.getInstance().getConfigDate();
			String title = config != null && config.getLoginremind_no_regis_title() != null ? config.getLoginremind_no_regis_title()
					: getString(R.string.login_remind_title);
			mLoginDialog = DialogPrompt.create(this, title, getString(R.string.login_remind), new DialogPrompt.DialogClickListener() {
				@Override
				public void click(boolean confirmed) {
					if (confirmed) {
						startActivity(new Intent(MainActivity.this, LoginActivity.class));
					}
				}
			}, false);
		}
		// If the prompt is already showing, neither a second show nor a second timer starts; each
		// show posts one runnable that hides the prompt DIALOG_HIDE_TIME ms (5 s) later.
		if (!mLoginDialog.isShowing()) {
			mLoginDialog.show();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideLoginDialog();
				}
			}, DIALOG_HIDE_TIME);
		}
	}

	public void hideLoginDialog() {
		// Does nothing when the dialog was never built or is not showing, so onDestroy and the
		// timer can both call it.
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
	}

	/** The shown tab's fragment gets the key first. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a FragmentBase tab can take the key. When its onKeyDown returns true, the
		// activity's default key handling is skipped.
		if (mCurTab >= 0 && mTabs[mCurTab] instanceof FragmentBase && ((FragmentBase) mTabs[mCurTab]).onKeyDown(keyCode)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
