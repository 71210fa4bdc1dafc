/*
 * Shows a list of customer-service contacts fetched from the server and lets the user call one by
 * tapping its row. onCreate reads stored values and builds the views in initView, which
 * immediately starts the customer request through loadMore; only after that is the adapter
 * created. On success the callback replaces helpphone_list with the parsed "data" array and
 * refreshes the adapter. Adapter reads that field on every call, so it shows whichever list is
 * current. Tapping the top-left area closes the screen.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.Phone;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服联系人界面
 */
public class HelpNumActivity extends CommonActivity {

	private MyApp myApp;

	private SharedPreferences sp;
	private String agent_member_id;
	private String check_code;
	private String channels_id;

	private LayoutInflater inflater;
	private RelativeLayout left_RL;
	private TextView top_tittle;
	private ListView help_listView;
	/**
	 * Starts empty, so the adapter reports zero rows until a response arrives; the success
	 * callback swaps in a new list rather than filling this one.
	 */
	private List<Phone> helpphone_list = new ArrayList<Phone>();
	Adapter adapter;

	JSONArray jsonArray = new JSONArray();
	String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		agent_member_id = sp.getString("agent_member_id", null);
		check_code = sp.getString("check_code", null);
		channels_id = sp.getString("channels_id", null);
		inflater = LayoutInflater.from(this);
		initView();
		 // initView has already sent the request by this point, so a response handled before this
		 // line finds adapter null and skips the refresh; the list is still stored and appears
		 // once the adapter is attached.
		 adapter = new Adapter();
		help_listView.setAdapter(adapter);

	}

	private void initView() {

		left_RL = (RelativeLayout) findViewById(R.id.left_RL);
		left_RL.setOnClickListener(left);
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		top_tittle.setText("联系客服");
		help_listView = (ListView) findViewById(R.id.help_listView);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		loadMore();
	}

	public void loadMore() {
		MyNet.Inst().customer(this,token,
				new ApiCallback() {

					@Override
					public void onNetError(String data) {
						AlertHelper
								.createAlertConfirm(HelpNumActivity.this, "提示",
										data).show();
					}

					@Override
					public void onDataSuccess(JSONObject data) {
						try {
							// A parse exception is only printed, leaving the previous list and the
							// rows on screen unchanged.
							helpphone_list = JSON
									.parseArray(data.getString("data"),
											Phone.class);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onDataError(JSONObject data) {
						// The server's error text is taken from the "msg" field of the response.
						AlertHelper.createAlertConfirm(HelpNumActivity.this,
								"提示", data.getString("msg")).show();
					}
				});
	}


	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the field on each call, so after a swap the count follows the new list; three
			// parsed contacts give three rows.
			return helpphone_list.size();
		}

		@Override
		public Object getItem(int position) {
			return helpphone_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private void fillHolder(ViewHolder h, View v) {

			h.mobile = (TextView) v.findViewById(R.id.mobile);
			h.merchant_name = (TextView) v.findViewById(R.id.merchant_name);
			h.phonelinear = (RelativeLayout) v.findViewById(R.id.phonelinear);

		}

		/**
		 * Recycled rows keep their ViewHolder in the view tag, so findViewById runs only once per
		 * inflated row.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_help_item, null);

				holder = new ViewHolder();
				fillHolder(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			holder.mobile.setText(helpphone_list.get(position).getMobile());
			holder.merchant_name.setText(helpphone_list.get(position).getMerchant_name());
			// The listener is replaced on every bind, so a recycled row dials the contact at its
			// current position, not the one it first showed.
			holder.phonelinear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// Android permits only with the call-phone permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + helpphone_list.get(position).getMobile()));
					startActivity(callIntent);

				}
			});
			return convertView;
		}


	}

	class ViewHolder {
		TextView merchant_name;
		TextView mobile;
		RelativeLayout phonelinear;

	}

	/**
	 * Attached to the top-left area in initView; finishing returns to the previous screen.
	 */
	View.OnClickListener left = new View.OnClickListener() {
		public void onClick(View arg0) {
			finish();
		}
	};


}
