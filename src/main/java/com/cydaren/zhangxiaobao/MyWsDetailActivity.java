/*
 * Shows a member detail screen on the shared activity_wsuser layout and wires only two actions.
 * The back view finishes the screen. The order row opens MyWsLaiwangActivity and passes on the
 * "member_id" extra this activity was started with.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 小伙伴详情
 * 
 *
 */
public class MyWsDetailActivity extends CommonActivity{
	private LayoutInflater inflater;
	
	
	private TextView top_tittle;
	private View left_RL;
	private TextView right_RL;
	private RelativeLayout salenumRelativeLayout,comego_oreder;
	private RelativeLayout ws_updateimage;//头像编辑按钮	
	
	
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wsuser);
		inflater = LayoutInflater.from(this);
		initView();
	} 
	
	@Override
	public void onResume() {

		super.onResume();
		
	}
	private void initView() {
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		right_RL = (TextView) findViewById(R.id.right_text);
		// The order row must exist in activity_wsuser, because its listener is attached below
		// without a null check.
		comego_oreder = (RelativeLayout) findViewById(R.id.comego_oreder);
		// salenumRelativeLayout is never looked up, so guard against null
		if (salenumRelativeLayout != null) {
			salenumRelativeLayout.setOnClickListener(salenumOnclck);
		}
		
		
		comego_oreder.setOnClickListener(order);
		left_RL.setOnClickListener(leftOnClick);
		
	}
	View.OnClickListener leftOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	View.OnClickListener order=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(MyWsDetailActivity.this,MyWsLaiwangActivity.class);
			// The incoming extra is passed on under the same key that MyWsLaiwangActivity reads.
			// If the launcher supplied none, the value is null.
			intent.putExtra("member_id", getIntent().getStringExtra("member_id"));
			startActivity(intent);
		}
	};
	View.OnClickListener salenumOnclck=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
		}
	}; 
	  
}
