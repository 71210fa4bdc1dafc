/*
 * Shows a merchant's shop page: a header with shop info, three goods tabs in two synchronized
 * copies, a horizontal brand strip, and a paged goods list with actions on each item. onCreate
 * calls initView, which wires the listeners and calls getTitleData. The brand fetch picks bandBean
 * and calls a refresh_* method, which resets paging and calls a loading_*_more method. That
 * method's callback fills on_list, out_list or wait_list and copies it into UpAdapter. goods_t
 * (11, 12 or 13) selects which list, callback, brand strip and item action bar are used. isClear
 * tells the next page callback to replace the list instead of appending.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.QuickGoodsBean;
import com.cydaren.zhangxiaobao.bean.ShopBandBean;
import com.cydaren.zhangxiaobao.bean.ShopBandListBean;
import com.cydaren.zhangxiaobao.bean.ShopGoodsBean;
import com.cydaren.zhangxiaobao.bean.SkuBean;
import com.cydaren.zhangxiaobao.bean.Style1Bean;
import com.cydaren.zhangxiaobao.bean.Style2Bean;
import com.cydaren.zhangxiaobao.bean.Style3Bean;
import com.cydaren.zhangxiaobao.bean.UserBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.callback.LoadingRetryCallback;
import com.cydaren.zhangxiaobao.controller.ListFooterView;
import com.cydaren.zhangxiaobao.controller.QuickAddActionSheet1;
import com.cydaren.zhangxiaobao.controller.QuickAddActionSheet1.OnActionSheetSelected1;
import com.cydaren.zhangxiaobao.controller.QuickAddActionSheet2;
import com.cydaren.zhangxiaobao.controller.QuickAddActionSheet2.OnActionSheetSelected2;
import com.cydaren.zhangxiaobao.controller.QuickAddActionSheet3;
import com.cydaren.zhangxiaobao.controller.QuickAddActionSheet3.OnActionSheetSelected3;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.share.BroadcastDefine;
import com.cydaren.zhangxiaobao.util.DbTOPxUtil;
import com.cydaren.zhangxiaobao.util.Share;
import com.cydaren.zhangxiaobao.view.CircleImageView;
import com.cydaren.zhangxiaobao.view.HorizontalListView;
import com.cydaren.zhangxiaobao.view.XListView;
import com.cydaren.zhangxiaobao.view.XListView.IXListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;

/**
 * 通过XListView实现下拉刷新上滑分页(Adapter动态切换)
 */
public class ShopMainActivity extends CommonActivity implements IXListViewListener {

	private LayoutInflater inflater;
	private MyApp myApp;
	private SharedPreferences sp;

	private View user_RL;
	private TextView search;
	/**
	 * Tab buttons come in pairs. The *_tab1 buttons sit in the scrolling list header and the
	 * *_tab2 buttons in the pinned bar main_view2. Each click handler checks its partner, so both
	 * bars show the same tab.
	 */
	private RadioButton on_tab1, out_tab1, wait_tab1, on_tab2, out_tab2,
			wait_tab2;
	/**
	 * Backs the goods list. It holds its own copy of whichever of on_list, out_list or wait_list
	 * was last passed to its setList.
	 */
	private UpAdapter adapter;
	/**
	 * Merchant info from the last successful getMerchantinfo. It is null until then, and the share
	 * and shop-detail handlers read it.
	 */
	private UserBean userBean;

	private CircleImageView kh_user_img;
	private TextView kh_user_name, shop_des;
	private ImageView shopbg_img;

	/**
	 * Per-bar guards. A tab's click handler reloads only when its own flag is false. Every handler
	 * sets both flags of a pair (…is1 and …is2), so a second tap on the active tab in either bar
	 * is ignored.
	 */
	private Boolean on_is1;
	private Boolean out_is1;
	private Boolean wait_is1;

	private Boolean on_is2;
	private Boolean out_is2;
	private Boolean wait_is2;

	private View share_LL, review_LL;
	private HorizontalAdapter horizontalAdapter;
	private String seekBarDate;
	/**
	 * Brand entries for the on-sale and sold-out tabs (up) and for the warehouse tab (all). The
	 * brand callbacks replace them with the server lists and insert a synthetic all-brands entry
	 * at index 0 of up_title_list only.
	 */
	private ArrayList<ShopBandBean> up_title_list = new ArrayList<ShopBandBean>();
	private ArrayList<ShopBandBean> all_title_list = new ArrayList<ShopBandBean>();
	private ShopBandBean bandBean;

	/**
	 * Prebuilt strip items, one inflated view per entry of up_title_list or all_title_list at the
	 * same index. A strip click position therefore indexes both the view and the brand. Selection
	 * lives in each item's text color: red marks the chosen brand.
	 */
	private ArrayList<View> up_title_view = new ArrayList<View>();
	private ArrayList<View> all_title_view = new ArrayList<View>();

	private int currentFragmentIndex;
	private int mScreenWidth, item_width;
	private int beginPosition;
	private int endPosition;
	private boolean isEnd;
	private int view_index1;
	private int view_index2;
	private List<TextView> textview_listt = new ArrayList<TextView>();
	String token;
	private ShopBandListBean shopBandListBean;

	private Boolean is_out = false;

	/**
	 * Set before a reload from page 1. The next successful page callback then clears its list
	 * before adding items and resets this flag to false, so later pages append.
	 */
	private Boolean isClear = false;
	/**
	 * Accumulated pages for the on-sale (goods_t 11), sold-out (12) and warehouse (13) tabs. Every
	 * tab switch clears all three.
	 */
	private List<ShopGoodsBean> on_list = new ArrayList<ShopGoodsBean>();
	private List<ShopGoodsBean> out_list = new ArrayList<ShopGoodsBean>();
	private List<ShopGoodsBean> wait_list = new ArrayList<ShopGoodsBean>();
	private List<ShopGoodsBean> temp_list= new ArrayList<ShopGoodsBean>();

	/**
	 * Status codes sent to the server. ON_TYPE and OUT_TYPE are passed to Productlist by the
	 * on-sale and sold-out loaders. UP_TYPE and DOWN_TYPE are passed to Changeprostatus by the
	 * item buttons.
	 */
	private int OUT_TYPE = 2;
	private int DOWN_TYPE = 2;
	private int ON_TYPE = 1;
	private int UP_TYPE = 1;
	private PopupWindow popupWindow;
	private View popview;
	private View fabu_LL, yaoqing_LL, scan_LL;
	private LinearLayout mLinearLayout1, mLinearLayout2;
	private ImageView mImageView1, mImageView2;

	String tagId, searchKeywords;
	private XListView listview;
	private ShopGoodsBean shopGoodsBean;
	private Style1Bean style1Bean;
	private Style2Bean style2Bean;
	private Style3Bean style3Bean;
	/**
	 * Quantity of the latest quick-add. It becomes the sum when the same cart key is added again.
	 */
	private int total_num;
	private View main_view1;
	private View main_view2;
	private ListFooterView footerView;
	private HorizontalScrollView mHorizontalScrollView1;
	private HorizontalScrollView mHorizontalScrollView2;
	private View shop_header;
	private View shop_main;
	/**
	 * Paging state shared by all three tabs. pageIndex is the next page to request and advances
	 * after each successful page. Each refresh_* method resets it to 1, with pageNumber 20.
	 */
	int pageIndex = 1;
	int pageNumber = 20;
	/**
	 * isLoading blocks a second page request while one is in flight. noMoreData stops requests
	 * once a page reports a total below 20; only a refresh_* call clears it.
	 */
	boolean isLoading = false;
	boolean noMoreData = false;
	private View right_IV;
	/**
	 * Height of the shop background image, measured once after the first layout. The scroll
	 * listener subtracts it from the estimated scroll offset.
	 */
	private int header_height;
	/**
	 * Scroll distance, beyond header_height, at which the pinned bar appears. It starts as the
	 * measured header height and the scroll listener recomputes it from tempY.
	 */
	private int heightOffset;
	private Handler mHandler;
	/**
	 * Cleared during a quick-add merge when the cart already holds an item with a different mark,
	 * so the new item is not put. It is restored to true after each attempt.
	 */
	private Boolean is_add = true;
	/**
	 * Height of the first visible list child. getScrollY writes it on every scroll, and the scroll
	 * listener compares it with tempY.
	 */
	private int firstheight;
	/**
	 * The measured shop_header height, kept so heightOffset can be recomputed from it on each
	 * scroll.
	 */
	private int tempY;
	private String load_str;
	private HorizontalListView horizontallistview1;
	private HorizontalListView horizontallistview2;
	/**
	 * Current tab: 11 on-sale, 12 sold-out, 13 warehouse, as the inline notes on the tab handlers
	 * say. It selects the list, page callback, brand strip source and item action bar everywhere
	 * in this class.
	 */
	private int goods_t;
	private RelativeLayout layout1;
	private RelativeLayout layout2;

