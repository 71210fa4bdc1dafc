/*
 * Start screen. When the saved isPass flag is set and a token exists, it goes straight to
 * MainActivity; otherwise it shows one form used for both login and registration. setRegist
 * switches the form between the two modes, and the submit listener calls login or register
 * according to the current mode. The SMS code button saves the send time in settings and drives a
 * once-a-second countdown through the Handler. Server replies come through the inner Callback,
 * which shows errors in an alert. A successful login saves the returned account fields and the
 * remember flag, then opens MainActivity and finishes this screen.
 */
package com.cydaren.zhangxiaobao.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.ChangePasswwordActivity;
import com.cydaren.zhangxiaobao.CommonActivity;
import com.cydaren.zhangxiaobao.MainActivity;
import com.cydaren.zhangxiaobao.R;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.RegistBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.util.ValidateHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.commons.lang3.StringUtils;

/**
 * 启动页：登录、注册（短信验证码）、忘记密码、微信登录
 */
public class WXEntryActivity extends CommonActivity {
	private static final String APP_ID = "wx_zhangxiaobao";
	/**
	 * Seconds the code button stays disabled after a send.
	 */
	static final int RESEND_LIMIT = 60;
	/**
	 * Settings key for the last send time, stored in whole seconds since the epoch.
	 */
	static final String TIMER_KEY = "register.timer";

	private MyApp myApp;
	private SharedPreferences settings;
	private EditText user_edit;
	private EditText password_edit;
	private EditText code_edit;
	private TextView code_button;
	private TextView login_text;
	private TextView text_regist;
	private CheckBox password_rem;
	// 注册状态：显示验证码一栏，按钮为“注册”
	private boolean isRegist;
	/**
	 * Created on the main thread, so posted countdown ticks run there and can change the button.
	 */
	private Handler handler = new Handler();

