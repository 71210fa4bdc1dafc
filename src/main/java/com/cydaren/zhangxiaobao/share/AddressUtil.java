/*
 * Splits pasted text into province, city, district and the rest by matching a known province at
 * the start, then looking for city and district suffixes in what is left. The constructor strips
 * all whitespace and throws on empty text (null text throws NullPointerException). The four fields
 * stay empty strings until analyzeAddress succeeds.
 */
package com.cydaren.zhangxiaobao.share;

/**
 * 把粘贴的地址（如“广东省深圳市南山区科技园路1号”）拆成省、市、区和详细地址。
 * 直辖市的市与省同名；没有区县时区县取市名。
 */
public class AddressUtil {
	/** 省级名称：简称|后缀 */
	private static final String[] PROVINCES = ("北京|市,天津|市,上海|市,重庆|市,河北|省,山西|省,辽宁|省,吉林|省,"
			+ "黑龙江|省,江苏|省,浙江|省,安徽|省,福建|省,江西|省,山东|省,河南|省,湖北|省,湖南|省,广东|省,海南|省,"
			+ "四川|省,贵州|省,云南|省,陕西|省,甘肃|省,青海|省,台湾|省,内蒙古|自治区,广西|壮族自治区,西藏|自治区,"
			+ "宁夏|回族自治区,新疆|维吾尔自治区,香港|特别行政区,澳门|特别行政区").split(",");
	private static final String[] CITY_ENDS = { "自治州", "地区", "盟", "市" };
	private static final String[] DISTRICT_ENDS = { "区", "县", "旗", "市" };

	private final String text;
	private String province = "";
	private String city = "";
	private String district = "";
	private String address = "";

	public AddressUtil(String text) {
		this.text = text.replaceAll("\\s", "");
		if (this.text.isEmpty()) {
			throw new IllegalArgumentException("地址为空");
		}
	}

	/** 只含汉字、字母、数字和地址里常见的符号 */
	public boolean isContain() {
		return text.matches("[\\u4e00-\\u9fa5A-Za-z0-9#()（）、.·/_—-]+");
	}

	/** 拆分地址，认不出省或市时抛出 IllegalArgumentException */
	public void analyzeAddress() {
		String rest = null;
		for (String p : PROVINCES) {
			String name = p.substring(0, p.indexOf('|'));
			String full = name + p.substring(p.indexOf('|') + 1);
			// The full or the short name is accepted, and province is always stored in full: for
			// 广西自治区南宁市…, the short name 广西 matches, the leading 自治区 is dropped and province
			// becomes 广西壮族自治区.
			if (text.startsWith(full)) {
				rest = text.substring(full.length());
			} else if (text.startsWith(name)) {
				rest = text.substring(name.length()).replaceFirst("^(省|市|自治区)", "");
			}
			if (rest != null) {
				province = full;
				break;
			}
		}
		if (rest == null) {
			throw new IllegalArgumentException("没有省份");
		}
		// Municipalities end in 市, so the city equals the province and a repeated name is skipped:
		// 北京市北京市朝阳区 leaves 朝阳区.
		if (province.endsWith("市")) {
			city = province;
			if (rest.startsWith(city)) {
				rest = rest.substring(city.length());
			}
		} else {
			int end = nameEnd(rest, CITY_ENDS, 10);
			if (end < 0) {
				throw new IllegalArgumentException("没有城市");
			}
			city = rest.substring(0, end);
			rest = rest.substring(end);
		}
		// Example 广东省深圳市南山区科技园路1号: city 深圳市, district 南山区, address 科技园路1号.
		int end = nameEnd(rest, DISTRICT_ENDS, 8);
		if (end < 0) {
			// With no district suffix, district repeats the city and all the remaining text
			// becomes the address.
			district = city;
		} else {
			district = rest.substring(0, end);
			rest = rest.substring(end);
		}
		address = rest;
	}

	/** 名称结束位置：最先出现的后缀之后（名称至少两个字，后缀不晚于 limit），没有时 -1 */
	private static int nameEnd(String s, String[] ends, int limit) {
		int best = -1;
		int bestEnd = -1;
		for (String e : ends) {
			int i = s.indexOf(e, 2);
			if (i >= 0 && i <= limit && (best < 0 || i < best)) {
				best = i;
				bestEnd = i + e.length();
			}
		}
		return bestEnd;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}
}
