/*
 * Shows a finished order's number, amount and income, all read from intent string extras, and lets
 * the user share the link from the "url" extra. Leaving through the back key or the top-left area
 * reports OrderConfirmActivity.PAY_SUCCESS to the caller.
 */
package com.cydaren.zhangxiaobao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.util.Share;

import org.apache.commons.lang3.StringUtils;

public class OrderPaySuccessActivity extends CommonActivity {

	private TextView order_sn, order_money, order_income,share_bt;
	private String total_price, total_income, order_sn_str,url,pic_path;
	private SharedPreferences sp;
	private MyApp myApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpaysuccess);
		myApp=(MyApp)getApplicationContext();
		sp=myApp.getMustElement();
		// initData must run first because initView copies the extras into the text views at once;
		// in the other order they would be set to null.
		initData();
		initView();
		loadMore();
	}

	private void initData() {
		total_price = getIntent().getStringExtra("total_price");
		total_income = getIntent().getStringExtra("total_income");
		order_sn_str = getIntent().getStringExtra("order_sn");
		url=getIntent().getStringExtra("url");
	}

	private void initView() {
		TextView top_tittle = (TextView) findViewById(R.id.top_tittle);
		View left_RL = findViewById(R.id.left_RL);
		
		top_tittle.setText("支付成功");
		order_sn = (TextView) findViewById(R.id.order_sn);
		order_money = (TextView) findViewById(R.id.order_money);
		order_income = (TextView) findViewById(R.id.order_income);
		share_bt= (TextView) findViewById(R.id.share_bt);
		
		order_sn.setText(order_sn_str);
		order_money.setText(total_price);
		order_income.setText(total_income);

		share_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With a missing or empty "url" extra the share button does nothing.
				if(StringUtils.isNotEmpty(url)){
					Share share=new Share();
					share.showShare(OrderPaySuccessActivity.this, "收礼物啦！我是你的送礼天使，打开看看都是什么礼物吧？","" +
							"" +
							
							url, "http://ws4.giftshop.example/resource/images/songli.png");
					
				}
			}
		});
		
		left_RL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The result is set before finish so the caller receives PAY_SUCCESS.
				OrderPaySuccessActivity.this.setResult(OrderConfirmActivity.PAY_SUCCESS);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed(), which finishes the activity, so the result is in
		// place.
		this.setResult(OrderConfirmActivity.PAY_SUCCESS);
		super.onBackPressed();
		this.finish();
	}

	private void loadMore() {

	}

}
