/*
 * Menu of withdrawal-account actions. One listener handles all five views and chooses the screen
 * to open from the clicked view's id.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 提现账户设置：银行卡/支付宝、更换银行卡、修改或重置支付密码
 */
public class MyBankSetting extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_depositsetting);
		((TextView) findViewById(R.id.top_tittle)).setText("提现账户");
		findViewById(R.id.left_RL).setOnClickListener(open);
		findViewById(R.id.bind_bank).setOnClickListener(open);
		findViewById(R.id.card_change).setOnClickListener(open);
		findViewById(R.id.bind_number).setOnClickListener(open);
		findViewById(R.id.bind_number_textview).setOnClickListener(open);
	}

	View.OnClickListener open = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.left_RL) {
				finish();
				return;
			}
			// The chain falls through to PasswordSetActivity for any id not matched earlier. Of
			// the registered views, only bind_number_textview reaches that case.
			Class<?> screen = id == R.id.bind_bank ? BindbankAlipayActvity.class
					: id == R.id.card_change ? ChangeCardActivity.class
					: id == R.id.bind_number ? PasswordUpdateActivity.class : PasswordSetActivity.class;
			startActivity(new Intent(MyBankSetting.this, screen));
		}
	};
}
