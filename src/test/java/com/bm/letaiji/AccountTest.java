/*
 * Robolectric tests that drive the account screens end to end against the test backend. They cover
 * registration with a code read back from Backend, login with and without remembering, password
 * reset, form error messages, and how BaseService reports a reply it cannot parse. The helpers
 * reach LoginAc through the main screen's mine tab, fill the login form, and wait for the login
 * screen to finish before taking the next main screen. Work off the main thread is awaited with
 * TestSupport.waitFor on a condition, and settle runs before screens are read.
 */
package com.bm.letaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bm.entity.post.BasePostEntity;
import com.bm.entity.res.BaseResult;
import com.bm.helper.SharedPreferencesHelper;
import com.bm.letaiji.activity.AgreementAc;
import com.bm.letaiji.activity.FindPassword;
import com.bm.letaiji.activity.ForgetAc;
import com.bm.letaiji.activity.LoginAc;
import com.bm.letaiji.activity.MainAc;
import com.bm.letaiji.activity.RegistrationAc;
import com.bm.letaiji.activity.RegistrationTwoAc;
import com.bm.service.BaseService;
import com.bm.service.ServiceCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/** The guest's way in: the mine tab of the main screen asks for a login. */
	private static LoginAc openLogin() {
		MainAc main = TestSupport.launch(MainAc.class);
		main.findViewById(R.id.meLayout).performClick();
		return TestSupport.next(main, LoginAc.class);
	}

	/** Logs in through the form and returns the main screen that opens, its user loaded. */
	private static MainAc logIn(LoginAc login, String phone, String password) {
		submitLogin(login, phone, password);
		// The login screen finishing marks a successful login. Only then is the next started
		// activity the main screen.
		TestSupport.waitFor(() -> login.isFinishing());
		MainAc main = TestSupport.next(login, MainAc.class);
		TestSupport.settle();
		return main;
	}

	/** Fills in the login form and taps login. */
	private static void submitLogin(LoginAc login, String phone, String password) {
		TestSupport.type(login, R.id.edit_loginTel, phone);
		TestSupport.type(login, R.id.edit_loginPassword, password);
		login.findViewById(R.id.btnlogin).performClick();
	}

	@Test
	public void newUserRegistersAndLogsIn() {
		String phone = TestSupport.freshPhone();
		LoginAc login = openLogin();
		login.findViewById(R.id.btnRegister).performClick();
		RegistrationAc reg = TestSupport.next(login, RegistrationAc.class);

		TestSupport.type(reg, R.id.et_phone, phone);
		reg.findViewById(R.id.tv_code).performClick();
		// The code exists once the backend has issued it, and it is then typed back as a user
		// would.
		TestSupport.waitFor(() -> Backend.lastCode(phone) != null);
		TestSupport.settle();

		reg.findViewById(R.id.tvAgreement).performClick();
		AgreementAc agreement = TestSupport.next(reg, AgreementAc.class);
		assertTrue(TestSupport.webData(agreement).contains("乐太极用户注册协议"));
		// Returns from the agreement to the registration form, which the later steps still use.
		agreement.findViewById(R.id.ib_left).performClick();

		reg.findViewById(R.id.ll_clickAgree).performClick();
		TestSupport.type(reg, R.id.et_setAuthCode, Backend.lastCode(phone));
		reg.findViewById(R.id.btnRegNext).performClick();
		RegistrationTwoAc two = TestSupport.next(reg, RegistrationTwoAc.class);
		TestSupport.type(two, R.id.et_passWord, "secret1");
		TestSupport.type(two, R.id.et_againPassWord, "secret1");
		two.findViewById(R.id.btn_registration).performClick();
		TestSupport.waitFor(() -> two.isFinishing());
		assertEquals("注册成功", TestSupport.latestToast());
		// Registration ends on a login screen, where the new account must be able to log in.
		logIn(TestSupport.next(two, LoginAc.class), phone, "secret1");
		// the password travels in the request body, not in a URL that logs keep
		assertFalse(TestSupport.SERVER.accessLog().toString().contains("secret1"));
		// This request with the password in its URL comes after the log check above, so it cannot
		// affect that check.
		TestSupport.call("member/login.do?mobileNumber=" + phone + "&password=secret1");
	}

	@Test
	public void memberLogsInAndTheRememberChoiceHolds() {
		String phone = TestSupport.registered();
		LoginAc login = openLogin();
		// The tap flips the remember choice from its default, so the first login below is made
		// without remembering.
		login.findViewById(R.id.line_RememberPassword).performClick();
		assertEquals(R.drawable.jizhu, shadowOf(((ImageView) login.findViewById(R.id.img_Check)).getDrawable()).getCreatedFromResId());
		MainAc main = logIn(login, phone, "123456");
		// not remembered: no password is kept
		assertEquals("", SharedPreferencesHelper.getString("passWord"));
		main.findViewById(R.id.meLayout).performClick();
		TestSupport.settle();
		// The default nickname is 太极 followed by the phone's characters from index 7 on.
		assertEquals("太极" + phone.substring(7), TestSupport.text(main, R.id.tv_nickname));

		// A new login screen starts from the default choice. After the login that was not
		// remembered its fields are empty; after a login with the default they are filled.
		login = TestSupport.launch(LoginAc.class);
		assertEquals("", TestSupport.text(login, R.id.edit_loginTel));
		logIn(login, phone, "123456");
		LoginAc again = TestSupport.launch(LoginAc.class);
		assertEquals(phone, TestSupport.text(again, R.id.edit_loginTel));
		assertEquals("123456", TestSupport.text(again, R.id.edit_loginPassword));
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		String phone = TestSupport.registered();
		// Kept so the wait below can tell when a new code, the reset code, has replaced it.
		String registrationCode = Backend.lastCode(phone);
		LoginAc login = openLogin();
		login.findViewById(R.id.forgetPassWord).performClick();
		ForgetAc forget = TestSupport.next(login, ForgetAc.class);
		TestSupport.type(forget, R.id.et_phone, phone);
		forget.findViewById(R.id.tv_code).performClick();
		TestSupport.waitFor(() -> !registrationCode.equals(Backend.lastCode(phone)));
		TestSupport.type(forget, R.id.et_authCode, Backend.lastCode(phone));
		forget.findViewById(R.id.btnForgetNext).performClick();
		FindPassword find = TestSupport.next(forget, FindPassword.class);
		TestSupport.type(find, R.id.et_passWord, "newpass2");
		TestSupport.type(find, R.id.et_againPassWord, "newpass2");
		find.findViewById(R.id.btn_findPassWord).performClick();
		// Waits for a dialog with a bt_sure button; tapping it leads to LoginAc.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		TestSupport.settle();
		login = TestSupport.next(find, LoginAc.class);

		// The old password must now fail and show the wrong-credentials toast.
		submitLogin(login, phone, "123456");
		TestSupport.waitFor(() -> "手机号或密码错误".equals(TestSupport.latestToast()));
		assertFalse(TestSupport.SERVER.accessLog().toString().contains("newpass2"));
		// Made after the log check, like the similar request in the registration test.
		TestSupport.call("member/login.do?mobileNumber=" + phone + "&password=newpass2");
	}

	@Test
	public void newUsersMistakesShowTheCodesMessages() {
		String phone = TestSupport.freshPhone();
		LoginAc login = openLogin();
		login.findViewById(R.id.btnRegister).performClick();
		RegistrationAc reg = TestSupport.next(login, RegistrationAc.class);
		reg.findViewById(R.id.tv_code).performClick();
		// Asking for a code with no phone entered shows the phone hint.
		assertEquals(View.VISIBLE, visibility(reg, R.id.tv_hintPhone));

		TestSupport.type(reg, R.id.et_phone, phone);
		reg.findViewById(R.id.tv_code).performClick();
		TestSupport.waitFor(() -> Backend.lastCode(phone) != null);
		assertEquals(View.INVISIBLE, visibility(reg, R.id.tv_hintPhone));
		reg.findViewById(R.id.ll_clickAgree).performClick();
		// Picks a code sure to differ from the real one: 000000, unless that is the real code,
		// then 111111.
		String wrong = Backend.lastCode(phone).equals("000000") ? "111111" : "000000";
		TestSupport.type(reg, R.id.et_setAuthCode, wrong);
		reg.findViewById(R.id.btnRegNext).performClick();
		RegistrationTwoAc two = TestSupport.next(reg, RegistrationTwoAc.class);
		TestSupport.type(two, R.id.et_passWord, "secret3");
		TestSupport.type(two, R.id.et_againPassWord, "secret4");
		two.findViewById(R.id.btn_registration).performClick();
		// The password mismatch is caught on the form: the hint becomes visible.
		assertEquals(View.VISIBLE, visibility(two, R.id.tv_againCheckPassWord));

		TestSupport.type(two, R.id.et_againPassWord, "secret3");
		two.findViewById(R.id.btn_registration).performClick();
		// With matching passwords the request goes out, the bad code comes back as the server's
		// message, and the screen stays open.
		TestSupport.waitFor(() -> "验证码错误".equals(TestSupport.latestToast()));
		assertFalse(two.isFinishing());
	}

	@Test
	public void aReplyThatIsNotJsonReachesTheCallerAsAnError() {
		final List<String> errors = new ArrayList<String>();
		ServiceCallback<BaseResult> callback = new ServiceCallback<BaseResult>() {
			@Override
			public void done(int what, BaseResult obj) {
				fail("no result was sent");
			}

			@Override
			public void error(String msg) {
				errors.add(msg);
			}
		};
		// A path the server does not serve, so the reply is not JSON. Both get and post must
		// report the same connection-failure text through error, and done must not run.
		String missing = TestSupport.SERVER.baseUrl() + "/taiji/missing.do";
		BaseService.get(missing, new HashMap<String, String>(), callback);
		// The cast picks the post overload that takes an entity; a null entity must still end in
		// error.
		BaseService.post(missing, (BasePostEntity) null, callback);
		TestSupport.waitFor(() -> errors.size() == 2);
		assertEquals(Arrays.asList("连接服务器失败", "连接服务器失败"), errors);
	}
}
