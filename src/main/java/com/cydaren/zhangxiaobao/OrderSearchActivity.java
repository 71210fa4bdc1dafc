/*
 * Searches orders by either a mobile number or a consignee name typed into one field, then lists
 * the server's matching orders with action buttons chosen by each order's status. The search click
 * checks the input, fills exactly one of phone or consignee and calls loadingAdapter.
 * loadingAdapter posts the query with the stored token and refills order_list, which OrderAdapter
 * reads for every row. Row actions (cancel, purchase, complete) call the server and then run
 * loadingAdapter again with the same phone and consignee, so the list refreshes using the last
 * search terms. Both ways of leaving hand result code 121 back to the caller.
 */
package com.cydaren.zhangxiaobao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.OrderGoodsBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.util.Share;
import com.cydaren.zhangxiaobao.util.ValidateHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class OrderSearchActivity extends CommonActivity {
	private View search_LL,search_TV;
	private EditText order_ET;
	/**
	 * Written only by loadingAdapter and read by OrderAdapter. It is cleared and refilled in
	 * place, never replaced, so the adapter always sees the same list object.
	 */
	private List<OrderGoodsBean>order_list = new ArrayList<OrderGoodsBean>();
	private LayoutInflater inflater;
	private MyApp myApp;
	private SharedPreferences sp;
	private ListView listview;
	/**
	 * token is read once in onCreate. phone and consignee hold the last search terms, one of them
	 * always "", and every later refresh reuses them.
	 */
	private String token,phone,consignee;
	private Boolean isClear = false;
	int pageIndex = 1;
	int pageNumber = 2; // 默认为2
	boolean isLoading = false;
	boolean noMoreData = false;
	private int visibleLastIndex = 0;
	private OrderAdapter adapter;
	/**
	 * A new dialog is created on each search click. The validation branches and loadingAdapter's
	 * callbacks dismiss it.
	 */
	private ProgressDialog progressDialog;
	private int visibleItemCount;
	/**
	 * With the pattern "0.00" the income always shows two decimals, e.g. 5.5 is shown as "5.50".
	 */
	private DecimalFormat df;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordersearch);
		inflater = LayoutInflater.from(this);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		df= new DecimalFormat("0.00");
		initView();
	}
	
	private void initView() {
		// 顶部中间标题
		TextView top_tittle = (TextView) findViewById(R.id.top_tittle);
		// 顶部左边
		View left_RL = findViewById(R.id.left_RL);
		top_tittle.setText("订单搜索");

		left_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The same 121 code is sent by onBackPressed, so the caller sees one result
				// whichever way the screen is left.
				setResult(121);
				finish();
			}
		});
		search_LL = findViewById(R.id.search_LL);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new OrderAdapter();
		listview.setAdapter(adapter);
		
		search_TV=findViewById(R.id.search_TV);
		order_ET=(EditText) findViewById(R.id.order_ET);
		search_TV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The dialog is shown before validation, so each rejecting branch below must
				// dismiss it before showing its alert.
				progressDialog = new ProgressDialog(OrderSearchActivity.this);
				progressDialog.setMessage("搜索中...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
				
				if(StringUtils.isEmpty(order_ET.getText().toString().trim())){
					progressDialog.dismiss();
					AlertHelper.createAlertConfirm(OrderSearchActivity.this, "提示",
							"输入为空").show();
				}else{
					// matches() needs the whole trimmed text to be digits. "12345" takes the phone
					// path and is then checked by ValidateHelper.validateMoblie; "abc" or "12a"
					// takes the consignee path.
					Pattern pattern = Pattern.compile("[0-9]*");
					Matcher isNum = pattern.matcher(order_ET.getText().toString().trim());//验证是不是全都是数字
					if(isNum.matches()){
						if(!ValidateHelper.validateMoblie(order_ET.getText().toString().trim())){
							progressDialog.dismiss();
							AlertHelper.createAlertConfirm(OrderSearchActivity.this, "提示",
									"手机号码格式不对").show();
							// Returning here skips loadingAdapter, so no request is sent with a
							// rejected number.
							return;
						}else{
							// The other field is reset to "" so a value left over from an earlier
							// search is not sent with this one.
							phone=order_ET.getText().toString().trim();
							consignee="";
						}
					}else{
						consignee=order_ET.getText().toString().trim();
						phone="";
					}
					loadingAdapter();

				}
			}
		});
	}//initview 
	
	/**
	 * 获取订单接口，并处理数据
	 */
	private void loadingAdapter() {
		// Sends the token plus the current consignee and phone. Each of the three outcomes
		// dismisses progressDialog before showing anything else.
		MyNet.Inst().OrdersSearch(this, token, consignee,phone, new ApiCallback() {

			@Override
			public void onNetError(String data) {
				progressDialog.dismiss();
				AlertHelper.createAlertConfirm(OrderSearchActivity.this, "提示", data).show();
			}

			@Override
			public void onDataSuccess(JSONObject data) {
				try {
					progressDialog.dismiss();
					// Orders come from data.orders as a JSON array string. An empty array clears
					// the list and shows an alert, so results from an earlier search do not stay
					// on screen.
					List<OrderGoodsBean> mAdapterList = JSON.parseArray(
							data.getJSONObject("data").getString("orders"), OrderGoodsBean.class);
					if (mAdapterList.size() == 0) {
						order_list.clear();
						adapter.notifyDataSetChanged();
						AlertHelper.createAlertConfirm(OrderSearchActivity.this, "提示", "没有相关订单！").show();
					} else {
						order_list.clear();
						// The list is cleared before adding, so results never pile up across
						// searches or refreshes.
						order_list.addAll(JSON.parseArray(
								data.getJSONObject("data").getString("orders"), OrderGoodsBean.class));
						adapter.notifyDataSetChanged();
						// The first non-empty result hides the search panel and shows the list.
						// Nothing here reverses that, so a later empty search leaves an empty list
						// visible.
						search_LL.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// Any failure, such as a missing "data" or "orders" key, ends here and only
					// prints the stack trace. The dialog was already dismissed at the top of the
					// try.
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(JSONObject data) {
				progressDialog.dismiss();
				// The alert text is the server's "msg" field.
				AlertHelper.createAlertConfirm(OrderSearchActivity.this, "提示", data.getString("msg"))
						.show();
			}

		});
	}

	@Override
	public void onBackPressed() {
		// Uses the same 121 result code as the top-left back button.
		setResult(121);
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Binds order_list to recycled rows. Each row's visible buttons and their click targets depend
	 * on the order's status and type.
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
			// The position is used as the id, so ids do not stay stable when the list is reloaded.
			return position;
		}

		class ViewHolder {
			ImageView pic;
			TextView description,price,orderstatu,orderm_num,income,songli_TV;
			View order_time_LL,order_user_LL;
			View item_LL;
			TextView tocancle_TV,topay_TV,caigou_TV,ziyang_fahuo_TV
			,wuliu_TV,tixing_fahuo_TV,wancheng_TV;
			TextView order_time,order_user,goods_type_TV;
		}

		/**
		 * Looks up each child view once per inflated row. getView then reuses this holder through
		 * the view tag.
		 */
		private void fillHolder(ViewHolder h, View v) {
			h.pic = (ImageView) v.findViewById(R.id.pic);
			h.description = (TextView) v.findViewById(R.id.description);
			h.price = (TextView) v.findViewById(R.id.price);
			h.orderstatu = (TextView) v.findViewById(R.id.orderstatu);
			h.orderm_num = (TextView) v.findViewById(R.id.orderm_num);
			h.income = (TextView) v.findViewById(R.id.income);
			h.item_LL = v.findViewById(R.id.item_LL);
			
			h.tocancle_TV = (TextView) v.findViewById(R.id.tocancle_TV);
			h.topay_TV = (TextView) v.findViewById(R.id.topay_TV);
			h.caigou_TV = (TextView) v.findViewById(R.id.caigou_TV);
			h.ziyang_fahuo_TV = (TextView) v.findViewById(R.id.ziyang_fahuo_TV);
			h.wuliu_TV = (TextView) v.findViewById(R.id.wuliu_TV);
			h.tixing_fahuo_TV = (TextView) v.findViewById(R.id.tixing_fahuo_TV);
			h.wancheng_TV = (TextView) v.findViewById(R.id.wancheng_TV);
			h.songli_TV = (TextView) v.findViewById(R.id.songli_TV);
			
			h.order_time = (TextView) v.findViewById(R.id.order_time);
			h.order_user = (TextView) v.findViewById(R.id.order_user);
			h.goods_type_TV = (TextView) v.findViewById(R.id.goods_type_TV);
			
			h.order_user_LL = v.findViewById(R.id.order_user_LL);
			h.order_time_LL = v.findViewById(R.id.order_time_LL);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when the ListView has no view to recycle. Otherwise the
			// holder kept in the tag avoids repeating the lookups.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.fragment_ordernopay_item, null);
				holder = new ViewHolder();
				fillHolder(holder,convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// 加载图片
			ImageLoader.getInstance().displayImage(
					order_list.get(position).getProduct_thumb(), holder.pic);
			holder.description.setText(order_list.get(position).getProduct_name());
			holder.price.setText("￥"+order_list.get(position).getOrder_amount());
			// Income is the selling price minus the purchase price, both parsed from strings. For
			// example "25.5" and "20" give 5.5, shown as "收益￥5.50". A non-numeric value makes
			// parseDouble throw inside getView.
			holder.income.setText("收益￥"+df.format((Double.parseDouble(order_list.get(position).getSelling_prices())
					-Double.parseDouble(order_list.get(position).getPurchase_price())))
					);
			holder.orderm_num.setText("订单号"+order_list.get(position).getOrder_sn());
			// Type "1" is labelled as self-operated goods and any other type as consignment goods.
			if(order_list.get(position).getType().equals("1")){
				holder.goods_type_TV.setText("自营商品");
			}else{
				holder.goods_type_TV.setText("代销商品");
			}
			if(StringUtils.isEmpty(order_list.get(position).getConsignee())){
				holder.order_user.setText("");
			}else{
				holder.order_user.setText(order_list.get(position).getConsignee());
			}
			if(StringUtils.isEmpty(order_list.get(position).getOrder_time())){
				holder.order_time.setText("");
			}else{
				holder.order_time.setText(order_list.get(position).getOrder_time());
			}
			
			// Listeners are set again on every bind because a recycled row still holds the
			// listeners of its previous position. Each listener captures the final position.
			holder.item_LL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(OrderSearchActivity.this,OrderGoodsDetailActivity.class);
					intent.putExtra("order_sn", order_list.get(position).getOrder_sn());
					startActivity(intent);
				}
			});
			
			// Cancel: on success the last search runs again, so the row shows the order's new
			// state. Errors only show an alert.
			View.OnClickListener del= new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MyNet.Inst().Ordercancel(OrderSearchActivity.this, token, order_list.get(position).getOrder_sn(), new ApiCallback() {
						
						@Override
						public void onNetError(String data) {
							AlertHelper.createAlertConfirm(OrderSearchActivity.this, "提示", data).show();
							
						}
						
						@Override
						public void onDataSuccess(JSONObject data) {
							isClear = true;
							loadingAdapter();
						}
						
						@Override
						public void onDataError(JSONObject data) {
							AlertHelper.createAlertConfirm(OrderSearchActivity.this, "提示", data.getString("msg")).show();
							
						}
					});
				}
			};
			
			holder.tocancle_TV.setOnClickListener(del);
			holder.topay_TV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(OrderSearchActivity.this,OrderConfirmActivity.class);
					intent.putExtra("order_sn", order_list.get(position).getOrder_sn());
					startActivity(intent);
				}
			});
			holder.caigou_TV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Purchase and complete both use done(), which shows the given message and
					// then reloads.
					MyNet.Inst().Purchase(OrderSearchActivity.this, token, order_list.get(position).getOrder_sn(), done("采购完成"));
				}
			});
			
			holder.ziyang_fahuo_TV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(OrderSearchActivity.this,SendExpressActivity.class);
					intent.putExtra("order_sn", order_list.get(position).getOrder_sn());
					startActivity(intent);
				}
			});
			
			// The reminder button only shows a local alert. No request is made here.
			holder.tixing_fahuo_TV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					AlertHelper.createAlertConfirm(OrderSearchActivity.this, "提示", "提醒成功！").show();
				}
			});
			
			holder.wancheng_TV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MyNet.Inst().Complete(OrderSearchActivity.this, token, order_list.get(position).getOrder_sn(), done("交易完成"));
				}
			});
			holder.wuliu_TV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(OrderSearchActivity.this, WebViewActivity.class);
					// The whole OrderGoodsBean is passed as an extra, which needs it to be
					// Serializable or Parcelable.
					intent.putExtra("order", order_list.get(position));
					startActivity(intent);
				}
			});
			holder.songli_TV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Shares the order's pay_url with a fixed message and image.
					Share share = new Share();
					share.showShare(OrderSearchActivity.this, "收礼物啦！我是你的送礼天使，打开看看都是什么礼物吧？",
							order_list.get(position).getPay_url(),
							"http://ws.shop.example/scm/resouce/images/weishang/songli.png");
				}
			});
			
			// Every branch sets the visibility of all eight buttons, because a recycled row
			// otherwise keeps the previous row's buttons. Status decides the buttons: 待付款 shows
			// cancel and pay; 待发货 shows ship or remind; 待采购 shows purchase; 已发货 shows logistics
			// and complete; 交易成功 shows logistics; 待送出 shows the gift-share button.
			if(order_list.get(position).getOrder_type().equals("待付款")){
				holder.orderstatu.setText("待付款");
				holder.tocancle_TV.setVisibility(View.VISIBLE);
				holder.topay_TV.setVisibility(View.VISIBLE);
				holder.caigou_TV.setVisibility(View.GONE);
				holder.ziyang_fahuo_TV.setVisibility(View.GONE);
				holder.wuliu_TV.setVisibility(View.GONE);
				holder.tixing_fahuo_TV.setVisibility(View.GONE);
				holder.wancheng_TV.setVisibility(View.GONE);
				holder.songli_TV.setVisibility(View.GONE);
			}else if(order_list.get(position).getOrder_type().equals("待发货")){
				holder.orderstatu.setText("待发货");
				// Type "1" orders show the own-shipping button, which opens SendExpressActivity.
				// Other types show only the reminder button.
				if(order_list.get(position).getType().equals("1")){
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
				holder.wancheng_TV.setVisibility(View.GONE);
				holder.songli_TV.setVisibility(View.GONE);
			}else if(order_list.get(position).getOrder_type().equals("待采购")){
				holder.orderstatu.setText("待采购");
				holder.tocancle_TV.setVisibility(View.GONE);
				holder.topay_TV.setVisibility(View.GONE);
				holder.caigou_TV.setVisibility(View.VISIBLE);
				holder.ziyang_fahuo_TV.setVisibility(View.GONE);
				holder.wuliu_TV.setVisibility(View.GONE);
				holder.tixing_fahuo_TV.setVisibility(View.GONE);
				holder.wancheng_TV.setVisibility(View.GONE);
				holder.songli_TV.setVisibility(View.GONE);
			}else if(order_list.get(position).getOrder_type().equals("已发货")){
				holder.orderstatu.setText("已发货");
				holder.tocancle_TV.setVisibility(View.GONE);
				holder.topay_TV.setVisibility(View.GONE);
				holder.caigou_TV.setVisibility(View.GONE);
				holder.ziyang_fahuo_TV.setVisibility(View.GONE);
				holder.wuliu_TV.setVisibility(View.VISIBLE);
				holder.tixing_fahuo_TV.setVisibility(View.GONE);
				holder.wancheng_TV.setVisibility(View.VISIBLE);
				holder.songli_TV.setVisibility(View.GONE);
			}else if(order_list.get(position).getOrder_type().equals("交易成功")){
				holder.orderstatu.setText("交易成功");
				holder.tocancle_TV.setVisibility(View.GONE);
				holder.topay_TV.setVisibility(View.GONE);
				holder.caigou_TV.setVisibility(View.GONE);
				holder.ziyang_fahuo_TV.setVisibility(View.GONE);
				holder.wuliu_TV.setVisibility(View.VISIBLE);
				holder.tixing_fahuo_TV.setVisibility(View.GONE);
				holder.wancheng_TV.setVisibility(View.GONE);
				holder.songli_TV.setVisibility(View.GONE);
			}else if(order_list.get(position).getOrder_type().equals("待送出")){
				holder.orderstatu.setText("待送出");
				holder.tocancle_TV.setVisibility(View.GONE);
				holder.topay_TV.setVisibility(View.GONE);
				holder.caigou_TV.setVisibility(View.GONE);
				holder.ziyang_fahuo_TV.setVisibility(View.GONE);
				holder.wuliu_TV.setVisibility(View.GONE);
				holder.tixing_fahuo_TV.setVisibility(View.GONE);
				holder.wancheng_TV.setVisibility(View.GONE);
				holder.songli_TV.setVisibility(View.VISIBLE);
			}else{// 交易关闭及其余状态（退货处理、已支付…）：显示状态，不显示按钮
				// Any other status is shown as its raw text, with every button hidden.
				holder.orderstatu.setText(order_list.get(position).getOrder_type());
				holder.tocancle_TV.setVisibility(View.GONE);
				holder.topay_TV.setVisibility(View.GONE);
				holder.caigou_TV.setVisibility(View.GONE);
				holder.ziyang_fahuo_TV.setVisibility(View.GONE);
				holder.wuliu_TV.setVisibility(View.GONE);
				holder.tixing_fahuo_TV.setVisibility(View.GONE);
				holder.wancheng_TV.setVisibility(View.GONE);
				holder.songli_TV.setVisibility(View.GONE);
			}
			return convertView;
		}

		protected void setResult(int resultOk, Intent intent) {
		}
	}

	/** 采购/完成的回复：提示并重新搜索（同列表页）。 */
	private ApiCallback done(final String msg) {
		// On success it shows msg and reruns the search with the last terms. Network and data
		// errors only show an alert and do not reload.
		return new ApiCallback() {

			@Override
			public void onNetError(String data) {
				AlertHelper.createAlertConfirm(OrderSearchActivity.this, "提示", data).show();
			}

			@Override
			public void onDataSuccess(JSONObject data) {
				AlertHelper.createAlertConfirm(OrderSearchActivity.this, "提示", msg).show();
				loadingAdapter();
			}

			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(OrderSearchActivity.this, "提示", data.getString("msg")).show();
			}
		};
	}
}
