/*
 * Carries a snapshot of six money figures for one account as Strings, one field per balance
 * category, each with a plain getter and setter. It implements Serializable with a fixed
 * serialVersionUID, so it can pass through Java serialization.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

public class AccountNumBean implements Serializable {

	/**
	 * Java serialization compares this value, so changing it makes copies serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	// 冻结金额
	private String freeze_money;
	// 可提现金额
	private String allow_cash;
	// 待到账金额
	private String coming_money;
	// 账户余额
	private String account_money;
	// 总金额
	private String all_money;
	// 提现中金额
	private String cash_money;

	public String getFreeze_money() {
		return freeze_money;
	}

	public void setFreeze_money(String freeze_money) {
		this.freeze_money = freeze_money;
	}

	public String getCash_money() {
		return cash_money;
	}

	public void setCash_money(String cash_money) {
		this.cash_money = cash_money;
	}

	public String getAllow_cash() {
		return allow_cash;
	}

	public void setAllow_cash(String allow_cash) {
		this.allow_cash = allow_cash;
	}

	public String getAccount_money() {
		return account_money;
	}

	public void setAccount_money(String account_money) {
		this.account_money = account_money;
	}

	public String getAll_money() {
		return all_money;
	}

	public void setAll_money(String all_money) {
		this.all_money = all_money;
	}

	public String getComing_money() {
		return coming_money;
	}

	public void setComing_money(String coming_money) {
		this.coming_money = coming_money;
	}

}
