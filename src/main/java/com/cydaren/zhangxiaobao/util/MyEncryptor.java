/*
 * One shared instance encodes text as UTF-8 bytes in Base64 on a single line; NO_WRAP leaves out
 * the line breaks that DEFAULT would insert.
 */
package com.cydaren.zhangxiaobao.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 上传商品 JSON 时的编码：UTF-8 文本的 Base64（服务端解码）
 */
public class MyEncryptor {
	private static final MyEncryptor instance = new MyEncryptor();

	public static MyEncryptor Instance() {
		return instance;
	}

	public String encrypt(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
