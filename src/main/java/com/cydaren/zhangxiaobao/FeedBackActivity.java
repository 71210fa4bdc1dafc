/*
 * Shows a feedback screen where the user types text and taps submit. The text is sent to the
 * server with the app's stored token, and the server's reply is shown in a dialog. onCreate reads
 * the token from the application object before initView binds the widgets and attaches the back
 * and submit listeners. A back tap just finishes the activity.
 */
package com.cydaren.zhangxiaobao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * <p>
 * 功能:意见反馈页面
 * </p>
 */
public class FeedBackActivity extends CommonActivity
{
	// 顶部的控件
	private TextView top_tittle;
	private View left_RL;
	private View right_RL;
	// 数据框
	private EditText feedback_ET;
	// 提交按钮
	private TextView commit_TV;
	private SharedPreferences sp;
	private String agent_member_id;
	private String check_code;
	private String token;
	private MyApp myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		// The token is read once here and stored in a field, so every submit from this page reuses
		// the same value.
		token = myApp.getToken();

		// 初始化页面控件
		initView();
	}

	private void initView()
	{
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		right_RL = findViewById(R.id.right_RL);
		top_tittle.setText("意见反馈");
		feedback_ET = (EditText) findViewById(R.id.fb_ET);
		commit_TV = (TextView) findViewById(R.id.commit_TV);

		left_RL.setOnClickListener(left);
		commit_TV.setOnClickListener(commit);
	}

	/*
	 * 点击提交请求接口
	 */
	View.OnClickListener commit = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Trimming first means input made only of spaces counts as empty and shows the warning
			// instead of sending a request.
			String content = feedback_ET.getText().toString().trim();
			if (StringUtils.isEmpty(content))
			{
				AlertHelper.createAlertConfirm(FeedBackActivity.this, "提示", "请填写意见").show();
			}
			else
			{
				MyNet.Inst().feedback(FeedBackActivity.this, token, "1", content, new ApiCallback() {
					
					@Override
					public void onNetError(String data) {
						AlertHelper.createAlertConfirm(FeedBackActivity.this, "提示：", "网络错误！").show();
					}
					
					@Override
					public void onDataSuccess(JSONObject data) {
						try {
							// The dialog text comes from the msg field of the server's reply.
							AlertHelper.createAlertConfirm(FeedBackActivity.this, "提示：", data.getString("msg")).show();
							// The input is cleared only on success, so after a network or data
							// error the typed text stays for another try.
							feedback_ET.setText("");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onDataError(JSONObject data) {
						AlertHelper.createAlertConfirm(FeedBackActivity.this, "提示：", data.getString("msg")).show();
					}
				});
			}

		}

	};

	// 点击回退键的监听
	View.OnClickListener left = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			FeedBackActivity.this.finish();

		}

	};

}
