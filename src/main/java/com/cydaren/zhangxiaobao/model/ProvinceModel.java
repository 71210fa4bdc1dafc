/*
 * Holds a province name and a mutable city list; callers add cities straight into the list that
 * getCityList returns.
 */
package com.cydaren.zhangxiaobao.model;

import java.util.ArrayList;
import java.util.List;

/** 省：名称和下属的市 */
public class ProvinceModel {
	private final String name;
	private final List<CityModel> cityList = new ArrayList<CityModel>();

	public ProvinceModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}
}
