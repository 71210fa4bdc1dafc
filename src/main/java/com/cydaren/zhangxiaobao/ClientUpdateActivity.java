/*
 * Shows one member's details (name, phone, nickname, province, city, district, street) and lets
 * the user change each one by tapping its row. initView reads the login values from the app's
 * shared preferences and the member id from the launching intent, then binds the views and wires
 * one listener per row plus the back and save buttons. Each row listener opens a dialog with a
 * fresh text field. Confirming trims the input into that row's get* field and shows it in the
 * row's TextView. The address rows cascade: a new province blanks city, district and street; a new
 * city blanks district and street; a new district blanks street. Each of these checks compares
 * against the value last stored by callback, whose success path fills those fields and the rows
 * from a server response.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.MemberInfo;
import com.cydaren.zhangxiaobao.callback.ApiCallback;

public class ClientUpdateActivity extends CommonActivity {
	

	private TextView top_tittle;

	private View left_RL;
	private TextView right_RL;
	
	private LayoutInflater inflater;
	
	private TextView nameText;
	private TextView phone_textview;
	private TextView phoneText;
	private TextView nick_nameText;
	private TextView provinceText;
	private TextView cityText;
	private TextView zoneText;
	private TextView streetText;
	
	private RelativeLayout name_RL;
	private RelativeLayout phone_RL;
	private RelativeLayout nick_name_RL;
	private RelativeLayout province_RL;
	private RelativeLayout city_RL;
	private RelativeLayout zone_RL;
	private RelativeLayout address_RL;

	/**
	 * Member passed in by the caller under the "address" extra; only its member id is read here.
	 */
	private MemberInfo newMemberInfo;
	
	private MyApp myApp;
	private SharedPreferences sp;
	
	/**
	 * Values from the last successful server response. province, city and zone are the baselines
	 * for the address cascade and stay null until callback succeeds.
	 */
	private String agent_member_id ;
	private String check_code;
	private String phone ;
	private String member_id ;
	private String member_name ;
	private String province ;
	private String city ;
	private String zone ;
	private String street ;
	private String nick_name ;
	
	/**
	 * Dialog entries, already trimmed; each stays null until its row's dialog has been confirmed
	 * at least once.
	 */
	private String getMember_name ;
	private String getPhone ;
	private String getProvince ;
	private String getCity ;
	private String getZone ;
	private String getStreet ;
	private String getNick_name ;

	int pageIndex = 1;
	int pageNumber = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cm_clientsdetail_update);
		inflater = LayoutInflater.from(this);
		initView();
	}

	private void initView() {
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		// getString returns null for an absent key, so both values are null when the preferences
		// lack them.
		agent_member_id = sp.getString("agent_member_id",null);
		check_code = sp.getString("check_code",null);
		//获取传过来的数据
		newMemberInfo= (MemberInfo)getIntent().getSerializableExtra("address");
		
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		right_RL  = (TextView) findViewById(R.id.right_text);
		
		phone_textview = (TextView) findViewById(R.id.phone_textview);
		nameText = (TextView) findViewById(R.id.name);
		phoneText = (TextView) findViewById(R.id.phone);
		nick_nameText = (TextView) findViewById(R.id.nick_nameText);
		provinceText = (TextView) findViewById(R.id.province);
		cityText = (TextView) findViewById(R.id.city);
		zoneText = (TextView) findViewById(R.id.zone);
		streetText = (TextView) findViewById(R.id.address);
		
		name_RL = (RelativeLayout) findViewById(R.id.name_RL);
		phone_RL = (RelativeLayout) findViewById(R.id.phone_RL);
		nick_name_RL = (RelativeLayout) findViewById(R.id.nick_name_RL);
		province_RL = (RelativeLayout) findViewById(R.id.province_RL);
		city_RL = (RelativeLayout) findViewById(R.id.city_RL);
		zone_RL = (RelativeLayout) findViewById(R.id.zone_RL);
		address_RL = (RelativeLayout) findViewById(R.id.address_RL);
		
		// getSerializableExtra yields null when the intent has no "address" extra, and this call
		// would then throw a NullPointerException, so the caller must supply a MemberInfo.
		member_id = newMemberInfo.getMember_id();
		top_tittle.setText("信息修改");
		top_tittle.setTextSize(20);
		right_RL.setText("保存");
		loadingMore();
		// The listener fields are set by field initializers, which run when the activity object is
		// constructed and before onCreate, so they are already non-null when registered here.
		name_RL.setOnClickListener(nameOnclik);
		phone_RL.setOnClickListener(phoneOnclik);
		province_RL.setOnClickListener(provinceOnclik);
		city_RL.setOnClickListener(cityOnclik);
		zone_RL.setOnClickListener(zoneOnclik);
		address_RL.setOnClickListener(streetOnclik);
		nick_name_RL.setOnClickListener(nickNameOnclik);
		left_RL.setOnClickListener(left);
		right_RL.setOnClickListener(right);
		
	}
	
	OnClickListener left = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	OnClickListener right = new OnClickListener() {

		@Override
		public void onClick(View v) {
			upDateCenter();
		}
	};
	OnClickListener nameOnclik = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// A new view is inflated on every click, so no text from an earlier dialog carries
			// over, and each dialog owns its own EditText, captured as final for the button
			// callback.
			final View et = inflater.inflate(R.layout.edittext_view, null);
			final EditText user_name_ET = (EditText) et.findViewById(R.id.user_name_ET);
			
			AlertDialog alert = new AlertDialog.Builder(ClientUpdateActivity.this)
		    .setTitle("提示")
		    .setView(et)
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	// Empty or whitespace-only input trims to "" and blanks the row. Cancelling
		        	// instead leaves both this field and the view untouched.
		        	getMember_name = user_name_ET.getText().toString().trim();
		        	nameText.setText(getMember_name);
		        	dialog.dismiss();
		        }
		    })
		    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	
		            dialog.dismiss();
		        }
		    }).create();
			alert.show();
		}
	};
	
	OnClickListener phoneOnclik = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			final View et = inflater.inflate(R.layout.edittext_view, null);
			final EditText user_name_ET = (EditText) et.findViewById(R.id.user_name_ET);
			
			AlertDialog alert = new AlertDialog.Builder(ClientUpdateActivity.this)
		    .setTitle("提示")
		    .setView(et)
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	getPhone = user_name_ET.getText().toString().trim();
		        	phoneText.setText(getPhone);
		        	dialog.dismiss();
		        }
		    })
		    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	
		            dialog.dismiss();
		        }
		    }).create();
			alert.show();
			
		}
	};
	OnClickListener provinceOnclik = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			final View et = inflater.inflate(R.layout.edittext_view, null);
			final EditText user_name_ET = (EditText) et.findViewById(R.id.user_name_ET);
			
			AlertDialog alert = new AlertDialog.Builder(ClientUpdateActivity.this)
		    .setTitle("提示")
		    .setView(et)
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	getProvince = user_name_ET.getText().toString().trim();
		        	provinceText.setText(getProvince);
		        	// The comparison is against province from the last server response, not
		        	// against the previous entry. For example, if the server gave A, entering A
		        	// keeps city, district and street, while entering B blanks all three. Before
		        	// any response, province is null, equals returns false, and the lower rows are
		        	// always blanked. Only the TextViews are cleared; getCity, getZone and
		        	// getStreet keep their earlier entries.
		        	if(!provinceText.getText().toString().equals(province)){
		        		cityText.setText("");
		        		zoneText.setText("");
		        		streetText.setText("");
		        	}
					
		        	dialog.dismiss();
		        }
		    })
		    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	
		            dialog.dismiss();
		        }
		    }).create();
			alert.show();
			
		}
	};
	
	OnClickListener cityOnclik = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			final View et = inflater.inflate(R.layout.edittext_view, null);
			final EditText user_name_ET = (EditText) et.findViewById(R.id.user_name_ET);
			
			AlertDialog alert = new AlertDialog.Builder(ClientUpdateActivity.this)
		    .setTitle("提示")
		    .setView(et)
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	getCity = user_name_ET.getText().toString().trim();
		        	cityText.setText(getCity);
		        	// Same rule one level down: a city that differs from the server's city blanks
		        	// district and street, but leaves the province row as shown.
		        	if(!cityText.getText().toString().equals(city)){
		        		zoneText.setText("");
		        		streetText.setText("");
		        	}
					
		        	dialog.dismiss();
		        }
		    })
		    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	
		            dialog.dismiss();
		        }
		    }).create();
			alert.show();
			
		}
	};
