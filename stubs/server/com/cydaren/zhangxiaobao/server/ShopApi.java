package com.cydaren.zhangxiaobao.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Server stand-in: the shop's goods, brands and counts.
 * <ul>
 * <li>"brands": {brand_id, brand_name}.</li>
 * <li>"goods": the goods in a user's shop: product_id, agent_member_id (the shop's owner), merchant_id (the supplier;
 * the owner for own goods), agent_level ("0" own goods, else agency goods), status ("1" on sale, "2" taken off sale:
 * Changeprostatus' values), brand_id, cid, category, name, price (market price), detail, thumb_pic[], detail_url,
 * stocks[] (SkuBean: sku_id, price = default price, selling_price = agent price, usable_qty, style1..3_name/value,
 * sorted by style1_value, then style2_value).</li>
 * <li>"granted": suppliers' goods granted to a user (agent_member_id = the grantee), the same fields without status.</li>
 * </ul>
 * On sale = status "1" with stock (the sum of usable_qty) above 0; sold out = status "1" with no stock. The warehouse
 * holds the owner's own goods and the goods granted to them; is_add "1" = in the shop.
 */
class ShopApi {
	static void register() {
		StubServer.on("count", ShopApi::count);
		StubServer.on("brandlist", ShopApi::brandlist);
		StubServer.on("productlist", r -> page(r, listed(r, "1".equals(r.need("type")))));
		StubServer.on("productgranted", r -> page(r, warehouse(r)));
	}

	private static Object count(StubServer.Req r) {
		JSONObject d = new JSONObject(true);
		d.put("in_sale", listed(r, true).size());
		d.put("sold_out", listed(r, false).size());
		d.put("for_sale", warehouse(r).size());
		return d;
	}

	/** up: the brands of the goods in the shop; all: the brands in the warehouse. */
	private static Object brandlist(StubServer.Req r) {
		Set<String> up = new HashSet<>(), all = new HashSet<>();
		for (JSONObject g : rows("goods", r)) {
			if ("1".equals(g.getString("status"))) {
				up.add(g.getString("brand_id"));
			}
			if ("0".equals(g.getString("agent_level"))) {
				all.add(g.getString("brand_id"));
			}
		}
		for (JSONObject g : rows("granted", r)) {
			all.add(g.getString("brand_id"));
		}
		JSONObject d = new JSONObject(true);
		d.put("up", brands(up));
		d.put("all", brands(all));
		return d;
	}

	private static JSONArray brands(Set<String> ids) {
		JSONArray a = new JSONArray();
		for (Object o : StubServer.table("brands")) {
			if (ids.contains(((JSONObject) o).getString("brand_id"))) {
				a.add(o);
			}
		}
		return a;
	}

	/** The caller's entries of the table, filtered by the optional brand_id and product_name. */
	static List<JSONObject> rows(String table, StubServer.Req r) {
		String owner = r.user().getString("agent_member_id"), brand = r.get("brand_id"), name = r.get("product_name");
		List<JSONObject> l = new ArrayList<>();
		for (Object o : StubServer.table(table)) {
			JSONObject g = (JSONObject) o;
			if (owner.equals(g.getString("agent_member_id")) && (brand == null || brand.isEmpty() || brand.equals(g.getString("brand_id")))
					&& (name == null || g.getString("name").contains(name))) {
				l.add(g);
			}
		}
		return l;
	}

	/** The shop's goods on sale (inStock) or sold out. */
	private static List<JSONObject> listed(StubServer.Req r, boolean inStock) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject g : rows("goods", r)) {
			if ("1".equals(g.getString("status")) && stock(g) > 0 == inStock) {
				l.add(row(g, "1"));
			}
		}
		return l;
	}

	private static List<JSONObject> warehouse(StubServer.Req r) {
		List<JSONObject> l = new ArrayList<>();
		Set<String> inShop = new HashSet<>();
		for (JSONObject g : rows("goods", r)) {
			inShop.add(g.getString("product_id"));
			if ("0".equals(g.getString("agent_level"))) {
				l.add(row(g, "1".equals(g.getString("status")) ? "1" : "0"));
			}
		}
		for (JSONObject g : rows("granted", r)) {
			l.add(row(g, inShop.contains(g.getString("product_id")) ? "1" : "0"));
		}
		return l;
	}

	/** One page (page_num from 1, per_num rows); total is the number of all matching rows. */
	private static JSONObject page(StubServer.Req r, List<JSONObject> l) {
		int per = Integer.parseInt(r.need("per_num")), from = Math.max(0, Integer.parseInt(r.need("page_num")) - 1) * per;
		JSONObject d = new JSONObject(true);
		d.put("total", l.size());
		d.put("products", l.subList(Math.min(from, l.size()), Math.min(from + per, l.size())));
		return d;
	}

	static int stock(JSONObject g) {
		int n = 0;
		for (Object s : g.getJSONArray("stocks")) {
			n += ((JSONObject) s).getIntValue("usable_qty");
		}
		return n;
	}

	/** A list row: the ranges of price, agent price (selling_price) and profit over the goods' SKUs. */
	private static JSONObject row(JSONObject g, String isAdd) {
		JSONObject d = new JSONObject(true);
		for (String k : new String[] { "product_id", "merchant_id", "agent_level", "name", "detail_url" }) {
			d.put(k, g.getString(k));
		}
		JSONArray pics = g.getJSONArray("thumb_pic");
		d.put("spic", pics.isEmpty() ? "" : pics.getString(0));
		d.put("stocks_num", String.valueOf(stock(g)));
		BigDecimal[] price = new BigDecimal[2], agent = new BigDecimal[2], profit = new BigDecimal[2];
		for (Object o : g.getJSONArray("stocks")) {
			JSONObject s = (JSONObject) o;
			BigDecimal p = s.getBigDecimal("price"), a = s.getBigDecimal("selling_price");
			widen(price, p);
			widen(agent, a);
			widen(profit, p.subtract(a));
		}
		put(d, "lowest_price", "highest_price", price);
		put(d, "min_agent_price", "max_agent_price", agent);
		put(d, "min_profit", "max_profit", profit);
		d.put("is_add", isAdd);
		return d;
	}

	private static void widen(BigDecimal[] range, BigDecimal v) {
		if (range[0] == null || v.compareTo(range[0]) < 0) {
			range[0] = v;
		}
		if (range[1] == null || v.compareTo(range[1]) > 0) {
			range[1] = v;
		}
	}

	private static void put(JSONObject d, String min, String max, BigDecimal[] range) {
		d.put(min, range[0] == null ? "0" : range[0].stripTrailingZeros().toPlainString());
		d.put(max, range[1] == null ? "0" : range[1].stripTrailingZeros().toPlainString());
	}
}
