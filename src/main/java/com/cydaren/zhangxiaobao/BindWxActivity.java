/*
 * Binds a WeChat-login user to a phone number by collecting the number and a verification code,
 * throttling the get-code button with a send timestamp kept in the app's settings preferences.
 * onCreate reads the intent's "supplist", loginBean and userBean extras, then init wires views and
 * listeners and loads agent_member_id and check_code from the app's mustElement preferences. The
 * get-code listener compares seconds since the stored timestamp with RESEND_LIMIT, validates the
 * phone, writes a new timestamp and disables the button until a delayed runnable restores it. Two
 * ApiCallback fields turn server replies into dialogs and, on success, navigation to MainActivity.
 */
package com.cydaren.zhangxiaobao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.LoginBean;
import com.cydaren.zhangxiaobao.bean.WxUserBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.util.ValidateHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 微信登陆跳入该页面绑定身份信息
 */
public class BindWxActivity extends CommonActivity {

	private String phoneString;
	private EditText check_codeEdit;
	private EditText phoneNum;
	private TextView code_button;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private String source;
	private String usernameString;
	private String passwordEditString;

	private View left_RL;
	
	private TextView right_RL;
	private String check_codeString;

	private MyApp myApp;

	private SharedPreferences sp;

	private String agent_member_id;
	private String check_code;
	LoginBean loginBean;
	private TextView top_tittle;
	String cardName;
	String cardNum;
	String name;
	private WxUserBean userBean;

	SharedPreferences settings;
	SharedPreferences.Editor setEditor;
	/**
	 * Key of the last code-send time, in epoch seconds, in the settings preferences;
	 * updateTimerKey writes it and calculateTimerElapsed reads it.
	 */
	static final String TIMER_KEY = "register.timer";
	static final int RESEND_LIMIT = 60;
	/**
	 * Becomes true only when more than RESEND_LIMIT seconds have passed; disableResendState and
	 * recoveryResendState both clear it.
	 */
	boolean canReSendCode;
	
	View.OnClickListener check_codeOnclik = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			phoneString = phoneNum.getText().toString();

