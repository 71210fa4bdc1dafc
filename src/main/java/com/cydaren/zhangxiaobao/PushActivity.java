/*
 * Paged message list. loadMore asks for the page after page_num with PAGE_SIZE items and appends
 * the returned JSON objects to the list the adapter reads. The scroll listener calls loadMore
 * whenever the last row is visible. The isLoading and isEnd flags make sure only one request runs
 * at a time and none are sent after the end.
 */
package com.cydaren.zhangxiaobao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

/**
 * 消息：服务器推送内容（contents），每页 20 条，滑到底加载下一页
 */
public class PushActivity extends CommonActivity {

	private static final int PAGE_SIZE = 20;
	private LayoutInflater inflater;
	private String token;
	/**
	 * Raw JSON objects are kept as they come, and the adapter reads the "content", "type_name" and
	 * "create_time" fields from them.
	 */
	private JSONArray list = new JSONArray();
	private PushAdapter adapter = new PushAdapter();
	/**
	 * Counts the pages loaded so far, so the first request asks for page 1.
	 */
	private int page_num = 0;
	/**
	 * isLoading is true while a request is in flight. isEnd becomes true after a short page or a
	 * server error, and from then on loadMore does nothing.
	 */
	private boolean isLoading, isEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushlog);
		inflater = LayoutInflater.from(this);
		token = ((MyApp) getApplicationContext()).getToken();
		((TextView) findViewById(R.id.top_tittle)).setText("消息");
		findViewById(R.id.left_RL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ListView pushloglist = (ListView) findViewById(R.id.pushloglist);
		pushloglist.setAdapter(adapter);
		pushloglist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// This triggers when the last visible row reaches the end. For example, with total
				// 20, first 12 and visible 8, 12+8 >= 20 loads more. The total > 0 check skips the
				// empty list, because onCreate already sends the first request. onScroll fires
				// often, so the guard in loadMore stops duplicate requests.
				if (total > 0 && first + visible >= total) {
					loadMore();
				}
			}
		});
		loadMore();
	}

	private void loadMore() {
		// This guard prevents overlapping requests and further requests once the end is reached.
		if (isLoading || isEnd) {
			return;
		}
		isLoading = true;
		MyNet.Inst().contents(this, token, page_num + 1, PAGE_SIZE, new ApiCallback() {

			@Override
			public void onDataSuccess(JSONObject data) {
				JSONArray page = data.getJSONArray("data");
				// page_num only advances on success, so a failed page is asked for again later.
				page_num++;
				// A page shorter than 20, for example 7 items, marks the end. A full page of
				// exactly 20 leads to one more request, which may come back empty and then set
				// isEnd.
				isEnd = page.size() < PAGE_SIZE;
				isLoading = false;
				list.addAll(page);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onDataError(JSONObject data) {
				// isEnd stops any further loading after a server error.
				isEnd = true;
				AlertHelper.createAlertConfirm(PushActivity.this, "提示", data.getString("msg")).show();
			}

			@Override
			public void onNetError(String data) {
				// Clearing the flag lets a later scroll retry the same page. The inherited
				// netAlert is created only when it is null, so repeated failures show a single
				// alert.
				isLoading = false;
				if (netAlert == null) {
					netAlert = AlertHelper.createAlertConfirm(PushActivity.this, "提示", data);
					netAlert.show();
				}
			}
		});
	}

	class PushAdapter extends BaseAdapter {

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
				convertView = inflater.inflate(R.layout.activity_pushlog_item, null);
			}
			JSONObject item = list.getJSONObject(position);
			((TextView) convertView.findViewById(R.id.log_content)).setText(item.getString("content"));
			((TextView) convertView.findViewById(R.id.log_type_name)).setText(item.getString("type_name"));
			((TextView) convertView.findViewById(R.id.log_time)).setText(item.getString("create_time"));
			return convertView;
		}
	}
}
