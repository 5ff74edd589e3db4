/*
 * Drives the account screens under Robolectric against the server that StandInApplication.server()
 * returns. Each test gets a fresh LoginActivity once the EPGS token exists. Tests fill EditTexts,
 * click, and then wait for a toast, a finishing screen or a change in the server's store (users,
 * phoneCodes, loginFailures, loginHosts) before checking Parameter. After each test, the teardown
 * waits for the login screen's background threads to end and then logs the DefaultParam guest back
 * in.
 */
package com.quabera.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.Screens.field;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.application.MyApplication;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.jalnotor.sdk.soap.SoapClientJustLogin;
import com.privenor.niceplay.uhd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Waits;
import standin.host.StandInApplication;

/** The account screens: password login and its codes, SMS codes, registration, eSurfing and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * A new screen for each test; loginWith and the tests act on it.
	 */
	private LoginActivity login;

	@Before
	public void guest() throws Exception {
		Waits.until(() -> SoapClientJustLogin.getEpgsToken().startsWith("epgs"), 10000);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** The login client lives on in this JVM: the tests after find the guest logged in again. */
	@After
	public void guestAgain() throws Exception {
		// The login's own thread goes on after the screen closes: it ends before the next test.
		Waits.until(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(LoginActivity.class.getName() + "$"))), 20000);
		// The guest login's status is not checked, so a failure surfaces only in a later test.
		SoapClientJustLogin.login(DefaultParam.user, DefaultParam.password, Parameter.getTerminalId(), Parameter.getTerminalType(),
				Parameter.getMac(), Parameter.getNetMode(), Parameter.getSoftVer(), Parameter.getHardVer(), Parameter.getEpg());
	}

	/**
	 * The view must be an EditText, or the cast throws.
	 */
	private void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns right after the click; the outcome arrives later, so callers wait for a toast or for
	 * the screen to finish.
	 */
	private void loginWith(String mobile, String pwd) {
		type(login, R.id.mobile, mobile);
		type(login, R.id.pwd, pwd);
		login.findViewById(R.id.login).performClick();
	}

	/**
	 * Compares only the latest toast, exactly, polling for up to ten seconds.
	 */
	private static void toast(String text) throws Exception {
		Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void aStoredUserLogsInWithPhoneAndPasswordAndItsNicknameIsKnown() throws Exception {
		// The nickname is cleared first, so the final wait proves the login fetched 阿力 from the
		// server.
		MyApplication.nickName = null;
		loginWith("13800138000", "123456");
		Waits.until(login::isFinishing, 10000);
		assertEquals("13800138000", Parameter.getUser());
		toast("登录成功");
		Waits.until(() -> "阿力".equals(MyApplication.nickName), 5000);
	}

	@Test
	public void wrongPasswordsAskForTheCodeAndAWrongCodeIsTold() throws Exception {
		// The code field starts hidden and appears only after failed attempts.
		View code = login.findViewById(R.id.code);
		assertEquals(View.GONE, code.getVisibility());
		// Three wrong passwords in a row. Toasts are reset after each, so the next wait needs a
		// new toast. The wait for the private mLogining flag to read false makes sure the previous
		// attempt has ended before the next click.
		for (int i = 0; i < 3; i++) {
			loginWith("13900139000", "wrong1");
			toast("用户名或密码错误");
			ShadowToast.reset();
			Waits.until(() -> !(Boolean) field(login, "mLogining"), 5000);
		}
		Waits.until(() -> code.getVisibility() == View.VISIBLE, 5000);
		// With the code field shown, the wrong code 000000 is refused with 验证码错误 whatever the
		// password, and the screen stays open.
		type(login, R.id.code, "000000");
		loginWith("13900139000", "abcdef");
		toast("验证码错误");
		assertFalse(login.isFinishing());
	}

	@Test
	public void badNumbersAndShortPasswordsAreRefusedBeforeAnyRequest() throws Exception {
		// The server's failure count is taken first. All three inputs below are refused with local
		// messages: an empty number, a five-digit number and a two-character password against the
		// 6 to 16 limit.
		int users = StandInApplication.server().store.loginFailures.size();
		loginWith("", "123456");
		toast("请输入手机号码");
		loginWith("12345", "123456");
		toast("请输入正确的手机号码");
		loginWith("13800138000", "12");
		toast("密码长度为6到16位");
		Waits.until(() -> true, 500);
		// An unchanged count shows that no attempt reached the server.
		assertEquals(users, StandInApplication.server().store.loginFailures.size());
		assertFalse(login.isFinishing());
	}

	@Test
	public void theCodeRequestCountsDownAndRegistrationLogsTheNewUserIn() throws Exception {
		type(login, R.id.mobile, "13700137000");
		login.findViewById(R.id.code_get).performClick();
		TextView button = (TextView) login.findViewById(R.id.code_get);
		// After the request, the button counts down, and its text ends with 秒后重新获取.
		Waits.until(() -> button.getText().toString().endsWith("秒后重新获取"), 5000);
		Waits.until(() -> StandInApplication.server().store.phoneCodes.containsKey("13700137000"), 5000);

		login.findViewById(R.id.to_register).performClick();
		// Registration is opened for a result, and the test builds the form from that same intent.
		ShadowActivity.IntentForResult form = shadowOf(login).getNextStartedActivityForResult();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, form.intent).setup().get();
		type(register, R.id.mobile, "13700137000");
		// The first code is kept so the wait can tell when the form's own request has stored a new
		// one. The form then types whatever code the server holds now.
		String first = StandInApplication.server().store.phoneCodes.get("13700137000");
		register.findViewById(R.id.code_get).performClick();
		Waits.until(() -> !first.equals(StandInApplication.server().store.phoneCodes.get("13700137000")), 5000);
		type(register, R.id.code, StandInApplication.server().store.phoneCodes.get("13700137000"));
		type(register, R.id.pwd, "newpass1");
		register.findViewById(R.id.btn_register).performClick();
		Waits.until(register::isFinishing, 10000);
		// The form's result is handed back to the login screen, which fills the password field
		// with newpass1.
		shadowOf(login).receiveResult(form.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertEquals("newpass1", ((EditText) login.findViewById(R.id.pwd)).getText().toString());
		// The mobile field still holds 13700137000 from the start of the test, so this click logs
		// in the new account.
		login.findViewById(R.id.login).performClick();
		Waits.until(login::isFinishing, 10000);
		assertEquals("13700137000", Parameter.getUser());
	}

	@Test
	public void theSmsCodePageRegistersAndLogsInWithTheCode() throws Exception {
		VersionCodeActivity page = Robolectric.buildActivity(VersionCodeActivity.class).setup().get();
		type(page, R.id.versioncode_mobile, "13600136000");
		page.findViewById(R.id.versioncode_get).performClick();
		Waits.until(() -> StandInApplication.server().store.phoneCodes.containsKey("13600136000"), 5000);
		type(page, R.id.versioncode_input, StandInApplication.server().store.phoneCodes.get("13600136000"));
		// Typing the right code sets the private mIsVerification flag, and only then is OK
		// pressed.
		Waits.until(() -> (Boolean) field(page, "mIsVerification"), 5000);
		page.findViewById(R.id.versioncode_ok).performClick();
		Waits.until(() -> "13600136000".equals(Parameter.getUser()), 10000);
	}

	@Test
	public void theESurfingButtonLogsInThroughTheStandIn() throws Exception {
		login.findViewById(R.id.tv_ty_login).performClick();
		Waits.until(login::isFinishing, 10000);
		// The user number is shown in the failure message, and the stored ctwap_userinfo JSON must
		// mark the account as newly registered.
		assertTrue(Parameter.getUser(), Parameter.getUser().startsWith("ctwap189"));
		assertTrue(com.base.util.SharedPreUtils.getString(login, "ctwap_userinfo", "").contains("\"thirdpartFlag\":\"reg\""));
	}

	@Test
	public void aPasswordResetTakesTheTextedCodeAndTheOldPasswordNoLongerLogsIn() throws Exception {
		// The account is written straight into the server's users map with oldpass1 as its
		// password.
		com.google.gson.JsonObject user = new com.google.gson.JsonObject();
		user.addProperty("user", "13500135000");
		user.addProperty("password", "oldpass1");
		user.addProperty("mobile", "13500135000");
		StandInApplication.server().store.users.put("13500135000", user);
		ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(reset, R.id.mobile, "13500135000");
		reset.findViewById(R.id.code_get).performClick();
		Waits.until(() -> StandInApplication.server().store.phoneCodes.containsKey("13500135000"), 5000);
		String code = StandInApplication.server().store.phoneCodes.get("13500135000");
		// The typed code always differs from the real one: if the server texted 000000 the test
		// types 111111, and for any other code, say 482913, it types 000000.
		type(reset, R.id.code, code.equals("000000") ? "111111" : "000000");
		type(reset, R.id.pwd, "newpass2");
		reset.findViewById(R.id.btn_register).performClick();
		// A wrong code is refused with 重设密码失败, and the real code then succeeds.
		toast("重设密码失败");
		type(reset, R.id.code, code);
		reset.findViewById(R.id.btn_register).performClick();
		Waits.until(reset::isFinishing, 10000);

		// After the reset the old password is refused. The test waits for mLogining to clear
		// before trying newpass2.
		loginWith("13500135000", "oldpass1");
		toast("用户名或密码错误");
		Waits.until(() -> !(Boolean) field(login, "mLogining"), 5000);
		loginWith("13500135000", "newpass2");
		Waits.until(login::isFinishing, 10000);
	}

	@Test
	public void onePassRegistrationTextsItsTokenAndLogsTheNewAccountIn() throws Exception {
		login.findViewById(R.id.btn_regis_onepass).performClick();
		// One-pass registration logs in StandInApplication.PHONE and has already finished the
		// screen by the time the success toast shows.
		toast("自动注册成功");
		assertEquals(StandInApplication.PHONE, Parameter.getUser());
		assertTrue(login.isFinishing());
	}

	@Test
	public void theSettingsScreenSavesNewAddressesAndRestoresTheDefaults() throws Exception {
		ChangeParamActivity settings = Robolectric.buildActivity(ChangeParamActivity.class).setup().get();
		String ois = Parameter.getOis();
		// The field starts filled with the current OIS address.
		assertEquals(ois, ((EditText) settings.findViewById(R.id.ois)).getText().toString());
		String other = StandInApplication.server().httpsAddress().replace("127.0.0.1", "localhost");
		type(settings, R.id.ois, other);
		settings.findViewById(R.id.change_parma).performClick();
		Waits.until(() -> StandInApplication.server().store.loginHosts.contains(other), 10000);
		// The server's own OIS list, once it answers, is the one kept.
		Waits.until(() -> StandInApplication.server().httpsAddress().equals(Parameter.getOis()), 10000);

		ChangeParamActivity again = Robolectric.buildActivity(ChangeParamActivity.class).setup().get();
		// The defaults are restored in both Parameter and SoapClientJustLogin at once, with no
		// wait.
		again.findViewById(R.id.recover_default).performClick();
		assertEquals(DefaultParam.ois, Parameter.getOis());
		assertEquals(DefaultParam.ois, SoapClientJustLogin.getOcs());
	}
}
