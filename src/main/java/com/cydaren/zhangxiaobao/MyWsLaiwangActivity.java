/*
 * Shows the orders exchanged with one member. initView reads agent_member_id and check_code from
 * the preferences that MyApp.getMustElement returns. It takes member_id from the intent extra set
 * by MyWsDetailActivity. It then attaches ClientDetailAdapter to the list, sets the title and
 * wires the back view. As written, the adapter reports zero rows, so the list draws nothing.
 */
package com.cydaren.zhangxiaobao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.MemberInfoOrderBean;
import com.cydaren.zhangxiaobao.bean.MemberInfoOrderList;
import com.cydaren.zhangxiaobao.bean.MemberInfoOrderListProduct;
import com.cydaren.zhangxiaobao.bean.OrderProductBean;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyWsLaiwangActivity extends CommonActivity{
	private LayoutInflater inflater;
	private TextView phone_textview;
	private String  agent_member_id,member_id,check_code;
	String  name,tagId,searchKeywords;
	
	private LinearLayout update_infor;
	private TextView top_tittle;
	private View left_RL;
	private TextView right_RL;

	private MyApp myApp;
	// 存储用户信息
	private SharedPreferences sp;
	ListFooterView footerView;
	int pageIndex=1;
	int pageNumber=20;
	boolean isLoading = false;
	boolean noMoreData=false;
	private ListView clientsdetail_listview;
	ClientDetailAdapter clientDetailAdapter;
	MemberInfoOrderBean memberInfoOrderBean;
	MemberInfoOrderListProduct memberInfoOrderListProduct;
	OrderProductBean orderProductBean;
	
	/**
	 * Intended to hold the last visible item index for paging, alongside pageIndex, pageNumber,
	 * isLoading and noMoreData.
	 */
	private int visibleLastIndex = 0;   //最后的可视项索引
	private int visibleItemCount;       // 当前窗口可见项总数
	private View view;
	private int totalResult;
	private int title;
	/* 列表 */
	private List<MemberInfoOrderList> order_list = new ArrayList<MemberInfoOrderList>();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wschat);
		inflater = LayoutInflater.from(this);
		initView();
	}

	

	private Boolean isClear=false;
	private void initView() {
		
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		/* 从固有元素中获取agent_member_id 登陆人 member_id 进行查找的人 */
		agent_member_id = sp.getString("agent_member_id", null);
		
		check_code = sp.getString("check_code", null);
		// Set by MyWsDetailActivity's order row, which passes on its own "member_id" extra.
		member_id = getIntent().getStringExtra("member_id");// 跳转时所携带的值
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		clientsdetail_listview = (ListView) findViewById(R.id.contacts_detail_listview);
		clientDetailAdapter = new ClientDetailAdapter();
		// The adapter inflates rows with the inflater, which onCreate assigns before it calls
		// initView.
		clientsdetail_listview.setAdapter(clientDetailAdapter);
		
		left_RL.setOnClickListener(left);
		top_tittle.setText("来往订单");
		top_tittle.setTextSize(20);
	}
	
	View.OnClickListener left = new View.OnClickListener() {

		public void onClick(View arg0) {
			finish();
		}
	};
	

	
	
	

	/**
	 * getCount returns 0, so ListView never asks this adapter for a row view. getItem returns null
	 * and getItemId returns 0 for every position.
	 */
	public class ClientDetailAdapter extends BaseAdapter {

		public int getCount() {
			return 0;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Caches one order row's child views so a recycled row does not repeat its lookups.
		 */
		class ViewHolder {
			CircleImageView ws_img;// 头像
			TextView  type;//推荐or订货
			TextView ws_order_number;// 编号
			TextView ws_income;// 收入
			TextView fukuan;//付款
			LinearLayout orderDetail;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row is inflated from activity_wschat_item and its views are cached by
			// fillHolder. A recycled row reuses the cached holder. No order data is bound in this
			// method.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_wschat_item, null);
				holder = new ViewHolder();
				fillHolder(holder, convertView);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			return convertView;
		}
		/**
		 * Looks up the six child views by id. A cast throws ClassCastException if the layout gives
		 * any of these ids a different view type.
		 */
		private void fillHolder(final ViewHolder h, View v) {

			h.ws_img = (CircleImageView) v.findViewById(R.id.ws_img);
			h.type = (TextView)v.findViewById(R.id.type);
			h.ws_order_number = (TextView) v.findViewById(R.id.ws_order_number);
			h.ws_income = (TextView) v .findViewById(R.id.ws_income);
			h.fukuan=(TextView)v.findViewById(R.id.fukuan);
			h.orderDetail=(LinearLayout)v.findViewById(R.id.orderDetail);
		}

	}

}
