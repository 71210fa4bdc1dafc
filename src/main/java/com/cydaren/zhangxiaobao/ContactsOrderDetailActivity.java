/*
 * Shows the orders linked to one member, whose id comes in the "member_id" intent extra, as a list
 * whose rows open an order detail screen. initView reads the token from MyApp and the member id,
 * then calls loadingMore, which sends one paged order request and attaches a fresh adapter to the
 * list view. The callback parses the "orders" array from the response into ContactsOrderBean
 * objects and appends them to order_list, the list the adapter reads, then tells the adapter to
 * redraw. Income on each row is the selling price minus the purchase price, formatted to two
 * decimals.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.ContactsOrderBean;
import com.cydaren.zhangxiaobao.bean.MemberInfoOrderBean;
import com.cydaren.zhangxiaobao.bean.MemberInfoOrderListProduct;
import com.cydaren.zhangxiaobao.bean.OrderProductBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ContactsOrderDetailActivity extends CommonActivity{
	private TextView top_tittle,phone_textview;
	private View view,left_RL;
	private int title;
	private ListView clientsdetail_listview;
	ClientDetailAdapter clientDetailAdapter;
	private LayoutInflater inflater;
	private String check_code,token,address_id,agent_member_id;
	private TextView right_RL;
	private LinearLayout update_infor;
	ListFooterView footerView;    
	private MyApp myApp;
	private SharedPreferences sp;
	private int totalResult;
	int pageIndex=1;//判断页码
	int pageNumber=20;//一次加载的数据
	String searchKeywords;
	String tagId;
	String name;
	boolean isLoading=false;//判断是否正在加载更多
	boolean noMoreData=false;//没有更多数据
	private int visibleLastIndex = 0;      //最后的可视项索引
	private int visibleItemCount;       // 当前窗口可见项总数
	MemberInfoOrderBean memberInfoOrderBean;
	MemberInfoOrderListProduct memberInfoOrderListProduct;
	OrderProductBean orderProductBean;
	private DecimalFormat df;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_orderdetail);
		inflater=LayoutInflater.from(this);
		initView();
	}


	private void initView()
	{
		myApp=(MyApp)getApplicationContext();
		sp=myApp.getMustElement();
		token=myApp.getToken();	
		// The member id is kept in address_id and sent as the order filter in loadingMore.
		address_id=getIntent().getStringExtra("member_id");
		top_tittle=(TextView)findViewById(R.id.top_tittle);
		left_RL=findViewById(R.id.left_RL);
		left_RL.setOnClickListener(left);
		top_tittle.setText("来往订单");
		top_tittle.setTextSize(20);
		clientsdetail_listview=(ListView)findViewById(R.id.contacts_detail_listview);
		// Gives the income column two fixed decimals, so 28.5 is shown as 28.50.
		df=new DecimalFormat("0.00");		      
		// Runs last because loadingMore sets the adapter on the list view found above.
		loadingMore();
	}


	View.OnClickListener left=new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};


	private void loadingMore()
	{		    
		// Asks for page pageIndex (1) with pageNumber (20) rows for this member; rows arrive later
		// through callback, not as a return value.
		MyNet.Inst().Orders(this, token, 0, pageIndex, pageNumber, address_id, callback);
		// The callback calls notifyDataSetChanged on this field, and the adapter reads the shared
		// order_list, so rows appended by the callback appear after that call.
		clientDetailAdapter=new ClientDetailAdapter();
		clientsdetail_listview.setAdapter(clientDetailAdapter);	
	}

	/**
	 * Shared by the adapter and the callback; each successful response appends to it, and nothing
	 * in this class removes from it.
	 */
	private List<ContactsOrderBean> order_list=new ArrayList<ContactsOrderBean>();
	public   class ClientDetailAdapter extends BaseAdapter
	{
		class ViewHolder
		{		
			private ImageView ws_img,des_img;
			private TextView type,ws_order_number,ws_income,fukuan,time;  
			LinearLayout orderDetail;
			RelativeLayout order_RL;
		}

		@Override
		public int getCount() {
			return order_list.size();
		}

		@Override
		public Object getItem(int position) {
			return order_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private void fillHolder(ViewHolder h,View v)
		{
			h.ws_img=(ImageView)v.findViewById(R.id.ws_img);
			h.des_img=(ImageView)v.findViewById(R.id.des_img);
			h.type=(TextView)v.findViewById(R.id.type);
			h.ws_order_number=(TextView)v.findViewById(R.id.ws_order_number);
			h.ws_income=(TextView)v.findViewById(R.id.ws_income);
			h.fukuan=(TextView)v.findViewById(R.id.fukuan);
			h.orderDetail=(LinearLayout)v.findViewById(R.id.orderDetail);
			h.time=(TextView)v.findViewById(R.id.time);
			h.order_RL=(RelativeLayout)v.findViewById(R.id.order_RL);
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup p) {
			ClientDetailAdapter.ViewHolder holder;
			if(arg1==null)
			{
				arg1=inflater.inflate(R.layout.activity_wschat_item, null);
				holder=new ViewHolder();									
				fillHolder(holder, arg1);
				arg1.setTag(holder);
			}
			else
			{
				holder=(ViewHolder)arg1.getTag();
			}
			holder.type.setText(order_list.get(position).getProduct_name());
			holder.time.setText(order_list.get(position).getOrder_time());
			holder.ws_order_number.setText("订单号:"+order_list.get(position).getOrder_sn());
			// Both prices must parse as numbers, or Double.parseDouble throws; for example selling
			// "128.5" and purchase "100" give 28.5, shown as 收益￥28.50.
			holder.ws_income.setText("收益￥"+df.format(Double.parseDouble(order_list.get(position).getSelling_prices())-Double.parseDouble(order_list.get(position).getPurchase_price())));
			holder.fukuan.setText(order_list.get(position).getPay_status());
			// A missing thumbnail shows the placeholder background and clears the image drawable,
			// so a recycled row does not keep the previous row's picture.
			if(order_list.get(position).getProduct_thumb() == null)
			{
				holder.des_img.setBackgroundResource(R.drawable.touxiang);
				holder.des_img.setImageDrawable(null);
			}
			else 
				ImageLoader.getInstance().displayImage(order_list.get(position).getProduct_thumb(), holder.des_img);

			// The listener is set again on every bind and captures this position, so a recycled
			// row opens the order it currently shows.
			holder.order_RL.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) {
					ContactsOrderBean contactsOrderBean=new ContactsOrderBean();
					Intent intent=new Intent(ContactsOrderDetailActivity.this,LwOrderGoodsDetailActivity.class);
					contactsOrderBean=order_list.get(position);
					Bundle mBundle = new Bundle(); 
				    // The bean is passed as a Serializable under the key "contactsOrderBean" for
				    // LwOrderGoodsDetailActivity to read.
				    mBundle.putSerializable("contactsOrderBean", contactsOrderBean);  
				    intent.putExtras(mBundle);  
					ContactsOrderDetailActivity.this.startActivity(intent);
				}				
			});
			return arg1;
		}

	}

	ApiCallback callback=new ApiCallback()
	{	
		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				// Reads data.data.orders as a JSON array; if any step throws, the exception is
				// only printed and order_list stays as it was.
				order_list.addAll(JSON.parseArray(data.getJSONObject("data").getString("orders"),ContactsOrderBean.class));
				clientDetailAdapter.notifyDataSetChanged();	
			} catch (Exception e) {				
				e.printStackTrace();
			}		
		}

		// Server-reported errors are ignored, so the list simply stays empty.
		@Override
		public void onDataError(JSONObject data) {
		}

		public void onNetError(String data)
		{
			// The network error text is shown as it is in a confirm alert.
			AlertHelper.createAlertConfirm(ContactsOrderDetailActivity.this,"提示",data).show();
		}	
	};	

}
