/*
 * Parses the province XML from the stubs folder with a plain SAX parser and XmlParserHandler. It
 * checks that there are at least four provinces and that 广东省's first city has at least two named
 * districts.
 */
package com.cydaren.zhangxiaobao.service;

import static org.junit.Assert.assertTrue;

import com.cydaren.zhangxiaobao.model.CityModel;
import com.cydaren.zhangxiaobao.model.ProvinceModel;

import java.io.File;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class XmlParserHandlerTest {
	@Test
	public void readsTheProvinceFile() throws Exception {
		XmlParserHandler handler = new XmlParserHandler();
		// The path is resolved against the working directory the tests run in.
		SAXParserFactory.newInstance().newSAXParser().parse(new File("stubs/server/province_data.xml"), handler);
		List<ProvinceModel> provinces = handler.getDataList();
		assertTrue(provinces.size() >= 4);
		ProvinceModel guangdong = null;
		for (ProvinceModel p : provinces) {
			if (p.getName().equals("广东省")) {
				guangdong = p;
			}
		}
		CityModel first = guangdong.getCityList().get(0);
		assertTrue(first.getDistrictList().size() >= 2);
		assertTrue(first.getDistrictList().get(0).getName().length() > 0);
	}
}
