/*
 * Sends parameters as a UTF-8 form POST through HttpURLConnection and parses the reply body with
 * fastjson. Any exception in between yields null, whether from a timeout, a 4xx or 5xx status
 * (getInputStream throws for those) or a body that is not a JSON object. Callers therefore cannot
 * tell these failures apart. The connection is closed in every case.
 */
package com.cydaren.zhangxiaobao.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class NetUtil {

	/**
	 * 以表单 POST 请求 url，返回解析后的 JSON；网络失败或返回的不是 JSON 对象时返回 null
	 */
	public static JSONObject getResponseForPost(String url, List<NameValuePair> params, Context ctx) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair p : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				// URLEncoder.encode throws on null, so a missing value is sent as an empty string.
				String value = p.getValue() == null ? "" : p.getValue();
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body is built in full first, so its exact byte length can be declared and
			// streamed without buffering.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			// The reply is always decoded as UTF-8, whatever charset the server declares.
			return JSON.parseObject(buf.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
