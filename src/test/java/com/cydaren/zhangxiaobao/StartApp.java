package com.cydaren.zhangxiaobao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the server stand-in, runs the launcher activity (the login
 * screen) and prints what it shows. Its name keeps surefire from running it with the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		TestServer.start();
		// WXEntryActivity is the launcher activity, the login screen.
		WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		System.out.println("== " + a.getString(R.string.app_name) + " ==");
		print(a.getWindow().getDecorView());
	}

	/** The visible views' texts and hints, in layout order. */
	private static void print(View v) {
		// A view that isn't visible is skipped with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty field with a hint prints the hint in brackets. One with no hint prints an
			// empty line.
			String s = t.getText().length() > 0 || t.getHint() == null ? t.getText().toString() : "(" + t.getHint() + ")";
			if (v instanceof CompoundButton) {
				// Check boxes and other compound buttons show their state before the text.
				s = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + s;
			}
			System.out.println(s);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
