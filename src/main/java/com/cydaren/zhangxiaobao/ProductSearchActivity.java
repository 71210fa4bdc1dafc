/*
 * Searches a seller's goods by keyword and shows the results in a paged, pull-to-refresh list
 * split over three tabs; each row can be listed, delisted, removed, edited, shared or quick-added
 * to an app-wide order map. A search or tab click resets paging and calls loadingAdapter, which
 * picks one of three request paths by currentTab; the matching callback appends the returned page
 * to that tab's list and copies it into UpAdapter. The paging state (pageIndex, isLoading,
 * noMoreData, isClear) is shared by all three tabs, so every tab switch must reset it before
 * loading. Row actions reload the current tab from page one once the user confirms the server's
 * reply.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.BandBean;
import com.cydaren.zhangxiaobao.bean.OrderGoodsBean;
import com.cydaren.zhangxiaobao.bean.QuickGoodsBean;
import com.cydaren.zhangxiaobao.bean.ShopGoodsBean;
import com.cydaren.zhangxiaobao.bean.Style1Bean;
import com.cydaren.zhangxiaobao.bean.Style2Bean;
import com.cydaren.zhangxiaobao.bean.Style3Bean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.controller.QuickAddActionSheet1;
import com.cydaren.zhangxiaobao.controller.QuickAddActionSheet2;
import com.cydaren.zhangxiaobao.controller.QuickAddActionSheet3;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.util.Share;
import com.cydaren.zhangxiaobao.view.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the list view's refresh and load-more listener, but it is registered only when a search
 * is submitted, so pull gestures do nothing before the first search.
 */
