/*
 * Loads one order by order_sn and shows its products, consignee, freight and total. From here the
 * user can pay from balance with a payment password, by WeChat or by Alipay, ask someone else to
 * pay, or fill in a missing delivery address. The three payment methods share one request that
 * differs only in pay_type and password; success opens OrderPaySuccessActivity, and when that
 * screen returns this one closes too. Leaving through onBackPressed sets result 112 with the
 * original intent. Payment and pay-by-others taps are ignored until orderDetailBean has loaded.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.OrderDetailBean;
import com.cydaren.zhangxiaobao.bean.OrderProductBean;
import com.cydaren.zhangxiaobao.bean.Order_InfoBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 确认订单：显示下好的订单（商品、收货地址、运费、合计）并付款。
 * 余额支付要支付密码；微信/支付宝支付由服务端的支付渠道答复（未完成时提示原因）。
 * 没有收货地址时可补全地址，也可以让他人代付。返回 112。
 */
public class OrderConfirmActivity extends CommonActivity {

	/**
	 * pay_type codes sent to orderPay for balance, WeChat and Alipay.
	 */
	private static final String ACPAY = "501", WXPAY = "2", ALIPAY = "102";// 余额、微信、支付宝支付
	/**
	 * FILL_ORDER is the request code for the address screen and also the result code that triggers
	 * a reload. PAY_SUCCESS is the request code of the success screen.
	 */
	static final int FILL_ORDER = 141, PAY_SUCCESS = 115;
	private TextView name_num, address, express, total_price, fillorder_TV;
	private LayoutInflater inflater;
	/**
	 * order_id may be missing from the intent, in which case it is taken from the detail response.
	 * pay_url is forwarded to the success screen.
	 */
	private String token, order_sn, order_id, pay_url;
	private OrderDetailBean orderDetailBean;
	private List<OrderProductBean> products_list = new ArrayList<OrderProductBean>();
	/**
	 * Created at field initialization; it only uses inflater inside getView, and inflater is set
	 * in onCreate before any row is drawn.
	 */
	private GoodsAdapter adapter = new GoodsAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderconfirm);
		inflater = LayoutInflater.from(this);
		token = ((MyApp) getApplicationContext()).getToken();
		order_sn = getIntent().getStringExtra("order_sn");
		order_id = getIntent().getStringExtra("order_id");
		initView();
		loadOrderDetail();
	}

	private void initView() {
		((TextView) findViewById(R.id.top_tittle)).setText("确认订单");
		((MyListView) findViewById(R.id.listview)).setAdapter(adapter);
		name_num = (TextView) findViewById(R.id.name_num);
		address = (TextView) findViewById(R.id.address);
		express = (TextView) findViewById(R.id.express);
		total_price = (TextView) findViewById(R.id.total_price);
		fillorder_TV = (TextView) findViewById(R.id.fillorder_TV);

		findViewById(R.id.left_RL).setOnClickListener(left);
		fillorder_TV.setOnClickListener(fillorder);
		findViewById(R.id.accountpay_TV).setOnClickListener(accountpay);
		findViewById(R.id.wxpay_TV).setOnClickListener(otherpay);
		findViewById(R.id.alipay_TV).setOnClickListener(otherpay);
		findViewById(R.id.let_him_TV).setOnClickListener(let_him);
	}

	private void loadOrderDetail() {
		MyNet.Inst().orderDetail(this, token, order_sn, new ApiCallback() {

			@Override
			public void onDataSuccess(JSONObject data) {
				// Any exception while parsing or binding is only printed, and fields already set
				// keep their values.
				try {
					JSONObject d = data.getJSONObject("data");
					orderDetailBean = JSON.parseObject(d.toString(), OrderDetailBean.class);
					// An order_id from the intent takes precedence over the one in the response.
					if (order_id == null) {
						order_id = d.getString("order_id");
					}
					pay_url = d.getString("pay_url");
					// Clearing before addAll makes a reload after the address is filled replace
					// the products instead of appending them.
					products_list.clear();
					products_list.addAll(orderDetailBean.getProducts());
					adapter.notifyDataSetChanged();
					// No consignee means no address yet: the fill-order button is shown and both
					// address lines are blanked.
					if (StringUtils.isEmpty(orderDetailBean.getConsignee())) {
						fillorder_TV.setVisibility(View.VISIBLE);
						name_num.setText("");
						address.setText("");
					} else {
						fillorder_TV.setVisibility(View.GONE);
						name_num.setText(orderDetailBean.getConsignee() + "    " + orderDetailBean.getMobile());
						// The parts are joined with no separator, so province, city, district and
						// street run together in one string.
						address.setText(orderDetailBean.getProvince() + orderDetailBean.getCity()
								+ orderDetailBean.getDistrict() + orderDetailBean.getDetail_address());
					}
					express.setText("运费: ￥" + orderDetailBean.getExpress_fee());
					total_price.setText("合计: ￥" + orderDetailBean.getOrder_amount());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(OrderConfirmActivity.this, "提示", data.getString("msg")).show();
			}

			@Override
			public void onNetError(String data) {
				if (netAlert == null) {
					netAlert = AlertHelper.createAlertConfirm(OrderConfirmActivity.this, "提示", data);
					netAlert.show();
				}
			}
		});
	}

	/** 余额支付：输入支付密码 */
	View.OnClickListener accountpay = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (orderDetailBean == null) {
				return;
			}
			final EditText pwd = new EditText(OrderConfirmActivity.this);
			// Masks the password as it is typed.
			pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			new AlertDialog.Builder(OrderConfirmActivity.this).setTitle("请输入支付密码").setView(pwd)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String pay_pwd = pwd.getText().toString().trim();
							// An empty password only shows a notice. The positive button has
							// already closed the dialog, so the user must tap balance pay again.
							if (StringUtils.isEmpty(pay_pwd)) {
								AlertHelper.createAlertConfirm(OrderConfirmActivity.this, "提示", "支付密码不能为空").show();
							} else {
								pay(ACPAY, pay_pwd);
							}
						}
					}).setNegativeButton("取消", null).show();
		}
	};

	/**
	 * One request serves every payment method; pay_pwd is "" for WeChat and Alipay.
	 */
	private void pay(String pay_type, String pay_pwd) {
		MyNet.Inst().orderPay(this, token, order_sn, pay_type, pay_pwd, new ApiCallback() {

			@Override
			public void onDataSuccess(JSONObject data) {
				// The success screen gets the total, profit, order number and pay_url. Its return
				// is handled in onActivityResult.
				Intent intent = new Intent(OrderConfirmActivity.this, OrderPaySuccessActivity.class);
				intent.putExtra("total_price", orderDetailBean.getOrder_amount());
				intent.putExtra("total_income", orderDetailBean.getProfit_price());
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("url", pay_url);
				startActivityForResult(intent, PAY_SUCCESS);
			}

			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(OrderConfirmActivity.this, "提示", data.getString("msg")).show();
			}

			@Override
			public void onNetError(String data) {
				AlertHelper.createAlertConfirm(OrderConfirmActivity.this, "提示", data).show();
			}
		});
	}

	/** 微信支付、支付宝支付 */
	View.OnClickListener otherpay = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (orderDetailBean != null) {
				// The clicked view's id picks the channel: wxpay_TV means WeChat, and alipay_TV,
				// the only other view with this listener, means Alipay.
				pay(v.getId() == R.id.wxpay_TV ? WXPAY : ALIPAY, "");
			}
		}
	};

	View.OnClickListener let_him = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (orderDetailBean == null) {
				return;
			}
			// Builds a summary bean for HelpPayActivity from the loaded detail, with the status
			// fixed to the pending-payment text.
			Order_InfoBean info = new Order_InfoBean();
			info.setOrder_sn(order_sn);
			info.setOrder_status("待付款");
			info.setOrder_time(orderDetailBean.getOrder_time());
			info.setOrder_amount(orderDetailBean.getOrder_amount());
			Intent intent = new Intent(OrderConfirmActivity.this, HelpPayActivity.class);
			intent.putExtra("order_Info", info);
			startActivity(intent);
		}
	};

	View.OnClickListener fillorder = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(OrderConfirmActivity.this, FillOrderActivity.class);
			// The address screen is keyed by order_id, not order_sn.
			intent.putExtra("order_id", order_id);
			startActivityForResult(intent, FILL_ORDER);
		}
	};

	View.OnClickListener left = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			onBackPressed();
		}
	};

	@Override
	public void onBackPressed() {
		// Returns 112 with the incoming intent, so the caller gets its own extras back.
		setResult(112, getIntent());
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the success screen, whatever its result code, closes this screen.
		if (requestCode == PAY_SUCCESS) {
			onBackPressed();
		} else if (resultCode == FILL_ORDER) {
			loadOrderDetail();
		}
	}

	class GoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return products_list.size();
		}

		@Override
		public Object getItem(int position) {
			return products_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused when offered. Every field is rebound below, so no stale values
			// remain.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fragment_quickconfirm_item, null);
			}
			OrderProductBean product = products_list.get(position);
			ImageLoader.getInstance().displayImage(product.getThumb(), (ImageView) convertView.findViewById(R.id.pic));
			((TextView) convertView.findViewById(R.id.description)).setText(product.getProduct_name());
			((TextView) convertView.findViewById(R.id.price)).setText("￥" + product.getSelling_price());
			((TextView) convertView.findViewById(R.id.quick_num)).setText("数量: " + product.getNum());
			return convertView;
		}
	}
}
