package com.cydaren.zhangxiaobao.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server stand-in: balances, withdrawals, the ledger, rebates, sales and bank cards. Balances are the
 * "accounts" rows (see AccountApi: all_money, account_money, allow_cash, coming_money, freeze_money, cash_money).
 * <ul>
 * <li>"banks": the bank catalogue {id, bank_name}.</li>
 * <li>"bank_accounts": withdrawal accounts: id, agent_member_id, bank_type ("1" bank card, "2" Alipay), bank_id,
 * bank_name, card_name (holder), card_no (card number or Alipay account).</li>
 * <li>"account_log": the ledger: id, agent_member_id, outin ("1" income, "2" withdrawal, "3" payment), account (signed amount),
 * account_type, operation_date ("yyyy-MM-dd HH:mm:ss").</li>
 * <li>"rebates": id, agent_member_id, type ("3" paid rebate, "0" not yet arrived), order_sn, create_date, status,
 * profit, product_name, real_name.</li>
 * </ul>
 * Sales (collection) are the orders of the user ("1") or of the user's partners ("2"), neither unpaid nor closed,
 * by the brand of the goods.
 */
class MoneyApi {
	private static final int PAGE = 10;

	static void register() {
		StubServer.on("allowcash", r -> AccountApi.account(r.user()).getString("allow_cash"));
		StubServer.on("accountinfo", MoneyApi::accountinfo);
		StubServer.on("rebatedetail", MoneyApi::rebatedetail);
		StubServer.on("collection", MoneyApi::collection);
		StubServer.on("banklist", r -> {
			r.user();
			return StubServer.table("banks");
		});
		StubServer.on("accountlist", MoneyApi::accountlist);
		StubServer.on("bindingcard", MoneyApi::bindingcard);
		StubServer.on("checkmobile", MoneyApi::checkmobile);
		StubServer.on("cashapply", MoneyApi::cashapply);
	}

	/** The ledger, newest first: all ("0"), income ("1") or withdrawals ("2"). */
	private static Object accountinfo(StubServer.Req r) {
		String outin = r.need("outin");
		List<JSONObject> rows = StubServer.rows("account_log", "agent_member_id", r.user().getString("agent_member_id"));
		rows.sort((a, b) -> b.getString("operation_date").compareTo(a.getString("operation_date")));
		JSONArray out = new JSONArray();
		for (JSONObject l : rows) {
			if ("0".equals(outin) || outin.equals(l.getString("outin"))) {
				out.add(pick(l, "account", "account_type", "operation_date"));
			}
		}
		return out;
	}

