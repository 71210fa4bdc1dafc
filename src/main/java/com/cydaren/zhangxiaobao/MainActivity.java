/*
 * Hosts the five-tab bar. A tab click or a matching broadcast calls showTab, which checks that
 * radio button and starts the activity stored at the same index. The broadcast receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.cydaren.zhangxiaobao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.cydaren.zhangxiaobao.share.BroadcastDefine;

/**
 * 主页面：底部五个标签（首页、店铺、订货、人脉、我的），点击打开对应页面
 */
public class MainActivity extends CommonActivity {
	/**
	 * TAB_IDS and TABS are parallel arrays: index i of each belongs to the same tab. Adding a tab
	 * needs an entry in both at the same position.
	 */
	private static final int[] TAB_IDS = { R.id.main_tab_home, R.id.main_tab_shop, R.id.main_tab_order,
			R.id.main_tab_contacts, R.id.main_tab_user };
	private static final Class<?>[] TABS = { HomeMainActivity.class, ShopMainActivity.class, QuickMainActivity.class,
			ContactsActivity.class, UserMainActivity.class };
	private RadioGroup main_tab_group;

	View.OnClickListener tab = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showTab(v.getId());
		}
	};

	// 首页“在售”等：11 在售、12 下架，切到店铺
	private BroadcastReceiver bReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a "type" extra reads as 1, which matches no case and is ignored.
			int type = intent.getIntExtra("type", 1);
			if (type == 11 || type == 12) {
				showTab(R.id.main_tab_shop);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		main_tab_group = (RadioGroup) findViewById(R.id.main_tab_group);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(tab);
		}
		registerReceiver(bReceiver, new IntentFilter(BroadcastDefine.ACTION));
		// The home tab is opened when the page starts.
		showTab(R.id.main_tab_home);
	}

	/** 选中标签并打开它的页面，已打开的提到前面 */
	private void showTab(int id) {
		main_tab_group.check(id);
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == id) {
				Intent intent = new Intent(this, TABS[i]);
				// If the tab's activity already exists it is brought forward, not created again.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with registerReceiver in onCreate. Without it the receiver stays registered
		// after the activity is gone.
		unregisterReceiver(bReceiver);
	}
}
