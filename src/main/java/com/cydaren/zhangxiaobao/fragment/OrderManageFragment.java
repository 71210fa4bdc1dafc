/*
 * Shows one status tab of a paged order list, with the status filter taken from the "title"
 * argument, and lets the user act on each order from its row. A reload, or a scroll to the footer,
 * calls MyNet.Inst().Orders with the session token, the stored order type, an optional one-day
 * date range, the status code and the page numbers. The shared callback parses the reply into
 * order_list, and the footer shows loading, failure or end state. The fields pageIndex, isLoading,
 * noMoreData and isClear tie together loadingAdapter, loadingMore, the scroll listener and the
 * callback. OrderAdapter binds each order to a recycled row and picks its action buttons from the
 * tab and the order's status text; those buttons open other screens or call order APIs and then
 * reload from page one.
 */
package com.cydaren.zhangxiaobao.fragment;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.OrderConfirmActivity;
import com.cydaren.zhangxiaobao.OrderGoodsDetailActivity;
import com.cydaren.zhangxiaobao.OrderSearchActivity;
import com.cydaren.zhangxiaobao.R;
import com.cydaren.zhangxiaobao.SendExpressActivity;
import com.cydaren.zhangxiaobao.WebViewActivity;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.OrderGoodsBean;
import com.cydaren.zhangxiaobao.bean.PayGoodsTwoBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.callback.LoadingRetryCallback;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.util.DbTOPxUtil;
import com.cydaren.zhangxiaobao.util.Share;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements OnScrollListener itself, so the list's scroll callbacks can start loadingMore when
 * the footer row comes into view and scrolling stops.
 */
public class OrderManageFragment extends Fragment implements OnScrollListener {
	private View view;
	private ProgressDialog progressDialog;
	private SharedPreferences sp;
	/**
	 * Editor on the preferences held by the application object; the order type menu writes
	 * order_type through it.
	 */
	private SharedPreferences.Editor edit1;
	private LayoutInflater inflater;
	private OrderAdapter adapter;
	/**
	 * Next page to request. loadingAdapter resets it to 1, and the callback advances it only after
	 * a page parsed without error, so a failed page is requested again on retry.
	 */
	int pageIndex = 1;//当前页码
	/**
	 * Page size. This start value is replaced by 4 in loadingAdapter before any request is sent,
	 * and the callback's end-of-list test compares totals against it.
	 */
	int pageNumber = 2;//每页条数
	/**
	 * Total order count from the latest reply's data.total; once order_list.size() reaches it, no
	 * further page is requested.
	 */
	int totalResult;
	/**
	 * Set while a request is in flight, so repeated scroll events or retries do not send the same
	 * page again; every branch of the shared callback clears it.
	 */
	boolean isLoading = false;
	/**
	 * Set by the callback once the last page has arrived; loadingMore does nothing while it is
	 * true, until loadingAdapter clears it.
	 */
	boolean noMoreData = false;
	/**
	 * Position of the last visible list row, footer included, written by onScroll and compared
	 * with the adapter count when scrolling stops.
	 */
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	/**
	 * Paging state for search mode. While isSearch is true, onScroll records visible positions
	 * here instead of in the normal fields, and onScrollStateChanged does not page.
	 */
	int pageIndex_s = 1;//当前页码
	int pageNumber_s = 20;//每页条数
	boolean isLoading_s = false;
	boolean noMoreData_s = false;
	private int visibleLastIndex_s = 0;
	private int visibleItemCount_s;
	/**
	 * Footer row wrapper created once in onCreate. It shows the loading, failed and at-bottom
	 * states and offers a retry that calls loadingMore.
	 */
	ListFooterView footerView;
	private OrderGoodsBean orderGoodsBean;
	/**
	 * Session token read in onCreateView and sent with every list and order action request.
	 */
	private String token;

	private MyApp myApp;

	private ListView order_listview;
	private PopupWindow popupWindow;
	private PopupWindow popupWindow1;
	private View popview;
	private View popview1;

