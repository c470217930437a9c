/*
 * Drives LoginActivity, the register screen opened from it and ForgetPwdActivity against the
 * Backend routes, starting every test logged out. The static helpers build on each other: login()
 * opens the screen as MainActivity does, tap(...) clicks and waits for a given toast, and logInAs
 * chains both with typing to prove a phone and password work end to end. Registration and password
 * reset read the issued code back through HomeApi.smsCode, and the last test checks
 * Backend.plainHttp to show that the login and reset paths were never requested over plain HTTP.
 */
package com.example.haoke.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.callerex.haoke.utils.StorageManager;
import com.example.haoke.ApplicationGS;
import com.example.haoke.R;
import com.example.haoke.activity.ForgetPwdActivity;
import com.example.haoke.activity.LoginActivity;
import com.example.haoke.activity.MainActivity;
import com.example.haoke.AppTestRunner;
import com.example.haoke.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.HomeApi;

/** Log in, register and the forgotten password against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class LoginTest extends Screens {

	/**
	 * Clearing the student saved under 101 is what lets the tests assert with loadStu(101) that a
	 * login saved one or that a reset removed it.
	 */
	@Before
	public void loggedOut() throws Exception {
		StorageManager.delete(101);
	}

	/** LoginActivity as MainActivity opens it when nobody is logged in */
	static LoginActivity login() {
		// insign 1 is the extra MainActivity sets when it sends a logged-out user here;
		// backFollowsInsign shows it makes back return to MainActivity.
		return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("insign", 1)).setup().get();
	}

	/** the screen that a tap on the button opens */
	static Activity open(Activity from, int button) throws Exception {
		// The two-argument tap returns the Intent the click started.
		Intent next = tap(from, button);
		// The Intent's class name is resolved and built with that same Intent, so the next screen
		// gets its extras; asSubclass throws ClassCastException if the named class is not an
		// Activity.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	static void tap(Activity a, int id, String toast) throws Exception {
		// The reset is needed because the same message can come twice in a row, as in
		// refusesWrongPasswordUnknownPhoneAndEmptyFields where a wrong password and an unknown
		// phone give the same text; without it the second wait could match the first toast.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitForToast(toast);
	}

	static void logInAs(String phone, String pw) throws Exception {
		LoginActivity login = login();
		type(login, R.id.login_zhphone, phone);
		type(login, R.id.login_password, pw);
		tap(login, R.id.login_btn, "登陆成功");
		// A successful login both starts MainActivity and finishes itself, so back from the home
		// page cannot return to it.
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void logsInAndSavesTheStudent() throws Exception {
		logInAs("13800000001", "123456");
		// The nick name comes from the student saved at login, not from the screen.
		assertEquals("小明", StorageManager.loadStu(101).getNick_name());
	}

	@Test
	public void refusesWrongPasswordUnknownPhoneAndEmptyFields() throws Exception {
		LoginActivity login = login();
		type(login, R.id.login_zhphone, "13800000001");
		// No password typed yet, so this is the empty-field message; the two later taps use a
		// wrong password, then an unknown phone with a right password.
		tap(login, R.id.login_btn, "请输入正确的用户名和密码");
		type(login, R.id.login_password, "654321");
		tap(login, R.id.login_btn, "用户名或密码错误，请重新输入");
		type(login, R.id.login_zhphone, "13900000000");
		type(login, R.id.login_password, "123456");
		tap(login, R.id.login_btn, "用户名或密码错误，请重新输入");
		// None of the refused attempts may leave a student saved.
		assertNull(StorageManager.loadStu(101));
	}

	@Test
	public void backFollowsInsign() throws Exception {
		LoginActivity login = login();
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// from the home page: no insign
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertTrue(login.isFinishing());
	}

	@Test
	public void registersANewUserWhoCanThenLogIn() throws Exception {
		Activity reg = open(login(), R.id.login_zhuce);
		type(reg, R.id.register_zh, "13800000077");
		tap(reg, R.id.register_btnhq, "验证码已发送");
		// smsCode gives the code the Backend issued for that phone, so the test types the exact
		// code it sent.
		type(reg, R.id.register_yanzm, HomeApi.smsCode("13800000077"));
		type(reg, R.id.register_password, "abc123");
		tap(reg, R.id.register_btn, "注册成功");
		assertTrue(reg.isFinishing());
		// A fresh LoginActivity proves the new phone and password were stored, not just accepted.
		logInAs("13800000077", "abc123");
	}

	@Test
	public void registerRefusesAKnownPhoneAndEmptyFields() throws Exception {
		Activity reg = open(login(), R.id.login_zhuce);
		// With no phone the code request fails first; a known phone is refused both at the code
		// request and at the register button.
		tap(reg, R.id.register_btnhq, "手机号不能为空");
		type(reg, R.id.register_zh, "13800000001");
		tap(reg, R.id.register_btnhq, "该手机号已注册");
		type(reg, R.id.register_yanzm, "123456");
		// The code is typed but the password is still empty, so the empty-fields message comes
		// before any phone check.
		tap(reg, R.id.register_btn, "手机号 验证码和密码不能为空");
		type(reg, R.id.register_password, "abc123");
		tap(reg, R.id.register_btn, "该手机号已注册");
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		// A student is saved first so the assert below can show the reset clears it.
		logIn("61");
		Activity forget = open(login(), R.id.login_forget);
		type(forget, R.id.forget_zhphone, "13800000061");
		tap(forget, R.id.forget_btnhq, "验证码已发送");
		type(forget, R.id.forget_yanzm, HomeApi.smsCode("13800000061"));
		type(forget, R.id.forget_pw, "new456");
		tap(forget, R.id.forget_newpass, "密码修改成功");
		assertEquals(LoginActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
		// After the reset the old login is gone and the screen sends the user back to
		// LoginActivity, where the new password works.
		assertNull(StorageManager.loadStu(101));
		logInAs("13800000061", "new456");
	}

	@Test
	public void forgottenPasswordRefusesAWrongCodeAndEmptyFields() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		tap(forget, R.id.forget_newpass, "手机号 验证码和密码不能为空");
		type(forget, R.id.forget_zhphone, "13800000002");
		tap(forget, R.id.forget_btnhq, "验证码已发送");
		// The "x" prefix makes the typed code differ from the issued one whatever its value.
		type(forget, R.id.forget_yanzm, "x" + HomeApi.smsCode("13800000002"));
		type(forget, R.id.forget_pw, "new456");
		tap(forget, R.id.forget_newpass, "验证码错误");
		assertNull(shadowOf(forget).getNextStartedActivity());
	}

	@Test
	public void theCodeButtonCountsDownUntilItCanBeAskedAgain() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.forget_zhphone, "13800000002");
		tap(forget, R.id.forget_btnhq, "验证码已发送");
		View button = forget.findViewById(R.id.forget_btnhq);
		// While counting down the button reads the number of seconds left and is disabled.
		waitFor(() -> text(forget, R.id.forget_btnhq).matches("\\d+秒后重新获取"));
		assertFalse(button.isEnabled());
		// ApplicationGS.instance is a static field, so this count is shared app-wide; setting it
		// to 1 is what lets the button come back within the wait below.
		ApplicationGS.instance.count = 1;
		waitFor(() -> button.isEnabled());
		assertEquals("获取验证码", text(forget, R.id.forget_btnhq));
	}

	@Test
	public void loginAndPasswordResetGoOverHttps() throws Exception {
		// Clearing first means only paths requested during this test are checked.
		Backend.plainHttp.clear();
		logInAs("13800000001", "123456");
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.forget_zhphone, "13800000002");
		tap(forget, R.id.forget_btnhq, "验证码已发送");
		type(forget, R.id.forget_yanzm, "x" + HomeApi.smsCode("13800000002"));
		type(forget, R.id.forget_pw, "new456");
		// The wrong code still sends the reset request, so /app/user/getpass is requested and
		// checked along with login and send_yzm.
		tap(forget, R.id.forget_newpass, "验证码错误");
		for (String path : new String[] { "/app/user/login", "/app/user/send_yzm", "/app/user/getpass" })
			assertFalse(path, Backend.plainHttp.contains(path));
	}
}