	View.OnClickListener regist = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Each tap flips the mode; the link's text changes with it to name the other mode.
			setRegist(!isRegist);
		}
	};

	View.OnClickListener submit = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (isRegist) {
				register();
			} else {
				login();
			}
		}
	};

	View.OnClickListener check_code = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			String phone = user_edit.getText().toString().trim();
			if (!checkNumber(phone)) {
				return;
			}
			// The time is saved before the request goes out, so the countdown runs whatever the
			// server answers; commit writes it synchronously.
			settings.edit().putLong(TIMER_KEY, System.currentTimeMillis() / 1000).commit();
			code_button.setClickable(false);
			// Running the runnable directly shows the first count, 60 seconds, at once; each tick
			// then reposts itself.
			runnable.run();
			MyNet.Inst().getMsg(WXEntryActivity.this, phone, "1", new Callback() {
				@Override
				public void onDataSuccess(JSONObject data) {
					alert("短信已发送");
				}
			});
		}
	};

	View.OnClickListener forget = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			startActivity(new Intent(WXEntryActivity.this, ChangePasswwordActivity.class));
		}
	};

	View.OnClickListener wx = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			IWXAPI api = WXAPIFactory.createWXAPI(WXEntryActivity.this, APP_ID);
			api.registerApp(APP_ID);
			if (!api.isWXAppInstalled()) {
				alert("您还未安装微信客户端");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApp) getApplicationContext();
		// 自动登录：上次登录保存了状态
		if (getSharedPreferences("pass", MODE_PRIVATE).getBoolean("isPass", false)
				&& StringUtils.isNotEmpty(myApp.getToken())) {
			// Returning here skips setContentView and the view lookups, so on this path the view
			// fields and settings stay unset.
			toMain();
			return;
		}
		setContentView(R.layout.activity_wxlogin);
		// settings must be set before any countdown runs, because the runnable reads TIMER_KEY
		// from it.
		settings = myApp.getSettings();
		user_edit = (EditText) findViewById(R.id.user_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		code_edit = (EditText) findViewById(R.id.code_edit);
		code_button = (TextView) findViewById(R.id.code_button);
		login_text = (TextView) findViewById(R.id.login_text);
		text_regist = (TextView) findViewById(R.id.text_regist);
		password_rem = (CheckBox) findViewById(R.id.password_rem);
		text_regist.setOnClickListener(regist);
		login_text.setOnClickListener(submit);
		code_button.setOnClickListener(check_code);
		findViewById(R.id.password_back).setOnClickListener(forget);
		findViewById(R.id.wx_login).setOnClickListener(wx);
		// Starts in login mode, with the code field and button hidden.
		setRegist(false);
	}

	private void setRegist(boolean regist) {
		isRegist = regist;
		int v = regist ? View.VISIBLE : View.GONE;
		code_edit.setVisibility(v);
		code_button.setVisibility(v);
		login_text.setText(regist ? R.string.regist : R.string.login);
		text_regist.setText(regist ? R.string.login : R.string.n_regist);
	}

	private void login() {
		String name = user_edit.getText().toString().trim();
		String password = password_edit.getText().toString().trim();
		// Both values are trimmed, so input made only of spaces counts as empty.
		if (name.isEmpty() || password.isEmpty()) {
			alert("用户名或密码不能为空");
			return;
		}
		MyNet.Inst().Login(this, name, password, new Callback() {
			@Override
			public void onDataSuccess(JSONObject data) {
				JSONObject d = data.getJSONObject("data");
				SharedPreferences.Editor editor = myApp.getMustElement().edit();
				// Copies each named key from the reply's data object into the must-element
				// preferences. fastjson gives null for a missing key, and putString with null
				// removes that preference.
				for (String key : new String[] { "token", "agent_member_id", "login_name", "check_code", "channels_id", "mobile" }) {
					editor.putString(key, d.getString(key));
				}
				editor.commit();
				// The check box decides the isPass flag that onCreate tests on the next start;
				// unchecked means the form shows again next time.
				getSharedPreferences("pass", MODE_PRIVATE).edit().putBoolean("isPass", password_rem.isChecked()).commit();
				toMain();
			}
		});
	}

	private void register() {
		String phone = user_edit.getText().toString().trim();
		String password = password_edit.getText().toString().trim();
		String code = code_edit.getText().toString().trim();
		// The phone check runs first and shows its own alert, so only a valid number reaches the
		// empty-field check.
		if (!checkNumber(phone)) {
			return;
		}
		if (password.isEmpty() || code.isEmpty()) {
			alert("信息不能为空");
		} else {
			MyNet.Inst().Register(this, phone, password, code, new Callback() {
				@Override
				public void onDataSuccess(JSONObject data) {
					// The data field holds a JSON object as text. It is parsed into RegistBean,
					// and the form goes back to login mode with the returned login name filled in.
					RegistBean bean = JSON.parseObject(data.getString("data"), RegistBean.class);
					setRegist(false);
					user_edit.setText(bean.getLogin_name());
					alert(data.getString("msg"));
				}
			});
		}
	}

	private void toMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	private boolean checkNumber(String phone) {
		// isBlank covers null, empty and whitespace-only input; the format rule itself is
		// ValidateHelper's.
		if (StringUtils.isBlank(phone)) {
			alert("手机号不能为空");
		} else if (!ValidateHelper.validateMoblie(phone)) {
			alert("号码格式不正确");
		} else {
			return true;
		}
		return false;
	}

	private void alert(String msg) {
		AlertHelper.createAlertConfirm(this, "提示", msg).show();
	}

	// 验证码按钮倒计时，与其他页面共用 register.timer
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Elapsed seconds since the saved send time. For example, sent at 1000 and now 1015
			// gives sub 15, so the button shows 45秒后可重发 and the tick is posted again one second
			// later; from 60 on, the button is enabled again.
			long sub = System.currentTimeMillis() / 1000 - settings.getLong(TIMER_KEY, 0);
			if (sub >= RESEND_LIMIT) {
				code_button.setClickable(true);
				code_button.setText(R.string.get_indentify_code);
			} else {
				code_button.setText(String.format("%d秒后可重发", RESEND_LIMIT - sub));
				handler.postDelayed(this, 1000);
			}
		}
	};

	/** 错误提示：服务器的 msg 或网络错误 */
	private abstract class Callback implements ApiCallback {
		/**
		 * Subclasses supply only onDataSuccess. Server errors show the reply's msg, and network
		 * errors show the text passed in.
		 */
		@Override
		public void onDataError(JSONObject data) {
			alert(data.getString("msg"));
		}

		@Override
		public void onNetError(String data) {
			alert(data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending ticks keeps the countdown from touching the views of a destroyed
		// activity.
		handler.removeCallbacks(runnable);
	}
}
