/*
 * Shows a list of sale records for the start, end and type passed in the intent. The records come
 * from the collection call, and a footer reports loading, failure or the end of the list. initView
 * binds the views, hooks the footer's retry to loadingMore and sends the first request; scrolling
 * to the footer while idle asks again. loadingMore, the shared callback and the scroll listeners
 * coordinate through isLoading, noMoreData and pageIndex. A request starts only when neither flag
 * is set, and each reply clears isLoading. SaleAdapter renders sale_list as one view-holder row
 * per SaleBean.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.SaleBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.callback.LoadingRetryCallback;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.util.ArrayList;
import java.util.List;

public class UserDedineActivity extends CommonActivity implements AbsListView.OnScrollListener{
	private View view;
	private LayoutInflater inflater;
	private ListView sale_listview;
	private MyApp myApp;
	private SharedPreferences sp;
	private String token;
	private String type, start, end;
	private SaleAdapter adapter;
	private String check_code, agent_member_id;

	String tagId;
	/**
	 * Counts successful replies starting at 1. It is not sent in the request and is read only by
	 * the end-of-list test.
	 */
	int pageIndex = 1;
	int pageNumber = 20;
	
	String searchKeywords;
	
	/**
	 * Guard flags for loadingMore. isLoading blocks overlapping requests, and once noMoreData is
	 * set it blocks every further one, since nothing here clears it.
	 */
	boolean isLoading = false;
	boolean noMoreData = false;
	/**
	 * Position of the last visible row, footer included, set in onScroll.
	 */
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	ListFooterView footerView;

	private List<SaleBean> sale_list = new ArrayList<SaleBean>();
	/**
	 * Compared with pageNumber and the list size to decide whether more data exists.
	 */
	int totalResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdedine);
		Intent intent = getIntent();
		start = intent.getStringExtra("start");
		end = intent.getStringExtra("end");
		type = intent.getStringExtra("type");
		adapter = new SaleAdapter();
		inflater = LayoutInflater.from(this);
		// The footer is built before initView so that loadingMore and its callback have a footer
		// to update.
		View fv = inflater.inflate(R.layout.footer_loadmore,
				null);
		footerView = new ListFooterView(fv);
		initView();
	}

	View.OnClickListener left = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UserDedineActivity.this.finish();
		}
	};

	private void initView() {
		View left_RL = this.findViewById(R.id.left_RL);
		TextView top_tittle = (TextView) this.findViewById(R.id.top_tittle);
		top_tittle.setText("自定义");
		left_RL.setOnClickListener(left);

		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		
		// The first request is sent before the ListView is set up. The adapter already exists from
		// onCreate, so the callback's notifyDataSetChanged has a target.
		loadingMore();
		footerView.setReloadCallback(new LoadingRetryCallback() {
			@Override
			public void retry() {
				loadingMore();
			}
		});
		sale_listview = (ListView) findViewById(R.id.sale_listview);
		// The footer is added as a non-selectable row at position adapter.getCount(), which
		// onScrollStateChanged relies on.
		sale_listview.addFooterView(footerView.v
				, null, false);
		sale_listview.setAdapter(adapter);
		sale_listview.setOnScrollListener(this);
		sale_listview.setFocusable(false);
   	sale_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}
	
	ApiCallback callback = new ApiCallback() {
		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				// Each reply replaces sale_list instead of appending to it, so the adapter shows
				// only the latest response.
				sale_list = JSON.parseArray(data.getString("data"),SaleBean.class);
				adapter.notifyDataSetChanged();
				// End test: true on the first page when totalResult is at most pageNumber, or
				// whenever the list size equals totalResult. For example, pageIndex 1, totalResult
				// 15 and pageNumber 20 set noMoreData.
				if((pageIndex == 1 && totalResult < pageNumber) || (pageIndex == 1 && totalResult == pageNumber) || sale_list.size() == totalResult) {
					noMoreData = true;
					// The footer shows an empty-list message when nothing came back, otherwise an
					// end-of-list message.
					if(adapter.getCount() == 0) {
						footerView.setAtBottomText("抱歉,没有昨天信息！");
					}else {
						footerView.setAtBottomText("到底拉~");
					}
					footerView.showAtBottom();
				}
				// These two steps run only when nothing above threw.
				++pageIndex;
				isLoading = false;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onNetError(String data) {
			isLoading = false;
			AlertHelper.createAlertConfirm(UserDedineActivity.this, "提示",
					data).show();
		}

		@Override
		public void onDataError(JSONObject data) {
			isLoading = false;
			// The footer switches to its failed state, whose retry hook calls loadingMore again.
			footerView.showLoadFailed();
		}
	};

	private void loadingMore() {
		// Starts a request only when none is pending and the end has not been reached.
		if (!(isLoading || noMoreData)) {
			isLoading = true;
			MyNet.Inst().collection(
					UserDedineActivity.this, token,
					start, end, type, callback);
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount();
		// Loads more only once scrolling stops with the footer as the last visible row. With 20
		// items the footer sits at index 20, so 12 as the first visible row and 9 visible rows
		// give 12+9-1=20 and trigger a load.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex){
			loadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Index of the last row on screen, counting the footer.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}


	public class SaleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count excludes the footer, which ListView adds itself.
			return sale_list.size();
		}

		@Override
		public Object getItem(int i) {
			return sale_list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		class ViewHolder {
			 TextView name;
			TextView saleMoney;
			TextView orderNum;
			TextView saleNum;
		}

		private void fillHolder(ViewHolder h, View v) {
			h.name = (TextView) v.findViewById(R.id.name);
			h.saleMoney = (TextView) v.findViewById(R.id.saleMoney);
			h.orderNum = (TextView) v.findViewById(R.id.orderNum);
			h.saleNum = (TextView) v.findViewById(R.id.saleNum);
		}

		@Override
		public View getView(int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused, and the holder kept in the view's tag saves
			// repeated findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fragment_sale_item,
						null);
				holder = new ViewHolder();
				fillHolder(holder, convertView);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			holder.name.setText(sale_list.get(position).getBrand_name());
			holder.saleMoney.setText(sale_list.get(position).getSelling_prices());
			holder.orderNum.setText(sale_list.get(position).getOrder_num());
			holder.saleNum.setText(sale_list.get(position).getNum());
			return convertView;
		}

		protected void setResult(int resultOk, Intent _data) {

		}


	}
}
