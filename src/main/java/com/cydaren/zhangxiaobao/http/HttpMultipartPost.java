/*
 * Sends text fields and image files to one URL in a single multipart/form-data POST on a
 * background thread, then passes the parsed JSON reply to an UploadCallback on the main thread.
 * onPreExecute shows the dialog first. doInBackground then writes every field part, one part per
 * non-empty path under the shared fileField name, and the closing boundary, and reads the whole
 * reply. onPostExecute dismisses the dialog and replaces a null result with an error object before
 * calling back.
 */
package com.cydaren.zhangxiaobao.http;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.CustomAlertDialog;
import com.cydaren.zhangxiaobao.callback.UploadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * 后台以 multipart/form-data 上传文本字段和图片文件（空路径跳过），
 * 上传期间显示对话框，结束后在主线程把回复的 JSON 交给 UploadCallback；
 * 失败时交出 {"code":"-1","msg":"网络错误"}。
 */
public class HttpMultipartPost extends AsyncTask<Void, Void, JSONObject> {
	private final CustomAlertDialog dialog;
	private final String url, fileField;
	private final ArrayList<String> paths;
	private final Map<String, String> fields;
	private final UploadCallback callback;
	/**
	 * Set once per instance from the millisecond clock. The Content-Type header and every part
	 * delimiter must use this same value, and the final delimiter adds a trailing "--".
	 */
	private final String boundary = "----zxb" + System.currentTimeMillis();

	public HttpMultipartPost(Context context, CustomAlertDialog dialog, String url, String fileField,
			ArrayList<String> paths, Map<String, String> fields, UploadCallback callback) {
		this.dialog = dialog;
		this.url = url;
		this.fileField = fileField;
		this.paths = paths;
		this.fields = fields;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// setDoOutput must be set before getOutputStream, or the connection refuses to send a
			// request body.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			// Text fields go first, each as its own part with the key as the name and the value
			// written as raw UTF-8 after a blank line; their order is the map's iteration order.
			for (Map.Entry<String, String> field : fields.entrySet()) {
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
						+ "\"\r\n\r\n" + field.getValue() + "\r\n");
			}
			for (String path : paths) {
				// Null or empty paths are skipped, so the other files in the list still upload. A
				// path to a missing file makes FileInputStream throw, and the whole upload then
				// ends in the catch.
				if (path == null || path.isEmpty()) {
					continue;
				}
				File file = new File(path);
				// Every file part uses the same form name fileField, with the file's base name as
				// filename and a generic binary content type.
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				try (InputStream in = new FileInputStream(file)) {
					copy(in, out);
				}
				// This CRLF ends the file's bytes before the next boundary line.
				write(out, "\r\n");
			}
			write(out, "--" + boundary + "--\r\n");
			// Closing the output stream completes the request body before the reply is read.
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			copy(in, body);
			in.close();
			// The reply is buffered in full and decoded as UTF-8 before fastjson parses it. An
			// HTTP error status makes getInputStream throw, which also lands in the catch.
			return JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, from a connection error to a body that is not JSON, comes back as
			// null, and onPostExecute turns that into the code -1 object.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// isShowing keeps dismiss from running on a dialog that was already closed.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (result == null) {
			result = new JSONObject();
			result.put("code", "-1");
			result.put("msg", "网络错误");
		}
		callback.onData(result);
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.UTF_8));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		// Copies in 8 KB chunks until read returns -1. Neither stream is closed here; the callers
		// close them.
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
	}
}
