/*
 * Drives WXEntryActivity under Robolectric against TestServer by typing into its fields, clicking,
 * and polling TestServer.waitFor until the request's outcome shows. A good login starts
 * MainActivity and leaves a non-empty MyApp token. A wrong password starts nothing and shows the
 * server's message in an alert. Registration uses the SMS code read back from TestServer, then
 * logs in.
 */
package com.cydaren.zhangxiaobao.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.MainActivity;
import com.cydaren.zhangxiaobao.R;
import com.cydaren.zhangxiaobao.TestServer;
import com.cydaren.zhangxiaobao.app.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private WXEntryActivity a;

	@Before
	public void setUp() {
		TestServer.start();
		TestServer.reset();
		a = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types name and password, clicks 登录, waits for MainActivity or an alert. */
	private Intent login(String name, String password) {
		type(R.id.user_edit, name);
		type(R.id.password_edit, password);
		a.findViewById(R.id.login_text).performClick();
		// Finishing marks success and an alert marks failure, so in the failure case
		// getNextStartedActivity returns null.
		TestServer.waitFor(() -> a.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	private void assertLoggedIn(Intent next) {
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(((MyApp) a.getApplication()).getToken().isEmpty());
	}

	@Test
	public void loginOpensMain() {
		assertLoggedIn(login("13800138000", "123456"));
	}

	@Test
	public void wrongPasswordShowsServerMsg() {
		assertNull(login("13800138000", "000000"));
		assertEquals("用户名或密码错误", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void registerThenLogin() {
		TextView submit = a.findViewById(R.id.login_text);
		a.findViewById(R.id.text_regist).performClick();
		type(R.id.user_edit, "13900139000");
		a.findViewById(R.id.code_button).performClick();
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("短信已发送", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Clears the SMS alert so that the later waitFor in login cannot return at once on this
		// stale dialog.
		ShadowAlertDialog.reset();
		type(R.id.code_edit, TestServer.sms("13900139000"));
		type(R.id.password_edit, "abc123");
		submit.performClick();
		// The submit button's text going back to the login string is taken as the sign that
		// registration finished and the screen returned to login mode.
		TestServer.waitFor(() -> submit.getText().equals(a.getString(R.string.login)));
		ShadowAlertDialog.reset();
		assertLoggedIn(login("13900139000", "abc123"));
		assertEquals(0, TestServer.post("choosesuppliers").getJSONArray("data").size());// a new account owns no one's suppliers
	}
}
