package com.cydaren.zhangxiaobao.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Server stand-in: home figures, the shop owner's profile and account, settings and help.
 * <ul>
 * <li>"users" (SessionApi) also keep pay_password (set by repass / useredit) and photo (the uploaded protrait).</li>
 * <li>"edition": {version (the newest versionCode), message (HTML), file (served under /files/; the stand-in writes a
 * file there that is no package, so the app's own check refuses it)}.</li>
 * <li>"customer_service": {channels_id, merchant_name, mobile}: the service lines of a user's channel.</li>
 * <li>"contents": push messages {agent_member_id ("" = to everyone), type_name, content, create_time}.</li>
 * <li>"feedback": what users sent {agent_member_id, feedback_type, content, create_time}.</li>
 * </ul>
 */
class AccountApi {
	static void register() {
		StubServer.on("accountpool", r -> shown(account(r.user())));
		StubServer.on("merchantinfo", r -> shown(own("shops", r.user(), "merchant_name", r.user().getString("login_name"),
				"shop_desc", "", "shop_logo", "", "shop_background", "", "url", "")));
		StubServer.on("userinfo", r -> {
			JSONObject u = r.user(), d = new JSONObject(true);
			d.put("real_name", u.getString("real_name"));
			d.put("mobile", u.getString("mobile"));
			d.put("protrait", u.getString("photo"));
			return d;
		});
		StubServer.on("stat", AccountApi::stat);
		StubServer.on("useredit", AccountApi::useredit);
		StubServer.on("edition", AccountApi::edition);
		StubServer.on("feedback", AccountApi::feedback);
		StubServer.on("customer", AccountApi::customer);
		StubServer.on("contents", AccountApi::contents);
		StubServer.on("orderhistory", AccountApi::orderhistory);
	}

	/** Pay password (old_pay_password, new_pay_password), or any of password/newpassword, real_name, email, login_name, protrait. */
	private static Object useredit(StubServer.Req r) {
		JSONObject u = r.user();
		String newPay = r.get("new_pay_password");
		String before = u.toJSONString();
		if (newPay != null) {
			r.need("new_pay_password");
			if (!r.need("old_pay_password").equals(u.getString("pay_password"))) {
				throw new StubServer.Fail("原支付密码错误");
			}
			u.put("pay_password", newPay);
		}
		if (!empty(r.get("newpassword"))) {
			if (!String.valueOf(r.get("password")).equals(u.getString("password"))) {
				throw new StubServer.Fail("原密码错误");
			}
			u.put("password", r.get("newpassword"));
		}
		String name = r.get("login_name");
		if (!empty(name)) {
			JSONObject other = SessionApi.findUser(name);
			if (other != null && other != u) {
				throw new StubServer.Fail("该登录名已被使用");
			}
			u.put("login_name", name);
		}
		for (String k : new String[] { "real_name", "email" }) {
			if (!empty(r.get(k))) {
				u.put(k, r.get(k));
			}
		}
		if (r.files.containsKey("protrait")) {
			u.put("photo", r.files.get("protrait").get(0));
		}
		if (u.toJSONString().equals(before)) {
			throw new StubServer.Fail("没有要修改的内容");
		}
		r.msg = "修改成功";
		return null;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** The newest version and where to download it; its file is written on first use. */
	private static Object edition(StubServer.Req r) {
		JSONObject e = StubServer.db.getJSONObject("edition"), d = new JSONObject(true);
		File f = new File(StubServer.FILES_DIR, e.getString("file"));
		if (!f.isFile()) {
			try {
				f.getParentFile().mkdirs();
				Files.write(f.toPath(), "stand-in update file, not a package".getBytes(StandardCharsets.UTF_8));
			} catch (IOException ex) {
				throw new StubServer.Fail("文件写入失败");
			}
		}
		d.put("version", e.getString("version"));
		d.put("message", e.getString("message"));
		d.put("path", StubServer.base + "/files/" + f.getName());
		return d;
	}

	private static Object feedback(StubServer.Req r) {
		JSONObject row = new JSONObject(true);
		row.put("agent_member_id", r.user().getString("agent_member_id"));
		row.put("feedback_type", r.need("feedback_type"));
		row.put("content", r.need("content"));
		row.put("create_time", LocalDate.now().toString());
		StubServer.table("feedback").add(row);
		r.msg = "提交成功，感谢您的意见";
		return null;
	}

	/** The service lines of the user's channel. */
	private static Object customer(StubServer.Req r) {
		JSONArray a = new JSONArray();
		for (JSONObject c : StubServer.rows("customer_service", "channels_id", r.user().getString("channels_id"))) {
			JSONObject d = new JSONObject(true);
			d.put("merchant_name", c.getString("merchant_name"));
			d.put("mobile", c.getString("mobile"));
			a.add(d);
		}
		return a;
	}

	/** One page (page_num from 1) of the messages to the user or to everyone, newest first. */
	private static Object contents(StubServer.Req r) {
		String owner = r.user().getString("agent_member_id");
		int size = Integer.parseInt(r.need("page_size")), page = Integer.parseInt(r.need("page_num"));
		List<JSONObject> l = new ArrayList<>();
		for (Object o : StubServer.table("contents")) {
			String to = ((JSONObject) o).getString("agent_member_id");
			if (to.isEmpty() || to.equals(owner)) {
				l.add((JSONObject) o);
			}
		}
		l.sort(Comparator.comparing((JSONObject c) -> c.getString("create_time")).reversed());
		JSONArray a = new JSONArray();
		for (JSONObject c : StubServer.page(l, page, size)) {
			a.add(shown(c));
		}
		return a;
	}

	/** The web page of the user's orders, newest first: number, status, time and amount of each. */
	private static Object orderhistory(StubServer.Req r) {
		List<JSONObject> l = StubServer.rows("orders", "agent_member_id", r.user().getString("agent_member_id"));
		l.sort(Comparator.comparing((JSONObject o) -> o.getString("order_time")).reversed());
		StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>历史订单</title></head><body>"
				+ "<table><tr><th>订单号</th><th>状态</th><th>下单时间</th><th>金额</th></tr>");
		for (JSONObject o : l) {
			h.append("<tr>");
			for (String k : new String[] { "order_sn", "order_type", "order_time", "order_amount" }) {
				h.append("<td>").append(o.getString(k)).append("</td>");
			}
			h.append("</tr>");
		}
		return new StubServer.Page(h.append("</table></body></html>").toString());
	}

	/** The user's "accounts" row itself (created with zeros for a user who has none). */
	static JSONObject account(JSONObject u) {
		return own("accounts", u, "all_money", "0.00", "account_money", "0.00", "allow_cash", "0.00", "coming_money", "0.00",
				"freeze_money", "0.00", "cash_money", "0.00");
	}

	/** The user's row of the table itself; a user who has none (signed up here) gets one of the defaults (name, value, …). */
	private static JSONObject own(String table, JSONObject u, String... defaults) {
		String owner = u.getString("agent_member_id");
		JSONObject found = StubServer.find(table, "agent_member_id", owner);
		if (found == null) {
			found = new JSONObject(true);
			found.put("agent_member_id", owner);
			for (int i = 0; i < defaults.length; i += 2) {
				found.put(defaults[i], defaults[i + 1]);
			}
			StubServer.table(table).add(found);
		}
		return found;
	}

	/** A copy of the row without its owner key, as replies show it. */
	private static JSONObject shown(JSONObject row) {
		JSONObject d = new JSONObject(true);
		d.putAll(row);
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
		for (JSONObject g : StubServer.rows("goods", "agent_member_id", owner)) {
			if ("1".equals(g.getString("status"))) {
				if (ShopApi.stock(g) > 0) {
					onSale++;
				} else {
					soldOut++;
				}
			}
		}
		List<JSONObject> orders = StubServer.rows("orders", "agent_member_id", owner);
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
		d.put("custom", String.valueOf(StubServer.rows("customers", "agent_member_id", owner).size()));
		d.put("distributor", String.valueOf(StubServer.rows("partners", "agent_member_id", owner).size()));
		return d;
	}
}
