package com.cydaren.zhangxiaobao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.util.NetUtil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H1, H3: the home tab and the "我的" tab show the logged-in user's figures from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
	private JSONObject seed, stat;
	private String money;

	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		TestServer.login();
		seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"));
		money = seed.getJSONArray("accounts").getJSONObject(0).getString("all_money");
		stat = data("stat");
	}

	/** The data of the server's reply to c for the logged-in user. */
	private static JSONObject data(String c) {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		return NetUtil.getResponseForPost(MyNet.NET_DOMAIN + "?c=" + c, List.of(new BasicNameValuePair("token", app.getToken())), app)
				.getJSONObject("data");
	}

	/** The seeded rows of the table that belong to the logged-in user. */
	private long count(String table) {
		return seed.getJSONArray(table).stream().filter(o -> "1001".equals(((JSONObject) o).getString("agent_member_id"))).count();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsMoneyAndCounts() {
		Activity a = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		TestServer.waitFor(() -> !text(a, R.id.withdraws).isEmpty() && !text(a, R.id.today_num).isEmpty());
		assertEquals(money, text(a, R.id.withdraws));
		assertEquals(data("count").getString("in_sale"), text(a, R.id.on_num));
		assertEquals(stat.getString("today_order"), text(a, R.id.today_num));
	}

	@Test
	public void userShowsProfileAndCounts() {
		Activity a = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		TestServer.waitFor(() -> !text(a, R.id.user_name).isEmpty() && !text(a, R.id.totalIncome_TV).isEmpty()
				&& !text(a, R.id.weishang_TV).isEmpty());
		JSONObject user = seed.getJSONArray("users").getJSONObject(0);
		assertEquals(user.getString("real_name"), text(a, R.id.user_name));
		assertEquals(user.getString("mobile"), text(a, R.id.user_number));
		assertEquals(money, text(a, R.id.totalIncome_TV));
		assertEquals(data("count").getString("sold_out"), stat.getString("sale_out_product"));
		assertEquals(String.valueOf(count("customers")), stat.getString("custom"));
		assertEquals(String.valueOf(count("partners")), stat.getString("distributor"));
		String[] keys = { "sale_product", "sale_out_product", "order", "custom", "distributor" };
		int[] ids = { R.id.onsell_TV, R.id.outsell_TV, R.id.orderNum_TV, R.id.customer_TV, R.id.weishang_TV };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(keys[i], stat.getString(keys[i]), text(a, ids[i]));
		}
	}
}
