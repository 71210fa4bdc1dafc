/*
 * Holds one account operation entry as twelve Strings with plain getters and setters: record and
 * merchant ids, the operating user and their IP, the amount, order number, keyword, account type,
 * operation time, description, status and balance. Nothing here parses, validates or links these
 * values, so any format rules must be enforced by the code that fills them.
 */
package com.cydaren.zhangxiaobao.bean;

public class NewAccountBean {

	private String id;
	private String merchant_id;
	private String operation_user;// 操作用户名
	private String account;
	/**
	 * The IP is a plain String with no format check.
	 */
	private String operation_ip;
	private String order_sn;//订单编号
	private String keyword;//微信号
	private String account_type;
	/**
	 * The time is stored as given text; sorting entries by it only works if every value shares one
	 * fixed-width format.
	 */
	private String operation_date;// 操作时间
	private String opertion_desc;
	private String status;
	/**
	 * The balance is text; parse it before arithmetic, and expect null when it was never set.
	 */
	private String balance;// 余额

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getOperation_user() {
		return operation_user;
	}

	public void setOperation_user(String operation_user) {
		this.operation_user = operation_user;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOperation_ip() {
		return operation_ip;
	}

	public void setOperation_ip(String operation_ip) {
		this.operation_ip = operation_ip;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public String getOperation_date() {
		return operation_date;
	}

	public void setOperation_date(String operation_date) {
		this.operation_date = operation_date;
	}

	public String getOpertion_desc() {
		return opertion_desc;
	}

	public void setOpertion_desc(String opertion_desc) {
		this.opertion_desc = opertion_desc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

}
