/*
 * Shows one customer's details from a SuppliersBean passed in the launching intent, and offers
 * actions on that customer. Clicks on the call row, the invite button, the order row and the
 * top-right text each start another screen, and several of them pass data from the bean; the
 * top-left view closes this one. The ApiCallback fills the same views from a server reply,
 * replaces order_list when the reply reports OK, and shows a dialog on network failure. Every
 * action that reads suppliersBean expects the intent extra to have been present.
 */
package com.cydaren.zhangxiaobao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.MemberInfoOrderBean;
import com.cydaren.zhangxiaobao.bean.MemberInfoOrderList;
import com.cydaren.zhangxiaobao.bean.MemberInfoOrderListProduct;
import com.cydaren.zhangxiaobao.bean.OrderProductBean;
import com.cydaren.zhangxiaobao.bean.SuppliersBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class KeHuDetailActivity extends CommonActivity {
	private TextView top_tittle;
	private TextView nameText, phoneText, saleText, right_RL;
	private TextView orederText;
	private TextView invite;
	private TextView kh_name_num, kh_user_address;
	private RelativeLayout ws_updateimage, comego_oreder, khcall;
	private LinearLayout kuinfor;
	private MyApp myApp;
	private View left_RL;
	private CircleImageView wsuser_img;
	private LayoutInflater inflater;
	private Button deleteGroup;
	private SharedPreferences sp;
	private String token, groupid, memberid, name, phone, member_id, trade_num,
			check_code, address;
	private String province, city, district, street;
	private AlertDialog alert2;
	private SuppliersBean suppliersBean;
	// 请求页码索引
	int pageIndex = 1;
	int pageNumber = 20;

	// 是否加载请求数据
	boolean isLoading = false;
	// 是否没有更多数据
	boolean noMoreData = false;
	ListFooterView footerView;
	private List<MemberInfoOrderList> order_list = new ArrayList<MemberInfoOrderList>();
	MemberInfoOrderBean memberInfoOrderBean;
	MemberInfoOrderListProduct memberInfoOrderListProduct;
	OrderProductBean orderProductBean;

	private Boolean isAll;
	String tagId, searchKeywords;

	/**
	 * Opens the customer's order history, keyed by the bean's id under "member_id".
	 */
	View.OnClickListener order = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(KeHuDetailActivity.this,
					ContactsOrderDetailActivity.class);
			i.putExtra("member_id", suppliersBean.getId());
			startActivity(i);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptuser);
		inflater = LayoutInflater.from(this);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressLint("CutPasteId")
	private void initView() {
		// The application object supplies the shared preferences and login token kept in sp and
		// token.
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		right_RL = (TextView) findViewById(R.id.right_text);
		nameText = (TextView) findViewById(R.id.kh_user_name);
		phoneText = (TextView) findViewById(R.id.kh_user_number);
		wsuser_img = (CircleImageView) findViewById(R.id.kh_user_img);
		ws_updateimage = (RelativeLayout) findViewById(R.id.kh_updateimage);
		comego_oreder = (RelativeLayout) findViewById(R.id.comego_oreder);
		kuinfor = (LinearLayout) findViewById(R.id.kuinfor);
		khcall = (RelativeLayout) findViewById(R.id.khcall);
		kh_name_num = (TextView) findViewById(R.id.kh_name_num);
		kh_user_address = (TextView) findViewById(R.id.kh_user_address);
		invite = (TextView) findViewById(R.id.invite);
		khcall.setOnClickListener(khcallOnclick);
		invite.setOnClickListener(inviteOnclik);

		right_RL.setText("给TA下单");
		right_RL.setOnClickListener(right);
		comego_oreder.setOnClickListener(order);
		left_RL.setOnClickListener(left);

		top_tittle.setText("客户详情");
		top_tittle.setTextSize(20);

		// The views are filled only when the extra is present; without it they keep their layout
		// text. The name row joins consignee and mobile with three spaces. The address joins
		// province, city and district with no separator, so "A", "B" and "C" show as "ABC".
		suppliersBean = (SuppliersBean) getIntent().getSerializableExtra(
				"suppliersBean");

		if (suppliersBean != null) {
			phoneText.setText(suppliersBean.getMobile());
			kh_name_num.setText(suppliersBean.getConsignee() + "   "
					+ suppliersBean.getMobile());
			kh_user_address.setText(suppliersBean.getProvince()
					+ suppliersBean.getCity() + suppliersBean.getDistrict());
			nameText.setText(suppliersBean.getConsignee());
		}

	}

	View.OnClickListener khcallOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// ACTION_CALL dials the bean's mobile number straight away instead of opening the
			// dialer, and Android allows this only with the call-phone permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + suppliersBean.getMobile()));
			KeHuDetailActivity.this.startActivity(intent);
		}
	};
	View.OnClickListener inviteOnclik = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(KeHuDetailActivity.this,
					WsInviteActivity.class);
			startActivity(i);
		}
	};
	View.OnClickListener updateOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(KeHuDetailActivity.this,
					ClientUpdateActivity.class);
			startActivity(i);
		}
	};

	View.OnClickListener left = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			KeHuDetailActivity.this.finish();
		}
	};

	View.OnClickListener right = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Passes the whole bean under the key "address" to the quick-order screen, then
			// finishes so that Back from there skips this page.
			Intent intent = new Intent(KeHuDetailActivity.this,
					QuickMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("address", suppliersBean);
			intent.putExtras(bundle);
			startActivity(intent);
			KeHuDetailActivity.this.finish();
		}
	};

	ApiCallback callback = new ApiCallback() {
		// Every field is read from the nested "data" object. With fastjson a missing key gives
		// null and the chained toString throws; the catch below prints that, and any views set
		// before that point keep their new text.
		public void onDataSuccess(JSONObject data) {
			try {
				String phone = data.getJSONObject("data").getString("phone")
						.toString();
				String name = data.getJSONObject("data").getString("member_name")
						.toString();
				// Province, city, district and street are joined with no separator, which is one
				// more part than the address built in initView.
				String address = data.getJSONObject("data")
						.getString("province").toString()
						+ data.getJSONObject("data").getString("city")
								.toString()
						+ data.getJSONObject("data").getString("district")
								.toString()
						+ data.getJSONObject("data").getString("street")
								.toString();
				String nick_name = data.getJSONObject("data")
						.getString("nick_name").toString();
				phoneText.setText(phone);
				kh_name_num.setText(name + "   " + phone);
				kh_user_address.setText(address);
				// "备注空" marks a customer with no note, so only the name shows; otherwise the note
				// follows in full-width brackets, as in name（note）.
				if (nick_name.equals("备注空")) {
					nameText.setText(name);
				} else {
					nameText.setText(name + "（" + nick_name + "）");
				}

				// order_list is replaced only when error_info is "OK", and only after the views
				// above have been updated.
				if (data.getString("error_info").equals("OK")) {
					order_list = JSON.parseArray(data.getJSONObject("data")
							.getString("order_list"), MemberInfoOrderList.class);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Errors reported by the server leave the screen unchanged.
		public void onDataError(JSONObject data) {

		}

		// Network failures show their message in a confirm dialog titled 提示.
		public void onNetError(String info) {

			AlertHelper.createAlertConfirm(
					KeHuDetailActivity.this, "提示", info).show();

		}
	};
}
