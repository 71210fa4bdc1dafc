/*
 * Shows a form for changing a saved bank card. The BankBean passed in the intent under "bankBean"
 * fills the holder-name and card-number fields, and a bank list from the server fills a picker
 * dialog. cardInit binds the views and starts getBankList, whose success callback builds two
 * parallel arrays, bankNames and bankid, that share indexes. Picking a row copies the matching id
 * into bankId. Submit sends the two fields, bankId and the card's own id to bindingcard, and
 * clears the fields when the server reports success.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.BankBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UpdateBankActivity extends CommonActivity {
	private TextView top_tittle;
	private EditText card_host, card_name, card_num, bankuser_name, card_no;
	String name, cardName, cardNum;
	private Button bank_submit;
	/**
	 * Bank id sent on submit. It stays null until the bank list arrives, which sets it to the
	 * card's current bank, or until the user picks a row.
	 */
	private String bankId;
	private TextView spinnerBank;
	BankBean bankBean;

	private MyApp myApp;
	private String token;
	private SharedPreferences sp;

	/**
	 * These start empty, so the picker dialog has no rows until getBankList succeeds. The two
	 * arrays are rebuilt together and index the same banks.
	 */
	private String[] bankNames = {};
	private String[] bankid = {};

	String selectBank;
	private List<BankBean> banklist = new ArrayList<BankBean>();
	private View left_RL;
	View.OnClickListener left = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UpdateBankActivity.this.finish();
		}
	};

	View.OnClickListener right = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			name = card_host.getText().toString().trim();
			cardName = card_name.getText().toString().trim();
			cardNum = card_num.getText().toString().trim();

			if (StringUtils.isEmpty(name) || StringUtils.isEmpty(cardName)
					|| StringUtils.isEmpty(cardNum)) {
				AlertHelper.createAlertConfirm(UpdateBankActivity.this, "提示",
						"信息不能为空！").show();
				return;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit_bankcard);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		// The token is read once here and reused by both network calls on this screen.
		token = myApp.getToken();
		cardInit();
	}

	public void cardInit() {
		top_tittle = (TextView) this.findViewById(R.id.top_tittle);
		left_RL = this.findViewById(R.id.left_RL);
		left_RL.setOnClickListener(left);
		top_tittle.setText("更新银行卡");

		bankuser_name = (EditText) this.findViewById(R.id.bankuser_name);
		card_no = (EditText) this.findViewById(R.id.card_no);
		bank_submit = (Button) this.findViewById(R.id.bankcard_submit);
		spinnerBank = (TextView) this.findViewById(R.id.spinner_banklist);
		// The caller puts a BankBean under "bankBean". Its name and number prefill the fields, and
		// its getId() later names the stored card in the bindingcard request.
		bankBean = (BankBean) getIntent().getSerializableExtra("bankBean");
		bankuser_name.setText(bankBean.getCard_name());
		card_no.setText(bankBean.getCard_no());

		// Requests the bank list; the picker arrays and bankId are filled only in its success
		// callback.
		getBankList();

		spinnerBank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UpdateBankActivity.this);
				// The checked item is always row 0, not the row of the bank currently shown;
				// bankSelect handles the choice.
				builder.setTitle("请选择银行")
						.setSingleChoiceItems(bankNames, 0, bankSelect);
				builder.create().show();
			}
		});

		bank_submit.setOnClickListener(cardOnclick);

	}

	public void getBankList() {
		MyNet.Inst().bankList(UpdateBankActivity.this, token, new ApiCallback() {
			@Override
			public void onNetError(String data) {
				AlertHelper.createAlertConfirm(UpdateBankActivity.this, "提示",
						data).show();

			}

			@Override
			public void onDataSuccess(JSONObject data) {

				try {
					// The response's "data" string is parsed as a JSON array of BankBean, and any
					// failure in this block is only printed.
					banklist = JSON.parseArray(data.getString("data"),
							BankBean.class);
					// The shown bank and bankId start as the card's current bank, so submitting
					// without picking a bank keeps it.
					spinnerBank.setText(bankBean.getBank_name());
					bankId = bankBean.getBank_id();
					// Parallel arrays: for a list [A (id 3), B (id 7)], picking row 1 shows B and
					// sets bankId to "7".
					bankNames = new String[banklist.size()];
					for (int i = 0; i < banklist.size(); i++) {
						bankNames[i] = banklist.get(i).getBank_name().toString();
					}
					bankid = new String[banklist.size()];
					for (int i = 0; i < banklist.size(); i++) {
						bankid[i] = banklist.get(i).getId().toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(UpdateBankActivity.this, "提示",
						data.getString("msg")).show();
			}
		});
	}

	private DialogInterface.OnClickListener bankSelect = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The index which addresses both arrays, so they must keep the same length and order.
			selectBank = bankNames[which];
			spinnerBank.setText(selectBank);
			bankId = bankid[which];
			dialog.dismiss();
		}
	};

	View.OnClickListener cardOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the holder name and card number are checked; bankId is not.
			if (StringUtils.isEmpty(bankuser_name.getText().toString())
					|| StringUtils.isEmpty(card_no.getText().toString())) {
				AlertHelper.createAlertConfirm(UpdateBankActivity.this, "提示", "信息不能为空！")
						.show();
				return;
			}
			// The "1" argument is passed as is. bankBean.getId() names the stored card, and bankId
			// the chosen bank.
			MyNet.Inst().bindingcard(UpdateBankActivity.this, token, "1",
					bankuser_name.getText().toString(),
					card_no.getText().toString(), bankId, bankBean.getId(),
					new ApiCallback() {
						@Override
						public void onNetError(String data) {
							AlertHelper.createAlertConfirm(
									UpdateBankActivity.this, "提示", data).show();
						}

						@Override
						public void onDataSuccess(JSONObject data) {
							try {
								AlertHelper
										.createAlertConfirm(
												UpdateBankActivity.this, "提示",
												data.getString("msg")).show();
								// The fields are cleared only on success and the screen stays
								// open, so submitting again is stopped by the empty check above.
								bankuser_name.setText("");
								card_no.setText("");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onDataError(JSONObject data) {
							AlertHelper.createAlertConfirm(
									UpdateBankActivity.this, "提示",
									data.getString("msg")).show();
						}
					});
		}
	};

}
