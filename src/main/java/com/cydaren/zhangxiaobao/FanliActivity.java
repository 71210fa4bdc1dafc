/*
 * Shows a paged list of rebate detail records fetched from the server, appending each page as the
 * user scrolls to the bottom. loadingMore sends one request at a time for the current pageIndex,
 * guarded by isLoading and noMoreData. The shared callback appends the returned records to list,
 * refreshes FanliAdapter, and then either advances pageIndex or marks the end once the collected
 * count reaches the server's total. Scrolling onto the footer row, the footer's retry action, init
 * and onResume all go through loadingMore.
 */
package com.cydaren.zhangxiaobao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.FanliBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.callback.LoadingRetryCallback;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.util.ArrayList;
import java.util.List;

/*
 * 返利明细
 */
public class FanliActivity extends CommonActivity implements AbsListView.OnScrollListener
{

	
	private FanliAdapter fanliAdapter;
	private ListView fanli_list;
	/**
	 * Accumulates every page received in order; getCount and getView read it directly by position.
	 */
	private List<FanliBean> list = new ArrayList<FanliBean>();
	/** 标示是否刷新 */
	private Boolean isClear = false;;
	private android.view.LayoutInflater inflater;
	FanliBean fanliBean;
	ListFooterView footerView;
	/**
	 * 1-based page number sent with the next request, advanced only after a page arrives that
	 * still leaves records outstanding.
	 */
	int pageIndex =1;
	int pageNumber = 20;
	/**
	 * Total record count reported by the server in the latest response, compared with list.size()
	 * to detect the last page.
	 */
	int totalResult;
	private int visibleItemCount;
	/**
	 * isLoading is true while a request is in flight and stays true once noMoreData is set, so
	 * loadingMore sends nothing after the last page.
	 */
	boolean isLoading = false;
	boolean noMoreData = false;
	/**
	 * Index of the last row on screen, counting the footer row, kept current by onScroll.
	 */
	private int visibleLastIndex = 0;
	private SharedPreferences sp;
	String token;
	private MyApp myApp;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fanli);
		
		myApp = (MyApp)getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		
        View left_RL = findViewById(R.id.left_RL);
        TextView top_tittle = (TextView) findViewById(R.id.top_tittle);
        top_tittle.setText("返利明细");
        left_RL.setOnClickListener(left);
        
        
		inflater = LayoutInflater.from(this);
		init();
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// loadingMore does nothing here if the request started in init is still pending or all
		// pages are loaded, so resuming does not duplicate a page in flight.
		isClear = true;
		
		// 更新列表数据
		loadingMore();
	}
	
	public void init()
	{
		fanli_list = (ListView) findViewById(R.id.fanli_list);
		
		inflater = LayoutInflater.from(this);
		
		// The footer is added below as a non-selectable row and carries the load-more, retry and
		// end-of-list states.
		View footer = inflater.inflate(R.layout.footer_loadmore, null);
		footerView = new ListFooterView(footer);
		
		// The request starts before fanliAdapter is assigned a few lines below; the success
		// callback uses that adapter.
		loadingMore();
		
		fanliAdapter = new FanliAdapter();
		
		footerView.setReloadCallback(new LoadingRetryCallback() {
			
			@Override
			public void retry() {
				loadingMore();
			}
			
		});
		
		
		fanli_list.addFooterView(footerView.v, null, false);
		fanli_list.setAdapter(fanliAdapter);
		fanli_list.setOnScrollListener(this);
		
		fanli_list.setFocusable(false);
	}
	
	// 分页
		public void loadingMore() {
			// Both flags must be false, so each call sends at most one request; isLoading is then
			// cleared only by the callbacks.
			if ( !isLoading && !noMoreData) {
				isLoading = true;
				System.out.println("---累计收益明细--pageIndex---"+pageIndex);
				MyNet.Inst().rebateDetail(this, token, pageIndex, "3", callback);
				isClear = true;
			}
		}
		
		ApiCallback callback = new ApiCallback()
		{
			@Override
			public void onNetError(String data)
			{
				// pageIndex is left unchanged, so a later retry or scroll asks for the same page
				// again.
				isLoading = false;
				AlertHelper.createAlertConfirm(FanliActivity.this, "提示", data).show();
			}

			@Override
			public void onDataSuccess(JSONObject data)
			{
				// The response's "data" field is itself a JSON string holding "total" and a nested
				// "data" array, so it is parsed again before either is read; a non-numeric total
				// throws NumberFormatException.
				totalResult = Integer.parseInt((JSON.parseObject(data.getString("data")).getString("total")));
				list.addAll(JSON.parseArray(JSON.parseObject(data.getString("data")).getString("data"), FanliBean.class));
				fanliAdapter.notifyDataSetChanged();
				System.out.println("---list.size()----"+list.size());
				 // Example: if the server returns 20 records per page and total is 45, pages 1 and
				 // 2 leave 20 and 40 below 45, moving pageIndex to 2 then 3; after page 3 the list
				 // holds 45, noMoreData is set and isLoading stays true.
				 if (totalResult <= list.size()) {
					 noMoreData = true;
					 // An empty adapter here means the server reported no records at all, so the
					 // footer shows the no-records text instead of the end-of-list text.
					 if(fanliAdapter.getCount() == 0)
						 footerView.setAtBottomText("抱歉,暂时没有明细~");
					 else
						 footerView.setAtBottomText("到底拉~");
					 footerView.showAtBottom();
				 } else {
					 pageIndex++;
					 isLoading = false;
				 }
			}

			@Override
			public void onDataError(JSONObject data)
			{
				// Clearing isLoading lets the footer's retry callback request the same pageIndex
				// again.
				isLoading = false;
				footerView.showLoadFailed();
				AlertHelper.createAlertConfirm(FanliActivity.this, "提示", data.getString("msg")).show();
			}
		};
		
		// 点击回退键的监听
		View.OnClickListener left = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				FanliActivity.this.finish();
			}

		};
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			this.visibleItemCount = visibleItemCount;
			// Example: with rows 10 to 20 on screen, visibleItemCount is 11 and visibleLastIndex
			// is 20.
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			System.out.println("--111111---");
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			int itemsLastIndex = fanliAdapter.getCount();
			// The footer sits at position getCount(), one past the last data row, so equality
			// means the footer is visible; with 20 records it is index 20. Loading starts only
			// once scrolling has stopped there.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
				System.out.println("---22222--");
				loadingMore();
			}
		}

	
		// 适配器内部类
		class FanliAdapter extends BaseAdapter
		{
			
			@Override
			public int getCount()
			{
				
				return list.size();
			}

			@Override
			public Object getItem(int position)
			{
				return list.get(position);
			}

			@Override
			public long getItemId(int position)
			{
				
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent)
			{
				// Rows are inflated once and then recycled; the ViewHolder stored as the view's
				// tag avoids repeated findViewById calls.
				ViewHolder holder = null;
				if (convertView == null)
				{

					convertView = inflater.inflate(R.layout.activity_fanli_item, null);
					holder = new ViewHolder();

					holder.order_sn = (TextView) convertView.findViewById(R.id.order_sn);
					holder.time = (TextView) convertView.findViewById(R.id.time);
					holder.type = (TextView) convertView.findViewById(R.id.type);
					holder.profit = (TextView) convertView.findViewById(R.id.profit);
					holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
					holder.real_name = (TextView) convertView.findViewById(R.id.real_name);
					
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}
				
				holder.order_sn.setText("订单号："+list.get(position).getOrder_sn());
				holder.time.setText(list.get(position).getCreate_date());
				holder.type.setText(list.get(position).getStatus());
				holder.profit.setText(list.get(position).getProfit());
				holder.product_name.setText("商品名称："+list.get(position).getProduct_name());
				holder.real_name.setText("真实姓名："+list.get(position).getReal_name());
				return convertView;
			}

			class ViewHolder
			{		
				TextView order_sn;		
				TextView time;
				TextView profit;
				TextView product_name;
				TextView real_name;
				TextView type;
			}
		}

}
