/*
 * Shows one order handed over by the caller, fetches the user's balance and lets the user submit
 * payment for that order with one of two methods. onCreate reads shared preferences and the
 * "order_Info" extra, then initView binds the views, fills in the order fields, wires the
 * listeners and finally calls loadData for the balance. The chosen method lives only as the text
 * of spinner_pay: the dialog listener writes it and the submit listener reads it back to pick the
 * numeric pay code. Server results only raise alert dialogs, and the screen stays open after
 * paying.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.Order_InfoBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.view.SwitchButton;

/**
 * 帮TA付款主界面
 */
public class HelpPayActivity extends CommonActivity {

	/**
	 * 共用变量
	 */
	private MyApp myApp;

	private SharedPreferences sp;
	private String agent_member_id;
	private String check_code;

	/**
	 * 公用控件
	 */
	private SwitchButton switch_pay;// 开关
	private TextView spinner_pay;// 支付方式下拉菜单
	private View submit_BT;// 提交按钮

	private TextView order_sn;// 订单号码
	private TextView order_status;// 订单状态
	private TextView order_time;// 下单时间
	private TextView order_amount;// 订单金额
	
	private TextView user_account;//余额
	
	private String pay_type;//支付方式

	private Order_InfoBean order_Info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helppay);
		
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		// Both values come from the preferences object returned by MyApp.getMustElement and stay
		// null when the keys are missing.
		agent_member_id = sp.getString("agent_member_id", null);
		check_code = sp.getString("check_code", null);

		// Required: initView calls getters on this object right away, so starting the screen
		// without an "order_Info" extra ends in a NullPointerException.
		order_Info=(Order_InfoBean)getIntent().getSerializableExtra("order_Info");
		
		initView(); // 初始化控件
	}

	private void initView() {
		TextView top_tittle = (TextView) findViewById(R.id.top_tittle);
		View  left_RL = findViewById(R.id.left_RL);

		top_tittle.setText("帮TA付款");

		switch_pay = (SwitchButton) findViewById(R.id.switch_pay);


		order_sn = (TextView) findViewById(R.id.order_sn);
		order_status = (TextView) findViewById(R.id.order_status);
		order_time = (TextView) findViewById(R.id.order_time);
		order_amount = (TextView) findViewById(R.id.order_amount);

		order_sn.setText(order_Info.getOrder_sn());
		order_status.setText(order_Info.getOrder_status());
		order_time.setText(order_Info.getOrder_time());
		order_amount.setText(order_Info.getOrder_amount());

		
		user_account=(TextView) findViewById(R.id.user_account);
		spinner_pay = (TextView) findViewById(R.id.spinner_pay);
		// Starts on WXPAY, which matches index 0 of type, the entry the selection dialog marks as
		// checked.
		spinner_pay.setText(WXPAY);

		submit_BT = findViewById(R.id.submit_BT);


		left_RL.setOnClickListener(left);
		submit_BT.setOnClickListener(submit);
		spinner_pay.setOnClickListener(spinner);

		// Runs after every view is bound, so the callback can write to user_account.
		loadData();
	}

	/** 余额 */
	private void loadData() {
		MyNet.Inst().spAccountPool(this, myApp.getToken(), new ApiCallback() {
			public void onDataSuccess(JSONObject data) {
				// The balance comes from the nested path data.account_money and is shown behind a
				// fixed label.
				user_account.setText("余额：￥" + data.getJSONObject("data").getString("account_money"));
			}

			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(HelpPayActivity.this, "提示", data.getString("msg")).show();
			}

			public void onNetError(String data) {
				AlertHelper.createAlertConfirm(HelpPayActivity.this, "提示", data).show();
			}
		});
	}

	View.OnClickListener submit = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// A request goes out only while switch_pay is off; with it on, the click does nothing.
			if (!switch_pay.isChecked()) {
				// 微信支付 2，支付宝支付 102
				String pay_type_string = spinner_pay.getText().toString().trim().equals(WXPAY) ? "2" : "102";
				// Sends the token, the order number and the pay code, with an empty string as the
				// fifth argument; each outcome only shows a dialog.
				MyNet.Inst().orderPay(HelpPayActivity.this, myApp.getToken(), order_Info.getOrder_sn(), pay_type_string, "", new ApiCallback() {
					public void onDataSuccess(JSONObject data) {
						AlertHelper.createAlertConfirm(HelpPayActivity.this, "提示", "支付成功").show();
					}

					public void onDataError(JSONObject data) {
						AlertHelper.createAlertConfirm(HelpPayActivity.this, "提示", data.getString("msg")).show();
					}

					public void onNetError(String data) {
						AlertHelper.createAlertConfirm(HelpPayActivity.this, "提示", data).show();
					}
				});
			}
		
	

		}
	};

	View.OnClickListener spinner = new View.OnClickListener() {

		public void onClick(View arg0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(HelpPayActivity.this);

			// The checked item is always index 0, whatever spinner_pay currently shows.
			builder.setTitle("请选择支付方式").setSingleChoiceItems(type, 0, paySelect);

			AlertDialog dl = builder.create();
			dl.show();
		}

	};

	/**
	 * Dialog indexes map straight into this array, so its order sets what each choice means. WXPAY
	 * and ALIPAY are static, so they are set when the class loads, before this instance field is
	 * built.
	 */
	private String[] type = { WXPAY, ALIPAY };

	private static String WXPAY = "微信支付";
	private static String ALIPAY = "支付宝支付";

	private DialogInterface.OnClickListener paySelect = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the position of the tapped row, 0 or 1 here.
			String selectPay = type[which];
			spinner_pay.setText(selectPay);
			dialog.dismiss();
		}
	};
	
	View.OnClickListener left =new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Closes only this screen and goes back to whatever started it.
			HelpPayActivity.this.finish();
		}
	};

}
