/*
 * Shows the details of one return or refund record. onCreate inflates the layout, then initView
 * reads the record id from the launching intent, takes the token from the application object and
 * binds the header and field views. getData then asks MyNet.orderReturn for the record. On
 * success, the response's "data" string is parsed into a RefundsBean and each field is written to
 * its TextView. initView must run before getData, because the callback writes into those views and
 * sends the token and id set there.
 */
package com.cydaren.zhangxiaobao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.RefundsBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

public class RefundsActivityDetail extends CommonActivity{
	private TextView top_tittle;
	private View left_RL;
	private TextView right_RL;
	private SharedPreferences sp;
	private String token;
	private MyApp myApp;
	private String id;
	private TextView order_sn ;
	private TextView return_status_name ;
	private TextView return_money ;
	private TextView express_fee ;
	private TextView reason_msg ;
	private TextView operate_name ;
	private TextView consignee ;
	private TextView mobile ;
	private TextView create_date ;
	private TextView update_date ;
	private TextView return_mode_name ;
	private TextView delever_ordersn ;
	private TextView delever_name ;
	/**
	 * Replaced by the parsed object on each successful response; it starts as an empty bean, so it
	 * is never null before data arrives.
	 */
	RefundsBean refundsBean = new RefundsBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refoundsdetail);
		initView();
		// getData depends on the token, id and view fields that initView assigns, so this order
		// must be kept.
		getData();
	}
	private void initView(){
		// Record id from the launching screen, sent unchanged in the request; it is null if the
		// extra was not supplied.
		id = this.getIntent().getStringExtra("id");
		myApp = (MyApp) this.getApplicationContext();
		sp  = myApp.getMustElement();
		token=myApp.getToken();
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		// The left header text acts as the back control through the listener below.
		left_RL = (TextView) findViewById(R.id.left_text);
		right_RL = (TextView) findViewById(R.id.right_text);
		top_tittle.setText("退货/退款详情");
		top_tittle.setTextSize(20);
		left_RL.setOnClickListener(left);
		order_sn = (TextView)findViewById(R.id.order_sn);
		return_status_name = (TextView)findViewById(R.id.return_status_name);
		return_money = (TextView)findViewById(R.id.return_money);
		express_fee = (TextView)findViewById(R.id.express_fee);
		reason_msg = (TextView)findViewById(R.id.reason_msg);
		operate_name = (TextView)findViewById(R.id.operate_name);
		consignee = (TextView)findViewById(R.id.consignee);
		mobile = (TextView)findViewById(R.id.mobile);
		create_date = (TextView)findViewById(R.id.create_date);
		update_date = (TextView)findViewById(R.id.update_date);
		return_mode_name = (TextView)findViewById(R.id.return_mode_name);
		delever_ordersn = (TextView)findViewById(R.id.delever_ordersn);
		delever_name = (TextView)findViewById(R.id.delever_name);
	}
	public void getData() {
		 
		MyNet.Inst().orderReturn(this,
				token, id, new ApiCallback() {
					@Override
					public void onNetError(String data) {
					}
					@Override
					public void onDataSuccess(JSONObject data)   {
						// Any exception while parsing or filling is caught and logged, so fields
						// set before the failure keep their new values and the rest keep their old
						// ones.
						try{	
						// The record is read from the "data" key as a JSON string, and fastjson
						// maps its keys onto RefundsBean's properties.
						refundsBean = JSON.parseObject(data.getString("data"), RefundsBean.class);
						order_sn .setText(refundsBean.getOrder_sn());
						return_status_name .setText(refundsBean.getReturn_status_name());
						return_mode_name .setText(refundsBean.getReturn_mode_name());
						return_money .setText(refundsBean.getReturn_money());
						express_fee .setText(refundsBean.getExpress_fee());
						reason_msg .setText(refundsBean.getReason_msg());
						operate_name .setText(refundsBean.getOperate_name());
						consignee .setText(refundsBean.getConsignee());
						mobile .setText(refundsBean.getMobile());
						consignee .setText(refundsBean.getConsignee());
						mobile .setText(refundsBean.getMobile());
						create_date .setText(refundsBean.getCreate_date());
						 update_date .setText(refundsBean.getUpdate_date());
						// The two delivery views show the return shipment's tracking number and
						// logistics company.
						delever_ordersn .setText(refundsBean.getDelivery_sn());
						delever_name .setText(refundsBean.getLogistics_company_name());
					}catch (Exception e) {
						e.printStackTrace();
					}
					}
					@Override
					public void onDataError(JSONObject data) {
					}
				});

	}
	
	
	View.OnClickListener left = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Closing the activity is the only action of the header's left control.
			RefundsActivityDetail.this.finish();
		}
	};
}
