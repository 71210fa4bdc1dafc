/*
 * Android screen for changing a password: the user types the old password, a new one and its
 * confirmation, then taps the right-hand top-bar area to submit. onCreate loads the layout, takes
 * two SharedPreferences stores from the application object and calls initView, which reads the
 * session token and wires the click listeners. The submit listener checks the fields locally, then
 * passes the token and both passwords to MyNet.Inst().userEdit with the shared callback. On a
 * response code of "0" the callback saves the new value into preferences and closes the screen
 * once the user dismisses the dialog.
 */
package com.cydaren.zhangxiaobao;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.ReBuyBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class PasswordUpdateActivity extends CommonActivity {

	private String check_code;
	private EditText old_pw;
	private String phoneString;
	private String codeString;
	private EditText new_pw;
	private EditText new_pw_c;
	private String old_pw_str = "";
	private String new_pw_str = "";
	private String name_str = "";
	private String email_str = "";
	private String bank_name = "";
	private String old_pay_pw_str = "";
	private String new_pay_pw_str = "";
	private String bank_bumber = "";
	private String bank_host = "";

	private MyApp myApp;

	private String new_pay_pw_c_str;
	private SharedPreferences.Editor edit;
	private TextView zhifupassword_back;
	private String passwordString;
	private String token;

	SharedPreferences.Editor setEditor;
	SharedPreferences settings;
	private LayoutInflater inflater;
	private ArrayList<ReBuyBean> list;
	private String agent_member_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindnumber_passwordupdate);
		MyApp app = (MyApp) getApplicationContext();
		settings = app.getSettings();
		setEditor = settings.edit();
		// The editor made from this store is the one the success dialog later writes to.
		sp = app.getMustElement();
		edit = sp.edit();
		initView();
	}

	private SharedPreferences sp;

	View.OnClickListener zhifupassword_backOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Opens PasswordSetActivity without calling finish, so this screen stays underneath
			// it.
			Intent intent = new Intent(PasswordUpdateActivity.this,
					PasswordSetActivity.class);
			startActivity(intent);

		}
	};

	View.OnClickListener left = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	View.OnClickListener right = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Kept in fields rather than locals because the callback reads new_pay_pw_c_str after
			// the request returns.
			old_pay_pw_str = old_pw.getText().toString().trim();
			new_pay_pw_str = new_pw.getText().toString().trim();
			new_pay_pw_c_str = new_pw_c.getText().toString().trim();

			// isEmpty is true for null or "", and the values were trimmed, so a field holding only
			// spaces also triggers this alert.
			if (StringUtils.isEmpty(old_pay_pw_str)
					|| StringUtils.isEmpty(new_pay_pw_str)
					|| StringUtils.isEmpty(new_pay_pw_c_str)) {
				AlertHelper.createAlertConfirm(PasswordUpdateActivity.this,
						"提示", "密码不能为空！").show();
			} else {
				// Only reached once all three fields are non-empty; for example "abc1" against
				// "abc2" shows the mismatch alert and nothing is sent.
				if (!new_pay_pw_str.equals(new_pay_pw_c_str)) {
					AlertHelper.createAlertConfirm(PasswordUpdateActivity.this,
							"提示", "密码不一致！").show();
				} else {
					// The result arrives in exactly one of the callback's three methods below.
					MyNet.Inst().userEdit(PasswordUpdateActivity.this, token,
							old_pay_pw_str, new_pay_pw_str, callback);
				}
			}

		}

	};

	ApiCallback callback = new ApiCallback() {
		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				// The code is compared as a string; any other value shows the response's msg. Any
				// exception here is only printed, so the user then sees no alert.
				String code = data.getString("code");
				if (code.equals("0")) {
					AlertHelper.createAlertConfirm(PasswordUpdateActivity.this,
							"提示", "修改成功", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// Runs only after the user confirms the success dialog; commit
									// writes synchronously before finish closes the screen.
									edit.putString("user_number", new_pay_pw_c_str);
									edit.commit();
									finish();
								}
							}).show();
				} else {
					AlertHelper.createAlertConfirm(PasswordUpdateActivity.this,
							"提示", data.getString("msg")).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onDataError(JSONObject data) {
			// Error responses are shown using their msg field as the alert text.
			String error_info = data.getString("msg").toString();
			AlertHelper.createAlertConfirm(PasswordUpdateActivity.this, "提示",
					error_info).show();
		}

		@Override
		public void onNetError(String data) {
			// For network failures the callback receives a plain string, shown as-is.
			AlertHelper.createAlertConfirm(PasswordUpdateActivity.this, "提示",
					data).show();
		}
	};

	static final String TIMER_KEY = "register.timer";

	static final int RESEND_LIMIT = 60;

	boolean canReSendCode;
	ColorStateList oriColors;

	private void initView() {
		View background = findViewById(R.id.background);
		TextView left_text = (TextView) findViewById(R.id.left_text);
		TextView right_text = (TextView) findViewById(R.id.right_text);
		left_text.setBackgroundResource(R.drawable.back_white);
		View left_RL = findViewById(R.id.left_RL);
		View Right_RL = findViewById(R.id.right_RL);
		TextView top_tittle = (TextView) findViewById(R.id.top_tittle);
		top_tittle.setText("密码修改");
		right_text.setText("提交");

		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		// Token is read once here and reused for every submit from this screen.
		token = myApp.getToken();
		background.setBackgroundResource(R.color.touming);
		top_tittle.setTextColor(Color.WHITE);
		right_text.setTextColor(Color.WHITE);

		zhifupassword_back = (TextView) findViewById(R.id.zhifupassword_back);

		old_pw = (EditText) findViewById(R.id.old_pw);
		new_pw = (EditText) findViewById(R.id.new_pw);
		new_pw_c = (EditText) findViewById(R.id.new_pw_c);

		// The left area closes the screen and the right area runs the validate-and-submit path.
		left_RL.setOnClickListener(left);
		Right_RL.setOnClickListener(right);
		zhifupassword_back.setOnClickListener(zhifupassword_backOnClick);

	}
}
