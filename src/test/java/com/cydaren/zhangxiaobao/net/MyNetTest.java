package com.cydaren.zhangxiaobao.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.TestServer;
import com.cydaren.zhangxiaobao.callback.ApiCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyNetTest {
	/** Records which callback came, with what. */
	static class Answer implements ApiCallback {
		/**
		 * Stays null until a callback comes; login waits on it.
		 */
		String kind;
		JSONObject data;

		public void onDataSuccess(JSONObject d) {
			kind = "success";
			data = d;
		}

		public void onDataError(JSONObject d) {
			kind = "error";
			data = d;
		}

		public void onNetError(String s) {
			// A network error carries only a string, so data stays null.
			kind = "net";
		}
	}

	@Before
	public void setUp() {
		TestServer.start();
		TestServer.reset();
	}

	private Answer login(String password) {
		Answer a = new Answer();
		MyNet.Inst().Login(RuntimeEnvironment.getApplication(), "13800138000", password, a);
		TestServer.waitFor(() -> a.kind != null);
		return a;
	}

	@Test
	public void loginGivesToken() {
		Answer a = login("123456");
		assertEquals("success", a.kind);
		assertFalse(a.data.getJSONObject("data").getString("token").isEmpty());
	}

	@Test
	public void wrongPasswordGivesServerMessage() {
		Answer a = login("654321");
		assertEquals("error", a.kind);
		assertEquals("用户名或密码错误", a.data.getString("msg"));
	}

	@Test
	public void serverDownGivesNetError() {
		TestServer.stop();
		try {
			assertEquals("net", login("123456").kind);
		} finally {
			TestServer.start();
		}
	}
}
