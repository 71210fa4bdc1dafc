/*
 * Account page. onResume shows the saved login name from preferences and requests the user info,
 * which fills the name, mobile and portrait. Clicks lead to password change, to the bind pages or
 * bind info, or to the photo picker. The picker's result comes back through onActivityResult. The
 * first chosen file is uploaded as the new portrait, every returned file is deleted, and a success
 * reloads the user info.
 */
package com.cydaren.zhangxiaobao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.alert.CustomAlertDialog;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.callback.UploadCallback;
import com.cydaren.zhangxiaobao.http.HttpMultipartPost;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 账户信息：头像（点击上传新头像）、姓名、手机号、登录名；绑定手机号/登录名，修改支付密码
 */
public class UserActivity extends CommonActivity {

	/**
	 * This request code ties the picker's answer in onActivityResult to the call in the click
	 * listener.
	 */
	private static final int CHOOSE_PICTURE = 1;
	private ImageView user_img;
	private TextView user_name, moblie, login_name;
	/**
	 * The token is read once in onCreate and used for every request on this page.
	 */
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		token = ((MyApp) getApplicationContext()).getToken();
		((TextView) findViewById(R.id.top_tittle)).setText("账户信息");
		user_img = (ImageView) findViewById(R.id.user_img);
		user_name = (TextView) findViewById(R.id.user_name);
		moblie = (TextView) findViewById(R.id.moblie);
		login_name = (TextView) findViewById(R.id.login_name);
		findViewById(R.id.left_RL).setOnClickListener(click);
		user_img.setOnClickListener(click);
		findViewById(R.id.moblie_RL).setOnClickListener(click);
		findViewById(R.id.loginname_RL).setOnClickListener(click);
		findViewById(R.id.password_RL).setOnClickListener(click);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The login name comes from local preferences, not from the server, and defaults to "". An
		// empty field means the login name is not bound yet, and the click listener relies on
		// that.
		login_name.setText(((MyApp) getApplicationContext()).getMustElement().getString("login_name", ""));
		// Reloading on every resume shows changes made on the bind and password pages when the
		// user returns.
		loadUserInfo();
	}

	private void loadUserInfo() {
		MyNet.Inst().userInfo(this, token, new ApiCallback() {

			@Override
			public void onDataSuccess(JSONObject data) {
				JSONObject d = data.getJSONObject("data");
				user_name.setText(d.getString("real_name"));
				moblie.setText(d.getString("mobile"));
				// The portrait is loaded only when the server sends a non-empty address, so an
				// empty value keeps the current image.
				if (StringUtils.isNotEmpty(d.getString("protrait"))) {
					ImageLoader.getInstance().displayImage(d.getString("protrait"), user_img);
				}
			}

			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(UserActivity.this, "提示", data.getString("msg")).show();
			}

			@Override
			public void onNetError(String data) {
				// Only one network alert is shown, because the inherited netAlert is created just
				// once.
				if (netAlert == null) {
					netAlert = AlertHelper.createAlertConfirm(UserActivity.this, "提示", data);
					netAlert.show();
				}
			}
		});
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.left_RL) {
				finish();
			} else if (id == R.id.user_img) {
				startActivityForResult(new Intent(UserActivity.this, PhotoAlbumActivity.class), CHOOSE_PICTURE);
			} else if (id == R.id.password_RL) {
				startActivity(new Intent(UserActivity.this, PasswordUpdateActivity.class));
			} else {
				// 已绑定的显示绑定信息，未绑定的去绑定
				TextView bound = id == R.id.moblie_RL ? moblie : login_name;
				// A non-empty mobile or login name opens BindInfoActivity. An empty one opens the
				// bind page for that row. For example, an empty mobile field leads to
				// BindPhoneActivity.
				Class<?> screen = StringUtils.isNotEmpty(bound.getText()) ? BindInfoActivity.class
						: id == R.id.moblie_RL ? BindPhoneActivity.class : BindNumberActivity.class;
				startActivity(new Intent(UserActivity.this, screen));
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes, cancelled picks and results without data are ignored.
		if (requestCode != CHOOSE_PICTURE || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		final ArrayList<String> paths = data.getStringArrayListExtra("filepaths");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		// Only the first path is sent, as the file field "protrait", with the token also in the
		// form. The picker must return at least one path for subList(0, 1) to work.
		new HttpMultipartPost(this, new CustomAlertDialog(this), MyNet.Inst().userEdit_img(this, token), "protrait",
				new ArrayList<String>(paths.subList(0, 1)), map, new UploadCallback() {
					@Override
					public void onData(JSONObject data) {
						// Every returned file is deleted once the upload answers, whether it
						// succeeded or not, including any file that was not sent.
						for (String path : paths) {
							new File(path).delete();
						}
						// Code "0" counts as success, and reloading the user info shows the new
						// portrait.
						if ("0".equals(data.getString("code"))) {
							loadUserInfo();
						} else {
							AlertHelper.createAlertConfirm(UserActivity.this, "提示", data.getString("msg")).show();
						}
					}
				}).execute();
	}
}
