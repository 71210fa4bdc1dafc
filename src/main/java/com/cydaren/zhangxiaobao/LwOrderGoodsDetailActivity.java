/*
 * Shows the details of one order taken from a ContactsOrderBean in the launching intent's extras.
 * onCreate looks up the shared app state, then initView binds the views before initData writes the
 * order's status, times, contact, address, amounts and income into them, so that order of calls
 * must hold. mHandler turns messages carrying a result string into confirm dialogs. The small
 * helpers cap the product list at two rows until it is expanded, and format optional spec values.
 * The top-left view closes the screen.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.alipay.Result;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.AccountNumBean;
import com.cydaren.zhangxiaobao.bean.ContactsOrderBean;
import com.cydaren.zhangxiaobao.bean.OrderProductBean;
import com.cydaren.zhangxiaobao.bean.PayBean;
import com.cydaren.zhangxiaobao.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LwOrderGoodsDetailActivity extends CommonActivity {
	private LayoutInflater inflater;
	private SharedPreferences sp;
	// 自定义popupwindow
	private PopupWindow popu;
	private View pay_LL, open_BT, top_LL;
	private TextView top_tittle;
	private View left_RL;
	private MyApp myApp;
	private String token, packing_type, consignee, mobile, format, title;
	private String member_id, delivery_type_id;
	private WindowManager.LayoutParams lp;
	private AccountNumBean accountNumBean;
	private PayBean payBean;
	private Button mLogon;
	private EditText mUserId;
	private DecimalFormat df;
	private TextView pay_time;
	private TextView pay_type;
	private TextView order_time;
	private TextView order_status;
	private TextView express_number;
	private View let_him_TV;
	private View express_LL;
	private TextView accountpay_TV;
	private TextView total_income;
	// 快递信息栏
	private TextView name_num, address;
	// 订单信息栏
	private TextView expense, total_price;
	private TextView user_account;
	private String order_sn;
	private View wxpay_TV, alipay_TV;

	private MyListView listview;
	private Boolean isAll = false;
	private Map<String, String> info_map = new HashMap<String, String>();
	private List<OrderProductBean> products_list = new ArrayList<OrderProductBean>();
	ContactsOrderBean contactsOrderBean = new ContactsOrderBean();

	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
	private static int WXPAY = 2;
	private static int ALIPAY = 102;
	private static int ACPAY = 501;
	private static int LETPAY = 4;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lworderdetail);
		inflater = LayoutInflater.from(this);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		// initView must run first, because initData writes into the views it looks up, and those
		// are null before it runs.
		initView();
		initData();
	}
	
	private void initData() {
		df = new DecimalFormat("0.00");
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		// The new Bundle is thrown away in favour of the intent's extras, so the activity needs
		// extras carrying "contactsOrderBean"; without them the lookup below runs on null.
		bundle = intent.getExtras();
		contactsOrderBean = (ContactsOrderBean) bundle
				.getSerializable("contactsOrderBean");
		order_status.setText(contactsOrderBean.getPay_status());
		pay_time.setText(contactsOrderBean.getOrder_time());
		pay_type.setText(contactsOrderBean.getType());
		order_time.setText(contactsOrderBean.getOrder_time());
		name_num.setText(contactsOrderBean.getConsignee() + "    "
				+ contactsOrderBean.getMobile());
		address.setText(contactsOrderBean.getProvince()
				+ contactsOrderBean.getCity() + contactsOrderBean.getDistrict()
				+ contactsOrderBean.getDetail_address());
		total_price.setText(contactsOrderBean.getOrder_amount());
		expense.setText(contactsOrderBean.getExpress_fee());
		// Income is the selling price minus the purchase price, both parsed from strings and
		// printed with two decimals, so "120.5" and "100" give "20.50". A value that is not a
		// number makes parseDouble throw here.
		total_income.setText(df.format(Double.parseDouble(contactsOrderBean
				.getSelling_prices())
				- Double.parseDouble(contactsOrderBean.getPurchase_price())));

	}
	private void initView() {
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		top_tittle.setText("订单详情");
		listview = (MyListView) findViewById(R.id.listview);

		pay_time = (TextView) findViewById(R.id.pay_time);
		pay_type = (TextView) findViewById(R.id.pay_type);
		order_time = (TextView) findViewById(R.id.order_time);
		order_status = (TextView) findViewById(R.id.order_status);
		express_number = (TextView) findViewById(R.id.express_number);
		accountpay_TV = (TextView) findViewById(R.id.accountpay_TV);
		total_income = (TextView) findViewById(R.id.total_income);
		express_LL = findViewById(R.id.express_LL);
		wxpay_TV = findViewById(R.id.wxpay_TV);
		alipay_TV = findViewById(R.id.alipay_TV);
		let_him_TV = findViewById(R.id.let_him_TV);
		pay_LL = findViewById(R.id.pay_LL);
		top_LL = findViewById(R.id.top_LL);
		// The top bar area is made visible whatever the layout sets.
		top_LL.setVisibility(View.VISIBLE);
		open_BT = findViewById(R.id.open_BT);
		name_num = (TextView) findViewById(R.id.name_num);
		address = (TextView) findViewById(R.id.address);
		expense = (TextView) findViewById(R.id.expense);
		total_price = (TextView) findViewById(R.id.total_price);
		user_account = (TextView) findViewById(R.id.user_account);
		left_RL.setOnClickListener(left);
	}
	/**
	 * Runs on the thread that created the activity, and each message is expected to carry a result
	 * string in obj.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// The Result is built before the switch, so even unmatched message codes need a String
			// obj.
			Result result = new Result((String) msg.obj);

			switch (msg.what) {

			// A pay message reports success without reading the result, while a login message
			// shows the result text.
			case RQF_PAY: {
				AlertHelper.createAlertConfirm(
						LwOrderGoodsDetailActivity.this, "提示", "支付成功")
						.show();
				break;
			}
			case RQF_LOGIN: {
				AlertHelper.createAlertConfirm(
						LwOrderGoodsDetailActivity.this, "提示", result.getResult())
						.show();			
				break;
			}
			default:
				break;
			}

		};
	};

	/**
	 * Shows at most two products until isAll is set. With five products this returns 2, and after
	 * setListSize it returns 5; lists of two or fewer return their full size either way.
	 */
	private int getListSize() {

		if (isAll) {
			return products_list.size();
		} else if (products_list.size() <= 2) {
			return products_list.size();
		} else
			return 2;
	}

	/**
	 * Expands the list for good, since nothing in this class sets isAll back to false.
	 */
	private void setListSize() {

		isAll = true;
	}


	/**
	 * Prefixes a non-empty spec value with a slash so values can be chained, so "red" becomes
	 * "/red". Null or empty gives an empty string, because StringUtils.isEmpty treats both alike.
	 */
	private static String getStyle2_value(String style2_value) {
		return StringUtils.isEmpty(style2_value) ? "" : "/" + style2_value;
	}

	/**
	 * Follows the same rule as getStyle2_value, for the third spec value.
	 */
	private static String getStyle3_value(String style3_value) {
		return StringUtils.isEmpty(style3_value) ? "" : "/" + style3_value;
	}

	View.OnClickListener left = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			LwOrderGoodsDetailActivity.this.finish();
		}
	};
}
