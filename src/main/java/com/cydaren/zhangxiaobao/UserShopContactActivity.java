/*
 * A screen where the merchant picks a contact type and submits a new contact value to the server.
 * onCreate reads the session token from MyApp, and initView wires the views. The type dialog
 * updates typeidString. The commit button sends that id and the entered text through
 * MyNet.merchanteditType. The callbacks show the server's message, and after a successful request
 * the screen closes once that message is dismissed.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.SpInforBean;
import com.cydaren.zhangxiaobao.bean.UserBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

public class UserShopContactActivity extends CommonActivity {
	private View left_RL;
	private TextView top_tittle;
	private ImageView shopbg_img;
	private ImageView shop_img;
	private TextView shopname;
	private String post;
	private SpInforBean spInForBean = null;
	private String merchant_name = "";
	private String shop_desc = "";
	private String shop_logo = "";
	private boolean isBackground = false;
	private TextView contact_type_list;
	private String typename;
	/**
	 * type holds the labels and typeid the ids, matched by dialog position; for example, position
	 * 3 pairs the fourth label with id "4".
	 */
	private String[] type = { "QQ", "电话号码", "旺旺", "微信" };
	/**
	 * Starts at "1" to match the first label, which initView shows by default.
	 */
	private String typeidString="1";
	private String[] typeid={"1","2","3","4"};
	private MyApp myApp;
	private SharedPreferences sp;
	private RelativeLayout contactupdata_Rl;
	private TextView contact_num;
	private TextView commit;
	private EditText new_num;
	private UserBean userBean;
	private LayoutInflater inflater;
	private int h_widthOffset;
	private int h_heightOffset;
	private int b_widthOffset;
	private int b_heightOffset;
	private SpInforBean spin;
	
	Drawable drawable4;
	String actionUrl;
	String token;
	String actionUrl1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usershop_contact);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		// The token is read once at creation, and every commit reuses it.
		token = myApp.getToken();
		inflater = LayoutInflater.from(this);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	
	}

	private void initView() {
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		top_tittle.setText("联系方式修改");
		contact_type_list = (TextView) findViewById(R.id.contact_type_list);
		new_num = (EditText) findViewById(R.id.new_num);
		commit = (TextView) findViewById(R.id.commit);
		left_RL.setOnClickListener(left);
		contact_type_list.setText("QQ");
		contact_type_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = null;
				builder = new AlertDialog.Builder(UserShopContactActivity.this);
				// The checked item is typeidString minus one, so the dialog reopens on the current
				// choice. With typeidString "2", position 1 is checked.
				builder.setTitle("请选择联系方式").setSingleChoiceItems(type, Integer.parseInt(typeidString) - 1,
						typeSelect);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty input only shows an alert, and no request is sent.
				if(new_num.getText().toString().equals("")||new_num.getText()==null){
					AlertHelper.createAlertConfirm(UserShopContactActivity.this, "提示：", "信息不能为空！").show();
				}else{
					 // The request sends the typed text together with whichever type id was last
					 // picked, or "1" if none was picked.
					 MyNet.Inst().merchanteditType(UserShopContactActivity.this, token , new_num.getText().toString() , typeidString,  new ApiCallback() {
								
								@Override
								public void onNetError(String data) {
									AlertHelper.createAlertConfirm(UserShopContactActivity.this,"提示：", data).show();
								}
								
								@Override
								public void onDataSuccess(JSONObject data) {
									try {
										AlertDialog alert = AlertHelper.createAlertConfirm(UserShopContactActivity.this, "提示：", data.getString("msg"));
										// Closing the screen waits until the user dismisses the
										// server's message.
										alert.setOnDismissListener(d -> finish());
										alert.show();
									} catch (Exception e) {
										// Any exception while building this alert is only printed,
										// and the screen stays open.
										e.printStackTrace();
									}
									
								}
								
								@Override
								public void onDataError(JSONObject data) {
									// On a data error the screen stays open, so the user can edit
									// the value and commit again.
									AlertHelper.createAlertConfirm(UserShopContactActivity.this, "提示：", data.getString("msg")).show();
								}
							});
					
				}
				
			}
		});
	}

	View.OnClickListener left  = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The back area closes the screen without sending anything.
			finish();
		}
	};

	private DialogInterface.OnClickListener typeSelect =
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped position and indexes both arrays, so the arrays must
					// keep the same length and order.
					typename = type[which];
					typeidString=typeid[which];
					contact_type_list.setText(typename);
					// The dialog closes on the first tap, so no separate confirm button is needed.
					dialog.dismiss();
				}
			};

}
