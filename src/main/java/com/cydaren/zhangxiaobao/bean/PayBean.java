/*
 * Carries one payment as four Strings with plain accessors: its type id, amount, an external
 * payment serial number and extra info text.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

public class PayBean implements Serializable {

	/**
	 * The class is Serializable without an explicit serialVersionUID, so changing these fields
	 * changes the derived id and breaks reading older serialized copies.
	 */
	private String pay_type_id;
	private String pay_amount;
	private String other_pay_sn;
	private String other_pay_info;

	public String getPay_type_id() {
		return pay_type_id;
	}

	public void setPay_type_id(String pay_type_id) {
		this.pay_type_id = pay_type_id;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getOther_pay_sn() {
		return other_pay_sn;
	}

	public void setOther_pay_sn(String other_pay_sn) {
		this.other_pay_sn = other_pay_sn;
	}

	public String getOther_pay_info() {
		return other_pay_info;
	}

	public void setOther_pay_info(String other_pay_info) {
		this.other_pay_info = other_pay_info;
	}

}
