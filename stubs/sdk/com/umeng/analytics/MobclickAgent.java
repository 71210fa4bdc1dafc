package com.umeng.analytics;

import android.content.Context;

/** Stand-in for the Umeng analytics SDK: page statistics are not collected here. */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
