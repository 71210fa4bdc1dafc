package com.cydaren.zhangxiaobao.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝返回结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class Result {
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;|$)");
	private String resultStatus = "";
	private String memo = "";

	public Result(String raw) {
		Matcher m = FIELD.matcher(raw == null ? "" : raw);
		while (m.find()) {
			if (m.group(1).equals("resultStatus")) {
				resultStatus = m.group(2);
			} else if (m.group(1).equals("memo")) {
				memo = m.group(2);
			}
		}
	}

	/** 结果说明：memo，没有时按 resultStatus 给出 */
	public String getResult() {
		if (memo.length() > 0) {
			return memo;
		}
		switch (resultStatus) {
		case "9000":
			return "支付成功";
		case "8000":
			return "正在处理中";
		case "6001":
			return "用户取消";
		case "6002":
			return "网络连接出错";
		default:
			return "支付失败";
		}
	}
}
