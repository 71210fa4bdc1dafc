/*
 * Recharge screen whose two pay buttons share one listener. The listener only shows a one-button
 * alert: it asks for an amount when the field is blank, or else reports that the chosen payment
 * method is not connected.
 */
package com.cydaren.zhangxiaobao;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.alert.AlertHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 账户充值：只能经微信/支付宝付款，两者都没有接入，所以充值总是未完成。
 */
public class RechargeActivity extends CommonActivity {

	private EditText input_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_recharge);
		((TextView) findViewById(R.id.top_tittle)).setText("充值");
		input_money = (EditText) findViewById(R.id.input_money);
		findViewById(R.id.left_RL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.wxpay_BT).setOnClickListener(pay);
		findViewById(R.id.alipay_BT).setOnClickListener(pay);
	}

	View.OnClickListener pay = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The amount is trimmed first, so a field with only spaces counts as empty. Otherwise
			// the button id picks the payment name used in the message.
			AlertHelper.createAlertConfirm(RechargeActivity.this, "提示",
					StringUtils.isEmpty(input_money.getText().toString().trim()) ? "请输入充值金额"
							: (v.getId() == R.id.wxpay_BT ? "微信" : "支付宝") + "支付未接入，充值未完成").show();
		}
	};
}
