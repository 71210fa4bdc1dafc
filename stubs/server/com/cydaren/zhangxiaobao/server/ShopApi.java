package com.cydaren.zhangxiaobao.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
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
 * <li>"cats": the goods categories {cid, name, brand_ids[]} (the brands allowed in the category).</li>
 * <li>"shops" (AccountApi's merchantinfo answers it): merchant_name, shop_desc, shop_logo, shop_background, url,
 * contactinfo, contactinfo_type ("1" QQ, "2" phone, "3" Wangwang, "4" WeChat); merchantedit changes it.</li>
 * </ul>
 * On sale = status "1" with stock (the sum of usable_qty) above 0; sold out = status "1" with no stock. The warehouse
 * holds the owner's own goods and the goods granted to them; is_add "1" = in the shop. Own goods are taken off and put
 * on sale by status; granted goods are put in the shop as a copy (agentproduct) and taken out again (delproduct).
 * addproduct publishes own goods (no product_id) or edits them; the pictures come as files "product_pics".
 */
class ShopApi {
	static void register() {
		StubServer.on("count", ShopApi::count);
		StubServer.on("brandlist", ShopApi::brandlist);
		StubServer.on("productlist", r -> page(r, listed(r, "1".equals(r.need("type")))));
		StubServer.on("productgranted", r -> page(r, warehouse(r)));
		StubServer.on("productdetail", ShopApi::productdetail);
		StubServer.on("changeprostatus", ShopApi::changeprostatus);
		StubServer.on("delproduct", r -> {
			StubServer.table("goods").remove(find("goods", r));
			r.msg = "下架成功";
			return null;
		});
		StubServer.on("agentproduct", ShopApi::agentproduct);
		StubServer.on("getcats", r -> {
			r.user();
			JSONArray a = new JSONArray();
			for (Object o : StubServer.table("cats")) {
				JSONObject c = new JSONObject(true);
				c.put("cid", ((JSONObject) o).getString("cid"));
				c.put("name", ((JSONObject) o).getString("name"));
				a.add(c);
			}
			return a;
		});
		StubServer.on("catstylebrands", r -> {
			r.user();
			JSONObject d = new JSONObject();
			d.put("brands", brands(new HashSet<>(cat(r.need("cid")).getJSONArray("brand_ids").toJavaList(String.class))));
			return d;
		});
		StubServer.on("addproduct", ShopApi::addproduct);
		StubServer.on("productpicdel", ShopApi::productpicdel);
		StubServer.on("merchantedit", ShopApi::merchantedit);
	}

	/** The caller's goods (or granted goods) with the product_id asked for. */
	private static JSONObject find(String table, StubServer.Req r) {
		String owner = r.user().getString("agent_member_id");
		JSONObject g = StubServer.find(table, "agent_member_id", owner, "product_id", r.need("product_id"));
		if (g == null && "goods".equals(table)) {
			throw new StubServer.Fail("商品不在店内");
		}
		return g;
	}

	private static JSONObject cat(String cid) {
		JSONObject c = StubServer.find("cats", "cid", cid);
		if (c == null) {
			throw new StubServer.Fail("类目不存在");
		}
		return c;
	}

	/** A goods item of the shop or the warehouse with its brand name; stocks sorted by style1_value, then style2_value. */
	private static Object productdetail(StubServer.Req r) {
		JSONObject g = find("granted", r);
		if (g == null) {
			g = find("goods", r);
		}
		JSONObject d = new JSONObject(true);
		for (String k : new String[] { "product_id", "name", "price", "detail", "cid", "category", "brand_id", "merchant_id", "thumb_pic" }) {
			d.put(k, g.get(k));
		}
		JSONObject b = StubServer.find("brands", "brand_id", g.getString("brand_id"));
		if (b != null) {
			d.put("brand_name", b.getString("brand_name"));
		}
		List<JSONObject> stocks = g.getJSONArray("stocks").toJavaList(JSONObject.class);
		stocks.sort(Comparator.comparing((JSONObject s) -> s.getString("style1_value"))
				.thenComparing(s -> String.valueOf(s.getString("style2_value"))));
		d.put("stocks", stocks);
		return d;
	}

	/** Own goods only: status 1 puts them on sale, 2 takes them off. */
	private static Object changeprostatus(StubServer.Req r) {
		JSONObject g = find("goods", r);
		String status = r.need("status");
		if (!"0".equals(g.getString("agent_level")) || !status.matches("[12]")) {
			throw new StubServer.Fail("只能上下架自营商品");
		}
		g.put("status", status);
		r.msg = "1".equals(status) ? "上架成功" : "下架成功";
		return null;
	}

	/** Puts a granted goods item of the supplier into the shop. */
	private static Object agentproduct(StubServer.Req r) {
		JSONObject g = find("granted", r);
		if (g == null || !g.getString("merchant_id").equals(r.need("supplier_id"))) {
			throw new StubServer.Fail("没有该商品的授权");
		}
		for (JSONObject in : rows("goods", r)) {
			if (in.getString("product_id").equals(g.getString("product_id"))) {
				throw new StubServer.Fail("商品已上架");
			}
		}
		JSONObject copy = (JSONObject) g.clone();
		copy.put("status", "1");
		StubServer.table("goods").add(copy);
		r.msg = "上架成功";
		return null;
	}

	/**
	 * Publishes own goods, or edits them when product_id is given: name, price (market price), cid, brand_id (one of
	 * the category's), detail_info, stock_list [{sku_str "v1/v2/v3", price, stock_num}] and up to 5 pictures in all.
	 */
	private static Object addproduct(StubServer.Req r) {
		String id = r.get("product_id"), name = r.need("name").trim(), brand = r.need("brand_id");
		JSONObject g, cat = cat(r.need("cid"));
		JSONArray goods = StubServer.table("goods"), old = new JSONArray();
		if (id == null) {
			id = String.valueOf(Math.max(Long.parseLong(StubServer.nextId(goods, "product_id")),
					Long.parseLong(StubServer.nextId(StubServer.table("granted"), "product_id"))));
			g = new JSONObject(true);
			g.put("product_id", id);
			g.put("agent_member_id", r.user().getString("agent_member_id"));
			g.put("merchant_id", r.user().getString("agent_member_id"));
			g.put("agent_level", "0");
			g.put("status", "1");
			g.put("thumb_pic", new JSONArray());
			g.put("detail_url", "http://shop.example/goods/" + id);
		} else {
			g = find("goods", r);
			if (!"0".equals(g.getString("agent_level"))) {
				throw new StubServer.Fail("只能编辑自营商品");
			}
			old = g.getJSONArray("stocks");
		}
		if (!cat.getJSONArray("brand_ids").contains(brand)) {
			throw new StubServer.Fail("该品牌不属于所选类目");
		}
		JSONArray pics = (JSONArray) g.getJSONArray("thumb_pic").clone();
		pics.addAll(r.files.getOrDefault("product_pics", new ArrayList<>()));
		if (pics.isEmpty() || pics.size() > 5) {
			throw new StubServer.Fail("请上传1-5张图片");
		}
		JSONArray stocks = new JSONArray();
		long next = Long.parseLong(id) * 100;
		for (Object o : old) {
			next = Math.max(next, ((JSONObject) o).getLongValue("sku_id"));
		}
		String[] names = { "颜色", "尺码", "款式" };
		String price;
		try {
			for (Object o : JSONArray.parseArray(r.need("stock_list"))) {
				JSONObject in = (JSONObject) o, s = new JSONObject(true), same = null;
				String[] values = in.getString("sku_str").split("/", 3);
				for (Object p : old) {
					if (in.getString("sku_str").equals(sku(p))) {
						same = (JSONObject) p;
					}
				}
				String p = new BigDecimal(in.getString("price")).toPlainString();
				s.put("sku_id", same == null ? String.valueOf(++next) : same.getString("sku_id"));
				s.put("price", p);
				s.put("selling_price", same == null ? p : same.getString("selling_price"));
				s.put("usable_qty", String.valueOf(Integer.parseInt(in.getString("stock_num"))));
				for (int k = 0; k < values.length; k++) {
					String n = old.isEmpty() ? null : old.getJSONObject(0).getString("style" + (k + 1) + "_name");
					s.put("style" + (k + 1) + "_name", n == null ? names[k] : n);
					s.put("style" + (k + 1) + "_value", values[k]);
				}
				stocks.add(s);
			}
			price = new BigDecimal(r.need("price")).toPlainString();
		} catch (NumberFormatException e) {
			throw new StubServer.Fail("价格或库存有误");
		}
		if (stocks.isEmpty()) {
			throw new StubServer.Fail("请填写规格");
		}
		g.put("brand_id", brand);
		g.put("cid", cat.getString("cid"));
		g.put("category", cat.getString("name"));
		g.put("name", name);
		g.put("price", price);
		g.put("detail", r.get("detail_info") == null ? "" : r.get("detail_info"));
		g.put("thumb_pic", pics);
		g.put("stocks", stocks);
		if (r.get("product_id") == null) {
			goods.add(g);
		}
		r.msg = r.get("product_id") == null ? "发布成功" : "修改成功";
		return null;
	}

	/** A SKU's values as the edit form shows them: "v1/v2/v3". */
	private static String sku(Object stock) {
		JSONObject s = (JSONObject) stock;
		StringBuilder b = new StringBuilder(s.getString("style1_value"));
		for (String k : new String[] { "style2_value", "style3_value" }) {
			if (s.getString(k) != null && !s.getString(k).isEmpty()) {
				b.append('/').append(s.getString(k));
			}
		}
		return b.toString();
	}

	/** Removes a picture (its URL) from the caller's own goods. */
	private static Object productpicdel(StubServer.Req r) {
		String path = r.need("path");
		for (JSONObject g : rows("goods", r)) {
			if ("0".equals(g.getString("agent_level")) && g.getJSONArray("thumb_pic").remove(path)) {
				r.msg = "删除成功";
				return null;
			}
		}
		throw new StubServer.Fail("图片不存在");
	}

	/**
	 * Shop settings, in each form the app sends: merchant_name and shop_desc (text), shop_logo / shop_background
	 * (an uploaded file, or the logo's URL as text), contactinfo with contactinfo_type.
	 */
	private static Object merchantedit(StubServer.Req r) {
		String name = r.get("merchant_name"), info = r.get("contactinfo");
		JSONObject shop = StubServer.find("shops", "agent_member_id", r.user().getString("agent_member_id"));
		if (shop == null) {
			throw new StubServer.Fail("店铺不存在");
		}
		if (name != null && name.trim().isEmpty() || info != null && (info.trim().isEmpty() || !r.need("contactinfo_type").matches("[1-4]"))) {
			throw new StubServer.Fail("信息不能为空");
		}
		if (name != null) {
			shop.put("merchant_name", name.trim());
		}
		for (String k : new String[] { "shop_desc", "shop_logo", "shop_background", "contactinfo", "contactinfo_type" }) {
			List<String> up = r.files.get(k);
			String v = up != null ? up.get(0) : r.get(k);
			if (v != null) {
				shop.put(k, v);
			}
		}
		r.msg = "修改成功";
		return null;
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
		for (JSONObject g : StubServer.rows(table, "agent_member_id", owner)) {
			if ((brand == null || brand.isEmpty() || brand.equals(g.getString("brand_id")))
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

	/** One page (page_num from 1, per_num rows); total is the number of rows on this page (the shop tab ends at total &lt; 20). */
	private static JSONObject page(StubServer.Req r, List<JSONObject> l) {
		int per = Integer.parseInt(r.need("per_num"));
		JSONObject d = new JSONObject(true);
		List<JSONObject> rows = StubServer.page(l, Integer.parseInt(r.need("page_num")), per);
		d.put("total", rows.size());
		d.put("products", rows);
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
