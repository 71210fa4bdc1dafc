/*
 * Lets a user build and share a partner invitation code: pick a supplier, an agent level and a
 * validity period, request a code from the server, then copy it or turn it into a shared short
 * link. onCreate loads the supplier list; choosing a supplier loads that supplier's levels into
 * parallel name/id arrays. The selection listeners write the chosen ids into fields that
 * getinviteCode sends to the server. The returned code goes to code_name and getCode, and the
 * invite button will not share until getCode is set. Both list requests write into the shared list
 * field.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.CodeBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.util.Share;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 微商代理邀请
 * */
public class WsInviteActivity extends CommonActivity{
	
	/**
	 * Parallel name/id arrays share one index, so supplyname[i] and supplyid[i] describe the same
	 * supplier. They stay empty until the server response fills them.
	 */
	private String[] supplyname={};
	private String[] supplyid={};
	private String[] pinpainame={};
	private String[] pinpaiid={};
	private String[] levelname={};
	private String[] levelid={};
	/**
	 * timeArray holds the labels shown in the validity dialog. timeId holds the matching values
	 * sent to the server at the same index, for example "30天" with "720", which is 30 × 24 hours.
	 */
	private String[] timeArray={"30天","7天","1天","1小时"};
	private String[] timeId={"720","168","24","1"};
	/**
	 * Holds the display text of the current choices; the ids actually sent to the server are kept
	 * separately in supplyId, levelId and timeString.
	 */
	String supply_select;
	String pinpai_select;
	String level_select;
	String time_select;
	private String token;
	private String timeString;
	
	//供应商
	private TextView supply_list;
	//等级
	private TextView level_list;
	//有效期
	private TextView time_list;
	//生成邀请码
	private TextView code_commit;
	//邀请码
	private TextView code_name;
	//使用码
	private EditText unm_name;
	//有效期
	private TextView time;
	//邀请
	private TextView invite_commit;
	
	private LinearLayout sign;
	
	//邀请码复制
	private LinearLayout	copycode;
	
	/**
	 * Set only by a successful invite-code response; the invite button uses it to tell whether a
	 * code has been generated yet.
	 */
	private String getCode;
	
	private TextView supply_name;
	
	private TextView level_name;
	
	private String pinpaiId;
	private String supplyId;
	private String levelId;
	
	/**
	 * Shared by the supplier and level callbacks, so it holds whichever list was parsed last.
	 */
	List<CodeBean> list=new ArrayList<CodeBean>();
	
	//供应商
	private DialogInterface.OnClickListener supplySelect=new DialogInterface.OnClickListener() {
		// Storing supplyId before calling getagentLevel matters, because getagentLevel does
		// nothing while supplyId is null.
		public void onClick(DialogInterface dialog, int which) {
			supply_select=supplyname[which];
			supplyId=supplyid[which];
			supply_list.setText(supply_select);
			getagentLevel();
			dialog.dismiss();
		}
	};
	
	//等级
	private DialogInterface.OnClickListener levelSelect=new DialogInterface.OnClickListener() {
		// Records the chosen level and requests the level list again for the current supplier.
		public void onClick(DialogInterface dialog, int which) {
			level_select=levelname[which];
			level_list.setText(level_select);
			levelId=levelid[which];
			getagentLevel();
			dialog.dismiss();
		}
	};
	//有效期
	private DialogInterface.OnClickListener timeSelect=new DialogInterface.OnClickListener() {
		// timeString receives the period value, for example "168" for 7 days; getinviteCode
		// refuses to run while it is empty.
		public void onClick(DialogInterface dialog, int which) {
			time_select=timeArray[which];
			time_list.setText(time_select);
			timeString=timeId[which];
			dialog.dismiss();
		}
	};
	
	/**
	 * 本地文件
	 */
	private SharedPreferences sp;
	private MyApp myApp;
	
	//标题
	private TextView top_tittle;
	private View left_RL;//左边回退
	private View right_RL;//右边按钮区域
	private TextView right_text;//右边按钮
	
