/*
 * Describes one delivery option as four Strings with plain accessors: a delivery type id and name,
 * a logistics company id, and a name.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 物流公司
 *
 */
public class ExpressBean {

	/**
	 * The ids are Strings, so compare them with equals rather than ==, and do not treat them as
	 * numbers without parsing.
	 */
	private String delivery_type_id;
	private String delivery_type_name;
	private String logistics_company_id;
	private String name;
	
	public String getDelivery_type_id() {
		return delivery_type_id;
	}

	public void setDelivery_type_id(String delivery_type_id) {
		this.delivery_type_id = delivery_type_id;
	}

	public String getDelivery_type_name() {
		return delivery_type_name;
	}

	public void setDelivery_type_name(String delivery_type_name) {
		this.delivery_type_name = delivery_type_name;
	}

	public String getLogistics_company_id() {
		return logistics_company_id;
	}

	public void setLogistics_company_id(String logistics_company_id) {
		this.logistics_company_id = logistics_company_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
