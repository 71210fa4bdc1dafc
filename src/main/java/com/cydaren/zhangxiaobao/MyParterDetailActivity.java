/*
 * Shows one partner's details and the partner's brand records. onCreate builds ParteAdapter and
 * then calls initView. initView fills the header from the SuppliersBean intent extra and then
 * calls loadMore. loadMore asks MyNet.myPartnerDetail for that partner's records and, on a "0"
 * code, replaces the shared list field that ParteAdapter reads. The call row dials the partner's
 * mobile. The right title button opens QuickMainActivity with the partner's name and mobile as a
 * consignee.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.MemberInfo;
import com.cydaren.zhangxiaobao.bean.MemberInfoOrderBean;
import com.cydaren.zhangxiaobao.bean.MemberInfoOrderList;
import com.cydaren.zhangxiaobao.bean.MemberInfoOrderListProduct;
import com.cydaren.zhangxiaobao.bean.MyParterBean;
import com.cydaren.zhangxiaobao.bean.OrderProductBean;
import com.cydaren.zhangxiaobao.bean.SaleBean;
import com.cydaren.zhangxiaobao.bean.SuppliersBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.view.CircleImageView;
import com.cydaren.zhangxiaobao.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyParterDetailActivity extends CommonActivity {
	 /**
	  * Used by ParteAdapter.getView to inflate rows, so it is set in onCreate before the list can
	  * draw.
	  */
	 private LayoutInflater inflater;

	

	private String trade_num;
	private TextView nameText, phoneText, levelText, contribution,orederText;
	private TextView ws_name_numText,wsuser_stateText;
	private RelativeLayout call,infor,level_RL;
	// 获取用户信息
	private MyApp myApp;
	// 存储用户信息

	private SharedPreferences sp;
	private String member_id;
	private ListView contact_parter_list;
	private TextView wsuser_shopname;
	private TextView wsuser_salenum;
	private RelativeLayout ws_updateimage;
	private CircleImageView wsuser_img;
	private String name, phone, address, province, city, district, street,memberid;
	String tagId;
	String searchKeywords;
	private RelativeLayout comego_oreder;
	private RelativeLayout salenumRelativeLayout;
	
	ListFooterView footerView;
	int pageIndex = 1;
	int pageNumber = 20;
	boolean isLoading = false;
	boolean noMoreData = false;
	
	private List<SaleBean> sale_list = new ArrayList<SaleBean>();
	OrderProductBean orderProductBean;
	MemberInfoOrderBean memberInfoOrderBean;
	MemberInfoOrderListProduct memberInfoOrderListProduct;
	Boolean isFreeze = true;
	SuppliersBean suppliersBean;
	/**
	 * Backing data for ParteAdapter. It starts empty, so the list shows nothing until loadMore
	 * succeeds. A successful response replaces it whole rather than appending to it.
	 */
	private List<MyParterBean> list=new ArrayList<MyParterBean>();
	/* 列表 */

	private List<MemberInfoOrderList> order_list = new ArrayList<MemberInfoOrderList>();

	/**
	 * Read from MyApp in initView and sent with each partner-detail request.
	 */
	private String token;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wsuser);
		inflater = LayoutInflater.from(this);
		// The adapter must exist before initView runs, because initView passes it to setAdapter.
		// The field is declared further down and is null until this line.
		parteAdapter=new ParteAdapter();
		initView();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	private TextView top_tittle;
	private View left_RL;
	private TextView right_RL;
	private SwitchButton switch_login;
	private String ktStatue;
	private void initView() {
		// The cast only holds when the application object is a MyApp; any other type throws
		// ClassCastException here.
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token=myApp.getToken();
		
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		right_RL = (TextView) findViewById(R.id.right_text);

		
		switch_login = (SwitchButton) findViewById(R.id.switch_login);
		
		// 等级
		levelText = (TextView) findViewById(R.id.wsuser_level);
		// 姓名
		nameText = (TextView) findViewById(R.id.wsuser_name);
		// 电话号码
		phoneText = (TextView) findViewById(R.id.wsuser_number);

		/* 头像 */
		wsuser_img = (CircleImageView) findViewById(R.id.wsuser_img);
		/* 头像编辑按钮 */
		ws_updateimage = (RelativeLayout) findViewById(R.id.ws_updateimage);

		contribution = (TextView) findViewById(R.id.contribution);
		level_RL = (RelativeLayout) findViewById(R.id.level_RL);
		
		/* 拨打电话 */
		call = (RelativeLayout) findViewById(R.id.call);
		call.setOnClickListener(callOnclck);

		
		contact_parter_list=(ListView) findViewById(R.id.contact_parter_list);
		contact_parter_list.setAdapter(parteAdapter);

		left_RL.setOnClickListener(left);
		right_RL.setOnClickListener(right);

		top_tittle.setText("合伙人详情");
		top_tittle.setTextSize(20);
		
		
		
		
		// Header fields are filled only when the launching intent carried a SuppliersBean under
		// this key.
		suppliersBean=(SuppliersBean) getIntent().getSerializableExtra("suppliersBean");
		if (suppliersBean!=null) {
			nameText.setText(suppliersBean.getReal_name());
			phoneText.setText(suppliersBean.getPartner_mobile());
			// The rebate is joined between a label and a currency unit, so a rebate of "12.5"
			// shows as the label, then 12.5, then 元.
			contribution.setText("贡献值："+suppliersBean.getPartner_rebate()+"元");
		}
		
		// StringUtils.isEmpty is true for both null and "", and either case falls back to the
		// bundled default avatar.
		if(StringUtils.isEmpty(suppliersBean.getPartner_logo())){
			wsuser_img.setImageResource(R.drawable.kehu_photo);
		}else{
			ImageLoader.getInstance().displayImage(suppliersBean.getPartner_logo(), wsuser_img);
		}
		// loadMore runs last because it reads the partner id from suppliersBean, which is read
		// above.
		loadMore();
		
		
		
		
	}

	View.OnClickListener callOnclck=new View.OnClickListener() {

	public void onClick(View arg0) {
		// ACTION_CALL starts the call directly instead of opening the dialer, and Android requires
		// the CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + suppliersBean.getPartner_mobile()));
		startActivity(intent);
	}
  };
  View.OnClickListener inforOnclck=new View.OnClickListener() {

				public void onClick(View arg0) {
					Intent intent = new Intent(MyParterDetailActivity.this,
							ClientUpdateActivity.class);
					Bundle bundle = new Bundle();
					
					bundle.putSerializable("address", newMemberInfo);

					intent.putExtras(bundle);
					startActivity(intent);
				}
			};
  View.OnClickListener left = new View.OnClickListener() {

		public void onClick(View arg0) {
			finish();
		}
	};
	View.OnClickListener SwitchOnClick = new View.OnClickListener() {
		public void onClick(View arg0) {
			
			
		}
	};
	private MemberInfo newMemberInfo;
	/**
	 * Builds a new SuppliersBean that carries only the consignee name and mobile. It is passed
	 * under the key "address" together with isBack set to true.
	 */
	View.OnClickListener right = new View.OnClickListener() {

		public void onClick(View arg0) {
			Intent intent = new Intent(MyParterDetailActivity.this, QuickMainActivity.class);
			Boolean isBack=true;
			Bundle bundle = new Bundle();
			
			SuppliersBean consignee = new SuppliersBean();
			consignee.setConsignee(suppliersBean.getReal_name());
			consignee.setMobile(suppliersBean.getPartner_mobile());
			bundle.putSerializable("address", consignee);
			bundle.putBoolean("isBack", isBack);
			
			intent.putExtras(bundle);
			
			startActivity(intent);
		}

		
	};
	
	
	ApiCallback getSaleNumcallback = new ApiCallback() {

		public void onDataSuccess(JSONObject data) {
			try {

				// Only the first SaleBean's num is shown. An empty array throws inside the try
				// block and is just printed.
				sale_list = JSON.parseArray(data.getString("data"), SaleBean.class);
				String saleNum = sale_list.get(0).getNum();
				wsuser_salenum.setText(saleNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onDataError(JSONObject data) {
		}

		// Network failures show the error text in a confirm dialog.
		public void onNetError(String data) {
			AlertDialog alert = AlertHelper.createAlertConfirm(MyParterDetailActivity.this, "提示", data);
			alert.show();
		}
	};
	
	

	private Button deleteGroup;
	private String groupid;
	private Boolean isAll, isFirst;
	private TextView addressText;
	private AlertDialog alert2;

	public void loadMore() {
		// The request is keyed by the session token and the partner id from the intent extra.
		MyNet.Inst().myPartnerDetail(this, token, suppliersBean.getPartner_id(), "0", new ApiCallback() {

			public void onNetError(String data) {
				;

			}

			public void onDataSuccess(JSONObject data) {
				try {
					// A code of "0" counts as success; any other code shows the server's msg in a
					// dialog. Parse exceptions are printed and leave the current list unchanged.
					if (data.getString("code").equals("0")) {
						// The list field is reassigned, not mutated. This works because the
						// adapter reads the field on every call, so notifyDataSetChanged picks up
						// the new rows.
						list = JSON.parseArray(data.getString("data"), MyParterBean.class);
						parteAdapter.notifyDataSetChanged();
					}else{
						AlertDialog alert = AlertHelper.createAlertConfirm(MyParterDetailActivity.this, "提示",
								data.getString("msg"));
						alert.show();
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onDataError(JSONObject data) {
			}

		});

	}

	
	/**
	 * Adapts the list field to rows, using each row's position as its item id.
	 */
	public class ParteAdapter extends BaseAdapter{

	

		public int getCount() {
			
			return list.size();
		}

		
		public Object getItem(int position) {
			
			return list.get(position);
		}

	
		public long getItemId(int position) {
			
			return position;
		}

	
		class ViewHolder {
			TextView  brand_name;//品牌名
			TextView  level;//级别
			TextView  state;//状态
			TextView  start_time;//认证日期
			TextView tuijianren;//推荐人	
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ParteAdapter.ViewHolder holder;
			// A new row is inflated and its views are looked up once, then stored in the tag.
			// Recycled rows fetch the holder from the tag and skip the findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_contact_suppliers_item, null);
				holder = new ParteAdapter.ViewHolder();
				holder.brand_name=(TextView) convertView.findViewById(R.id.brand_name);
				holder.level=(TextView) convertView.findViewById(R.id.level);
				holder.state=(TextView) convertView.findViewById(R.id.state);
				holder.start_time=(TextView) convertView.findViewById(R.id.start_time);
				convertView.setTag(holder);
				
			} else {
				holder = (ParteAdapter.ViewHolder) convertView.getTag();
			}
			
			// Each row shows the brand name, agent level name, status name and start date of the
			// record at that position.
			holder.brand_name.setText(list.get(position).getBrand_name());
			holder.level.setText(list.get(position).getAgent_level_name());
			holder.state.setText(list.get(position).getStatus_name());
			holder.start_time.setText(list.get(position).getStart_date());
			

			return convertView;

		}
		
	}
	ParteAdapter parteAdapter;
}
