/*
 * Shows one brand's products as a paged, searchable list, and lets the user put a chosen variant
 * of an in-stock product into the app-wide order map. Each page request goes through latest(); its
 * reply reaches on_callback, which appends the rows to on_list and copies them into
 * QuickBugAdapter. Scrolling to the footer or pressing retry calls loadingMore() for the next
 * page, and a search calls loadingAdapter() to restart from page one. isLoading and noMoreData
 * decide whether a request may be sent. Tapping a row fetches the product detail, groups its stock
 * rows into one to three style levels and opens the matching action sheet. Confirming an item
 * merges it into MyApp.order_map, and choosing to settle returns that map to the caller.
 */
package com.cydaren.zhangxiaobao.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.QuickMainActivity;
import com.cydaren.zhangxiaobao.R;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.QuickGoodsBean;
import com.cydaren.zhangxiaobao.bean.ShopBandBean;
import com.cydaren.zhangxiaobao.bean.ShopGoodsBean;
import com.cydaren.zhangxiaobao.bean.SkuBean;
import com.cydaren.zhangxiaobao.bean.Style1Bean;
import com.cydaren.zhangxiaobao.bean.Style2Bean;
import com.cydaren.zhangxiaobao.bean.Style3Bean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.callback.LoadingRetryCallback;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.controller.QuickAddActionSheet1;
import com.cydaren.zhangxiaobao.controller.QuickAddActionSheet2;
import com.cydaren.zhangxiaobao.controller.QuickAddActionSheet3;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class QuickBugFragment extends Fragment implements AbsListView.OnScrollListener {
	private QuickBugAdapter adapter;
	/**
	 * Only declared here; nothing in this class reads or writes these three values.
	 */
	double low,defaultdate,max;
	ListFooterView footerView;
	private List<String> datelist;
	private List<QuickGoodsBean> goodlist;
	private LayoutInflater inflater;
	private ListView listview;
	private String seekBarDate;
	private List<Integer> seekBarList = new ArrayList<Integer>();	
	private List<String> proportionList = new ArrayList<String>();
	/**
	 * pageIndex is the 1-based page the next list request asks for, pageNumber is the page size,
	 * and sent counts the requests issued through latest().
	 */
	int pageIndex , pageNumber, sent;
	private int totalResult;
	String searchKeywords;
	/**
	 * isLoading is true while a list request is pending and blocks any further one; noMoreData is
	 * set once the last page has arrived and stops further paging until a search resets it.
	 */
	boolean isLoading, noMoreData;
	String tagId;
	/**
	 * Index of the last list row on screen, footer included, as last reported by onScroll.
	 */
	private int visibleLastIndex;
	private int visibleItemCount;
	/**
	 * on_list holds every row received since the last search, across all pages; the adapter shows
	 * a copy of it.
	 */
	private List<ShopGoodsBean> out_list = new ArrayList<ShopGoodsBean>();
	private List<ShopGoodsBean> on_list = new ArrayList<ShopGoodsBean>();
	private Map<Integer, Boolean> check_map = new HashMap<Integer, Boolean>();
	private Map<Integer, QuickGoodsBean> buy_map = new HashMap<Integer, QuickGoodsBean>();
	private Map<Integer, QuickGoodsBean> buy_map1 = new HashMap<Integer, QuickGoodsBean>();
	private ShopBandBean bandBean ;
	private SharedPreferences sp;
	private String token;
	private MyApp myApp;
	/**
	 * isClear tells the next list reply to drop earlier rows; is_add is cleared during an order
	 * merge when an existing entry has a different mark.
	 */
	private Boolean isSeek = false ,isClear = false ,is_add = true;
	private Style1Bean style1Bean;
	private Style2Bean style2Bean;
	private Style3Bean style3Bean;
	/**
	 * Quantity worked out for the most recent confirmed item, merged quantity included.
	 */
	private int total_num;
	private EditText title_ET;

	/**
	 * Sets up paging and builds the footer before any view exists, so that initView can attach it
	 * and give it a retry callback.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageIndex = 1;
		pageNumber = 20;
		// The "title" argument carries the brand whose brand id goes into every list request.
		bandBean  = (ShopBandBean) this.getArguments().get("title");
		inflater = LayoutInflater.from(this.getActivity());
		adapter = new QuickBugAdapter();
		View fv = inflater.inflate(R.layout.footer_loadmore, null);
		footerView = new ListFooterView(fv);
	}

	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The token read here is sent with every list and detail request, so it must be loaded
		// before initView sends the first page request.
		view = inflater.inflate(R.layout.fragment_up, null);
		myApp = (MyApp) this.getActivity().getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		initView();
		return view;
	}

	private void initView() {
		// The search box, its button and right_RL belong to the host activity's layout, not this
		// fragment's, so the host must provide those ids.
		title_ET = (EditText) getActivity().findViewById(R.id.title_ET);
		getActivity().findViewById(R.id.right_RL).setVisibility(View.GONE);
		getActivity().findViewById(R.id.search_img).setOnClickListener(search);
	
		listview = (ListView) view.findViewById(R.id.listview);

		// Retry sends the same page again; this only works because the error callbacks clear
		// isLoading first.
		footerView.setReloadCallback(new LoadingRetryCallback(){

			@Override
			public void retry(){
				loadingMore();
			}

		});
		
		// The footer is added before setAdapter and is not selectable; it sits at position
		// getCount(), right after the data rows, which is what onScrollStateChanged relies on.
		listview.addFooterView(footerView.v, null, false);
		listview.setAdapter(adapter);
		listview.setOnScrollListener(this);
		listview.setFocusable(false);
		// Requests the first page; its rows reach the adapter through on_callback.
		loadingMore();
		adapter.notifyDataSetChanged();
		// List of goods passed in by the starting activity's intent.
		goodlist = (List<QuickGoodsBean>) getActivity().getIntent().getSerializableExtra("goodlist");
	}
	/**
	 * Starts a new search from page 1. It clears isLoading, so the request goes out even while an
	 * older page is still loading, and latest() makes sure that older reply is ignored.
	 */
	private void loadingAdapter(){
		pageIndex = 1;
		pageNumber = 20;
		isLoading = false;
		noMoreData = false;
		visibleLastIndex = 0;
		visibleItemCount = 0;
		if (!isLoading && !noMoreData) {
			isLoading = true;
			MyNet.Inst().Productlist(getActivity(), token, bandBean.getBrand_id(), 1, pageIndex, pageNumber, StringUtils.defaultString(searchKeywords), latest());
		}
	}
	/**
	 * Asks for page pageIndex, unless a request is already pending or the last page has been
	 * reached; the page number moves forward only in on_callback's success path.
	 */
	private void loadingMore() {
		if (!isLoading && !noMoreData) {
			isLoading = true;
			MyNet.Inst().Productlist(getActivity(),token,bandBean.getBrand_id(),1,pageIndex,pageNumber, StringUtils.defaultString(searchKeywords), latest());
		}
	}

	/** on_callback for the request about to be sent, until a later one is sent: a search drops the page still loading */
	private ApiCallback latest() {
		// Example: page 2 is sent as request 2, then a search sends request 3; when the page 2
		// reply arrives, 2 != 3 and it is dropped, and isLoading stays true until reply 3 comes
		// in.
		final int request = ++sent;
		return new ApiCallback(){

			@Override
			public void onDataSuccess(JSONObject data){
				if (request == sent) on_callback.onDataSuccess(data);
			}

			@Override
			public void onDataError(JSONObject data) {
				if (request == sent) on_callback.onDataError(data);
			}

			@Override
			public void onNetError(String data) {
				if (request == sent) on_callback.onNetError(data);
			}
		};
	}

	/**
	 * Handles the reply to the latest list request: it appends one page of products and decides
	 * whether paging has ended.
	 */
	ApiCallback on_callback = new ApiCallback(){

		@Override
		public void onDataSuccess(JSONObject data){
			try {
				// After a search, isClear makes the new first page replace the old rows instead of
				// being added below them.
				if(isClear){
					on_list.clear();
				}
				// "total" is the server's count of all matching products and arrives as a string;
				// if it doesn't parse, the exception is caught and printed and no rows from this
				// reply are added.
				totalResult=Integer.parseInt(data.getJSONObject("data").getString("total"));
				JSONArray newArr = data.getJSONObject("data").getJSONArray("products");
				on_list.addAll(JSON.parseArray(newArr.toString(), ShopGoodsBean.class));
				// setList copies on_list, so the adapter only sees new rows after this call, and
				// notifyDataSetChanged redraws them.
				adapter.setList(on_list);
				adapter.notifyDataSetChanged();
				isClear = false;
				// Paging ends on an empty list, on a first page that holds the whole result, or
				// once every row is loaded. Example: total 15 with page size 20 ends at page 1;
				// total 45 ends when the third page brings on_list to 45.
				if(on_list.size() == 0 || (pageIndex == 1 && totalResult < pageNumber) || (pageIndex == 1 && totalResult == pageNumber) || on_list.size() == totalResult){
					noMoreData = true;
					// The footer's end text depends on whether any row is shown.
					if (adapter.getCount()==0) {
						footerView.setAtBottomText("抱歉,您还没有上架商品,请在商品管理里面上架商品！");
					}else {
						footerView.setAtBottomText("到底拉~");
					}
					footerView.showAtBottom();
				}
				
				// Only a successful reply moves to the next page, so a retry after an error asks
				// for the same page again.
				pageIndex++;
				isLoading = false;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// The server rejected the request: the footer shows its retry state, and clearing
		// isLoading lets retry or scrolling send the request again.
		@Override
		public void onDataError(JSONObject data) {
			isLoading = false;
			footerView.showLoadFailed();
		}

		// Same recovery as onDataError, and also shows the network error text in an alert.
		@Override
		public void onNetError(String data) {
			isLoading = false;
			footerView.showLoadFailed();
			AlertHelper.createAlertConfirm(getActivity(), "提示",
					data).show();
		}

	};

	/**
	 * Reads the search box from the host activity, trims it, and restarts paging with rows set to
	 * be replaced.
	 */
	View.OnClickListener search = new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			searchKeywords = title_ET.getText().toString().trim();
			isClear = true;
			loadingAdapter();
		}

	};

	/**
	 * Example: first visible 10 with 8 rows visible gives visibleLastIndex 17.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	/**
	 * When scrolling stops with the footer as the last visible row, the next page is requested.
	 * Example: 20 data rows put the footer at index 20, so visibleLastIndex 20 equals getCount()
	 * 20 and triggers loadingMore, whose own check stops duplicate requests.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount();

		if (scrollState == SCROLL_STATE_IDLE ){
			if(visibleLastIndex == itemsLastIndex) {
				loadingMore();
			}
		}
	}

	/**
	 * Shows a short toast on the host activity.
	 */
	private void showToast(CharSequence charSequence) {
		Toast.makeText(this.getActivity(), charSequence, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Shows one product per row: image, name, price, stock and profit range. Only rows with stock
	 * respond to taps.
	 */
	class QuickBugAdapter extends BaseAdapter {
		private List<ShopGoodsBean> list = new ArrayList<ShopGoodsBean>();

		/**
		 * Copies the given rows into the adapter's own list, so later changes to the caller's list
		 * do not show until this is called again.
		 */
		public void setList(List<ShopGoodsBean> on_list) {
			list.clear();
			list.addAll(on_list);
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
			return position;
		}
		/**
		 * Looks up a row's child views once, when the row is inflated, so recycled rows reuse them
		 * through the tag.
		 */
		private void fillHolder(ViewHolder h, View v) {
			h.pic = (ImageView) v.findViewById(R.id.pic);
			h.description = (TextView) v.findViewById(R.id.description);
			h.price = (TextView) v.findViewById(R.id.price);
			h.stock = (TextView) v.findViewById(R.id.stock);
			h.income = (TextView) v.findViewById(R.id.income);
			h.item = v.findViewById(R.id.item);
		}
		/**
		 * Reuses recycled rows through their ViewHolder tag, and binds the product at this
		 * position every time because a recycled row still shows its previous product.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fragment_quickbug_item,
						null);
				holder = new ViewHolder();

				fillHolder(holder, convertView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The image loads in the background from the product's small picture URL into the
			// row's ImageView.
			ImageLoader.getInstance().displayImage(
					list.get(position).getSpic(), holder.pic);
			holder.description.setText(list.get(position).getName());
			holder.stock.setText("库存:"+list.get(position).getStocks_num());
			holder.income.setText("收益:￥" + list.get(position).getMin_profit()
					+ "~" + list.get(position).getMax_profit());
			holder.price.setText("￥" + list.get(position).getLowest_price()
					+ "~￥" + list.get(position).getLowest_price());
			// A single value is shown when the minimum and maximum profit are equal, otherwise a
			// min~max range; the price below follows the same rule with the lowest and highest
			// price.
			if(list.get(position).getMin_profit().equals(list.get(position).getMax_profit())){
				holder.income.setText("收益:￥"+list.get(position).getMin_profit());
			}else{
				holder.income.setText("收益:￥"+list.get(position).getMin_profit()+"~"+list.get(position).getMax_profit());
			}
			if(list.get(position).getLowest_price().equals(list.get(position).getHighest_price())){
				holder.price.setText("￥"+list.get(position).getLowest_price());
			}else{
				holder.price.setText("￥"+list.get(position).getLowest_price()+"~￥"+list.get(position).getHighest_price());
			}

			// Stock must parse as an integer; a row with zero stock gets no tap handler.
			if(Integer.parseInt(list.get(position).getStocks_num()) != 0){
				holder.item.setOnClickListener(new View.OnClickListener() {
					private ProgressDialog progressDialog;

					@Override
					public void onClick(View arg0) {
						// The dialog cannot be cancelled and stays up until the detail reply or an
						// error dismisses it.
						progressDialog = new ProgressDialog(getActivity());
						progressDialog.setMessage("提交中...");
						progressDialog.setIndeterminate(true);
						progressDialog.setCancelable(false);
						progressDialog.show();
						// The detail reply holds the product and its stock rows; each stock row is
						// one sku with style1/2/3 name and value, prices and usable quantity.
						MyNet.Inst().Productdetail(getActivity(), token, list.get(position).getProduct_id(), new ApiCallback(){

							@Override
							public void onDataSuccess(JSONObject data) {
								try {
									ShopGoodsBean shopGoodsBean = JSON.parseObject(data.getString("data"), ShopGoodsBean.class);
									List<Style1Bean> style1_list = new ArrayList<Style1Bean>();
									List<Style2Bean> style2_list = new ArrayList<Style2Bean>();
									List<Style3Bean> style3_list = new ArrayList<Style3Bean>();
									// first level: one entry per distinct style1 value
									style1Bean = new Style1Bean();
									// A new first-level entry starts whenever style1_value differs
									// from the previous stock row's value, so rows with equal
									// values must be adjacent: [red, red, blue] gives red and
									// blue, but [red, blue, red] gives three entries. An empty
									// stock list throws here and ends in the catch below.
									style1Bean.setPrice(shopGoodsBean.getStocks().get(0).getPrice());
									style1Bean.setSelling_price(shopGoodsBean.getStocks().get(0).getSelling_price());
									style1Bean.setSku_id(shopGoodsBean.getStocks().get(0).getSku_id());
									style1Bean.setStyle1_name(shopGoodsBean.getStocks().get(0).getStyle1_name());
									style1Bean.setStyle1_value(shopGoodsBean.getStocks().get(0).getStyle1_value());
									style1Bean.setUsable_qty(shopGoodsBean.getStocks().get(0).getUsable_qty());
									style1_list.add(style1Bean);
									for(int i = 1;i<shopGoodsBean.getStocks().size();i++){
										if(!shopGoodsBean.getStocks().get(i-1).getStyle1_value().equals(shopGoodsBean.getStocks().get(i).getStyle1_value())){
											style1Bean = new Style1Bean();
											style1Bean.setPrice(shopGoodsBean.getStocks().get(i).getPrice());
											style1Bean.setSelling_price(shopGoodsBean.getStocks().get(i).getSelling_price());
											style1Bean.setSku_id(shopGoodsBean.getStocks().get(i).getSku_id());
											style1Bean.setStyle1_name(shopGoodsBean.getStocks().get(i).getStyle1_name());
											style1Bean.setStyle1_value(shopGoodsBean.getStocks().get(i).getStyle1_value());
											style1Bean.setUsable_qty(shopGoodsBean.getStocks().get(i).getUsable_qty());
											style1_list.add(style1Bean);
										}
									}
									// A second level is built only if the first stock row has a
									// style2 value; each style1 entry then gets every stock row
									// with the same style1 value, keeping full price and quantity.
									if(StringUtils.isNotEmpty(shopGoodsBean.getStocks().get(0).getStyle2_value())){
										for(int i = 0;i<style1_list.size();i++){
											for(int j =0 ;j<shopGoodsBean.getStocks().size();j++){
												if(shopGoodsBean.getStocks().get(j).getStyle1_value().equals(style1_list.get(i).getStyle1_value())){
													style2Bean = new Style2Bean();
													style2Bean.setPrice(shopGoodsBean.getStocks().get(j).getPrice());
													style2Bean.setSelling_price(shopGoodsBean.getStocks().get(j).getSelling_price());
													style2Bean.setSku_id(shopGoodsBean.getStocks().get(j).getSku_id());
													style2Bean.setStyle2_name(shopGoodsBean.getStocks().get(j).getStyle2_name());
													style2Bean.setStyle2_value(shopGoodsBean.getStocks().get(j).getStyle2_value());
													style2Bean.setUsable_qty(shopGoodsBean.getStocks().get(j).getUsable_qty());
													style2_list.add(style2Bean);
												}
											}
											style1_list.get(i).setStyle2_list(style2_list);
											// A new list for each style1 entry, so entries never
											// share one style2 list.
											style2_list = new ArrayList<Style2Bean>();
										}
										// When a third level exists, each style1's style2 list is
										// cut down to runs of distinct style2 values and keeps
										// only sku id, name and value; price and quantity move
										// down to the third level built next.
										if(StringUtils.isNotEmpty(shopGoodsBean.getStocks().get(0).getStyle3_name())){
											for(int i = 0;i<style1_list.size();i++){
												style2Bean = new Style2Bean();
												style2Bean.setSku_id(style1_list.get(i).getStyle2_list().get(0).getSku_id());
												style2Bean.setStyle2_name(style1_list.get(i).getStyle2_list().get(0).getStyle2_name());
												style2Bean.setStyle2_value(style1_list.get(i).getStyle2_list().get(0).getStyle2_value());
												style2_list = new ArrayList<Style2Bean>();
												style2_list.add(style2Bean);
												for(int j = 1;j <style1_list.get(i).getStyle2_list().size();j++){
													if(!style1_list.get(i).getStyle2_list().get(j-1).getStyle2_value().equals(style1_list.get(i).getStyle2_list().get(j).getStyle2_value())){
														style2Bean = new Style2Bean();
														style2Bean.setSku_id(style1_list.get(i).getStyle2_list().get(j).getSku_id());
														style2Bean.setStyle2_name(style1_list.get(i).getStyle2_list().get(j).getStyle2_name());
														style2Bean.setStyle2_value(style1_list.get(i).getStyle2_list().get(j).getStyle2_value());
														style2_list.add(style2Bean);
													}
												}
												style1_list.get(i).setStyle2_list(style2_list);
											}
											// Every (style1, style2) pair gets the stock rows that
											// match both values as its style3 list. Example:
											// (red,S,cotton), (red,S,silk), (red,M,cotton) gives
											// red -> S -> [cotton, silk] and red -> M -> [cotton].
											for(int i = 0;i<style1_list.size();i++){
												for(int j = 0 ;j<style1_list.get(i).getStyle2_list().size();j++){
													style3_list = new ArrayList<Style3Bean>();
													for(int k = 0;k<shopGoodsBean.getStocks().size();k++){
														if(shopGoodsBean.getStocks().get(k).getStyle1_value().equals(style1_list.get(i).getStyle1_value())){
															if(shopGoodsBean.getStocks().get(k).getStyle2_value().equals(style1_list.get(i).getStyle2_list().get(j).getStyle2_value())){
																style3Bean = new Style3Bean();
																style3Bean.setPrice(shopGoodsBean.getStocks().get(k).getPrice());
																style3Bean.setSelling_price(shopGoodsBean.getStocks().get(k).getSelling_price());
																style3Bean.setSku_id(shopGoodsBean.getStocks().get(k).getSku_id());
																style3Bean.setStyle3_name(shopGoodsBean.getStocks().get(k).getStyle3_name());
																style3Bean.setStyle3_value(shopGoodsBean.getStocks().get(k).getStyle3_value());
																style3Bean.setUsable_qty(shopGoodsBean.getStocks().get(k).getUsable_qty());
																style3_list.add(style3Bean);
															}
														}
													}
													style1_list.get(i).getStyle2_list().get(j).setStyle3_list(style3_list);
												}
											}

										}
									}
									// The progress dialog closes before a sheet opens; the sheet
									// is picked by the deepest style name set on the first stock
									// row, and if no style name is set, no sheet is shown.
									progressDialog.dismiss();
									if(StringUtils.isNotEmpty(shopGoodsBean.getStocks().get(0).getStyle3_name())){
										// Three-level sheet; the user picks style1, style2 and
										// style3 from the tree built above.
										QuickAddActionSheet3.showSheet(getActivity(), shopGoodsBean, style1_list, new QuickAddActionSheet3.OnActionSheetSelected3(){
											private AlertDialog alert1;

											@Override
											public void onClick(
													int whichButton,
													QuickGoodsBean quickGoodsBean) {
												// Only button 3, confirming the chosen item and
												// quantity, is handled; any other button does
												// nothing.
												switch (whichButton) {
												case 3:
													total_num = Integer.parseInt(quickGoodsBean.getNum());
													// MyApp.order_map is a static map in the app class,
													// so it holds the order across screens; entries are
													// keyed by the item's toString().
													if (MyApp.order_map.size() ==0) {	
														MyApp.order_map.put(quickGoodsBean.toString(),quickGoodsBean);
														alert1 = new AlertDialog.Builder(getActivity())
														.setTitle("提示")
														.setMessage("是否继续购买")
														.setPositiveButton("结算",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {
																		// Settling returns the whole order map to the
																		// starting activity with result code 111 and closes
																		// the host activity.
																		Intent data = new Intent(getActivity(),QuickMainActivity.class);
																		data.putExtra("quickGoodsBean_down", (Serializable)MyApp.order_map);
																		getActivity().setResult(111, data);
																		alert1.dismiss();
																		getActivity().finish();
																	}
																})
																.setNegativeButton("继续",
																		new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(
																					DialogInterface arg0,
																					int arg1) {
																				// Continuing only closes the dialog, so the user can
																				// add more products to the same order.
																				alert1.dismiss();

																			}
																		}).create();
														alert1.show();
														// Tapping outside the dialog does not close it; the
														// user must choose one of its two buttons.
														alert1.setCanceledOnTouchOutside(false);
													}else{
														// Every entry is checked. An entry with the same
														// mark and the same key adds its quantity to the new
														// item (2 in the map plus 3 chosen gives 5, and the
														// put below replaces that entry). Any entry with a
														// different mark shows a toast and blocks the add.
														for (Map.Entry<String, QuickGoodsBean> element : MyApp.order_map.entrySet()){ 	
															if (quickGoodsBean.getMark().equals(element.getValue().getMark())){	
																if (quickGoodsBean.toString().equals(element.getKey())){	
																	total_num = Integer.parseInt(quickGoodsBean.getNum())+Integer.parseInt(element.getValue().getNum());
																	quickGoodsBean.setNum(total_num+"");
																}
															}else{
																is_add = false;
																Toast.makeText(getActivity(), "不同供应商商品无法合并", Toast.LENGTH_LONG).show();
															}
														}
														// Adds the item, or replaces the same-key entry with
														// the merged quantity; is_add is then set back to
														// true so the next confirmation starts unblocked.
														if (is_add) {
															MyApp.order_map.put(quickGoodsBean.toString(),quickGoodsBean);
														}
														is_add = true;
														// Same settle-or-continue dialog as the empty-map
														// branch, shown whether or not the item was added.
														alert1 = new AlertDialog.Builder(getActivity())
														.setTitle("提示")
														.setMessage("是否继续购买")
														.setPositiveButton("结算",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {
																		Intent data = new Intent(getActivity(),QuickMainActivity.class);
																		data.putExtra("quickGoodsBean_down", (Serializable)MyApp.order_map);
																		getActivity().setResult(111, data);
																		alert1.dismiss();
																		getActivity().finish();
																	}
																})
																.setNegativeButton("继续",
																		new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(
																					DialogInterface arg0,
																					int arg1) {
																				alert1.dismiss();

																			}
																		}).create();
														alert1.show();
														alert1.setCanceledOnTouchOutside(false);
													}

													break;
												}
											}
										}, new DialogInterface.OnCancelListener(){

											// Cancelling the sheet leaves the order map unchanged.
											@Override
											public void onCancel(
													DialogInterface arg0) {

											}

										});
									}else if(StringUtils.isNotEmpty(shopGoodsBean.getStocks().get(0).getStyle2_name())){
										// Two-level sheet for products with a style2 name but no
										// style3 name; it works on style1 entries that have
										// full-price style2 lists.
										QuickAddActionSheet2.showSheet(getActivity(), shopGoodsBean, style1_list, new QuickAddActionSheet2.OnActionSheetSelected2(){
											private AlertDialog alert1;

											@Override
											public void onClick(
													int whichButton,
													QuickGoodsBean quickGoodsBean) {
												// The confirm button uses the same merge rule as the
												// three-level sheet: keys compare by toString(), and
												// any entry with a different mark blocks the add.
												switch (whichButton) {
												case 3:
													total_num = Integer.parseInt(quickGoodsBean.getNum());
													if (MyApp.order_map.size() ==0) {
														MyApp.order_map.put(quickGoodsBean.toString(),quickGoodsBean);
														alert1 = new AlertDialog.Builder(getActivity())
														.setTitle("提示")
														.setMessage("是否继续购买")
														.setPositiveButton("结算",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {
																		Intent data = new Intent(getActivity(),QuickMainActivity.class);
																		data.putExtra("quickGoodsBean_down", (Serializable)MyApp.order_map);
																		getActivity().setResult(111, data);
																		alert1.dismiss();
																		getActivity().finish();
																	}
																})
																.setNegativeButton("继续",
																		new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(
																					DialogInterface arg0,
																					int arg1) {
																				alert1.dismiss();

																			}
																		}).create();
														alert1.show();
														alert1.setCanceledOnTouchOutside(false);
													}else{
														// Merges the quantity into an entry with the same
														// mark and key; one toast is shown for each entry
														// whose mark differs.
														for (Map.Entry<String, QuickGoodsBean> element : MyApp.order_map.entrySet()){ 	
															if (quickGoodsBean.getMark().equals(element.getValue().getMark())){	
																if (quickGoodsBean.toString().equals(element.getKey())){	
																	total_num = Integer.parseInt(quickGoodsBean.getNum())+Integer.parseInt(element.getValue().getNum());
																	quickGoodsBean.setNum(total_num+"");
																}
															}else{
																is_add = false;
																Toast.makeText(getActivity(), "不同供应商商品无法合并", Toast.LENGTH_LONG).show();
															}
														}
														if (is_add) {
															MyApp.order_map.put(quickGoodsBean.toString(),quickGoodsBean);
														}
														is_add = true;
														alert1 = new AlertDialog.Builder(getActivity())
														.setTitle("提示")
														.setMessage("是否继续购买")
														.setPositiveButton("结算",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {
																		// The map is sent as a Serializable extra under
																		// "quickGoodsBean_down" with result 111, the same
																		// contract the other two sheets use.
																		Intent data = new Intent(getActivity(),QuickMainActivity.class);
																		data.putExtra("quickGoodsBean_down", (Serializable)MyApp.order_map);
																		getActivity().setResult(111, data);
																		alert1.dismiss();
																		getActivity().finish();
																	}
																})
																.setNegativeButton("继续",
																		new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(
																					DialogInterface arg0,
																					int arg1) {
																				alert1.dismiss();

																			}
																		}).create();
														alert1.show();
														alert1.setCanceledOnTouchOutside(false);
													}

													break;
												}
											}
										}, new DialogInterface.OnCancelListener(){

											@Override
											public void onCancel(
													DialogInterface arg0) {

											}

										});
									}else if(StringUtils.isNotEmpty(shopGoodsBean.getStocks().get(0).getStyle1_name())){
										// One-level sheet for products that only have a style1
										// name; it works on style1 entries, each holding the price
										// and quantity of its first stock row.
										QuickAddActionSheet1.showSheet(getActivity(), shopGoodsBean, style1_list, new QuickAddActionSheet1.OnActionSheetSelected1(){
											private AlertDialog alert1;

											@Override
											public void onClick(
													int whichButton,
													QuickGoodsBean quickGoodsBean) {
												// Same confirm handling as the other sheets: button
												// 3 adds or merges into MyApp.order_map and then
												// asks whether to settle.
												switch (whichButton) {
												case 3:
													total_num = Integer.parseInt(quickGoodsBean.getNum());
													if (MyApp.order_map.size() ==0) {	
														MyApp.order_map.put(quickGoodsBean.toString(),quickGoodsBean);
														alert1 = new AlertDialog.Builder(getActivity())
														.setTitle("提示")
														.setMessage("是否继续购买")
														.setPositiveButton("结算",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {
																		Intent data = new Intent(getActivity(),QuickMainActivity.class);
																		data.putExtra("quickGoodsBean_down", (Serializable)MyApp.order_map);
																		getActivity().setResult(111, data);
																		alert1.dismiss();
																		getActivity().finish();
																	}
																})
																.setNegativeButton("继续",
																		new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(
																					DialogInterface arg0,
																					int arg1) {
																				alert1.dismiss();

																			}
																		}).create();
														alert1.show();
														alert1.setCanceledOnTouchOutside(false);
													}else{
														// Entries that share a mark and key have their
														// quantity added to the chosen one before the put
														// replaces them.
														for (Map.Entry<String, QuickGoodsBean> element : MyApp.order_map.entrySet()){ 	
															if (quickGoodsBean.getMark().equals(element.getValue().getMark())){	
																if (quickGoodsBean.toString().equals(element.getKey())){	
																	total_num = Integer.parseInt(quickGoodsBean.getNum())+Integer.parseInt(element.getValue().getNum());
																	quickGoodsBean.setNum(total_num+"");

																}
															}else{
																is_add = false;
																Toast.makeText(getActivity(), "不同供应商商品无法合并", Toast.LENGTH_LONG).show();
															}
														}
														if (is_add) {
															MyApp.order_map.put(quickGoodsBean.toString(),quickGoodsBean);
														}
														is_add = true;
														alert1 = new AlertDialog.Builder(getActivity())
														.setTitle("提示")
														.setMessage("是否继续购买")
														.setPositiveButton("结算",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {
																		// Settling hands the shared order map back to the
																		// caller and finishes the host activity.
																		Intent data = new Intent(getActivity(),QuickMainActivity.class);
																		data.putExtra("quickGoodsBean_down", (Serializable)MyApp.order_map);
																		getActivity().setResult(111, data);
																		alert1.dismiss();
																		getActivity().finish();
																	}
																})
																.setNegativeButton("继续",
																		new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(
																					DialogInterface arg0,
																					int arg1) {
																				alert1.dismiss();

																			}
																		}).create();
														alert1.show();
														alert1.setCanceledOnTouchOutside(false);
													}

													break;
												}
											}
										}, new DialogInterface.OnCancelListener(){

											@Override
											public void onCancel(
													DialogInterface arg0) {

											}

										});
									}

								} catch (Exception e) {
									// Any exception while parsing the detail or building the style
									// tree, such as an empty stock list or a missing style value,
									// closes the dialog and shows a generic product-info alert.
									e.printStackTrace();
									progressDialog.dismiss();
									AlertHelper.createAlertConfirm(getActivity(), "提示", "商品信息有误").show();
								}

							}

							// Shows the server's "msg" text after closing the progress dialog.
							@Override
							public void onDataError(JSONObject data) {
								progressDialog.dismiss();
								AlertHelper.createAlertConfirm(
										getActivity(), "提示", data.getString("msg")).show();
							}

							// Shows the network error text after closing the progress dialog.
							@Override
							public void onNetError(String data) {
								progressDialog.dismiss();
								AlertHelper.createAlertConfirm(
										getActivity(), "提示", data).show();
							}


						});
					}
				});
			} else {
				// recycled rows must not keep the listener of an in-stock item
				holder.item.setOnClickListener(null);
			}


			return convertView;
		}

		/**
		 * Holds the child views found by fillHolder; it is stored as the row's tag so getView can
		 * reuse it.
		 */
		class ViewHolder {
			ImageView pic;
			TextView description;
			TextView price;
			TextView stock;
			TextView income;
			View item;

		}

	}

}
