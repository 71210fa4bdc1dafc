/*
 * Builds the app's broadcast Intent for ACTION, carrying an int extra under the key type that
 * tells receivers what to refresh.
 */
package com.cydaren.zhangxiaobao.share;

import android.content.Intent;

/**
 * 应用内广播：ShopMainActivity 按 type 刷新（11 在售，12 下架）
 */
public class BroadcastDefine {
	public static final String ACTION = "com.cydaren.zhangxiaobao.broadcast";

	public static Intent createIntent(int type) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("type", type);
		return intent;
	}
}
