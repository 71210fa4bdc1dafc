package com.cydaren.zhangxiaobao.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Server stand-in: partners, suppliers and customers. */
class PartnerApi {
	static void register() {
		StubServer.on("mypartners", r -> page(r, "partners", "real_name", r.get("partner_name")));
		StubServer.on("mysuppliers", r -> page(r, "suppliers", "supplier_name", r.get("merchant_name")));
		StubServer.on("myaddress", r -> page(r, "customers", "consignee", r.get("consignee")));
	}

	/** One page of the user's rows whose field contains the search text: {total, list}. */
	private static Object page(StubServer.Req r, String table, String field, String search) {
		String owner = r.user().getString("agent_member_id");
		int per = Integer.parseInt(r.need("per_page")), num = Integer.parseInt(r.need("page_num"));
		if (per < 1 || num < 1) {
			throw new StubServer.Fail("分页参数错误");
		}
		JSONArray found = new JSONArray();
		for (Object o : StubServer.table(table)) {
			JSONObject row = (JSONObject) o;
			if (owner.equals(row.getString("agent_member_id")) && row.getString(field).contains(search == null ? "" : search.trim())) {
				JSONObject item = new JSONObject(true);
				item.putAll(row);
				item.remove("agent_member_id");
				found.add(item);
			}
		}
		JSONObject d = new JSONObject(true);
		d.put("total", found.size());
		d.put("list", new JSONArray(found.subList(Math.min(found.size(), (num - 1) * per), Math.min(found.size(), num * per))));
		return d;
	}
}
