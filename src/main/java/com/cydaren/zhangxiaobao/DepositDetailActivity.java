/*
 * Shows the account records the server returns for the withdrawal filter. onCreate sends one
 * accountInfo request with the saved token. On success the JSON text under "data" becomes
 * NewAccountBean objects, which are appended to the shared list, and the adapter is told to
 * redraw. The inner adapter reads that same list for its count, items and rows. A server error or
 * network failure is shown in a one-button alert.
 */
package com.cydaren.zhangxiaobao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.NewAccountBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现明细：资金流水中的提现（accountinfo outin=2）
 */
public class DepositDetailActivity extends CommonActivity {

	private LayoutInflater inflater;
	/**
	 * The callback writes this list and the adapter reads it. It starts empty, so the ListView
	 * shows no rows until the response arrives.
	 */
	private List<NewAccountBean> list = new ArrayList<NewAccountBean>();
	private DepositAdapter adapter = new DepositAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_depositdetail);
		// getView uses this inflater, so it has to be set before the adapter is attached below.
		inflater = LayoutInflater.from(this);
		((TextView) findViewById(R.id.top_tittle)).setText("提现明细");
		findViewById(R.id.left_RL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		((ListView) findViewById(R.id.deposit_listview)).setAdapter(adapter);
		// The request runs once per onCreate and its result arrives later through the callback.
		MyNet.Inst().accountInfo(this, ((MyApp) getApplicationContext()).getToken(), "2", new ApiCallback() {

			@Override
			public void onDataSuccess(JSONObject data) {
				// The "data" value is parsed as JSON array text. addAll appends rather than
				// replacing, so a second response would show every record twice.
				list.addAll(JSON.parseArray(data.getString("data"), NewAccountBean.class));
				// Without this call the ListView keeps the old count of zero and shows nothing.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(DepositDetailActivity.this, "提示", data.getString("msg")).show();
			}

			@Override
			public void onNetError(String data) {
				AlertHelper.createAlertConfirm(DepositDetailActivity.this, "提示", data).show();
			}
		});
	}

	class DepositAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A new row is inflated only when no recycled view is offered. All three text
				// fields are rewritten below for every position, so a reused row never keeps text
				// from another record.
				convertView = inflater.inflate(R.layout.activity_account_deposit_item, null);
			}
			NewAccountBean bean = list.get(position);
			((TextView) convertView.findViewById(R.id.account)).setText(bean.getAccount());
			((TextView) convertView.findViewById(R.id.account_type)).setText(bean.getAccount_type());
			((TextView) convertView.findViewById(R.id.update_date)).setText(bean.getOperation_date());
			return convertView;
		}
	}
}
