/*
 * Holds a subset of SkuBean's values as a text-only record with plain accessors: style3_name,
 * style3_value, sku_id, usable_qty, price and selling_price. Nothing in the class fills it from a
 * SkuBean. Unlike SkuBean, it does not implement Serializable, so Java serialization of any object
 * graph containing it fails with NotSerializableException.
 */
package com.cydaren.zhangxiaobao.bean;

public class Style3Bean {
	private String style3_name;// 颜色
	private String style3_value;// 尺寸
	private String sku_id;// 商品id
	private String usable_qty;// 可用库存
	private String price;//原价
	private String selling_price;//售价

	public String getStyle3_name() {
		return style3_name;
	}

	public void setStyle3_name(String style3_name) {
		this.style3_name = style3_name;
	}

	public String getStyle3_value() {
		return style3_value;
	}

	public void setStyle3_value(String style3_value) {
		this.style3_value = style3_value;
	}

	public String getSku_id() {
		return sku_id;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public String getUsable_qty() {
		return usable_qty;
	}

	public void setUsable_qty(String usable_qty) {
		this.usable_qty = usable_qty;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSelling_price() {
		return selling_price;
	}

	public void setSelling_price(String selling_price) {
		this.selling_price = selling_price;
	}
}
