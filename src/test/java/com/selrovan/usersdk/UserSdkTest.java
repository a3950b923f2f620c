/*
 * Drives the user SDK through ExampleHostActivity against a local account server. Each request
 * goes over HTTP on HttpManager's queue, and settle waits for it and runs its answer. The tests
 * cover account, saved, quick and third-party logins, the captcha and register flows, the host's
 * buttons and the agreement page.
 */
package com.selrovan.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import storefront.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class UserSdkTest {

	private AccountServer server;
	private ExampleHostActivity host;

	@Before
	public void start() throws Exception {
		server = new AccountServer();
		// serverUrl is pointed at this server before the host starts, so every request of the test
		// goes to it.
		HttpManager.serverUrl = server.url();
		host = Robolectric.setupActivity(ExampleHostActivity.class);
		settle();
	}

	@After
	public void stop() {
		server.stop();
	}

	// Waits for the requests, and those their answers send, and runs the answers.
	private static void settle() throws Exception {
		for (int i = 0; i < 3; i++) {
			// The queue has one thread and runs tasks in order, so waiting on an empty task waits
			// for every request queued before it. Idling then handles their answers, which may
			// queue more requests. Three rounds follow a chain of up to three requests, such as a
			// phone check followed by a captcha send.
			HttpManager.QUEUE.submit(() -> { }).get();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private <T extends View> T view(String name) {
		// ResUtils needs the init from YYHFragment.onAttach, which has already run once start
		// settled the host's first fragment.
		return host.findViewById(ResUtils.getId(name));
	}

	private void click(String name) throws Exception {
		view(name).performClick();
		settle();
	}

	/**
	 * The user name is set first, because UsernameTextWatcher empties the password whenever the
	 * user name changes.
	 */
	private void logIn(String userName, String password) throws Exception {
		((TextView) view("username")).setText(userName);
		((TextView) view("password")).setText(password);
		click("login");
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The land qualifier makes orientation() return 0, and the views are still expected to be
	 * found.
	 */
	@Test
	@Config(qualifiers = "land")
	public void screensOpenInLandscape() throws Exception {
		assertNotNull(view("qq_login"));
		click("regist");
		assertNotNull(view("set_password_layout"));
	}

	@Test
	public void accountLogin() throws Exception {
		server.addAccount("alice", PrefUtil.encode("secret1"));
		logIn("alice", "secret1");
		assertEquals("alice", host.account.userName);
		assertEquals("way_login", host.account.loginWay);
		assertEquals("alice", LoginRecord.getSavedAccounts().get(0).username);

		logIn("alice", "wrong12");
		assertEquals("用户名或密码错误", toast());

		logIn("", "secret1");
		assertEquals("请输入账号", toast());

		// With the server stopped the connection fails, so HttpManager posts MSG_ERROR and the
		// error path shows its toast.
		server.stop();
		logIn("alice", "secret1");
		assertEquals("网络错误", toast());
	}

	@Test
	public void savedAccountFillsTheFields() throws Exception {
		logIn("bob", "secret2");
		// A fresh login screen shows the record saved by the attempt above, and its first row is
		// bob because records are kept newest first.
		host.onBackClicked();
		settle();
		ListView list = view("saved_account");
		assertEquals(View.VISIBLE, view("recoreded_username").getVisibility());
		click("recoreded_username");
		assertEquals(View.VISIBLE, list.getVisibility());
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("bob", ((TextView) view("username")).getText().toString());
		assertEquals("secret2", ((TextView) view("password")).getText().toString());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void quickLogin() throws Exception {
		// With no quick-login values stored, the click is expected to reach the host's
		// onQuickLoginRequested.
		click("quick_login");
		assertEquals("quick login requested", host.getTitle());

		server.addAccount("quick1", PrefUtil.encode("secret3"));
		// These stored values, and the reset flag keyed by the user name, are what the second
		// click needs to log in directly.
		PrefUtil.putString("yyh_quick_login_username", "quick1");
		PrefUtil.putString("yyh_quick_login_password", "secret3");
		PrefUtil.putBool("quick1" + YYHLoginFragment.QUICK_LOGIN_PASSWORD_RESET, true);
		click("quick_login");
		assertEquals("quick1", host.account.userName);
		assertEquals("way_quicklogin", host.account.loginWay);
	}

	private void authLogin(String button, String redirect, String account) throws Exception {
		click(button);
		WebView webView = ((AuthLoginDialog) ShadowDialog.getLatestDialog()).webView;
		// Calling the client with the redirect address does what the sign-in page's last redirect
		// would: the values after '#' or '?' reach the listener.
		webView.getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
		settle();
		assertEquals(account, host.account.userName);
		assertEquals("way_third", host.account.loginWay);
	}

	@Test
	public void thirdPartyLogins() throws Exception {
		// Facebook's values follow '?', and the other two follow '#'. The expected names use the
		// uid where one is sent and the token otherwise.
		authLogin("qq_login", "http://www.storefront.example/#access_token=qqtoken&expires_in=7776000", "qq_qqtoken");
		authLogin("weibo_login", "http://www.storefront.example/market/auth/tpLogin.action#access_token=wbtoken&uid=42", "weibo_42");
		authLogin("facebook_login", "http://www.storefront.example/?access_token=fbtoken", "facebook_fbtoken");
	}

	@Test
	public void buttonsReachTheListener() throws Exception {
		click("retrieve_password");
		assertEquals("retrieve password", host.getTitle());
		click("regist");
		// tv_header_back returns from the register screen to a new login screen, where iv_close
		// makes the host finish.
		click("tv_header_back");
		click("iv_close");
		assertTrue(host.isFinishing());
	}

	// Asks for a captcha and returns the code that the server printed.
	private String captcha(WidgetSetPasswordLayout widget, String phone) throws Exception {
		// The server prints each code to this process's standard output. Output is captured here
		// and restored in finally, even if a click throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			widget.phoneInput.setText(phone);
			widget.smsButton.performClick();
			settle();
		} finally {
			System.setOut(out);
		}
		// The greedy pattern keeps only the text after the last ': ' of each printed line.
		return printed.toString().trim().replaceAll(".*: ", "");
	}

	@Test
	public void captcha() throws Exception {
		click("regist");
		WidgetSetPasswordLayout widget = view("set_password_layout");
		captcha(widget, "13800000001");
		assertEquals("验证码已发送至手机", toast());
		// The 60-second lockout has started, and the buttons stay disabled until idleFor moves the
		// clock past it.
		assertFalse(widget.smsButton.isEnabled());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		widget.voiceButton.performClick();
		settle();
		assertEquals("正在拨号中，请注意接听电话", toast());

		// Ends the voice button's lockout so the next SMS click is accepted.
		widget.setTimerClose();
		server.addAccount("13800000002", PrefUtil.encode("secret4"));
		captcha(widget, "13800000002");
		assertEquals("手机号已被占用", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The occupied-phone answer is expected to close the progress dialog and end the lockout.
		assertTrue(widget.smsButton.isEnabled());

		server.stop();
		captcha(widget, "13800000004");
		// Seven digits fail checkPhone, so this click starts no lockout and shows the format
		// toast.
		captcha(widget, "1380000");
		assertEquals("手机号格式不对", toast());
		assertTrue(widget.smsButton.isEnabled());
	}

	@Test
	public void registerThenLogIn() throws Exception {
		click("regist");
		WidgetSetPasswordLayout widget = view("set_password_layout");
		String code = captcha(widget, "13800000003");
		click("btn_regist");
		// checkRegistParams stops at the first failure: the phone passes, but the captcha is
		// empty.
		assertEquals("请输入验证码", toast());

		widget.captchaInput.setText("1");
		widget.passwordInput.setText("12345");
		click("btn_regist");
		assertEquals("密码为6~18字符", toast());

		widget.passwordInput.setText("secret5");
		click("btn_regist");
		// Seven characters pass the local checks, so only the server can refuse the captcha "1".
		assertEquals("验证码不正确", toast());

		widget.captchaInput.setText(code);
		click("btn_regist");
		// A successful register saves the phone as the account and, through onRegistSuccess,
		// brings back the login screen used next.
		assertEquals("13800000003", PrefUtil.getString(UserHelper.SP_ACCOUNT, null));
		logIn("13800000003", "secret5");
		assertEquals("13800000003", host.account.userName);
	}

	@Test
	public void agreementOpensInWebActivity() throws Exception {
		click("regist");
		assertTrue(((TextView) view("tv_registration_agreement")).getText().toString().contains("《示例商店用户注册协议》"));
		click("tv_registration_agreement");
		Intent intent = shadowOf(host).getNextStartedActivity();
		// The started intent is replayed into a real YYHWebActivity to check the title and page
		// address it reads back.
		YYHWebActivity page = Robolectric.buildActivity(YYHWebActivity.class, intent).setup().get();
		assertEquals("用户协议", page.getTitle());
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.storefront.example/static/protocol-cli.html", shadowOf(webView).getLastLoadedUrl());
	}
}