	/**
	 * 向左按钮
	 */
	View.OnClickListener leftOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	/**
	 * 右按钮
	 */
	View.OnClickListener rightOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intents=new Intent(WsInviteActivity.this, WsInviteAddCodeActivity.class);
			startActivity(intents);
		}
	};
	View.OnClickListener copycodeOnclick=new View.OnClickListener() {
		@SuppressWarnings("static-access")
		@Override
		public void onClick(View arg0) {
			// The text "待生成" is the placeholder that means no code exists yet, so nothing is
			// copied in that case.
			@SuppressWarnings("deprecation")
			String code=code_name.getText().toString();
			if(code.equals("待生成")){
				AlertHelper.createAlertConfirm(WsInviteActivity.this, "提示：", "随机码待生成！").show();
			}else {
				// Before Honeycomb only the older android.text.ClipboardManager with setText
				// exists. Newer versions use a ClipData whose label and text are both the code.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard. setText(code);
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText(code,code);
					clipboard.setPrimaryClip(clip);
				}
				AlertHelper.createAlertConfirm(WsInviteActivity.this, "提示：", "复制成功！").show();
			}
		}
	};
	View.OnClickListener codeOnclick=new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// getinviteCode answers asynchronously, so the summary below shows the current
			// selector texts before the new code arrives. Its callback later writes the code into
			// code_name.
			getinviteCode();
			sign.setVisibility(View.VISIBLE);
			supply_name.setText(supply_list.getText());
			level_name.setText(level_list.getText());
			code_name.setText(code_name.getText());
			time.setText(time_list.getText());
		}
	};
	
	View.OnClickListener inviteOnclick=new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Sharing needs a code from a successful getinviteCode. The server's shortLink
			// response field "data" becomes the shared link, and the count typed in unm_name
			// appears in the share text.
			if (!StringUtils.isEmpty(getCode)) {
				MyNet.Inst().shortLink(WsInviteActivity.this, token, code_name.getText().toString(), new ApiCallback() {

					@Override
					public void onNetError(String data) {

					}

					@Override
					public void onDataSuccess(JSONObject data) {
						try {
							Share share=new Share();
							share.showShare(WsInviteActivity.this, "合伙人邀请", "合伙人邀请("+unm_name.getText().toString()+")人", data.getString("data"), "http://ws4.partner.example/resource/images/weishang.png");
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onDataError(JSONObject data) {
						
					}
				});
			} else {
				AlertHelper.createAlertConfirm(WsInviteActivity.this, "提示", "请先生成邀请码").show();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wsintivite);
		// The token must be read before any network call, and init must bind the views before the
		// supplier callback can update them.
		myApp=(MyApp) getApplicationContext();
		sp=myApp.getMustElement();
		token=myApp.getToken();
		System.out.println("--token-"+token);
		
		init();
		getchooseSuppliers();
	}
	
	public void init() {
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		right_RL = findViewById(R.id.right_RL);
		right_text=(TextView) findViewById(R.id.right_text);
		top_tittle.setText("合伙人邀请");
		left_RL.setOnClickListener(leftOnClick);
		right_text.setText("添加邀请码");
		right_RL.setOnClickListener(rightOnClick);
		
		supply_list=(TextView) findViewById(R.id.supply_list);
		level_list=(TextView) findViewById(R.id.level_list);
		time_list=(TextView) findViewById(R.id.time_list);
		code_commit=(TextView) findViewById(R.id.code_commit);
		invite_commit=(TextView) findViewById(R.id.invite_commit);
		sign=(LinearLayout) findViewById(R.id.sign);
		supply_name=(TextView) findViewById(R.id.supply_name);
		code_name=(TextView) findViewById(R.id.code_name);
		copycode=(LinearLayout) findViewById(R.id.copycode);
		level_name=(TextView) findViewById(R.id.level_name);
		time=(TextView) findViewById(R.id.time);
		unm_name=(EditText) findViewById(R.id.unm_name);
		
		copycode.setOnClickListener(copycodeOnclick);
		code_commit.setOnClickListener(codeOnclick);
		invite_commit.setOnClickListener(inviteOnclick);
		
		//供应商
		supply_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// The fetch started here is asynchronous, so the dialog shows whatever supplier
				// array is already loaded. Item 0 is only pre-checked; supplySelect runs only when
				// the user taps a row.
				AlertDialog.Builder builder=new AlertDialog.Builder(WsInviteActivity.this);
				getchooseSuppliers();
				builder.setTitle("请选择供应商")
					   .setSingleChoiceItems(supplyname, 0, supplySelect);
				builder.create().show();
			}
			
		});
		
		//等级
		level_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				AlertDialog.Builder builder=new AlertDialog.Builder(WsInviteActivity.this);
				System.out.println("---1111-");
				getagentLevel();
				// The dialog appears only after a level list has arrived; with no supplier chosen,
				// or an empty response, the tap does nothing visible.
				if(levelname.length>=1){
					builder.setTitle("请选择等级")
					.setSingleChoiceItems(levelname, 0, levelSelect);
					builder.create().show();
				}
			}
			
		});
		//有效期
		time_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				AlertDialog.Builder builder=new AlertDialog.Builder(WsInviteActivity.this);
				builder.setTitle("请选择时间")
					   .setSingleChoiceItems(timeArray, 0, timeSelect);
				builder.create().show();
			}
		});
	}
	//供应商分类列表
	public void getchooseSuppliers() {
		MyNet.Inst().chooseSuppliers(WsInviteActivity.this, token, new ApiCallback() {
			@Override
			public void onNetError(String data) {
				AlertHelper.createAlertConfirm(WsInviteActivity.this, "提示：", data).show();
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onDataSuccess(JSONObject data) {
				try {
					// The response field "data" is parsed as a CodeBean array, and each bean gives
					// one name and one id at the same index. If parsing fails, the exception is
					// printed and the earlier arrays stay as they were.
					list=JSON.parseArray(data.getString("data"), CodeBean.class);
					supplyname = new String[list.size()];
					for(int i=0;i<list.size();i++){
						supplyname[i]=list.get(i).getMerchant_name().toString();
					}
					supplyid = new String[list.size()];
					for(int i=0;i<list.size();i++){
						supplyid[i]=list.get(i).getMerchant_id().toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// On first load supplyId is still null, so this call returns without a request
				// until the user picks a supplier.
				getagentLevel();
			}

			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(WsInviteActivity.this, "提示：", data.getString("msg")).show();
			}
		});
	}
	//获取代理等级
	public void getagentLevel() {
		// A level list only makes sense for a chosen supplier, so no request is made until
		// supplyId is set.
		if(supplyId!=null){
			System.out.println("--supplyId-"+supplyId);
			MyNet.Inst().agentLevel(WsInviteActivity.this, token,supplyId, new ApiCallback() {
				@Override
				public void onNetError(String data) {
					AlertHelper.createAlertConfirm(WsInviteActivity.this, "提示：", data).show();
				}
				
				@SuppressWarnings({ "unchecked" })
				@Override
				public void onDataSuccess(JSONObject data) {
					// This overwrites the supplier list stored in the shared field; levelname and
					// levelid are rebuilt index for index from agent_level_name and agent_level.
					list=JSON.parseArray(data.getString("data"), CodeBean.class);
					levelname = new String[list.size()];
					for(int i=0;i<list.size();i++){
						levelname[i]=list.get(i).getAgent_level_name().toString();
					}
					levelid = new String[list.size()];
					for(int i=0;i<list.size();i++){
						levelid[i]=list.get(i).getAgent_level().toString();
					}
				}

				@Override
				public void onDataError(JSONObject data) {
					AlertHelper.createAlertConfirm(WsInviteActivity.this, "提示：", data.getString("msg")).show();
				}
			});
		}
	}
	//获取邀请码
	public void getinviteCode() {
		System.out.println("--timeString-"+timeString);
		// The check requires a count in unm_name, non-empty supplier, code and level texts, and a
		// chosen period. Any of them missing shows the "complete the form" alert instead of
		// sending a request.
		if(StringUtils.isEmpty(unm_name.getText())||supply_list.getText().toString().equals("")||code_name.getText().toString().equals("")
				||level_list.getText().toString().equals("")||StringUtils.isEmpty(timeString)) {
			AlertHelper.createAlertConfirm(this, "提示", "请完善信息再添加!").show();
		}else{
			// The request sends the supplier id, level id, typed count and period value, for
			// example "24" for one day.
			MyNet.Inst().inviteCode(WsInviteActivity.this, token, supplyId, levelId, unm_name.getText().toString(), timeString, new ApiCallback() {
				@Override
				public void onNetError(String data) {
					AlertHelper.createAlertConfirm(WsInviteActivity.this, "提示", data).show();
				}
				@Override
				public void onDataSuccess(JSONObject data) {
					try {
						// The code is written both to the visible field and to getCode; only the
						// latter unlocks the share action.
						code_name.setText(data.getString("data"));
						getCode=data.getString("data").toString();
					} catch (Exception e) {
					e.printStackTrace();
					}

				}
				@Override
				public void onDataError(JSONObject data) {}
			});
		}
	}
	
}
