/*
 * Runs the screen where a user sets or resets a payment password, gated by an SMS verification
 * code. The code button stores a send timestamp in preferences, starts a once-per-second countdown
 * through the handler and runnable, and asks MyNet to send the SMS to the mobile number read from
 * the "mobile" preference. The submit button checks the code and both password fields before
 * calling MyNet.rePass. The result arrives in the shared callback, which closes the screen only
 * after a successful reply is confirmed.
 */
package com.cydaren.zhangxiaobao;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.cydaren.zhangxiaobao.util.ValidateHelper;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置支付密码
 */
public class PasswordSetActivity extends CommonActivity {

	private String check_code;
	private EditText check_codeEdit;
	private TextView code_button;
	private String phoneString;
	private String codeString;
	private EditText new_pay_pw;
	private String old_pw_str = null;
	private String new_pw_str = null;
	private String name_str = null;
	private String email_str = null;
	private String bank_name = null;
	private String old_pay_pw_str = null;
	private String new_pay_pw_str = "";
	private String bank_bumber = null;
	private String bank_host = null;

	private MyApp myApp;

	private TextView submit;
	private String new_pay_pw_c_str;
	private SharedPreferences.Editor edit;
	private String passwordString;
	private String token;
	private EditText new_pay_pw_c;
	private String check_codeString;
	private String user_name;
	private String agent_member_id;