	/** A page of the user's rebates of the type: {total, data[]}. */
	private static Object rebatedetail(StubServer.Req r) {
		String type = r.need("type");
		int page = Integer.parseInt(r.need("page_num"));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject b : StubServer.rows("rebates", "agent_member_id", r.user().getString("agent_member_id"), "type", type)) {
			rows.add(pick(b, "order_sn", "create_date", "status", "profit", "product_name", "real_name"));
		}
		JSONObject d = new JSONObject(true);
		d.put("total", String.valueOf(rows.size()));
		d.put("data", StubServer.page(rows, page, PAGE));
		return d;
	}

	/** Sales by brand of the orders placed from start_time to end_time (days, "yyyy-MM-dd"). */
	private static Object collection(StubServer.Req r) {
		String owner = r.user().getString("agent_member_id"), from = r.need("start_time"), to = r.need("end_time");
		Set<String> sellers = new HashSet<>();
		if ("2".equals(r.need("type"))) {
			for (JSONObject p : StubServer.rows("partners", "agent_member_id", owner)) {
				sellers.add(p.getString("partner_id"));
			}
		} else {
			sellers.add(owner);
		}
		Map<String, JSONObject> byBrand = new LinkedHashMap<>();
		Map<String, Set<String>> orders = new LinkedHashMap<>();
		for (Object o : StubServer.table("orders")) {
			JSONObject order = (JSONObject) o;
			String day = order.getString("order_time").substring(0, 10), state = order.getString("order_type");
			if (!sellers.contains(order.getString("agent_member_id")) || day.compareTo(from) < 0 || day.compareTo(to) > 0
					|| "待付款".equals(state) || "交易关闭".equals(state)) {
				continue;
			}
			for (Object x : order.getJSONArray("products")) {
				JSONObject p = (JSONObject) x;
				String brand = brandOf(p.getString("product_id"));
				JSONObject s = byBrand.computeIfAbsent(brand, k -> {
					JSONObject n = new JSONObject(true);
					JSONObject b = StubServer.find("brands", "brand_id", k);
					n.put("brand_name", b == null ? "其他" : b.getString("brand_name"));
					n.put("selling_prices", "0.00");
					n.put("num", "0");
					return n;
				});
				BigDecimal num = new BigDecimal(p.getString("num"));
				s.put("selling_prices", s.getBigDecimal("selling_prices").add(num.multiply(p.getBigDecimal("selling_price")))
						.setScale(2).toPlainString());
				s.put("num", String.valueOf(s.getIntValue("num") + num.intValue()));
				orders.computeIfAbsent(brand, k -> new HashSet<>()).add(order.getString("order_sn"));
				s.put("order_num", String.valueOf(orders.get(brand).size()));
			}
		}
		return new JSONArray(new ArrayList<>(byBrand.values()));
	}

	private static String brandOf(String productId) {
		JSONObject g = StubServer.find("goods", "product_id", productId);
		g = g != null ? g : StubServer.find("granted", "product_id", productId);
		return g == null ? "0" : g.getString("brand_id");
	}

	/** The user's bank cards ("1") or Alipay accounts ("2"). */
	private static Object accountlist(StubServer.Req r) {
		String type = r.need("bank_type");
		JSONArray out = new JSONArray();
		for (JSONObject a : StubServer.rows("bank_accounts", "agent_member_id", r.user().getString("agent_member_id"), "bank_type", type)) {
			out.add(pick(a, "id", "bank_id", "bank_name", "card_name", "card_no"));
		}
		return out;
	}

	/** Binds a bank card or an Alipay account, or with id changes the user's account of that id. */
	private static Object bindingcard(StubServer.Req r) {
		String owner = r.user().getString("agent_member_id"), type = r.need("bank_type"), id = r.get("id");
		String name = r.need("card_name"), no = r.need("card_no"), bankId = "", bankName = "支付宝";
		if ("1".equals(type)) {
			JSONObject bank = StubServer.find("banks", "id", bankId = r.need("bank_id"));
			if (bank == null) {
				throw new StubServer.Fail("请选择银行");
			}
			bankName = bank.getString("bank_name");
		}
		JSONObject a;
		if (id == null) {
			JSONArray t = StubServer.table("bank_accounts");
			a = new JSONObject(true);
			a.put("id", StubServer.nextId(t, "id"));
			a.put("agent_member_id", owner);
			t.add(a);
			r.msg = "绑定成功";
		} else {
			a = StubServer.find("bank_accounts", "agent_member_id", owner, "id", id);
			if (a == null) {
				throw new StubServer.Fail("账户不存在");
			}
			r.msg = "修改成功";
		}
		a.put("bank_type", type);
		a.put("bank_id", bankId);
		a.put("bank_name", bankName);
		a.put("card_name", name);
		a.put("card_no", no);
		return null;
	}

	/** Sends an SMS code to the user's own mobile, as msg does. */
	private static Object checkmobile(StubServer.Req r) {
		String mobile = r.need("mobile");
		if (!mobile.equals(r.user().getString("mobile"))) {
			throw new StubServer.Fail("手机号与账户不符");
		}
		return SessionApi.sendCode(r, mobile);
	}

	/**
	 * A withdrawal to one of the user's accounts, checked against the pay password, the withdrawable amount and the SMS
	 * code sent by checkmobile: it
	 * leaves account_money, allow_cash and all_money for cash_money and is written to the ledger.
	 */
	private static Object cashapply(StubServer.Req r) {
		JSONObject u = r.user();
		BigDecimal money;
		try {
			money = new BigDecimal(r.need("money")).setScale(2);
		} catch (ArithmeticException | NumberFormatException e) {
			throw new StubServer.Fail("金额不正确");
		}
		if (!r.need("pay_pwd").equals(u.getString("pay_password"))) {
			throw new StubServer.Fail("支付密码错误");
		}
		String id = r.need("id"), owner = u.getString("agent_member_id");
		if (StubServer.find("bank_accounts", "agent_member_id", owner, "id", id) == null) {
			throw new StubServer.Fail("提现账户不存在");
		}
		JSONObject acc = AccountApi.account(u);
		if (money.signum() <= 0 || money.compareTo(acc.getBigDecimal("allow_cash")) > 0) {
			throw new StubServer.Fail("可提现金额不足");
		}
		SessionApi.checkCode(u.getString("mobile"), r.need("code"));
		for (String k : new String[] { "account_money", "allow_cash", "all_money" }) {
			acc.put(k, acc.getBigDecimal(k).subtract(money).setScale(2).toPlainString());
		}
		acc.put("cash_money", acc.getBigDecimal("cash_money").add(money).setScale(2).toPlainString());
		JSONArray log = StubServer.table("account_log");
		JSONObject l = new JSONObject(true);
		l.put("id", StubServer.nextId(log, "id"));
		l.put("agent_member_id", owner);
		l.put("outin", "2");
		l.put("account", "-" + money.toPlainString());
		l.put("account_type", "提现");
		l.put("operation_date", StubServer.now());
		log.add(l);
		r.msg = "提现申请已提交";
		return null;
	}

	private static JSONObject pick(JSONObject row, String... keys) {
		JSONObject d = new JSONObject(true);
		for (String k : keys) {
			d.put(k, row.getString(k));
		}
		return d;
	}
}
