package com.cydaren.zhangxiaobao.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Server stand-in: quick ordering: delivery types, freight and orders placed. */
class QuickApi {
	static void register() {
		StubServer.on("deliverytype", QuickApi::deliverytype);
		StubServer.on("freight", QuickApi::freight);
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
		JSONObject type = deliveryType(r.need("delivery_type_id"));
		JSONArray products = JSON.parseArray(new String(Base64.getDecoder().decode(r.need("products")), StandardCharsets.UTF_8));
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
		for (Object o : StubServer.table("delivery_types")) {
			if (id.equals(((JSONObject) o).getString("delivery_type_id"))) {
				return (JSONObject) o;
			}
		}
		throw new StubServer.Fail("配送方式不存在");
	}
}
