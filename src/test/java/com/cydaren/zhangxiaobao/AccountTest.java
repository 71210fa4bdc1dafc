/*
 * Robolectric tests that drive the home, "我的", settings, account and help screens through their
 * views, then check the started intents, broadcasts, toasts, alert dialogs and text shown, and
 * also TestServer's state. setUp resets TestServer and logs in before each test, so every test
 * starts signed in with fresh server data. Screens are opened with open, the next started intent
 * is taken with next, and results that arrive asynchronously are awaited with alert or waitFor.
 * Several tests also call post directly, for example to prove that a changed password now works on
 * the server.
 */
package com.cydaren.zhangxiaobao;

import static com.cydaren.zhangxiaobao.TestServer.alert;
import static com.cydaren.zhangxiaobao.TestServer.next;
import static com.cydaren.zhangxiaobao.TestServer.open;
import static com.cydaren.zhangxiaobao.TestServer.post;
import static com.cydaren.zhangxiaobao.TestServer.text;
import static com.cydaren.zhangxiaobao.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.MemberInfo;
import com.cydaren.zhangxiaobao.bean.OrderGoodsBean;
import com.cydaren.zhangxiaobao.wxapi.WXEntryActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Area 1 (H2, H4-H22, S4, S5): home shortcuts, "我的", settings, account and help screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private MyApp app;

	@Before
	public void setUp() {
		TestServer.reset();
		TestServer.login();
		// The MyApp instance Robolectric created; it is the same object the screens cast their
		// application context to, so preference changes here reach them.
		app = (MyApp) RuntimeEnvironment.getApplication();
	}

	/** Clicks the view and waits for an alert with the message. */
	private static AlertDialog alertAfter(View v, String msg) {
		v.performClick();
		return alert(msg);
	}

	private static AlertDialog alertAfter(Activity a, int id, String msg) {
		return alertAfter(a.findViewById(id), msg);
	}

	/** Taps the dialog's 确定 and runs what it posts. */
	private static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the click's work and anything it posted, so its effects are
		// visible on the next line.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Sets the user's pay password as PasswordSetActivity does: an SMS code, then repass. */
	private void setPayPassword(String pw) {
		// Requests an SMS code, then sends the code TestServer recorded for that number to repass;
		// code "0" in the reply means success.
		post("msg&a=index", "mobile", "13800138000", "msg_type", "12");
		assertEquals("0", post("repass", "new_pay_password", pw, "login_name", "13800138000", "code", TestServer.sms("13800138000"))
				.getString("code"));
	}

	@Test
	public void homeShortcutsOpenTheirScreens() {
		HomeMainActivity a = open(HomeMainActivity.class, new Intent());
		// ids and screens are parallel arrays: the i-th shortcut must start the i-th activity, and
		// the first two shortcuts both lead to IncomeActivity.
		int[] ids = { R.id.myincome_LL, R.id.deposit_money_Lin, R.id.releasegoods, R.id.todayorder_LL, R.id.quick_LL, R.id.cm_manage,
				R.id.ws_invite, R.id.msg_LL };
		Class<?>[] screens = { IncomeActivity.class, IncomeActivity.class, AddGoodsActivity.class, OrderManageActivity.class,
				OrderManageActivity.class, SalesStaActivity.class, WsInviteActivity.class, PushActivity.class };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			// next takes the most recent started intent, so each click is checked before the next
			// one.
			assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
		}
		// This shortcut starts no screen; it sends a broadcast, and the last broadcast sent must
		// carry type 11.
		a.findViewById(R.id.onsale_LL).performClick();
		List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
		assertEquals(11, sent.get(sent.size() - 1).getIntExtra("type", 0));
	}

	@Test
	public void userMenuOpensItsScreensAndRefreshes() {
		UserMainActivity a = open(UserMainActivity.class, new Intent());
		int[] ids = { R.id.user_RL, R.id.my_income_RL, R.id.cash_account_RL, R.id.rookie_help_RL, R.id.customer_img_RL, R.id.feedback_RL,
				R.id.set_up_RL, R.id.orderNum_LL, R.id.drawback_RL, R.id.history_RL, R.id.weishang_LL };
		Class<?>[] screens = { UserActivity.class, IncomeActivity.class, MyBankSetting.class, UserHelperActivity.class,
				HelpNumActivity.class, FeedBackActivity.class, SettingActivity.class, OrderManageActivity.class, RefundsActivity.class,
				HistoryActivity.class, ContactsActivity.class };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
		}
		TestServer.waitFor(() -> !text(a, R.id.totalIncome_TV).isEmpty());
		// Blanking the text makes the next wait prove that the broadcast caused a fresh load,
		// rather than the first load still showing.
		type(a, R.id.totalIncome_TV, "");
		a.sendBroadcast(com.cydaren.zhangxiaobao.share.BroadcastDefine.createIntent(6)); // type 6: refresh
		TestServer.waitFor(() -> "1600.50".equals(text(a, R.id.totalIncome_TV)));
	}

	@Test
	public void settingShowsAndClearsTheCache() throws Exception {
		// A 100-byte file in the cache directory makes the expected size exactly 100B before
		// clearing.
		java.nio.file.Files.write(new File(app.getCacheDir(), "img.tmp").toPath(), new byte[100]);
		SettingActivity a = open(SettingActivity.class, new Intent());
		assertEquals("缓存大小：100B", text(a, R.id.app_cache));
		a.findViewById(R.id.cache_RL).performClick();
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
		assertEquals("缓存大小：0B", text(a, R.id.app_cache));
	}

	@Test
	public void versionCheckDownloadsAndRefusesAForeignFile() {
		// External storage is reported as mounted so the screen takes its download path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity a = open(SettingActivity.class, new Intent());
		assertEquals("1.0", text(a, R.id.version_code));
		a.findViewById(R.id.version_RL).performClick();
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		TextView msg = d.findViewById(R.id.msg_TV);
		assertTrue(msg.getText().toString().contains("新增消息中心"));
		d.findViewById(R.id.confirm_BT).performClick();
		TestServer.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("下载进度:100%", msg.getText().toString()); // the file did arrive
		// Progress reached 100% yet the result was 下载失败 and no apk was kept, so the downloaded
		// file was rejected after arriving.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "WeHelper.apk").exists());
	}

	@Test
	public void pushSwitchStopsAndResumesPush() {
		SettingActivity a = open(SettingActivity.class, new Intent());
		((CompoundButton) a.findViewById(R.id.switch_push)).setChecked(false);
		// Unchecking the switch stops JPush at once, while the auto-login switch stays checked.
		assertTrue(JPushInterface.isPushStopped(app));
		assertTrue(((CompoundButton) a.findViewById(R.id.switch_login)).isChecked());
		// A second SettingActivity reads the stored choice, so the push switch keeps its state
		// when the screen is reopened.
		SettingActivity again = open(SettingActivity.class, new Intent());
		assertFalse(((CompoundButton) again.findViewById(R.id.switch_push)).isChecked());
		((CompoundButton) again.findViewById(R.id.switch_push)).setChecked(true);
		assertFalse(JPushInterface.isPushStopped(app));
	}

	@Test
	public void autoLoginSwitchDecidesTheStart() {
		SettingActivity a = open(SettingActivity.class, new Intent());
		CompoundButton sw = a.findViewById(R.id.switch_login);
		// Turning the switch off and on again writes the flag through its listener.
		// WXEntryActivity then forwards to MainActivity, and turning it off again makes the login
		// form show.
		sw.setChecked(false);
		sw.setChecked(true);
		WXEntryActivity start = open(WXEntryActivity.class, new Intent());
		assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());
		sw.setChecked(false);
		assertNotNull(open(WXEntryActivity.class, new Intent()).findViewById(R.id.user_edit));
	}

	@Test
	public void logOutEndsTheSessionAndTheApp() {
		String token = app.getToken();
		SettingActivity a = open(SettingActivity.class, new Intent());
		a.findViewById(R.id.login_out).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出?", String.valueOf(Shadows.shadowOf(d).getMessage()));
		boolean[] exited = new boolean[1];
		// This SecurityManager turns System.exit into a SecurityException and records the call;
		// checkPermission is empty so that everything else is allowed, and the finally block
		// removes the manager.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("exit");
			}
		});
		try {
			ok(d);
			assertFalse(exited[0]); // not before the server has answered
			try {
				// Confirming the success alert is what exits; the SecurityException raised by the
				// exit is caught here.
				ok(alert("退出成功"));
			} catch (SecurityException e) {
				// System.exit
			}
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(exited[0]);
		assertFalse("0".equals(post("userinfo", "token", token).getString("code"))); // the token is dropped
		assertNotNull(open(WXEntryActivity.class, new Intent()).findViewById(R.id.user_edit)); // next start: the login screen
	}

	@Test
	public void editCustomerInfoRows() {
		// Only the member id is set; ClientUpdateActivity takes the member under the "address"
		// extra.
		MemberInfo m = new MemberInfo();
		m.setMember_id("1");
		ClientUpdateActivity a = open(ClientUpdateActivity.class, new Intent().putExtra("address", m));
		assertEquals("信息修改", text(a, R.id.top_tittle));
		a.findViewById(R.id.name_RL).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.user_name_ET)).setText("王小五");
		ok(d);
		// The name row is waited for, while the province row is checked right after ok, so the
		// province change shows without waiting for an asynchronous reply.
		TestServer.waitFor(() -> "王小五".equals(text(a, R.id.name)));
		a.findViewById(R.id.province_RL).performClick();
		d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.user_name_ET)).setText("浙江省");
		ok(d);
		assertEquals("浙江省", text(a, R.id.province));
	}

	@Test
	public void setPayPasswordBySms() {
		PasswordUpdateActivity from = open(PasswordUpdateActivity.class, new Intent());
		from.findViewById(R.id.zhifupassword_back).performClick();
		PasswordSetActivity a = open(PasswordSetActivity.class, next(from));
		// The screen checks in this order: the code first, then an empty password, then a
		// mismatch, so each alert can be reached only after the earlier check passes.
		alertAfter(a, R.id.submit, "验证码错误");
		alertAfter(a, R.id.code_button, "短信已发送");
		type(a, R.id.yanzhengEdite, TestServer.sms("13800138000"));
		alertAfter(a, R.id.submit, "密码不能为空！");
		type(a, R.id.zhifu_passwordnew, "654321");
		type(a, R.id.zhifu_passwordconfirm, "654322");
		alertAfter(a, R.id.submit, "密码不一致！");
		type(a, R.id.zhifu_passwordconfirm, "654321");
		ok(alertAfter(a, R.id.submit, "设置成功"));
		TestServer.waitFor(a::isFinishing);
		// Using 654321 as the old pay password succeeds only if the screen really set it on the
		// server.
		assertEquals("0", post("useredit", "old_pay_password", "654321", "new_pay_password", "1").getString("code"));
	}

	@Test
	public void changePayPassword() {
		setPayPassword("111111");
		PasswordUpdateActivity a = open(PasswordUpdateActivity.class, new Intent());
		// Checks run in this order: empty fields, mismatched new passwords, wrong old password,
		// and then success.
		alertAfter(a, R.id.right_RL, "密码不能为空！");
		type(a, R.id.old_pw, "000000");
		type(a, R.id.new_pw, "222222");
		type(a, R.id.new_pw_c, "333333");
		alertAfter(a, R.id.right_RL, "密码不一致！");
		type(a, R.id.new_pw_c, "222222");
		alertAfter(a, R.id.right_RL, "原支付密码错误");
		type(a, R.id.old_pw, "111111");
		ok(alertAfter(a, R.id.right_RL, "修改成功"));
		TestServer.waitFor(a::isFinishing);
		// The server accepts 222222 as the old pay password, which proves the change reached it.
		assertEquals("0", post("useredit", "old_pay_password", "222222", "new_pay_password", "3").getString("code"));
	}

	@Test
	public void accountScreenBindingAndAvatar() throws Exception {
		UserMainActivity main = open(UserMainActivity.class, new Intent());
		main.findViewById(R.id.user_RL).performClick();
		UserActivity a = open(UserActivity.class, next(main));
		TestServer.waitFor(() -> "张小宝".equals(text(a, R.id.user_name)));
		assertEquals("13800138000", text(a, R.id.moblie));
		a.findViewById(R.id.moblie_RL).performClick();
		BindInfoActivity info = open(BindInfoActivity.class, next(a));
		assertEquals("13800138000", text(info, R.id.bind_phone_textview));
		// a user without a login name binds one
		app.getMustElement().edit().remove("login_name").commit();
		// Calling onResume directly makes UserActivity read the preferences again after login_name
		// was removed.
		a.onResume();
		a.findViewById(R.id.loginname_RL).performClick();
		BindNumberActivity bind = open(BindNumberActivity.class, next(a));
		// Submitting the field while it is still empty gives 没有要修改的内容 instead of a request.
		alertAfter(bind, R.id.right_text, "没有要修改的内容");
		type(bind, R.id.new_pay_pw, "xiaobao");
		ok(alertAfter(bind, R.id.right_text, "修改成功"));
		assertEquals(BindInfoActivity.class.getName(), next(bind).getComponent().getClassName());
		assertEquals("xiaobao", text(open(BindInfoActivity.class, new Intent()), R.id.bind_name_textview));
		// The newly bound name must now log in on the server.
		assertEquals("0", post("login", "username", "xiaobao", "password", "123456").getString("code"));
		// a new avatar is uploaded and shown by the next userinfo
		File img = new File(app.getCacheDir(), "pick.jpg");
		java.nio.file.Files.write(img.toPath(), new byte[] { 1, 2, 3 });
		a.findViewById(R.id.user_img).performClick();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(img.getPath());
		// receiveResult passes the picker's result back with the chosen path under "filepaths".
		// The upload runs in the background, so the test polls userinfo until protrait is
		// non-empty.
		Shadows.shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putStringArrayListExtra("filepaths", picked));
		TestServer.waitFor(() -> !post("userinfo").getJSONObject("data").getString("protrait").isEmpty());
	}

	@Test
	public void bindScreensCheckTheirFieldsAndCountDown() {
		BindPhoneActivity p = open(BindPhoneActivity.class, new Intent());
		// An empty number shows a toast here, while BindWxActivity below uses alert dialogs for
		// the same checks.
		p.findViewById(R.id.code_button).performClick();
		assertEquals("号码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(p.findViewById(R.id.code_button).isClickable()); // no countdown for a wrong number
		BindWxActivity a = open(BindWxActivity.class, new Intent());
		alertAfter(a, R.id.right_text, "手机号不能为空！");
		type(a, R.id.phoneNum, "123");
		alertAfter(a, R.id.wxcode_button, "号码格式不正确");
		assertTrue(a.findViewById(R.id.wxcode_button).isClickable());
		alertAfter(a, R.id.right_text, "验证码不能为空");
		type(a, R.id.phoneNum, "13800138000");
		a.findViewById(R.id.wxcode_button).performClick();
		// With a valid number, the countdown starts at 60 at once and disables the button; idling
		// 61 seconds of looper time runs every tick until the button is enabled again.
		assertEquals("60秒后可重发", text(a, R.id.wxcode_button));
		assertFalse(a.findViewById(R.id.wxcode_button).isClickable());
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		assertTrue(a.findViewById(R.id.wxcode_button).isClickable()); // the button comes back
	}

	@Test
	public void feedbackIsSent() {
		FeedBackActivity a = open(FeedBackActivity.class, new Intent());
		alertAfter(a, R.id.commit_TV, "请填写意见");
		type(a, R.id.fb_ET, "希望增加夜间模式");
		alertAfter(a, R.id.commit_TV, "提交成功，感谢您的意见");
		// A successful send clears the text field.
		assertEquals("", text(a, R.id.fb_ET));
	}

	@Test
	public void helpSlideshowHasFivePages() {
		UserHelperActivity a = open(UserHelperActivity.class, new Intent());
		assertEquals(5, ((ViewPager) a.findViewById(R.id.adv_pager)).getAdapter().getCount());
	}

	@Test
	public void customerServiceListAndCall() {
		HelpNumActivity a = open(HelpNumActivity.class, new Intent());
		ListView list = a.findViewById(R.id.help_listView);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 2); // the lines of the user's channel
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("掌小宝客服小李", text(row, R.id.merchant_name));
		row.findViewById(R.id.phonelinear).performClick();
		Intent call = next(a);
		// The phone row starts a direct call intent with the line's number as a tel: URI.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900139001", call.getDataString());
	}

	@Test
	public void webPageKeepsItsLinksAndKeys() {
		WebViewActivity a = open(WebViewActivity.class,
				new Intent().putExtra("gooddetail", "http://shop.example/1001").putExtra("title", "店铺详情"));
		assertEquals("店铺详情", text(a, R.id.top_tittle));
		assertEquals("http://shop.example/1001", Shadows.shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
		// A volume key must not close the page; only back does.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void logisticsPageOfAnOrder() {
		OrderGoodsBean order = new OrderGoodsBean();
		order.setOrder_sn("202612107001");
		open(WebViewActivity.class, new Intent().putExtra("order", order));
		// An order that has not shipped shows an alert instead of the page. A shipped order hides
		// the title bar and loads a tracking URL that contains its waybill number.
		assertEquals("订单还未发货", alert());
		order.setOrder_sn("202612087006");
		WebViewActivity a = open(WebViewActivity.class, new Intent().putExtra("order", order));
		assertEquals(View.GONE, a.findViewById(R.id.title_LL).getVisibility());
		WebView web = a.findViewById(R.id.webView);
		TestServer.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("SF1000000001"));
	}

	@Test
	public void paySuccessSharesTheGiftAndReturns115() {
		OrderPaySuccessActivity a = open(OrderPaySuccessActivity.class, new Intent().putExtra("order_sn", "202612107001")
				.putExtra("total_price", "120.00").putExtra("total_income", "20.00").putExtra("url", "http://shop.example/gift/1"));
		assertEquals("120.00", text(a, R.id.order_money));
		assertEquals("20.00", text(a, R.id.order_income));
		a.findViewById(R.id.share_bt).performClick();
		// The started intent wraps the share intent under EXTRA_INTENT, as a chooser does, and its
		// text must end with the gift URL.
		Intent share = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://shop.example/gift/1"));
		a.onBackPressed();
		// Going back from this screen sets result code 115.
		assertEquals(115, Shadows.shadowOf(a).getResultCode());
	}

	@Test
	public void pushMessagesNewestFirst() {
		PushActivity a = open(PushActivity.class, new Intent());
		ListView list = a.findViewById(R.id.pushloglist);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 2); // the user's and everyone's, not another user's
		View first = list.getAdapter().getView(0, null, list);
		// Position 0 holds the newest message.
		assertEquals("您有一笔新订单待发货", text(first, R.id.log_content));
	}

	@Test
	public void orderHistoryPageListsTheUsersOrders() throws Exception {
		HistoryActivity a = open(HistoryActivity.class, new Intent());
		String url = Shadows.shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
		// The URL loaded in the WebView is fetched directly, to check what the page itself serves.
		URLConnection c = new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			assertTrue(c.getContentType().startsWith("text/html"));// a page, not the API's JSON
			String[] rows = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("<tr><td>");
			assertEquals(15, rows.length);// what precedes the 14 orders' rows
			// The first row is the newest order; its date part is matched only as ten digits and
			// dashes.
			assertTrue(rows[1].matches("202612107003</td><td>待发货</td><td>[-0-9]{10} 11:40:00</td><td>356.00</td></tr>"));
		}
	}

	@Test
	public void forgotPasswordBySms() {
		WXEntryActivity login = open(WXEntryActivity.class, new Intent());
		login.findViewById(R.id.password_back).performClick();
		ChangePasswwordActivity a = open(ChangePasswwordActivity.class, next(login));
		// ChangePasswwordActivity checks an empty number, then the number's format, then sends the
		// SMS; a wrong code is refused before the password is changed.
		alertAfter(a, R.id.code_button, "手机号不能为空");
		type(a, R.id.user_edit, "1380013");
		alertAfter(a, R.id.code_button, "号码格式不正确");
		type(a, R.id.user_edit, "13800138000");
		alertAfter(a, R.id.code_button, "短信已发送");
		type(a, R.id.code_edit, "x");
		type(a, R.id.password_edit, "abcdef");
		alertAfter(a, R.id.regist_text, "验证码错误");
		type(a, R.id.code_edit, TestServer.sms("13800138000"));
		ok(alertAfter(a, R.id.regist_text, "修改完成"));
		// After 修改完成 the screen goes back to WXEntryActivity, and the new password then logs in on
		// the server.
		assertEquals(WXEntryActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals("0", post("login", "username", "13800138000", "password", "abcdef").getString("code"));
	}
}
