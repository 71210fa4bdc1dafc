/*
 * Checks the whole string against the pattern, so spaces or a +86 prefix fail.
 */
package com.cydaren.zhangxiaobao.util;

public class ValidateHelper {

	/** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
	public static boolean validateMoblie(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
