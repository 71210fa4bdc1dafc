/*
 * Runs a quick-order screen where the user collects goods in a grid, enters a consignee and
 * address, picks a delivery type and submits one order. The grid is driven by goodlist, which
 * mirrors the app-wide MyApp.order_map plus one trailing blank bean drawn as the add button. The
 * address comes from typed fields, a contacts screen, a pasted "name,phone,address" line parsed on
 * a worker thread and handed back through a Handler, or a region sheet filled by a background XML
 * download. Delivery types load for the first good's supplier and brand, then freight; submitting
 * re-fetches freight and orders from the afterFreight continuation.
 */
package com.cydaren.zhangxiaobao;

import static com.cydaren.zhangxiaobao.alert.AlertHelper.createAlertConfirm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.AccountNumBean;
import com.cydaren.zhangxiaobao.bean.ExpressBean;
import com.cydaren.zhangxiaobao.bean.FreightXBean;
import com.cydaren.zhangxiaobao.bean.MemberInfo;
import com.cydaren.zhangxiaobao.bean.NewOrderDetailBean;
import com.cydaren.zhangxiaobao.bean.OrderDetailBean;
import com.cydaren.zhangxiaobao.bean.Order_InfoBean;
import com.cydaren.zhangxiaobao.bean.PicBean;
import com.cydaren.zhangxiaobao.bean.Pro_InfoBean;
import com.cydaren.zhangxiaobao.bean.QuickBean;
import com.cydaren.zhangxiaobao.bean.QuickGoodsBean;
import com.cydaren.zhangxiaobao.bean.QuickSheetBean;
import com.cydaren.zhangxiaobao.bean.ReGoodsBean;
import com.cydaren.zhangxiaobao.bean.SheetAddressBean;
import com.cydaren.zhangxiaobao.bean.ShopBandBean;
import com.cydaren.zhangxiaobao.bean.ShopBandListBean;
import com.cydaren.zhangxiaobao.bean.SkuBean;
import com.cydaren.zhangxiaobao.bean.SuppliersBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.controller.AddressQuickActionSheet;
import com.cydaren.zhangxiaobao.controller.AddressQuickActionSheet.OnActionSheetSelected;
import com.cydaren.zhangxiaobao.model.CityModel;
import com.cydaren.zhangxiaobao.model.DistrictModel;
import com.cydaren.zhangxiaobao.model.ProvinceModel;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.service.XmlParserHandler;
import com.cydaren.zhangxiaobao.share.AddressUtil;
import com.cydaren.zhangxiaobao.util.MyEncryptor;
import com.cydaren.zhangxiaobao.util.ValidateHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.widget.WheelView;

import org.apache.commons.lang3.StringUtils;

public class QuickMainActivity extends CommonActivity implements OnClickListener {
	private GridView goods_GV;
	private GridGoodsAdapter gridAdapter;
	/**
	 * Holds the chosen goods followed by exactly one blank QuickGoodsBean that the grid shows as
	 * the add cell. Every loop over real goods therefore stops at size()-1, and a size of 1 means
	 * no goods have been chosen.
	 */
	private List<QuickGoodsBean> goodlist = new ArrayList<QuickGoodsBean>();
	private LayoutInflater inflater;
	private View left_RL, right_RL;
	private TextView top_tittle, user_express;
	private QuickGoodsBean quickGoodBean, quickGoodsBean_down;
	private ExpressBean expressBean;
	private EditText user_phone, user_name, user_province, user_city,
			user_district, copy_address, user_address;
	private QuickBean quickBean;
	private QuickSheetBean sheetBean;// 商品具体信息
	private SkuBean skuBean;
	@SuppressLint("UseSparseArrays")
	private List<QuickBean> quick_list;
	private List<FreightXBean> products_list;
	private FreightXBean freightXBean;
	private List<ShopBandBean> title_list = new ArrayList<ShopBandBean>();
	private ReGoodsBean colorBean;
	/**
	 * freight keeps the raw "data" string from the last successful freight response. checkString
	 * and the submit continuation both read it.
	 */
	private String token, address, city, district,delivery_type,
			province, channels_id, freight, repay_TV_str;
	private ProgressDialog progressDialog;
	private MemberInfo memberInfo;
	private OrderDetailBean orderDetail;
	private MemberInfo newMemberInfo;
	private NewOrderDetailBean newOrderDetail;
	private AddressUtil adressAdb;
	private Button commit_BT, analyze_BT, add_BT;
	private InputMethodManager inputMethodManager;
	private Button mBtnConfirm;
	private AccountNumBean accountNumBean;
	private MyApp myApp;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private String mCurrentProviceName;
	private String mCurrentCityName;
	/**
	 * The three maps and this array are filled by the getXMLData worker thread and stay empty
	 * until that download succeeds. mCitisDatasMap is keyed by province name and mDistrictDatasMap
	 * by city name, so a later city with the same name replaces the earlier entry.
	 */
	private String[] mProvinceDatas;
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	private Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/**
	 * Maps a district name to its zip code. It is keyed by name only, so two districts with the
	 * same name keep the zip code that was read last.
	 */
	private Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	private String mCurrentDistrictName = "";
	private String mCurrentZipCode = "";
	List<ProvinceModel> provinceList = null;
	final String filename = "china_province_city_zone.db3";
	private String[] check_str = {"台湾", "香港", "澳门", "西藏", "新疆"};
	private Map<String, QuickGoodsBean> map = new HashMap<String, QuickGoodsBean>();
	private Pro_InfoBean pro_InfoBean;
	private SharedPreferences sp;
	private SuppliersBean suppliersBean;
	/**
	 * A one-shot continuation set by the submit button. getFreight moves it into a local and
	 * clears the field before sending, so only the next freight request runs it. Its presence also
	 * tells that request's error paths to close the submit progress dialog.
	 */
	private Runnable afterFreight;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflater, input manager, shared preferences and token are all obtained before
		// initData and initView run, because both of those use them.
		setContentView(R.layout.fragment_quick);
		inflater = LayoutInflater.from(this);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		myApp=(MyApp) this.getApplicationContext();
		sp=myApp.getMustElement();
		token=myApp.getToken();
		// initData runs before initView, so the setData_a call inside it finds gridAdapter still
		// null and skips the notify. initView then builds the adapter over the goodlist that is
		// already filled.
		initData();
		initView();
		// A SuppliersBean passed under "address" prefills the consignee fields. This runs after
		// initView, so these values replace any the views already received.
		KhDetailsBean=(SuppliersBean) getIntent().getSerializableExtra("address");

