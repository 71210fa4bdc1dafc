/*
 * Pulls the memo section out of a payment result string with a regular expression and gives it
 * back as the result text.
 */
package com.cydaren.zhangxiaobao.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝返回结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class Result {
	/**
	 * The lazy group stops at the first "}" followed by ";" or the end of the text. For example,
	 * "resultStatus={9000};memo={ok};result={}" gives "ok".
	 */
	private static final Pattern MEMO = Pattern.compile("memo=\\{(.*?)\\}(?=;|$)");
	/**
	 * Stays "" when the input is null or contains no memo part.
	 */
	private String memo = "";

	public Result(String raw) {
		Matcher m = MEMO.matcher(raw == null ? "" : raw);
		if (m.find()) {
			memo = m.group(1);
		}
	}

	/** 结果说明 */
	public String getResult() {
		return memo;
	}
}
