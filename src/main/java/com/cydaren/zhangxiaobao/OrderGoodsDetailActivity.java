/*
 * Shows one order's details. Each time onResume runs, it fetches the order named by the order_sn
 * intent extra through MyNet with the app token, parses the reply into an OrderDetailBean, fills
 * the header text views and copies the products into products_list. QuickBugAdapter renders
 * products_list, but its count comes from getListSize, so only the first two products show until
 * the open button sets isAll. Each product row can open ReturnOrderActivity with the order's
 * shipping fee and that product's price and id. Leaving by the back key or the left header area
 * returns result code 112 with the launching intent.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.alipay.Result;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.AccountNumBean;
import com.cydaren.zhangxiaobao.bean.OrderDetailBean;
import com.cydaren.zhangxiaobao.bean.OrderProductBean;
import com.cydaren.zhangxiaobao.bean.PayBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OrderGoodsDetailActivity extends CommonActivity {

	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Header views filled from the OrderDetailBean in loadOrderDetail; they keep their layout text
	 * until the first successful reply arrives.
	 */
	private TextView pay_time, pay_type, order_time,order_status,accountpay_TV,expense,
			total_income,express_num,express_name,name_num,address,total_price,user_account;
	private LayoutInflater inflater;
	private QuickBugAdapter adapter;
	private TextView top_tittle;
	private MyApp myApp;
	private SharedPreferences sp;
	private String token;
	private String order_sn, member_id, mobile, delivery_type_id,
			consignee, packing_type, format;
	private OrderDetailBean orderDetailBean;
	/**
	 * Intent extra "title", 0 when absent; a value of 2 switches each row's action label to the
	 * refund text, any other value uses the return text, and it is forwarded unchanged to
	 * ReturnOrderActivity.
	 */
	private int title;
	private Map<String, String> info_map = new HashMap<String, String>();
	private List<OrderProductBean> products_list = new ArrayList<OrderProductBean>();
	private AccountNumBean accountNumBean;
	private PayBean payBean;

	private View wxpay_TV, alipay_TV, let_him_TV; // 微信支付、支付宝、让他付款,
	// accountpay_TV账户支付
	private View express_LL;
	private View pay_LL, left_RL, open_BT;
	private View top_LL;

	private PopupWindow popu;
	private WindowManager.LayoutParams lp;
	private EditText mUserId;
	private Button mLogon;
	/**
	 * Message codes that mHandler switches on; messages with any other what are ignored.
	 */
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
	// account,wxpay,alipay,letpay
	private static int ACPAY = 501, WXPAY = 2;
	private static int ALIPAY = 102, LETPAY = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordergoodsdetail);
		inflater = LayoutInflater.from(this);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		initData();
		// Views must be bound here, before onResume starts the first request whose callback writes
		// into them.
		initView();
	}

	private void initData() {
		title = getIntent().getIntExtra("title", 0);
		order_sn = getIntent().getStringExtra("order_sn");
	}

	private void initView() {
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		top_tittle.setText("订单详情");
		listview = (MyListView) findViewById(R.id.listview);
		adapter = new QuickBugAdapter();
		listview.setAdapter(adapter);
		pay_time = (TextView) findViewById(R.id.pay_time);
		pay_type = (TextView) findViewById(R.id.pay_type);
		order_time = (TextView) findViewById(R.id.order_time);
		order_status = (TextView) findViewById(R.id.order_status);
		accountpay_TV = (TextView) findViewById(R.id.accountpay_TV);
		total_income = (TextView) findViewById(R.id.total_income);
		express_name = (TextView) findViewById(R.id.express_name);
		express_num = (TextView) findViewById(R.id.express_num);
		express_LL = findViewById(R.id.express_LL);
		wxpay_TV = findViewById(R.id.wxpay_TV);
		alipay_TV = findViewById(R.id.alipay_TV);
		let_him_TV = findViewById(R.id.let_him_TV);
		pay_LL = findViewById(R.id.pay_LL);
		top_LL = findViewById(R.id.top_LL);
		top_LL.setVisibility(View.VISIBLE);
		open_BT = findViewById(R.id.open_BT);
		name_num = (TextView) findViewById(R.id.name_num);
		address = (TextView) findViewById(R.id.address);
		expense = (TextView) findViewById(R.id.expense);
		total_price = (TextView) findViewById(R.id.total_price);
		user_account = (TextView) findViewById(R.id.user_account);

		left_RL.setOnClickListener(left);
		open_BT.setOnClickListener(open);
	}

	private MyListView listview;

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including coming back from ReturnOrderActivity,
		// so the order is fetched again each time and the screen reflects any change.
		loadOrderDetail();
	}

	private void loadOrderDetail() {
		ApiCallback callback = new ApiCallback() {

			@Override
			public void onNetError(String data) {
				AlertHelper.createAlertConfirm(OrderGoodsDetailActivity.this,
						"提示", data).show();
			}

			@Override
			public void onDataSuccess(JSONObject data) {
				// Any exception while parsing or filling views is only printed; views set before
				// it keep their new text and the adapter is not notified.
				try {
					orderDetailBean = JSON.parseObject(data.getString("data"),
							OrderDetailBean.class);
					// Clearing before addAll keeps repeated reloads from duplicating products in
					// the list.
					products_list.clear();
					products_list.addAll(orderDetailBean.getProducts());
					pay_time.setText(orderDetailBean.getPay_time());
					pay_type.setText(orderDetailBean.getPay_type());
					order_time.setText(orderDetailBean.getOrder_time());
					order_status.setText(orderDetailBean.getOrder_type());
					name_num.setText(orderDetailBean.getConsignee() + "    "
							+ orderDetailBean.getMobile());
					// Province, city, district and detail address are joined with no separator
					// between them.
					address.setText(orderDetailBean.getProvince()
							+ orderDetailBean.getCity()
							+ orderDetailBean.getDistrict()
							+ orderDetailBean.getDetail_address());
					total_price.setText(orderDetailBean.getOrder_amount());
					express_name.setText(orderDetailBean
							.getLogistics_company_name());
					express_num
							.setText(orderDetailBean.getLogistics_order());
					expense.setText(orderDetailBean.getExpress_fee());
					total_income.setText(orderDetailBean.getProfit_price());

					// The expand button is only hidden here, never shown again, because with two
					// or fewer products the collapsed list already shows everything.
					if (products_list.size() <= 2) {
						open_BT.setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(OrderGoodsDetailActivity.this,
						"提示", data.getString("msg")).show();
			}

		};

		// The request is asynchronous; the callback above is the only place orderDetailBean and
		// products_list get filled.
		MyNet.Inst().orderDetail(this, token, order_sn, callback);
	}

	OnClickListener left = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = getIntent();
			// Result code 112 with the original intent tells the caller this screen closed;
			// onBackPressed does the same so both exits report alike.
			OrderGoodsDetailActivity.this.setResult(112, intent);
			finish();
		}
	};

	OnClickListener open = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Expansion is one-way: isAll is never reset, so later reloads in onResume keep
			// showing every product.
			setListSize();
			adapter.notifyDataSetChanged();
			open_BT.setVisibility(View.GONE);
		}
	};

	@Override
	public void onBackPressed() {
		this.setResult(112, getIntent());
		finish();
	}

	private Boolean isAll = false;

	// Collapsed list shows at most two products until expanded
	private int getListSize() {
		// With 5 products the count is 2 collapsed and 5 expanded; with 1 product it is 1 either
		// way.
		int size = 2;
		if (isAll) {
			size = products_list.size();
		} else {
			if (products_list.size() <= 2) {
				size = products_list.size();
			}
		}
		return size;
	}

	private void setListSize() {
		isAll = true;
	}
	
	class QuickBugAdapter extends BaseAdapter {
		class ViewHolder {
			ImageView pic;
			TextView description, income, price, quick_num, express_name,
					express_num, stock, tuihuo_TV;
			View express_LL;
		}

		private OrderProductBean orderProductBean;

		@Override
		public int getCount() {
			// The count comes from getListSize rather than products_list.size(), so while
			// collapsed getView is asked only for positions 0 and 1.
			return getListSize();
		}

		@Override
		public Object getItem(int position) {
			return products_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private void fillHolder(ViewHolder h, View v) {
			h.pic = (ImageView) v.findViewById(R.id.pic);
			h.description = (TextView) v.findViewById(R.id.description);
			h.income = (TextView) v.findViewById(R.id.income);
			h.quick_num = (TextView) v.findViewById(R.id.quick_num);
			h.express_name = (TextView) v.findViewById(R.id.express_name);
			h.express_num = (TextView) v.findViewById(R.id.express_num);
			h.tuihuo_TV = (TextView) v.findViewById(R.id.tuihuo_TV);
			h.price = (TextView) v.findViewById(R.id.price);
			h.stock = (TextView) v.findViewById(R.id.stock);
			h.express_LL = v.findViewById(R.id.express_LL);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when there is none to recycle; otherwise the holder stored in
			// its tag is reused and every field below is overwritten for the new position.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.fragment_quickconfirm_item, null);

				holder = new ViewHolder();
				fillHolder(holder, convertView);

				convertView.setTag(holder);
			} else {
				holder = (QuickBugAdapter.ViewHolder) convertView.getTag();
			}

			orderProductBean = products_list.get(position);
			ImageLoader.getInstance().displayImage(orderProductBean.getThumb(),
					holder.pic);
			holder.description.setText(orderProductBean.getProduct_name());
			holder.price.setText("￥" + orderProductBean.getSelling_price());
			// The return button shows only when is_return is empty, which StringUtils also treats
			// as true for null, and can_type equals "1".
			if (StringUtils.isEmpty(products_list.get(position).getIs_return())
					&& products_list.get(position).getCan_type().equals("1")) {
				holder.tuihuo_TV.setVisibility(View.VISIBLE);
			} else {
				holder.tuihuo_TV.setVisibility(View.GONE);
			}
			holder.income.setText("收益/返利: " + orderProductBean.getProfit_price());
			holder.quick_num.setText("数量: " + orderProductBean.getNum());
			// Example: style values Red, XL and empty give "规格: Red/XL", because the helpers add a
			// slash only before non-empty values.
			holder.stock.setText("规格: "
					+ orderProductBean.getSku().getStyle1_value()
					+ getStyle2_value(orderProductBean.getSku()
							.getStyle2_value()) + getStyle3_value(orderProductBean
					.getSku().getStyle3_value()));
			if (title == 2) {
				holder.tuihuo_TV.setText("申请退款");
			} else {
				holder.tuihuo_TV.setText("申请退货");
			}
			// A new listener is set on each bind because recycled rows change position; it reads
			// products_list at click time using this call's captured position.
			holder.tuihuo_TV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(OrderGoodsDetailActivity.this,
							ReturnOrderActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("price",
							products_list.get(position).getSelling_price());
					// The shipping fee comes from the whole order, not from the product.
					intent.putExtra("expense",
							orderDetailBean.getExpress_fee());
					intent.putExtra("order_product_id",
							products_list.get(position).getOrder_product_id());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Returns "" for null or empty input, otherwise the value with a leading "/".
	 */
	private static String getStyle2_value(String style2_value) {
		return StringUtils.isEmpty(style2_value) ? "" : "/" + style2_value;
	}

	private static String getStyle3_value(String style3_value) {
		return StringUtils.isEmpty(style3_value) ? "" : "/" + style3_value;
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The Result is built from msg.obj for every message before the switch, so obj is cast
			// to String whatever the code.
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case RQF_PAY:
				// The pay case shows a fixed success text and never reads result.
				AlertHelper.createAlertConfirm(OrderGoodsDetailActivity.this,
						"提示", "支付成功").show();
				break;
			case RQF_LOGIN:
				AlertHelper.createAlertConfirm(OrderGoodsDetailActivity.this,
						"提示", result.getResult()).show();
				break;
			default:
				break;
			}
		};
	};

}
