/*
 * Lets a signed-in user bind an Alipay account. onCreate reads the session token from the
 * application object, and zhifubaoInit wires the title bar and the submit button. The submit
 * listener checks that both fields are filled, then sends them through MyNet.binDingCard with type
 * "2" and an empty bank id. Network and server outcomes appear in confirm dialogs, and after a
 * successful response the screen closes.
 */
package com.cydaren.zhangxiaobao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

import org.apache.commons.lang3.StringUtils;

public class BindAlipayActivity extends CommonActivity{
	private MyApp myApp;
	private SharedPreferences sp;
	private EditText zhifubao_name;//姓名
	private EditText zhifubao_card;//支付宝账号
	private View left_RL;
	private TextView top_tittle;
	private Button bank_submit;
	private Button zhifubao_submit;
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit_zhifubao);
		
		myApp = (MyApp) getApplicationContext();
		sp=myApp.getMustElement();
		// The token is read once here and reused by the submit handler, so every request carries
		// the value held when the screen was created.
		token=myApp.getToken();											        	    
		
		zhifubaoInit();
		
	}
	
	public void zhifubaoInit(){
		top_tittle=(TextView)findViewById(R.id.top_tittle);
		left_RL=findViewById(R.id.left_RL);
		left_RL.setOnClickListener(left);
		top_tittle.setText("绑定支付宝");
		zhifubao_name=(EditText)findViewById(R.id.zhifubao_name);
		zhifubao_card=(EditText)findViewById(R.id.zhifubao_card);
		zhifubao_submit=(Button)findViewById(R.id.zhifubao_submit);
		zhifubao_submit.setOnClickListener(zhifubaoOnclick);
		
	}
	
	View.OnClickListener left=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BindAlipayActivity.this.finish();
		}
	};
	
	//支付宝绑定
	View.OnClickListener zhifubaoOnclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Both fields must be non-empty; StringUtils.isEmpty rejects only zero-length text, so
			// input made only of spaces passes this check.
			if(StringUtils.isEmpty(zhifubao_name.getText().toString())||
					StringUtils.isEmpty(zhifubao_card.getText().toString())){
				AlertHelper.createAlertConfirm(BindAlipayActivity.this, "提示", "信息不能为空！").show();
				return;
			}
			// This call passes type "2" where the bank screen passes "1", and an Alipay account
			// has no bank to pick, so the bank id argument is an empty string.
			MyNet.Inst().binDingCard(BindAlipayActivity.this, token, "2", zhifubao_name.getText().toString(),
					zhifubao_card.getText().toString(),"", new ApiCallback() {
						@Override
						public void onNetError(String info) {
							AlertHelper.createAlertConfirm(BindAlipayActivity.this, "提示", info).show();
						}
						
						@Override
						public void onDataSuccess(JSONObject rj) {
							try {
								AlertHelper.createAlertConfirm(BindAlipayActivity.this, "提示", rj.getString("msg")).show();
								BindAlipayActivity.this.finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
				
						@Override
						public void onDataError(JSONObject rj) {
							AlertHelper.createAlertConfirm(BindAlipayActivity.this, "提示", rj.getString("msg")).show();
						}
					
					});
				}
	};
	
	
}
