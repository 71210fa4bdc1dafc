/*
 * Lets the user edit a saved payout account. The BankBean passed in the intent under "bankBean"
 * prefills the name and account number fields, and the submit button sends both back along with
 * that bean's id. If either field is empty, an alert is shown and no request is made. On a success
 * callback the server's msg is shown and both fields are cleared; network and data errors show
 * their message in an alert.
 */
package com.cydaren.zhangxiaobao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.BankBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UpdateAlipayActivity extends CommonActivity {
	private Button zhifubao_submit;
	private EditText zhifubao_name;
	private EditText zhifubao_card;
	private MyApp myApp;
	private SharedPreferences sp;
	private String token;
	private View left_RL;
	private TextView top_tittle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit_zhifubao);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		zhifubaoInit();
	}
	public void zhifubaoInit() {
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL =  findViewById(R.id.left_RL);
		left_RL.setOnClickListener(left);
		top_tittle.setText("更新支付宝");
		zhifubao_name = (EditText) findViewById(R.id.zhifubao_name);
		zhifubao_card = (EditText) findViewById(R.id.zhifubao_card);
		zhifubao_submit = (Button) findViewById(R.id.zhifubao_submit);
		zhifubao_submit.setOnClickListener(zhifubaoOnclick);
		// The extra has to be present: both setText calls below dereference bankBean, and submit
		// later reads its id.
		bankBean=(BankBean) getIntent().getSerializableExtra("bankBean");
		zhifubao_name.setText(bankBean.getCard_name());
		zhifubao_card.setText(bankBean.getCard_no());
	}

	String selectBank;
	/**
	 * Set once in zhifubaoInit from the intent; its id is sent with every submit.
	 */
	BankBean bankBean;
	private String[] levels = new String[] {};
	private String[] bankid = new String[] {};
	String cardNum;
	String cardName;
	String name;
	private String bankId;
	private EditText card_name;
	View.OnClickListener left = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UpdateAlipayActivity.this.finish();
		}
	};
	View view;
	private TextView spinnerBank;
	private EditText bank_number;
	private Button bank_submit;
	private EditText user_name;
	private EditText bankuser_name;
	private EditText card_num;
	private EditText card_no;
	private List<BankBean> banklist=new ArrayList<BankBean>();
	private EditText card_host;
	private EditText bankcard_name;

	View.OnClickListener zhifubaoOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// StringUtils.isEmpty treats only null or "" as empty, so a field holding just spaces
			// passes this check.
			if (StringUtils.isEmpty(zhifubao_name.getText().toString())
					|| StringUtils.isEmpty(zhifubao_card.getText().toString())) {
				AlertHelper.createAlertConfirm(UpdateAlipayActivity.this, "提示",
						"信息不能为空！").show();
				return;
			}
			
			// Arguments are the token, a fixed "2", the entered name, the entered number, an empty
			// string and the id of the bean being updated.
			MyNet.Inst().bindingcard(UpdateAlipayActivity.this, token, "2",
					zhifubao_name.getText().toString(),
					zhifubao_card.getText().toString(),"", bankBean.getId(), new ApiCallback() {

						@Override
						public void onNetError(String data) {
							AlertHelper.createAlertConfirm(
									UpdateAlipayActivity.this, "提示",
									data).show();						}

						@Override
						public void onDataSuccess(JSONObject data) {
							try {
								// Shows msg without checking any code field, then clears both
								// inputs; if showing the alert throws, the clearing is skipped and
								// the exception is only printed.
								AlertHelper.createAlertConfirm(
										UpdateAlipayActivity.this, "提示",
										data.getString("msg")).show();
								zhifubao_name.setText("");
								zhifubao_card.setText("");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onDataError(JSONObject data) {
							AlertHelper.createAlertConfirm(
									UpdateAlipayActivity.this, "提示",
									data.getString("msg")).show();
						}
					});
		}
	};
}
