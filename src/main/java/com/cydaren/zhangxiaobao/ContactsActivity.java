/*
 * Shows a paged, pull-to-refresh list of one of three contact categories. The category is chosen
 * by the label on order_classify_BT ("合伙人", "客户" or "供应商"), and every request, row binding and
 * click handler reads that label back as the shared mode. Requests go through MyNet.Inst() with
 * the shared callback, which appends parsed SuppliersBean items to list, records the server total
 * and decides whether another page exists. Search, refresh and category picks each reset the
 * paging state (pageIndex, pageNumber, isLoading, noMoreData, isClear) before asking for page 1.
 * ContactAdapter draws list by category and either opens a detail screen or, when started with
 * isQuick, hands the tapped customer back to the caller.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.ContactBean;
import com.cydaren.zhangxiaobao.bean.SuppliersBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.view.CircleImageView;
import com.cydaren.zhangxiaobao.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the XListView listener so the list's pull-down and pull-up gestures reach onRefresh
 * and onLoadMore.
 */
public class ContactsActivity extends CommonActivity implements XListView.IXListViewListener {
	
	private LayoutInflater inflater; 
	private XListView contactList;
	private ContactAdapter adapter;
	private Map<Integer, ContactBean> contactIdMap = null;
	private MyApp myApp;
	String token;
	private Button button;
	private RelativeLayout left_RL, right_RL;
	
	private SharedPreferences sp;
	private Handler mHandler;
	private RelativeLayout layout_classify,number_RL;
	private Button order_classify_BT;
	private ListView contact_list;
	private TextView top_tittle;	
	private PopupWindow popupwindow;
	private Boolean ispopu=false;
	private Boolean isQuick=false;
	private EditText searchcontent;
	private TextView user_name;
	private TextView huoli;
	private ImageView search;
	PopupWindow popupWindow;

