package com.cydaren.zhangxiaobao.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server stand-in: quick ordering: delivery types, freight, orders placed (stock taken from the goods' stocks),
 * their address completed, and paid: by the balance ("accounts".account_money) with the user's pay_password (and a ledger row in "account_log");
 * WeChat Pay (2) and Alipay (102) go to the billing stand-in, which never succeeds: the order stays unpaid.
 */
class QuickApi {
	static void register() {
		StubServer.on("deliverytype", QuickApi::deliverytype);
		StubServer.on("freight", QuickApi::freight);
		StubServer.on("orderadd", QuickApi::orderadd);
		StubServer.on("ordermodify", QuickApi::ordermodify);
		StubServer.on("orderpay", QuickApi::orderpay);
	}

	/** The delivery types the supplier ships with: [{delivery_type_id, delivery_type_name}]. */
	private static Object deliverytype(StubServer.Req r) {
		r.user();
		r.need("supplier_id");
		JSONArray out = new JSONArray();
		for (Object o : StubServer.table("delivery_types")) {
			JSONObject t = (JSONObject) o, e = new JSONObject(true);
			e.put("delivery_type_id", t.getString("delivery_type_id"));
			e.put("delivery_type_name", t.getString("delivery_type_name"));
			out.add(e);
		}
		return out;
	}

	/** The delivery type's first_fee for the first piece plus extra_fee for each further piece, e.g. "14.00". */
	private static Object freight(StubServer.Req r) {
		r.user();
		return fee(deliveryType(r.need("delivery_type_id")), decode(r.need("products")));
	}

	private static JSONArray decode(String products) {
		return JSON.parseArray(new String(Base64.getDecoder().decode(products), StandardCharsets.UTF_8));
	}

	private static String fee(JSONObject type, JSONArray products) {
		int pieces = 0;
		for (int i = 0; i < products.size(); i++) {
			pieces += products.getJSONObject(i).getIntValue("num");
		}
		if (pieces <= 0) {
			throw new StubServer.Fail("请选择商品");
		}
		return type.getBigDecimal("first_fee").add(type.getBigDecimal("extra_fee").multiply(BigDecimal.valueOf(pieces - 1)))
				.setScale(2).toPlainString();
	}

	static JSONObject deliveryType(String id) {
		JSONObject t = StubServer.find("delivery_types", "delivery_type_id", id);
		if (t == null) {
			throw new StubServer.Fail("配送方式不存在");
		}
		return t;
	}

	/**
	 * Places an order of products [{num, product_id, selling_price, sku_id}] (Base64) from one supplier: each SKU's
	 * stock is checked, then taken from every copy of the goods ("goods" and "granted"); the address may be empty
	 * (completed later). The freight sent must be the one the delivery type gives. Returns {order_id, order_sn}.
	 */
	private static Object orderadd(StubServer.Req r) {
		String owner = r.user().getString("agent_member_id"), supplier = r.need("supplier_id"), typeId = r.get("delivery_type_id");
		JSONArray items = decode(r.need("products"));
		Map<JSONObject, Integer> wanted = new LinkedHashMap<>();
		JSONArray lines = new JSONArray();
		BigDecimal goods = BigDecimal.ZERO, profit = BigDecimal.ZERO;
		JSONArray orders = StubServer.table("orders");
		String id = StubServer.nextId(orders, "order_id");
		JSONArray all = new JSONArray();
		for (Object o : orders) {
			all.addAll(((JSONObject) o).getJSONArray("products"));
		}
		long line = Long.parseLong(StubServer.nextId(all, "order_product_id"));
		for (int i = 0; i < items.size(); i++) {
			JSONObject it = items.getJSONObject(i), g = product(owner, it.getString("product_id")), sku = null;
			for (Object o : g.getJSONArray("stocks")) {
				if (((JSONObject) o).getString("sku_id").equals(it.getString("sku_id"))) {
					sku = (JSONObject) o;
				}
			}
			int num = it.getIntValue("num");
			if (sku == null || num < 1 || !supplier.equals(g.getString("merchant_id"))) {
				throw new StubServer.Fail("商品规格有误");
			}
			wanted.merge(sku, num, Integer::sum);
			if (sku.getIntValue("usable_qty") < wanted.get(sku)) {
				throw new StubServer.Fail(g.getString("name") + "库存不足");
			}
			BigDecimal price = it.getBigDecimal("selling_price"), cost = sku.getBigDecimal("selling_price");
			if (price == null || price.compareTo(cost) < 0) {
				throw new StubServer.Fail("售价不得低于代理价");
			}
			BigDecimal gain = price.subtract(cost).multiply(BigDecimal.valueOf(num));
			JSONArray pics = g.getJSONArray("thumb_pic");
			String spec = "";
			for (String k : new String[] { "style1_value", "style2_value", "style3_value" }) {
				spec += sku.getString(k) == null ? "" : (spec.isEmpty() ? "" : ",") + sku.getString(k);
			}
			lines.add(new JSONObject(true).fluentPut("order_product_id", String.valueOf(line + i)).fluentPut("product_id", g.getString("product_id"))
					.fluentPut("sku_id", sku.getString("sku_id")).fluentPut("product_name", g.getString("name"))
					.fluentPut("thumb", pics.isEmpty() ? "" : pics.getString(0)).fluentPut("sku", spec).fluentPut("num", String.valueOf(num))
					.fluentPut("selling_price", money(price)).fluentPut("purchase_price", money(cost)).fluentPut("profit_price", money(gain))
					.fluentPut("can_type", "1").fluentPut("is_return", "").fluentPut("pay_status", "0"));
			goods = goods.add(price.multiply(BigDecimal.valueOf(num)));
			profit = profit.add(gain);
		}
		String fee = typeId == null || typeId.isEmpty() ? "0.00" : fee(deliveryType(typeId), items), sent = r.get("freight");
		if (sent != null && !sent.isEmpty() && new BigDecimal(sent).compareTo(new BigDecimal(fee)) != 0) {
			throw new StubServer.Fail("运费有误，请重新提交");
		}
		for (Map.Entry<JSONObject, Integer> w : wanted.entrySet()) {
			take(w.getKey(), w.getValue());
		}
		String now = StubServer.now();
		JSONObject o = new JSONObject(true);
		o.put("order_id", id);
		o.put("order_sn", now.replaceAll("\\D", "") + id);
		o.put("agent_member_id", owner);
		o.put("supplier_id", supplier);
		o.put("type", owner.equals(supplier) ? "1" : "2");
		o.put("order_type", "待付款");
		o.put("order_time", now);
		o.put("pay_time", "");
		o.put("pay_type", "");
		o.put("order_amount", money(goods.add(new BigDecimal(fee))));
		o.put("express_fee", fee);
		o.put("profit_price", money(profit));
		address(o, r.get("consignee"), r.get("mobile"), r.get("province"), r.get("city"), r.get("district"), r.get("street"));
		o.put("delivery_type_id", typeId);
		o.put("logistics_company_name", "");
		o.put("logistics_order", "");
		o.put("products", lines);
		orders.add(o);
		return new JSONObject(true).fluentPut("order_id", id).fluentPut("order_sn", o.getString("order_sn"));
	}

	/** The user's goods (or goods granted to them) with the id. */
	private static JSONObject product(String owner, String productId) {
		for (String t : new String[] { "goods", "granted" }) {
			JSONObject g = StubServer.find(t, "agent_member_id", owner, "product_id", productId);
			if (g != null) {
				return g;
			}
		}
		throw new StubServer.Fail("商品不存在");
	}

	/** Takes num from the SKU in every copy of its goods. */
	private static void take(JSONObject sku, int num) {
		for (String t : new String[] { "goods", "granted" }) {
			for (Object o : StubServer.table(t)) {
				for (Object s : ((JSONObject) o).getJSONArray("stocks")) {
					JSONObject k = (JSONObject) s;
					if (k.getString("sku_id").equals(sku.getString("sku_id"))) {
						k.put("usable_qty", String.valueOf(k.getIntValue("usable_qty") - num));
					}
				}
			}
		}
	}

	private static void address(JSONObject o, String consignee, String mobile, String province, String city, String district, String street) {
		o.put("consignee", consignee == null ? "" : consignee);
		o.put("mobile", mobile == null ? "" : mobile);
		o.put("province", province == null ? "" : province);
		o.put("city", city == null ? "" : city);
		o.put("district", district == null ? "" : district);
		o.put("detail_address", street == null ? "" : street);
		JSONObject k = StubServer.find("customers", "agent_member_id", o.getString("agent_member_id"), "mobile", mobile);
		o.put("customer_id", k == null ? "" : k.getString("id"));
	}

	private static String money(BigDecimal v) {
		return v.setScale(2).toPlainString();
	}

	/** Sets the address of an order not yet shipped. */
	private static Object ordermodify(StubServer.Req r) {
		JSONObject o = OrderApi.order(r, "order_id");
		if (!List.of("待付款", "待采购", "待发货", "已支付").contains(o.getString("order_type"))) {
			throw new StubServer.Fail("订单已发货，不能修改地址");
		}
		address(o, r.need("consignee"), r.need("mobile"), r.need("province"), r.need("city"), r.need("district"), r.get("detail_address"));
		return null;
	}

	/** Pays an unpaid order: 501 by the balance with the pay password; 2 and 102 through billing, which answers unpaid. */
	private static Object orderpay(StubServer.Req r) {
		JSONObject u = r.user(), o = OrderApi.order(r, "order_sn");
		String type = r.need("pay_type_string");
		if (!"待付款".equals(o.getString("order_type"))) {
			throw new StubServer.Fail("订单不是待付款状态");
		}
		if ("2".equals(type) || "102".equals(type)) {
			throw new StubServer.Fail(("2".equals(type) ? "微信" : "支付宝") + "支付未完成，订单未付款");
		}
		if (!"501".equals(type)) {
			throw new StubServer.Fail("不支持的支付方式");
		}
		if (u.getString("pay_password") == null) {
			throw new StubServer.Fail("请先设置支付密码");
		}
		if (!u.getString("pay_password").equals(r.get("pay_pwd"))) {
			throw new StubServer.Fail("支付密码错误");
		}
		BigDecimal amount = o.getBigDecimal("order_amount");
		JSONObject acc = AccountApi.account(u);
		BigDecimal balance = acc.getBigDecimal("account_money").subtract(amount);
		if (balance.signum() < 0) {
			throw new StubServer.Fail("余额不足");
		}
		acc.put("account_money", money(balance));
		acc.put("all_money", money(acc.getBigDecimal("all_money").subtract(amount)));
		acc.put("allow_cash", money(acc.getBigDecimal("allow_cash").min(balance)));
		o.put("order_type", "待发货");
		o.put("pay_type", "余额支付");
		o.put("pay_time", StubServer.now());
		JSONArray log = StubServer.table("account_log");
		log.add(new JSONObject(true).fluentPut("id", StubServer.nextId(log, "id")).fluentPut("agent_member_id", u.getString("agent_member_id"))
				.fluentPut("outin", "3").fluentPut("account", "-" + money(amount)).fluentPut("account_type", "订单支付")
				.fluentPut("operation_date", o.getString("pay_time")));
		for (Object p : o.getJSONArray("products")) {
			((JSONObject) p).put("pay_status", "1");
		}
		return new JSONObject(true).fluentPut("pay_type_id", type).fluentPut("pay_amount", money(amount)).fluentPut("other_pay_sn", "")
				.fluentPut("other_pay_info", "");
	}
}
