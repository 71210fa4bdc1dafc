/*
 * Shows one supplier's detail screen. The screen reads supplier_id from the launching intent and
 * requests that supplier's records with the app token. It fills a header (name and logo) from the
 * first record and a list row for each record. init wires the views and then calls getData, which
 * starts the request and attaches the adapter. The callback replaces the shared list field and
 * notifies the adapter, and because the adapter reads that field on every call, swapping the list
 * object is enough for the rows to refresh. Tapping the left header area closes the screen.
 */
package com.cydaren.zhangxiaobao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.SuppliersDetailBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SupplierDetailActivity extends CommonActivity{
	private LayoutInflater inflater;
	private RelativeLayout left_RL;
	private RelativeLayout right_RL;
	private TextView top_tittle;
	private ListView contact_supply_list;
	private TextView supply_name;
	private TextView tuijianren;
	private TextView supply_level;
	private TextView supply_statue;
	private TextView supply_startime;
	private CircleImageView supply_img;
	private MyApp myApp;
	private String supplier_id;
	private SharedPreferences sp;
	private CircleImageView logo;
	String token;
	private SupplyAdapter supplyAdapter;
	/**
	 * Starts empty, so the adapter reports zero rows until a request succeeds; the success
	 * callback replaces this reference rather than adding to it.
	 */
	private List<SuppliersDetailBean> list=new ArrayList<SuppliersDetailBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_suppliers);
		inflater=LayoutInflater.from(this);
		init();
	}
	
	public void init() {
		left_RL = (RelativeLayout) findViewById(R.id.left_RL);
		right_RL = (RelativeLayout) findViewById(R.id.right_RL);
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		top_tittle.setText("供应商详情");
		left_RL.setOnClickListener(left);
		// Session data comes from the application object; token has to be read here before getData
		// runs, because getData sends it.
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		contact_supply_list=(ListView) findViewById(R.id.contact_supply_list);
		supply_name=(TextView) findViewById(R.id.supply_name);
		supply_img=(CircleImageView) findViewById(R.id.su_img);
		// If the caller omitted the extra this is null, and it is passed to the request as-is.
		supplier_id=getIntent().getStringExtra("supplier_id");
		// Called last because getData needs token, supplier_id and contact_supply_list, all
		// assigned above.
		getData();
	
	}
	
	public void getData(){
		MyNet.Inst().MysupplierDetail(this, token, supplier_id, new ApiCallback() {
			@Override
			public void onNetError(String data) {
				AlertHelper.createAlertConfirm(SupplierDetailActivity.this,"提示",data).show();
			}
			@Override
			public void onDataSuccess(JSONObject data) {
				try{
				   // Only a code of "0" counts as success; any other code shows the server's msg.
				   // If code is missing, equals is called on null and throws, and the catch below
				   // prints the exception.
				   if(data.getString("code").equals("0")){
					   // Assigns a new list object; the adapter reads the field directly, so the
					   // notify below picks up the new rows.
					   list=JSON.parseArray(data.getString("data"),SuppliersDetailBean.class);
					   supplyAdapter.notifyDataSetChanged();
					   // The header uses only the first record; an empty array makes get(0) throw,
					   // so the header stays unchanged and the exception is printed.
					   System.out.println("-list.get(0).getSupplier_name()--"+list.get(0).getSupplier_name());
					   supply_name.setText(list.get(0).getSupplier_name());
					   // With no logo URL a bundled placeholder is set as the background;
					   // otherwise ImageLoader loads the URL into the image view.
					   if(list.get(0).getSupplier_logo()==null){
						   supply_img.setBackgroundResource(R.drawable.supply_photo);
					   }else{
						   ImageLoader.getInstance().displayImage(list.get(0).getSupplier_logo(), supply_img);
						   
					   }
					  }else{
					  AlertHelper.createAlertConfirm(SupplierDetailActivity.this,"提示",data.getString("msg")).show();
				   }
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(SupplierDetailActivity.this,"提示",data.getString("msg")).show();
			}
		});
		// Assigned after the request is started; onDataSuccess calls notifyDataSetChanged on this
		// adapter, so it has to be set by the time that callback runs.
		supplyAdapter=new SupplyAdapter();
		contact_supply_list.setAdapter(supplyAdapter);
	}
	View.OnClickListener left = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SupplierDetailActivity.this.finish();
		}
	};
	
	/**
	 * Binds one row per SuppliersDetailBean in the activity's list field, read fresh on every
	 * call; each row id is simply its position.
	 */
	public class SupplyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		class ViewHolder{
			RelativeLayout tuijianren_RL;
			TextView brand_name;
			TextView tuijianren;
			TextView level;
			TextView state;
			TextView start_time;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Only new rows are inflated and get their child views cached in a ViewHolder tag;
			// recycled rows reuse the tag and skip the findViewById lookups.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.activity_contact_suppliers_item, null);
				holder=new ViewHolder();
				holder.tuijianren_RL=(RelativeLayout) convertView.findViewById(R.id.tuijianren_RL);
				holder.brand_name=(TextView) convertView.findViewById(R.id.brand_name);
				holder.tuijianren=(TextView) convertView.findViewById(R.id.tuijianren);
				holder.level=(TextView) convertView.findViewById(R.id.level);
				holder.state=(TextView) convertView.findViewById(R.id.state);
				holder.start_time=(TextView) convertView.findViewById(R.id.start_time);
		        convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.tuijianren_RL.setVisibility(View.VISIBLE);//此处RelativeLayout的visibility属性已经改成了可见
			holder.brand_name.setText(list.get(position).getBrand_name());
			holder.tuijianren.setText(list.get(position).getReferee_name());
			holder.level.setText(list.get(position).getAgent_level_name());
			holder.state.setText(list.get(position).getStatus_name());
			holder.start_time.setText(list.get(position).getStart_date());
			

			return convertView;
		}
	}
	
	
}
