package com.cydaren.zhangxiaobao.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Random;

/**
 * Server stand-in: partners, suppliers, customers and invitation codes. Rows (agent_member_id = the owner):
 * <ul>
 * <li>"partners": {partner_id, real_name, partner_mobile, partner_num, partner_rebate[, partner_logo]};
 * "partner_brands": a partner's brands {partner_id, supplier_id, brand_name, agent_level, status_name, start_date}.</li>
 * <li>"suppliers": {supplier_id, supplier_name, supplier_desc[, supplier_logo]}; "supplier_brands": what the owner sells
 * of a supplier {supplier_id, brand_name, referee_name, agent_level, status_name, start_date}.</li>
 * <li>"customers": {id, consignee, mobile, province, city, district, detail_address[, logo]}; trade_num = their orders.</li>
 * <li>"agent_levels": a supplier's levels {supplier_id, agent_level, agent_level_name} (1 = highest).</li>
 * <li>"invite_codes": {code, agent_member_id (inviter), supplier_id, agent_level, num (uses left), expire_time,
 * used_by}. Redeeming makes the user the inviter's partner and gives the user the supplier.</li>
 * </ul>
 */
class PartnerApi {
	static void register() {
		StubServer.on("mypartners", r -> page(r, "partners", "real_name", r.get("partner_name")));
		StubServer.on("mysuppliers", r -> page(r, "suppliers", "supplier_name", r.get("merchant_name")));
		StubServer.on("myaddress", r -> page(r, "customers", "consignee", r.get("consignee")));
		StubServer.on("mysupplierdetail", r -> {
			JSONObject s = mine(r, "suppliers", "supplier_id", r.need("supplier_id"), "供应商不存在");
			return brands(r, "supplier_brands", "supplier_id", s, "supplier_name", "supplier_logo", "referee_name");
		});
		StubServer.on("mypartnerdetail", r -> brands(r, "partner_brands", "partner_id",
				mine(r, "partners", "partner_id", r.need("partner_id"), "合伙人不存在")));
		StubServer.on("choosesuppliers", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject s : StubServer.rows("suppliers", "agent_member_id", owner(r))) {
				out.add(obj("merchant_id", s.getString("supplier_id"), "merchant_name", s.getString("supplier_name")));
			}
			return out;
		});
		StubServer.on("agentlevel", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject l : levelsBelow(r, r.need("supplier_id"))) {
				out.add(obj("agent_level", l.getString("agent_level"), "agent_level_name", l.getString("agent_level_name")));
			}
			return out;
		});
		StubServer.on("invitecode", PartnerApi::invitecode);
		StubServer.on("shortlink", r -> {
			JSONObject c = StubServer.find("invite_codes", "code", r.need("code"));
			if (c == null || !owner(r).equals(c.getString("agent_member_id"))) {
				throw new StubServer.Fail("邀请码不存在");
			}
			return "http://shop.example/invite?code=" + c.getString("code");
		});
		StubServer.on("useinvitecode", PartnerApi::useinvitecode);
	}

	/** One page of the user's rows whose field contains the search text: {total, list}. */
	private static Object page(StubServer.Req r, String table, String field, String search) {
		String owner = owner(r);
		int per = Integer.parseInt(r.need("per_page")), num = Integer.parseInt(r.need("page_num"));
		if (per < 1 || num < 1) {
			throw new StubServer.Fail("分页参数错误");
		}
		JSONArray found = new JSONArray();
		for (JSONObject row : StubServer.rows(table, "agent_member_id", owner)) {
			if (row.getString(field).contains(search == null ? "" : search.trim())) {
				JSONObject item = new JSONObject(true);
				item.putAll(row);
				item.remove("agent_member_id");
				if (table.equals("customers")) {
					item.put("trade_num", String.valueOf(StubServer.rows("orders", "agent_member_id", owner, "customer_id", row.getString("id"))
							.size()));
				}
				found.add(item);
			}
		}
		JSONObject d = new JSONObject(true);
		d.put("total", found.size());
		d.put("list", new JSONArray(StubServer.page(found, num, per)));
		return d;
	}

	/** The brand rows of a supplier or partner of the user, with the level's name and the given fields of head. */
	private static JSONArray brands(StubServer.Req r, String table, String key, JSONObject head, String... fields) {
		JSONArray out = new JSONArray();
		for (JSONObject b : StubServer.rows(table, key, head.getString(key), "agent_member_id", owner(r))) {
			JSONObject o = obj("brand_name", b.getString("brand_name"), "agent_level_name",
					level(b.getString("supplier_id"), b.getString("agent_level")).getString("agent_level_name"),
					"status_name", b.getString("status_name"), "start_date", b.getString("start_date"));
			for (String f : fields) {
				o.put(f, f.equals("referee_name") ? b.getString(f) : head.getString(f));
			}
			out.add(o);
		}
		return out;
	}

	/** A supplier's levels below the user's own level with it (the user must have the supplier). */
	private static List<JSONObject> levelsBelow(StubServer.Req r, String supplier) {
		mine(r, "suppliers", "supplier_id", supplier, "供应商不存在");
		int own = 0;
		for (JSONObject b : StubServer.rows("supplier_brands", "supplier_id", supplier, "agent_member_id", owner(r))) {
			own = own == 0 ? b.getIntValue("agent_level") : Math.min(own, b.getIntValue("agent_level"));
		}
		int below = own;
		List<JSONObject> out = StubServer.rows("agent_levels", "supplier_id", supplier);
		out.removeIf(l -> l.getIntValue("agent_level") <= below);
		return out;
	}

	/** A new code for the supplier and level, usable num times within hours. */
	private static Object invitecode(StubServer.Req r) {
		String supplier = r.need("supplier_id"), level = r.need("agent_level");
		if (levelsBelow(r, supplier).stream().noneMatch(l -> level.equals(l.getString("agent_level")))) {
			throw new StubServer.Fail("等级不可邀请");
		}
		int num, hours;
		try {
			num = Integer.parseInt(r.need("num").trim());
			hours = Integer.parseInt(r.need("hours"));
		} catch (NumberFormatException e) {
			throw new StubServer.Fail("使用次数须为数字");
		}
		if (num < 1 || hours < 1) {
			throw new StubServer.Fail("使用次数须大于0");
		}
		String code;
		Random rnd = new Random();
		do {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < 7; i++) {
				b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(32)));
			}
			code = b.toString();
		} while (StubServer.find("invite_codes", "code", code) != null);
		JSONObject c = obj("code", code, "agent_member_id", owner(r), "supplier_id", supplier, "agent_level", level,
				"expire_time", LocalDateTime.now().plusHours(hours).format(StubServer.TIME));
		c.put("num", num);
		c.put("used_by", new JSONArray());
		StubServer.table("invite_codes").add(c);
		return code;
	}

	private static Object useinvitecode(StubServer.Req r) {
		JSONObject c = StubServer.find("invite_codes", "code", r.need("code").trim().toUpperCase());
		JSONObject u = r.user();
		String me = owner(r), inviter = c == null ? null : c.getString("agent_member_id");
		if (c == null) {
			throw new StubServer.Fail("邀请码不存在");
		} else if (me.equals(inviter)) {
			throw new StubServer.Fail("不能使用自己的邀请码");
		} else if (c.getJSONArray("used_by").contains(me)) {
			throw new StubServer.Fail("您已使用过该邀请码");
		} else if (c.getIntValue("num") < 1 || c.getString("expire_time").compareTo(StubServer.now()) < 0) {
			throw new StubServer.Fail("邀请码已失效");
		}
		c.put("num", c.getIntValue("num") - 1);
		c.getJSONArray("used_by").add(me);
		String supplier = c.getString("supplier_id"), today = StubServer.now().substring(0, 10);
		if (StubServer.find("partners", "agent_member_id", inviter, "partner_id", me) == null) {
			StubServer.table("partners").add(obj("agent_member_id", inviter, "partner_id", me, "real_name", u.getString("real_name"),
					"partner_mobile", u.getString("mobile"), "partner_num", "0", "partner_rebate", "0.00"));
		}
		JSONObject s = StubServer.find("suppliers", "supplier_id", supplier);
		JSONObject own = StubServer.find("supplier_brands", "supplier_id", supplier, "agent_member_id", inviter);
		String brand = own == null ? s.getString("supplier_name") : own.getString("brand_name");
		if (StubServer.find("suppliers", "agent_member_id", me, "supplier_id", supplier) == null) {
			JSONObject mine = new JSONObject(true);
			mine.putAll(s);
			mine.put("agent_member_id", me);
			StubServer.table("suppliers").add(mine);
			JSONObject referee = StubServer.find("users", "agent_member_id", inviter);
			StubServer.table("supplier_brands").add(obj("agent_member_id", me, "supplier_id", supplier, "brand_name", brand, "referee_name",
					referee == null ? "" : referee.getString("real_name"), "agent_level", c.getString("agent_level"), "status_name", "已授权",
					"start_date", today));
		}
		StubServer.table("partner_brands").add(obj("agent_member_id", inviter, "partner_id", me, "supplier_id", supplier,
				"brand_name", brand, "agent_level", c.getString("agent_level"), "status_name", "已授权", "start_date", today));
		return null;
	}

	private static String owner(StubServer.Req r) {
		return r.user().getString("agent_member_id");
	}

	/** The user's row of table whose key is id, else Fail(missing). */
	private static JSONObject mine(StubServer.Req r, String table, String key, String id, String missing) {
		JSONObject row = StubServer.find(table, "agent_member_id", owner(r), key, id);
		if (row == null) {
			throw new StubServer.Fail(missing);
		}
		return row;
	}

	private static JSONObject level(String supplier, String level) {
		JSONObject l = StubServer.find("agent_levels", "supplier_id", supplier, "agent_level", level);
		return l == null ? obj("agent_level_name", "") : l;
	}

	private static JSONObject obj(String... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put(kv[i], kv[i + 1]);
		}
		return o;
	}
}
