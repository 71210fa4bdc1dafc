/*
 * Lets a user bind a bank card. cardInit wires the views and requests the bank list at once; its
 * success callback fills the parallel bankNames and bankid arrays and preselects the first bank.
 * Tapping the bank field opens a single-choice dialog over those arrays, and bankSelect copies the
 * chosen name and id into selectBank and bankId. Submit requires a holder name and card number,
 * then sends them with type "1" and bankId, and on success either closes or first opens
 * DepositActivity.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class BindBankActivity extends CommonActivity {

	private MyApp myApp;
	private SharedPreferences sp;

	private EditText bankuser_name;// 姓名
	private EditText bank_number;// 银行编码
	private EditText bank_destrict;// 开户地区
	private EditText zhifubao_name;// 姓名
	private EditText zhifubao_card;// 支付宝账号
	private EditText card_host;
	private EditText card_name;
	private EditText card_num;
	private EditText card_no;

	private View left_RL;
	private TextView top_tittle;
	private Button bank_submit;
	private TextView spinnerBank;// 银行下拉单选框
	/**
	 * Empty until the bank list arrives, so the picker shows no choices before then; it is kept
	 * index-aligned with bankid.
	 */
	private String[] bankNames = new String[] {};// 银行下拉框内容数组
	private String[] bankid = new String[] {};
	private String token;
	/**
	 * Null until the bank list loads; the submit handler sends whatever value this holds at that
	 * moment.
	 */
	private String bankId;// 选中银行的id
	View view;
	private List<BankBean> banklist = new ArrayList<BankBean>();

	String selectBank;

	private Button zhifubao_submit;
	String name, cardName, cardNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit_bankcard);

		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		cardInit();

	}

	public void cardInit() {

		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		left_RL.setOnClickListener(left);
		top_tittle.setText("绑定银行卡");
		bankuser_name = (EditText) findViewById(R.id.bankuser_name);
		card_no = (EditText) findViewById(R.id.card_no);
		bank_submit = (Button) findViewById(R.id.bankcard_submit);
		spinnerBank = (TextView) findViewById(R.id.spinner_banklist);
		getBankList();
		spinnerBank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder quDlg = new AlertDialog.Builder(
						BindBankActivity.this);
				// The checked position is always 0, the first bank, whatever was picked earlier.
				quDlg.setTitle("请选择银行").setSingleChoiceItems(bankNames, 0,
						bankSelect);
				quDlg.create().show();

			}
		});
		bank_submit.setOnClickListener(cardOnclick);

	}

	View.OnClickListener left = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BindBankActivity.this.finish();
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
				AlertHelper.createAlertConfirm(BindBankActivity.this, "提示", "信息不能为空！")
						.show();
			}

		}
	};

	public void getBankList() {
		MyNet.Inst().bankList(this, token, new ApiCallback() {
			@Override
			public void onNetError(String info) {
				AlertHelper.createAlertConfirm(BindBankActivity.this, "提示", info).show();
			}

			@Override
			public void onDataSuccess(JSONObject rj) {
				try {
					// The "data" field is parsed as a JSON array of BankBean; an empty array makes
					// get(0) throw, and the catch below swallows it, leaving the picker arrays and
					// the selection as they were.
					banklist = JSON.parseArray(rj.getString("data"),
							BankBean.class);
					spinnerBank.setText(banklist.get(0).getBank_name()
							.toString());
					bankId = banklist.get(0).getId().toString();
					selectBank = banklist.get(0).getBank_name();
					// Both arrays are rebuilt from the same list in the same order, so a dialog
					// index maps to one bank in each; with three banks, which = 2 picks
					// bankNames[2] and bankid[2].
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
			public void onDataError(JSONObject rj) {
				AlertHelper.createAlertConfirm(BindBankActivity.this, "提示",
						rj.getString("msg")).show();
			}

		});
	}

	private DialogInterface.OnClickListener bankSelect = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Updates the shown name, the name later handed to DepositActivity and the id sent on
			// submit together, so the three always agree.
			selectBank = bankNames[which];
			spinnerBank.setText(selectBank);
			bankId = bankid[which];
			dialog.dismiss();
		}
	};

	// 银行卡绑定
	View.OnClickListener cardOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (StringUtils.isEmpty(bankuser_name.getText().toString())
					|| StringUtils.isEmpty(card_no.getText().toString())) {
				AlertHelper.createAlertConfirm(BindBankActivity.this, "提示", "信息不能为空！")
						.show();
				return;
			}
			MyNet.Inst().binDingCard(BindBankActivity.this, token, "1",
					bankuser_name.getText().toString(),
					card_no.getText().toString(), bankId, new ApiCallback() {
						@Override
						public void onNetError(String info) {
							AlertHelper.createAlertConfirm(BindBankActivity.this, "提示",
									info).show();
						}

						@Override
						public void onDataSuccess(JSONObject rj) {
							try {
								AlertHelper.createAlertConfirm(BindBankActivity.this, "提示",
										rj.getString("msg")).show();
								// getExtras() must return non-null here; if the launching intent
								// has no extras, the exception is caught and the screen stays open
								// behind the message.
								int banklistsize=getIntent().getExtras().getInt("banklistsize");
								// A positive count only closes the screen; zero or less, including
								// a missing key that getInt reads as 0, opens DepositActivity with
								// the chosen bank name first.
								if(banklistsize>0){
									BindBankActivity.this.finish();
								}else{
									Intent intent=new Intent(BindBankActivity.this,DepositActivity.class);
									Bundle b=new Bundle();
									b.putString("bankname", selectBank);
									intent.putExtras(b);
									BindBankActivity.this.startActivity(intent);
									BindBankActivity.this.finish();
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onDataError(JSONObject rj) {
							AlertHelper.createAlertConfirm(BindBankActivity.this, "提示",
									rj.getString("msg")).show();
						}

					});
		}
	};

}