		if(KhDetailsBean!=null){
			user_phone.setText(KhDetailsBean.getMobile());
			user_name.setText(KhDetailsBean.getConsignee());
			user_province.setText(KhDetailsBean.getProvince());
			user_city.setText(KhDetailsBean.getCity());
			user_district.setText(KhDetailsBean.getDistrict());
			user_address.setText(KhDetailsBean.getDetail_address());
		}
	}


	@SuppressWarnings("unchecked")
	private void initData() {
		// Goods handed over under "quickGoodsBean_down" are merged into the static
		// MyApp.order_map, and a matching key replaces the existing entry. The merge is needed
		// because the grid is rebuilt from the shared map, not from this extra alone, so goods
		// from earlier visits stay listed.
		order_map=(Map<String, QuickGoodsBean>) getIntent().getSerializableExtra("quickGoodsBean_down");
		goodlist.clear();
		if(order_map!=null){
			for (Entry<String, QuickGoodsBean> element : order_map.entrySet()) {
				MyApp.order_map.put(element.getKey(), element.getValue());
			}
		}
		// getXMLData only starts a thread and returns at once. This catch sees failures in
		// starting that thread, not in the download.
		try {
			getXMLData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setData_a(MyApp.order_map);
		// Asks for delivery types. The request is sent only when at least one real good is in
		// goodlist and no delivery types are loaded yet.
		getDeliveryType();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		View background = findViewById(R.id.background);
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		((TextView) findViewById(R.id.right_text)).setText("清空");
		left_RL = findViewById(R.id.left_RL);
		right_RL = findViewById(R.id.right_RL);
		// The back control starts hidden. It is shown only when the screen was opened with goods
		// from another screen.
		left_RL.setVisibility(View.GONE);
		top_tittle.setText("快速下单");
		background.setBackgroundResource(R.color.title_blue);
		left_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Clears the consignee fields, resets goodlist to the lone add cell, and empties the
		// shared order map and the delivery type list. Setting expresses to null makes the
		// delivery picker ask for goods first until getDeliveryType loads types again.
		right_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copy_address.setText("");
				user_phone.setText("");
				user_name.setText("");
				user_province.setText("");
				user_city.setText("");
				user_district.setText("");
				user_address.setText("");
				goodlist.clear();
				QuickGoodsBean bean = new QuickGoodsBean();
				QuickSheetBean sheetBean = new QuickSheetBean();
				sheetBean.setPic("");
				goodlist.add(bean);
				MyApp.order_map.clear();
				expressList.clear();
				expresses = null;
				user_express.setText("");
				gridAdapter.notifyDataSetChanged();
			}
		});


		goods_GV = (GridView) findViewById(R.id.goods_GV);
		gridAdapter = new GridGoodsAdapter();
		goods_GV.setAdapter(gridAdapter);
		goods_GV.setFocusable(false);
		
		copy_address = (EditText) findViewById(R.id.copy_address);	
		
		analyze_BT = (Button) findViewById(R.id.analyze_BT);
		add_BT = (Button) findViewById(R.id.add_BT);
		user_phone = (EditText) findViewById(R.id.user_phone);
		user_name = (EditText) findViewById(R.id.user_name);
		user_province = (EditText) findViewById(R.id.user_province);
		user_city = (EditText) findViewById(R.id.user_city);
		user_district = (EditText) findViewById(R.id.user_district);
		user_address = (EditText) findViewById(R.id.user_address);
		user_express = (TextView) findViewById(R.id.user_express);
		findViewById(R.id.province_RL);
		findViewById(R.id.city_RL);
		findViewById(R.id.district_RL);

		// Each long-click listener hides the soft keyboard and returns false. Returning false
		// leaves the long click unconsumed, so the field's own long-press handling still runs.
		copy_address.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(copy_address.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		user_phone.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(user_phone.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		user_address.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(user_address.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});

		commit_BT = (Button) findViewById(R.id.commit);
		// Reached only when goods arrived through the intent. It shows the back control, which
		// closes this screen.
		if (order_map != null && order_map.size() != 0) {
			setData_a(MyApp.order_map);
			left_RL.setVisibility(View.VISIBLE);
			left_RL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if (newOrderDetail != null) {
			user_phone.setText(newOrderDetail.getMobile());
			user_name.setText(newOrderDetail.getConsignee());
			user_province.setText(newOrderDetail.getProvince());
			user_city.setText(newOrderDetail.getCity());
			user_district.setText(newOrderDetail.getDistrict());
			user_address.setText(newOrderDetail.getAddress());
			user_express.setText(delivery_type);
		}
		if(newMemberInfo!=null){
			user_phone.setText(newMemberInfo.getPhone());
			user_name.setText(newMemberInfo.getMember_name());
			user_province.setText(newMemberInfo.getProvince());
			user_city.setText(newMemberInfo.getCity());
			user_district.setText(newMemberInfo.getDistrict());
			user_address.setText(newMemberInfo.getStreet());
		}
		
		// Both focus and click open the region sheet. The focus listener covers the tap that first
		// focuses a field, and the click listener covers later taps on a field that is already
		// focused.
		user_province.setOnFocusChangeListener(sheetAddress_foucus);
		user_city.setOnFocusChangeListener(sheetAddress_foucus);
		user_district.setOnFocusChangeListener(sheetAddress_foucus);
		user_province.setOnClickListener(sheetAddress_click);
		user_city.setOnClickListener(sheetAddress_click);
		user_district.setOnClickListener(sheetAddress_click);
		
		copy_address.setOnClickListener(this);
		commit_BT.setOnClickListener(this);
		analyze_BT.setOnClickListener(this);
		user_express.setOnClickListener(this);
		gridAdapter.notifyDataSetChanged();
		//添加联系人
        add_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(QuickMainActivity.this,ContactsActivity.class);
				Bundle bundle=new Bundle();
				bundle.putBoolean("isQuick",isQuick);
				intent.putExtras(bundle);
                is_pause=false;
                startActivityForResult(intent,113);
            }
        });

	}
	/**
	 * Opens the region sheet only after the background XML load has put more than one city into
	 * mDistrictDatasMap. Until then a tap on a region field does nothing. A choice writes
	 * province, city and district into the three fields, and cancelling leaves them unchanged.
	 */
	private void showSheetDailog(){
		if (mDistrictDatasMap.size() > 1) {
			AddressQuickActionSheet.showSheet(QuickMainActivity.this, mProvinceDatas, mCitisDatasMap, mDistrictDatasMap, new OnActionSheetSelected() {
				
				@Override
				public void onClick(int whichButton, SheetAddressBean sheetAddressBean) {
					user_province.setText(sheetAddressBean.getProvice());
					user_city.setText(sheetAddressBean.getCity());
					user_district.setText(sheetAddressBean.getDistrict());
				}
			}, new OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					
				}
			});
		}
	}
	OnFocusChangeListener sheetAddress_foucus = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				showSheetDailog();
			}
		}
	};
	OnClickListener sheetAddress_click = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showSheetDailog();
		}
	};
	/** 获得快递列表 */
	private void getDeliveryType() {
		// The request goes out only with an empty express list and at least one real good, since a
		// size above 1 excludes the trailing add cell. The first good's supplier_id and brand_id
		// stand for the whole order.
		if(expressList.size()==0&&goodlist.size()>1){
			MyNet.Inst().deliveryType(this, token, goodlist.get(0).getSupplier_id(),goodlist.get(0).getBrand_id(), new ApiCallback() {

                @Override
                public void onDataSuccess(JSONObject data) {
                    try{
                        // The raw JSON text is searched for "delivery_type_name" to decide whether
                        // any delivery types came back. Otherwise the "no delivery type available"
                        // alert is shown.
                        if(data.toString().contains("delivery_type_name")){
                            expressList = JSON.parseArray(data.getString("data"), ExpressBean.class);
                            // The first delivery type becomes the default. expresses then receives
                            // their names in the same order, so a picker index maps straight to an
                            // expressList entry.
                            expressBean=expressList.get(0);

                                user_express.setText(expressBean.getDelivery_type_name());
                            expresses=new String[expressList.size()];
                            for (int i = 0; i < expressList.size(); i++) {

                                expresses[i]=expressList.get(i).getDelivery_type_name();
                            }
                            // Freight depends on the delivery type, so it is fetched as soon as a
                            // default type is set.
                            getFreight();
                        }else {

                            createAlertConfirm(QuickMainActivity.this, "提示", "没有可选的快递").show();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDataError(JSONObject data) {
                    createAlertConfirm(QuickMainActivity.this, "提示", data.getString("msg")).show();
                }

                @Override
                public void onNetError(String data) {
                    // A network alert is built only while netAlert is null, so repeated failures
                    // do not stack dialogs.
                    if(netAlert==null) {
                        netAlert=createAlertConfirm(QuickMainActivity.this, "提示", data);
                        netAlert.show();
                    }
                }
            });
		}


	}
	/** 获取运费*/
	private void getFreight() {
		 // Freight needs at least one real good. The request carries the region typed in the
		 // fields and, for each good except the add cell, its num and product_id, serialized with
		 // fastjson and encrypted by MyEncryptor.
		 if (goodlist.size()> 1) {
			 String provine_f=user_province.getText().toString().trim();
			 String city_f=user_city.getText().toString().trim();
			 String district_f=user_district.getText().toString().trim();
			 products_list = new ArrayList<FreightXBean>();
			 products_list.clear();
			 for (int i = 0; i < goodlist.size()-1; i++) {
					freightXBean = new FreightXBean();
					freightXBean.setNum(goodlist.get(i).getNum());
					freightXBean.setProduct_id(goodlist.get(i).getProduct_id());
					products_list.add(freightXBean);
				}
			 String products = MyEncryptor.Instance().encrypt( JSONObject.toJSONString(products_list));
			// The continuation is taken and cleared before the request is sent. Any later freight
			// call, such as one from changing the delivery type, therefore only refreshes freight
			// and never places a second order. If expressBean is null, no request is made and the
			// taken continuation is dropped.
			final Runnable then = afterFreight;
			afterFreight = null;
			if(expressBean!=null){
				MyNet.Inst().getFreight(this, token,provine_f,city_f,district_f,expressBean.getDelivery_type_id(),products, new ApiCallback() {
					
					@Override
					public void onNetError(String data) {
						// A non-null continuation means this request came from submit, which
						// opened the progress dialog. The dialog is closed here so the screen does
						// not stay blocked.
						if (then != null) {
							progressDialog.dismiss();
						}
						if(netAlert==null) {
							netAlert=createAlertConfirm(QuickMainActivity.this, "提示", data);
							netAlert.show();
						}
					}
					
					@Override
					public void onDataSuccess(JSONObject data) {
						try {
							// freight is stored before the continuation runs, and the submit
							// lambda reads the field only when it executes. The order therefore
							// carries the freight from this response.
							freight=data.getString("data");
							if (then != null) {
								then.run();
							}
						} catch (Exception e) {
						}
					}
					
					@Override
					public void onDataError(JSONObject data) {
						if (then != null) {
							progressDialog.dismiss();
						}
						createAlertConfirm(QuickMainActivity.this, "提示", data.getString("msg")).show();
					}
				});
			}
		}
		
	}

	/** 获得下单对象 */
	public void setData(Map<Integer, QuickGoodsBean> buy_map) {
		// Drops the trailing add cell, appends the map's values, then appends a fresh blank bean.
		// For example, [A, blank] plus {1:B} becomes [A, B, blank]. MyApp.order_map is not
		// changed.
		if (goodlist.size() != 0) {
			goodlist.remove(goodlist.size() - 1);
		}
		for(Map.Entry<Integer, QuickGoodsBean> element : buy_map.entrySet()){
			goodlist.add(element.getValue());
		}
		QuickGoodsBean bean = new QuickGoodsBean();
		sheetBean.setPic("");
		goodlist.add(bean);
		
		gridAdapter.notifyDataSetChanged();
	};



	/**
	 * Rebuilds goodlist entirely from the map's values and closes it with a new blank add cell.
	 * For example, {k1:A, k2:B} gives [A, B, blank] in the map's iteration order, and an empty map
	 * gives only [blank]. The null check allows a call before initView has created the adapter.
	 */
	public void setData_a(Map<String, QuickGoodsBean> map){
		goodlist.clear();
		for(Map.Entry<String, QuickGoodsBean> element : map.entrySet()){
			goodlist.add(element.getValue());
		}
		goodlist.add(new QuickGoodsBean());
		if(gridAdapter!=null)
			gridAdapter.notifyDataSetChanged();
	}

	/** 获得下单对象 */
	public void setData(QuickGoodsBean quickBean) {
		// Swaps the trailing add cell for the given good and re-adds a blank cell, so [A, blank]
		// plus B becomes [A, B, blank].
		if (goodlist.size()!=0) {
			goodlist.remove(goodlist.size() - 1);
		}
		goodlist.add(quickBean);
		QuickGoodsBean bean = new QuickGoodsBean();
		sheetBean.setPic("");
		goodlist.add(bean);
		gridAdapter.notifyDataSetChanged();
	};
	
	public void setAddress(MemberInfo memberInfo){
		user_phone.setText(memberInfo.getPhone());
		user_name.setText(memberInfo.getMember_name());
		user_province.setText(memberInfo.getProvince());
		user_city.setText(memberInfo.getCity());
		user_district.setText(memberInfo.getDistrict());
		user_address.setText(memberInfo.getStreet());
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// This block declares its own locals, so its province, city, district and address shadow
		// the fields that the address analysis thread writes.
		case R.id.commit: {
			String phone = user_phone.getText().toString().trim();
			String name = user_name.getText().toString().trim();
			String province = user_province.getText().toString().trim();
			String city = user_city.getText().toString().trim();
			String district = user_district.getText().toString().trim();
			String address = user_address.getText().toString().trim();
			// A list of size 1 holds only the add cell, so no real good has been chosen.
			if(goodlist.size()==1){
				createAlertConfirm(QuickMainActivity.this, "提示", "请选择商品").show();
				break;
			}
			if(expressBean==null){
				createAlertConfirm(QuickMainActivity.this, "提示", "请选择快递").show();
				break;
			}

			// Validation uses the freight value already held. A fresh freight value is requested
			// only after validation passes.
			Boolean isCommit = checkString(phone, name, province, city, district, address);
			if (isCommit) {
				// The dialog cannot be cancelled. It is closed by the freight error paths or by
				// makeOrder's callbacks.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("提交中...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
				quick_list = new ArrayList<QuickBean>();
				for (int i = 0; i < goodlist.size()-1; i++) {
					quickBean = new QuickBean();
					quickBean.setNum(goodlist.get(i).getNum());
					quickBean.setProduct_id(goodlist.get(i).getProduct_id());
					quickBean.setSelling_price(goodlist.get(i).getSelling_price());
					quickBean.setSku_id(goodlist.get(i).getSku_id());
					quick_list.add(quickBean);
				}
				// The order payload lists num, product_id, selling_price and sku_id for every good
				// except the add cell. It is encoded as Base64 without line breaks, while the
				// freight request encrypts its list instead.
				String products = Base64.encodeToString(JSONObject.toJSONString(quick_list).getBytes(),Base64.NO_WRAP);
				//重新获取运费，运费返回后再提交订单
				final String delivery_type_id = expressBean.getDelivery_type_id();
				// The order is deferred until freight returns, so it uses freight for the current
				// address and delivery type. goodlist.get(0) and the freight field are read when
				// the lambda runs, not when it is built.
				afterFreight = () -> makeOrder(name,province,city,district,address,phone,goodlist.get(0).getSupplier_id(),goodlist.get(0).getBrand_id(),delivery_type_id,freight,products);
				getFreight();

			}
			break;
		}
		/** 分析地址 */
		case R.id.analyze_BT:
			String strAddress = copy_address.getText().toString().trim();
			if (!strAddress.equals("") && strAddress != null) {
				// Full-width commas are turned into ASCII ones first, so both separators count and
				// the split below always takes the "," branch.
				if (strAddress.contains("，")) {
					strAddress = strAddress.replace("，", ",");
				}
				char[] cs = strAddress.toCharArray();
				int num = 0;
				for (int i = 0; i < cs.length; i++) {
					if (String.valueOf(cs[i]).equals(",") || String.valueOf(cs[i]).equals("，")) {
						num++;
					}
				}
				// At least two commas are required, giving name, phone and address parts. For
				// example, "Name,phone,address" splits into three parts. With extra commas,
				// "a,b,c,d" yields "c" as the address and the rest is ignored.
				if (num < 2) {
					AlertHelper.createAlertConfirm(this, "提示", "格式不正确！").show();
					break;
				}

				if(strAddress.contains(",")){
					splits = strAddress.split(",");}
				else if(strAddress.contains("，")){
					splits = strAddress.split("，");
				}

				user_name.setText(splits[0]);
				// The phone part is checked after trimming. An invalid phone stops the analysis
				// before the address is parsed.
				if(ValidateHelper.validateMoblie(splits[1].trim())){
					user_phone.setText(splits[1]);
				}else{
					AlertHelper.createAlertConfirm(this, "提示", "手机号码格式不对").show();
					break;
				}

				// The address part must build an AddressUtil and pass its isContain check. Either
				// failure shows the illegal-symbol alert.
				try {
					adressAdb = new AddressUtil(splits[2]);
				} catch (Exception e) {
					AlertHelper.createAlertConfirm(this, "提示", "有非法符号").show();
					break;
				}
				if (!adressAdb.isContain()) {
					AlertHelper.createAlertConfirm(this, "提示", "有非法符号").show();
					break;
				}

				// Analysis runs off the main thread. The results go into the activity fields, and
				// only the Handler writes them into the views. Message 10 reports failure, and
				// message 0 reports success.
				new Thread() {// 在子线程中分析地址
					public void run() {
						try {
							adressAdb.analyzeAddress();
						} catch (Exception e) {
							Message msg = Message.obtain();
							msg.what = 10;
							handler.sendMessage(msg);
							return;
						}
						province = adressAdb.getProvince();
						city = adressAdb.getCity();
						district = adressAdb.getDistrict();
						address = adressAdb.getAddress();
						handler.sendEmptyMessage(0);
					}
				}.start();

			} else {
				AlertHelper.createAlertConfirm(this, "提示", "信息不能为空！").show();
			}

			break;
		case R.id.user_express:
			// The delivery picker needs names loaded by getDeliveryType. It opens with the first
			// entry checked, whatever type is currently chosen.
			if (expresses == null||expresses.length==0) {
				AlertHelper.createAlertConfirm(this, "提示", "请先选择商品").show();
			}else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择快递").setSingleChoiceItems(expresses, 0, expressSelect);
				builder.create().show();
			}
			break;
		default:
			break;
		}
	}

	private DialogInterface.OnClickListener expressSelect = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which indexes both expresses and expressList, since both are built in the same
			// order. If the lookup fails, the previous choice is kept.
			String selectExpress = expresses[which];
			user_express.setText(selectExpress);
			ExpressBean express_temp=expressBean;
			try {
				expressBean=expressList.get(which);
			}catch (Exception e){
				expressBean=express_temp;
			}

			// Choosing a type refreshes freight. afterFreight is normally null here, so no order
			// is placed.
			getFreight();
			dialog.dismiss();
		}
	};
	/***
	 * 去除空格
	 * 
	 * @param str
	 * @return
	 */
	public String replaceBlank(String str) {
		// The pattern's \s* alternative matches whole whitespace runs, so every whitespace
		// character is removed. For example, "a b\tc" becomes "abc", and null gives "".
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 检查是否有空值
	 */
	private Boolean checkString(String phone, String name, String province, String city, String district, String address) {
		Boolean valid;
		// When phone and all address fields are empty, the form passes without a freight check.
		// The name is never checked here.
		if (StringUtils.isEmpty(phone)&&StringUtils.isEmpty(province)&&StringUtils.isEmpty(city)&&StringUtils.isEmpty(district)&&StringUtils.isEmpty(address)) {
			valid = true;
		}else {
			// A phone that is given must be a valid mobile number and must come with at least one
			// region field.
			if(StringUtils.isNotEmpty(phone)) {
				if (!ValidateHelper.validateMoblie(phone)) {
					AlertHelper.createAlertConfirm(this, "提示", "号码格式不正确").show();
					return false;
				}
				if(StringUtils.isEmpty(province)&&StringUtils.isEmpty(city)&&StringUtils.isEmpty(district)){
					AlertHelper.createAlertConfirm(this, "提示", "请填写完整信息").show();
					return false;
				}
			}
			// Only all three region fields being empty fails this check. For example, a filled
			// province with empty city and district passes when freight is non-empty.
			if(StringUtils.isEmpty(province)&&StringUtils.isEmpty(city)&&StringUtils.isEmpty(district)){
				AlertHelper.createAlertConfirm(this, "提示", "请填写完整信息").show();
				valid=false;
			}else if(StringUtils.isEmpty(freight)){
				AlertHelper.createAlertConfirm(this, "提示", "运费不能为空").show();
				valid=false;
			}else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * 检查是否有空值
	 */
	private Boolean checkAddress(String province, String city, String district ) {
		Boolean valid;
		// Fails when any one of the three region fields is empty and shows the same alert as
		// checkString.
		if (StringUtils.isEmpty(province)||StringUtils.isEmpty(city)||StringUtils.isEmpty(district)) {
			AlertHelper.createAlertConfirm(this, "提示", "请填写完整信息").show();
			valid=false;
		}else {
			valid = true;
		}
		return valid;
	}
	/** 分析地址 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On success the fields receive the values the worker thread stored. When the district
			// equals the city, the district field keeps its current text.
			if (msg.what != 10) {
				user_province.setText(province);
				user_city.setText(city);
				if(!city.equals(district)){
					user_district.setText(district);
				}
				user_address.setText(address);}
			else {
				createAlertConfirm(QuickMainActivity.this, "提示", "地址有误").show();
			}
		}
	};
	private Boolean is_pause = false;
	private Boolean isBack=false;
	private Boolean isQuick = true;
	private Map<String, QuickGoodsBean> order_map;
	private SuppliersBean KhDetailsBean;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode, so the code the child screen returns
		// decides how the result is handled.
		switch (resultCode) {
		case 110:
			is_pause = true;
			break;
		case 111:
			is_pause = true;
			// Result 111 replaces goodlist with the returned goods. getDeliveryType then sends a
			// request only if no delivery types are loaded yet.
			Map<String, QuickGoodsBean> map = (Map<String, QuickGoodsBean>) data.getSerializableExtra("quickGoodsBean_down");
			if (map != null&&map.size()!=0) {
				setData_a(map);
				getDeliveryType();
			}
			break;
		case 112:
			is_pause = true;
			break;
			case 113:
				is_pause=true;
				// Result 113 carries the chosen contact under "suppliersBean", and its fields fill
				// the consignee form.
				suppliersBean=(SuppliersBean) data.getExtras().get("suppliersBean");

				user_phone.setText(suppliersBean.getMobile());
				user_name.setText(suppliersBean.getConsignee());
				user_province.setText(suppliersBean.getProvince());
				user_city.setText(suppliersBean.getCity());
				user_district.setText(suppliersBean.getDistrict());
				user_address.setText(suppliersBean.getDetail_address());
				break;
		default:
			break;
		}
	}

	/**
	 * 提交订单
	 */
    public  void  makeOrder(String consignee,String province,String city,String district,String street,String mobile,String supplier_id
            ,String brand_id,String delivery_type_id,String freight,String products){
        // The arguments are passed in the order orderAdd expects, which differs from this method's
        // own parameter order.
        MyNet.Inst().orderAdd(this, token,province,city,district,street,mobile,supplier_id,brand_id,
                delivery_type_id,consignee,freight,products, new ApiCallback() {
			private Order_InfoBean order_InfoBean;
			private List<PicBean> picBean;

            @Override
            public void onDataSuccess(JSONObject data) {
                try {
                    // On success the progress dialog is closed and the new order_id and order_sn
                    // are passed on. The shared map and the grid are then reset to the add cell
                    // before the confirmation screen opens with request code 112.
                    progressDialog.dismiss();
					Intent order_intent=new Intent(QuickMainActivity.this,OrderConfirmActivity.class);
					order_intent.putExtra("order_id",data.getJSONObject("data").getString("order_id"));
					order_intent.putExtra("order_sn",data.getJSONObject("data").getString("order_sn"));
					MyApp.order_map.clear();
					setData_a(MyApp.order_map);
					is_pause=false;
					startActivityForResult(order_intent,112);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataError(JSONObject data) {
				// The progress dialog is closed only if it exists and is showing.
				if(progressDialog!=null&&progressDialog.isShowing())
					progressDialog.dismiss();

                createAlertConfirm(QuickMainActivity.this, "提示",  data.getString("msg")).show();
            }

            @Override
            public void onNetError(String data) {
                progressDialog.dismiss();
                if(netAlert==null) {
                    netAlert=createAlertConfirm(QuickMainActivity.this, "提示", data);
                    netAlert.show();
                }
            }
        });
    }

	/** 图片 */
	class GridGoodsAdapter extends BaseAdapter implements ListAdapter {
		private Context context;
		private int position;

		@Override
		public int getCount() {
			return goodlist.size();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			this.position = position;
			// A new view is inflated on every call and convertView is not reused, so the listeners
			// set below always belong to the current position.
			View view = inflater.inflate(R.layout.grid_last_item, null);
			// 获得控件
			final ImageView add_IB = (ImageView) view.findViewById(R.id.add_IB);
			final ImageView delete_IV = (ImageView) view.findViewById(R.id.delete_IV);
			TextView sku_TV = (TextView) view.findViewById(R.id.sku_TV);
			TextView account_TV = (TextView) view.findViewById(R.id.account_TV);
			View LL = view.findViewById(R.id.LL);
			// 给控件赋值
			QuickGoodsBean goodsBean = goodlist.get(position);
			// Real goods show their picture, quantity and size, along with a delete control.
			if (position < goodlist.size()-1) {
				ImageLoader.getInstance().displayImage(goodsBean.getPic(), add_IB);
				LL.setVisibility(View.VISIBLE);
				sku_TV.setText("数量：" + goodsBean.getNum());
				account_TV.setText("尺码：" + goodsBean.getSize());
				delete_IV.setOnClickListener(new View.OnClickListener() {
					private String toString;
					@Override
					public void onClick(View v) {
						// Entries in the shared map are keyed by the bean's toString value. The
						// scan finds that key, then the item is removed from both the map and
						// goodlist, and the blank add cell stays last.
						for(Entry<String, QuickGoodsBean> element : MyApp.order_map.entrySet()){
							if(goodlist.get(position).toString().equals(element.getKey())){
								toString=goodlist.get(position).toString();
						}}
						MyApp.order_map.remove(toString);
						QuickGoodsBean remove = goodlist.remove(position);
						MyApp.order_map.remove(remove.toString());
						gridAdapter.notifyDataSetChanged();
					}
				});
			} else {
				// This branch runs only for the last position, where the next check immediately
				// replaces this background.
				add_IB.setBackgroundResource(R.drawable.quick_add_btn);
			}
			if (position == goodlist.size()-1) {
				delete_IV.setVisibility(View.GONE);
				add_IB.setBackgroundResource(R.drawable.add_the_goods_on);
				add_IB.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The add cell is disabled while the brand list request is pending, so
						// repeated taps cannot open the goods screen twice. Each outcome turns it
						// back on.
						add_IB.setClickable(false);
						MyNet.Inst().Brandlist(QuickMainActivity.this,token, new ApiCallback() {
							@Override
							public void onDataSuccess(JSONObject data) {
								try {
									ShopBandListBean shopBandListBean = com.alibaba.fastjson.JSON.parseObject(data.getString("data"), ShopBandListBean.class);
									ArrayList<ShopBandBean> up_title_list = shopBandListBean.getUp();
									ShopBandBean bandBean=new ShopBandBean();
									// An "all brands" entry with an empty brand_id is put first in
									// the "up" brand list. The list goes to QuickBugActivity under
									// "title", and that screen's chosen goods return with result
									// code 111.
									bandBean.setBrand_name("全部品牌");
									bandBean.setBrand_id("");
									up_title_list.add(0,bandBean);
									is_pause = false;
									Intent intent = new Intent(QuickMainActivity.this,QuickBugActivity.class);
									intent.putExtra("title", up_title_list);
									startActivityForResult(intent, 111);
									add_IB.setClickable(true);
								} catch (Exception e) {
									e.printStackTrace();
									add_IB.setClickable(true);
									createAlertConfirm(QuickMainActivity.this, "提示", "品牌信息有误").show();
								}
							}

							@Override
							public void onDataError(JSONObject data) {
								add_IB.setClickable(true);
								createAlertConfirm(QuickMainActivity.this, "提示", data.getString("msg")).show();
							}

							@Override
							public void onNetError(String data) {
								add_IB.setClickable(true);
								if(netAlert==null) {
									netAlert=createAlertConfirm(QuickMainActivity.this, "提示", data);
									netAlert.show();
								}
							}
						});
					}
				});
			}
			return view;
		}
		class ViewHolder {
			ImageView add_IB, delete_IV;
			TextView sku_TV, account_TV;
			View LL;
		}
	}
	/**
	 * expresses holds the delivery type names in expressList order. splits holds the parts of the
	 * pasted address line.
	 */
	private String[] expresses,splits;
	private List<ExpressBean> expressList = new ArrayList<ExpressBean>();

	OnClickListener left = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/** 解析所有地址 */
	private void getXMLData() {
		new Thread() {
			public void run() {
							try {
								// The data URL comes from the "provincedata.url" system property,
								// with a built-in default. The first getResponseCode call sends
								// the request, and HttpURLConnection caches the code for the check
								// below.
								URL url = new URL(System.getProperty("provincedata.url", "http://ws4.provincedata.example/resource/open/province_data.xml"));
								HttpURLConnection conn = (HttpURLConnection) url.openConnection();
								conn.setRequestMethod("GET");
								System.out.println("conn.getResponseCode()  ----  "+conn.getResponseCode());
								if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
									InputStream input = conn.getInputStream();
									SAXParserFactory spf = SAXParserFactory.newInstance();
									// 不解析外部实体
									spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
									spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
									SAXParser parser = spf.newSAXParser();
									XmlParserHandler handler = new XmlParserHandler();
									parser.parse(input, handler);
									input.close();
									provinceList = handler.getDataList();
									// The first province, city and district become the current
									// selection, and their zip code is remembered.
									if (provinceList != null && !provinceList.isEmpty()) {
										mCurrentProviceName = provinceList.get(0).getName();
										List<CityModel> cityList = provinceList.get(0).getCityList();
										if (cityList != null && !cityList.isEmpty()) {
											mCurrentCityName = cityList.get(0).getName();
											List<DistrictModel> districtList = cityList.get(0).getDistrictList();
											mCurrentDistrictName = districtList.get(0).getName();
											mCurrentZipCode = districtList.get(0).getZipcode();
										}
									}
									// Builds the province name array, a city list per province and
									// a district list per city for the region sheet. Any exception
									// in this thread is swallowed, leaving the maps empty so the
									// sheet never opens.
									mProvinceDatas = new String[provinceList.size()];
									for (int i = 0; i < provinceList.size(); i++) {
										mProvinceDatas[i] = provinceList.get(i).getName();
										List<CityModel> cityList = provinceList.get(i).getCityList();
										String[] cityNames = new String[cityList.size()];
										for (int j = 0; j < cityList.size(); j++) {
											cityNames[j] = cityList.get(j).getName();
											List<DistrictModel> districtList = cityList.get(j).getDistrictList();
											String[] distrinctNameArray = new String[districtList.size()];
											DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
											for (int k = 0; k < districtList.size(); k++) {
												DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(),districtList.get(k).getZipcode());
												mZipcodeDatasMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
												distrinctArray[k] = districtModel;
												distrinctNameArray[k] = districtModel.getName();
											}
											mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
										}
										mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
									}
								}
							} catch (Exception e) {
							}
						}
					}.start();
	}

}