	 /**
	  * 1-based number of the next page to request; it only advances after a successful page that
	  * leaves more to load.
	  */
	 int pageIndex = 1;
	 int pageNumber = 20;
	 /**
	  * Guards against overlapping page requests, and is also left true once the last page arrives
	  * so onLoadMore stops fetching.
	  */
	 boolean isLoading = false;
	 boolean noMoreData = false;
	 String agent_member_id;
	 String check_code;
	 private String load_str;	
	 /**
	  * Backing store for the adapter; the callback appends to it, and every category switch or
	  * search empties it.
	  */
	 private List<SuppliersBean> list = new ArrayList<SuppliersBean>();
	ListFooterView footerView;
	Intent Qintent;
	private String search_name="";
	/**
	 * When true, the next successful response replaces list instead of appending to it; set by
	 * refreshData and cleared after each success.
	 */
	private Boolean isClear=false;
	/**
	 * Item count the server reports for the current category and search text.
	 */
	private int totalResult;
	private int visibleLastIndex = 0; // 最后的可视项索引   
	private int visibleItemCount; 
	private SuppliersBean suppliersBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_list);
		inflater = LayoutInflater.from(this);
		mHandler = new Handler();
		initView();
	}
	/**
	 * One handler shared by the partner, customer and supplier requests, so all three responses
	 * must share the same data.total / data.list shape.
	 */
	ApiCallback callback = new ApiCallback() {

		@Override
		public void onNetError(String data) {
			// Clearing isLoading while pageIndex stays put lets the footer reload or the next
			// pull-up retry the same page.
			isLoading = false;
			footerView.showLoadFailed();
			// The dialog is only created while netAlert is null, so repeated failures don't stack
			// dialogs.
			if (netAlert == null)
			{
				netAlert = AlertHelper.createAlertConfirm(ContactsActivity.this,
						"提示", data);
				netAlert.show();
			}
		}

		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				// Clearing at response time rather than at request time keeps the old rows on
				// screen during a pull-down refresh.
				if (isClear) {
					list.clear();
				}
				// A total that is not a number throws NumberFormatException, which skips the rest
				// of this handler even though list may already have been cleared.
				totalResult = Integer.parseInt(data.getJSONObject("data").getString("total"));
				list.addAll(JSON.parseArray(data.getJSONObject("data").getString("list"), SuppliersBean.class));//用fastjson解析数据转换实体类
				// Only the partner category shows the total-count row.
				if (order_classify_BT.getText().equals("合伙人")) {
					number_RL.setVisibility(View.VISIBLE);
					user_name.setText("总人数："+totalResult);
				}else {
					number_RL.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				onLoad();
				isClear=false;
				// Paging stops when nothing came back, when page 1 already covers the total, or
				// when list holds every item. Example: with total 45 and pageNumber 20, pages 1, 2
				// and 3 bring 20+20+5, so after page 3 list.size() equals 45 and noMoreData
				// becomes true; a total of 20 stops after page 1.
				if (list.size() == 0 || (pageIndex == 1 && totalResult < pageNumber) 
						|| (pageIndex == 1 && totalResult == pageNumber) || list.size() == totalResult) {
					noMoreData = true;
					// The footer text tells an empty result apart from reaching the end of a
					// non-empty list.
					if (adapter.getCount() == 0) {
						load_str = "抱歉,没有联系人";
					} else {
						load_str = "到底拉~";
					}
					contactList.setLoadMore(load_str);
					contactList.stopLoadMore(0);      //让脚布局直接消失
					// isLoading stays true after the last page, so further loads are blocked on
					// top of noMoreData.
					isLoading = true;
				} else {
					isLoading = false;
					// Moving to the next page only here means a failed or final response never
					// skips a page.
					pageIndex++;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDataError(JSONObject data) {
			isLoading = false;
			footerView.showLoadFailed();
		}

	};
	
	/**
	 * Binds views, picks the starting category from the launch intent, wires search and the
	 * category popup, then requests the first page.
	 */
	private void initView() {
		left_RL=(RelativeLayout)findViewById(R.id.left_RL);
		
		right_RL=(RelativeLayout)findViewById(R.id.right_RL);
		layout_classify=(RelativeLayout)findViewById(R.id.layout_classify);
		
		order_classify_BT=(Button)findViewById(R.id.order_classify_BT);
		number_RL=(RelativeLayout)findViewById(R.id.number_RL);
		layout_classify.setOnClickListener(center);
		contactList = (XListView)findViewById(R.id.contact_list);
		user_name=(TextView)findViewById(R.id.user_name);
		huoli=(TextView)findViewById(R.id.huoli);
		search=(ImageView)findViewById(R.id.contact_search);
		searchcontent=(EditText)findViewById(R.id.searchcontent);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		Qintent=getIntent();
		// isQuick means the screen was opened to pick a customer; it forces the customer category
		// and changes what a row click does.
		isQuick=Qintent.getBooleanExtra("isQuick", false);
		Intent intent = new Intent();  
        intent = getIntent();  
        if (isQuick) {
        	order_classify_BT.setText("客户");
		}else {			
			// Without isQuick, "stringname" picks the category; a missing extra defaults to
			// partners, and an unrecognised value keeps the button's layout text.
			String stringname=intent.getStringExtra("stringname");
			if (stringname != null) {
				if (stringname.equals("客户")) {
					order_classify_BT.setText("客户");
				}else if (stringname.equals("合伙人")){
					order_classify_BT.setText("合伙人");
				}
			}else {
				order_classify_BT.setText("合伙人");
			}
		}
	     	
		
		//搜索
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Search restarts from page 1 with the typed text; search_name is then reused by
				// later pages and refreshes.
				search_name=searchcontent.getText().toString();
				pageIndex=1; isLoading=noMoreData=false;
				pageNumber =20;
				// The list is emptied up front here, so isClear stays false and the response
				// simply appends.
				list.clear();
				adapter.notifyDataSetChanged();
				isClear=false;
				String s=order_classify_BT.getText().toString();
				if (s.equals("合伙人")) {
					MyNet.Inst().myPartners(ContactsActivity.this, token, 0, pageNumber, pageIndex, search_name,callback);
				}else if (s.equals("供应商")) {
					MyNet.Inst().Mysuppliers(ContactsActivity.this, token, 0, pageNumber, pageIndex, search_name,callback);
				}else if (s.equals("客户")) {
					MyNet.Inst().myAddress(ContactsActivity.this, token, pageNumber, pageIndex, search_name,callback);
				}
			}
		});
		
		// The adapter has to exist before loadingMore runs, because the callback calls
		// notifyDataSetChanged on it.
		adapter = new ContactAdapter();
	    loadingMore();
	    footerView = new ListFooterView(inflater.inflate(R.layout.footer_loadmore, null));
	    footerView.stopShow();
	    // After a failed load, the footer's reload action hides itself and asks again for the
	    // current pageIndex.
	    footerView.setReloadCallback(() -> { footerView.stopShow(); loadingMore(); });
	    // The footer is added as non-selectable and before setAdapter.
	    contactList.addFooterView(footerView.v, null, false);
	    contactList.setAdapter(adapter);
		// 启用上拉加载更多
	    contactList.setPullLoadEnable(true);
		contactList.setXListViewListener(this);
		contactList.setFocusable(false); 
	}
	
	/**
	 * Pull-down refresh resets paging to page 1 and marks the next response to replace the list
	 * rather than extend it.
	 */
	private void refreshData() {
		isClear = true;
        pageIndex = 1;
        pageNumber = 20;
        isLoading = false;
        noMoreData = false;
        visibleLastIndex = 0;
        visibleItemCount = 0;
		loadingMore();
	}

	/**
	 * Requests page pageIndex for whichever category the label shows; a label matching none of the
	 * three sends nothing.
	 */
	private void loadingMore() {
		if (order_classify_BT.getText().equals("客户")) {
			MyNet.Inst().myAddress(ContactsActivity.this, token, pageNumber, pageIndex, search_name,callback);
		}else if (order_classify_BT.getText().equals("合伙人")) {
			MyNet.Inst().myPartners(ContactsActivity.this, token, 0, pageNumber, pageIndex, search_name,callback);
		}else if (order_classify_BT.getText().equals("供应商")) {
			MyNet.Inst().Mysuppliers(ContactsActivity.this, token, 0, pageNumber, pageIndex, search_name,callback);
		}
		
	}
	/**
	 * Stops both the refresh header and the load-more footer animations.
	 */
	private void onLoad() {
		contactList.stopRefresh();
		contactList.stopLoadMore(0);
		contactList.setRefreshTime("");
	}
	
	
	/**
	 * Opens the category popup; ispopu tracks whether it is open and drives the selected look of
	 * layout_classify.
	 */
	View.OnClickListener center = new View.OnClickListener() {
		public void onClick(View v) {
			// 控制状态
			ispopu = !ispopu;
			layout_classify.setSelected(ispopu);
			// 关联Layout
			View popupWindow_view = getLayoutInflater().inflate(R.layout.popview_item,null, false);

			// 创建PopupWindow实例
			popupWindow = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true); 
			// 触摸弹窗时关闭并恢复状态
			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow != null && popupWindow.isShowing()) {
						ispopu = !ispopu;
						layout_classify.setSelected(ispopu);
						popupWindow.dismiss();
						popupWindow = null;
						
					}
					// Returning false lets the touch still reach the category rows' click
					// listeners.
					return false;
				}
			});
			/* 设置popwindow按键响应 **/
			RelativeLayout relative_ws = (RelativeLayout) popupWindow_view.findViewById(R.id.relative_ws);
			RelativeLayout relative_kh = (RelativeLayout) popupWindow_view.findViewById(R.id.relative_kh);
			RelativeLayout relative_supply = (RelativeLayout) popupWindow_view.findViewById(R.id.relative_supply);
			
			// 向服务器发送请求
			relative_ws.setOnClickListener(new View.OnClickListener() {
				@Override	
				public void onClick(View arg0) {
					// Each category pick empties the list, sets the label that the rest of the
					// screen reads as the mode, resets paging and requests page 1 for that
					// category.
					list.clear();
					adapter.notifyDataSetChanged();
					order_classify_BT.setText("合伙人");
					isClear = false;
					pageIndex = 1; isLoading = noMoreData = false;
					pageNumber = 20;
					ispopu = !ispopu;
					order_classify_BT.setSelected(ispopu);
					popupWindow.dismiss();
					MyNet.Inst().myPartners(ContactsActivity.this, token, 0, pageNumber, pageIndex, search_name,callback);
				}
			});

			relative_kh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					list.clear();
					adapter.notifyDataSetChanged();
					order_classify_BT.setText("客户");
					isClear = false;
					pageIndex = 1; isLoading = noMoreData = false;
					pageNumber = 20;
					ispopu = !ispopu;
					order_classify_BT.setSelected(ispopu);
					popupWindow.dismiss();
					MyNet.Inst().myAddress(ContactsActivity.this, token, pageNumber, pageIndex, search_name,callback);
				}
			});
			relative_supply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					list.clear();
					adapter.notifyDataSetChanged();
					order_classify_BT.setText("供应商");
					isClear = false;
					pageIndex = 1; isLoading = noMoreData = false;
					pageNumber = 20;
					ispopu = !ispopu;
					order_classify_BT.setSelected(ispopu);
					popupWindow.dismiss();
					MyNet.Inst().Mysuppliers(ContactsActivity.this, token, 0, pageNumber, pageIndex, search_name,callback);
				}
			});
			// 在按钮下方显示
			popupWindow.showAsDropDown(order_classify_BT, 0,0);
		}
	};
	
	 /**
	  * Adapter over the shared list; what each row shows and where a click leads depend on the
	  * current category label.
	  */
	 public class ContactAdapter extends BaseAdapter {
		private SuppliersBean contact;
		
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
		public View getView( final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// View-holder reuse: child views are looked up once per inflated row and kept in its
			// tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.contact_list_item, null);
				holder = new ViewHolder();
				holder.quickContactBadge = (CircleImageView) convertView.findViewById(R.id.qcb);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				holder.huoli=(TextView) convertView.findViewById(R.id.huoli);
				holder.item = (RelativeLayout) convertView.findViewById(R.id.item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The label is read on every bind, so after a category switch and notifyDataSetChanged
			// the rows redraw in the new form.
			String s=order_classify_BT.getText().toString();
			if (s.equals("合伙人")) {
				holder.huoli.setVisibility(View.VISIBLE);
				holder.number.setVisibility(View.VISIBLE);
				holder.name.setText(list.get(position).getReal_name()+ "  "+list.get(position).getPartner_mobile());
				holder.huoli.setText("活力值："+list.get(position).getPartner_num());
				holder.number.setText("贡献值："+list.get(position).getPartner_rebate()+"元");
				if (list.get(position).getPartner_logo()!=null) {
					ImageLoader.getInstance().displayImage(list.get(position).getPartner_logo(), holder.quickContactBadge);
				}else {
					// With no logo the image is cleared, so a recycled row doesn't keep the
					// previous row's picture.
					holder.quickContactBadge.setBackgroundResource(R.drawable.kehu_photo);
					holder.quickContactBadge.setImageDrawable(null);
				}
			}else if (s.equals("客户")) {
				holder.huoli.setVisibility(View.GONE);
				holder.number.setVisibility(View.VISIBLE);
				holder.name.setText(list.get(position).getConsignee());
				holder.number.setText("来往订单:"+list.get(position).getTrade_num());
				holder.huoli.setVisibility(View.GONE);
				//设置头像
				System.out.println("000"+list.get(position).getLogo());
				if (list.get(position).getLogo()!=null ){
					ImageLoader.getInstance().displayImage(list.get(position).getLogo(), holder.quickContactBadge);
				}else {
					holder.quickContactBadge.setBackgroundResource(R.drawable.kehu_photo);
					holder.quickContactBadge.setImageDrawable(null);
				}
			}else if (s.equals("供应商")) {
				holder.huoli.setVisibility(View.GONE);
				holder.number.setVisibility(View.VISIBLE);
				holder.name.setText(list.get(position).getSupplier_name());
				holder.number.setText("供应商描述"+list.get(position).getSupplier_desc());
				if (list.get(position).getSupplier_logo()!=null) {
					ImageLoader.getInstance().displayImage(list.get(position).getSupplier_logo(), holder.quickContactBadge);
				}else {
					holder.quickContactBadge.setBackgroundResource(R.drawable.supply_photo);
					holder.quickContactBadge.setImageDrawable(null);
				}
			}
			// A new listener on each bind captures this row's position and reads the label again
			// at click time.
			holder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String s=order_classify_BT.getText().toString();
					suppliersBean=list.get(position);
					if (s.equals("合伙人")) {
						Intent intent= new Intent();
						intent.setClass(ContactsActivity.this, MyParterDetailActivity.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("suppliersBean", suppliersBean);
						intent.putExtras(bundle);
						startActivity(intent);
					}else if(s.equals("供应商")){
						Intent intent=new Intent(ContactsActivity.this, SupplierDetailActivity.class);
						// Supplier details receive only the supplier id, not the whole bean.
						intent.putExtra("supplier_id", suppliersBean.getSupplier_id());
						startActivity(intent);
					}else if(s.equals("客户")){
						// In quick-pick mode the chosen customer goes back on the launching intent
						// with result code 113, and the screen closes.
						if (isQuick) {
							Bundle bundle=new Bundle();
							bundle.putSerializable("suppliersBean", suppliersBean);
							Qintent.putExtras(bundle);
							setResult(113, Qintent);
							finish();
						}else {
							Intent intent= new Intent();
							intent.setClass(ContactsActivity.this, KeHuDetailActivity.class);
							Bundle bundle=new Bundle();
							bundle.putSerializable("suppliersBean", suppliersBean);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			CircleImageView quickContactBadge;
			TextView name,huoli;
			TextView number;
			RelativeLayout item;
		}

	}

	@Override
	public void onRefresh() {
		// The refresh runs 2 seconds later on the main-thread handler; onLoad then ends the pull
		// animation without waiting for the response.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshData();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Loads the next page only when no request is running and more data remains; otherwise it
		// shows the end-of-list text and hides the footer.
		if (!isLoading && noMoreData == false) {
			// Set before the request so a second pull-up can't start a duplicate load.
			isLoading = true;
			loadingMore();
		} else {
			load_str = "到底啦！";
			contactList.setLoadMore(load_str);
			contactList.stopLoadMore(0);
		}
	}
}
