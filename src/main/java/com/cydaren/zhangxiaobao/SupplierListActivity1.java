/*
 * Presents a supplier form with name and code fields, reached with login details and a supplier
 * list carried in the intent. onCreate first loads the stored agent id and check code from the
 * preferences supplied by MyApp, then reads the intent extras, then binds the views and title-bar
 * listeners. Submitting trims both fields and shows a confirm alert for the first empty one,
 * checking the name before the code.
 */
package com.cydaren.zhangxiaobao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.ReBuyBean;
import com.cydaren.zhangxiaobao.bean.SpInforBean;
import com.cydaren.zhangxiaobao.bean.SupplierBean;
import com.cydaren.zhangxiaobao.bean.WxUserBean;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SupplierListActivity1 extends CommonActivity {
	private LayoutInflater inflater;
	private TextView top_tittle;
	private View left_RL;
	private View right_RL;
	private TextView supplier_name;
	private TextView supplier_code;
	private MyApp myApp;
	private SharedPreferences sp;
    private String supplier_code_str;
    private String supplier_name_str;
	private SharedPreferences.Editor edit;
    private WxUserBean userBean;
	private String login_password;
	private String mobile;

	private String login_name;
	private String username;

	private String agent_member_id, check_code;
	private SpInforBean spInForBean = null;
	private ArrayList<ReBuyBean> list;
	private SupplierBean supplierBean;
	private String error_info;
	/**
	 * Every message, whatever its what value, shows error_info as a short toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			Toast.makeText(SupplierListActivity1.this, error_info, Toast.LENGTH_SHORT).show();
		}
	};
	private TextView right_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosesupplier_list1);
		inflater = LayoutInflater.from(this);
		myApp = (MyApp) getApplicationContext();
		// The preferences come from the application object, so these keys are shared with other
		// screens that use MyApp.
		sp = myApp.getMustElement();
		edit=sp.edit();
		agent_member_id = sp.getString("agent_member_id", null);
		check_code = sp.getString("check_code", null);
		initData();
		initView();

	}

	private void initData() {
		// getSerializableExtra returns null when an extra is absent, so list and userBean may be
		// null.
		list = (ArrayList<ReBuyBean>) getIntent().getSerializableExtra("supplier");
		login_password = getIntent().getStringExtra("login_password");
		mobile = getIntent().getStringExtra("mobile");
		userBean=(WxUserBean) getIntent().getSerializableExtra("userBean");
	}

	private void initView() {
		TextView left_text = (TextView) findViewById(R.id.left_text);
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		right_text=(TextView) findViewById(R.id.right_text);
		right_RL = findViewById(R.id.right_RL);
		left_RL = findViewById(R.id.left_RL);
		View background = findViewById(R.id.background);
		background.setBackgroundResource(R.color.button_blue);
		supplier_code = (TextView) findViewById(R.id.supplier_code);
		supplier_name = (TextView) findViewById(R.id.supplier_name);
		top_tittle.setText("供应商选择");
		right_text.setText("提交");
		left_RL.setOnClickListener(left);
		right_RL.setOnClickListener(right);
	}


	View.OnClickListener left = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	View.OnClickListener right=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			supplier_name_str = supplier_name.getText().toString().trim();
			supplier_code_str = supplier_code.getText().toString().trim();
			// Only one alert appears per click; an empty name hides an empty code. When both are
			// filled, the shown code takes no further action.
			if(StringUtils.isEmpty(supplier_name_str)){
				AlertHelper.createAlertConfirm(SupplierListActivity1.this,"提示", "渠道名不能为空").show();
			}else if(StringUtils.isEmpty(supplier_code_str)){
				AlertHelper.createAlertConfirm(SupplierListActivity1.this,"提示", "渠道码不能为空").show();
			}
		}
	};
	
	public void loadMore() {

	}

	private void setTarget(Boolean isPass) {
		// commit writes synchronously, so isPass is on disk before this method returns. It goes to
		// its own "pass" file, not the MyApp preferences.
		SharedPreferences share = getSharedPreferences("pass", MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean("isPass", isPass);
		editor.commit();
	}

	private class ViewHolder {
		ImageView supplier_img;
	}

}
