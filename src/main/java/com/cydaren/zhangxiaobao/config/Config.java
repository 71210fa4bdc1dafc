/*
 * Keeps device facts in static fields and measures the screen size of an activity's default
 * display in pixels.
 */
package com.cydaren.zhangxiaobao.config;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息：系统版本号、屏幕尺寸
 */
public class Config {
	/**
	 * Static and never assigned in this class, so it stays 0 until other code sets it.
	 */
	public static int VersionCode;
	/** width / height，单位 px */
	public static Map<String, Integer> ScreenMap;

	/**
	 * Reads the default display's metrics through the activity's window manager and returns a new
	 * map with keys width and height; ctx is not used. The result is not stored in ScreenMap, so
	 * callers who want it cached must assign it themselves.
	 */
	public static Map<String, Integer> getScreenSize(Context ctx, Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("width", dm.widthPixels);
		map.put("height", dm.heightPixels);
		return map;
	}
}
