/*
 * Shows the change-bank-card form, with card holder, card name and card number inputs under a
 * transparent title bar. init looks up the views and reads agent_member_id and check_code from the
 * SharedPreferences returned by MyApp.getMustElement. It also attaches the back and submit
 * listeners, so it must run after setContentView. The submit listener warns when any input is
 * empty. The callback field turns server JSON replies into dialogs and closes the screen once a
 * reply whose error is "0" is confirmed.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.callback.ApiCallback;

import org.apache.commons.lang3.StringUtils;

/**
 * 更换银行卡
 */
public class ChangeCardActivity extends CommonActivity {
	private TextView name_text;
	private TextView card_num_text;
	private TextView card_name_text;
	private TextView submit;
	private MyApp myApp;
	private SharedPreferences sp;
	private String agent_member_id;
	private String check_code;
	String name;
	String card_name;
	String card_num;
	String card_nameString;
	String nameString;
	String card_numString;
	//返回按钮的单击事件
	View.OnClickListener left = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
			
		}
	};
	//提交按钮的单击事件
	View.OnClickListener right = new View.OnClickListener() {
		// Each value is trimmed first, so an input of only spaces counts as empty and brings up
		// the warning.
		public void onClick(View arg0) {
			String name = name_text.getText().toString().trim();
			String card_nam = card_name_text.getText().toString().trim();
			String card_num = card_num_text.getText().toString().trim();
			if(StringUtils.isEmpty(name) || StringUtils.isEmpty(card_nam) || StringUtils.isEmpty(card_num) ){
				AlertHelper.createAlertConfirm(ChangeCardActivity.this, "提示", "信息不能为空！").show();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindbank);
		init();
	}
	
	public void init() {
		View background = findViewById(R.id.background);
		TextView left_text = (TextView) findViewById(R.id.left_text);
		left_text.setBackgroundResource(R.drawable.back_white);
		View left_RL = findViewById(R.id.left_RL);
		View right_RL = findViewById(R.id.right_RL);
		TextView top_tittle = (TextView) findViewById(R.id.top_tittle);
		TextView right_text = (TextView)findViewById(R.id.right_text);
		submit = (TextView)findViewById(R.id.submit);
		
		myApp = (MyApp) this.getApplicationContext();
		sp = myApp.getMustElement();
		// Both values are null when their keys are absent from the preferences.
		agent_member_id = sp.getString("agent_member_id", null);
		check_code = sp.getString("check_code", null);
		
		top_tittle.setText("更换银行卡");
		background.setBackgroundResource(R.color.touming);
		top_tittle.setTextColor(Color.WHITE);
		// The inputs are cast to EditText but kept in TextView fields; only getText is used on
		// them, which TextView provides.
		name_text = (EditText)findViewById(R.id.card_host);
		card_name_text = (EditText)findViewById(R.id.card_name);
		card_num_text = (EditText)findViewById(R.id.card_num);
		
		left_RL.setOnClickListener(left);
		submit.setOnClickListener(right);
	}
	
	

	/*
	 * 银行卡回调
	 */
	ApiCallback callback = new ApiCallback() {
		// Reads the string fields error and error_info, where error "0" means success. An
		// exception, such as a NullPointerException when error is absent, is caught and printed,
		// so no dialog appears for that reply.
		public void onDataSuccess(JSONObject data) {
			try {
				String error = data.getString("error");
				String error_info = data.getString("error_info");
				if(error.equals("0")){
					// The success dialog shows the server's error_info text, and pressing 确定
					// finishes the activity.
					AlertDialog alert = new AlertDialog.Builder(ChangeCardActivity.this).setTitle("提示").setMessage(data.getString("error_info"))
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									
									finish();
									
								}
							}).create();
					alert.show();
				}else{
					AlertHelper.createAlertConfirm(ChangeCardActivity.this, "提示", error_info).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Shows error_info from the server reply unchanged.
		public void onDataError(JSONObject data) {
			String error_info = data.getString("error_info");
			AlertHelper.createAlertConfirm(ChangeCardActivity.this, "提示", error_info).show();
		}

		// Here data is already the message text, so it is shown directly.
		public void onNetError(String data) {
			AlertHelper.createAlertConfirm(ChangeCardActivity.this, "提示", data).show();
		}

	};
}
