/*
 * Shows a list of sale records (brand name, selling price, order count, quantity) fetched from the
 * network for a date range picked by the integer "title" argument: 0 means yesterday, 1 means
 * today, anything else means the first of the current month through today. onCreateView builds the
 * views through initView and calls loadingMore, which sends the token, the range and the app's
 * data type to MyNet.collection. The shared callback parses the response into sale_list, which
 * SaleAdapter reads directly, and sets the footer's end text. The popup choice, onResume, footer
 * retry and scrolling to the footer all call loadingMore again.
 */
package com.cydaren.zhangxiaobao.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.DateActivity;
import com.cydaren.zhangxiaobao.R;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.SaleBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.callback.LoadingRetryCallback;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.util.DbTOPxUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SaleFragment extends Fragment implements AbsListView.OnScrollListener{

	private String source;
	private String sub_agent_member_id;
	private SharedPreferences sp;
	private String agent_member_id;
	private String check_code;
	private View view;
	private LayoutInflater inflater;
	private SaleAdapter adapter;
	int pageIndex = 1;
	int pageNumber = 20;
	int totalResult;
	ListFooterView footerView;
	boolean isLoading = false;
	boolean noMoreData = false;
	private int visibleLastIndex=0;
	private ListView sale_listview;
	/**
	 * Replaced with a new parsed list on each successful response rather than appended to, so the
	 * adapter always reads this field instead of keeping its own reference.
	 */
	private List<SaleBean> sale_list = new ArrayList<SaleBean>();
	private int visibleItemCount;
	private int title;
	private Button data_classify_BT;
	private RelativeLayout right_RL;
	private TextView saleMoney;
	private MyApp myApp;
	private String token;
	private RelativeLayout layout_classify;
	private View title_RL;
	private View popview,popview1;
	/**
	 * Set before each request; when true, the success callback empties the current list before
	 * filling it.
	 */
	private Boolean isClear = false;
	private SharedPreferences.Editor edit1;
	PopupWindow popupWindow;
	String searchKeywords ,tagId ;		
	/**
	 * Mirrors whether the classify popup is open, and drives the selected state of
	 * data_classify_BT. It is flipped once on open and once on each way of closing.
	 */
	private Boolean ispopu = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Precondition: the arguments bundle must hold an int under "title". A missing bundle or
		// key fails here when the value is unboxed.
		title = (int) (getArguments().get("title"));
		System.out.println("-title--"+title);
		adapter = new SaleAdapter();
		inflater = LayoutInflater.from(getActivity());
		View fv = inflater.inflate(R.layout.footer_loadmore, null);
		footerView = new ListFooterView(fv);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The shared preferences editor is created before initView, because the popup handlers
		// created there write "data_type" through edit1.
		view = inflater.inflate(R.layout.fragment_sale, null);
		myApp = (MyApp) getActivity().getApplicationContext();
		sp = myApp.getMustElement();
		edit1 = sp.edit();
		initView();
		loadingMore();
		return view;
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment becomes visible again, so returning from DateActivity
		// refreshes the list.
		isClear = true;
		loadingMore();
	}

	private void initView() {
		sale_listview = (ListView) view.findViewById(R.id.sale_listview);
		// These views are looked up in the host activity, not in this fragment's layout, so the
		// activity must already contain them when onCreateView runs.
		layout_classify = (RelativeLayout) getActivity().findViewById(R.id.layout_classify);
		data_classify_BT = (Button) getActivity().findViewById(R.id.data_classify_BT);
		title_RL = getActivity().findViewById(R.id.title_RL);
		popview1 = inflater.inflate(R.layout.popview_data_item, null);
		View right_RL = getActivity().findViewById(R.id.right_RL);
		
		data_classify_BT.setSelected(ispopu);
		saleMoney = (TextView) getActivity().findViewById(R.id.saleMoney);
		right_RL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), DateActivity.class);
   			 intent.putExtra("type", myApp.getData_type());
				startActivity(intent);
			}
		});
		layout_classify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				ispopu = !ispopu;
				data_classify_BT.setSelected(ispopu);
				popview = inflater.inflate(
						R.layout.popview_data_item, null);
				 // The popup is as wide as the button plus DbTOPxUtil.px2dip of 1. It is
				 // focusable, and it is anchored directly below the button.
				 popupWindow = new PopupWindow(popview, data_classify_BT.getWidth()+ DbTOPxUtil.px2dip(getActivity(), 1), 
						 ViewGroup.LayoutParams.WRAP_CONTENT,true);
				popupWindow.showAsDropDown(data_classify_BT, 0, 0);
				
				// Any touch on the popup's root view closes it and resets the button state.
				// Returning false leaves the event unconsumed.
				popview.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						
						if(popupWindow!=null && popupWindow.isShowing()){
							ispopu = !ispopu;
							data_classify_BT.setSelected(ispopu);
							popupWindow.dismiss();
							popupWindow = null;
						}
						return false;
					}
				});
				View myView = popview.findViewById(R.id.wode_TV);
				View otherView = popview.findViewById(R.id.ziyang_TV);
				myView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
						popupWindow = null;
						// Empties the list at once and shows the loading footer, so stale rows
						// from the other data type are not shown while the new request runs.
						sale_list.clear();
						adapter.notifyDataSetChanged();
						footerView.showLoading();
						data_classify_BT.setText("自己");
						ispopu = !ispopu;
						data_classify_BT.setSelected(ispopu);
						// Stores "1" for the "自己" choice and "2" for the "代理" choice. It is
						// committed synchronously before the reload reads the data type.
						edit1.putString("data_type", "1");
						edit1.commit();
						isClear = true ;
						loadingMore();
					}
				});
				otherView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
						popupWindow = null;
						sale_list.clear();
						adapter.notifyDataSetChanged();
						footerView.showLoading();
						data_classify_BT.setText("代理");
						ispopu = !ispopu;
						data_classify_BT.setSelected(ispopu);
						edit1.putString("data_type", "2");
						edit1.commit();
						isClear = true;
						loadingMore();
					}
				});
			}
		});
		
		footerView.setReloadCallback(new LoadingRetryCallback() {
			@Override
			public void retry() {
				loadingMore();
			}
		});

		// The footer must be added before setAdapter so ListView wraps the adapter to include it.
		// Passing false makes the footer unselectable.
		sale_listview.addFooterView(footerView.v, null, false);
		sale_listview.setAdapter(adapter);
		sale_listview.setOnScrollListener(this);
		sale_listview.setFocusable(false);
		 myApp = (MyApp) getActivity().getApplicationContext();
		 sp = myApp.getMustElement();
		 token = myApp.getToken();
		 System.out.println("--token--"+token);
		sale_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
	
	
	}

	/**
	 * 联网获取数据
	 */
	private void loadingMore() {
		System.out.println("----type:---"+myApp.getData_type());
		// Every request, including scroll-triggered ones, clears the old rows on success, so each
		// call re-fetches the whole range rather than a next page.
		isClear = true ;
		if(title == 0){
			MyNet.Inst().collection(getActivity(), token, getYestoday(),getYestoday(), myApp.getData_type(), callback);
		}else if(title == 1){
			MyNet.Inst().collection(getActivity(), token, getDay(), getDay() , myApp.getData_type(), callback);
		}else{
		MyNet.Inst().collection(getActivity(), token, getMonth(), getDay() , myApp.getData_type(), callback);
		}
	}

	/**
	 * Success, data error and network error all arrive through this single instance. Only
	 * onDataSuccess touches the list.
	 */
	ApiCallback callback = new ApiCallback() {
		
		@Override
		public void onNetError(String data) {
			if (getActivity() != null) {
				AlertHelper.createAlertConfirm(getActivity(),"提示",data).show();
			}
		}
		
		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				if(isClear){
					sale_list.clear();
				}
				 // Expects the response's "data" field to be a JSON array of SaleBean objects. A
				 // parse failure is caught below and leaves the footer unchanged.
				 sale_list = JSON.parseArray(data.getString("data"), SaleBean.class);
				adapter.notifyDataSetChanged();
				isClear = false;
				// The footer text depends on the range. For title 1 with an empty array, the
				// footer shows the "no information for today" message; otherwise it shows "到底啦".
				if(adapter.getCount()==0){
					//这里需要判断这条数据是昨天的还是今天的信息
					if(title==0){
					footerView.setAtBottomText("抱歉,没有昨天信息！");
					}else if(title == 1){
						footerView.setAtBottomText("抱歉,没有今天信息！");
					}else{
						footerView.setAtBottomText("抱歉,没有本月信息！");
					}
				}else{
					footerView.setAtBottomText("到底啦");
				}
				System.out.println("-2222222--");
				footerView.showAtBottom();
				isLoading = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onDataError(JSONObject data) {
			isLoading = false;
			footerView.showLoadFailed();
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Index of the last visible row, counting the footer. For example, first visible 12 and 9
		// visible rows give 20.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer sits at position getCount(), right after the last data row. With 20 records
		// the footer is index 20, so a visibleLastIndex of 20 while idle means the footer is on
		// screen and triggers a reload.
		int itemsLastIndex = adapter.getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
			loadingMore();
		}
	}
	
	public class SaleAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return sale_list.size();
		}

		@Override
		public Object getItem(int position) {
			return sale_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private void fillHolder(ViewHolder h, View v){
			h.name = (TextView) v.findViewById(R.id.name);
			h.saleMoney = (TextView) v.findViewById(R.id.saleMoney);
			h.orderNum = (TextView) v.findViewById(R.id.orderNum);
			h.saleNum = (TextView) v.findViewById(R.id.saleNum);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycles rows: new rows are inflated once and their TextViews are cached in a
			// ViewHolder tag, and reused rows only get new text.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fragment_sale_item, null);
				holder = new ViewHolder();
				fillHolder(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			holder.name.setText(sale_list.get(position).getBrand_name());  //显示品牌名
			holder.saleMoney.setText(sale_list.get(position).getSelling_prices());  //钱
			// The order count and quantity go straight into setText. They must be strings, because
			// an int would be taken as a resource id.
			holder.orderNum.setText(sale_list.get(position).getOrder_num());
			holder.saleNum.setText(sale_list.get(position).getNum());
			
			return convertView;
		}
		class ViewHolder{
			TextView name;
			TextView saleMoney;
			TextView orderNum;
			TextView saleNum;
		}
		protected void setResult(int resultOk, Intent intent) {}
	}
	public String getDay() {
		// 自定义日期格式
		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return timeformat.format(date);
	}

	/**
	 * 获取昨天日期
	 * 
	 */
	public String getYestoday() {
		Calendar cal = Calendar.getInstance();
		// Calendar.add rolls over month and year boundaries, so on the 1st of a month this gives
		// the last day of the previous month.
		cal.add(Calendar.DATE, -1);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String yesterday = format.format(cal.getTime());
		return yesterday;
	}
	
	 public String getMonth(){
		 SimpleDateFormat   format   =   new   SimpleDateFormat   ( "yyyy-MM-dd"); 
		  Calendar   c   =   Calendar.getInstance(); 
		  // Adding zero months leaves the date unchanged. The next line then moves it to day 1, so
		  // day 17 of any month becomes day 1 of that same month.
		  c.add(Calendar.MONTH, 0);
		  c.set(Calendar.DAY_OF_MONTH,1);
		  String   firstDay   =   format.format(c.getTime());
		return firstDay;
	 }

}
