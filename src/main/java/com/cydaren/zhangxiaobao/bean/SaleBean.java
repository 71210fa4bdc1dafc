/*
 * Pairs a brand's brand_id and brand_name with the figures selling_prices, order_num and num, all
 * held as Strings with plain accessors. Each starts as null and is never parsed here, so sums or
 * comparisons need explicit conversion first.
 */
package com.cydaren.zhangxiaobao.bean;

public class SaleBean {
	private String brand_id; 
	private String brand_name;
	private String selling_prices;
	private String order_num;
	private String num;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getSelling_prices() {
		return selling_prices;
	}

	public void setSelling_prices(String selling_prices) {
		this.selling_prices = selling_prices;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

}
