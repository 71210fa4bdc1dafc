package com.cydaren.zhangxiaobao;

import static com.cydaren.zhangxiaobao.TestServer.open;
import static com.cydaren.zhangxiaobao.TestServer.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H1, H3: the home tab and the "我的" tab show the logged-in user's seeded figures from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
	@Before
	public void setUp() {
		TestServer.reset();
		TestServer.login();
	}

	@Test
	public void homeShowsMoneyAndCounts() {
		Activity a = open(HomeMainActivity.class, new Intent());
		// Waits for both the money and the counts, so the asserts never read a half-filled screen.
		TestServer.waitFor(() -> !text(a, R.id.withdraws).isEmpty() && !text(a, R.id.today_num).isEmpty());
		assertEquals("1600.50", text(a, R.id.withdraws));
		assertEquals("4", text(a, R.id.on_num));
		assertEquals("3", text(a, R.id.today_num)); // the seed's orders of 2026-12-10, moved to today
	}

	@Test
	public void userShowsProfileAndCounts() {
		Activity a = open(UserMainActivity.class, new Intent());
		TestServer.waitFor(() -> !text(a, R.id.user_name).isEmpty() && !text(a, R.id.totalIncome_TV).isEmpty()
				&& !text(a, R.id.weishang_TV).isEmpty());
		assertEquals("张小宝", text(a, R.id.user_name));
		assertEquals("13800138000", text(a, R.id.user_number));
		assertEquals("1600.50", text(a, R.id.totalIncome_TV));
		// Index-aligned with ids below.
		String[] counts = { "4", "2", "14", "22", "21" }; // on sale, sold out, orders, customers, partners
		int[] ids = { R.id.onsell_TV, R.id.outsell_TV, R.id.orderNum_TV, R.id.customer_TV, R.id.weishang_TV };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(counts[i], text(a, ids[i]));
		}
	}
}
