package com.cydaren.zhangxiaobao.server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Server stand-in: home figures, the shop owner's profile and account. */
class AccountApi {
	static void register() {
		StubServer.on("accountpool", r -> row("accounts", r.user(), "all_money", "0", "account_money", "0", "allow_cash", "0",
				"coming_money", "0", "freeze_money", "0", "cash_money", "0"));
		StubServer.on("merchantinfo", r -> row("shops", r.user(), "merchant_name", r.user().getString("login_name"),
				"shop_desc", "", "shop_logo", "", "shop_background", "", "url", ""));
		StubServer.on("userinfo", r -> {
			JSONObject u = r.user(), d = new JSONObject(true);
			d.put("real_name", u.getString("real_name"));
			d.put("mobile", u.getString("mobile"));
			return d;
		});
		StubServer.on("stat", AccountApi::stat);
	}

	/**
	 * The user's row of the table without its owner key; a user who has none (signed up here) gets one of the
	 * defaults (name, value, …).
	 */
	static JSONObject row(String table, JSONObject u, String... defaults) {
		String owner = u.getString("agent_member_id");
		List<JSONObject> rows = mine(table, owner);
		JSONObject found = rows.isEmpty() ? null : rows.get(0);
		if (found == null) {
			found = new JSONObject(true);
			found.put("agent_member_id", owner);
			for (int i = 0; i < defaults.length; i += 2) {
				found.put(defaults[i], defaults[i + 1]);
			}
			StubServer.table(table).add(found);
		}
		JSONObject d = new JSONObject(true);
		d.putAll(found);
		d.remove("agent_member_id");
		return d;
	}

	/**
	 * The user's counts: goods on sale and sold out (as the shop tab counts them), orders placed today (order_time
	 * "yyyy-MM-dd …") and in all, customers, partners.
	 */
	private static Object stat(StubServer.Req r) {
		String owner = r.user().getString("agent_member_id"), today = LocalDate.now().toString();
		int onSale = 0, soldOut = 0, todayOrders = 0;
		for (JSONObject g : mine("goods", owner)) {
			if ("1".equals(g.getString("status"))) {
				if (ShopApi.stock(g) > 0) {
					onSale++;
				} else {
					soldOut++;
				}
			}
		}
		List<JSONObject> orders = mine("orders", owner);
		for (JSONObject o : orders) {
			if (String.valueOf(o.getString("order_time")).startsWith(today)) {
				todayOrders++;
			}
		}
		JSONObject d = new JSONObject(true);
		d.put("sale_product", String.valueOf(onSale));
		d.put("sale_out_product", String.valueOf(soldOut));
		d.put("today_order", String.valueOf(todayOrders));
		d.put("order", String.valueOf(orders.size()));
		d.put("custom", String.valueOf(mine("customers", owner).size()));
		d.put("distributor", String.valueOf(mine("partners", owner).size()));
		return d;
	}

	/** The rows of the table that belong to the owner (none if the table is missing). */
	private static List<JSONObject> mine(String table, String owner) {
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : StubServer.table(table)) {
			if (owner.equals(((JSONObject) o).getString("agent_member_id"))) {
				rows.add((JSONObject) o);
			}
		}
		return rows;
	}
}
