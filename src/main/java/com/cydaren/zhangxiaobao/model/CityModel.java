/*
 * Holds one city's name and a mutable district list; callers fill it by adding to the list that
 * getDistrictList returns.
 */
package com.cydaren.zhangxiaobao.model;

import java.util.ArrayList;
import java.util.List;

/** 市：名称和下属的区县 */
public class CityModel {
	private final String name;
	private final List<DistrictModel> districtList = new ArrayList<DistrictModel>();

	public CityModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}
}