OnClickListener zoneOnclik = new OnClickListener() {

    @Override
    public void onClick(View v) {
        
        final View et = inflater.inflate(R.layout.edittext_view, null);
        final EditText user_name_ET = (EditText) et.findViewById(R.id.user_name_ET);
        
        AlertDialog alert = new AlertDialog.Builder(ClientUpdateActivity.this)
        .setTitle("提示")
        .setView(et)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	getZone = user_name_ET.getText().toString().trim();
            	zoneText.setText(getZone);
            	
            	// Last cascade step: only the street row depends on the district.
            	if(!zoneText.getText().toString().equals(zone)){
            		streetText.setText("");
            	}
            	
            	dialog.dismiss();
            }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
                dialog.dismiss();
            }
        }).create();
        alert.show();
        
    }
};
OnClickListener streetOnclik = new OnClickListener() {

    @Override
    public void onClick(View v) {
        
        final View et = inflater.inflate(R.layout.edittext_view, null);
        final EditText user_name_ET = (EditText) et.findViewById(R.id.user_name_ET);
        
        AlertDialog alert = new AlertDialog.Builder(ClientUpdateActivity.this)
        .setTitle("提示")
        .setView(et)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	getStreet = user_name_ET.getText().toString().trim();
            	// Street is the bottom of the address chain, so no other row is cleared.
            	streetText.setText(getStreet);
            	
            	dialog.dismiss();
            }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
                dialog.dismiss();
            }
        }).create();
        alert.show();
        
    }
};
	OnClickListener nickNameOnclik = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			final View et = inflater.inflate(R.layout.edittext_view, null);
			final EditText user_name_ET = (EditText) et.findViewById(R.id.user_name_ET);
			
			AlertDialog alert = new AlertDialog.Builder(ClientUpdateActivity.this)
		    .setTitle("提示")
		    .setView(et)
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	getNick_name = user_name_ET.getText().toString().trim();
		        	// Sets only the nickname row; no other row depends on it.
		        	nick_nameText.setText(getNick_name);
		        	dialog.dismiss();
		        }
		    })
		    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	
		            dialog.dismiss();
		        }
		    }).create();
			alert.show();
			
		}
	};
	ApiCallback callback = new ApiCallback() {

		@Override
		public void onNetError(String data) {
			// A network failure is shown as a confirm dialog carrying the message text.
			AlertHelper.createAlertConfirm(ClientUpdateActivity.this, "提示", data).show();
		}

		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				
				// All seven reads finish before any view is updated. If the "data" object or any
				// key is missing, a null is dereferenced and an exception is thrown. The catch
				// logs it, no view changes, and fields assigned before the failing key keep their
				// new values.
				phone = data.getJSONObject("data").getString("phone").toString();
				member_name = data.getJSONObject("data").getString("member_name").toString();
				// These become the baselines that the province, city and district dialogs compare
				// against.
				province = data.getJSONObject("data").getString("province").toString();
				city = data.getJSONObject("data").getString("city").toString();
				zone = data.getJSONObject("data").getString("district").toString();
				street = data.getJSONObject("data").getString("street").toString();
				nick_name = data.getJSONObject("data").getString("nick_name").toString();
				
				nameText.setText(member_name);
				phoneText.setText(phone);
				provinceText.setText(province);
				cityText.setText(city);
				zoneText.setText(zone);
				streetText.setText(street);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDataError(JSONObject data) {

		}
	};
	private void upDateCenter() {
	}
	private void loadingMore() {
	}
}
