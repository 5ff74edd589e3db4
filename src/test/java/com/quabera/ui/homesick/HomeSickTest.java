/*
 * Runs the homesick screens under Robolectric against the server that StandInApplication.server()
 * returns. Before each test it waits for the EPGS token, logs in the number 13800138000 and seeds
 * the address book with one contact; after each test it clears the book and logs the DefaultParam
 * guest back in. The login session, Parameter's user and password and ContactApi's address book
 * are static and outlive a test in this JVM, so that pair must stay matched. Every test drives
 * views with clicks and then polls with Waits.until, because replies arrive on other threads.
 */
package com.quabera.ui.homesick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.field;
import static standin.Screens.texts;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.login.LoginApi;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.uhd.R;
import com.quabera.ui.home.FragmentJia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Waits;
import standin.host.StandInApplication;

/** 想家: registration from its tab, the RCS login, contacts, calls and the call log, TV and guide pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeSickTest {

	/**
	 * Waits up to ten seconds for getEpgsToken to begin with "epgs" before logging in. The login's
	 * status must be 200, so a refused login fails here and not later inside a screen.
	 */
	@Before
	public void loggedIn() throws Exception {
		Waits.until(() -> SoapClientJustLogin.getEpgsToken().startsWith("epgs"), 10000);
		assertEquals(200, SoapClientJustLogin.login("13800138000", "123456", Parameter.getTerminalId(), Parameter.getTerminalType(),
				Parameter.getMac(), Parameter.getNetMode(), Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg()).statusCode);
		// Parameter is given the same account as the login call, so code that reads
		// Parameter.getUser sees the logged-in number.
		Parameter.setUser(false, "13800138000");
		Parameter.setPassword(false, "123456");
		// One address-book entry in "number:name" form; the friends list and the call test both
		// expect this name and number.
		ContactApi.setAddressBook("13900139000:古丽");
	}

	@After
	public void guestAgain() {
		// The book is cleared first, then the guest logs in again. That login's status is not
		// checked, so a failure here shows up only in a later test.
		ContactApi.setAddressBook(null);
		SoapClientJustLogin.login(DefaultParam.user, DefaultParam.password, Parameter.getTerminalId(), Parameter.getTerminalType(),
				Parameter.getMac(), Parameter.getNetMode(), Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg());
	}

	/**
	 * Sets the screen up and returns it only after the latest toast reads 想家服务已连接. Callers
	 * therefore get a screen whose RCS login has already reported a connection, or the wait fails
	 * after ten seconds.
	 */
	private static ActivityController<HomeSickActivity> homeSick() throws Exception {
		ActivityController<HomeSickActivity> screen = Robolectric.buildActivity(HomeSickActivity.class).setup();
		Waits.until(() -> "想家服务已连接".equals(ShadowToast.getTextOfLatestToast()), 10000);
		return screen;
	}

	@Test
	public void theTabRegistersTheUserAndARefusalIsTold() throws Exception {
		// Removing ompPassword from the stored user means the server holds no RCS password for
		// this account before the tab's button is pressed.
		StandInApplication.server().store.user("13800138000").remove("ompPassword");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Tab index 3 inflates its fragment later, so the wait covers the button's inflation
		// before the click.
		main.switchTo(3);
		Waits.until(() -> main.findViewById(R.id.btn_regis_onepass) != null, 5000);
		main.findViewById(R.id.btn_regis_onepass).performClick();
		// isReXJ turns true once the registration reply has been handled. Only then is the started
		// activity checked.
		Waits.until(() -> main.isReXJ, 10000);
		assertEquals(HomeSickActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// With isReXJ already true, switching to the tab again starts HomeSickActivity at once and
		// shows no registration step.
		main.switchTo(3);
		assertEquals(HomeSickActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The flag is reset and the guest number is used, so the same click gets a refusal. The
		// refusal must show up as the 注册想家失败 toast.
		main.isReXJ = false;
		Parameter.setUser(false, DefaultParam.user);
		main.findViewById(R.id.btn_regis_onepass).performClick();
		Waits.until(() -> "注册想家失败".equals(ShadowToast.getTextOfLatestToast()), 10000);

		// A reply that comes after the user left opens nothing.
		Parameter.setUser(false, "13800138000");
		// Only the flag is reset; the user is the registered number again, so the request itself
		// would succeed.
		main.isReXJ = false;
		main.findViewById(R.id.btn_regis_onepass).performClick();
		// Destroying the activity right after the click means the reply arrives with no live
		// screen.
		controller.pause().stop().destroy();
		// Waits until no thread has a frame in one of FragmentJia's inner classes (names with
		// "$"). That is when the request's own thread has ended and its reply has been handled.
		Waits.until(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(FragmentJia.class.getName() + "$"))), 10000);
		Waits.until(() -> true, 200);
		// The late reply must leave the flag unset.
		assertFalse(main.isReXJ);
	}

	@Test
	public void itLogsInAndShowsContactsCallLogDialPadTvAndGuide() throws Exception {
		// NewFriendsActivity lists the seeded address-book entry. Its first row's add button turns
		// that entry into a contact.
		ActivityController<HomeSickActivity> screen = homeSick();
		HomeSickActivity activity = screen.get();
		NewFriendsActivity friends = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
		AdapterView<?> found = (AdapterView<?>) friends.findViewById(R.id.list);
		Waits.until(() -> texts(found).contains("古丽"), 5000);
		found.getChildAt(0).findViewById(R.id.add).performClick();

		// The pause and resume here bring the newly added contact into the container list.
		screen.pause().resume();
		Waits.until(() -> texts(activity.findViewById(R.id.container)).contains("古丽"), 5000);
		AdapterView<?> bottom = (AdapterView<?>) activity.findViewById(R.id.home_bottom);
		// Bottom-bar positions used here: 1 opens the dial pad, 2 the TV page and 3 the guide.
		bottom.performItemClick(bottom.getChildAt(1), 1, 1);
		Waits.until(() -> activity.findViewById(R.id.keyboard) != null && activity.findViewById(R.id.keyboard).isShown(), 5000);
		// Keys 1, 3 and 9 build the number "139", which the intent and the call log below must
		// both carry.
		for (int key : new int[] { R.id.key_1, R.id.key_3, R.id.key_9 }) {
			activity.findViewById(key).performClick();
		}
		activity.findViewById(R.id.key_call).performClick();
		// Pressing call hides the keyboard and starts the call screen with the dialled number in a
		// ContactBean extra.
		assertFalse(activity.findViewById(R.id.keyboard).isShown());
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals("139", ((ContactBean) call.getSerializableExtra("ContactBean")).getPhone());
		// mFragmentCall is private, so it is read through the field helper. Item 0 of its list
		// must be the number just dialled.
		AdapterView<?> log = (AdapterView<?>) ((FragmentCall) field(activity, "mFragmentCall")).mVRoot.findViewById(R.id.list);
		assertTrue(log.getAdapter().getItem(0).toString().startsWith("139 "));

		bottom.performItemClick(bottom.getChildAt(2), 2, 2);
		// With no box bound, the TV page shows 尚未绑定电视机顶盒.
		Waits.until(() -> texts(activity.findViewById(R.id.container)).contains("尚未绑定电视机顶盒"), 5000);
		bottom.performItemClick(bottom.getChildAt(3), 3, 3);
		Waits.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null
				&& ((FragmentGuide) field(activity, "mFragmentGuide")).isVisible(), 5000);
	}

	@Test
	public void aCallToAContactConnectsMutesSwitchesTheSpeakerAndHangsUp() throws Exception {
		// The contact is passed under the "ContactBean" key, the same extra the dial pad's call
		// intent carries.
		ContactBean friend = new ContactBean();
		friend.setId("13900139000");
		friend.setName("古丽");
		friend.setPhone("13900139000");
		Bundle extras = new Bundle();
		extras.putSerializable("ContactBean", friend);
		CallActivity call = Robolectric.buildActivity(CallActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CallActivity.class).putExtras(extras)).setup().get();
		// The buttons act on the foreground session, so the test waits for one to exist.
		Waits.until(() -> CallApi.getForegroudCallSession() != null, 10000);
		call.findViewById(R.id.mute).performClick();
		assertTrue((Boolean) field(call, "isMute"));
		AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
		// The speaker state is read before the tap, so the check holds from either starting state:
		// the tap must flip it.
		boolean speaker = audio.isSpeakerphoneOn();
		call.findViewById(R.id.hand_free).performClick();
		assertEquals(!speaker, audio.isSpeakerphoneOn());
		call.findViewById(R.id.hand_up).performClick();
		// Hanging up finishes the call screen.
		Waits.until(call::isFinishing, 10000);
	}

	@Test
	public void anIncomingInvitationOpensTheCallScreenWhichAcceptsAsVideo() throws Exception {
		// An incoming audio invitation makes the application start the call screen. That intent is
		// then built into a real activity.
		CallSession session = CallApi.receiveCall("13900139000", CallSession.TYPE_AUDIO);
		Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
		CallActivity call = Robolectric.buildActivity(CallActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
				.setup().get();
		// The default of -1 makes a missing session_id extra fail the comparison.
		assertEquals(session.getSessionId(), call.getIntent().getLongExtra("session_id", -1));
		// Accepting with the video button changes the session's type to video before it becomes
		// the foreground session.
		call.findViewById(R.id.callin_video).performClick();
		assertEquals(CallSession.TYPE_VIDEO, session.getType());
		Waits.until(() -> CallApi.getForegroudCallSession() == session, 5000);
		assertTrue((Boolean) field(call, "isVideoCall"));
	}

	@Test
	public void aDisconnectResetsTheRcsPasswordThroughTheServer() throws Exception {
		// Registering with the OCS token gives the server an ompPassword for this user. Without
		// one, reading it a few lines down would fail.
		SoapClientJustLogin.xJReg("13800138000", SoapClientJustLogin.getOcsToken());
		homeSick();
		String before = StandInApplication.server().store.user("13800138000").get("ompPassword").getAsString();
		// Sends LoginApi.ACTION_STATUS_CHANGED through LocalBroadcastManager, so only receivers
		// registered with that manager hear it.
		Intent dropped = new Intent(LoginApi.ACTION_STATUS_CHANGED).putExtra("old_status", 1).putExtra("new_status", 2).putExtra("reason", 5);
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(dropped);
		Waits.until(() -> !before.equals(StandInApplication.server().store.user("13800138000").get("ompPassword").getAsString()), 10000);
		// The toast from homeSick() is cleared, so the wait below sees a new connected toast after
		// the password reset.
		ShadowToast.reset();
		Waits.until(() -> "想家服务已连接".equals(ShadowToast.getTextOfLatestToast()), 15000);
		// After the reconnect the app user must still be set.
		assertFalse(Parameter.getUser().isEmpty());
	}

	@Test
	public void theRcsLoginScreensButtonsLogInAndGoOn() throws Exception {
		HomeLoginActivity screen = Robolectric.buildActivity(HomeLoginActivity.class).setup().get();
		((TextView) screen.findViewById(R.id.countryCode)).setText("+86");
		((TextView) screen.findViewById(R.id.Login_account)).setText("13800138000");
		((TextView) screen.findViewById(R.id.Login_password)).setText("secret");
		// The login result is shown in login_Status as plain text, and the test waits for the
		// connected text.
		screen.findViewById(R.id.btn_Login).performClick();
		TextView status = (TextView) screen.findViewById(R.id.login_Status);
		Waits.until(() -> "connect status: Connected".equals(status.getText().toString()), 5000);
		// btn_main leads on to HomeSickActivity.
		screen.findViewById(R.id.btn_main).performClick();
		assertEquals(HomeSickActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