public class ProductSearchActivity extends CommonActivity implements
		XListView.IXListViewListener {


	private MyApp myApp;
	/**
	 * The session token is read once in onCreate and sent with every request this screen makes,
	 * including the row actions inside the adapter.
	 */
	private String token, consignee, phone;
	private LayoutInflater inflater;
	private XListView listview;
	/**
	 * One adapter serves all three tabs. It keeps its own copy of whichever tab list was last
	 * passed to setList, so it never shares a list object with the tabs.
	 */
	private UpAdapter adapter;
	private List<OrderGoodsBean> order_list = new ArrayList<OrderGoodsBean>();
	/**
	 * Set before any reload from page one. The next successful page clears the tab's list before
	 * appending and then resets the flag, so later pages append instead of replacing.
	 */
	private Boolean isClear = false;
	private ListFooterView footerView;
	BandBean bandBean;
	private DecimalFormat df;
	/**
	 * Next page to request, starting at 1. Each successful page increments it, so after three
	 * pages have arrived it holds 4.
	 */
	int pageIndex = 1;
	/**
	 * Page size sent with each request. Every refresh_* method sets it to 20 before loading, and
	 * the callbacks treat a page shorter than 20 as the last one, so the two numbers must change
	 * together.
	 */
	int pageNumber = 2;
	/**
	 * Blocks a second request while one is in flight. Every success and error path clears it, so
	 * the next scroll can request again.
	 */
	boolean isLoading = false;
	/**
	 * Set once a short page arrives. After that the loading methods and onLoadMore stop requesting
	 * until a refresh_* method clears it again.
	 */
	boolean noMoreData = false;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	private View search_LL;
	private RadioButton on_tab1, out_tab1, wait_tab1;
	/**
	 * The two pairs share values: 1 is both the first tab's list filter and the status sent to
	 * list a product, and 2 is both the second tab's filter and the status sent to delist one.
	 * total_num holds the quantity last computed by a quick-add sheet.
	 */
	private int ON_TYPE = 1, UP_TYPE = 1, OUT_TYPE = 2, DOWN_TYPE = 2,
			goods_t, total_num;
	private ProgressDialog progressDialog;
	private Style1Bean style1Bean;
	private Style2Bean style2Bean;
	private Style3Bean style3Bean;
	private SharedPreferences sp;
	private EditText product_ET;
	private View search_TV;
	/**
	 * Trimmed keyword of the last submitted search. It stays null until the first search, which
	 * keeps tab clicks from loading anything before then; later pages, tab switches and refreshes
	 * all reuse it.
	 */
	private String productString;
	/**
	 * Holds the products array of the latest successful page, shared by all three callbacks, which
	 * read its size to decide whether paging has ended.
	 */
	JSONArray newArr = new JSONArray();
	/**
	 * Flag for the quick-add merge loop. It is cleared when the map holds an entry with a
	 * different mark, and it is set back to true after each add decision so the next add starts
	 * allowed.
	 */
	private Boolean is_add = true;
	/**
	 * Accumulated pages for each tab. The adapter shows copies of them, so a change here reaches
	 * the screen only through adapter.setList followed by notifyDataSetChanged.
	 */
	private List<ShopGoodsBean> on_list = new ArrayList<ShopGoodsBean>();
	private List<ShopGoodsBean> out_list = new ArrayList<ShopGoodsBean>();
	private List<ShopGoodsBean> wait_list = new ArrayList<ShopGoodsBean>();
	/**
	 * Active tab, one of "1", "2" or "3". It selects the request path in loadingAdapter and
	 * onLoadMore, and the row panels and buttons in getView.
	 */
	private String currentTab = "1";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productsearch);
		inflater = LayoutInflater.from(this);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		// The handler must exist before any pull-to-refresh, because onRefresh posts its delayed
		// reload to it.
		mHandler = new Handler();
		initView();
	}

	/**
	 * Wires the title, back button, tabs and search box. The adapter and footer are built here,
	 * but the adapter is attached to the list view only when a search is submitted.
	 */
	private void initView() {
		TextView top_tittle = (TextView) findViewById(R.id.top_tittle);
		View left_RL = findViewById(R.id.left_RL);
		on_tab1 = (RadioButton) findViewById(R.id.on_tab);
		out_tab1 = (RadioButton) findViewById(R.id.out_tab);
		wait_tab1 = (RadioButton) findViewById(R.id.wait_tab);
		top_tittle.setText("商品搜索");
		left_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each tab click empties all three lists and shows an empty list at once, then marks the
		// next page as a replacement and selects its tab. It reloads only if a keyword has already
		// been searched.
		on_tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				on_list.clear();
				out_list.clear();
				wait_list.clear();
				adapter.setList(on_list);
				adapter.notifyDataSetChanged();
				isClear = true;
				currentTab = "1";
				// Clearing the footer text and stopping load-more removes any end-of-list message
				// left by the previous tab before the new request starts.
				listview.setLoadMore("");
				listview.stopLoadMore(0);
				footerView.showLoading();
				if (productString != null) loadingAdapter();
			}
		});

		// Same reset as the first tab, but it selects tab "2" and shows out_list.
		out_tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				on_list.clear();
				out_list.clear();
				wait_list.clear();
				adapter.setList(out_list);
				adapter.notifyDataSetChanged();
				isClear = true;
				currentTab = "2";
				listview.setLoadMore("");
				listview.stopLoadMore(0);
				footerView.showLoading();
				if (productString != null) loadingAdapter();
			}
		});

		// Same reset again, for tab "3" and wait_list.
		wait_tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				on_list.clear();
				out_list.clear();
				wait_list.clear();
				adapter.setList(wait_list);
				adapter.notifyDataSetChanged();
				isClear = true;
				currentTab = "3";
				listview.setLoadMore("");
				listview.stopLoadMore(0);
				footerView.showLoading();
				if (productString != null) loadingAdapter();
			}
		});
		search_LL = findViewById(R.id.search_LL);
		// The footer layout is inflated on its own and wrapped; its showLoading and stopShow calls
		// mark each request's start and end.
		View fv = inflater.inflate(R.layout.footer_loadmore, null);
		footerView = new ListFooterView(fv);
		listview = (XListView) findViewById(R.id.listview);
		adapter = new UpAdapter();
		search_TV = findViewById(R.id.search_TV);
		product_ET = (EditText) findViewById(R.id.product_ET);
		search_TV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input that is empty or only whitespace raises a prompt instead of sending a
				// request.
				if (StringUtils.isEmpty(product_ET.getText().toString().trim())) {
					AlertHelper.createAlertConfirm(ProductSearchActivity.this,
							"提示", "输入为空").show();
				} else {
					// The keyword is stored before loading so that later pages, tab switches and
					// refreshes send the same search.
					productString = product_ET.getText().toString().trim();
					isClear = true;
					// Page one of the current tab is requested before the adapter is attached; the
					// callback fills the adapter, and the list shows it once setAdapter has run.
					loadingAdapter();
					listview.setAdapter(adapter);
					listview.setPullLoadEnable(true);
					// Registers this activity for pull-to-refresh and load-more. Because pull-load
					// is enabled here, paging gestures work only after a search.
					listview.setXListViewListener(ProductSearchActivity.this);
					listview.setFocusable(false);
					System.out.println("--2222--");
				}
			}
		});
	}

	/**
	 * Routes to the reset-and-load method of the active tab. "1" and "2" have their own paths, and
	 * any other value takes the third path.
	 */
	private void loadingAdapter() {
		if (currentTab == "1") {
			refresh_ongoods();
		} else if (currentTab == "2") {
			refresh_outgoods();
		} else {
			refresh_waitgoods();
		}
	}

	/**
	 * Resets the shared paging state to page one with 20 items and clears the in-flight and end
	 * flags before loading. Without this reset, a finished tab's noMoreData or a pending isLoading
	 * would block the new request.
	 */
	private void refresh_ongoods() {
		pageIndex = 1;
		pageNumber = 20;
		isLoading = false;
		noMoreData = false;
		visibleLastIndex = 0;
		visibleItemCount = 0;
		loading_on_more();
	}

	/**
	 * Same reset as refresh_ongoods, followed by a load of the second tab.
	 */
	private void refresh_outgoods() {
		pageIndex = 1;
		pageNumber = 20;
		isLoading = false;
		noMoreData = false;
		visibleLastIndex = 0;
		visibleItemCount = 0;
		loading_out_more();
	}

	/**
	 * Same reset, followed by a load of the third tab.
	 */
	private void refresh_waitgoods() {
		pageIndex = 1;
		pageNumber = 20;
		isLoading = false;
		noMoreData = false;
		visibleLastIndex = 0;
		visibleItemCount = 0;
		loading_wait_more();
	}

	/**
	 * Requests the first tab's next page with type ON_TYPE, the current page index and size, and
	 * the keyword. The call is dropped if a request is pending or the end was reached. isLoading
	 * is set before the call so a quick second scroll cannot send the same page twice.
	 */
	private void loading_on_more() {
		if (!isLoading && !noMoreData) {
			isLoading = true;
			MyNet.Inst().Productlist(this, token, "", ON_TYPE, pageIndex,
					pageNumber, productString, on_callback);
		}
	}

	/**
	 * Second tab: same guard and paging, with type OUT_TYPE and out_callback.
	 */
	private void loading_out_more() {
		if (!isLoading && !noMoreData) {
			isLoading = true;
			MyNet.Inst().Productlist(this, token, "", OUT_TYPE, pageIndex,
					pageNumber, productString, out_callback);
		}
	}

	/**
	 * The third tab uses a separate endpoint that takes no type argument; the guard and paging are
	 * the same.
	 */
	private void loading_wait_more() {
		if (!isLoading && !noMoreData) {
			isLoading = true;
			MyNet.Inst().Productgranted(this, token, "", pageIndex, pageNumber,
					productString, wait_callback);
		}
	}

	/**
	 * Footer text shown when paging ends. It is chosen by whether the adapter ended up empty, so a
	 * search with no results shows a different message from a finished list.
	 */
	private String load_str;
	/**
	 * Handles pages for the first tab. On success it replaces or extends on_list, refreshes the
	 * adapter's copy, ends paging on a short page and advances pageIndex. Each error path clears
	 * isLoading and marks the load-more as failed.
	 */
	ApiCallback on_callback = new ApiCallback() {
		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				// Empties the previous page's array; the next line then replaces newArr with the
				// products array of this response.
				newArr.clear();
				newArr = data.getJSONObject("data").getJSONArray("products");
				try {
					// On a reload, on_list is cleared only after the response has arrived, so rows
					// shown during a pull-to-refresh stay until they are replaced.
					if (isClear) {
						on_list.clear();
					}
					on_list.addAll(JSON.parseArray(newArr.toString(),
							ShopGoodsBean.class));
				} catch (Exception e) {
					isLoading = false;
					listview.stopLoadMore(1);
					footerView.stopShow();
					return;
				}
				adapter.setList(on_list);
				adapter.notifyDataSetChanged();
				onLoad();
				// Cleared only after a page has been appended, so a reload that fails to parse
				// keeps the replace flag for its retry.
				isClear = false;
				try {
					// A page shorter than 20 is the last one. With 45 matches the pages hold 20,
					// 20 and 5; the third sets noMoreData and, since the adapter then has 45 rows,
					// shows the end text. Zero matches on page one show the empty-result text
					// instead.
					if (newArr.size() < 20) {
						noMoreData = true;
						if (adapter.getCount() == 0) {
							load_str = "抱歉,您还没有上架商品,请在商品管理里面上架商品！";
						} else {
							load_str = "到底拉~";
						}
						listview.setLoadMore(load_str);
						listview.stopLoadMore(0);
					}
				} catch (Exception e) {
					refresh_ongoods();
				}
				// Advanced after every appended page, including the last one, so pageIndex always
				// names the next page not yet requested.
				pageIndex++;
				isLoading = false;
				footerView.stopShow();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The server rejected the request: loading stops, load-more is marked failed with code 1,
		// and the server's msg is shown in an alert.
		@Override
		public void onDataError(JSONObject data) {
			isLoading = false;
			listview.stopLoadMore(1);
			footerView.stopShow();
			AlertHelper.createAlertConfirm(ProductSearchActivity.this, "提示",
					data.getString("msg")).show();
		}

		@Override
		public void onNetError(String data) {
			isLoading = false;
			listview.stopLoadMore(1);
			footerView.stopShow();
			AlertHelper.createAlertConfirm(ProductSearchActivity.this, "提示",
					data).show();
		}
	};

	/**
	 * Second-tab counterpart of on_callback. Here out_list is cleared before parsing, the end
	 * check has no inner try, and the empty-result text differs.
	 */
	ApiCallback out_callback = new ApiCallback() {
		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				if (isClear) {
					out_list.clear();
				}
				newArr.clear();
				newArr = data.getJSONObject("data").getJSONArray("products");
				try {
					out_list.addAll(JSON.parseArray(newArr.toString(),
							ShopGoodsBean.class));
				} catch (Exception e) {
					isLoading = false;
					listview.stopLoadMore(1);
					footerView.stopShow();
					return;
				}
				adapter.setList(out_list);
				adapter.notifyDataSetChanged();
				onLoad();
				isClear = false;
				// Same end rule: a page of fewer than 20 products stops paging, and the message
				// depends on whether any rows were loaded.
				if (newArr.size() < 20) {
					noMoreData = true;
					if (adapter.getCount() == 0) {
						load_str = "没有商品";
					} else {
						load_str = "到底拉~";
					}
					listview.setLoadMore(load_str);
					listview.stopLoadMore(0);
				}
				pageIndex++;
				isLoading = false;
				footerView.stopShow();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDataError(JSONObject data) {
			isLoading = false;
			listview.stopLoadMore(1);
			footerView.stopShow();
			AlertHelper.createAlertConfirm(ProductSearchActivity.this, "提示",
					data.getString("msg")).show();
		}

		@Override
		public void onNetError(String data) {
			isLoading = false;
			listview.stopLoadMore(1);
			footerView.stopShow();
			AlertHelper.createAlertConfirm(ProductSearchActivity.this, "提示",
					data).show();
		}
	};
	/**
	 * Third-tab counterpart, writing to wait_list with the same replace-or-append and end-of-page
	 * rules.
	 */
	ApiCallback wait_callback = new ApiCallback() {
		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				if (isClear) {
					wait_list.clear();
				}
				newArr.clear();
				newArr = data.getJSONObject("data").getJSONArray("products");
				try {
					wait_list.addAll(JSON.parseArray(newArr.toString(),
							ShopGoodsBean.class));
				} catch (Exception e) {
					isLoading = false;
					listview.stopLoadMore(1);
					footerView.stopShow();
					return;
				}
				adapter.setList(wait_list);
				adapter.notifyDataSetChanged();
				onLoad();
				isClear = false;
				if (newArr.size() < 20) {
					noMoreData = true;
					if (adapter.getCount() == 0) {
						load_str = "抱歉,没有商品！";
					} else {
						load_str = "到底拉~";
					}
					listview.setLoadMore(load_str);
					listview.stopLoadMore(0);
				}
				pageIndex++;
				isLoading = false;
				// Logs the advanced page index to standard output after each third-tab page.
				System.out.println("pageIndex1 ---  " + pageIndex);
				footerView.stopShow();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDataError(JSONObject data) {
			isLoading = false;
			listview.stopLoadMore(1);
			footerView.stopShow();
			AlertHelper.createAlertConfirm(ProductSearchActivity.this, "提示",
					data.getString("msg")).show();
		}

		@Override
		public void onNetError(String data) {
			isLoading = false;
			listview.stopLoadMore(1);
			footerView.stopShow();
			AlertHelper.createAlertConfirm(ProductSearchActivity.this, "提示",
					data).show();
		}
	};

	/**
	 * Stops both the pull-to-refresh header and the load-more footer. It runs after each
	 * successful page and after a delayed refresh.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore(0);
		listview.setRefreshTime("");
	}

	private Handler mHandler;

	/**
	 * Pull-to-refresh waits 2000 ms on the main-thread handler, then reloads the active tab from
	 * page one with isClear set, so the list is replaced when the page arrives. onLoad runs as
	 * soon as loadingAdapter returns, and the callback calls it again once the page has arrived.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isClear = true;
				loadingAdapter();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * When paging has ended, this only shows the end text again. Otherwise it asks the active tab
	 * for its next page, which the loading guard still drops while a request is pending.
	 */
	@Override
	public void onLoadMore() {
		if (noMoreData) {
			load_str = "到底啦！";
			listview.setLoadMore(load_str);
			listview.stopLoadMore(0);
			footerView.stopShow();
		} else {
			if (currentTab == "1") {
				loading_on_more();
			} else if (currentTab == "2") {
				loading_out_more();
			} else if (currentTab == "3") {
				loading_wait_more();
			}
		}
	}

	/**
	 * Renders ShopGoodsBean rows for whichever tab is active. Each row reads currentTab when it is
	 * bound, so after notifyDataSetChanged a tab switch changes both the rows' data and their
	 * panels and buttons.
	 */
	class UpAdapter extends BaseAdapter {

		private List<ShopGoodsBean> list = new ArrayList<ShopGoodsBean>();

		/**
		 * Copies the given list instead of keeping a reference to it, so later changes to on_list,
		 * out_list or wait_list do not show until setList is called again.
		 */
		private void setList(List<ShopGoodsBean> list_) {
			list.clear();
			list.addAll(list_);
		}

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
			// The row position is used as the item id.
			return position;
		}

		/**
		 * Caches a row's subviews so recycled rows skip the lookups. The panels on_VIEW, out_VIEW
		 * and wait_nobar_VIEW hold each tab's buttons, and only one of them is visible at a time.
		 */
		class ViewHolder {
			View item;
			TextView description, price, income, agent_price, stock;
			ImageView pic;
			TextView goods_type_TV, up_TV,status_TV;
			View quick1, share1, down1, edit1, down2, down3, up, on_VIEW,
					out_VIEW, wait_nobar_VIEW, edit2, edit3;
		}

		/**
		 * Looks up every subview once, when a row is first inflated; the holder then travels with
		 * the row through its tag.
		 */
		private void fillHolder(ViewHolder h, View v) {
			h.on_VIEW = v.findViewById(R.id.on_VIEW);
			h.out_VIEW = v.findViewById(R.id.out_VIEW);
			h.wait_nobar_VIEW = v.findViewById(R.id.wait_nobar_VIEW);
			h.goods_type_TV = (TextView) v.findViewById(R.id.goods_type_TV);
			h.price = (TextView) v.findViewById(R.id.price);
			h.income = (TextView) v.findViewById(R.id.income);
			h.down1 = v.findViewById(R.id.down1);
			h.share1 = v.findViewById(R.id.share1);
			h.quick1 = v.findViewById(R.id.quick1);
			h.agent_price = (TextView) v.findViewById(R.id.agent_price);
			h.stock = (TextView) v.findViewById(R.id.stock);
			h.down2 = v.findViewById(R.id.down2);
			h.down3 = v.findViewById(R.id.down3);
			h.edit1 = v.findViewById(R.id.edit1);
			h.edit2 = v.findViewById(R.id.edit2);
			h.edit3 = v.findViewById(R.id.edit3);
			h.up = v.findViewById(R.id.up);
			h.pic = (ImageView) v.findViewById(R.id.pic);
			h.description = (TextView) v.findViewById(R.id.description);
			h.up_TV = (TextView) v.findViewById(R.id.up_TV);
			h.status_TV = (TextView) v.findViewById(R.id.status_TV);
			h.item = v.findViewById(R.id.item);
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// A row is inflated only when no recycled view is offered; otherwise the holder stored
			// in its tag is reused. This is why every listener and visibility below is set again
			// on each bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.shop_main_item, null);
				holder = new ViewHolder();
				fillHolder(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(list.get(position).getSpic(),
					holder.pic);
			holder.description.setText(list.get(position).getName());
			holder.stock.setText("库存:" + list.get(position).getStocks_num());
			// A range collapses to one value when both ends are equal strings. Profits "5" and "8"
			// show 收益:￥5~8, while "5" and "5" show 收益:￥5.
			if (list.get(position).getMin_profit()
					.equals(list.get(position).getMax_profit())) {
				holder.income.setText("收益:￥" + list.get(position).getMin_profit());
			} else {
				holder.income.setText("收益:￥" + list.get(position).getMin_profit()
						+ "~" + list.get(position).getMax_profit());
			}
			// Price follows the same rule but repeats the currency sign on the upper bound, giving
			// ￥10~￥20 for a low of "10" and a high of "20".
			if (list.get(position).getLowest_price()
					.equals(list.get(position).getHighest_price())) {
				holder.price.setText("￥" + list.get(position).getLowest_price());
			} else {
				holder.price.setText("￥"
						+ list.get(position).getLowest_price() + "~￥"
						+ list.get(position).getHighest_price());
			}
			// The agent price follows the same rule, comparing the maximum with the minimum.
			if (list.get(position).getMax_agent_price()
					.equals(list.get(position).getMin_agent_price())) {
				holder.agent_price.setText("代理价:￥"
						+ list.get(position).getMin_agent_price());
			} else {
				holder.agent_price.setText("代理价:￥"
						+ list.get(position).getMin_agent_price() + "~￥"
						+ list.get(position).getMax_agent_price());
			}
			// Agent level "0" marks the seller's own goods, which show all three edit buttons. For
			// any other level the edit buttons are hidden, and the row actions take the remove or
			// agent paths below.
			if (list.get(position).getAgent_level().equals("0")) {
				holder.goods_type_TV.setText("自营商品");
				holder.edit1.setVisibility(View.VISIBLE);
				holder.edit2.setVisibility(View.VISIBLE);
				holder.edit3.setVisibility(View.VISIBLE);
			} else {
				holder.goods_type_TV.setText("代销商品");
				holder.edit1.setVisibility(View.GONE);
				holder.edit2.setVisibility(View.GONE);
				holder.edit3.setVisibility(View.GONE);
			}
              // The listing status is set only when the bean carries is_add. "1" shows the listed
              // label and the delist button, and any other value shows the unlisted label and the
              // list button.
              if(list.get(position).getIs_add()!=null){
            	  System.out.println("----ffff----");
				if (list.get(position).getIs_add().equals("1")) {
					System.out.println("----ffff111----");
					holder.status_TV.setText("已上架");
					holder.down3.setVisibility(View.VISIBLE);
					holder.up.setVisibility(View.GONE);

				} else {
					System.out.println("----ffff2222----");
					holder.status_TV.setText("未上架");
					holder.down3.setVisibility(View.GONE);
					holder.up.setVisibility(View.VISIBLE);
				}
	         }
			// Tapping the row opens the web view with the product's detail URL and a fixed title.
			holder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProductSearchActivity.this,
							WebViewActivity.class);
					intent.putExtra("gooddetail", list.get(position)
							.getDetail_url());
					intent.putExtra("title", "商品详情");
					startActivity(intent);
				}
			});
			// Shared by the three edit buttons: it fetches the full product detail, parses its
			// data field into a bean and opens the edit screen with request code 110. Parse
			// failures are only logged, and server or network errors show an alert.
			View.OnClickListener goEdit = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyNet.Inst().Productdetail(ProductSearchActivity.this,
							token, list.get(position).getProduct_id(),
							new ApiCallback() {
								@Override
								public void onDataSuccess(JSONObject data) {
									try {
										ShopGoodsBean shopGoodsBean = JSON
												.parseObject(
														data.getString("data"),
														ShopGoodsBean.class);
										Intent intent = new Intent(
												ProductSearchActivity.this,
												EditGoodsActivity.class);
										intent.putExtra("shopGoodsBean",
												shopGoodsBean);
										startActivityForResult(intent, 110);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onDataError(JSONObject data) {
									AlertHelper.createAlertConfirm(
											ProductSearchActivity.this, "提示",
											data.getString("msg")).show();
								}

								@Override
								public void onNetError(String data) {
									AlertHelper.createAlertConfirm(
											ProductSearchActivity.this, "提示",
											data).show();
								}
							});
				}
			};
			holder.edit1.setOnClickListener(goEdit);
			holder.edit2.setOnClickListener(goEdit);
			holder.edit3.setOnClickListener(goEdit);
			// Tab 1 layout: only the on panel is visible, and the status label is hidden.
			if (currentTab == "1") {
				holder.on_VIEW.setVisibility(View.VISIBLE);
				holder.out_VIEW.setVisibility(View.GONE);
				holder.wait_nobar_VIEW.setVisibility(View.GONE);
				holder.status_TV.setVisibility(View.GONE);
				// Stock arrives as text and is parsed to decide whether quick add is offered for
				// this row.
				int num = Integer.parseInt(list.get(position).getStocks_num());
				if (num != 0) {
					// Shows a progress dialog that cannot be cancelled, fetches the product
					// detail, regroups its stock list by style level and opens the action sheet
					// for the deepest level present.
					holder.quick1.setOnClickListener(new View.OnClickListener() {
						// Each click creates a new dialog and stores it here, so the callbacks
						// dismiss the dialog that this click showed.
						private ProgressDialog progressDialog;
						@Override
						public void onClick(View v) {
							progressDialog = new ProgressDialog(
									ProductSearchActivity.this);
							progressDialog.setMessage("提交中...");
							progressDialog.setIndeterminate(true);
							progressDialog.setCancelable(false);
							progressDialog.show();
							MyNet.Inst().Productdetail(
									ProductSearchActivity.this, token,
									list.get(position).getProduct_id(),
									new ApiCallback() {
										@Override
										public void onDataSuccess(
												JSONObject data) {
											try {
												ShopGoodsBean shopGoodsBean = JSON
														.parseObject(
																data.getString("data"),
																ShopGoodsBean.class);
												// Group the flat SKU list into style1 -> style2 -> style3 levels
												List<Style1Bean> style1_list = new ArrayList<Style1Bean>();
												List<Style2Bean> style2_list = new ArrayList<Style2Bean>();
												List<Style3Bean> style3_list = new ArrayList<Style3Bean>();
												// The first stock always opens a style1 group and
												// supplies its price, selling price, sku, name,
												// value and quantity. An empty stocks list throws
												// here and ends in the catch, which shows the error
												// alert.
												style1Bean = new Style1Bean();
												style1Bean.setPrice(shopGoodsBean
														.getStocks().get(0)
														.getPrice());
												style1Bean
														.setSelling_price(shopGoodsBean
																.getStocks()
																.get(0)
																.getSelling_price());
												style1Bean.setSku_id(shopGoodsBean
														.getStocks().get(0)
														.getSku_id());
												style1Bean
														.setStyle1_name(shopGoodsBean
																.getStocks()
																.get(0)
																.getStyle1_name());
												style1Bean
														.setStyle1_value(shopGoodsBean
																.getStocks()
																.get(0)
																.getStyle1_value());
												style1Bean
														.setUsable_qty(shopGoodsBean
																.getStocks()
																.get(0)
																.getUsable_qty());
												style1_list.add(style1Bean);
												// A later stock opens a new group only when its
												// style1_value differs from the previous stock's, so
												// only adjacent equal values merge. Values Red, Red,
												// Blue give groups Red and Blue, while Red, Blue,
												// Red give three groups.
												for (int i = 1; i < shopGoodsBean
														.getStocks().size(); i++) {
													if (!shopGoodsBean
															.getStocks()
															.get(i - 1)
															.getStyle1_value()
															.equals(shopGoodsBean
																	.getStocks()
																	.get(i)
																	.getStyle1_value())) {
														style1Bean = new Style1Bean();
														style1Bean
																.setPrice(shopGoodsBean
																		.getStocks()
																		.get(i)
																		.getPrice());
														style1Bean
																.setSelling_price(shopGoodsBean
																		.getStocks()
																		.get(i)
																		.getSelling_price());
														style1Bean
																.setSku_id(shopGoodsBean
																		.getStocks()
																		.get(i)
																		.getSku_id());
														style1Bean
																.setStyle1_name(shopGoodsBean
																		.getStocks()
																		.get(i)
																		.getStyle1_name());
														style1Bean
																.setStyle1_value(shopGoodsBean
																		.getStocks()
																		.get(i)
																		.getStyle1_value());
														style1Bean
																.setUsable_qty(shopGoodsBean
																		.getStocks()
																		.get(i)
																		.getUsable_qty());
														style1_list
																.add(style1Bean);
													}
												}
												// A second level exists only when the first stock
												// has a style2_value. Each group then receives every
												// stock with the same style1_value, found by
												// scanning the whole stock list rather than only the
												// adjacent run.
												if (StringUtils
														.isNotEmpty(shopGoodsBean
																.getStocks()
																.get(0)
																.getStyle2_value())) {
													for (int i = 0; i < style1_list
															.size(); i++) {
														for (int j = 0; j < shopGoodsBean
																.getStocks()
																.size(); j++) {
															if (shopGoodsBean
																	.getStocks()
																	.get(j)
																	.getStyle1_value()
																	.equals(style1_list
																			.get(i)
																			.getStyle1_value())) {
																style2Bean = new Style2Bean();
																style2Bean.setPrice(shopGoodsBean
																		.getStocks()
																		.get(j)
																		.getPrice());
																style2Bean.setSelling_price(shopGoodsBean
																		.getStocks()
																		.get(j)
																		.getSelling_price());
																style2Bean.setSku_id(shopGoodsBean
																		.getStocks()
																		.get(j)
																		.getSku_id());
																style2Bean.setStyle2_name(shopGoodsBean
																		.getStocks()
																		.get(j)
																		.getStyle2_name());
																style2Bean.setStyle2_value(shopGoodsBean
																		.getStocks()
																		.get(j)
																		.getStyle2_value());
																style2Bean.setUsable_qty(shopGoodsBean
																		.getStocks()
																		.get(j)
																		.getUsable_qty());
																style2_list.add(style2Bean);
															}
														}
														style1_list
																.get(i)
																.setStyle2_list(
																		style2_list);
														// A fresh list is started for each group so that the
														// groups do not share one list object.
														style2_list = new ArrayList<Style2Bean>();
													}
													// With a third level present, each group's second
													// level is collapsed: adjacent entries with equal
													// style2_value merge into one entry holding only
													// sku, name and value, without price or quantity. A
													// Red group holding S, S, M becomes S, M.
													if (StringUtils.isNotEmpty(shopGoodsBean
															.getStocks()
															.get(0)
															.getStyle3_name())) {
														for (int i = 0; i < style1_list
																.size(); i++) {
															style2Bean = new Style2Bean();
															style2Bean
																	.setSku_id(style1_list
																			.get(i)
																			.getStyle2_list()
																			.get(0)
																			.getSku_id());
															style2Bean
																	.setStyle2_name(style1_list
																			.get(i)
																			.getStyle2_list()
																			.get(0)
																			.getStyle2_name());
															style2Bean
																	.setStyle2_value(style1_list
																			.get(i)
																			.getStyle2_list()
																			.get(0)
																			.getStyle2_value());
															// A new list is started before the first entry so
															// the collapsed list replaces the uncollapsed one
															// instead of extending it.
															style2_list = new ArrayList<Style2Bean>();
															style2_list
																	.add(style2Bean);
															for (int j = 1; j < style1_list
																	.get(i)
																	.getStyle2_list()
																	.size(); j++) {
																if (!style1_list
																		.get(i)
																		.getStyle2_list()
																		.get(j - 1)
																		.getStyle2_value()
																		.equals(style1_list
																				.get(i)
																				.getStyle2_list()
																				.get(j)
																				.getStyle2_value())) {
																	style2Bean = new Style2Bean();
																	style2Bean
																			.setSku_id(style1_list
																					.get(i)
																					.getStyle2_list()
																					.get(j)
																					.getSku_id());
																	style2Bean
																			.setStyle2_name(style1_list
																					.get(i)
																					.getStyle2_list()
																					.get(j)
																					.getStyle2_name());
																	style2Bean
																			.setStyle2_value(style1_list
																					.get(i)
																					.getStyle2_list()
																					.get(j)
																					.getStyle2_value());
																	style2_list
																			.add(style2Bean);
																}
															}
															style1_list
																	.get(i)
																	.setStyle2_list(
																			style2_list);
														}
														// Each collapsed style2 entry then receives every
														// stock that matches both its style1 and its style2
														// value. Stocks (Red,S,Cotton), (Red,S,Silk) and
														// (Red,M,Cotton) give two style3 entries under Red/S
														// and one under Red/M.
														for (int i = 0; i < style1_list
																.size(); i++) {
															for (int j = 0; j < style1_list
																	.get(i)
																	.getStyle2_list()
																	.size(); j++) {
																style3_list = new ArrayList<Style3Bean>();
																for (int k = 0; k < shopGoodsBean
																		.getStocks()
																		.size(); k++) {
																	if (shopGoodsBean
																			.getStocks()
																			.get(k)
																			.getStyle1_value()
																			.equals(style1_list
																					.get(i)
																					.getStyle1_value())
																			&& shopGoodsBean
																					.getStocks()
																					.get(k)
																					.getStyle2_value()
																					.equals(style1_list
																							.get(i)
																							.getStyle2_list()
																							.get(j)
																							.getStyle2_value())) {
																		style3Bean = new Style3Bean();
																		style3Bean
																				.setPrice(shopGoodsBean
																						.getStocks()
																						.get(k)
																						.getPrice());
																		style3Bean
																				.setSelling_price(shopGoodsBean
																						.getStocks()
																						.get(k)
																						.getSelling_price());
																		style3Bean
																				.setSku_id(shopGoodsBean
																						.getStocks()
																						.get(k)
																						.getSku_id());
																		style3Bean
																				.setStyle3_name(shopGoodsBean
																						.getStocks()
																						.get(k)
																						.getStyle3_name());
																		style3Bean
																				.setStyle3_value(shopGoodsBean
																						.getStocks()
																						.get(k)
																						.getStyle3_value());
																		style3Bean
																				.setUsable_qty(shopGoodsBean
																						.getStocks()
																						.get(k)
																						.getUsable_qty());
																		style3_list
																				.add(style3Bean);
																	}
																}
																style1_list
																		.get(i)
																		.getStyle2_list()
																		.get(j)
																		.setStyle3_list(
																				style3_list);
															}
														}
													}
												}
												// The dialog is closed once grouping is done. The
												// sheet is then picked from the first stock's style
												// names, deepest level first, and no sheet opens
												// when all three names are empty.
												progressDialog.dismiss();
												if (StringUtils
														.isNotEmpty(shopGoodsBean
																.getStocks()
																.get(0)
																.getStyle3_name())) {
													QuickAddActionSheet3
															.showSheet(
																	ProductSearchActivity.this,
																	shopGoodsBean,
																	style1_list,
																	new QuickAddActionSheet3.OnActionSheetSelected3() {
																		private AlertDialog alert1;

																		@Override
																		public void onClick(
																				int whichButton,
																				QuickGoodsBean quickGoodsBean) {
																			// Only button 3 adds the chosen item to the order;
																			// any other button is ignored.
																			switch (whichButton) {
																			case 3:
																				// Starts from the quantity chosen in the sheet; a
																				// matching entry already in the map is added to it
																				// below.
																				total_num = (Integer
																						.parseInt(quickGoodsBean
																								.getNum()));
																				// The order map is a static field on MyApp, so it
																				// persists across screens. When the map is empty,
																				// the item is stored directly under its toString key
																				// with no mark check.
																				if (MyApp.order_map
																						.size() == 0) {
																					MyApp.order_map
																							.put(quickGoodsBean
																									.toString(),
																									quickGoodsBean);
																					// Asks whether to check out or keep shopping.
																					// Checkout passes the whole map as a Serializable
																					// extra under "quickGoodsBean_down"; continue only
																					// closes the prompt.
																					alert1 = new AlertDialog.Builder(
																							ProductSearchActivity.this)
																							.setTitle(
																									"提示")
																							.setMessage(
																									"是否继续购买")
																							.setPositiveButton(
																									"结算",
																									new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(
																												DialogInterface dialog,
																												int which) {
																											// 跳转到结算界面
																											Intent intent = new Intent(
																													ProductSearchActivity.this,
																													QuickMainActivity.class);
																											intent.putExtra(
																													"quickGoodsBean_down",
																													(java.io.Serializable) MyApp.order_map);
																											startActivity(intent);
																											alert1.dismiss();
																										}
																									})
																							.setNegativeButton(
																									"继续",
																									new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(
																												DialogInterface dialog,
																												int which) {
																											alert1.dismiss();
																										}
																									})
																							.create();
																					alert1.show();
																					// Set after show, so that touching outside the
																					// dialog does not close it and one of the two
																					// buttons must be chosen.
																					alert1.setCanceledOnTouchOutside(false);
																				} else {
																					
																					// Merge rule: the new item's mark must equal the
																					// mark of every entry already in the map. When an
																					// entry also has the same key as the item's
																					// toString, that entry's quantity is added into the
																					// item, which then replaces it on put: an entry with
																					// num 2 plus a new item with num 3 is stored with
																					// num 5.
																					for (Map.Entry<String, QuickGoodsBean> element : MyApp.order_map
																							.entrySet()) {
																						if (quickGoodsBean
																								.getMark()
																								.equals(element
																										.getValue()
																										.getMark())) {
																							if (quickGoodsBean
																									.toString()
																									.equals(element
																											.getKey())) {
																								total_num = (Integer
																										.parseInt(quickGoodsBean
																												.getNum()) + (Integer
																										.parseInt(element
																												.getValue()
																												.getNum())));
																								quickGoodsBean
																										.setNum(total_num
																												+ "");
																							}
																						} else {
																							// Any entry with a different mark blocks the add and
																							// raises a toast, once for each such entry. An entry
																							// with the same mark but a different key lets the
																							// item be stored as a separate entry.
																							is_add = false;
																							Toast.makeText(
																									ProductSearchActivity.this,
																									"不同供应商商品无法合并",
																									Toast.LENGTH_LONG)
																									.show();
																						}
																					}
																					if (is_add) {
																						MyApp.order_map
																								.put(quickGoodsBean
																										.toString(),
																										quickGoodsBean);
																					}
																					// Reset so the next add starts allowed, whatever
																					// this one decided.
																					is_add = true;
																				
																					// The same prompt appears whether or not the item
																					// was added to the map.
																					alert1 = new AlertDialog.Builder(
																							ProductSearchActivity.this)
																							.setTitle(
																									"提示")
																							.setMessage(
																									"是否继续购买")
																							.setPositiveButton(
																									"结算",
																									new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(
																												DialogInterface dialog,
																												int which) {
																											// 跳转到结算界面
																											Intent intent = new Intent(
																													ProductSearchActivity.this,
																													QuickMainActivity.class);
																											intent.putExtra(
																													"quickGoodsBean_down",
																													(java.io.Serializable) MyApp.order_map);
																											startActivity(intent);
																											alert1.dismiss();
																										}
																									})
																							.setNegativeButton(
																									"继续",
																									new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(
																												DialogInterface dialog,
																												int which) {
																											alert1.dismiss();
																										}
																									})
																							.create();
																					alert1.show();
																					alert1
																							.setCanceledOnTouchOutside(false);
																				}
																				break;
																			default:
																				break;
																			}
																		}
																	},
																	new DialogInterface.OnCancelListener() {
																		public void onCancel(
																				DialogInterface dialog) {

																		}
																	});
												} else if (StringUtils
														.isNotEmpty(shopGoodsBean
																.getStocks()
																.get(0)
																.getStyle2_name())) {
													// Two-level variant, opened when the first stock has
													// a style2 name but no style3 name; its add and
													// merge handling matches the three-level sheet.
													QuickAddActionSheet2
															.showSheet(
																	ProductSearchActivity.this,
																	shopGoodsBean,
																	style1_list,
																	new QuickAddActionSheet2.OnActionSheetSelected2() {
																		private AlertDialog alert1;

																		@Override
																		public void onClick(
																				int whichButton,
																				QuickGoodsBean quickGoodsBean) {
																			switch (whichButton) {
																			case 3:
																				total_num = (Integer
																						.parseInt(quickGoodsBean
																								.getNum()));
																				if (MyApp.order_map
																						.size() == 0) {
																					MyApp.order_map
																							.put(quickGoodsBean
																									.toString(),
																									quickGoodsBean);
																			
																					alert1 = new AlertDialog.Builder(
																							ProductSearchActivity.this)
																							.setTitle(
																									"提示")
																							.setMessage(
																									"是否继续购买")
																							.setPositiveButton(
																									"结算",
																									new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(
																												DialogInterface dialog,
																												int which) {
																											// 跳转到结算界面
																											Intent intent = new Intent(
																													ProductSearchActivity.this,
																													QuickMainActivity.class);
																											intent.putExtra(
																													"quickGoodsBean_down",
																													(java.io.Serializable) MyApp.order_map);
																											startActivity(intent);
																											alert1.dismiss();
																										}
																									})
																							.setNegativeButton(
																									"继续",
																									new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(
																												DialogInterface dialog,
																												int which) {
																											alert1.dismiss();
																										}
																									})
																							.create();
																					alert1.show();
																					alert1
																							.setCanceledOnTouchOutside(false);
																				} else {
																					// Same merge rule as the three-level sheet: the
																					// marks must all match, and a matching key adds the
																					// quantities.
																					for (Map.Entry<String, QuickGoodsBean> element : MyApp.order_map
																							.entrySet()) {
																						if (quickGoodsBean
																								.getMark()
																								.equals(element
																										.getValue()
																										.getMark())) {
																							if (quickGoodsBean
																									.toString()
																									.equals(element
																											.getKey())) {
																								total_num = (Integer
																										.parseInt(quickGoodsBean
																												.getNum()) + (Integer
																										.parseInt(element
																												.getValue()
																												.getNum())));
																								quickGoodsBean
																										.setNum(total_num
																												+ "");
																							}
																						} else {
																							is_add = false;
																							Toast.makeText(
																									ProductSearchActivity.this,
																									"不同供应商商品无法合并",
																									Toast.LENGTH_LONG)
																									.show();
																						}
																					}
																					if (is_add) {
																						MyApp.order_map
																								.put(quickGoodsBean
																										.toString(),
																										quickGoodsBean);
																					}
																					is_add = true;
																				
																					alert1 = new AlertDialog.Builder(
																							ProductSearchActivity.this)
																							.setTitle(
																									"提示")
																							.setMessage(
																									"是否继续购买")
																							.setPositiveButton(
																									"结算",
																									new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(
																												DialogInterface dialog,
																												int which) {
																											// 跳转到结算界面
																											Intent intent = new Intent(
																													ProductSearchActivity.this,
																													QuickMainActivity.class);
																											intent.putExtra(
																													"quickGoodsBean_down",
																													(java.io.Serializable) MyApp.order_map);
																											startActivity(intent);
																											alert1.dismiss();
																										}
																									})
																							.setNegativeButton(
																									"继续",
																									new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(
																												DialogInterface dialog,
																												int which) {
																											alert1.dismiss();
																										}
																									})
																							.create();
																					alert1.show();
																					alert1
																							.setCanceledOnTouchOutside(false);
																				}
																				break;
																			default:
																				break;
																			}
																		}
																	},
																	new DialogInterface.OnCancelListener() {
																		public void onCancel(
																				DialogInterface dialog) {

																		}
																	});
												} else if (StringUtils
														.isNotEmpty(shopGoodsBean
																.getStocks()
																.get(0)
																.getStyle1_name())) {
													// Single-level variant, opened when only a style1
													// name is present; its add handling is the same.
													QuickAddActionSheet1
															.showSheet(
																	ProductSearchActivity.this,
																	shopGoodsBean,
																	style1_list,
																	new QuickAddActionSheet1.OnActionSheetSelected1() {
																		private AlertDialog alert1;

																		@Override
																		public void onClick(
																				int whichButton,
																				QuickGoodsBean quickGoodsBean) {
																			switch (whichButton) {
																			case 3:
																				total_num = (Integer
																						.parseInt(quickGoodsBean
																								.getNum()));
																				if (MyApp.order_map
																						.size() == 0) {
																					MyApp.order_map
																							.put(quickGoodsBean
																									.toString(),
																									quickGoodsBean);
																					alert1 = new AlertDialog.Builder(
																							ProductSearchActivity.this)
																							.setTitle(
																									"提示")
																							.setMessage(
																									"是否继续购买")
																							.setPositiveButton(
																									"结算",
																									new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(
																												DialogInterface dialog,
																												int which) {
																											// 跳转到结算界面
																											Intent intent = new Intent(
																													ProductSearchActivity.this,
																													QuickMainActivity.class);
																											intent.putExtra(
																													"quickGoodsBean_down",
																													(java.io.Serializable) MyApp.order_map);
																											startActivity(intent);
																											alert1.dismiss();
																										}
																									})
																							.setNegativeButton(
																									"继续",
																									new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(
																												DialogInterface dialog,
																												int which) {
																											alert1.dismiss();
																										}
																									})
																							.create();
																					alert1.show();
																					alert1
																							.setCanceledOnTouchOutside(false);
																				} else {
																					// Same merge rule again, applied to single-level
																					// items.
																					for (Map.Entry<String, QuickGoodsBean> element : MyApp.order_map
																							.entrySet()) {
																						if (quickGoodsBean
																								.getMark()
																								.equals(element
																										.getValue()
																										.getMark())) {
																							if (quickGoodsBean
																									.toString()
																									.equals(element
																											.getKey())) {
																								total_num = (Integer
																										.parseInt(quickGoodsBean
																												.getNum()) + (Integer
																										.parseInt(element
																												.getValue()
																												.getNum())));
																								quickGoodsBean
																										.setNum(total_num
																												+ "");
																							}
																						} else {
																							is_add = false;
																							Toast.makeText(
																									ProductSearchActivity.this,
																									"不同供应商商品无法合并",
																									Toast.LENGTH_LONG)
																									.show();
																						}
																					}
																					if (is_add) {
																						MyApp.order_map
																								.put(quickGoodsBean
																										.toString(),
																										quickGoodsBean);
																					}
																					is_add = true;
																					alert1 = new AlertDialog.Builder(
																							ProductSearchActivity.this)
																							.setTitle(
																									"提示")
																							.setMessage(
																									"是否继续购买")
																							.setPositiveButton(
																									"结算",
																									new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(
																												DialogInterface dialog,
																												int which) {

																											Intent intent = new Intent(
																													ProductSearchActivity.this,
																													QuickMainActivity.class);
																											intent.putExtra(
																													"quickGoodsBean_down",
																													(java.io.Serializable) MyApp.order_map);
																											startActivity(intent);
																											alert1.dismiss();
																										}
																									})
																							.setNegativeButton(
																									"继续",
																									new DialogInterface.OnClickListener() {
																										@Override
																										public void onClick(
																												DialogInterface dialog,
																												int which) {
																											alert1.dismiss();
																										}
																									})
																							.create();
																					alert1.show();
																					alert1
																							.setCanceledOnTouchOutside(false);
																				}
																				break;
																			default:
																				break;
																			}
																		}
																	},
																	new DialogInterface.OnCancelListener() {
																		public void onCancel(
																				DialogInterface dialog) {

																		}
																	});
												}

											} catch (Exception e) {
												// An exception thrown while parsing, grouping or
												// opening a sheet ends here: the progress dialog
												// closes and an alert reports that the product data
												// is wrong.
												e.printStackTrace();
												progressDialog.dismiss();
												AlertHelper.createAlertConfirm(ProductSearchActivity.this, "提示", "商品信息有误").show();
											}
										}

										@Override
										public void onDataError(JSONObject data) {
											// Both failure callbacks close the progress dialog
											// before alerting, so it never stays on screen after a
											// failed request.
											progressDialog.dismiss();
											AlertHelper
													.createAlertConfirm(
															ProductSearchActivity.this,
															"提示",
															data.getString("msg"))
													.show();
										}

										@Override
										public void onNetError(String data) {
											progressDialog.dismiss();
											AlertHelper
													.createAlertConfirm(
															ProductSearchActivity.this,
															"提示", data).show();
										}
									});
						}
					});
				} else {
					// The listener is removed because rows are recycled; without this, a
					// zero-stock row could keep the quick-add listener of an earlier item.
					holder.quick1.setOnClickListener(null);
				}
				// Own goods (agent level "0") are delisted by a status change with DOWN_TYPE, and
				// goods of any other level are removed through Delproduct. In both cases the
				// server message is shown, and confirming it reloads the first tab from page one.
				holder.down1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (list.get(position).getAgent_level().equals("0")) {
							MyNet.Inst()
									.Changeprostatus(
											ProductSearchActivity.this,
											token,
											list.get(position).getProduct_id(),
											DOWN_TYPE, new ApiCallback() {
												@Override
												public void onDataSuccess(
														JSONObject data) {
													try {
														AlertDialog alert = new AlertDialog.Builder(
																ProductSearchActivity.this)
																.setTitle("提示")
																.setMessage(
																		data.getString("msg"))
																.setPositiveButton(
																		"确定",
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																				// The list and adapter are emptied first, so the
																				// affected row disappears before the reload returns.
																				on_list.clear();
																				adapter.setList(on_list);
																				adapter.notifyDataSetChanged();
																				listview.setLoadMore("");
																				listview.stopLoadMore(0);
																				footerView.showLoading();
																				isClear = true;
																				refresh_ongoods();
																			}
																		})
																.create();
														alert.show();

													} catch (Exception e) {
														e.printStackTrace();
													}
												}

												@Override
												public void onDataError(
														JSONObject data) {
													AlertHelper
															.createAlertConfirm(
																	ProductSearchActivity.this,
																	"提示",
																	data.getString("msg"))
															.show();
												}

												@Override
												public void onNetError(
														String data) {
													AlertHelper
															.createAlertConfirm(
																	ProductSearchActivity.this,
																	"提示",
																	data).show();
												}
											});
						} else {
							MyNet.Inst().Delproduct(ProductSearchActivity.this,
									token, list.get(position).getProduct_id(),
									new ApiCallback() {
										@Override
										public void onDataSuccess(
												JSONObject data) {
											try {
												AlertDialog alert = new AlertDialog.Builder(
														ProductSearchActivity.this)
														.setTitle("提示")
														.setMessage(
																data.getString("msg"))
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		on_list.clear();
																		adapter.setList(on_list);
																		adapter.notifyDataSetChanged();
																		listview.setLoadMore("");
																		listview.stopLoadMore(0);
																		footerView
																				.showLoading();
																		isClear = true;
																		refresh_ongoods();
																	}
																}).create();
												alert.show();

											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onDataError(JSONObject data) {
											AlertHelper
													.createAlertConfirm(
															ProductSearchActivity.this,
															"提示",
															data.getString("msg"))
													.show();
										}

										@Override
										public void onNetError(String data) {
											AlertHelper
													.createAlertConfirm(
															ProductSearchActivity.this,
															"提示", data).show();
										}
									});
						}
					}
				});
				// Shares the item's name, detail URL and picture through the Share helper.
				holder.share1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String imgUrl = list.get(position).getSpic();
						String textUrl = list.get(position).getDetail_url();
						String content = list.get(position).getName()
								.toString();
						Share share = new Share();
						
						share.showShare(ProductSearchActivity.this, content, textUrl,
								imgUrl);
					}
				});

			} else if (currentTab == "2") {
				// Tab 2 layout: only the out panel is visible, and the status label stays hidden.
				holder.on_VIEW.setVisibility(View.GONE);
				holder.out_VIEW.setVisibility(View.VISIBLE);
				holder.wait_nobar_VIEW.setVisibility(View.GONE);
				holder.status_TV.setVisibility(View.GONE);
				// Same two paths as the first tab's delist button, but confirming the server
				// message reloads the second tab.
				holder.down2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (list.get(position).getAgent_level().equals("0")) {
							MyNet.Inst()
									.Changeprostatus(
											ProductSearchActivity.this,
											token,
											list.get(position).getProduct_id(),
											DOWN_TYPE, new ApiCallback() {
												@Override
												public void onDataSuccess(
														JSONObject data) {
													try {
														AlertDialog alert = new AlertDialog.Builder(
																ProductSearchActivity.this)
																.setTitle("提示")
																.setMessage(
																		data.getString("msg"))
																.setPositiveButton(
																		"确定",
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																				out_list.clear();
																				adapter.setList(out_list);
																				adapter.notifyDataSetChanged();
																				listview.setLoadMore("");
																				listview.stopLoadMore(0);
																				footerView.showLoading();
																				isClear = true;
																				refresh_outgoods();

																			}
																		})
																.create();
														alert.show();

													} catch (Exception e) {
														e.printStackTrace();
													}
												}

												@Override
												public void onDataError(
														JSONObject data) {
													AlertHelper
															.createAlertConfirm(
																	ProductSearchActivity.this,
																	"提示",
																	data.getString("msg"))
															.show();
												}

												@Override
												public void onNetError(
														String data) {
													AlertHelper
															.createAlertConfirm(
																	ProductSearchActivity.this,
																	"提示",
																	data).show();
												}
											});
						} else {
							MyNet.Inst().Delproduct(ProductSearchActivity.this,
									token, list.get(position).getProduct_id(),
									new ApiCallback() {
										@Override
										public void onDataSuccess(
												JSONObject data) {
											try {
												AlertDialog alert = new AlertDialog.Builder(
														ProductSearchActivity.this)
														.setTitle("提示")
														.setMessage(
																data.getString("msg"))
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		out_list.clear();
																		adapter.setList(out_list);
																		adapter.notifyDataSetChanged();
																		listview.setLoadMore("");
																		listview.stopLoadMore(0);
																		footerView
																				.showLoading();
																		isClear = true;
																		refresh_outgoods();
																	}
																}).create();
												alert.show();

											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onDataError(JSONObject data) {
											AlertHelper
													.createAlertConfirm(
															ProductSearchActivity.this,
															"提示",
															data.getString("msg"))
													.show();
										}

										@Override
										public void onNetError(String data) {
											AlertHelper
													.createAlertConfirm(
															ProductSearchActivity.this,
															"提示", data).show();
										}
									});
						}
					}
				});
			} else if (currentTab == "3") {
				// Tab 3 layout: the wait panel and the status label are visible, and the listed or
				// unlisted state set above decides which of down3 and up appears.
				holder.on_VIEW.setVisibility(View.GONE);
				holder.out_VIEW.setVisibility(View.GONE);
				holder.wait_nobar_VIEW.setVisibility(View.VISIBLE);
				holder.status_TV.setVisibility(View.VISIBLE);
				// Delists own goods with DOWN_TYPE or removes other goods through Delproduct;
				// confirming the server message reloads the third tab.
				holder.down3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (list.get(position).getAgent_level().equals("0")) {
							MyNet.Inst()
									.Changeprostatus(
											ProductSearchActivity.this,
											token,
											list.get(position).getProduct_id(),
											DOWN_TYPE, new ApiCallback() {
												@Override
												public void onDataSuccess(
														JSONObject data) {
													try {
														AlertDialog alert = new AlertDialog.Builder(
																ProductSearchActivity.this)
																.setTitle("提示")
																.setMessage(
																		data.getString("msg"))
																.setPositiveButton(
																		"确定",
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																				wait_list
																						.clear();
																				adapter.setList(wait_list);
																				adapter.notifyDataSetChanged();
																				listview.setLoadMore("");
																				listview.stopLoadMore(0);
																				footerView
																						.showLoading();
																				isClear = true;
																				refresh_waitgoods();

																			}
																		})
																.create();
														alert.show();

													} catch (Exception e) {
														e.printStackTrace();
													}
												}

												@Override
												public void onDataError(
														JSONObject data) {
													AlertHelper
															.createAlertConfirm(
																	ProductSearchActivity.this,
																	"提示",
																	data.getString("msg"))
															.show();
												}

												@Override
												public void onNetError(
														String data) {
													AlertHelper
															.createAlertConfirm(
																	ProductSearchActivity.this,
																	"提示",
																	data).show();
												}
											});
						} else {
							MyNet.Inst().Delproduct(ProductSearchActivity.this,
									token, list.get(position).getProduct_id(),
									new ApiCallback() {
										@Override
										public void onDataSuccess(
												JSONObject data) {
											try {
												AlertDialog alert = new AlertDialog.Builder(
														ProductSearchActivity.this)
														.setTitle("提示")
														.setMessage(
																data.getString("msg"))
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		wait_list
																				.clear();
																		adapter.setList(wait_list);
																		adapter.notifyDataSetChanged();
																		listview.setLoadMore("");
																		listview.stopLoadMore(0);
																		footerView
																				.showLoading();
																		isClear = true;
																		refresh_waitgoods();
																	}
																}).create();
												alert.show();

											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onDataError(JSONObject data) {
											AlertHelper
													.createAlertConfirm(
															ProductSearchActivity.this,
															"提示",
															data.getString("msg"))
													.show();
										}

										@Override
										public void onNetError(String data) {
											AlertHelper
													.createAlertConfirm(
															ProductSearchActivity.this,
															"提示", data).show();
										}
									});
						}
					}
				});
				// Lists own goods by a status change with UP_TYPE. Goods of any other level go
				// through Agentproduct with the product id and the merchant id. In both cases
				// confirming the server message reloads the third tab.
				holder.up.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (list.get(position).getAgent_level().equals("0")) {
							MyNet.Inst()
									.Changeprostatus(
											ProductSearchActivity.this,
											token,
											list.get(position).getProduct_id(),
											UP_TYPE, new ApiCallback() {
												@Override
												public void onDataSuccess(
														JSONObject data) {
													try {
														AlertDialog alert = new AlertDialog.Builder(
																ProductSearchActivity.this)
																.setTitle("提示")
																.setMessage(
																		data.getString("msg"))
																.setPositiveButton(
																		"确定",
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																				// wait_list is not cleared here, so its rows stay
																				// visible until the reload's first page replaces
																				// them through isClear.
																				adapter.setList(wait_list);
																				adapter.notifyDataSetChanged();
																				listview.setLoadMore("");
																				listview.stopLoadMore(0);
																				footerView.showLoading();
																				isClear = true;
																				refresh_waitgoods();
																			}
																		})
																.create();
														alert.show();

													} catch (Exception e) {
														e.printStackTrace();
													}
												}

												@Override
												public void onDataError(
														JSONObject data) {
													AlertHelper
															.createAlertConfirm(
																	ProductSearchActivity.this,
																	"提示",
																	data.getString("msg"))
															.show();
												}

												@Override
												public void onNetError(
														String data) {
													AlertHelper
															.createAlertConfirm(
																	ProductSearchActivity.this,
																	"提示",
																	data).show();
												}
											});
						} else {
							MyNet.Inst().Agentproduct(ProductSearchActivity.this, token, 
									list.get(position).getProduct_id(),list.get(position).getMerchant_id(), 
										new ApiCallback() {
										@Override
										public void onDataSuccess(
												JSONObject data) {
											try {
												AlertDialog alert = new AlertDialog.Builder(
														ProductSearchActivity.this)
														.setTitle("提示")
														.setMessage(
																data.getString("msg"))
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		wait_list.clear();
																		adapter.setList(wait_list);
																		adapter.notifyDataSetChanged();
																		listview.setLoadMore("");
																		listview.stopLoadMore(0);
																		footerView
																				.showLoading();
																		isClear = true;
																		refresh_waitgoods();
																	}
																}).create();
												alert.show();

											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onDataError(JSONObject data) {
											AlertHelper
													.createAlertConfirm(
															ProductSearchActivity.this,
															"提示",
															data.getString("msg"))
													.show();
										}

										@Override
										public void onNetError(String data) {
											AlertHelper
													.createAlertConfirm(
															ProductSearchActivity.this,
															"提示", data).show();
										}
									});
						}
					}
				});

			}

			// The same view object is returned whether it was inflated or recycled, now bound to
			// this position's item.
			return convertView;
		}
	}
}
