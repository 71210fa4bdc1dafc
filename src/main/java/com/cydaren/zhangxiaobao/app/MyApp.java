/*
 * Application class that sets up the image loader at startup and gives access to three private
 * preference files. Its getters read the login values from "must_element". It also holds a static
 * cart map and a static list of activities that killActivity finishes all at once.
 */
package com.cydaren.zhangxiaobao.app;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.cydaren.zhangxiaobao.bean.QuickGoodsBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：保存登录信息的 SharedPreferences、进货购物车、打开过的页面
 */
public class MyApp extends Application {
	/** 进货购物车，按加入顺序 */
	public static Map<String, QuickGoodsBean> order_map = new LinkedHashMap<String, QuickGoodsBean>();
	/**
	 * addActivity appends without checking for duplicates, and killActivity empties the list after
	 * finishing the entries.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// The image loader is set up here, before any page calls displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** 登录信息：token, agent_member_id, login_name, check_code, channels_id ... */
	public SharedPreferences getMustElement() {
		return getSharedPreferences("must_element", MODE_PRIVATE);
	}

	public SharedPreferences getMustElement_other() {
		return getSharedPreferences("must_element_other", MODE_PRIVATE);
	}

	/** 短信倒计时 register.timer */
	public SharedPreferences getSettings() {
		return getSharedPreferences("settings", MODE_PRIVATE);
	}

	public String getToken() {
		// Returns "" when no token is stored. The pages send that value as it is.
		return getMustElement().getString("token", "");
	}

	/** 订单筛选：0 全部 1 自营 2 代销 */
	public String getOrder_type() {
		return getMustElement().getString("order_type", "0");
	}

	public String getData_type() {
		// Defaults to "1" when the value has never been saved.
		return getMustElement().getString("data_type", "1");
	}

	public String getChannels_id() {
		// These getters return null, not "", when the key is missing, so callers must handle null.
		return getMustElement().getString("channels_id", null);
	}

	public String getIsLoginType() {
		return getMustElement().getString("isLoginType", null);
	}

	public String getWx_name() {
		return getMustElement().getString("wx_name", null);
	}

	public String getWx_img() {
		return getMustElement().getString("wx_img", null);
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭记录的所有页面 */
	public static void killActivity() {
		for (Activity activity : activities) {
			// Activities that are already finishing are skipped.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing the list stops it from holding references to finished activities.
		activities.clear();
	}
}
