/*
 * Handles a cash withdrawal: it shows the withdrawable amount, lets the user pick a payout
 * account, sends an SMS code and submits the request with the payment password. The amount first
 * shows the "tixian" extra and is replaced once allowCash answers. An account chosen in
 * BindbankAlipayActvity comes back as bankBean, which commit requires. The SMS code is read from
 * its field only at submit time and is not checked locally.
 */
package com.cydaren.zhangxiaobao;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.BankBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

import org.apache.commons.lang3.StringUtils;

/**
 * 提现：显示可提现金额，选择提现账户（银行卡/支付宝，结果 123），短信验证后用支付密码申请提现。
 */
public class DepositActivity extends CommonActivity {

	private TextView money, bank_alipay, check_code_text;
	private EditText input_money, input_password, code_ET;
	/**
	 * mobile comes from MyApp's stored elements, or "" if absent, and is used only for the SMS
	 * request.
	 */
	private String token, mobile;
	/**
	 * Null until an account comes back from the picker; commit refuses to submit while it is null.
	 */
	private BankBean bankBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit);
		MyApp myApp = (MyApp) getApplicationContext();
		token = myApp.getToken();
		mobile = myApp.getMustElement().getString("mobile", "");
		initView();
		loadAllowCash();
	}

	private void initView() {
		((TextView) findViewById(R.id.top_tittle)).setText("提现");
		money = (TextView) findViewById(R.id.money);
		bank_alipay = (TextView) findViewById(R.id.bank_alipay);
		check_code_text = (TextView) findViewById(R.id.check_code_text);
		input_money = (EditText) findViewById(R.id.input_money);
		input_password = (EditText) findViewById(R.id.input_password);
		code_ET = (EditText) findViewById(R.id.code_ET);
		// Both extras are shown until something replaces them: the amount by allowCash, the
		// account label by a picked account.
		money.setText(getIntent().getStringExtra("tixian"));
		bank_alipay.setText(getIntent().getStringExtra("bankname"));

		findViewById(R.id.left_RL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.choose).setOnClickListener(choose);
		check_code_text.setOnClickListener(check_code);
		findViewById(R.id.commit).setOnClickListener(commit);
	}

	/** 可提现金额 */
	private void loadAllowCash() {
		MyNet.Inst().allowCash(this, token, new ApiCallback() {

			@Override
			public void onDataSuccess(JSONObject data) {
				money.setText(data.getString("data"));
			}

			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(DepositActivity.this, "提示", data.getString("msg")).show();
			}

			@Override
			public void onNetError(String data) {
				// Network errors raise one dialog for the life of this screen. netAlert is never
				// reset here, so later network failures show nothing.
				if (netAlert == null) {
					netAlert = AlertHelper.createAlertConfirm(DepositActivity.this, "提示", data);
					netAlert.show();
				}
			}
		});
	}

	View.OnClickListener choose = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(DepositActivity.this, BindbankAlipayActvity.class);
			// BindbankAlipayActvity is opened with isgetBank_alipay set and request code 123.
			intent.putExtra("isgetBank_alipay", true);
			startActivityForResult(intent, 123);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code, not the request code, is compared with 123, so the picker must finish
		// with result 123 for the choice to be taken.
		if (resultCode == 123) {
			bankBean = (BankBean) data.getSerializableExtra("bankBean");
			// A null bank name becomes "". For example, card number 1234 with no bank name is
			// shown as " 1234".
			bank_alipay.setText(StringUtils.defaultString(bankBean.getBank_name()) + " " + bankBean.getCard_no());
		}
	}

	/** 短信验证：向账户手机发验证码 */
	View.OnClickListener check_code = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The current text of the amount field is sent together with the account's mobile
			// number.
			MyNet.Inst().checkmobile(DepositActivity.this, token, input_money.getText().toString().trim(), mobile,
					new ApiCallback() {

						@Override
						public void onDataSuccess(JSONObject data) {
							AlertHelper.createAlertConfirm(DepositActivity.this, "提示", "短信已发送").show();
						}

						@Override
						public void onDataError(JSONObject data) {
							AlertHelper.createAlertConfirm(DepositActivity.this, "提示", data.getString("msg")).show();
						}

						@Override
						public void onNetError(String data) {
							AlertHelper.createAlertConfirm(DepositActivity.this, "提示", data).show();
						}
					});
		}
	};

	View.OnClickListener commit = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			String money_str = input_money.getText().toString().trim();
			String pay_pwd = input_password.getText().toString().trim();
			String msg = null;
			// Checks run in order (amount, then account, then password), and only the first
			// missing item is reported.
			if (StringUtils.isEmpty(money_str)) {
				msg = "请输入提现金额";
			} else if (bankBean == null) {
				msg = "请选择提现账户";
			} else if (StringUtils.isEmpty(pay_pwd)) {
				msg = "支付密码不能为空";
			}
			if (msg != null) {
				AlertHelper.createAlertConfirm(DepositActivity.this, "提示", msg).show();
				return;
			}
			// The fourth argument is always an empty string. The SMS code comes from code_ET and
			// may be empty.
			MyNet.Inst().cashapply(DepositActivity.this, token, money_str, "", pay_pwd, bankBean.getId(), code_ET.getText().toString().trim(),
					new ApiCallback() {

						@Override
						public void onDataSuccess(JSONObject data) {
							// On success the server's msg is shown, and the screen closes only
							// when that dialog is confirmed.
							AlertHelper.createAlertConfirm(DepositActivity.this, "提示", data.getString("msg"),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									}).show();
						}

						@Override
						public void onDataError(JSONObject data) {
							AlertHelper.createAlertConfirm(DepositActivity.this, "提示", data.getString("msg")).show();
						}

						@Override
						public void onNetError(String data) {
							AlertHelper.createAlertConfirm(DepositActivity.this, "提示", data).show();
						}
					});
		}
	};
}