	SharedPreferences.Editor setEditor;
	/**
	 * Holds the countdown timestamp under TIMER_KEY; setEditor writes to it, and
	 * calculateTimerElapsed reads it back.
	 */
	SharedPreferences settings;
	private LayoutInflater inflater;
	private ArrayList<ReBuyBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindnumber_passwordset);
		MyApp app = (MyApp) getApplicationContext();
		settings = app.getSettings();
		setEditor = settings.edit();
		// Preferences from getMustElement; initView reads "mobile" and "login_name" from here
		// again.
		sp = app.getMustElement();
		edit = sp.edit();
		token = app.getToken();
		initView();
	}

	private SharedPreferences sp;
	/**
	 * Created during field setup of the activity, so it posts the countdown runnable onto the main
	 * thread, where the runnable may touch code_button.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int arg1 = msg.arg1;
			int arg2 = msg.arg2;
			Object obj = msg.obj;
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
			// A blank verification code stops submission here, before ResetZhitupsw reads or
			// validates the password fields.
			check_codeString = check_codeEdit.getText().toString().trim();

			if (StringUtils.isEmpty(check_codeString)) {
				AlertHelper.createAlertConfirm(PasswordSetActivity.this, "提示",
						"验证码错误").show();
			} else {
				ResetZhitupsw();
			}
		}
	};

	/**
	 * Shared by every rePass request. Only a "code" of "0" counts as success; any other code shows
	 * the server's "msg" text. Any exception while handling the reply is caught and printed, so no
	 * dialog appears.
	 */
	ApiCallback callback = new ApiCallback() {
		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				String code = data.getString("code");
				if (code.equals("0")) {
					AlertHelper.createAlertConfirm(PasswordSetActivity.this,
							"提示", "设置成功", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {

									// Runs only when the user confirms the success dialog, so the
									// activity stays open until they dismiss it.
									finish();
								}
							}).show();
				} else {
					AlertHelper
							.createAlertConfirm(PasswordSetActivity.this,
									"提示", data.getString("msg")).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onDataError(JSONObject data) {
			String error_info = data.getString("msg").toString();
			AlertHelper.createAlertConfirm(PasswordSetActivity.this, "提示",
					error_info).show();
		}

		@Override
		public void onNetError(String data) {
			AlertHelper.createAlertConfirm(PasswordSetActivity.this, "提示",
					data).show();
		}
	};

	/**
	 * Stored as whole seconds since the epoch, not milliseconds.
	 */
	static final String TIMER_KEY = "register.timer";

	/**
	 * Cooldown length in seconds; both the button text and the re-enable check in the runnable use
	 * it.
	 */
	static final int RESEND_LIMIT = 60;

	View.OnClickListener check_codeOnclik = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			check_codeString = check_codeEdit.getText().toString().trim();
			new_pay_pw_str = new_pay_pw.getText().toString().trim();
			new_pay_pw_c_str = new_pay_pw_c.getText().toString().trim();
			// 点击获取验证码以后，设置60秒倒计时
			updateTimerKey();
			// updateTimerKey has just saved the current second, so the elapsed time here is about
			// 0 and the else branch runs. The button locks showing 60, and the first tick comes
			// one second later.
			if (calculateTimerElapsed() > RESEND_LIMIT) {
				canReSendCode = true;
			} else {
				disableResendState();
				handler.postDelayed(runnable, 1000);
			}

			System.out.println("--phoneString--" + phoneString);
			// The countdown has already started by this point, so an empty or malformed number
			// still locks the button while no SMS is sent.
			if (checkNumber(phoneString)) {
				// Passes the stored mobile number, the literal "12" and the session token. The
				// success alert only reports that the request was accepted.
				MyNet.Inst().getMsg(PasswordSetActivity.this, phoneString,
						"12", token, new ApiCallback() {

							@Override
							public void onNetError(String data) {
								AlertHelper.createAlertConfirm(
										PasswordSetActivity.this, "提示", data)
										.show();

							}

							@Override
							public void onDataSuccess(JSONObject data) {
								try {
									AlertHelper.createAlertConfirm(
											PasswordSetActivity.this, "提示",
											"短信已发送").show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onDataError(JSONObject data) {
								AlertHelper.createAlertConfirm(
										PasswordSetActivity.this, "提示",
										data.getString("msg")).show();
							}
						});
			}
		}
	};

	// 60秒倒计时
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Reads the persisted timestamp on every tick rather than keeping a counter, so the
			// shown value tracks the wall clock even if a tick runs late.
			long sub = calculateTimerElapsed();

			// The button is re-enabled only once more than 60 seconds have passed. At 60 the text
			// shows 0, and the following tick at 61 restores it.
			if (sub > RESEND_LIMIT) {
				recoveryResendState();
				handler.removeCallbacks(this);
			} else {
				canReSendCode = false;
				// Example: 15 seconds elapsed gives 60 - 15, so the text reads "45秒后可重发".
				code_button.setText(genReSendText(RESEND_LIMIT - (int) sub));

				handler.postDelayed(this, 1000);
			}
		}
	};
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
		top_tittle.setText("密码设置/重置");

		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		phoneString = sp.getString("mobile", null);
		user_name = sp.getString("login_name", null);
		System.out.println("-phoneString--" + phoneString);
		background.setBackgroundResource(R.color.touming);

		check_codeEdit = (EditText) findViewById(R.id.yanzhengEdite);
		new_pay_pw = (EditText) findViewById(R.id.zhifu_passwordnew);
		new_pay_pw_c = (EditText) findViewById(R.id.zhifu_passwordconfirm);
		code_button = (TextView) findViewById(R.id.code_button);
		code_button.setOnClickListener(check_codeOnclik);
		submit = (TextView) findViewById(R.id.submit);
		left_RL.setOnClickListener(left);
		submit.setOnClickListener(right);

	}

	/**
	 * Re-reads all three inputs at submit time. Password checks run in order: empty first, then a
	 * mismatch with the confirmation field. Each failure shows a dialog and sends nothing.
	 */
	private void ResetZhitupsw() {
		check_codeString = check_codeEdit.getText().toString().trim();
		new_pay_pw_str = new_pay_pw.getText().toString().trim();
		new_pay_pw_c_str = new_pay_pw_c.getText().toString().trim();
		System.out.println("---user_name-" + user_name);
		System.out.println("---phoneString-" + phoneString);
		if (StringUtils.isEmpty(new_pay_pw_str)) {
			AlertHelper.createAlertConfirm(this, "提示", "密码不能为空！").show();
		} else if (!new_pay_pw_str.equals(new_pay_pw_c_str)) {
			AlertHelper.createAlertConfirm(this, "提示", "密码不一致！").show();
		} else if (!StringUtils.isEmpty(user_name)) {
			MyNet.Inst().rePass(this, new_pay_pw_str, user_name, check_codeString, callback);
		} else {
			MyNet.Inst().rePass(this, new_pay_pw_str, phoneString, check_codeString, callback);
		}

	}

	/**
	 * Shows its own alert for each failure, so callers only branch on the result. A blank number
	 * is reported before the format check runs.
	 */
	private Boolean checkNumber(String user_phone) {
		Boolean valid = true;
		if (StringUtils.isBlank(user_phone)) {
			AlertHelper.createAlertConfirm(PasswordSetActivity.this, "提示",
					"号码不能为空").show();
			valid = false;
		} else if (!ValidateHelper.validateMoblie(user_phone)) {
			AlertHelper.createAlertConfirm(PasswordSetActivity.this, "提示",
					"号码格式不正确").show();
			valid = false;
		}
		return valid;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置不可用状态
	 */
	private void disableResendState() {
		canReSendCode = false;
		code_button.setText(genReSendText(RESEND_LIMIT));
		// Blocks repeat taps until recoveryResendState runs from the runnable.
		code_button.setClickable(false);
	}

	/**
	 * 恢复到可用状态
	 */
	private void recoveryResendState() {
		canReSendCode = false;
		code_button.setClickable(true);
		code_button.setText(R.string.get_indentify_code);
	}

	/**
	 * 计算时间差
	 */
	private long calculateTimerElapsed() {
		// Defaults to 0 when nothing is stored, which gives a very large elapsed value and counts
		// as the cooldown having expired.
		long lastTimer = settings.getLong(TIMER_KEY, 0l);
		long now = System.currentTimeMillis() / 1000l;
		// The absolute value keeps the result positive if the device clock moved backwards after
		// the timestamp was saved.
		long sub = Math.abs(now - lastTimer);
		return sub;
	}

	private void updateTimerKey() {
		long now = System.currentTimeMillis() / 1000l;
		setEditor.putLong(TIMER_KEY, now);
		// commit writes synchronously, so the timestamp is stored before the elapsed time is read
		// on the next line of the click handler.
		setEditor.commit();
	}

	private String genReSendText(int remain) {
		// Builds the countdown label from the remaining seconds; the suffix means "seconds until
		// resend".
		return String.format("%d秒后可重发", remain);
	}
}
