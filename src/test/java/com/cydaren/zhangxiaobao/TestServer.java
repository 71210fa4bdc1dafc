package com.cydaren.zhangxiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.util.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the server stand-in for tests and holds the helpers the tests share. Robolectric loads test classes in its own
 * class loader, so the server is reached through the system class loader: one server per test JVM.
 */
public class TestServer {
	/**
	 * A static member of the class cls as the server stand-in sees it (system class loader; a name without a package is
	 * the server's): the public method member called with the texts args, else the field member.
	 */
	static Object server(String cls, String member, String... args) {
		try {
			// A name with no dot is taken as a class in the server's package.
			Class<?> c = ClassLoader.getSystemClassLoader().loadClass(cls.contains(".") ? cls : "com.cydaren.zhangxiaobao.server." + cls);
			// All args are Strings, so the method is looked up by name and count of String
			// parameters.
			Class<?>[] types = new Class<?>[args.length];
			Arrays.fill(types, String.class);
			try {
				return c.getMethod(member, types).invoke(null, (Object[]) args);
			} catch (NoSuchMethodException e) {
				Field f = c.getDeclaredField(member);
				f.setAccessible(true);
				return f.get(null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void start() {
		server("StubServer", "start");
	}

	public static void stop() {
		server("StubServer", "stop");
	}

	public static void reset() {
		server("StubServer", "reset");
	}

	/** Runs r with the server stand-in down, then brings it back with the sessions it had. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void serverDown(Runnable r) {
		// The sessions are copied before the stop and put back after the restart, so the logged-in
		// token stays valid.
		Map<?, ?> sessions = new HashMap<>((Map<?, ?>) server("StubServer", "tokens"));
		stop();
		try {
			r.run();
		} finally {
			start();
			((Map) server("StubServer", "tokens")).putAll(sessions);
		}
	}

	/** The last SMS code the server stand-in sent to the mobile (it prints them, as no SMS goes out). */
	public static String sms(String mobile) {
		return (String) ((Map<?, ?>) server("SessionApi", "codes")).get(mobile);
	}

	/** Logs the seeded user in and keeps the session in MyApp's preferences, as the login screen does. */
	public static void login() {
		start();
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		JSONObject[] reply = new JSONObject[1];
		// Logs in through the app's own network call, as the login screen does.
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
		// The same keys the login screen keeps. A missing one is stored as null.
		for (String key : new String[] { "token", "agent_member_id", "login_name", "check_code", "channels_id", "mobile" }) {
			editor.putString(key, reply[0].getString(key));
		}
		// commit writes at once, so screens opened next can read the session.
		editor.commit();
	}

	/** Runs the main looper until done holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier done) {
		// Allows 10 s in all. done is tested again after each idle.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs the replies that background threads posted to the main looper.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("no answer within 10 s");
			}
			try {
				// The short sleep lets network threads make progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The server's reply to c (may carry "&a=…") with the logged-in user's token and the fields kv (name, value, …). */
	public static JSONObject post(String c, String... kv) {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		// The token comes first. kv has to hold an even number of texts, or the last name throws.
		List<NameValuePair> p = new ArrayList<>(List.of(new BasicNameValuePair("token", app.getToken())));
		for (int i = 0; i < kv.length; i += 2) {
			p.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return NetUtil.getResponseForPost(MyNet.NET_DOMAIN + "?c=" + c, p, app);
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup takes the screen through create, start and resume, and shows it.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The intent of the next screen a starts (waits for it). */
	static Intent next(Activity a) {
		waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
		return Shadows.shadowOf(a).getNextStartedActivity();
	}

	/** The next screen a starts, opened. */
	static Activity openNext(Activity a) {
		Intent i = next(a);
		try {
			return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for an alert whose message passes ok; returns it and forgets it, so the next call waits for a new one. */
	private static AlertDialog nextAlert(Predicate<String> ok) {
		AlertDialog[] d = new AlertDialog[1];
		// A missing message is tested as "null".
		waitFor(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && ok.test(String.valueOf(Shadows.shadowOf(d[0]).getMessage())));
		// Forgets the alert, so the next call doesn't return the same one.
		ShadowAlertDialog.reset();
		return d[0];
	}

	/** The message of the next alert. */
	static String alert() {
		return String.valueOf(Shadows.shadowOf(nextAlert(m -> true)).getMessage());
	}

	/** The next alert showing msg. */
	static AlertDialog alert(String msg) {
		return nextAlert(msg::equals);
	}

	/** Waits for the screen's items (its String[] field items) from the server, taps the picker once and picks item i of its list dialog. */
	static void pick(Activity a, String items, int picker, String title, int i) {
		waitFor(() -> {
			// The items field stays null or empty until the server's reply fills it.
			String[] s = ReflectionHelpers.getField(a, items);
			return s != null && s.length > 0;
		});
		a.findViewById(picker).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, String.valueOf(Shadows.shadowOf(d).getTitle()));
		Shadows.shadowOf(d).clickOnItem(i);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** The lists with the id under v, in layout order (each page of a pager has its own). */
	static List<ListView> lists(View v, int id) {
		List<ListView> l = new ArrayList<>();
		if (v.getId() == id) {
			// Any view with the id is taken to be a ListView.
			l.add((ListView) v);
		}
		// A view that isn't a ViewGroup adds no children.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			l.addAll(lists(((ViewGroup) v).getChildAt(i), id));
		}
		return l;
	}

	/** A small JPEG at path (relative: in the app's files); returns its path. */
	static String picture(String path) throws IOException {
		// A relative path goes into the app's files directory. Missing parent directories are
		// created.
		File f = new File(path).isAbsolute() ? new File(path) : new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A 40 × 30 bitmap saved as a JPEG at quality 90.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getPath();
	}
}
