/*
 * Lets a user reset a password by phone. One button checks the number, stores the request time in
 * shared preferences, starts a once-per-second countdown on the button and asks the server for an
 * SMS code. The other button sends that number with the new password and code. The click listeners
 * and the countdown runnable share the handler, the preferences editor and the phone string, so
 * onCreate must load settings and views before any click arrives. Server replies come back through
 * ApiCallback and are shown as confirm dialogs; a successful reset opens WXEntryActivity and
 * closes this screen.
 */
package com.cydaren.zhangxiaobao;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.ReBuyBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.util.ValidateHelper;
import com.cydaren.zhangxiaobao.wxapi.WXEntryActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class ChangePasswwordActivity extends CommonActivity {
	private ArrayList<ReBuyBean> list; 
	private EditText user_edit;
	private EditText password_edit;
	private EditText code_edit;
	private TextView code_button;
	private TextView re_regist_text;

	private LayoutInflater inflater;
	private String token;
	private MyApp myApp;
	private Animation animation;
	private String error_info;
	/**
	 * Only logs a message's arg1; its working role is as the main-thread queue for the countdown
	 * runnable via postDelayed and removeCallbacks.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;

			Log.e("event", "event=" + event);

		}
	};
	
	View.OnClickListener back = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	
	View.OnClickListener check_code = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			
			// The trimmed number is kept in a field because the reset listener sends it later
			// without reading the input again.
			phoneString = user_edit.getText().toString().trim();
			if (!StringUtils.isEmpty(phoneString)) {
				if (checkNumber(phoneString)) {
					// The request time in whole seconds is written to preferences first, so the
					// countdown measures elapsed time from this click.
					updateTimerKey();
					if (calculateTimerElapsed() > RESEND_LIMIT) {
						canReSendCode = true;
					} else {
						disableResendState();
						// Starts the one-second tick loop; the button stays unclickable until the
						// runnable sees more than RESEND_LIMIT seconds pass.
						handler.postDelayed(runnable, 1000);
					}
					// Each reply outcome shows a dialog: a fixed sent notice on success, the
					// server's msg field on a data error, and the raw error string on a network
					// failure.
					MyNet.Inst().getMsg(ChangePasswwordActivity.this,
							phoneString,"2", new ApiCallback() {

								@Override
								public void onNetError(String data) {
									AlertHelper.createAlertConfirm(
											ChangePasswwordActivity.this,
											"提示", data).show();
								}

								@Override
								public void onDataSuccess(JSONObject data) {
									try {
										AlertHelper.createAlertConfirm(
												ChangePasswwordActivity.this,
												"提示", "短信已发送").show();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								@Override
								public void onDataError(JSONObject data) {
									AlertHelper.createAlertConfirm(
											ChangePasswwordActivity.this,
											"提示", data.getString("msg")).show();
								}
							});
				}

			} else {
				AlertHelper.createAlertConfirm(ChangePasswwordActivity.this,
						"提示", "手机号不能为空").show();
			}
		}
	};
	
	View.OnClickListener re_regist = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			passwordString = password_edit.getText().toString().trim();
			codeString = code_edit.getText().toString().trim();

			// Both fields must be non-empty after trimming, or an alert is shown and nothing is
			// sent.
			if (passwordString.equals("") || codeString.equals("")) {
				AlertHelper.createAlertConfirm(ChangePasswwordActivity.this,
						"提示", "信息不能为空").show();
				return;
			}
			if (!StringUtils.isEmpty(codeString)) {
					// phoneString is whatever the last code request captured; if no code was
					// requested in this activity it is still null.
					MyNet.Inst().Repass(getApplicationContext(), phoneString,
							passwordString, codeString, new ApiCallback() {
								

								@Override
								public void onDataSuccess(JSONObject data) {
									try {
										
										
										AlertHelper.createAlertConfirm(
												ChangePasswwordActivity.this,
												"提示", "修改完成",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface arg0,
															int arg1) {
														// Navigation happens only after the user confirms
														// the success dialog; finish() removes this screen
														// from the back stack.
														Intent intent = new Intent(
																ChangePasswwordActivity.this,
																WXEntryActivity.class);
														startActivity(intent);
														finish();

													}
												}).show();

									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onDataError(JSONObject data) {
									AlertHelper.createAlertConfirm(
											ChangePasswwordActivity.this,
											"提示", data.getString("msg")).show();
								}

								@Override
								public void onNetError(String data) {
									AlertHelper.createAlertConfirm(
											ChangePasswwordActivity.this,
											"提示", data).show();
								}
							});
			}else{
				AlertHelper.createAlertConfirm(ChangePasswwordActivity.this,
						"提示", "验证码不能为空").show();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registe_new);
		inflater = LayoutInflater.from(this);
		myApp = (MyApp) getApplicationContext();
		animation = AnimationUtils.loadAnimation(this, R.anim.all);
		// Preferences and editor must exist before initView wires the listeners, since the code
		// button writes and reads TIMER_KEY through them.
		settings = myApp.getSettings();
		setEditor = settings.edit();
		initView();

	}

	private void initView() {
		View back_RL = findViewById(R.id.back_RL);
		View view_LL=findViewById(R.id.view_LL);
		view_LL.startAnimation(animation);
		// Keeps the animated container at its final state once the animation ends.
		animation.setFillAfter(true);
		user_edit = (EditText) findViewById(R.id.user_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		code_edit = (EditText) findViewById(R.id.code_edit);
		code_button = (TextView) findViewById(R.id.code_button);
		re_regist_text = (TextView) findViewById(R.id.regist_text);
		re_regist_text.setText("密码找回");
		code_button.setOnClickListener(check_code);
		re_regist_text.setOnClickListener(re_regist);
		back_RL.setOnClickListener(back);
	}

	private String phoneString;
	private String passwordString;
	private String codeString;

	/**
	 * Shows its own alert on failure, so callers just skip their work when it returns false.
	 */
	private Boolean checkNumber(String user_phone) {
		if (StringUtils.isBlank(user_phone)) {
			AlertHelper.createAlertConfirm(this, "提示", "号码不能为空").show();
			return false;
		} else if (!ValidateHelper.validateMoblie(user_phone)) {
			AlertHelper.createAlertConfirm(this, "提示", "号码格式不正确").show();
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	static final int RESEND_LIMIT = 60;
	/**
	 * Holds a timestamp in epoch seconds, stored in shared preferences so it outlives this
	 * activity instance.
	 */
	static final String TIMER_KEY = "register.timer";
	SharedPreferences settings;
	SharedPreferences.Editor setEditor;
	ColorStateList oriColors;
	boolean canReSendCode;

	/**
	 * Shows the full 60-second label at once; the runnable refreshes it on the next tick.
	 */
	private void disableResendState() {
		canReSendCode = false;
		code_button.setText(genReSendText(RESEND_LIMIT));
		code_button.setClickable(false);
	}

	private void recoveryResendState() {
		canReSendCode = false;
		code_button.setClickable(true);
		code_button.setText(R.string.get_indentify_code);
	}

	// Seconds elapsed since the last code request
	private long calculateTimerElapsed() {
		// A missing key reads as 0, so the elapsed value becomes the whole epoch time in seconds,
		// well above the limit.
		long last_timer = settings.getLong(TIMER_KEY, 0);

		long cur_timer = System.currentTimeMillis() / 1000;
		// Math.abs keeps the result non-negative if the device clock was set back.
		long sub = Math.abs((cur_timer - last_timer));
		return sub;
	}

	private void updateTimerKey() {
		long cur_timer = System.currentTimeMillis() / 1000;
		setEditor.putLong(TIMER_KEY, cur_timer);
		setEditor.commit();
	}

	private String genReSendText(int remain) {
		return String.format("%d秒后可重发", remain);
	}

	/**
	 * Each tick recomputes elapsed time from preferences rather than counting ticks, so late ticks
	 * do not make the label drift. For example, 15 seconds elapsed shows 45, and once elapsed
	 * passes 60 the button is restored and the loop stops.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			long sub = calculateTimerElapsed();

			if (sub > RESEND_LIMIT) {
				recoveryResendState();
				// The runnable is not reposted on this path, so removeCallbacks only clears any
				// other pending copy.
				handler.removeCallbacks(this);
			} else {
				canReSendCode = false;
				code_button.setText(genReSendText(RESEND_LIMIT - (int) sub));
				handler.postDelayed(this, 1000);
			}
		}
	};
}
