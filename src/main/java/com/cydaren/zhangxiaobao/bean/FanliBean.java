/*
 * Holds one rebate record as Strings: merchant, rebate amount, product, order number and creation
 * date. It also holds a second group for a downline member's rebate: real name, the profit from
 * activating them, and a status code. It is Serializable with a fixed serialVersionUID of 1L.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

public class FanliBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String merchant_name;
	/**
	 * The amount is text, so parse it before summing several records; null means it was never set.
	 */
	private String return_money;
	private String product_name;
	private String order_sn;
	private String create_date;
	
	//我下线的返利信息
	private String real_name;
	private String profit;// 激活会员的返利
	/**
	 * The code is a String, so test it with "1".equals(status) and not with a number; values
	 * outside 1 to 4 are stored unchanged.
	 */
	private String status;// 1表示升级，2表示新注册，3表示续费未升级，4表示未续费

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getReturn_money() {
		return return_money;
	}

	public void setReturn_money(String return_money) {
		this.return_money = return_money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
