/*
 * Lets the user choose a logistics company and enter a tracking number, then submits them for
 * either an order shipment or a return. onCreate reads the token from the application object,
 * initData reads the intent extras, and initView wires the views and calls loadExpressDetail. The
 * company list arrives asynchronously and fills expressList, the parallel name array expresses,
 * and the default selection expressBean. The picker dialog and the submit button both read those
 * three fields. A non-empty order_return_id switches the submit to the return request and hides
 * the order-number row.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.ExpressBean;
import com.cydaren.zhangxiaobao.bean.OrderProductBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SendExpressActivity extends CommonActivity {
	private TextView top_tittle, user_express, commit;
	private View left_RL, top_LL;
	private EditText expressid_ET;
	/**
	 * order_sn and Order_return_id come from the intent extras; a non-empty Order_return_id puts
	 * the screen into return mode.
	 */
	private String order_sn, Order_return_id, token, format, title;
	private LayoutInflater inflater;
	private AlertDialog alert;
	/**
	 * Parallel to expressList: expresses[i] is the name of expressList.get(i), and the picker
	 * relies on the shared index.
	 */
	private String[] expresses;
	private List<ExpressBean> expressList = new ArrayList<ExpressBean>();
	private List<OrderProductBean> products_list = new ArrayList<OrderProductBean>();
	/**
	 * Current company choice; it stays null until the list loads, and submit refuses to send while
	 * it is null.
	 */
	private ExpressBean expressBean;
	private LinearLayout order_sn_lin;
	private Boolean isAll = false;
	private SharedPreferences sp;
	private MyApp myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendexpress);
		inflater = LayoutInflater.from(this);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		// initData must run first because initView reads order_sn and Order_return_id.
		initData();
		initView();
	}

	private void initData() {
		order_sn = getIntent().getStringExtra("order_sn");
		Order_return_id = getIntent().getStringExtra("order_return_id");
	}

	private void initView() {
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		top_tittle.setText("发货");
		TextView orderid_TV = (TextView) findViewById(R.id.orderid_TV);
		user_express = (TextView) findViewById(R.id.user_express);
		expressid_ET = (EditText) findViewById(R.id.expressid_ET);
		order_sn_lin = (LinearLayout) findViewById(R.id.order_sn_lin);
		commit = (TextView) findViewById(R.id.commit);
		user_express.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SendExpressActivity.this);
				builder.setTitle("请选择快递")
						.setSingleChoiceItems(expresses, 0, expressSelect);
				builder.create().show();
			}
		});
		if (!StringUtils.isEmpty(Order_return_id)) {
			order_sn_lin.setVisibility(View.GONE);
		} else {
			order_sn_lin.setVisibility(View.VISIBLE);
		}
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The tracking number is checked before the company, and it is trimmed, so input
				// made only of whitespace counts as empty.
				if (StringUtils.isEmpty(expressid_ET.getText().toString()
						.trim())) {
					AlertHelper.createAlertConfirm(SendExpressActivity.this,
							"提示", "快递单号为空").show();
					return;
				}
				if (expressBean == null) {
					AlertHelper.createAlertConfirm(SendExpressActivity.this,
							"提示", "请选择快递").show();
					return;
				}
				// Return mode sends the fixed status string "6", then the company id, then the
				// tracking number; shipMent below takes the tracking number before the company id,
				// so keep each order when editing.
				if (!StringUtils.isEmpty(Order_return_id)) {
					MyNet.Inst().orderReturn(SendExpressActivity.this, token,
							Order_return_id, "6",
							expressBean.getLogistics_company_id(),
							expressid_ET.getText().toString().trim(),
							new ApiCallback() {

								@Override
								public void onNetError(String data) {

								}

								@Override
								public void onDataSuccess(JSONObject data) {
									try {
										// The dialog is kept in a field so the inner button
										// listener can dismiss it; pressing OK also finishes the
										// activity.
										alert = new AlertDialog.Builder(
												SendExpressActivity.this)
												.setTitle("提示")
												.setMessage("发货成功")
												.setPositiveButton(
														"确定",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																alert.dismiss();
																SendExpressActivity.this
																		.finish();
															}
														}).create();
										alert.show();
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}

								@Override
								public void onDataError(JSONObject data) {
									AlertHelper.createAlertConfirm(
											SendExpressActivity.this, "提示",
											data.getString("msg")).show();
								}

							});
				} else {
					System.out.println("--222-");
					order_sn_lin.setVisibility(View.VISIBLE);
					MyNet.Inst().shipMent(SendExpressActivity.this, token,
							order_sn,
							expressid_ET.getText().toString().trim(),
							expressBean.getLogistics_company_id(),
							new ApiCallback() {

								@Override
								public void onDataSuccess(JSONObject data) {
									try {
										// The shipment success dialog shows the server's "msg"
										// text rather than a fixed message.
										alert = new AlertDialog.Builder(
												SendExpressActivity.this)
												.setTitle("提示")
												.setMessage(
														data.getString("msg"))
												.setPositiveButton(
														"确定",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																alert.dismiss();
																SendExpressActivity.this
																		.finish();
															}
														}).create();
										alert.show();
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}

								@Override
								public void onDataError(JSONObject data) {
									AlertHelper.createAlertConfirm(
											SendExpressActivity.this, "提示",
											data.getString("msg")).show();
								}

								@Override
								public void onNetError(String data) {
									AlertHelper.createAlertConfirm(
											SendExpressActivity.this, "提示",
											data).show();
								}

							});
				}
			}
		});
		orderid_TV.setText(order_sn);
		left_RL.setOnClickListener(left);
		// Called after all listeners are set; until its callback runs, expresses and expressBean
		// are still unset.
		loadExpressDetail();
	}

	private void loadExpressDetail() {
		MyNet.Inst().logisticsCompany(this, token, new ApiCallback() {

			@Override
			public void onNetError(String data) {
				AlertHelper.createAlertConfirm(SendExpressActivity.this, "提示",
						data).show();
			}

			@Override
			public void onDataSuccess(JSONObject data) {
				try {
					// The "data" string is parsed as an array, and the first company becomes the
					// default. On an empty array, get(0) throws, the catch swallows it, and
					// expressBean and expresses keep their previous values.
					expressList = JSON.parseArray(data.getString("data"),
							ExpressBean.class);
					expressBean = expressList.get(0);
					user_express.setText(expressBean.getName());
					// Example: three companies give a three-element name array, indexes 0 to 2,
					// matching the list.
					expresses = new String[expressList.size()];
					for (int i = 0; i < expressList.size(); i++) {
						expresses[i] = expressList.get(i).getName();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(SendExpressActivity.this, "提示",
						data.getString("msg")).show();
			}
		});
	}

	// 选择快递公司
	private DialogInterface.OnClickListener expressSelect = new DialogInterface.OnClickListener() {

		// which indexes both expresses and expressList, so the label and the selected bean stay in
		// step.
		public void onClick(DialogInterface dialog, int which) {
			String selectExpress = expresses[which];
			user_express.setText(selectExpress);
			expressBean = expressList.get(which);
			dialog.dismiss();
		}
	};
	/**
	 * Back arrow in the title bar; it just closes this screen.
	 */
	OnClickListener left = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			SendExpressActivity.this.finish();
		}
	};
}