	/**
	 * Status tab code read from the "title" argument. It is compared with ALL_PAY through
	 * RETURN_ORDER to pick the request filter and the row button layout, and it is forwarded to
	 * the detail screen.
	 */
	private int title;
	/**
	 * Date range sent with every order request. Both ends hold today's yyyy-MM-dd date when
	 * isToday is set; otherwise both are empty strings.
	 */
	private String start_time;
	private String end_time;
	private View title_RL;
	/**
	 * Orders backing the adapter. The callback appends each page and empties the list first when
	 * isClear is set; the type menu also empties it at once, so old rows vanish while the new list
	 * loads.
	 */
	private List<OrderGoodsBean> order_list = new ArrayList<OrderGoodsBean>();
	private View right_IV;
	String tagId;
	private List<PayGoodsTwoBean> temp_list = new ArrayList<PayGoodsTwoBean>();
	/**
	 * Tells the next successful reply to replace order_list instead of appending to it. It is set
	 * before each reload and cleared after a reply is parsed, so it stays set if the reload fails.
	 */
	private Boolean isClear = false;
	String searchKeywords;
	private String name;
	private String phone;
	/**
	 * When true, scroll positions go to the _s fields and reaching the bottom does not page;
	 * onStop sets it back to false.
	 */
	private Boolean isSearch = false;
	/**
	 * Formats profit values to two decimals; for example, 12.5 becomes 12.50.
	 */
	private DecimalFormat df;
	/**
	 * Mirrors the selected state of the order type button. Opening and closing the type popup each
	 * flip it.
	 */
	private Boolean ispopu = false;
	private Button order_classify_BT;
	private View order_classify_RL;
	/**
	 * Status codes sent as the request filter and matched against title, running from ALL_PAY as 0
	 * to RETURN_ORDER as 4.
	 */
	int ALL_PAY = 0;
	int NO_PAY = 1;
	int DONE_PAY = 2;
	int DONE_FINISH = 3;
	int RETURN_ORDER = 4;
	/**
	 * Read from the host activity's intent in onCreateView; when true, initView limits the list to
	 * today's orders.
	 */
	boolean isToday = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires an Integer "title" argument; if it is missing, the unboxing cast throws.
		title = (Integer) getArguments().get("title");
		adapter = new OrderAdapter();
		inflater = LayoutInflater.from(getActivity());
		// The footer is inflated here rather than in onCreateView, so every rebuilt view reuses
		// the same footer object and its retry callback.
		View fv = inflater.inflate(R.layout.footer_loadmore, null);
		footerView = new ListFooterView(fv);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_manage_order, null);
		df = new DecimalFormat("0.00");
		isToday = getActivity().getIntent().getBooleanExtra("isToday", false);
		// The application object supplies the preferences, the token and the order type used in
		// requests.
		myApp = (MyApp) getActivity().getApplicationContext();
        sp = myApp.getMustElement();
        edit1 = sp.edit();
        token = myApp.getToken();
		// initView needs view, myApp, sp and edit1 already set, so it runs last.
		initView();
		
		
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page one and replaces the list. This also refreshes the rows
		// after returning from the screens that the row buttons and search open.
		isClear = true;
		loadingAdapter();
	}

	@SuppressWarnings("static-access")
	private void initView() {

		// Both ends of the range are the same date, so the server is asked for a single day's
		// orders.
		if (isToday) {
			start_time = getDay();
			end_time = getDay();
			// left_RL and the other views below are looked up in the host activity's layout, not
			// in this fragment's view, so that layout must contain them.
			View left_RL = getActivity().findViewById(R.id.left_RL);
			
			// left_RL.VISIBLE is the static View.VISIBLE reached through an instance; the
			// SuppressWarnings on initView silences that warning.
			left_RL.setVisibility(left_RL.VISIBLE);
		
		} else {
			start_time = "";
			end_time = "";
		}

		order_listview = (ListView) view.findViewById(R.id.order_listview);
		View search_img = getActivity().findViewById(R.id.search_img);
		order_classify_BT = (Button) getActivity().findViewById(R.id.order_classify_BT);
		order_classify_RL = getActivity().findViewById(R.id.order_classify_RL);
		title_RL = getActivity().findViewById(R.id.title_RL);

		order_classify_BT.setSelected(ispopu);
		popview1 = inflater.inflate(R.layout.order_bottomdialog, null);
		// Each tap builds a new popup anchored under order_classify_RL. Its width is the button
		// width plus DbTOPxUtil.px2dip(getActivity(), 1.0F). The true focusable argument lets it
		// take touches and the back key while shown.
		order_classify_RL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ispopu = !ispopu;
				order_classify_BT.setSelected(ispopu);
				popview = inflater.inflate(R.layout.order_popview_item, null);
				popupWindow = new PopupWindow(popview, order_classify_BT.getWidth()+DbTOPxUtil.px2dip(getActivity(), 1.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
				
				popupWindow.showAsDropDown(order_classify_RL, 0, 0);
				
				popview.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// A touch that reaches the popup's root view closes the popup and flips
						// the button back; returning false leaves the event unconsumed.
						if((popupWindow != null) && popupWindow.isShowing())
						{
							ispopu = !ispopu;
							order_classify_BT.setSelected(ispopu);
							popupWindow.dismiss();
							popupWindow = null;
						}
						
						return false;
					}
				});
				
				View wode_TV = popview.findViewById(R.id.wode_TV);
				View ziyang_TV = popview.findViewById(R.id.ziyang_TV);
				View daixiao_TV = popview.findViewById(R.id.daixiao_TV);
				
				// The three options run the same sequence. Close the popup, empty the list and
				// show the loading footer, relabel the button as all, self-run or consignment
				// orders, store order_type "0", "1" or "2", then reload from page one with isClear
				// set.
				wode_TV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    	
                    	popupWindow.dismiss();
                    	popupWindow = null;
                        order_list.clear();
                        adapter.notifyDataSetChanged();
                		footerView.showLoading();
                        order_classify_BT.setText("全部订单");
                        ispopu = !ispopu;
                    	order_classify_BT.setSelected(ispopu);
                        edit1.putString("order_type", "0");
                		// commit writes synchronously, so the stored type is saved before
                		// loadingAdapter builds the request.
                		edit1.commit();
                		isClear = true;
                		loadingAdapter();
                    }
                });
				ziyang_TV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    	popupWindow.dismiss();
                    	popupWindow = null;
                        order_list.clear();
                        adapter.notifyDataSetChanged();
                		footerView.showLoading();
                        order_classify_BT.setText("自营订单");
                        ispopu = !ispopu;
                    	order_classify_BT.setSelected(ispopu);
                        edit1.putString("order_type", "1");
                		edit1.commit();
                		isClear = true;
                		loadingAdapter();
                    }
                });
				daixiao_TV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    	popupWindow.dismiss();
                    	popupWindow = null;
                        order_list.clear();
                        adapter.notifyDataSetChanged();
                		footerView.showLoading();
                        order_classify_BT.setText("代销订单");
                        ispopu = !ispopu;
                    	order_classify_BT.setSelected(ispopu);
                        edit1.putString("order_type", "2");
                		edit1.commit();
                		isClear = true;
                		loadingAdapter();
                    }
                });
				
			}
		});
		// Retry asks for the same page again, because pageIndex is not advanced after a failed
		// reply.
		footerView.setReloadCallback(new LoadingRetryCallback() {

			@Override
			public void retry() {
				loadingMore();
			}
		});
		// The footer is added before setAdapter, which older ListView versions require. Passing
		// false keeps it unselectable, so it is never treated as an order row.
		order_listview.addFooterView(footerView.v, null, false);
		order_listview.setAdapter(adapter);
		// This fragment receives the scroll events that drive paging.
		order_listview.setOnScrollListener(this);
		order_listview.setFocusable(false);
		myApp = (MyApp) getActivity().getApplicationContext();
		sp = myApp.getMustElement();
		
		order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				
			}

		});
		search_img.setOnClickListener(search);
	}

	/**
	 * 查找點擊事件
	 */
	View.OnClickListener search = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the search screen with request code 121. onActivityResult ignores the result,
			// and the list reloads in onResume on return.
			Intent intent = new Intent(getActivity(), OrderSearchActivity.class);

			startActivityForResult(intent, 121);
		}

	};

	/**
	 * Formats the current moment as yyyy-MM-dd in the device's default time zone, with a new
	 * formatter on each call.
	 */
	public String getDay() {

		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return timeformat.format(date);

	}

	/**
	 * Starts the list over. It resets paging and flags, then requests page 1 with 4 orders per
	 * page. The flags were just cleared, so the guard passes and a request is sent even while
	 * another one is in flight.
	 */
	private void loadingAdapter() {

		pageIndex = 1;
		pageNumber = 4;
		totalResult = 0;
		isLoading = false;
		noMoreData = false;
		visibleLastIndex = 0;
		visibleItemCount = 0;
		System.out.println("title  -----   " + title);
		
		if (!isLoading && !noMoreData) {
			isLoading = true;
			// The five branches differ only in the status code passed, which always equals title.
			// A title outside 0 to 4 sends nothing and leaves isLoading set, so loadingMore stays
			// idle until the next reset.
			if (title == ALL_PAY) {
				MyNet.Inst().Orders(getActivity(), token, myApp.getOrder_type(), start_time, end_time,
						ALL_PAY, pageIndex, pageNumber, callback);
			} else if (title == NO_PAY) {
				MyNet.Inst().Orders(getActivity(), token, myApp.getOrder_type(), start_time, end_time,
						NO_PAY, pageIndex, pageNumber, callback);
			} else if (title == DONE_PAY) {
				MyNet.Inst().Orders(getActivity(), token, myApp.getOrder_type(), start_time, end_time,
						DONE_PAY, pageIndex, pageNumber, callback);
			} else if (title == DONE_FINISH) {
				MyNet.Inst().Orders(getActivity(), token, myApp.getOrder_type(), start_time, end_time,
						DONE_FINISH, pageIndex, pageNumber, callback);
			} else if (title == RETURN_ORDER) {
				MyNet.Inst().Orders(getActivity(), token, myApp.getOrder_type(), start_time, end_time,
						RETURN_ORDER, pageIndex, pageNumber, callback);
			}
		}
	}

	/**
	 * Shared by first-page loads and later pages; isClear decides whether a reply replaces or
	 * extends order_list.
	 */
	ApiCallback callback = new ApiCallback() {

		@Override
		public void onDataSuccess(JSONObject data) {

			try {
				/**
				 * 取出订单存入list
				 */
				if (isClear) {
					order_list.clear();
				}

				System.out.println("order_list ----  " + order_list.size());
				// Expects data.total as a numeric string and data.orders as a JSON array of
				// orders. A missing key or a bad number throws and lands in the catch below.
				totalResult = Integer.parseInt(data.getJSONObject("data").getString("total"));
				
				order_list.addAll(JSON.parseArray(data.getJSONObject("data")
                        .getString("orders"), OrderGoodsBean.class));

				// The adapter is notified before the end check, so the footer text chosen below
				// matches the rows now shown.
				adapter.notifyDataSetChanged();
				isClear = false;

				// Paging stops when the list is empty, when page 1 reports a total no larger than
				// the page size, or when every order has arrived. With page size 4, a total of 3
				// stops after page 1; a total of 10 grows the list to 4, 8 and then 10 rows, and
				// stops when the size equals 10.
				if (order_list.size() == 0
						|| (pageIndex == 1 && totalResult < pageNumber) || (pageIndex == 1 && totalResult == pageNumber)
						|| order_list.size() == totalResult) {
					noMoreData = true;
					// With no rows the footer says sorry, there are no orders; otherwise it says
					// the bottom has been reached.
					if (adapter.getCount() == 0) {
						footerView.setAtBottomText("抱歉,没有订单！");
					} else {
						footerView.setAtBottomText("到底了！");
					}
					footerView.showAtBottom();
				}

				// Advanced only after a page parsed, so the next loadingMore asks for the
				// following page.
				pageIndex++;

				isLoading = false;

			} catch (Exception e) {
				// A parse failure keeps pageIndex and noMoreData unchanged and shows the failed
				// footer, whose retry asks for the same page.
				e.printStackTrace();
				isLoading = false;
				footerView.showLoadFailed();
			}

		}

		@Override
		public void onDataError(JSONObject data) {
			// An error reply only switches the footer to its failed state, from which the page can
			// be retried.
			isLoading = false;
			footerView.showLoadFailed();
		}

		@Override
		public void onNetError(String data) {
			// A network failure also shows the given message in an alert.
			isLoading = false;
			footerView.showLoadFailed();
			AlertHelper.createAlertConfirm(getActivity(), "提示", data).show();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onResume 里会重新加载列表
	}

	private void setTemp_list(List<PayGoodsTwoBean> list) {
		// Replaces the contents of temp_list with those of list.
		temp_list.clear();
		temp_list.addAll(list);
	}

	@Override
	public void onStop() {
		super.onStop();
        // Leaves search mode whenever the fragment stops, so scroll paging works again on return.
        isSearch = false;
	}

	private void loadingMore() {
		// Asks for the page at pageIndex only when no request is in flight and the last page has
		// not arrived. The reply is appended, because isClear is false after the first page
		// parsed.
		if (!isLoading && !noMoreData) {
			isLoading = true;
			if (title == ALL_PAY) {
				MyNet.Inst().Orders(getActivity(), token, myApp.getOrder_type(), start_time, end_time,
						ALL_PAY, pageIndex, pageNumber, callback);
			} else if (title == NO_PAY) {
				MyNet.Inst().Orders(getActivity(), token, myApp.getOrder_type(), start_time, end_time,
						NO_PAY, pageIndex, pageNumber, callback);
			} else if (title == DONE_PAY) {
				MyNet.Inst().Orders(getActivity(), token, myApp.getOrder_type(), start_time, end_time,
						DONE_PAY, pageIndex, pageNumber, callback);
			} else if (title == DONE_FINISH) {
				MyNet.Inst().Orders(getActivity(), token, myApp.getOrder_type(), start_time, end_time,
						DONE_FINISH, pageIndex, pageNumber, callback);
			} else if (title == RETURN_ORDER) {
				MyNet.Inst().Orders(getActivity(), token, myApp.getOrder_type(), start_time, end_time,
						RETURN_ORDER, pageIndex, pageNumber, callback);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Records the index of the last visible row, footer included. For example,
		// firstVisibleItem 2 with 5 visible rows gives 6.
		if (isSearch) {
			this.visibleItemCount_s = visibleItemCount;
			visibleLastIndex_s = firstVisibleItem + visibleItemCount - 1;
		} else {
			this.visibleItemCount = visibleItemCount;
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		 // getCount excludes the footer, so the footer's index equals this count. With 8 orders in
		 // rows 0 to 7, the footer is row 8; when scrolling stops with visibleLastIndex 8, the
		 // next page loads.
		 int itemsLastIndex = adapter.getCount();

		if (!isSearch && scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex) {
			// 如果滚动到最后一行
			loadingMore();
		} 
	}

	/**
	 * Exposes order_list to the ListView; item ids are simply positions.
	 */
	public class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return order_list.size();

		}

		@Override
		public Object getItem(int position) {
			return order_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holds one row's child views, found once per inflated row and kept in the row's tag, so
		 * recycled rows skip the lookups.
		 */
		class ViewHolder {
			ImageView pic;
			TextView description;
			TextView price;
			TextView orderstatu;
			TextView orderm_num;
			TextView order_time;
			TextView order_user;
			TextView income;
			View item_LL;
			
			//TOB:取消， TOP：去支付， 代销：采购待发，TO发货 ，物流，送礼
			TextView tocancle_TV;
			TextView topay_TV;
			TextView caigou_TV;
			TextView ziyang_fahuo_TV;
			TextView wuliu_TV;
			TextView tixing_fahuo_TV;
			TextView wancheng_TV;
			TextView songli_TV;
			View order_time_LL;
			View order_user_LL;
			TextView goods_type_TV;
			TextView wancheng_wuliu_TV;
		}

		protected void setResult(int resultOk, Intent intent) {

		}

		/*
		 * view缓存：ViewHolder代表listview第i项。item的view携带了一个tag，tag的值
		 * 是item第i项的ViewHolder
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Binds the order at position to a row, reusing convertView when one is given. Every
			// listener is set again here, so a recycled row acts on the order now at position and
			// not on the one it showed before.
			ViewHolder holder;
			// 缓存策略：如果是首次显示该页面则执行if语句创建item的视图；
			// 如果不是首次显示则利用缓存的视图。
			if (convertView == null) {

				//无tag直接创建
				convertView = inflater.inflate(
						R.layout.fragment_ordernopay_item, null);
				holder = new ViewHolder();
				// findViewById
				fillHolder(holder, convertView);

				// ViewHolder对象跟view控件一起缓存起来，这样就不用每次都去寻找控件了
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 给控件赋值
				ImageLoader.getInstance().displayImage(order_list.get(position).getProduct_thumb(), holder.pic);
				
				holder.description.setText(order_list.get(position).getProduct_name());
				
				holder.price.setText("￥"+order_list.get(position).getOrder_amount());

				// The profit price must be a numeric string, because Double.parseDouble throws on
				// null or other text; "12.5" shows as income ￥12.50.
				holder.income.setText("收益￥"
								+ df.format(Double.parseDouble(order_list.get(
										position).getProfit_price())));
				

				holder.orderm_num
						.setText("订单号"
										+ order_list.get(position).getOrder_sn());
				
				// setFlags replaces the paint flags with underline alone, which marks the order
				// number as the tap target for copying.
				holder.orderm_num.getPaint().setFlags(
						Paint.UNDERLINE_TEXT_FLAG);
				
				// Type "1" labels the goods as self-run; any other value labels them as
				// consignment. getType must not return null.
				if (order_list.get(position).getType().equals("1")) {
					holder.goods_type_TV.setText("自营商品");
				} else {
					holder.goods_type_TV.setText("代销商品");
				}
				
				// An empty or null consignee or order time is shown as blank text, so a recycled
				// row does not keep the previous order's values.
				if (StringUtils.isEmpty(order_list.get(position).getConsignee())) {
					holder.order_user.setText("");
				} else {
					holder.order_user.setText(order_list.get(position)
							.getConsignee());
				}

				

				if (StringUtils.isEmpty(order_list.get(position).getOrder_time())) {
					holder.order_time.setText("");
				} else {
					holder.order_time.setText(order_list.get(position)
							.getOrder_time());
				}

				// Opens the order detail screen with this tab's title and the order number.
				holder.item_LL.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								OrderGoodsDetailActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("order_sn",order_list.get(position).getOrder_sn());
						startActivity(intent);
					}
				});
				holder.orderm_num.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Copies the order number to the clipboard, using the older text clipboard
						// below Honeycomb and ClipData from Honeycomb on, then confirms with an
						// alert.
						final String code = order_list.get(position).getOrder_sn();
						int sdk = Build.VERSION.SDK_INT;
		                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
		                    ClipboardManager clipboard = (ClipboardManager) getActivity().getApplicationContext()
		                            .getSystemService(Context.CLIPBOARD_SERVICE);
		                    clipboard.setText(code);
		                } else {
		                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getApplicationContext()
		                            .getSystemService(Context.CLIPBOARD_SERVICE);
		                    ClipData clip = ClipData.newPlainText(code,code);
		                    clipboard.setPrimaryClip(clip);
		                }
		                AlertHelper.createAlertConfirm(getActivity(), "提示：", "复制成功！").show();
						
					}
				});
				
				holder.tocancle_TV.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Cancels the order on the server. On success it alerts and reloads from
						// page one so the new state shows; an error reply shows the reply's msg
						// field.
						MyNet.Inst().Ordercancel(getActivity(), token,order_list.get(position).getOrder_sn(), new ApiCallback() {
							
							@Override
							public void onNetError(String data) {
								System.out.println("--000--");
								AlertHelper.createAlertConfirm(getActivity(), "提示", data).show();
							}
							
							@Override
							public void onDataSuccess(JSONObject data) {
								try {
									
									AlertHelper.createAlertConfirm(getActivity(), "提示", "取消成功").show();
									isClear = true;
									loadingAdapter();
								} catch (Exception e) {
									e.printStackTrace();
								}
								System.out.println("--111--");
							}
							
							@Override
							public void onDataError(JSONObject data) {
								
								AlertHelper.createAlertConfirm(getActivity(), "提示", data.getString("msg")).show();
							}
						});
					}
				});
				// Opens the payment confirmation screen for this order number.
				holder.topay_TV.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								OrderConfirmActivity.class);
						intent.putExtra("order_sn",order_list.get(position).getOrder_sn());
						startActivity(intent);
					}
				});
				holder.caigou_TV.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Marks the order as purchased on the server and reloads from page one on
						// success; an error reply shows its msg field.
						MyNet.Inst().Purchase(getActivity(), token,order_list.get(position).getOrder_sn(), new ApiCallback() {
							
							@Override
							public void onNetError(String data) {
								
								AlertHelper.createAlertConfirm(getActivity(), "提示", data).show();
							}
							
							@Override
							public void onDataSuccess(JSONObject data) {
								try {
									
									AlertHelper.createAlertConfirm(getActivity(), "提示", "采购完成").show();
									isClear = true;
									loadingAdapter();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							@Override
							public void onDataError(JSONObject data) {
								
								AlertHelper.createAlertConfirm(getActivity(), "提示", data.getString("msg")).show();
							}
						});
					}
				});
				// Opens the shipping screen for this self-run order's number.
				holder.ziyang_fahuo_TV.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SendExpressActivity.class);
						intent.putExtra("order_sn",order_list.get(position).getOrder_sn());
						startActivity(intent);
					}
				});
				holder.tixing_fahuo_TV.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Only shows a "reminder sent" alert; no request is made.
						AlertHelper.createAlertConfirm(getActivity(), "提示", "提醒成功！").show();
					}
				});
				// Both logistics buttons open the web view screen with the whole order as a
				// Serializable extra, so the cast needs OrderGoodsBean to implement Serializable.
				holder.wuliu_TV.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						intent.putExtra("order",(Serializable)order_list.get(position));
						startActivity(intent);
					}
				});
				holder.wancheng_wuliu_TV.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						intent.putExtra("order",(Serializable)order_list.get(position));
						startActivity(intent);
					}
				});
				holder.wancheng_TV.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Marks the trade as complete on the server and reloads from page one on
						// success.
						MyNet.Inst().Complete(getActivity(), token,order_list.get(position).getOrder_sn(), new ApiCallback() {
							
							@Override
							public void onNetError(String data) {
								
								AlertHelper.createAlertConfirm(getActivity(), "提示", data).show();
							}
							
							@Override
							public void onDataSuccess(JSONObject data) {
								try {
									
									AlertHelper.createAlertConfirm(getActivity(), "提示", "交易完成").show();
									isClear = true;
									loadingAdapter();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							@Override
							public void onDataError(JSONObject data) {
								
								AlertHelper.createAlertConfirm(getActivity(), "提示", data.getString("msg")).show();
							}
						});
					}
				});
				holder.songli_TV.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Shares the order's pay URL with a fixed gift message and a fixed image
						// through Share.showShare.
						Share share = new Share();
						share.showShare(getActivity(),
								"收礼物啦！我是你的送礼天使，打开看看都是什么礼物吧？",
								order_list.get(position).getPay_url(),
								"http://ws.example/scm/resouce/images/weishang/songli.png");
					}
				});
				//TOB:取消， TOP：去支付， 代销：采购待发，TO发货 ，物流，送礼
				if (title == ALL_PAY) {
					// In the all-orders tab, buttons follow the status text. Awaiting payment
					// offers cancel and pay. Awaiting shipment offers ship for self-run goods or
					// remind otherwise. Awaiting purchase offers purchase. Shipped offers
					// logistics and complete. Successful, signed for and paid offer completed
					// logistics. To be sent offers gift sharing. Closed, return processing and
					// unknown statuses offer none.
					if (order_list.get(position).getOrder_type().equals("待付款")) {
						holder.orderstatu.setText("待付款");
						// Every branch sets all nine buttons, because a recycled row still carries
						// the previous order's button visibility.
						holder.tocancle_TV.setVisibility(View.VISIBLE);
						holder.topay_TV.setVisibility(View.VISIBLE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.GONE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					}else if (order_list.get(position).getOrder_type().equals("待发货")) {
						holder.orderstatu.setText("待发货");
						// Self-run goods (type "1") can be shipped from here; other goods only get
						// a reminder button.
						if (order_list.get(position).getType().equals("1")) {
							holder.ziyang_fahuo_TV.setVisibility(View.VISIBLE);
							holder.tixing_fahuo_TV.setVisibility(View.GONE);
						}else{
							holder.ziyang_fahuo_TV.setVisibility(View.GONE);
							holder.tixing_fahuo_TV.setVisibility(View.VISIBLE);
						}
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					} else if (order_list.get(position).getOrder_type().equals("待采购")) {
						holder.orderstatu.setText("待采购");
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.VISIBLE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.GONE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					}else if (order_list.get(position).getOrder_type().equals("已发货")) {
						holder.orderstatu.setText("已发货");
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.VISIBLE);
						holder.wancheng_wuliu_TV.setVisibility(View.GONE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.VISIBLE);
						holder.songli_TV.setVisibility(View.GONE);
					} else if (order_list.get(position).getOrder_type().equals("交易成功")) {
						holder.orderstatu.setText(order_list.get(position).getOrder_type());
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.VISIBLE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					} else if (order_list.get(position).getOrder_type().equals("待送出")) {
						holder.orderstatu.setText("待送出");
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.GONE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.VISIBLE);
					} else if (order_list.get(position).getOrder_type().equals("交易关闭")) {
						holder.orderstatu.setText("交易关闭");
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.GONE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					} else if (order_list.get(position).getOrder_type().equals("退货处理")) {
						holder.orderstatu.setText("退货处理");
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.GONE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					}else if (order_list.get(position).getOrder_type().equals("已签收")) {
						holder.orderstatu.setText("已签收");
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.VISIBLE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					//已支付
					}else if (order_list.get(position).getOrder_type().equals("已支付")) {
						holder.orderstatu.setText("已支付");
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.VISIBLE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					}else{
						holder.orderstatu.setText(order_list.get(position).getOrder_type());
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.GONE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					}
				//待付款
				} else if (title == NO_PAY) {
					// The awaiting-payment tab shows the received status and always offers cancel
					// and pay.
					holder.orderstatu.setText(order_list.get(position).getOrder_type());
					holder.tocancle_TV.setVisibility(View.VISIBLE);
					holder.topay_TV.setVisibility(View.VISIBLE);
					holder.caigou_TV.setVisibility(View.GONE);
					holder.ziyang_fahuo_TV.setVisibility(View.GONE);
					holder.wuliu_TV.setVisibility(View.GONE);
					holder.wancheng_wuliu_TV.setVisibility(View.GONE);
					holder.tixing_fahuo_TV.setVisibility(View.GONE);
					holder.wancheng_TV.setVisibility(View.GONE);
					holder.songli_TV.setVisibility(View.GONE);
				//待发货
				} else if (title == DONE_PAY) {
					// In the awaiting-shipment tab, awaiting purchase offers purchase, paid offers
					// nothing, and any other status offers ship for self-run goods or remind for
					// the rest.
					if (order_list.get(position).getOrder_type().equals("待采购")) {
						holder.orderstatu.setText("待采购");
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.VISIBLE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.GONE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					} else if (order_list.get(position).getOrder_type().equals("已支付")) {
						holder.orderstatu.setText("已支付");
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.GONE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					} else {
						holder.orderstatu.setText(order_list.get(position).getOrder_type());
						if (order_list.get(position).getType().equals("1")) {
							holder.ziyang_fahuo_TV.setVisibility(View.VISIBLE);
							holder.tixing_fahuo_TV.setVisibility(View.GONE);
						}else{
							holder.ziyang_fahuo_TV.setVisibility(View.GONE);
							holder.tixing_fahuo_TV.setVisibility(View.VISIBLE);
						}
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					}
				//已物流
				} else if (title == DONE_FINISH) {
					// In the shipped tab, signed-for orders offer completed logistics, return
					// processing offers nothing, and any other status offers logistics and
					// complete.
					holder.orderstatu.setText(order_list.get(position).getOrder_type());
					if (order_list.get(position).getOrder_type().equals("已签收")) {
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.VISIBLE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					} else if (order_list.get(position).getOrder_type().equals("退货处理")) {
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.GONE);
						holder.wancheng_wuliu_TV.setVisibility(View.GONE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.GONE);
						holder.songli_TV.setVisibility(View.GONE);
					} else {
						holder.tocancle_TV.setVisibility(View.GONE);
						holder.topay_TV.setVisibility(View.GONE);
						holder.caigou_TV.setVisibility(View.GONE);
						holder.ziyang_fahuo_TV.setVisibility(View.GONE);
						holder.wuliu_TV.setVisibility(View.VISIBLE);
						holder.wancheng_wuliu_TV.setVisibility(View.GONE);
						holder.tixing_fahuo_TV.setVisibility(View.GONE);
						holder.wancheng_TV.setVisibility(View.VISIBLE);
						holder.songli_TV.setVisibility(View.GONE);
					}
				}
				//退货
				else if(title == RETURN_ORDER){
					// Return tab rows show the received status and only the completed logistics
					// button.
					holder.orderstatu.setText(order_list.get(position).getOrder_type());
					holder.tocancle_TV.setVisibility(View.GONE);
					holder.topay_TV.setVisibility(View.GONE);
					holder.caigou_TV.setVisibility(View.GONE);
					holder.ziyang_fahuo_TV.setVisibility(View.GONE);
					holder.wuliu_TV.setVisibility(View.GONE);
					holder.wancheng_wuliu_TV.setVisibility(View.VISIBLE);
					holder.tixing_fahuo_TV.setVisibility(View.GONE);
					holder.wancheng_TV.setVisibility(View.GONE);
					holder.songli_TV.setVisibility(View.GONE);
				}

			return convertView; // 返回item的view，系统根据第position值再把view显示到第position个item
		}

		/**
		 * Looks up each child view of a newly inflated row once. The ids must exist in
		 * fragment_ordernopay_item, or later calls on the null results fail.
		 */
		private void fillHolder(ViewHolder holder, View view) {
			holder.pic = (ImageView) view.findViewById(R.id.pic);
			holder.description = (TextView) view
					.findViewById(R.id.description);
			holder.price = (TextView) view.findViewById(R.id.price);
			holder.orderstatu = (TextView) view
					.findViewById(R.id.orderstatu);
			holder.orderm_num = (TextView) view
					.findViewById(R.id.orderm_num);
			holder.income = (TextView) view.findViewById(R.id.income);
			holder.item_LL = view.findViewById(R.id.item_LL);
			
			holder.tocancle_TV = (TextView) view.findViewById(R.id.tocancle_TV);
			holder.topay_TV = (TextView) view.findViewById(R.id.topay_TV);
			holder.caigou_TV = (TextView) view.findViewById(R.id.caigou_TV);
			holder.ziyang_fahuo_TV = (TextView) view.findViewById(R.id.ziyang_fahuo_TV);
			holder.wuliu_TV = (TextView) view.findViewById(R.id.wuliu_TV);
			holder.tixing_fahuo_TV = (TextView) view.findViewById(R.id.tixing_fahuo_TV);
			holder.wancheng_TV = (TextView) view.findViewById(R.id.wancheng_TV);
			holder.songli_TV = (TextView) view.findViewById(R.id.songli_TV);
			holder.order_time = (TextView) view.findViewById(R.id.order_time);
			holder.order_user = (TextView) view.findViewById(R.id.order_user);
			
			holder.goods_type_TV = (TextView) view.findViewById(R.id.goods_type_TV);
			holder.wancheng_wuliu_TV = (TextView) view.findViewById(R.id.wancheng_wuliu_TV);
			holder.order_user_LL = view.findViewById(R.id.order_user_LL);
			holder.order_time_LL = view.findViewById(R.id.order_time_LL);
		}
	}
}
