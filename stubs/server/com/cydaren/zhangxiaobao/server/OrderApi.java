package com.cydaren.zhangxiaobao.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Server stand-in: orders, shipping and returns.
 * <ul>
 * <li>"orders": order_id, order_sn, agent_member_id (the shop owner whose order it is), supplier_id (the goods'
 * merchant_id; the owner for own goods), type ("1" 自营, "2" 代销), order_type (its state by name: 待付款, 待采购,
 * 待发货, 已支付, 已发货, 已签收, 交易成功, 交易关闭, 退货处理, 待送出), order_time and pay_time
 * ("yyyy-MM-dd HH:mm:ss"), pay_type, order_amount (goods + express_fee), express_fee, profit_price, consignee,
 * mobile, province, city, district, detail_address, customer_id (the customer picked, if any), delivery_type_id,
 * logistics_company_name, logistics_order, products[] (order_product_id, product_id, sku_id, product_name, thumb,
 * sku (the spec text), num, selling_price, purchase_price, profit_price, can_type, is_return (the open or refunded
 * return's order_return_id, else empty), pay_status), return_from (the state before 退货处理).</li>
 * <li>"returns": order_return_id, return_sn, order_sn, order_product_id, user_id (the applicant: the order's owner),
 * supplier_id (the reviewer), return_mode ("1" 退款, "2" 退货退款), return_status (1 applied, 3 refused, 5 agreed,
 * 6 shipped back, 7 withdrawn, 9 refunded), return_money, express_fee, reason_id, reason_msg, pics[], create_date,
 * update_date, operate_name, refuse_reason, logistics_company_id, logistics_company_name, delivery_sn.</li>
 * <li>"return_reasons": {id, reason_name, return_type}; "logistics_companies": {logistics_company_id, name}.</li>
 * </ul>
 * Replies map a row to the fields each screen reads (e.g. a list row's product_name / product_thumb /
 * selling_prices come from its first product). The seed's dates are moved so that its day {@link #SEED_DAY} is today.
 */
class OrderApi {
	static final String SEED_DAY = "2026-12-10";
	private static final List<String> PAID = Arrays.asList("待采购", "待发货", "已支付", "已发货", "已签收", "交易成功");
	private static final String[] STATUS = { "", "待审核", "", "已拒绝", "", "待退货", "待收货", "已撤销", "", "已退款" };
	static void register() {
		StubServer.on("orders", OrderApi::orders);
		StubServer.on("orderdetail", r -> detail(order(r, "order_sn")));
		StubServer.on("ordercancel", r -> move(r, "取消成功", "交易关闭", "待付款"));
		StubServer.on("purchase", r -> move(r, "采购完成", "待发货", "待采购"));
		StubServer.on("complete", r -> move(r, "交易完成", "交易成功", "已发货"));
		StubServer.on("logisticscompany", r -> {
			r.user();
			return StubServer.table("logistics_companies");
		});
		StubServer.on("shipment", OrderApi::shipment);
		StubServer.on("express/logisticsurl", OrderApi::express);
		StubServer.on("orderreturn/get_reason_list", OrderApi::reasons);
		StubServer.on("orderreturn/return_product", OrderApi::apply);
		StubServer.on("orderreturn/index", OrderApi::returns);
		StubServer.on("orderreturn/detail", OrderApi::returnDetail);
		StubServer.on("orderreturn/change_return", OrderApi::change);
	}

	/** Moves the seeded dates (those not after SEED_DAY) by the days from SEED_DAY to today; called by reset. */
	static void seeded() {
		long days = ChronoUnit.DAYS.between(LocalDate.parse(SEED_DAY), LocalDate.now());
		shift(StubServer.table("orders"), days, "order_time", "pay_time");
		shift(StubServer.table("returns"), days, "create_date", "update_date");
	}

	private static void shift(JSONArray t, long days, String... fields) {
		for (Object o : t) {
			for (String f : fields) {
				String v = s((JSONObject) o, f);
				if (v.length() >= 10 && v.substring(0, 10).compareTo(SEED_DAY) <= 0) {
					((JSONObject) o).put(f, LocalDate.parse(v.substring(0, 10)).plusDays(days) + v.substring(10));
				}
			}
		}
	}

	/** The field as text, "" when missing. */
	private static String s(JSONObject o, String f) {
		String v = o.getString(f);
		return v == null ? "" : v;
	}

	private static String me(StubServer.Req r) {
		return r.user().getString("agent_member_id");
	}

	/** The caller's order with the field's value (order_sn or order_id). */
	static JSONObject order(StubServer.Req r, String field) {
		JSONObject o = StubServer.find("orders", "agent_member_id", me(r), field, r.need(field));
		if (o == null) {
			throw new StubServer.Fail("订单不存在");
		}
		return o;
	}

	/** Status list (type, start_time, end_time, status, page, per_num), search (consignee, phone) or a customer's (address_id, page, page_num). */
	private static Object orders(StubServer.Req r) {
		String me = me(r), consignee = r.get("consignee"), phone = r.get("phone"), customer = r.get("address_id");
		String type = r.get("type"), from = r.get("start_time"), to = r.get("end_time"), status = r.get("status");
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject row : StubServer.rows("orders", "agent_member_id", me)) {
			String day = s(row, "order_time").length() < 10 ? "" : s(row, "order_time").substring(0, 10);
			boolean match = customer != null ? customer.equals(row.getString("customer_id"))
					: consignee != null ? (consignee.isEmpty() || s(row, "consignee").contains(consignee))
							&& (phone == null || phone.isEmpty() || phone.equals(row.getString("mobile")))
					: inStatus(s(row, "order_type"), status) && (type == null || "0".equals(type) || "".equals(type)
							|| ("1".equals(type) == "1".equals(row.getString("type"))))
							&& (from == null || from.isEmpty() || day.compareTo(from) >= 0)
							&& (to == null || to.isEmpty() || day.compareTo(to) <= 0);
			if (match) {
				l.add(row(row));
			}
		}
		l.sort(Comparator.comparing((JSONObject o) -> s(o, "order_time")).reversed());
		JSONObject d = new JSONObject(true);
		d.put("total", l.size());
		String per = r.get(customer != null ? "page_num" : "per_num");
		if (consignee == null && per != null) {
			int n = Integer.parseInt(per);
			l = StubServer.page(l, Integer.parseInt(r.need("page")), n);
		}
		d.put("orders", l);
		return d;
	}

	/** Tabs: 0 all, 1 unpaid, 2 paid not shipped, 3 shipped or signed, 4 in return. */
	private static boolean inStatus(String t, String status) {
		switch (status == null ? "0" : status) {
		case "1":
			return t.equals("待付款");
		case "2":
			return t.equals("待采购") || t.equals("待发货") || t.equals("已支付");
		case "3":
			return t.equals("已发货") || t.equals("已签收");
		case "4":
			return t.equals("退货处理");
		default:
			return true;
		}
	}

	private static JSONObject row(JSONObject o) {
		JSONObject d = new JSONObject(true);
		for (String k : new String[] { "order_sn", "order_amount", "profit_price", "type", "consignee", "mobile", "province",
				"city", "district", "detail_address", "order_time", "order_type", "express_fee" }) {
			d.put(k, s(o, k));
		}
		JSONArray ps = o.getJSONArray("products");
		JSONObject p = ps.isEmpty() ? new JSONObject() : ps.getJSONObject(0);
		d.put("product_name", s(p, "product_name"));
		d.put("product_thumb", p.getString("thumb"));
		BigDecimal sell = BigDecimal.ZERO, buy = BigDecimal.ZERO;
		for (Object x : ps) {
			JSONObject q = (JSONObject) x;
			BigDecimal num = new BigDecimal(s(q, "num").isEmpty() ? "1" : s(q, "num"));
			sell = sell.add(num.multiply(dec(q, "selling_price")));
			buy = buy.add(num.multiply(dec(q, "purchase_price")));
		}
		d.put("selling_prices", sell.setScale(2).toPlainString());
		d.put("purchase_price", buy.setScale(2).toPlainString());
		d.put("pay_status", PAID.contains(s(o, "order_type")) ? "已付款" : "未付款");
		d.put("pay_url", "http://shop.example/pay/" + s(o, "order_sn"));
		return d;
	}

	private static BigDecimal dec(JSONObject o, String f) {
		return num(o.getString(f));
	}

	private static BigDecimal num(String v) {
		return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
	}

	/** OrderDetailBean, with order_id and pay_url; a product's sku is its spec values. */
	private static Object detail(JSONObject o) {
		JSONObject d = row(o);
		for (String k : new String[] { "order_id", "pay_time", "pay_type", "logistics_company_name", "logistics_order" }) {
			d.put(k, s(o, k));
		}
		JSONArray ps = new JSONArray();
		for (Object x : o.getJSONArray("products")) {
			JSONObject p = (JSONObject) x, q = new JSONObject(true);
			for (String k : new String[] { "order_product_id", "product_id", "product_name", "thumb", "selling_price",
					"profit_price", "num", "is_return" }) {
				q.put(k, s(p, k));
			}
			q.put("can_type", returnable(o) ? "1" : "0");
			q.put("sku", sku(p));
			ps.add(q);
		}
		d.put("products", ps);
		return d;
	}

	/** The spec values of the product's SKU, from the goods; else its spec text. */
	private static JSONObject sku(JSONObject p) {
		JSONObject d = new JSONObject(true);
		for (String t : new String[] { "goods", "granted" }) {
			for (Object g : StubServer.table(t)) {
				for (Object st : ((JSONObject) g).getJSONArray("stocks")) {
					JSONObject k = (JSONObject) st;
					if (s(k, "sku_id").equals(s(p, "sku_id"))) {
						for (String f : new String[] { "style1_value", "style2_value", "style3_value" }) {
							d.put(f, k.getString(f));
						}
						return d;
					}
				}
			}
		}
		d.put("style1_value", s(p, "sku"));
		return d;
	}

	/** Moves the caller's order from one of the states to another. */
	private static Object move(StubServer.Req r, String msg, String to, String from) {
		JSONObject o = order(r, "order_sn");
		if (!from.equals(o.getString("order_type"))) {
			throw new StubServer.Fail("订单状态为" + o.getString("order_type") + "，不能操作");
		}
		o.put("order_type", to);
		r.msg = msg;
		return null;
	}

	/** The seller ships a self-operated order. */
	private static Object shipment(StubServer.Req r) {
		JSONObject o = order(r, "order_sn");
		String no = r.need("logistics_order");
		if (!"1".equals(o.getString("type"))) {
			throw new StubServer.Fail("代销订单由供应商发货");
		}
		String company = company(r.need("logistics_company_id"));
		move(r, "发货成功", "已发货", "待发货");
		o.put("logistics_company_name", company);
		o.put("logistics_order", no);
		return null;
	}

	private static String company(String id) {
		JSONObject c = StubServer.find("logistics_companies", "logistics_company_id", id);
		if (c == null) {
			throw new StubServer.Fail("快递公司不存在");
		}
		return c.getString("name");
	}

	/** The tracking page of a shipped order. */
	private static Object express(StubServer.Req r) {
		JSONObject o = order(r, "order_sn");
		if (s(o, "logistics_order").isEmpty()) {
			throw new StubServer.Fail("订单还未发货");
		}
		JSONObject d = new JSONObject(true);
		d.put("url", "http://express.example/track?no=" + o.getString("logistics_order"));
		return d;
	}

	private static Object reasons(StubServer.Req r) {
		r.user();
		JSONArray a = new JSONArray();
		for (JSONObject x : StubServer.rows("return_reasons", "return_type", r.need("return_type"))) {
			JSONObject d = new JSONObject(true);
			d.put("id", x.getString("id"));
			d.put("reason_name", x.getString("reason_name"));
			a.add(d);
		}
		return a;
	}

	/** A return for a product of the caller's paid order: status 1, the order goes to 退货处理. */
	private static Object apply(StubServer.Req r) {
		String me = me(r), id = r.need("order_product_id"), mode = r.need("return_mode");
		for (JSONObject o : StubServer.rows("orders", "agent_member_id", me)) {
			for (Object y : o.getJSONArray("products")) {
				JSONObject p = (JSONObject) y;
				if (!id.equals(p.getString("order_product_id"))) {
					continue;
				}
				if (!s(p, "is_return").isEmpty() || !returnable(o)) {
					throw new StubServer.Fail("该商品不能申请退货");
				}
				BigDecimal money = new BigDecimal(r.need("return_money")), fee = num(r.get("express_fee"));
				if (money.signum() <= 0 || money.compareTo(dec(p, "selling_price").multiply(dec(p, "num"))) > 0) {
					throw new StubServer.Fail("退款金额不正确");
				}
				if (fee.compareTo(dec(o, "express_fee")) > 0) {
					throw new StubServer.Fail("退运费不能大于购买运费");
				}
				JSONArray t = StubServer.table("returns");
				JSONObject ret = new JSONObject(true);
				String rid = StubServer.nextId(t, "order_return_id");
				ret.put("order_return_id", rid);
				ret.put("return_sn", "TH" + rid);
				ret.put("order_sn", o.getString("order_sn"));
				ret.put("order_product_id", id);
				ret.put("user_id", me);
				ret.put("supplier_id", o.getString("supplier_id"));
				ret.put("return_mode", "1".equals(mode) ? "1" : "2");
				ret.put("return_status", "1");
				ret.put("return_money", money.setScale(2).toPlainString());
				ret.put("express_fee", fee.setScale(2).toPlainString());
				ret.put("reason_id", r.need("reason_id"));
				ret.put("reason_msg", r.get("reason_msg") == null ? "" : r.get("reason_msg"));
				ret.put("pics", r.files.getOrDefault("FILES", new ArrayList<>()));
				ret.put("create_date", StubServer.now());
				ret.put("update_date", StubServer.now());
				t.add(ret);
				p.put("is_return", rid);
				if (!"退货处理".equals(o.getString("order_type"))) {
					o.put("return_from", o.getString("order_type"));
					o.put("order_type", "退货处理");
				}
				r.msg = "申请成功，请等待审核";
				return null;
			}
		}
		throw new StubServer.Fail("订单商品不存在");
	}

	/** A paid order, or one already under return, whose other goods may still be returned. */
	private static boolean returnable(JSONObject o) {
		return PAID.contains(s(o, "order_type")) || "退货处理".equals(s(o, "order_type"));
	}

	/** mode "1": the caller's own requests; "2": those made to the caller; page_num from 1, 10 a page. */
	private static Object returns(StubServer.Req r) {
		String me = me(r), who = "1".equals(r.need("mode")) ? "user_id" : "supplier_id";
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject ret : StubServer.rows("returns", who, me)) {
			JSONObject p = product(ret), d = new JSONObject(true);
			for (String k : new String[] { "order_return_id", "return_sn", "return_status", "return_money" }) {
				d.put(k, s(ret, k));
			}
			d.put("return_status_name", STATUS[ret.getIntValue("return_status")]);
			d.put("return_mode_name", mode(ret));
			d.put("product_name", s(p, "product_name"));
			JSONObject sku = sku(p);
			d.put("style_value", String.join(",", sku.values().stream().filter(v -> v != null && !v.toString().isEmpty())
					.map(Object::toString).toArray(String[]::new)));
			d.put("pic", p.getString("thumb"));
			l.add(d);
		}
		l.sort(Comparator.comparing((JSONObject o) -> Long.parseLong(o.getString("order_return_id"))).reversed());
		JSONObject d = new JSONObject(true);
		d.put("total", l.size());
		d.put("data", StubServer.page(l, Integer.parseInt(r.need("page_num")), 10));
		return d;
	}

	private static String mode(JSONObject ret) {
		return "1".equals(ret.getString("return_mode")) ? "退款" : "退货退款";
	}

	/** The return's order. */
	private static JSONObject orderOf(JSONObject ret) {
		JSONObject o = StubServer.find("orders", "order_sn", ret.getString("order_sn"));
		if (o == null) {
			throw new StubServer.Fail("订单不存在");
		}
		return o;
	}

	private static JSONObject product(JSONObject ret) {
		for (Object p : orderOf(ret).getJSONArray("products")) {
			if (s((JSONObject) p, "order_product_id").equals(ret.getString("order_product_id"))) {
				return (JSONObject) p;
			}
		}
		throw new StubServer.Fail("订单商品不存在");
	}

	/** The return named by order_return_id, if the caller applied for it or reviews it. */
	private static JSONObject ret(StubServer.Req r) {
		String me = me(r), id = r.need("order_return_id");
		for (Object x : StubServer.table("returns")) {
			JSONObject ret = (JSONObject) x;
			if (id.equals(ret.getString("order_return_id")) && (me.equals(ret.getString("user_id")) || me.equals(ret.getString("supplier_id")))) {
				return ret;
			}
		}
		throw new StubServer.Fail("退货单不存在");
	}

	private static Object returnDetail(StubServer.Req r) {
		JSONObject ret = ret(r), o = orderOf(ret), d = new JSONObject(true);
		for (String k : new String[] { "order_sn", "return_money", "express_fee", "reason_msg", "operate_name", "create_date",
				"update_date", "delivery_sn", "logistics_company_name" }) {
			d.put(k, s(ret, k));
		}
		d.put("return_status_name", STATUS[ret.getIntValue("return_status")]);
		d.put("return_mode_name", mode(ret));
		d.put("consignee", s(o, "consignee"));
		d.put("mobile", s(o, "mobile"));
		return d;
	}

	/**
	 * mode = the new status. Applicant: 7 withdraw (from 1, 5, 6), 6 ship back (from 5, with logistics_company_id and
	 * delivery_sn). Reviewer: 3 refuse (from 1, with reason), 5 agree (from 1, 退货退款), 9 refund (from 1 for 退款,
	 * from 6). At 3 and 7 the product may be returned again; at the end the order leaves 退货处理.
	 */
	private static Object change(StubServer.Req r) {
		JSONObject ret = ret(r), user = r.user();
		String mode = r.need("mode"), st = ret.getString("return_status"), me = user.getString("agent_member_id");
		boolean applicant = me.equals(ret.getString("user_id")), reviewer = me.equals(ret.getString("supplier_id"));
		boolean ok;
		switch (mode) {
		case "7":
			ok = applicant && "156".contains(st);
			break;
		case "6":
			ok = applicant && "5".equals(st);
			if (ok) {
				ret.put("logistics_company_name", company(r.need("logistics_company_id")));
				ret.put("logistics_company_id", r.get("logistics_company_id"));
				ret.put("delivery_sn", r.need("delivery_sn"));
			}
			break;
		case "3":
			ok = reviewer && "1".equals(st);
			if (ok) {
				ret.put("refuse_reason", r.need("reason"));
			}
			break;
		case "5":
			ok = reviewer && "1".equals(st) && "2".equals(ret.getString("return_mode"));
			break;
		case "9":
			ok = reviewer && ("6".equals(st) || "1".equals(st) && "1".equals(ret.getString("return_mode")));
			break;
		default:
			ok = false;
		}
		if (!ok) {
			throw new StubServer.Fail("退货单" + STATUS[Integer.parseInt(st)] + "，不能进行此操作");
		}
		ret.put("return_status", mode);
		ret.put("operate_name", user.getString("real_name"));
		ret.put("update_date", StubServer.now());
		if ("379".contains(mode)) {
			close(ret, mode);
		}
		r.msg = new String[] { "", "", "", "已拒绝", "", "已同意", "发货成功", "撤销成功", "", "退款成功" }[Integer.parseInt(mode)];
		return null;
	}

	/** A return ended: a refused or withdrawn product may be returned again; with no open return the order leaves 退货处理. */
	private static void close(JSONObject ret, String mode) {
		JSONObject o = orderOf(ret);
		if (!"9".equals(mode)) {
			product(ret).put("is_return", "");
		}
		boolean all = true;
		for (JSONObject y : StubServer.rows("returns", "order_sn", o.getString("order_sn"))) {
			if ("156".contains(y.getString("return_status"))) {
				return;
			}
		}
		for (Object p : o.getJSONArray("products")) {
			all &= !s((JSONObject) p, "is_return").isEmpty();
		}
		o.put("order_type", all ? "交易关闭" : s(o, "return_from"));
	}
}
