/*
 * Shows the signed-in merchant's profile and summary figures, and links to related screens.
 * initView binds the views, reads the token and other values from MyApp and its shared
 * preferences, wires the click listeners, then calls loadMore. onResume calls loadMore and getData
 * again, so the figures are refetched each time the screen comes back to the front. loadMore fills
 * the logo, name and mobile number; getData fills the total income and the stat counts. A
 * broadcast receiver is registered in onCreate and unregistered in onDestroy, and it reruns
 * getData when a broadcast arrives with type 6.
 */
package com.cydaren.zhangxiaobao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.AccountNumBean;
import com.cydaren.zhangxiaobao.bean.ShopBandBean;
import com.cydaren.zhangxiaobao.bean.SpInforBean;
import com.cydaren.zhangxiaobao.bean.SpInforBean1;
import com.cydaren.zhangxiaobao.bean.StatBean;
import com.cydaren.zhangxiaobao.bean.SupplierBean;
import com.cydaren.zhangxiaobao.bean.UserBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.share.BroadcastDefine;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UserMainActivity extends CommonActivity {

	private View left_RL;
	private TextView top_tittle;
	private View right_RL;
	private String agent_member_id;
	private String check_code;
	/**
	 * Session token passed with every request below. It is read once in initView, so a token
	 * changed later is not seen until the activity is recreated.
	 */
	private String token;
	/**
	 * Set only by the success path of the callback field; loadMore writes to a local of the same
	 * name instead.
	 */
	private SpInforBean spInForBean = null;
	private List<ShopBandBean> title_list = new ArrayList<>();
	private View user_RL;
	private ImageView user_img;
	private TextView user_name;
	private TextView user_number;
	private View my_income_RL;
	private View cash_account_RL;
	private View set_up_RL;

	private View feedback_RL;

	private View rookie_help_RL;

	private View customer_img_RL;

	private SupplierBean supplierBean;
	private String isLoginType;
	private SharedPreferences sp;
	private UserBean userBean;

	private TextView help_number;

	private String wx_name;

	private String wx_img;

	private MyApp myApp;
	private AccountNumBean accountNumBean;

	private TextView totalIncome_TV;
	private TextView onsell_TV;
	private TextView outsell_TV;

	private TextView customer_TV;
	private TextView weishang_TV;
	private TextView orderNum_TV;

	/**
	 * Latest stats response; it is replaced on every successful Stat call.
	 */
	private StatBean statbean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_user);
		initView();
		// Paired with the unregister in onDestroy, so the receiver also stays active while this
		// screen is in the background.
		registerReceiver(bReceiver, new IntentFilter(BroadcastDefine.ACTION));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver must be unregistered exactly once. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(bReceiver);
	}
	@Override
	public void onResume() {
		super.onResume();
       		 // On first launch onResume follows onCreate, so loadMore also runs here after the
       		 // call at the end of initView. Both loads repeat after returning from any of the
       		 // linked screens.
       		 loadMore();
       		getData();
	}
	private void initView() {
		View background = findViewById(R.id.background);
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		right_RL = findViewById(R.id.right_RL);
		top_tittle.setText("我的");
		background.setBackgroundResource(R.color.title_blue);
		left_RL.setVisibility(View.GONE);

		user_img = (ImageView) findViewById(R.id.user_img);
		user_name = (TextView) findViewById(R.id.user_name);
		user_number = (TextView) findViewById(R.id.user_number);
		user_RL = findViewById(R.id.user_RL);
		// The cast requires the manifest's application class to be MyApp; otherwise it throws
		// ClassCastException.
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		my_income_RL = findViewById(R.id.my_income_RL);
		cash_account_RL = findViewById(R.id.cash_account_RL);
		rookie_help_RL = findViewById(R.id.rookie_help_RL);
		customer_img_RL = findViewById(R.id.customer_img_RL);
		feedback_RL = findViewById(R.id.feedback_RL);
		set_up_RL = findViewById(R.id.set_up_RL);
		help_number = (TextView) findViewById(R.id.help_number);
		
	
		findViewById(R.id.onsell_LL);
		findViewById(R.id.outsell_LL);
		View orderNum_LL=findViewById(R.id.orderNum_LL);
		View customer_LL=findViewById(R.id.customer_LL);
		View weishang_LL=findViewById(R.id.weishang_LL);
		View totalIncome_LL=findViewById(R.id.totalIncome_LL);
		View drawback_RL=findViewById(R.id.drawback_RL);
		View allmoney_RL=findViewById(R.id.allmoney_RL);
		View history_RL=findViewById(R.id.history_RL);
		
		
		
		onsell_TV=(TextView) findViewById(R.id.onsell_TV);
		outsell_TV=(TextView) findViewById(R.id.outsell_TV);
		
		totalIncome_TV=(TextView) findViewById(R.id.totalIncome_TV);
		customer_TV=(TextView) findViewById(R.id.customer_TV);
		weishang_TV=(TextView) findViewById(R.id.weishang_TV);
		
		orderNum_TV=(TextView) findViewById(R.id.orderNum_TV);
		totalIncome_TV=(TextView) findViewById(R.id.totalIncome_TV);
		
		// my_income is shared: the my_income_RL row and the totalIncome_LL row both open
		// IncomeActivity.
		user_RL.setOnClickListener(user);
		my_income_RL.setOnClickListener(my_income);
		cash_account_RL.setOnClickListener(cash_account);
		rookie_help_RL.setOnClickListener(rookie_help);
		customer_img_RL.setOnClickListener(customer_img);
		feedback_RL.setOnClickListener(feedback);
		set_up_RL.setOnClickListener(set_up);
		totalIncome_LL.setOnClickListener(my_income);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		channels_id = myApp.getChannels_id();
		// A missing key yields null rather than an empty string.
		agent_member_id = sp.getString("agent_member_id", null);
		check_code = sp.getString("check_code", null);
		isLoginType = myApp.getIsLoginType();
		wx_name = myApp.getWx_name();
		wx_img = myApp.getWx_img();
       		 // Runs after the token has been read above; calling it earlier would send requests
       		 // with a null token.
       		 loadMore(); 
       		
       		// The order-count row and allmoney_RL below both open OrderManageActivity.
       		orderNum_LL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(UserMainActivity.this, OrderManageActivity.class);
				startActivity(intent);
			}
		});
       		
       		drawback_RL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(UserMainActivity.this, RefundsActivity.class);
				startActivity(intent);
			}
		});
       		allmoney_RL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserMainActivity.this, OrderManageActivity.class);
				startActivity(intent);
			}
		});
       		history_RL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(UserMainActivity.this, HistoryActivity.class);
				startActivity(intent);
			}
		});
	
       		// The same ContactsActivity is opened here and for customer_LL; only the "stringname"
       		// extra differs, and it carries the label for the list.
       		weishang_LL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserMainActivity.this, ContactsActivity.class);
				intent.putExtra("stringname", "合伙人");
				startActivity(intent);
			}
		});
       		
       		customer_LL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserMainActivity.this, ContactsActivity.class);
				intent.putExtra("stringname", "客户");
				startActivity(intent);
			}
		});
       		

	}
	/**
	 * Sends two requests one after the other without waiting. Each callback updates only its own
	 * views, so the order in which they finish does not matter.
	 */
	public void loadMore() {
		MyNet.Inst().Merchantinfo(this, token, new ApiCallback() {

			@Override
			public void onDataSuccess(final JSONObject data) {
				try {
					// The "data" field is parsed as a JSON string. A missing or malformed value
					// throws, and the catch leaves the views unchanged.
					userBean = JSON.parseObject(data.getString("data"), UserBean.class);
					// An empty or null logo URL falls back to the launcher icon. Otherwise the
					// image loader fetches the image into the view asynchronously.
					if (StringUtils.isEmpty(userBean.getShop_logo())) {
						user_img.setBackgroundResource(R.drawable.ic_launcher);
					} else {
						ImageLoader.getInstance().displayImage(userBean.getShop_logo(), user_img);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(final JSONObject data) {
				// Server-side errors show a new dialog on every call with the response's "msg",
				// unlike network errors below.
				AlertHelper.createAlertConfirm(UserMainActivity.this, "提示", data.getString("msg")).show();
			}

			@Override
			public void onNetError(final String data) {
				// netAlert is shared by every callback here, and nothing in this class sets it
				// back to null. After the first network error has created it, these callbacks show
				// no further network alerts.
				if (netAlert == null) {
					netAlert = AlertHelper.createAlertConfirm(UserMainActivity.this, "提示", data);
					netAlert.show();
				}
			}
		});
		MyNet.Inst().userInfo(this, token, new ApiCallback() {

			@Override
			public void onDataSuccess(final JSONObject data) {
				try {
					// This local SpInforBean1 hides the spInForBean field, so the field is left
					// untouched.
					SpInforBean1 spInForBean = JSON.parseObject(data.getJSONObject("data").toString(),
							SpInforBean1.class);
					user_name.setText(spInForBean.getReal_name());
					user_number.setText(spInForBean.getMobile());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(final JSONObject data) {
				AlertHelper.createAlertConfirm(UserMainActivity.this, "提示", data.getString("msg")).show();
			}

			@Override
			public void onNetError(final String data) {
				if (netAlert == null) {
					netAlert = AlertHelper.createAlertConfirm(UserMainActivity.this, "提示", data);
					netAlert.show();
				}
			}
		});

	}
	/**
	 * Refreshes the account total and the stat counters; the broadcast receiver also calls it,
	 * without reloading the profile.
	 */
	public void getData(){
		MyNet.Inst().spAccountPool(this, token, new ApiCallback() {

			@Override
			public void onDataSuccess(final JSONObject data) {
				try {
					// Here "data" must be a JSON object; a plain string or an absent key throws
					// and is caught below.
					accountNumBean = JSON.parseObject(data.getJSONObject("data").toString(), AccountNumBean.class);
					totalIncome_TV.setText(accountNumBean.getAll_money());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(final JSONObject data) {
				AlertHelper.createAlertConfirm(UserMainActivity.this, "提示", data.getString("msg")).show();
			}

			@Override
			public void onNetError(final String data) {
				if (netAlert == null) {
					netAlert = AlertHelper.createAlertConfirm(UserMainActivity.this, "提示", data);
					netAlert.show();
				}
			}
		});

       		MyNet.Inst().Stat(this, token, new ApiCallback() {
			
			@Override
			public void onNetError(String data) {
				if (netAlert == null) {
					netAlert = AlertHelper.createAlertConfirm(UserMainActivity.this, "提示", data);
					netAlert.show();
				}
			}
			
			@Override
			public void onDataSuccess(JSONObject data) {
				try {
					// Each TextView is set from its own StatBean getter. If parsing fails, none of
					// the five counters change.
					statbean=JSON.parseObject(data.getString("data"),StatBean.class);
					onsell_TV.setText(statbean.getSale_product());//上架产品数
					outsell_TV.setText(statbean.getSale_out_product());
					orderNum_TV.setText(statbean.getOrder());//累计成交单数
					customer_TV.setText(statbean.getCustom());
					weishang_TV.setText(statbean.getDistributor());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(UserMainActivity.this, "提示", data.getString("msg")).show();
			}
		});
	}
	View.OnClickListener user = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(UserMainActivity.this, UserActivity.class);
			startActivity(intent);
		}
	};
	View.OnClickListener my_income = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(UserMainActivity.this, IncomeActivity.class);
			startActivity(intent);
		}
	};
	View.OnClickListener cash_account = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			  // The cash-account row opens the bank settings screen.
			  Intent intent = new Intent(UserMainActivity.this, MyBankSetting.class);
              startActivity(intent);
		}
	};
	View.OnClickListener rookie_help = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(UserMainActivity.this, UserHelperActivity.class);
			startActivity(intent);
		}
	};

	private String channels_id;
	/**
	 * These two fields are never assigned, because initView declares locals with the same names,
	 * so they stay null.
	 */
	private View drawback_RL;
	private View totalIncome_LL;
	View.OnClickListener customer_img = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(UserMainActivity.this, HelpNumActivity.class);
			startActivity(intent);
		}
	};
	View.OnClickListener feedback = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(UserMainActivity.this, FeedBackActivity.class);
			startActivity(intent);
		}
	};
	View.OnClickListener set_up = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(UserMainActivity.this, SettingActivity.class);
			startActivity(intent);

		}
	};

	/**
	 * A missing "type" extra defaults to 1, so only broadcasts that explicitly carry 6 trigger a
	 * refresh.
	 */
	private BroadcastReceiver bReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 1);
			if (type == 6) {
        			// 刷新UI
        				getData();
        		}
			
		}
	};
	/**
	 * Unlike the inline callbacks, this one checks an "error" field inside a successful response,
	 * where "0" means success. No request in this class uses it.
	 */
	ApiCallback callback = new ApiCallback() {

		@Override
		public void onNetError(String data) {
			if (netAlert == null) {
				netAlert = AlertHelper.createAlertConfirm(UserMainActivity.this, "提示", data);
				netAlert.show();
			}
		}

		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				// fastjson's getString returns null for an absent key. In that case the equals
				// call or the toString call throws, and the catch prints the stack trace without
				// showing an alert.
				String error = data.getString("error");
				String error_info = data.getString("error_info").toString();
				if (error.equals("0")) {
					spInForBean = JSON.parseObject(data.getJSONObject("data").toString(), SpInforBean.class);
					user_name.setText(spInForBean.getReal_name());
					user_number.setText(spInForBean.getMobile());

				} else {
					// Any non-"0" error code shows the server's error_info text, and the profile
					// views keep their previous values.
					AlertHelper.createAlertConfirm(UserMainActivity.this, "提示", error_info).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDataError(JSONObject data) {
			// An absent "msg" makes toString throw here, and no catch surrounds it, so no dialog
			// appears.
			String error_info = data.getString("msg").toString();
			AlertHelper.createAlertConfirm(UserMainActivity.this, "提示", error_info).show();
		}
	};


}
