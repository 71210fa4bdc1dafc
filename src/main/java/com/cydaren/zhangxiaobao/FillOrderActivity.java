/*
 * Lets the user fill in a shipping address for an order by parsing a pasted "name,phone,address"
 * line, by picking an entry from ContactsActivity, or by typing, and then submits it with
 * Ordermodify. The analyze button splits the pasted text on the UI thread, then runs AddressUtil's
 * analysis on a worker thread, which stores province, city, district and address in fields and
 * signals handler to copy them into the edit boxes on the main thread. On submit the edit boxes
 * are read back into those same fields, and a successful response returns the values to the caller
 * through setResult with OrderConfirmActivity.FILL_ORDER.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.SuppliersBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.share.AddressUtil;
import com.cydaren.zhangxiaobao.util.ValidateHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 填写收货地址页面
 */
public class FillOrderActivity extends CommonActivity {
	private EditText copy_address;
	private Button analyze_BT;
	private Button add_BT;
	private EditText user_phone;
	private EditText user_name;
	private EditText user_province;
	private EditText user_city;
	private EditText user_district;
	private EditText user_address;
	private View commit;
	private String token;
	private MyApp app;
	private SuppliersBean suppliersBean;
	private SharedPreferences sp;
	/**
	 * province, city, district and address are written by the analysis thread and again by the
	 * submit handler; handler reads them only after the worker's message arrives.
	 */
	private String province;
	private String city;
	private String district;
	private String address;
	private AddressUtil adressAdb;
	/**
	 * Parts of the pasted line after splitting on commas: index 0 is the name, 1 the phone, 2 the
	 * address text.
	 */
	private String[] splits;
	/**
	 * Order identifier supplied by the launching activity under "order_id" and sent unchanged with
	 * the modify request.
	 */
	private String order_id;
	private InputMethodManager inputMethodManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fillorder);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		app = (MyApp)getApplicationContext();
		sp = app.getMustElement();
		token = app.getToken();
		order_id = getIntent().getStringExtra("order_id");
		initView();
	}

	private void initView() {
		findViewById(R.id.background);
		TextView top_tittle = (TextView) findViewById(R.id.top_tittle);
		View left_RL = findViewById(R.id.left_RL);
		top_tittle.setText("补全地址");
		copy_address = (EditText) findViewById(R.id.copy_address);
		analyze_BT = (Button) findViewById(R.id.analyze_BT);
		add_BT = (Button) findViewById(R.id.add_BT);
		user_phone = (EditText) findViewById(R.id.user_phone);
		user_name = (EditText) findViewById(R.id.user_name);
		user_province = (EditText) findViewById(R.id.user_province);
		user_city = (EditText) findViewById(R.id.user_city);
		user_district = (EditText) findViewById(R.id.user_district);
		user_address = (EditText) findViewById(R.id.user_address);
		commit = findViewById(R.id.commit);
		
		// Hides the soft keyboard on long press; returning false leaves the event unconsumed, so
		// the view's normal long-press handling such as the text selection menu still runs.
		copy_address.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(copy_address.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		user_phone.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(user_phone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		user_province.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(user_province.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		user_city.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(user_city.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		user_district.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(user_district.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		user_address.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(user_address.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		//返回
		left_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FillOrderActivity.this.finish();
			}
		});
		
		
		analyze_BT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strAddress = copy_address.getText().toString().trim();
				// Empty input is rejected before any parsing.
				if(strAddress.equals("") || strAddress == null){
					AlertHelper.createAlertConfirm(FillOrderActivity.this, "提示", "信息不能为空！").show();
				}else{
					// Full-width commas are turned into ASCII commas first, so mixed separators
					// count alike and the split below works on ",".
					if(strAddress.contains("，")){
						strAddress = strAddress.replace("，", ",");
					}
					int count=0;
					 char[] s=strAddress.toCharArray();
					 for(int i=0;i<s.length;i++){  
					     if(String.valueOf(s[i]).equals(",") || String.valueOf(s[i]).equals("，")){
					    	 count++; 
					     }
					 }
					// Three parts need at least two commas. Example: "name,phone,street" gives
					// count 2 and splits into name, phone and address text; extra commas give more
					// parts, but only the first three are used.
					if (count < 2) {
						AlertHelper.createAlertConfirm(FillOrderActivity.this, "提示", "格式不正确！").show();
					} else {
						if (strAddress.contains(",")) {
							splits = strAddress.split(",");
						} else if (strAddress.contains("，")) {
							splits = strAddress.split("，");
						}
						
						user_name.setText(splits[0]);
						// An invalid phone only raises an alert; the name is already filled and
						// the address part is still parsed.
						if (ValidateHelper.validateMoblie(splits[1].trim())) {
							user_phone.setText(splits[1]);
						} else {
							AlertHelper.createAlertConfirm(FillOrderActivity.this, "提示", "手机号码格式不对").show();
						}
						
						// Constructing AddressUtil on the third part can throw, which stops here
						// before any worker thread starts.
						try {
							adressAdb = new AddressUtil(splits[2]);
						} catch (Exception e) {
							AlertHelper.createAlertConfirm(FillOrderActivity.this, "提示", "有非法符号").show();
							return;
						}
						
						// analyzeAddress runs off the UI thread, and edit boxes may only be
						// touched on the main thread. Results therefore travel through the fields
						// plus empty message 0, and failures through message 10.
						new Thread() {
							@Override
							public void run() {
								try {
									adressAdb.analyzeAddress();
								} catch (Exception e) {
									Message msg = Message.obtain();
									msg.what = 10;
									FillOrderActivity.this.handler.sendMessage(msg);
									return;
								}

								province = adressAdb.getProvince();
								city = adressAdb.getCity();
								district = adressAdb.getDistrict();
								address = adressAdb.getAddress();
								FillOrderActivity.this.handler.sendEmptyMessage(0);
							}
						}.start();
						
					}
				}
			}
		});
		//选择通讯录
		add_BT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 140; the chosen entry comes back in onActivityResult, which fills
				// all six address boxes.
				Intent intent = new Intent(FillOrderActivity.this,ContactsActivity.class);
				intent.putExtra("isQuick", true );
				startActivityForResult(intent, 140);
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {
			private String name;
			private String phone;

			@Override
			public void onClick(View v) {
				// Each box is trimmed and a blank one becomes "", so the request always carries
				// non-null strings even when fields are left empty.
				if (StringUtils.isEmpty(user_phone.getText().toString().trim())) {
					phone = "";
				} else {
					phone = user_phone.getText().toString().trim();
				}
				if (StringUtils.isEmpty(user_name.getText().toString().trim())) {
					name = "";
				} else {
					name = user_name.getText().toString().trim();
				}
				if (StringUtils.isEmpty(user_province.getText().toString().trim())) {
					province = "";
				} else {
					province = user_province.getText().toString().trim();
				}
				if (StringUtils.isEmpty(user_city.getText().toString().trim())) {
					city = "";
				} else {
					city = user_city.getText().toString().trim();
				}
				if (StringUtils.isEmpty(user_district.getText().toString().trim())) {
					district = "";
				} else {
					district = user_district.getText().toString().trim();
				}
				if (StringUtils.isEmpty(user_address.getText().toString().trim())) {
					address = "";
				} else {
					address = user_address.getText().toString().trim();
				}
					
					MyNet.Inst().Ordermodify(FillOrderActivity.this, token, order_id, name, phone, address, province, city, district, new ApiCallback() {
						
						@Override
						public void onNetError(String data) {
							AlertHelper.createAlertConfirm(FillOrderActivity.this, "提示", data).show();
						}
						
						@Override
						public void onDataSuccess(JSONObject data) {
							try {
								// Only a "code" of "0" counts as success; any other code shows the
								// server's "msg". The values go onto this activity's own launching
								// intent, which is returned as the result data. Exceptions here,
								// such as a missing "code", are only printed.
								if (data.getString("code").equals("0")) {
									Intent intent = getIntent();
									intent.putExtra("phone", phone);
									intent.putExtra("name", name);
									intent.putExtra("province", province);
									intent.putExtra("city", city);
									intent.putExtra("district", district);
									intent.putExtra("address", address);
									setResult(OrderConfirmActivity.FILL_ORDER, intent);
									FillOrderActivity.this.finish();
								} else {
									AlertHelper.createAlertConfirm(FillOrderActivity.this, "提示", data.getString("msg")).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}

						@Override
						public void onDataError(JSONObject data) {
							AlertHelper.createAlertConfirm(FillOrderActivity.this, "提示", data.getString("msg")).show();
						}
					});
				
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result data fills the boxes, whatever the request or result code; its
		// "suppliersBean" extra is cast to SuppliersBean.
		if(data != null){
			suppliersBean = (SuppliersBean) data.getExtras().get("suppliersBean");
			user_phone.setText(suppliersBean.getMobile());
			user_name.setText(suppliersBean.getConsignee());
			user_province.setText(suppliersBean.getProvince());
			user_city.setText(suppliersBean.getCity());
			user_district.setText(suppliersBean.getDistrict());
			user_address.setText(suppliersBean.getDetail_address());
		}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 10 comes from a failed analyzeAddress; any other value, which the worker sends
			// as 0, means the four fields hold fresh results.
			if (msg.what == 10) {
				AlertHelper.createAlertConfirm(FillOrderActivity.this, "提示", "地址有误").show();
			} else {
				user_province.setText(province);
				user_city.setText(city);
				// When the analysis yields the same text for city and district, the district box
				// keeps its previous content instead of repeating the city.
				if (!city.equals(district)) {
					user_district.setText(district);
				}
				user_address.setText(address);
			}
		}
	};
	/**
	 * Returns true only when all five values are non-empty (neither null nor ""); for example, an
	 * empty district makes the result false.
	 */
	private Boolean checkString(String phone,String name,String province,String city,String district){
		return StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(province) && StringUtils.isNotEmpty(city) && StringUtils.isNotEmpty(district) ? true : false;
	}
}
