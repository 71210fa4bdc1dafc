/*
 * Represents one product in an order as Strings plus a nested SkuBean: ids, a repurchase code,
 * title, thumbnail, payment and return flags, selling, purchase and profit prices, and quantity.
 * There are only getters and setters, so profit_price is stored as given rather than computed from
 * the two prices.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

/**
 * 订单中的商品列表
 * 
 */
public class OrderProductBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 对应的商品id */
	private String product_id;
	/** 对应店铺中商品的id */
	private String order_product_id;
	/**
	 * 1:该购买商品，大于0:而以上的商品以"," 分割 ,-1不可购买. <br>
	 * <br>
	 * 商品复购时用到
	 * */
	private String can_type;
	/** 商品展示的标题 */
	private String product_name;
	/** 商品展示的图片 */
	private String thumb;
	/**
	 * A nested variant object; it stays null until setSku is called.
	 */
	private SkuBean sku;
	/** 0:支付，1,：已支付 */
	private String pay_status;
	/** 0:已发货,1:未发货订单 */
	private String is_return;
	/** 出售价格 */
	private String selling_price;
	/** 进货价格 */
	private String purchase_price;
	/** 盈利价格 */
	private String profit_price;
	/** 数目 */
	private String num;

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getSelling_price() {
		return selling_price;
	}

	public void setSelling_price(String selling_price) {
		this.selling_price = selling_price;
	}

	public String getPurchase_price() {
		return purchase_price;
	}

	public void setPurchase_price(String purchase_price) {
		this.purchase_price = purchase_price;
	}

	public SkuBean getSku() {
		return sku;
	}

	public void setSku(SkuBean sku) {
		this.sku = sku;
	}

	/**
	 * A static accessor for the fixed serialVersionUID of 1L; it is not an instance property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * Returned exactly as stored; if a derived value is wanted, e.g. selling 30 minus purchase 20
	 * giving 10, the caller must compute it.
	 */
	public String getProfit_price() {
		return profit_price;
	}

	public void setProfit_price(String profit_price) {
		this.profit_price = profit_price;
	}

	public String getIs_return() {
		return is_return;
	}

	public void setIs_return(String is_return) {
		this.is_return = is_return;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getOrder_product_id() {
		return order_product_id;
	}

	public void setOrder_product_id(String order_product_id) {
		this.order_product_id = order_product_id;
	}

	/**
	 * Returns the raw text; when it holds several entries, the caller must split it on "," itself.
	 */
	public String getCan_type() {
		return can_type;
	}

	public void setCan_type(String can_type) {
		this.can_type = can_type;
	}



}
