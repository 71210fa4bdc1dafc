package com.cydaren.zhangxiaobao;

import static org.junit.Assert.fail;

import android.os.Looper;

import java.util.function.BooleanSupplier;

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
