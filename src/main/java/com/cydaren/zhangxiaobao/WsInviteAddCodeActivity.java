/*
 * Lets a user enter an invite code and submit it to the server with their session token. init must
 * run in onCreate after setContentView, because it looks up the views there; it wires the back and
 * submit buttons and reads the token from the application object. The submit listener checks that
 * the field is not empty and then calls useInviteCode. On success it shows an alert and clears the
 * field; on a data error it shows the server's "msg".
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
 * 合伙人邀请添加随机码
 */
public class WsInviteAddCodeActivity extends CommonActivity {

	/**
	 * 随机码
	 */
	private EditText newcode;


	/**
	 * 顶部标题
	 */
	private TextView top_tittle;
	private View left_RL;// 左边回退
	private View right_RL;// 右边提交
	private TextView rigth_text;//右边按钮

	/**
	 * 本地数据
	 */
	private SharedPreferences sp;
	private MyApp myApp;
	private String token;


	/**
	 * 向左按钮
	 */

	View.OnClickListener left = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			WsInviteAddCodeActivity.this.finish();
		}
	};
	
	/**
	 * 右按钮
	 */
	
	View.OnClickListener right = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// isEmpty rejects only a zero-length string, so a code made only of spaces is still
			// sent.
			if(StringUtils.isEmpty(newcode.getText().toString())){
				AlertHelper.createAlertConfirm(WsInviteAddCodeActivity.this, "提示", "请先填写邀请码！").show();
			}else{
				MyNet.Inst().useInviteCode(WsInviteAddCodeActivity.this, token, newcode.getText().toString(), new ApiCallback() {

					@Override
					public void onNetError(String data) {

					}

					@Override
					public void onDataSuccess(JSONObject data) {
						try {
							AlertHelper.createAlertConfirm(WsInviteAddCodeActivity.this, "提示", "添加成功！").show();
							// Clearing the field after success means a second press shows the
							// empty-code prompt instead of resending the same code.
							newcode.setText("");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onDataError(JSONObject data) {
						AlertHelper.createAlertConfirm(WsInviteAddCodeActivity.this, "提示", data.getString("msg")).show();
					}
				});
			}
		}
	};

	/**
	 * 生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wsapply_applycode);
		init();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void init() {
		newcode=(EditText) findViewById(R.id.newcode);
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		rigth_text=(TextView) findViewById(R.id.right_text);
		left_RL = findViewById(R.id.left_RL);
		right_RL = findViewById(R.id.right_RL);
		left_RL.setOnClickListener(left);
		
		top_tittle.setText("添加邀请码");
		rigth_text.setText("提交");
		right_RL.setOnClickListener(right);
		
		myApp=(MyApp) getApplicationContext();
		sp=myApp.getMustElement();
		// The token is read once here, and the submit listener uses this stored value for every
		// request.
		token=myApp.getToken();
	}

}
