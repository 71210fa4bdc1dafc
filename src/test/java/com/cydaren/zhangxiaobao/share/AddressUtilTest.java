/*
 * Checks that AddressUtil, once analyzeAddress runs, splits an address into province, city,
 * district and the rest. A name given without 市, such as 北京, comes back as both province and city
 * with 市 added. isContain is false for text with angle brackets, and an unknown province makes
 * analyzeAddress throw IllegalArgumentException.
 */
package com.cydaren.zhangxiaobao.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AddressUtilTest {
	@Test
	public void splitsProvinceCityDistrictAndStreet() {
		AddressUtil util = new AddressUtil("广东省深圳市南山区科技园路1号");
		util.analyzeAddress();
		assertEquals("广东省", util.getProvince());
		assertEquals("深圳市", util.getCity());
		assertEquals("南山区", util.getDistrict());
		assertEquals("科技园路1号", util.getAddress());
	}

	@Test
	public void municipalityIsItsOwnCity() {
		AddressUtil util = new AddressUtil("北京朝阳区建国路88号");
		util.analyzeAddress();
		assertEquals("北京市", util.getProvince());
		assertEquals("北京市", util.getCity());
		assertEquals("朝阳区", util.getDistrict());
	}

	@Test
	public void refusesOddSymbolsAndUnknownProvince() {
		assertFalse(new AddressUtil("广东省深圳市<南山区>").isContain());
		try {
			new AddressUtil("火星市某区1号").analyzeAddress();
			// Reached only if analyzeAddress returned normally, which fails the test.
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
