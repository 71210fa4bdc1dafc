/*
 * Account screen: shows the amounts from the account-pool request and the withdrawable amount from
 * a separate allowCash request, and links to recharge, withdrawal and detail screens. loadingMore
 * sends both requests; it is called from onCreate and again from onResume, so on first launch both
 * requests go out twice. Both responses write to allow_cash, so whichever arrives last decides
 * what is shown. The parsed account-pool result is kept in accountNumBean, and the withdrawal tile
 * reads it when clicked.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.AccountItemBean;
import com.cydaren.zhangxiaobao.bean.AccountNumBean;
import com.cydaren.zhangxiaobao.bean.Accountbean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//我的账户

public class IncomeActivity extends CommonActivity {

	private MyApp myApp;
	private SharedPreferences sp;
	private String agent_member_id;
	private String check_code;
	private int pageIndex = 1;
	private int pageNumber = 20;
	private List<AccountItemBean> list = new ArrayList<AccountItemBean>();
	private LayoutInflater inflater;
	private RelativeLayout deposit;
	private RelativeLayout recharge;

	private TextView account_money;
	private TextView allow_cash;
	private TextView all_money;
	private TextView dongjie_money;
	private Accountbean accountbean;
	AccountNumBean accountNumBean ;
	private String token;
	private RelativeLayout income_RL;
	private RelativeLayout income_detail;
	private RelativeLayout deposit_detail;
	private RelativeLayout comemoney_RL;
	private DecimalFormat df;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		inflater=LayoutInflater.from(this);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		initView();
		loadingMore();
	}

	private void initView(){
		View left_RL = findViewById(R.id.left_RL);
		TextView top_tittle= (TextView) findViewById(R.id.top_tittle);
		top_tittle.setText("我的账户");
		 View background = findViewById(R.id.background);

		account_money= (TextView) findViewById(R.id.account_money);
		allow_cash= (TextView) findViewById(R.id.allow_cash);
		all_money= (TextView) findViewById(R.id.all_money);
		dongjie_money= (TextView) findViewById(R.id.dongjie_money);

		income_detail= (RelativeLayout) findViewById(R.id.income_detail);
		deposit_detail= (RelativeLayout) findViewById(R.id.deposit_detail);
		recharge=(RelativeLayout) findViewById(R.id.recharge);
		deposit=(RelativeLayout) findViewById(R.id.deposit);
		income_RL = (RelativeLayout) findViewById(R.id.income_RL);
		comemoney_RL = (RelativeLayout) findViewById(R.id.comemoney_RL);
		recharge.setOnClickListener(rechargeOnClick);
		deposit.setOnClickListener(depositOnClick);
		income_detail.setOnClickListener(income_detailOnClick);
		deposit_detail.setOnClickListener(deposit_detailOnClick);
		income_RL.setOnClickListener(incomeOnClick);
		comemoney_RL.setOnClickListener(comingmoneyOnClick);
		left_RL.setOnClickListener(left);//退出返回首页,左上角
		// Sets the header background to the button_blue colour resource.
		background.setBackgroundResource(R.color.button_blue);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadingMore();
	}

	private void loadingMore() {
		System.out.println("----111111111-----");
		// Uses the shared callback field, which stores the result in accountNumBean for later
		// clicks.
		MyNet.Inst().spAccountPool(this, token, callback);
		MyNet.Inst().allowCash(this, token, new ApiCallback() {
			@Override
			public void onNetError(String data) {
				AlertHelper.createAlertConfirm(IncomeActivity.this, "提示", data).show();
			}
			@Override
			public void onDataSuccess(JSONObject data) {
				try {
					// The allowCash response's data value is shown as it is, overwriting whatever
					// the account-pool callback put into allow_cash.
					allow_cash.setText(data.getString("data"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(IncomeActivity.this, "提示", data.getString("msg")).show();
			}
		});
	}

	boolean isLoading = false;
	ApiCallback callback = new ApiCallback() {
		@Override
		public void onDataSuccess(JSONObject data) {
				// accountNumBean is assigned only when parsing succeeds; if it throws, the
				// previous result stays and is written to the views again below.
				try {
					accountNumBean = JSON
							.parseObject(data.getString("data"),
									AccountNumBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			// Before the first successful parse the field is null, so the views keep their layout
			// text.
			if (accountNumBean != null) {
				account_money.setText(accountNumBean.getAccount_money());
				allow_cash.setText(accountNumBean.getAllow_cash());
				all_money.setText(accountNumBean.getAll_money());
				// dongjie_money shows the coming_money value.
				dongjie_money.setText(accountNumBean.getComing_money());
			}
		}

		@Override
		public void onDataError(JSONObject data) {
			AlertHelper.createAlertConfirm(IncomeActivity.this, "提示", data.getString("msg")).show();
		}

		@Override
		public void onNetError(String data) {
			AlertHelper.createAlertConfirm(IncomeActivity.this, "提示", data).show();
		}
	};

	View.OnClickListener left =new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			IncomeActivity.this.finish();
		}
	};

	View.OnClickListener rechargeOnClick =new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent =new Intent(IncomeActivity.this, RechargeActivity.class);
			startActivity(intent);
		}
	};

	View.OnClickListener depositOnClick =new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent =new Intent(IncomeActivity.this, DepositActivity.class);
			// The "tixian" extra carries account_money only once account data has loaded; before
			// that, DepositActivity gets no extra.
			if (accountNumBean != null) {
				intent.putExtra("tixian",accountNumBean.getAccount_money());
			}
			startActivity(intent);
		}
	};

	View.OnClickListener income_detailOnClick =new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent =new Intent(IncomeActivity.this, IncomeDetailActivity.class);
			startActivity(intent);
		}
	};
	View.OnClickListener deposit_detailOnClick =new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent =new Intent(IncomeActivity.this, DepositDetailActivity.class);
			startActivity(intent);
		}
	};
	View.OnClickListener incomeOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The income row opens FanliActivity; income_detail above opens IncomeDetailActivity
			// instead.
			Intent intent = new Intent(IncomeActivity.this, FanliActivity.class);
			startActivity(intent);
		}
	};
	View.OnClickListener comingmoneyOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Opens ComingMoneyActivity, the screen for the amount shown in dongjie_money.
			Intent intent = new Intent(IncomeActivity.this, ComingMoneyActivity.class);
			startActivity(intent);
		}
	};

}
