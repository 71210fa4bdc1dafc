/*
 * Pairs a district name with its zip code, both kept exactly as passed, nulls included.
 */
package com.cydaren.zhangxiaobao.model;

/** 区县：名称和邮编 */
public class DistrictModel {
	private final String name;
	private final String zipcode;

	public DistrictModel(String name, String zipcode) {
		this.name = name;
		this.zipcode = zipcode;
	}

	public String getName() {
		return name;
	}

	public String getZipcode() {
		return zipcode;
	}
}
