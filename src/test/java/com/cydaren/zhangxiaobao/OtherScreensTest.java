package com.cydaren.zhangxiaobao;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens other screens open: each opens, with the extras its callers pass, without crashing. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
	private void open(Class<? extends Activity> screen, Intent intent) {
		TestServer.login();
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		long end = System.currentTimeMillis() + 500;
		TestServer.waitFor(() -> System.currentTimeMillis() > end); // the server's answers arrive
		assertFalse(a.isFinishing());
	}

	@Test
	public void orderConfirm() {
		open(OrderConfirmActivity.class, new Intent().putExtra("order_sn", "1").putExtra("order_id", "1"));
	}

	@Test
	public void deposit() {
		open(DepositActivity.class, new Intent().putExtra("tixian", "0"));
	}

	@Test
	public void depositDetail() {
		open(DepositDetailActivity.class, new Intent());
	}

	@Test
	public void recharge() {
		open(RechargeActivity.class, new Intent());
	}

	@Test
	public void myBankSetting() {
		open(MyBankSetting.class, new Intent());
	}

	@Test
	public void user() {
		open(UserActivity.class, new Intent());
	}

	@Test
	public void history() {
		open(HistoryActivity.class, new Intent());
	}

	@Test
	public void push() {
		open(PushActivity.class, new Intent());
	}
}
