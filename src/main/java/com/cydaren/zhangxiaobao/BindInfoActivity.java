/*
 * Shows the login name and mobile number stored in the application's shared preferences, with a
 * back control that closes the screen.
 */
package com.cydaren.zhangxiaobao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.SpInforBean;

public class BindInfoActivity extends CommonActivity{

	private MyApp myApp;
	private SharedPreferences sp;
	private View left_RL;
	private TextView top_tittle;
	private TextView bind_name_textview;
	private TextView bind_phone_textview;
	private TextView right_RL;
	private String login_name;
	private String username;
	String name, cardName, cardNum;
	private SpInforBean spInForBean = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindusernamephone);
		init();
	}

	@Override
	public void onResume(){
		super.onResume();
		// init runs on every resume, so preference values changed while this screen was hidden
		// appear on return; on first launch it runs twice, from onCreate and here.
		init();
	}
	
	public void init(){
		top_tittle=(TextView)findViewById(R.id.top_tittle);
		left_RL=findViewById(R.id.left_RL);
		right_RL=(TextView)findViewById(R.id.right_text);
		bind_name_textview=(TextView)findViewById(R.id.bind_name_textview);
		bind_phone_textview=(TextView)findViewById(R.id.bind_phone_textview);
		
		top_tittle.setText("手机号/登陆名");
		right_RL.setVisibility(View.GONE);
		myApp = (MyApp) getApplicationContext();
		sp=myApp.getMustElement();
		// A missing key shows as empty text rather than failing.
		bind_name_textview.setText(sp.getString("login_name", ""));
		bind_phone_textview.setText(sp.getString("mobile", ""));
		
		left_RL.setOnClickListener(left);
		
	}

	View.OnClickListener left=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			BindInfoActivity.this.finish();
		}
	};
	
}
