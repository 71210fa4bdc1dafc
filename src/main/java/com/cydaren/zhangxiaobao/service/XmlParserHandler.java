/*
 * Builds the province, city and district tree as SAX start tags arrive, keeping the last opened
 * province and city in fields as the parents for what follows. A city before any province, or a
 * district before any city, fails with a NullPointerException. Other tags, such as root, are
 * skipped. Read the result with getDataList after parsing ends.
 */
package com.cydaren.zhangxiaobao.service;

import com.cydaren.zhangxiaobao.model.CityModel;
import com.cydaren.zhangxiaobao.model.DistrictModel;
import com.cydaren.zhangxiaobao.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析省市区数据：
 * &lt;root&gt;&lt;province name=".."&gt;&lt;city name=".."&gt;&lt;district name=".." zipcode=".."/&gt;…
 */
public class XmlParserHandler extends DefaultHandler {
	private final List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
	private ProvinceModel province;
	private CityModel city;

	public List<ProvinceModel> getDataList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// getValue gives null when a tag has no such attribute, so models can hold null names or
		// zip codes.
		String name = attributes.getValue("name");
		if (qName.equals("province")) {
			province = new ProvinceModel(name);
			provinceList.add(province);
		} else if (qName.equals("city")) {
			city = new CityModel(name);
			province.getCityList().add(city);
		} else if (qName.equals("district")) {
			city.getDistrictList().add(new DistrictModel(name, attributes.getValue("zipcode")));
		}
	}
}
