/*
 * Holds six aggregate figures as text with plain accessors: order, distributor, custom,
 * today_order, sale_out_product and sale_product. Nothing here counts or parses, so callers must
 * convert, and Integer.parseInt on an unset field throws NumberFormatException.
 */
package com.cydaren.zhangxiaobao.bean;

public class StatBean {
	private String order;// 累计下单
	private String distributor;// 累计发展分销商
	private String custom;// 累计自定义商品分销
	/**
	 * today_order is set independently of order, so nothing checks that the day's count stays
	 * within the running total.
	 */
	private String today_order;
	private String sale_out_product;
	private String sale_product;

	public String getSale_product() {
		return sale_product;
	}

	public void setSale_product(String sale_product) {
		this.sale_product = sale_product;
	}

	public String getSale_out_product() {
		return sale_out_product;
	}

	public void setSale_out_product(String sale_out_product) {
		this.sale_out_product = sale_out_product;
	}

	public String getToday_order() {
		return today_order;
	}

	public void setToday_order(String today_order) {
		this.today_order = today_order;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getDistributor() {
		return distributor;
	}

	public void setDistributor(String distributor) {
		this.distributor = distributor;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

}