			// Example: stored 100 and now 150 gives 50, which is not above 60, so the button is
			// disabled for the remaining 10 seconds. With no stored time the default 0 makes the
			// elapsed value huge, so the first tap is allowed.
			if (calculateTimerElapsed() > RESEND_LIMIT) {
				canReSendCode = true;
			} else {
				disableResendState();
			}
			// The timestamp is written only after checkNumber passes, so a blank or malformed
			// number does not start the cooldown.
			if (canReSendCode && checkNumber(phoneString)) {
				updateTimerKey();
				disableResendState();
			}

		}
	};
	View.OnClickListener left = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// A null source closes the page; "supplist" keeps the user here with a prompt; any
			// other value does nothing.
			if(source == null){
				finish();
			}
			else if (source.equals("supplist")) {
				AlertHelper.createAlertConfirm(BindWxActivity.this, "提示", "请补全信息！").show();
			}
		}
	};

	// 提交按钮的单击事件
	View.OnClickListener right = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			check_codeString = check_codeEdit.getText().toString().trim();
			usernameString = usernameEdit.getText().toString();
			passwordEditString = passwordEdit.getText().toString();

			// The phone is trimmed here, and the code was trimmed when read, so whitespace-only
			// input counts as empty.
			if (StringUtils.isEmpty(phoneNum.getText().toString().trim())) {
				AlertHelper.createAlertConfirm(BindWxActivity.this, "提示", "手机号不能为空！").show();
			} else if (StringUtils.isEmpty(check_codeString)) {
				AlertHelper.createAlertConfirm(BindWxActivity.this, "提示", "验证码不能为空").show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindusername_set);
		myApp = (MyApp) this.getApplicationContext();
		settings = myApp.getSettings();
		setEditor = settings.edit();
		Intent intent = this.getIntent();
		// The extra stored under "supplist" becomes source, which the back listener compares with
		// the same string.
		source = intent.getStringExtra("supplist");
		
		loginBean = (LoginBean) intent.getSerializableExtra("loginBean");
		userBean = (WxUserBean) intent.getSerializableExtra("userBean");
		
		init();
	}

	@SuppressLint("CutPasteId") 
	public void init() {
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		right_RL = (TextView) findViewById(R.id.right_text);
		phoneNum = (EditText) findViewById(R.id.phoneNum);
		check_codeEdit = (EditText) findViewById(R.id.wxyanzhengEdite);
		usernameEdit = (EditText) findViewById(R.id.usernameEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);

		code_button = (TextView) findViewById(R.id.wxcode_button);
		code_button.setOnClickListener(check_codeOnclik);

		top_tittle.setText("绑定手机号和登陆名");
		top_tittle.setTextSize(20.0f);
		right_RL.setText("提交");

		// sp is kept because the success callback later writes login details into the same
		// preferences.
		sp = myApp.getMustElement();
		agent_member_id = sp.getString("agent_member_id", null);
		check_code = sp.getString("check_code", null);

		left_RL.setOnClickListener(left);
		right_RL.setOnClickListener(right);
	}

	public void loadMore() {

	}

	public void comple() {

	}

	/**
	 * Blank covers null and whitespace-only input; each failure shows its own dialog before
	 * returning false.
	 */
	private Boolean checkNumber(String user_phone) {
		Boolean valid;
		if (StringUtils.isBlank(user_phone)) {
			AlertHelper.createAlertConfirm(this, "提示", "号码不能为空").show();
			valid = false;
		} else if (ValidateHelper.validateMoblie(user_phone) == false) {
			AlertHelper.createAlertConfirm(this, "提示", "号码格式不正确").show();
			valid = false;
		}else{
			valid =true;
		}
		return valid;
	}

	/**
	 * The reply's error field decides the branch: "0" shows error_info in a dialog whose confirm
	 * button finishes the login, anything else shows error_info as a plain alert. Any exception
	 * while reading the reply is only printed, so no dialog appears.
	 */
	ApiCallback callback = new ApiCallback() {

		public void onDataSuccess(JSONObject data) {
			try {
				String error = data.getString("error").toString();
				String error_info = data.getString("error_info").toString();

				if (error.equals("0")) {
					AlertDialog alert = new AlertDialog.Builder(BindWxActivity.this).setTitle("提示").setMessage(error_info)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// On confirm it saves the check_code from loginBean, the
									// WeChat nickname and avatar URL and the login type "wx",
									// marks isPass true, then opens MainActivity and closes this
									// page.
									Intent intent = new Intent(BindWxActivity.this, MainActivity.class);
									SharedPreferences.Editor edit = sp.edit();
									edit.putString("check_code",loginBean.getCheck_code());
									edit.putString("wx_name",userBean.getNickname());
									edit.putString("wx_img",userBean.getHeadimgurl());
									edit.putString("isLoginType","wx");
									setTarget(true);
									edit.commit();
									startActivity(intent);
									finish();
									startActivity(intent);
									finish();

								}
							}).create();
					alert.show();
				} else {
					AlertHelper.createAlertConfirm(BindWxActivity.this, "提示", error_info).show();
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Error replies show the server's error_info text.
		public void onDataError(JSONObject data) {
			String error_info = data.getString("error_info").toString();
			AlertHelper.createAlertConfirm(BindWxActivity.this, "提示", error_info).show();
		}

		// Network failures show the given message directly.
		public void onNetError(String data) {
			AlertHelper.createAlertConfirm(BindWxActivity.this, "提示", data).show();
		}
	};

	/**
	 * Same reply handling as callback, but confirming only opens MainActivity without saving
	 * anything.
	 */
	ApiCallback compleCallback = new ApiCallback() {

		public void onDataSuccess(JSONObject data) {
			try {
				String error = data.getString("error").toString();
				String error_info = data.getString("error_info").toString();

				if (error.equals("0")) {
					AlertDialog alert = new AlertDialog.Builder(BindWxActivity.this).setTitle("提示").setMessage(error_info)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									Intent intent = new Intent(BindWxActivity.this, MainActivity.class);
									startActivity(intent);
									finish();

								}
							}).create();
					alert.show();
				} else {
					AlertHelper.createAlertConfirm(BindWxActivity.this, "提示", error_info).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onDataError(JSONObject data) {
			String error_info = data.getString("error_info").toString();
			AlertHelper.createAlertConfirm(BindWxActivity.this, "提示", error_info).show();
		}

		public void onNetError(String data) {
			AlertHelper.createAlertConfirm(BindWxActivity.this, "提示", data).show();
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	// 重新发送按钮

    private void disableResendState() {
        // The label always shows the full 60 seconds and is not counted down.
        canReSendCode = false;
        code_button.setText(genReSendText(RESEND_LIMIT));
        // The delay is the remaining wait: with 45 seconds elapsed it is (60 - 45) * 1000 = 15000
        // ms; right after updateTimerKey it is about 60000 ms.
        code_button.setClickable(false);
        // 倒计时结束后恢复按钮
        code_button.postDelayed(new Runnable() {
            @Override
            public void run() {
                recoveryResendState();
            }
        }, (RESEND_LIMIT - calculateTimerElapsed()) * 1000);
    }

    private void recoveryResendState() {
        // The flag stays false; the next tap recomputes it from the stored time.
        canReSendCode = false;
        code_button.setClickable(true);
        code_button.setText(R.string.get_indentify_code);
    }

    private long calculateTimerElapsed() {
        long lastTimer = settings.getLong(TIMER_KEY, 0);
        long now = System.currentTimeMillis() / 1000;
        // Math.abs makes a stored time in the future count as elapsed too: stored 200 and now 150
        // both give 50.
        long sub = Math.abs(now - lastTimer);
        return sub;
    }

    private void updateTimerKey() {
        long now = System.currentTimeMillis() / 1000;
        setEditor.putLong(TIMER_KEY, now);
        // commit writes synchronously, so the next calculateTimerElapsed call sees the new time.
        setEditor.commit();
    }

    private String genReSendText(int remain) {
        return String.format("%d秒后可重发", remain);
    }
    
    private void setTarget(Boolean isPass){
		// isPass lives in its own "pass" preferences file, separate from settings and sp.
		SharedPreferences share = getSharedPreferences("pass", MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean("isPass", isPass);
		editor.commit();    	
    }


}
