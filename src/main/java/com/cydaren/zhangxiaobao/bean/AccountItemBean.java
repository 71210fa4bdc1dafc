/*
 * Holds one account record entry as six Strings (amount, order number, type id, type name, update
 * date and an operation description), each reached only through its own getter and setter, with no
 * checks or conversion.
 */
package com.cydaren.zhangxiaobao.bean;

public class AccountItemBean {

	/**
	 * The amount is kept as text, so any arithmetic must parse it first, and an unset value stays
	 * null.
	 */
	private String account;
	private String order_sn;
	private String account_type_id;
	private String update_date;
	private String option_desc;
	private String account_type;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getAccount_type_id() {
		return account_type_id;
	}

	public void setAccount_type_id(String account_type_id) {
		this.account_type_id = account_type_id;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getOption_desc() {
		return option_desc;
	}

	public void setOption_desc(String option_desc) {
		this.option_desc = option_desc;
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

}
