package com.cydaren.zhangxiaobao;

import static org.junit.Assert.fail;

import android.content.SharedPreferences;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Runs the server stand-in for tests. Robolectric loads test classes in its own class loader, so the
 * server is reached through the system class loader: one server per test JVM.
 */
public class TestServer {
	private static void call(String method) {
		try {
			ClassLoader.getSystemClassLoader().loadClass("com.cydaren.zhangxiaobao.server.StubServer")
					.getMethod(method).invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void start() {
		call("start");
	}

	public static void stop() {
		call("stop");
	}

	public static void reset() {
		call("reset");
	}

	/** Logs the seeded user in and keeps the session in MyApp's preferences, as the login screen does. */
	public static void login() {
		start();
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		JSONObject[] reply = new JSONObject[1];
		MyNet.Inst().Login(app, "13800138000", "123456", new ApiCallback() {
			public void onDataSuccess(JSONObject data) {
				reply[0] = data.getJSONObject("data");
			}

			public void onDataError(JSONObject data) {
			}

			public void onNetError(String msg) {
			}
		});
		waitFor(() -> reply[0] != null);
		SharedPreferences.Editor editor = app.getMustElement().edit();
		for (String key : new String[] { "token", "agent_member_id", "login_name", "check_code", "channels_id", "mobile" }) {
			editor.putString(key, reply[0].getString(key));
		}
		editor.commit();
	}

	/** Runs the main looper until done holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("no answer within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