	/**
	 * Read from the launching intent's isShow extra, which defaults to false.
	 */
	private Boolean isShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopmain);
		inflater = LayoutInflater.from(this);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		MyApp.addActivity(ShopMainActivity.this);
		isShow = getIntent().getBooleanExtra("isShow", false);
		// Empties the application-wide quick-purchase map each time this screen is created, so
		// quick-add merges start from an empty cart.
		MyApp.order_map.clear();
		mHandler = new Handler();
		// initView must run before initReceiver. The receiver performs clicks on tab buttons that
		// initView looks up and wires.
		initView();
		initReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads the shop name, description and images each time the screen comes to the
		// foreground.
		getMerchantinfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the application context, the same context initReceiver registered on.
		getApplicationContext().unregisterReceiver(bReceiver);
	}

	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter(BroadcastDefine.ACTION);
		getApplicationContext().registerReceiver(bReceiver, intentFilter);
	}

	/**
	 * Switches tabs when BroadcastDefine.ACTION is broadcast. Type 12 opens the sold-out tab and
	 * 11 the on-sale tab. Any other value (the default is 1) only sets isClear.
	 */
	private BroadcastReceiver bReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int t = intent.getIntExtra("type", 1);
			isClear = true;
			if (t == 12) {
				out_tab1.setChecked(true);
				out_tab2.setChecked(true);
				// Clearing the guard flag first lets performClick reload even when this tab is
				// already active; otherwise the handler's guard would skip the click.
				out_is1 = false;
				out_tab1.performClick();
			} else if (t == 11) {
				on_tab1.setChecked(true);
				on_tab2.setChecked(true);
				on_is1 = false;
				on_tab1.performClick();
			}
		}
	};

	private void getTitleData() {
		// Refreshes the tab counts alongside the brand request. The two callbacks may arrive in
		// either order.
		getConut();
		MyNet.Inst().Brandlist(ShopMainActivity.this, token, new ApiCallback() {
			private View view;
			private TextView title_TV;

			@Override
			public void onDataSuccess(JSONObject data) {
				// Old entries and views are dropped, so that after the rebuild up_title_list and
				// up_title_view line up index by index.
				up_title_list.clear();
				all_title_list.clear();
				up_title_view.clear();
				all_title_view.clear();
				try {
					shopBandListBean = JSON.parseObject(data.getString("data"), ShopBandListBean.class);
					if (shopBandListBean != null) {
						up_title_list = shopBandListBean
								.getUp();
						all_title_list = shopBandListBean
								.getAll();

						// A synthetic all-brands entry with an empty brand id goes to index 0.
						// Strip position 0 is then that entry, and the server's brands start at
						// position 1.
						ShopBandBean bandBean1 = new ShopBandBean();
						bandBean1.setBrand_name("全部品牌");
						bandBean1.setBrand_id("");
						up_title_list.add(0, bandBean1);

						// One strip item per brand. Item 0 starts red with the tab background to
						// mark it selected, matching the bandBean chosen below.
						for (int i = 0; i < up_title_list.size(); i++) {
							view = inflater.inflate(R.layout.textview, null);
							title_TV = (TextView) view
									.findViewById(R.id.title_TV);
							title_TV.setText(up_title_list.get(i)
									.getBrand_name());
							if (i == 0) {
								title_TV.setTextColor(getResources().getColor(
										R.color.red));
								title_TV.setBackgroundResource(R.drawable.scroll_tab_img);

							}
							up_title_view.add(view);
						}
						// A size of 1 means the server sent no on-sale brands beyond the synthetic
						// entry; get_up_data(0) then installs the one-item strip and loads on-sale
						// goods. Otherwise the warehouse strip views are also prebuilt here, and
						// the first on-sale page is loaded directly.
						if (up_title_view.size()==1) {
							get_up_data(0);
						} else {
							for (int i = 0; i < all_title_list.size(); i++) {
								view = inflater.inflate(R.layout.textview, null);
								title_TV = (TextView) view
										.findViewById(R.id.title_TV);
								title_TV.setText(all_title_list.get(i)
										.getBrand_name());
								if (i == 0) {
									title_TV.setTextColor(getResources().getColor(
											R.color.red));
									title_TV.setBackgroundResource(R.drawable.scroll_tab_img);

								}
								all_title_view.add(view);
							}
							horizontalAdapter.setList(up_title_view);
							horizontalAdapter.notifyDataSetChanged();

							// Always true here because of the synthetic entry, so bandBean becomes
							// the all-brands entry before the first page is requested.
							if (up_title_list.size()!=0) {
								bandBean = up_title_list.get(0);
							}

							loading_on_more();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data.getString("msg")).show();
			}

			@Override
			public void onNetError(String data) {
				// A network-error dialog is created only while netAlert is still null. netAlert is
				// shared by every request handler in this class, so repeated failures do not stack
				// dialogs.
				if (netAlert == null) {
					netAlert = AlertHelper.createAlertConfirm(
							ShopMainActivity.this, "提示", data);
					netAlert.show();
				}
			}
		});
	}

	/**
	 * Reloads the brand lists for one tab and then its goods from page 1. Type 1 rebuilds the up
	 * strip and loads on-sale goods, 2 rebuilds the up strip and loads sold-out goods, and 3
	 * rebuilds the all strip and loads warehouse goods. Unlike getTitleData, it builds only the
	 * strip that the tab needs. The count request at the end is sent right after the brand
	 * request, without waiting for it.
	 */
	private void getChangeTitleData(final int type) {
		MyNet.Inst().Brandlist(ShopMainActivity.this, token, new ApiCallback() {
			private View view;
			private TextView title_TV;

			@Override
			public void onDataSuccess(JSONObject data) {
				try {
					up_title_list.clear();
					all_title_list.clear();
					up_title_view.clear();
					all_title_view.clear();
					shopBandListBean = JSON.parseObject(data.getString("data"), ShopBandListBean.class);
					up_title_list = shopBandListBean.getUp();
					all_title_list = shopBandListBean.getAll();


					// This local bandBean shadows the field and only serves as the inserted entry.
					// get_up_data or get_all_data sets the field later.
					ShopBandBean bandBean = new ShopBandBean();
					bandBean.setBrand_name("全部品牌");
					bandBean.setBrand_id("");
					up_title_list.add(0, bandBean);

					if (type == 1) {
						for (int i = 0; i < up_title_list.size(); i++) {
							view = inflater.inflate(R.layout.textview, null);
							title_TV = (TextView) view
									.findViewById(R.id.title_TV);
							title_TV.setText(up_title_list.get(i)
									.getBrand_name());
							if (i == 0) {
								title_TV.setTextColor(getResources().getColor(
										R.color.red));
								title_TV.setBackgroundResource(R.drawable.scroll_tab_img);

							}
							up_title_view.add(view);
						}
						// Both branches call get_up_data(0), so the on-sale list loads for the
						// first strip entry whether or not the server sent brands.
						if (up_title_view.size()==1) {
							get_up_data(0);
						} else {
							get_up_data(0);
						}
					} else if (type == 2) {
						for (int i = 0; i < up_title_list.size(); i++) {
							view = inflater.inflate(R.layout.textview, null);
							title_TV = (TextView) view
									.findViewById(R.id.title_TV);
							title_TV.setText(up_title_list.get(i)
									.getBrand_name());
							if (i == 0) {
								title_TV.setTextColor(getResources().getColor(
										R.color.red));
								title_TV.setBackgroundResource(R.drawable.scroll_tab_img);

							}
							up_title_view.add(view);
						}
						// Both branches call get_up_data(1), which loads the sold-out list for the
						// first strip entry.
						if (up_title_view.size()==1) {
							get_up_data(1);
						} else {
							get_up_data(1);
						}
					} else if (type == 3) {
						// The warehouse strip comes from all_title_list, which gets no synthetic
						// entry, so its item 0 is the server's first brand.
						for (int i = 0; i < all_title_list.size(); i++) {
							view = inflater.inflate(R.layout.textview, null);
							title_TV = (TextView) view.findViewById(R.id.title_TV);
							title_TV.setText(all_title_list.get(i).getBrand_name());
							if (i == 0) {
								title_TV.setTextColor(getResources().getColor(
										R.color.red));
								title_TV.setBackgroundResource(R.drawable.scroll_tab_img);
							}
							all_title_view.add(view);
						}

						// Both branches load warehouse goods. With an empty all_title_list,
						// get_all_data leaves bandBean null and the loader shows its empty-state
						// text.
						if (all_title_view.size()==1) {
							get_all_data();
						} else {
							get_all_data();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data.getString("msg")).show();
			}

			@Override
			public void onNetError(String data) {
				if (netAlert == null) {
					netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data);
					netAlert.show();
				}
			}
		});
		getConut();
	}

	/**
	 * Looks up the header and activity views, wires the popup menu, search, share, brand strips,
	 * tabs and scroll tracking, then starts the first brand fetch. The header views and shared
	 * adapters must exist before getTitleData runs, because its callbacks write into them.
	 */
	private void initView() {
		View left_IV = findViewById(R.id.left_IV);
		right_IV = findViewById(R.id.right_IV);
		// The popup content is inflated once and reused by every popup window that right_IV opens.
		popview = inflater.inflate(R.layout.shop_bottomdialog, null);

		fabu_LL = popview.findViewById(R.id.fabu_LL);
		yaoqing_LL = popview.findViewById(R.id.yaoqing_LL);
		scan_LL = popview.findViewById(R.id.scan_LL);

		left_IV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShopMainActivity.this,UserShopActivity.class);
				// Opens the shop screen for a result. onActivityResult then reloads the current
				// tab from page 1, whatever comes back.
				startActivityForResult(intent, 121);
			}
		});
		right_IV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tap wraps the same popview in a new PopupWindow. Its width is three times
				// the icon width plus px2dip(10); a 48 px icon gives 144 plus that extra.
				popupWindow = new PopupWindow(
						popview,
						right_IV.getWidth()*3
								+ DbTOPxUtil.px2dip(ShopMainActivity.this, 10), ViewGroup.LayoutParams.WRAP_CONTENT,
						true);
				popupWindow.showAsDropDown(right_IV, 0, 0);

				// Any touch on the popup content dismisses it and clears popupWindow. Returning
				// false leaves the event unconsumed.
				popview.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						return false;
					}
				});

				// The item listeners are set again each time the popup opens, so each dismisses
				// the current popupWindow. scan_LL needs userBean from a finished getMerchantinfo.
				scan_LL.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ShopMainActivity.this,
								WebViewActivity.class);
						intent.putExtra("gooddetail", userBean.getUrl());
						intent.putExtra("title", "店铺详情");
						startActivity(intent);
						popupWindow.dismiss();
						popupWindow = null;
					}
				});
				fabu_LL.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ShopMainActivity.this,
								AddGoodsActivity.class);
						startActivity(intent);
						popupWindow.dismiss();
						popupWindow = null;
					}
				});

				yaoqing_LL.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ShopMainActivity.this,
								WsInviteAddCodeActivity.class);
						startActivity(intent);
						popupWindow.dismiss();
						popupWindow = null;
					}
				});
			}
		});


		// The load-more footer wraps an inflated layout. Its retry callback, set below, requests
		// the current tab's next page.
		View fv = inflater.inflate(R.layout.footer_loadmore, null);
		footerView = new ListFooterView(fv);

		listview = (XListView) findViewById(R.id.listview);
		shop_header = inflater.inflate(R.layout.shop_header, null);
		shop_main = inflater.inflate(R.layout.shop_main, null);
		main_view1 = shop_header.findViewById(R.id.main_view1);
		// main_view2 comes from the activity layout, not from the header. It is the pinned copy of
		// the tab bar and brand strip, shown once the header has scrolled away.
		main_view2 = findViewById(R.id.main_view2);
		user_RL = shop_header.findViewById(R.id.user_RL);
		search = (TextView) findViewById(R.id.search);
		kh_user_img = (CircleImageView) shop_header
				.findViewById(R.id.kh_user_img);
		kh_user_name = (TextView) shop_header.findViewById(R.id.kh_user_name);
		shopbg_img = (ImageView) shop_header.findViewById(R.id.shopbg_img);
		shop_des = (TextView) shop_header.findViewById(R.id.shop_des);
		share_LL = shop_header.findViewById(R.id.share_LL);
		review_LL = shop_header.findViewById(R.id.review_LL);

		// Also called from onResume, so merchant info is requested twice on first start.
		getMerchantinfo();

		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShopMainActivity.this,
						ProductSearchActivity.class);
				startActivity(intent);
			}
		});

		share_LL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Builds the share title and text from the merchant name. userBean stays null
				// until getMerchantinfo succeeds.
				String title = userBean.getMerchant_name() + "的小店";
				String content = "微商助手推荐这家店:" + userBean.getMerchant_name() + "的小店";
				Share share = new Share();
				share.showShare(ShopMainActivity.this, title, content,
						userBean.getUrl(), (userBean.getShop_logo()));
			}
		});

		// Both strips have the same id. horizontallistview1 sits in the scrolling header and
		// horizontallistview2 in the pinned bar, and both use the single horizontalAdapter set
		// below.
		horizontallistview1 = (HorizontalListView) shop_header.findViewById(R.id.horizontallistview);
		horizontallistview2 = (HorizontalListView) findViewById(R.id.horizontallistview);

		// Brand click. A red label means the brand is already selected, and the click is ignored.
		// Otherwise the current tab's list is emptied and the footer reset to loading. The clicked
		// label turns red and every other label of the tab's strip turns black. bandBean is then
		// taken from the brand list at the same position, and the tab reloads from page 1.
		horizontallistview1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				int color = ((TextView) arg1.findViewById(R.id.title_TV))
						.getCurrentTextColor();
				if (color != getResources().getColor(R.color.red)) {
					if (goods_t == 11) {
						on_list.clear();
						adapter.setList(on_list);
						adapter.notifyDataSetChanged();
					} else if(goods_t == 12){
						out_list.clear();
						adapter.setList(out_list);
						adapter.notifyDataSetChanged();
					}else if(goods_t == 13){
						wait_list.clear();
						adapter.setList(wait_list);
						adapter.notifyDataSetChanged();
					}
					listview.setLoadMore("");
					listview.stopLoadMore(0);
					footerView.showLoading();
					TextView textView = (TextView) arg1
							.findViewById(R.id.title_TV);
					textView.setTextColor(getResources().getColor(R.color.red));
					textView.setBackgroundResource(R.drawable.scroll_tab_img);

					// Tabs 11 and 12 share up_title_view and tab 13 uses all_title_view. The loop
					// skips the clicked index, so only that label stays red.
					if (goods_t == 11 || goods_t == 12) {
						for (int i = 0; i < up_title_view.size(); i++) {
							TextView title_TV = (TextView) up_title_view.get(i)
									.findViewById(R.id.title_TV);
							if (i != arg2) {
								title_TV.setTextColor(getResources().getColor(
										R.color.black));
								title_TV.setBackgroundResource(R.drawable.white_img);
							}
						}
					} else if(goods_t == 13){
						for (int i = 0; i < all_title_view.size(); i++) {
							TextView title_TV = (TextView) all_title_view.get(i)
									.findViewById(R.id.title_TV);
							if (i != arg2) {
								title_TV.setTextColor(getResources().getColor(
										R.color.black));
								title_TV.setBackgroundResource(R.drawable.white_img);
							}
						}
					}
					// Notifying the shared adapter redraws both strips with the new colors.
					horizontalAdapter.notifyDataSetChanged();
					bandBean = null;
					// isClear makes the next page callback replace the list rather than append to
					// it.
					isClear = true;
					if(goods_t == 11) {
						bandBean = up_title_list.get(arg2);
						refresh_ongoods();
					} else if(goods_t == 12){
						bandBean = up_title_list.get(arg2);
						refresh_outgoods();
					}else if(goods_t == 13){
						bandBean = all_title_list.get(arg2);
						refresh_waitgoods();
					}

				}
			}
		});

		// Same handling as the header strip, except that the list is also cleared right before
		// each reload.
		horizontallistview2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				int color = ((TextView) arg1.findViewById(R.id.title_TV))
						.getCurrentTextColor();
				if (color != getResources().getColor(R.color.red)) {
					if (goods_t == 11) {
						on_list.clear();
						adapter.setList(on_list);
						adapter.notifyDataSetChanged();
					} else if(goods_t == 12){
						out_list.clear();
						adapter.setList(out_list);
						adapter.notifyDataSetChanged();
					}else if(goods_t == 13){
						wait_list.clear();
						adapter.setList(wait_list);
						adapter.notifyDataSetChanged();
					}
					listview.setLoadMore("");
					listview.stopLoadMore(0);
					footerView.showLoading();
					TextView textView = (TextView) arg1
							.findViewById(R.id.title_TV);
					textView.setTextColor(getResources().getColor(R.color.red));
					textView.setBackgroundResource(R.drawable.scroll_tab_img);

					if (goods_t == 11 || goods_t == 12) {
						for (int i = 0; i < up_title_view.size(); i++) {
							TextView title_TV = (TextView) up_title_view.get(i)
									.findViewById(R.id.title_TV);
							if (i != arg2) {
								title_TV.setTextColor(getResources().getColor(
										R.color.black));
								title_TV.setBackgroundResource(R.drawable.white_img);
							}
						}
					} else if(goods_t == 13){
						for (int i = 0; i < all_title_view.size(); i++) {
							TextView title_TV = (TextView) all_title_view.get(i)
									.findViewById(R.id.title_TV);
							if (i != arg2) {
								title_TV.setTextColor(getResources().getColor(
										R.color.black));
								title_TV.setBackgroundResource(R.drawable.white_img);
							}
						}
					}
					horizontalAdapter.notifyDataSetChanged();
					bandBean = null;
					isClear = true;
					if(goods_t == 11) {
						on_list.clear();
						adapter.setList(on_list);
						adapter.notifyDataSetChanged();
						bandBean = up_title_list.get(arg2);
						refresh_ongoods();
					} else if(goods_t == 12){
						out_list.clear();
						adapter.setList(out_list);
						adapter.notifyDataSetChanged();
						bandBean = up_title_list.get(arg2);
						refresh_outgoods();
					}else if(goods_t == 13){
						wait_list.clear();
						adapter.setList(wait_list);
						adapter.notifyDataSetChanged();
						bandBean = all_title_list.get(arg2);
						refresh_waitgoods();
					}

				}
			}
		});
		// One adapter serves both strips, so selection colors set on the prebuilt views appear in
		// both.
		horizontalAdapter = new HorizontalAdapter();
		horizontallistview1.setAdapter(horizontalAdapter);
		horizontallistview2.setAdapter(horizontalAdapter);
		// The header and footer are added before setAdapter is called near the end of initView.
		listview.addHeaderView(shop_header);
		footerView.setReloadCallback(new LoadingRetryCallback() {
			@Override
			public void retry() {
				if (goods_t == 11) {
					loading_on_more();
				} else if(goods_t == 12){
					loading_out_more();
				}else if(goods_t == 13){
					loading_wait_more();
				}
			}
		});
		// The footer is added with isSelectable false, so taps on it are not list item clicks.
		listview.addFooterView(footerView.v, null, false);
		// The screen starts on the on-sale tab, matching the checked radio buttons and guard flags
		// set at the end of initView.
		goods_t = 11;
		adapter = new UpAdapter();
		try {
			// Measures the background image once after its first layout, then removes the
			// listener. The version branch uses removeGlobalOnLayoutListener below Jelly Bean and
			// removeOnGlobalLayoutListener from there on.
			shopbg_img.getViewTreeObserver().addOnGlobalLayoutListener(
					new OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							header_height = shopbg_img.getHeight();
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								shopbg_img.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							} else {
								shopbg_img.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							}
						}
					});

			// Records the full header height as both heightOffset and tempY, the base for the
			// pinned-bar threshold.
			shop_header.getViewTreeObserver().addOnGlobalLayoutListener(
					new OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							heightOffset = shop_header.getHeight();
							tempY = heightOffset;
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								shop_header.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							} else {
								shop_header.getViewTreeObserver()
										.removeOnGlobalLayoutListener(this);
							}
						}
					});

			// On every scroll, decides whether the pinned bar shows. getScrollY runs first and
			// refreshes firstheight. When the first child's height differs from tempY, the
			// threshold becomes tempY - 20. Example: header 900, image 400, first child a 300 px
			// row gives a threshold of 880, so the bar shows once getScrollY() reaches 1280.
			listview.getViewTreeObserver().addOnScrollChangedListener(
					new OnScrollChangedListener() {
						@Override
						public void onScrollChanged() {
							int newdtx = getScrollY() - header_height;
							if (firstheight != 0) {
								if (firstheight != tempY) {
									heightOffset = tempY - 20;
								} else {
									heightOffset = tempY;
								}
							}
							// show the pinned tab bar once the header has scrolled past
							if (newdtx >= heightOffset) {
								main_view2.setVisibility(View.VISIBLE);
							} else {
								main_view2.setVisibility(View.GONE);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Three tab buttons come from the header copy and three from the pinned bar.
		on_tab1 = (RadioButton) shop_header.findViewById(R.id.on_tab);
		out_tab1 = (RadioButton) shop_header.findViewById(R.id.out_tab);
		wait_tab1 = (RadioButton) shop_header.findViewById(R.id.wait_tab);

		on_tab2 = (RadioButton) findViewById(R.id.on_tab2);
		out_tab2 = (RadioButton) findViewById(R.id.out_tab2);
		wait_tab2 = (RadioButton) findViewById(R.id.wait_tab2);


		// Switching to on-sale: the six guard flags are set so that only the on-sale pair is true,
		// and the counts refresh. All three lists are emptied, and the adapter shows the empty
		// on-sale list before getChangeTitleData(1) fetches brands and the first page. isClear
		// makes that first page replace rather than append.
		on_tab1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!on_is1) {
					on_is1 = true;
					on_is2 = true;
					out_is1 = false;
					out_is2 = false;
					wait_is1 = false;
					wait_is2 = false;
					getConut();
					on_list.clear();
					out_list.clear();
					wait_list.clear();
					adapter.setList(on_list);
					adapter.notifyDataSetChanged();
					isClear = true;
					// Checks the pinned-bar partner so both bars agree. setChecked does not run
					// the partner's click listener.
					on_tab2.setChecked(true);
					goods_t = 11;//全部品牌  在售商品
					getChangeTitleData(1);
					// Resets the footer text and load-more state, so the previous tab's
					// end-of-list message does not remain.
					listview.setLoadMore("");
					listview.stopLoadMore(0);
					footerView.showLoading();
				}
			}
		});
		// Same steps for the sold-out tab, goods_t 12, using getChangeTitleData(2).
		out_tab1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!out_is1) {
					on_is1 = false;
					on_is2 = false;
					out_is1 = true;
					out_is2 = true;
					wait_is1 = false;
					wait_is2 = false;
					getConut();
					on_list.clear();
					out_list.clear();
					wait_list.clear();
					adapter.setList(out_list);
					adapter.notifyDataSetChanged();
					isClear = true;
					out_tab2.setChecked(true);
					goods_t = 12;
					getChangeTitleData(2);//全部品牌  售罄商品
					listview.setLoadMore("");
					listview.stopLoadMore(0);
					footerView.showLoading();
				}
			}
		});

		// Same steps for the warehouse tab, goods_t 13, which uses the all-brands strip through
		// getChangeTitleData(3).
		wait_tab1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!wait_is1) {
					on_is1 = false;
					on_is2 = false;
					out_is1 = false;
					out_is2 = false;
					wait_is1 = true;
					wait_is2 = true;
					getConut();
					on_list.clear();
					out_list.clear();
					wait_list.clear();
					adapter.setList(wait_list);
					adapter.notifyDataSetChanged();
					isClear = true;
					wait_tab2.setChecked(true);
					goods_t = 13;
					getChangeTitleData(3);//全部品牌  仓库商品
					listview.setLoadMore("");
					listview.stopLoadMore(0);
					footerView.showLoading();
				}
			}
		});

		// Pinned-bar copies of the three handlers. Each guards on its own …is2 flag and checks its
		// header partner.
		on_tab2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!on_is2) {
					on_is1 = true;
					on_is2 = true;
					out_is1 = false;
					out_is2 = false;
					wait_is1 = false;
					wait_is2 = false;
					getConut();
					on_list.clear();
					out_list.clear();
					wait_list.clear();

					adapter.setList(on_list);
					adapter.notifyDataSetChanged();
					isClear = true;
					on_tab1.setChecked(true);
					goods_t = 11;
					getChangeTitleData(1);//全部品牌  在售商品
					listview.setLoadMore("");
					listview.stopLoadMore(0);
					footerView.showLoading();
				}
			}
		});
		out_tab2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!out_is2) {
					on_is1 = false;
					on_is2 = false;
					out_is1 = true;
					out_is2 = true;
					wait_is1 = false;
					wait_is2 = false;
					getConut();
					on_list.clear();
					out_list.clear();
					wait_list.clear();
					adapter.setList(out_list);
					adapter.notifyDataSetChanged();
					isClear = true;
					out_tab1.setChecked(true);
					goods_t = 12;
					getChangeTitleData(2);//全部品牌  售罄商品
					listview.setLoadMore("");
					listview.stopLoadMore(0);
					footerView.showLoading();
				}
			}
		});

		wait_tab2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!wait_is2) {
					on_is1 = false;
					on_is2 = false;
					out_is1 = false;
					out_is2 = false;
					wait_is1 = true;
					wait_is2 = true;
					getConut();
					on_list.clear();
					out_list.clear();
					wait_list.clear();
					adapter.setList(wait_list);
					adapter.notifyDataSetChanged();
					isClear = true;
					wait_tab1.setChecked(true);
					goods_t = 13;
					getChangeTitleData(3);//全部品牌  仓库商品
					listview.setLoadMore("");
					listview.stopLoadMore(0);
					footerView.showLoading();
				}
			}
		});
		// Initial state matching goods_t 11: both on-sale buttons are checked and only the on-sale
		// guard pair is true. The guards are Boolean objects, so they must be set before any tab
		// click unboxes them.
		on_tab1.setChecked(true);
		on_tab2.setChecked(true);
		on_is1 = true;
		on_is2 = true;
		out_is1 = false;
		out_is2 = false;
		wait_is1 = false;
		wait_is2 = false;
		listview.setAdapter(adapter);
		// Enables XListView's pull-to-load. Its refresh and load-more events arrive in onRefresh
		// and onLoadMore through setXListViewListener.
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setFocusable(false);
		// Starts the first load: the brands, then the first on-sale page.
		getTitleData();
	}

	/**
	 * Any returning activity, such as the shop screen or product edit, reloads the current tab
	 * from page 1, regardless of request or result code.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		isClear=true;
		if (goods_t == 11) {
			refresh_ongoods();
		} else if(goods_t == 12){
			refresh_outgoods();
		}else if(goods_t == 13){
			refresh_waitgoods();
		}
	}

	/**
	 * Fetches merchant info into userBean and fills the header's name, description, logo and
	 * background. Both images are loaded only when the logo URL is non-null.
	 */
	private void getMerchantinfo() {
		MyNet.Inst().Merchantinfo(ShopMainActivity.this, token, new ApiCallback() {

			@Override
			public void onDataSuccess(JSONObject data) {
				try {
					userBean = JSON.parseObject(data.getString("data"), UserBean.class);
					if (userBean != null) {
						kh_user_name.setText(userBean.getMerchant_name());
						shop_des.setText(userBean.getShop_desc());
						if (userBean.getShop_logo() != null) {
							ImageLoader.getInstance().displayImage(
									userBean.getShop_logo(), kh_user_img);
							ImageLoader.getInstance().displayImage(
									userBean.getShop_background(), shopbg_img);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(JSONObject data) {
				AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data.getString("msg")).show();
			}

			@Override

			public void onNetError(String data) {
				if (netAlert == null) {
					netAlert = AlertHelper.createAlertConfirm(
							ShopMainActivity.this, "提示", data);
					netAlert.show();
				}
			}
		});
	}

	/**
	 * Requests the three goods counts and writes them into the labels of both tab bars; an in_sale
	 * value of 12 gives the on-sale labels a "(12)" suffix. Server and network errors are ignored,
	 * so the labels keep their last text.
	 */
	private void getConut() {
		MyNet.Inst().getCount(ShopMainActivity.this, token, new ApiCallback() {

			@Override
			public void onDataSuccess(JSONObject data) {
				try {
					// Each label reads data.data.in_sale, sold_out or for_sale. A missing data
					// object throws at the first line, before any label changes.
					on_tab1.setText("在售商品(" + data.getJSONObject("data").getString("in_sale") + ")");
					out_tab1.setText("售罄商品(" + data.getJSONObject("data").getString("sold_out") + ")");
					wait_tab1.setText("仓库商品(" + data.getJSONObject("data").getString("for_sale") + ")");

					on_tab2.setText("在售商品(" + data.getJSONObject("data").getString("in_sale") + ")");
					out_tab2.setText("售罄商品(" + data.getJSONObject("data").getString("sold_out") + ")");
					wait_tab2.setText("仓库商品(" + data.getJSONObject("data").getString("for_sale") + ")");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(JSONObject data) {

			}

			@Override
			public void onNetError(String data) {
			}
		});
	}

	/**
	 * Sends the same count request, but on success sets all six labels to plain names without
	 * counts. The loaders call it when no brand is selected.
	 */
	private void setConut() {
		MyNet.Inst().getCount(ShopMainActivity.this, token, new ApiCallback() {

			@Override
			public void onDataSuccess(JSONObject data) {
				try {
					on_tab1.setText("在售商品");
					out_tab1.setText( "售罄商品");
					wait_tab1.setText( "仓库商品");
					on_tab2.setText("在售商品");
					out_tab2.setText( "售罄商品");
					wait_tab2.setText("仓库商品");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(JSONObject data) {

			}

			@Override
			public void onNetError(String data) {
			}
		});
	}


	/**
	 * Installs the up brand strip, selects its first entry (the all-brands entry) as bandBean, and
	 * reloads from page 1. Type 1 loads the sold-out list; any other value loads the on-sale list.
	 */
	private void get_up_data(int type) {
		bandBean = null;
		horizontalAdapter.setList(up_title_view);
		horizontalAdapter.notifyDataSetChanged();

		if (up_title_list.size()!=0) {
			bandBean = up_title_list.get(0);
		}
		if (type==1) {
			refresh_outgoods();
		} else {
			refresh_ongoods();
		}
	}

	/**
	 * Same as get_up_data for the warehouse tab, using the all strip. all_title_list has no
	 * synthetic entry, so an empty server list leaves bandBean null, and loading_wait_more then
	 * shows its empty-state text without a request.
	 */
	private void get_all_data() {
		bandBean = null;
		horizontalAdapter.setList(all_title_view);
		horizontalAdapter.notifyDataSetChanged();
		if (all_title_list.size()!=0) {
			bandBean = all_title_list.get(0);
		}
		refresh_waitgoods();
	}

	/**
	 * Estimates the vertical scroll offset as the first visible position times the first visible
	 * child's height, plus how far that child's top sits above the list. Example: position 2,
	 * height 300, top -50 gives 50 + 600 = 650. Rows above are assumed to share that child's
	 * height. Also stores the height in firstheight, and returns 0 when the list has no children.
	 */
	public int getScrollY() {
		View c = listview.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = listview.getFirstVisiblePosition();
		int top = c.getTop();
		firstheight = c.getHeight();
		System.out.println("firstheight  -----   " + firstheight);
		return -top + firstVisiblePosition * c.getHeight();
	}

	/**
	 * Goods list adapter. Each row gets the action bar of the current goods_t, so a tab switch
	 * needs notifyDataSetChanged to rebind the visible rows.
	 */
	class UpAdapter extends BaseAdapter {

		private List<ShopGoodsBean> list = new ArrayList<ShopGoodsBean>();

		/**
		 * Copies the given list into the adapter's own list. Later changes to on_list, out_list or
		 * wait_list show only after the next setList.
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
			return position;
		}

		/**
		 * Cached row views. The row layout holds all three action bars, and getView makes one
		 * visible per tab.
		 */
		class ViewHolder {
			View on_VIEW;
			View out_VIEW;
			View wait_nobar_VIEW;
			TextView goods_type_TV;
			TextView price;
			TextView income;
			View down1;
			View share1;
			View quick1;
			TextView agent_price;
			TextView stock;
			View down2;
			View down3;
			View edit1;
			View edit2;
			View edit3;
			View up;
			ImageView pic;
			TextView description;

			TextView up_TV;
			TextView status_TV;
			View item;
		}

		/**
		 * Looks up every child once per inflated row, so recycled rows skip findViewById.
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and recycled through the holder tag. The visibilities and
			// listeners below are set on each bind because a recycled row carries the previous
			// item's state.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.shop_main_item, null);
				holder = new ViewHolder();
				fillHolder(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImageLoader.getInstance().displayImage(list.get(position).getSpic(), holder.pic);

			holder.description.setText(list.get(position).getName());
			holder.stock.setText("库存:" + list.get(position).getStocks_num());
			// A range shows one value when both ends are equal strings, otherwise "min~max"; a min
			// profit of 5 and max of 8 shows "5~8" after the income prefix. The comparison is by
			// string, so "5" and "5.0" count as different.
			if (list.get(position).getMin_profit().equals(list.get(position).getMax_profit())) {
				holder.income.setText("收益:￥" + list.get(position).getMin_profit());
			} else {
				holder.income.setText("收益:￥" + list.get(position).getMin_profit() + "~" + list.get(position).getMax_profit());
			}
			if (list.get(position).getLowest_price().equals(list.get(position).getHighest_price())) {
				holder.price.setText("￥" + list.get(position).getLowest_price());
			} else {
				holder.price.setText("￥" + list.get(position).getLowest_price() + "~￥" + list.get(position).getHighest_price());
			}
			if (list.get(position).getMax_agent_price().equals(list.get(position).getMin_agent_price())) {
				holder.agent_price.setText("代理价:￥" + list.get(position) .getMin_agent_price());
			} else {
				holder.agent_price.setText("代理价:￥" + list.get(position).getMin_agent_price() + "~￥" + list.get(position).getMax_agent_price());
			}

			// An agent_level of "0" marks the merchant's own product and shows the edit buttons.
			// Any other level is labelled as a consigned product and hides them.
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

			// An is_add of "1" shows the listed status with the down button; any other value shows
			// unlisted with the up button. A null is_add leaves these views as the recycled row
			// had them.
			if (list.get(position).getIs_add() != null) {
				if (list.get(position).getIs_add().equals("1")) {
					holder.status_TV.setText("已上架");
					holder.down3.setVisibility(View.VISIBLE);
					holder.up.setVisibility(View.GONE);
				} else {
					holder.status_TV.setText("未上架");
					holder.down3.setVisibility(View.GONE);
					holder.up.setVisibility(View.VISIBLE);
				}
			}

			// The listeners read list.get(position) when clicked, not when bound, so they act on
			// whatever item sits at that position at that moment.
			holder.item.setOnClickListener(new OnClickListener() {// 商品详情
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(ShopMainActivity.this,
									WebViewActivity.class);
							intent.putExtra("gooddetail", list.get(position).getDetail_url());
							intent.putExtra("title", "商品详情");
							startActivity(intent);
						}
					});

			// Edit fetches the full product detail first and passes the parsed bean to
			// EditGoodsActivity for a result. On return, onActivityResult reloads the tab.
			OnClickListener goEdit = new OnClickListener() {//编辑商品
				@Override
				public void onClick(View arg0) {
					MyNet.Inst().Productdetail(ShopMainActivity.this, token,
							list.get(position).getProduct_id(),
							new ApiCallback() {

								@Override
								public void onNetError(String data) {
									if (netAlert == null) {
										netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data);
										netAlert.show();
									}
								}

								@Override
								public void onDataSuccess(JSONObject data) {
									try {
										ShopGoodsBean shopGoodsBean = JSON
												.parseObject(
														data.getString("data"),
														ShopGoodsBean.class);

										Intent intent = new Intent(
												ShopMainActivity.this,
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
									AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data.getString("msg")).show();
								}
							});
				}
			};

			holder.edit1.setOnClickListener(goEdit);
			holder.edit2.setOnClickListener(goEdit);
			holder.edit3.setOnClickListener(goEdit);
			// On-sale tab: only on_VIEW is shown, with the quick-add, down and share actions.
			if (goods_t == 11) {
				holder.on_VIEW.setVisibility(View.VISIBLE);
				holder.out_VIEW.setVisibility(View.GONE);
				holder.wait_nobar_VIEW.setVisibility(View.GONE);
				holder.status_TV.setVisibility(View.GONE);

				// Quick-add is wired only for items with stock. A stock of 0 removes the listener,
				// so a recycled row cannot keep the previous item's handler.
				if (Integer.parseInt(list.get(position).getStocks_num()) != 0) {
					// Quick-add shows a non-cancelable progress dialog and fetches the product
					// detail. It then builds a style tree from the stock rows and opens the action
					// sheet that matches the number of style levels.
					holder.quick1.setOnClickListener(new OnClickListener() {//快速进货
						private ProgressDialog progressDialog;
								@Override
								public void onClick(View arg0) {
									progressDialog = new ProgressDialog(ShopMainActivity.this);
									progressDialog.setMessage("提交中...");
									progressDialog.setIndeterminate(true);
									progressDialog.setCancelable(false);
									progressDialog.show();
									MyNet.Inst().Productdetail(
											ShopMainActivity.this,
											token,
											list.get(position).getProduct_id(),
											new ApiCallback() {

												@Override
												public void onDataSuccess(JSONObject data) {
													try {
														ShopGoodsBean shopGoodsBean = JSON.parseObject(data.getString("data"), ShopGoodsBean.class);
														List<Style1Bean> style1_list = new ArrayList<Style1Bean>();
														List<Style2Bean> style2_list = new ArrayList<Style2Bean>();
														List<Style3Bean> style3_list = new ArrayList<Style3Bean>();

														// Builds the first level from the stock rows. A new
														// entry starts whenever style1_value differs from
														// the row before, so rows must arrive grouped by
														// style1_value. Example: red, red, blue gives
														// entries red and blue, each keeping its first row's
														// price, sku and quantity. An empty stocks list
														// throws at get(0) and ends in the catch below.
														style1Bean = new Style1Bean();
														style1Bean.setPrice(shopGoodsBean.getStocks().get(0).getPrice());
														style1Bean.setSelling_price(shopGoodsBean.getStocks().get(0).getSelling_price());
														style1Bean.setSku_id(shopGoodsBean.getStocks().get(0).getSku_id());
														style1Bean.setStyle1_name(shopGoodsBean.getStocks().get(0).getStyle1_name());
														style1Bean.setStyle1_value(shopGoodsBean.getStocks().get(0).getStyle1_value());
														style1Bean.setUsable_qty(shopGoodsBean.getStocks().get(0).getUsable_qty());
														style1_list.add(style1Bean);
														for (int i = 1; i < shopGoodsBean.getStocks().size(); i++) {
															if (!shopGoodsBean.getStocks().get(i - 1).getStyle1_value()
																	.equals(shopGoodsBean.getStocks().get(i).getStyle1_value())) {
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
														// With a second style, each first-level entry gets
														// every stock row sharing its style1_value as its
														// second-level list. A fresh list is started for
														// each entry so entries do not share one.
														if (StringUtils.isNotEmpty(shopGoodsBean.getStocks().get(0).getStyle2_value())) {
															for (int i = 0; i < style1_list.size(); i++) {
																for (int j = 0; j < shopGoodsBean.getStocks().size(); j++) {
																	if (shopGoodsBean.getStocks().get(j).getStyle1_value()
																			.equals(style1_list.get(i).getStyle1_value())) {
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
																style2_list = new ArrayList<Style2Bean>();
															}
															// With a third style, each second-level list is
															// collapsed to one entry per run of equal
															// style2_value, copying only sku, name and value.
															// Each collapsed entry then gets every stock row
															// matching both its style1_value and style2_value as
															// its third-level list. Example: rows (red,S,a),
															// (red,S,b), (red,M,a) give red → S → [a, b] and red
															// → M → [a].
															if (StringUtils.isNotEmpty(shopGoodsBean.getStocks().get(0).getStyle3_name())) {
																for (int i = 0; i < style1_list.size(); i++) {
																	style2Bean = new Style2Bean();
																	style2Bean.setSku_id(style1_list.get(i).getStyle2_list().get(0).getSku_id());
																	style2Bean.setStyle2_name(style1_list.get(i).getStyle2_list().get(0).getStyle2_name());
																	style2Bean.setStyle2_value(style1_list.get(i).getStyle2_list().get(0).getStyle2_value());
																	style2_list = new ArrayList<Style2Bean>();
																	style2_list.add(style2Bean);
																	for (int j = 1; j < style1_list.get(i).getStyle2_list().size(); j++) {
																		if (!style1_list.get(i).getStyle2_list().get(j - 1).getStyle2_value()
																				.equals(style1_list.get(i).getStyle2_list().get(j).getStyle2_value())) {
																			style2Bean = new Style2Bean();
																			style2Bean.setSku_id(style1_list.get(i).getStyle2_list().get(j).getSku_id());
																			style2Bean.setStyle2_name(style1_list.get(i).getStyle2_list().get(j).getStyle2_name());
																			style2Bean.setStyle2_value(style1_list.get(i).getStyle2_list().get(j).getStyle2_value());
																			style2_list.add(style2Bean);
																		}
																	}
																	style1_list.get(i).setStyle2_list(style2_list);
																}
																for (int i = 0; i < style1_list.size(); i++) {
																	for (int j = 0; j < style1_list.get(i).getStyle2_list().size(); j++) {
																		style3_list = new ArrayList<Style3Bean>();
																		for (int k = 0; k < shopGoodsBean.getStocks().size(); k++) {
																			if (shopGoodsBean.getStocks().get(k).getStyle1_value()
																					.equals(style1_list.get(i).getStyle1_value())
																					&& shopGoodsBean.getStocks().get(k).getStyle2_value()
																					.equals(style1_list.get(i).getStyle2_list().get(j).getStyle2_value())) {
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
																		style1_list.get(i).getStyle2_list().get(j).setStyle3_list(style3_list);
																	}
																}
															}
														}
														// The progress dialog closes before the sheet opens.
														// The catch below also closes it on any exception.
														progressDialog.dismiss();
														// The sheet is chosen by the first stock row's style
														// names: a style3 name picks the three-level sheet,
														// else a style2 name the two-level one, else a
														// style1 name the one-level one. With none of them,
														// no sheet opens.
														if (StringUtils.isNotEmpty(shopGoodsBean.getStocks().get(0).getStyle3_name())) {
															QuickAddActionSheet3
																	.showSheet(
																			ShopMainActivity.this,
																			shopGoodsBean,
																			style1_list,
																			new OnActionSheetSelected3() {
																				private AlertDialog alert1;
																				@Override
																				public void onClick(
																						int whichButton,
																						final QuickGoodsBean quickGoodsBean) {
																					// Only button code 3 is acted on. The chosen goods
																					// are merged into MyApp.order_map, and a dialog
																					// offers checkout, which opens QuickMainActivity
																					// with the whole map, or continuing.
																					switch (whichButton) {
																						case 3:
																							total_num = Integer.parseInt(quickGoodsBean.getNum());
																							// An empty map takes the item directly, keyed by its
																							// toString().
																							if (MyApp.order_map.size() == 0) {
																								MyApp.order_map.put(quickGoodsBean.toString(), quickGoodsBean);
																								alert1 = new AlertDialog.Builder(ShopMainActivity.this)
																										.setTitle("提示")
																										.setMessage("是否继续购买")
																										.setPositiveButton(
																												"结算",
																												new DialogInterface.OnClickListener() {
																													@Override
																													public void onClick(DialogInterface arg0, int arg1) {
																														Intent data = new Intent(ShopMainActivity.this, QuickMainActivity.class);
																														data.putExtra("quickGoodsBean_down",(Serializable) MyApp.order_map);
																														startActivity(data);
																														alert1.dismiss();
																													}
																												}
																										).setNegativeButton(
																												"继续",
																												new DialogInterface.OnClickListener() {
																													@Override
																													public void onClick(DialogInterface arg0, int arg1) {
																														alert1.dismiss();
																													}
																												}
																										).create();
																								alert1.show();
																								// setCanceledOnTouchOutside(false) keeps the choice
																								// dialog open until a button is pressed.
																								alert1.setCanceledOnTouchOutside(false);
																							} else {
																								// Against a non-empty map, an entry with the same
																								// mark and the same key adds its quantity into the
																								// new item; existing 2 plus new 3 gives 5, and the
																								// put below replaces that entry. An entry with a
																								// different mark clears is_add and shows a toast, so
																								// the item is not added.
																								for (Entry<String, QuickGoodsBean> element : MyApp.order_map.entrySet()) {
																									if (quickGoodsBean.getMark().equals(element.getValue().getMark())) {
																										if (quickGoodsBean.toString().equals(element.getKey())) {
																											total_num = Integer.parseInt(quickGoodsBean .getNum())+ Integer.parseInt(element.getValue().getNum());
																											quickGoodsBean.setNum(total_num   + "");
																										}
																									} else {
																										is_add = false;
																										Toast.makeText(ShopMainActivity.this,"不同供应商商品无法合并",Toast.LENGTH_LONG).show();
																									}
																								}
																								// is_add is restored right after, so the next
																								// quick-add starts allowed.
																								if (is_add) {
																									MyApp.order_map.put(quickGoodsBean.toString(), quickGoodsBean);
																								}
																								is_add = true;
																								alert1 = new AlertDialog.Builder(ShopMainActivity.this)
																										.setTitle("提示")
																										.setMessage("是否继续购买")
																										.setPositiveButton(
																												"结算",
																												new DialogInterface.OnClickListener() {
																													@Override
																													public void onClick(DialogInterface arg0, int arg1) {
																														Intent data = new Intent(ShopMainActivity.this, QuickMainActivity.class);
																														data.putExtra("quickGoodsBean_down",(Serializable) MyApp.order_map);
																														startActivity(data);
																														alert1.dismiss();
																													}
																												}
																										).setNegativeButton(
																												"继续",
																												new DialogInterface.OnClickListener() {
																													@Override
																													public void onClick(DialogInterface arg0, int arg1) {
																														alert1.dismiss();
																													}
																												}
																										).create();
																								alert1.show();
																								alert1.setCanceledOnTouchOutside(false);
																							}
																							break;

																						default:
																							break;
																					}
																				}
																			},
																			new DialogInterface.OnCancelListener() {
																				@Override
																				public void onCancel(DialogInterface arg0) {
																				}
																			});
														} else if (StringUtils.isNotEmpty(shopGoodsBean.getStocks().get(0).getStyle2_name())) {
																// Two-level sheet, with the same cart merge and
																// choice dialog as the three-level case.
																QuickAddActionSheet2
																		.showSheet(
																				ShopMainActivity.this,
																				shopGoodsBean,
																				style1_list,
																				new OnActionSheetSelected2() {
																					private AlertDialog alert1;
																					@Override
																					public void onClick(
																							int whichButton,
																							final QuickGoodsBean quickGoodsBean) {
																						switch (whichButton) {
																							case 3:
																								total_num = Integer
																										.parseInt(quickGoodsBean
																												.getNum());
																								if (MyApp.order_map
																										.size() == 0) {
																									MyApp.order_map
																											.put(quickGoodsBean.toString(),
																													quickGoodsBean);
																									alert1 = new AlertDialog.Builder(
																											ShopMainActivity.this)
																											.setTitle("提示")
																											.setMessage("是否继续购买")
																											.setPositiveButton(
																													"结算",
																													new DialogInterface.OnClickListener() {
																														@Override
																														public void onClick(
																																DialogInterface arg0,
																																int arg1) {
																															Intent data = new Intent(
																																	ShopMainActivity.this,
																																	QuickMainActivity.class);
																															data.putExtra(
																																	"quickGoodsBean_down",
																																	(Serializable) MyApp.order_map);
																															startActivity(data);
																															alert1.dismiss();
																														}
																													})
																											.setNegativeButton(
																													"继续",
																													new DialogInterface.OnClickListener() {
																														@Override
																														public void onClick(
																																DialogInterface arg0,
																																int arg1) {
																															alert1.dismiss();
																														}
																													})
																											.create();
																									alert1.show();
																									alert1.setCanceledOnTouchOutside(false);
																								} else {
																									for (Entry<String, QuickGoodsBean> element : MyApp.order_map
																											.entrySet()) {
																										if (quickGoodsBean.getMark().equals(element.getValue().getMark()) ) {
																											if (quickGoodsBean.toString().equals(element.getKey())) {
																												total_num = Integer.parseInt(quickGoodsBean .getNum())+ Integer.parseInt(element.getValue().getNum());
																												quickGoodsBean.setNum(total_num+ "");
																											}
																										} else {
																											is_add = false;
																											Toast.makeText(ShopMainActivity.this,"不同供应商商品无法合并",Toast.LENGTH_LONG).show();
																										}
																									}
																									if (is_add) {
																										MyApp.order_map.put(quickGoodsBean.toString(), quickGoodsBean);
																									}
																									is_add = true;
																									alert1 = new AlertDialog.Builder(ShopMainActivity.this)
																											.setTitle("提示")
																											.setMessage("是否继续购买")
																											.setPositiveButton(
																													"结算",
																													new DialogInterface.OnClickListener() {
																														@Override
																														public void onClick(DialogInterface arg0,int arg1) {
																															Intent data = new Intent(ShopMainActivity.this,QuickMainActivity.class);
																															data.putExtra("quickGoodsBean_down",(Serializable) MyApp.order_map);
																															startActivity(data);
																															alert1.dismiss();
																														}
																													})
																											.setNegativeButton(
																													"继续",
																													new DialogInterface.OnClickListener() {
																														@Override
																														public void onClick(
																																DialogInterface arg0,int arg1) {
																															alert1.dismiss();
																														}
																													}).create();
																									alert1.show();
																									alert1.setCanceledOnTouchOutside(false);
																								}

																								break;

																							default:
																								break;
																						}
																					}
																				},
																				new DialogInterface.OnCancelListener() {
																					@Override
																					public void onCancel(DialogInterface arg0) {
																					}
																				});
														} else if (StringUtils.isNotEmpty(shopGoodsBean.getStocks().get(0).getStyle1_name())) {
															// One-level sheet, with the same cart merge and
															// choice dialog.
															QuickAddActionSheet1
																	.showSheet(
																			ShopMainActivity.this,
																			shopGoodsBean,
																			style1_list,
																			new OnActionSheetSelected1() {
																				private AlertDialog alert1;

																				@Override
																				public void onClick(
																						int whichButton,
																						final QuickGoodsBean quickGoodsBean) {
																					switch (whichButton) {
																						case 3:
																							total_num = Integer
																									.parseInt(quickGoodsBean
																											.getNum());
																							if (MyApp.order_map
																									.size() == 0) {
																								MyApp.order_map
																										.put(quickGoodsBean
																														.toString(),
																												quickGoodsBean);
																								alert1 = new AlertDialog.Builder(
																										ShopMainActivity.this)
																										.setTitle("提示")
																										.setMessage("是否继续购买")
																										.setPositiveButton(
																												"结算",
																												new DialogInterface.OnClickListener() {
																													@Override
																													public void onClick(
																															DialogInterface arg0,
																															int arg1) {
																														Intent data = new Intent(
																																ShopMainActivity.this,
																																QuickMainActivity.class);
																														data.putExtra(
																																"quickGoodsBean_down",
																																(Serializable) MyApp.order_map);
																														startActivity(data);
																														alert1.dismiss();
																													}
																												})
																										.setNegativeButton(
																												"继续",
																												new DialogInterface.OnClickListener() {
																													@Override
																													public void onClick(
																															DialogInterface arg0,
																															int arg1) {
																														alert1.dismiss();
																													}
																												})
																										.create();
																								alert1.show();
																								alert1.setCanceledOnTouchOutside(false);
																							} else {
																								for (Entry<String, QuickGoodsBean> element : MyApp.order_map .entrySet()) {
																									if (quickGoodsBean .getMark()
																											.equals(element.getValue() .getMark())) {
																										if (quickGoodsBean.toString() .equals(element.getKey())) {
																											total_num = Integer .parseInt(quickGoodsBean.getNum())+ Integer.parseInt(element .getValue().getNum());
																											quickGoodsBean.setNum(total_num+ "");
																										}
																									} else {
																										is_add = false;
																										Toast.makeText(ShopMainActivity.this,"不同供应商商品无法合并",Toast.LENGTH_LONG).show();
																									}
																								}
																								if (is_add) {
																									MyApp.order_map.put(quickGoodsBean.toString(), quickGoodsBean);
																								}
																								is_add = true;
																								alert1 = new AlertDialog.Builder(ShopMainActivity.this)
																										.setTitle("提示")
																										.setMessage("是否继续购买")
																										.setPositiveButton(
																												"结算",
																												new DialogInterface.OnClickListener() {
																													@Override
																													public void onClick(DialogInterface arg0,int arg1) {
																														Intent data = new Intent(ShopMainActivity.this,QuickMainActivity.class);
																														data.putExtra("quickGoodsBean_down",(Serializable) MyApp.order_map);
																														startActivity(data);
																														alert1.dismiss();
																													}
																												})
																										.setNegativeButton(
																												"继续",
																												new DialogInterface.OnClickListener() {
																													@Override
																													public void onClick(DialogInterface arg0,int arg1) {
																														alert1.dismiss();
																													}
																												}).create();
																								alert1.show();
																								alert1.setCanceledOnTouchOutside(false);
																							}

																							break;

																						default:
																							break;
																					}
																				}
																			},
																			new DialogInterface.OnCancelListener() {
																				@Override
																				public void onCancel(
																						DialogInterface arg0) {
																				}
																			});
														}
													} catch (Exception e) {
														// Any failure while building the tree or opening the
														// sheet closes the progress dialog and shows a
														// generic product-info error.
														progressDialog.dismiss();
														AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", "商品信息有误").show();
													}
												}

												@Override
												public void onDataError(JSONObject data) {
													progressDialog.dismiss();
													AlertHelper.createAlertConfirm(
															ShopMainActivity.this, "提示", data.getString("msg")).show();
												}

												@Override
												public void onNetError(String data) {
													progressDialog.dismiss();
													if (netAlert == null) {
														netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this,"提示", data);
														netAlert.show();
													}
												}
											});
								}
							});
				} else {
					holder.quick1.setOnClickListener(null);
				}

				// Down: own products (agent_level "0") are switched with Changeprostatus and
				// DOWN_TYPE, and other products are removed with Delproduct. Once the server's
				// message is acknowledged, the on-sale list is emptied and reloaded from page 1.
				holder.down1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(list.get(position).getAgent_level().equals("0")){
							MyNet.Inst().Changeprostatus(ShopMainActivity.this, token,list.get(position).getProduct_id(),DOWN_TYPE,
									new ApiCallback() {
										@Override
										public void onNetError(String data) {
											if (netAlert == null) {
												netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data);
												netAlert.show();
											}
										}
										@Override
										public void onDataSuccess(JSONObject data) {
											try {
												AlertDialog alert = new AlertDialog.Builder(
														ShopMainActivity.this)
														.setTitle("提示")
														.setMessage(data.getString("msg"))
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface arg0, int arg1) {
																		// Emptying the list and setting isClear before
																		// refresh_ongoods keeps the reload from appending to
																		// stale rows.
																		on_list.clear();
																		adapter.setList(on_list);
																		adapter.notifyDataSetChanged();
																		listview.setLoadMore("");
																		listview.stopLoadMore(0);
																		footerView.showLoading();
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
											AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data.getString("msg")).show();
										}
									});

						}else{
							MyNet.Inst().Delproduct(ShopMainActivity.this, token,
									list.get(position).getProduct_id(),
									new ApiCallback() {

										@Override
										public void onNetError(String data) {
											if (netAlert == null) {
												netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data);
												netAlert.show();
											}
										}

										@Override
										public void onDataSuccess(JSONObject data) {
											try {
												AlertDialog alert = new AlertDialog.Builder(
														ShopMainActivity.this)
														.setTitle("提示")
														.setMessage(
																data.getString("msg"))
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {
																		on_list.clear();
																		adapter.setList(on_list);
																		adapter.notifyDataSetChanged();
																		listview.setLoadMore("");
																		listview.stopLoadMore(0);
																		footerView.showLoading();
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
											AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data.getString("msg")).show();
										}
									});
						}


					}
				});

				// Shares the item's name, detail URL and small picture through the Share helper.
				holder.share1.setOnClickListener(new OnClickListener() {//分享
					@Override
					public void onClick(View arg0) {
						String imgUrl = list.get(position).getSpic();
						String textUrl = list.get(position).getDetail_url();
						String content = list.get(position).getName().toString();
						Share share = new Share();
						share.showShare(ShopMainActivity.this, content, textUrl, imgUrl);
					}
				});
			} else if (goods_t == 12) {
				// Sold-out tab: only out_VIEW is shown. Its down button follows the same
				// own-versus-consigned split and reloads the sold-out list afterwards.
				holder.on_VIEW.setVisibility(View.GONE);
				holder.out_VIEW.setVisibility(View.VISIBLE);
				holder.wait_nobar_VIEW.setVisibility(View.GONE);
				holder.status_TV.setVisibility(View.GONE);

				holder.down2.setOnClickListener(new OnClickListener() {//下架
					@Override
					public void onClick(View arg0) {
						if(list.get(position).getAgent_level().equals("0")){
							MyNet.Inst().Changeprostatus(ShopMainActivity.this, token,list.get(position).getProduct_id(),DOWN_TYPE,
									new ApiCallback() {
										@Override
										public void onNetError(String data) {
											if (netAlert == null) {
												netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data);
												netAlert.show();
											}
										}
										@Override
										public void onDataSuccess(JSONObject data) {
											try {
												AlertDialog alert = new AlertDialog.Builder(
														ShopMainActivity.this)
														.setTitle("提示")
														.setMessage(data.getString("msg"))
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface arg0, int arg1) {
																		out_list.clear();
																		adapter.setList(out_list);
																		adapter.notifyDataSetChanged();
																		listview.setLoadMore("");
																		listview.stopLoadMore(0);
																		footerView.showLoading();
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
											AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data.getString("msg")).show();
										}
									});

						}else{
							MyNet.Inst().Delproduct(ShopMainActivity.this, token,
									list.get(position).getProduct_id(),
									new ApiCallback() {

										@Override
										public void onNetError(String data) {
											if (netAlert == null) {
												netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data);
												netAlert.show();
											}
										}

										@Override
										public void onDataSuccess(JSONObject data) {
											try {
												AlertDialog alert = new AlertDialog.Builder(
														ShopMainActivity.this)
														.setTitle("提示")
														.setMessage(
																data.getString("msg"))
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {

																		out_list.clear();
																		adapter.setList(out_list);
																		adapter.notifyDataSetChanged();
																		listview.setLoadMore("");
																		listview.stopLoadMore(0);
																		footerView.showLoading();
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
											AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data.getString("msg")).show();
										}
									});
						}

					}
				});
			} else if (goods_t == 13) {
				// Warehouse tab: the bar-less view and the listed/unlisted status label are shown.
				holder.on_VIEW.setVisibility(View.GONE);
				holder.out_VIEW.setVisibility(View.GONE);
				holder.wait_nobar_VIEW.setVisibility(View.VISIBLE);
				holder.status_TV.setVisibility(View.VISIBLE);

				// Down in the warehouse tab uses the same own-versus-consigned split and reloads
				// the warehouse list once the message is acknowledged.
				holder.down3.setOnClickListener(new OnClickListener() {//下架
					@Override
					public void onClick(View arg0) {
						if(list.get(position).getAgent_level().equals("0")){
							MyNet.Inst().Changeprostatus(ShopMainActivity.this, token,list.get(position).getProduct_id(),DOWN_TYPE,
									new ApiCallback() {
										@Override
										public void onNetError(String data) {
											if (netAlert == null) {
												netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data);
												netAlert.show();
											}
										}
										@Override
										public void onDataSuccess(JSONObject data) {
											try {
												AlertDialog alert = new AlertDialog.Builder(
														ShopMainActivity.this)
														.setTitle("提示")
														.setMessage(data.getString("msg"))
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface arg0, int arg1) {
																		wait_list.clear();
																		adapter.setList(wait_list);
																		adapter.notifyDataSetChanged();
																		listview.setLoadMore("");
																		listview.stopLoadMore(0);
																		footerView.showLoading();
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
											AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data.getString("msg")).show();
										}
									});

						}else{
							MyNet.Inst().Delproduct(ShopMainActivity.this, token,
									list.get(position).getProduct_id(),
									new ApiCallback() {

										@Override
										public void onNetError(String data) {
											if (netAlert == null) {
												netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data);
												netAlert.show();
											}
										}

										@Override
										public void onDataSuccess(JSONObject data) {
											try {
												AlertDialog alert = new AlertDialog.Builder(
														ShopMainActivity.this)
														.setTitle("提示")
														.setMessage(
																data.getString("msg"))
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {
																		wait_list.clear();
																		adapter.setList(wait_list);
																		adapter.notifyDataSetChanged();
																		listview.setLoadMore("");
																		listview.stopLoadMore(0);
																		footerView.showLoading();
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
											AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data.getString("msg")).show();
										}
									});
						}

					}
				});


				// Up: own products are switched with Changeprostatus and UP_TYPE, and others are
				// requested through Agentproduct with the item's merchant id. Either way, the
				// warehouse list reloads after the message is acknowledged.
				holder.up.setOnClickListener(new OnClickListener() {//上架
					@Override
					public void onClick(View arg0) {
						if(list.get(position).getAgent_level().equals("0")){
							MyNet.Inst().Changeprostatus(ShopMainActivity.this, token,list.get(position).getProduct_id(),UP_TYPE,
									new ApiCallback() {
										@Override
										public void onNetError(String data) {
											if (netAlert == null) {
												netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data);
												netAlert.show();
											}
										}
										@Override
										public void onDataSuccess(JSONObject data) {
											try {
												AlertDialog alert = new AlertDialog.Builder(
														ShopMainActivity.this)
														.setTitle("提示")
														.setMessage(data.getString("msg"))
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface arg0, int arg1) {
																		// setList receives wait_list as it stands, and
																		// isClear makes the next page replace it.
																		adapter.setList(wait_list);
																		adapter.notifyDataSetChanged();
																		listview.setLoadMore("");
																		listview.stopLoadMore(0);
																		footerView.showLoading();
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
											AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data.getString("msg")).show();
										}
									});

						}else{
							MyNet.Inst().Agentproduct(ShopMainActivity.this,
									token, list.get(position).getProduct_id(),list.get(position).getMerchant_id(),
									new ApiCallback() {

										@Override
										public void onNetError(String data) {
											if (netAlert == null) {
												netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data);
												netAlert.show();
											}
										}

										@Override
										public void onDataSuccess(JSONObject data) {
											try {
												AlertDialog alert = new AlertDialog.Builder(
														ShopMainActivity.this)
														.setTitle("提示")
														.setMessage(data.getString("msg"))
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface arg0, int arg1) {
																		wait_list.clear();
																		adapter.setList(wait_list);
																		adapter.notifyDataSetChanged();
																		listview.setLoadMore("");
																		listview.stopLoadMore(0);
																		footerView.showLoading();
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
											AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data.getString("msg")).show();
										}
									});
						}

					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Restarts the on-sale tab at page 1. It refreshes the counts, resets the page number, page
	 * size and the loading and end flags, then requests the first page. Callers set isClear first
	 * when the old rows must be replaced.
	 */
	private void refresh_ongoods() {
		getConut();
		pageIndex = 1;
		pageNumber = 20;
		isLoading = false;
		noMoreData = false;
		visibleLastIndex = 0;
		visibleItemCount = 0;
		loading_on_more();
	}

	/**
	 * Sold-out counterpart of refresh_ongoods, ending in loading_out_more.
	 */
	private void refresh_outgoods() {
		getConut();
		pageIndex = 1;
		pageNumber = 20;
		isLoading = false;
		noMoreData = false;
		visibleLastIndex = 0;
		visibleItemCount = 0;
		loading_out_more();
	}

	/**
	 * Warehouse counterpart of refresh_ongoods, ending in loading_wait_more.
	 */
	private void refresh_waitgoods() {
		getConut();
		pageIndex = 1;
		pageNumber = 20;
		isLoading = false;
		noMoreData = false;
		visibleLastIndex = 0;
		visibleItemCount = 0;
		loading_wait_more();
	}

	/**
	 * Requests the next on-sale page for bandBean's brand unless a request is running or the end
	 * was reached. With no bandBean it sends no page request; it writes plain tab labels and shows
	 * the empty-state text in the footer.
	 */
	private void loading_on_more() {
		if (!isLoading&&!noMoreData) {
			// Set before the request; on_callback clears it when the page arrives or fails.
			isLoading = true;
			if (bandBean!=null) {
				MyNet.Inst().Productlist(ShopMainActivity.this, token,bandBean.getBrand_id(), ON_TYPE, pageIndex, pageNumber,
						on_callback);
			} else {
				setConut();
				load_str = "抱歉,您还没有上架商品,请在商品管理里面上架商品！";
				listview.setLoadMore(load_str);
				footerView.stopShow();
				listview.stopLoadMore(0);
			}
		}
	}

	/**
	 * Sold-out counterpart of loading_on_more, using OUT_TYPE and out_callback.
	 */
	private void loading_out_more() {
		if (!isLoading&&!noMoreData) {
			isLoading = true;
			if (bandBean!=null) {
				MyNet.Inst().Productlist(ShopMainActivity.this, token,bandBean.getBrand_id(), OUT_TYPE, pageIndex, pageNumber,
						out_callback);
			} else {
				setConut();
				load_str = "没有商品";
				listview.setLoadMore(load_str);
				footerView.stopShow();
				listview.stopLoadMore(0);
			}
		}
	}

	/**
	 * Warehouse counterpart of loading_on_more, using Productgranted (no type argument) and
	 * wait_callback.
	 */
	private void loading_wait_more() {
		if (!isLoading&&!noMoreData) {
			isLoading = true;
			if (bandBean!=null) {
				MyNet.Inst().Productgranted(ShopMainActivity.this, token,
						bandBean.getBrand_id(), pageIndex, pageNumber,
						wait_callback);
			} else {
				setConut();
				load_str = "抱歉,没有授商品！";
				listview.setLoadMore(load_str);
				footerView.stopShow();
				listview.stopLoadMore(0);
			}
		}
	}

	/**
	 * Handles an on-sale page. On a non-empty total it merges the products into on_list (cleared
	 * first when isClear is set), hands the list to the adapter, ends the list states and advances
	 * pageIndex. A total below 20 marks the end: total 7 sets noMoreData and the footer text,
	 * while total 35 only moves pageIndex from 1 to 2.
	 */
	ApiCallback on_callback = new ApiCallback() {

		@Override
		public void onNetError(String data) {
			// A network error releases isLoading with pageIndex unchanged, so a retry or load-more
			// requests the same page again.
			isLoading = false;
			listview.stopLoadMore(1);
			footerView.stopShow();
			if (netAlert == null) {
				netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this,	"提示", data);
				netAlert.show();
			}
		}

		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				// total must be a numeric string. A non-number throws NumberFormatException, which
				// is caught at the end of this method.
				if (StringUtils.isNotEmpty(data.getJSONObject("data").getString("total"))) {
					int total = Integer.parseInt(data.getJSONObject("data").getString("total"));
					try {
						if (isClear) {
							on_list.clear();
						}
						// A products array that fails to parse releases isLoading and stops the
						// footer without changing the list.
						on_list.addAll(JSON.parseArray(data.getJSONObject("data").getJSONArray("products").toString(), ShopGoodsBean.class));
					} catch (Exception e) {
						isLoading = false;
						listview.stopLoadMore(1);
						footerView.stopShow();
						return;
					}
					adapter.setList(on_list);
					adapter.notifyDataSetChanged();
					onLoad();
					// Once the first page is in, later pages append.
					isClear = false;
					try {
						// 20 matches the page size set by refresh_ongoods. The empty-state text is
						// chosen when the adapter ends up with no rows.
						if (total < 20) {
							noMoreData = true;
							if (adapter.getCount()==0) {
								load_str = "抱歉,您还没有上架商品,请在商品管理里面上架商品！";
							} else {
								load_str = "到底拉~";
							}
							listview.setLoadMore(load_str);
							listview.stopLoadMore(0);
						}
						// pageIndex advances even on the last page; noMoreData is what stops
						// further requests.
						pageIndex++;
						isLoading = false;
						footerView.stopShow();
					} catch (Exception e) {
						refresh_ongoods();
					}
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDataError(JSONObject data) {
			isLoading = false;
			listview.stopLoadMore(1);
			footerView.stopShow();
		}
	};

	/**
	 * Sold-out page handler. Unlike on_callback, it clears out_list on isClear before reading
	 * total, and it catches every exception type.
	 */
	ApiCallback out_callback = new ApiCallback() {
		@Override
		public void onNetError(String data) {
			isLoading = false;
			listview.stopLoadMore(1);
			footerView.stopShow();
			if (netAlert == null) {
				netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this,	"提示", data);
				netAlert.show();
			}
		}

		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				if(isClear){
					out_list.clear();
				}
				if (StringUtils.isNotEmpty(data.getJSONObject("data").getString("total"))) {
					int total = Integer.parseInt(data.getJSONObject("data").getString("total"));
					try {
						out_list.addAll(JSON.parseArray(data.getJSONObject("data").getJSONArray("products").toString(),ShopGoodsBean.class));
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

					if (total < 20) {
						noMoreData = true;
						if (adapter.getCount()==0) {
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
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDataError(JSONObject data) {
			isLoading = false;
			listview.stopLoadMore(1);
			footerView.stopShow();
		}
	};


	/**
	 * Warehouse page handler, with the same merge and paging as out_callback. A server error also
	 * shows the server's message.
	 */
	ApiCallback wait_callback = new ApiCallback() {

		@Override
		public void onNetError(String data) {
			isLoading = false;
			listview.stopLoadMore(1);
			footerView.stopShow();
			if (netAlert == null) {
				netAlert = AlertHelper.createAlertConfirm(ShopMainActivity.this,	"提示", data);
				netAlert.show();
			}
		}

		@Override
		public void onDataSuccess(JSONObject data) {
			try {
				if (isClear) {
					wait_list.clear();
				}
				if (StringUtils.isNotEmpty(data.getJSONObject("data").getString("total"))) {
					int total = Integer.parseInt(data.getJSONObject("data").getString("total"));
					try {
						wait_list.addAll(JSON.parseArray(data.getJSONObject("data").getJSONArray("products").toString(),ShopGoodsBean.class));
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
					if (total < 20) {
						noMoreData = true;
						if (adapter.getCount()==0) {
							load_str = "抱歉,没有商品！";
						} else {
							load_str = "到底拉~";
						}
						listview.setLoadMore(load_str);
						listview.stopLoadMore(0);
					}
					pageIndex++;
					isLoading = false;
					footerView.stopShow();
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDataError(JSONObject data) {
			isLoading = false;
			listview.stopLoadMore(1);
			footerView.stopShow();
			AlertHelper.createAlertConfirm(ShopMainActivity.this, "提示", data.getString("msg")).show();
		}
	};

	private int visibleLastIndex = 0;
	private int visibleItemCount;

	/**
	 * Finish step shared by the page callbacks and onRefresh, so the refresh and load-more states
	 * end in one place. A callback that reached the end sets its footer text after this call.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore(0);
		listview.setRefreshTime("");
	}

	/**
	 * Pull-to-refresh. After a 2000 ms delay, it marks the list for replacement and reloads
	 * merchant info and the current tab's brands, which reload goods from page 1. onLoad ends the
	 * refresh state at once, before those requests answer.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isClear = true;
				getMerchantinfo();
				if (goods_t == 11) {
					getChangeTitleData(1);
				} else if(goods_t == 12){
					getChangeTitleData(2);
				}else if(goods_t == 13){
					getChangeTitleData(3);
				}
				onLoad();
			}
		}, 2000);
	}

	/**
	 * At the end of the list, it only repeats the end-of-list text. Otherwise it asks the current
	 * tab's loader, which ignores the call while a page is loading.
	 */
	@Override
	public void onLoadMore() {
		if (noMoreData) {
				load_str = "到底啦！";
				listview.setLoadMore(load_str);
				listview.stopLoadMore(0);
				footerView.stopShow();
		} else if (goods_t == 11) {
			loading_on_more();
		} else if(goods_t == 12){
			loading_out_more();
		}else if(goods_t == 13){
			loading_wait_more();
		}
	}

	/**
	 * Serves the prebuilt brand views by position to both strips. The views are returned as they
	 * are, so their colors carry the selection, and convertView is not used.
	 */
	class HorizontalAdapter extends BaseAdapter{
		private ArrayList<View> title_view_=new ArrayList<View>();

		/**
		 * Copies the given views, so a rebuilt view list shows only after the next setList.
		 */
		private void setList(ArrayList<View> title_views){
			title_view_.clear();
			title_view_.addAll(title_views);
		}
		@Override
		public int getCount() {
			return title_view_.size();
		}

		@Override
		public Object getItem(int arg0) {
			return title_view_.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			View view=title_view_.get(position);
			TextView title_TV = (TextView)view.findViewById(R.id.title_TV);
			return view;
		}

	}
}
