/*
 * Edits an existing shop product received as a ShopGoodsBean intent extra: it fills the form from
 * that bean, downloads the current thumbnails on a background thread and rebuilds one SKU row per
 * stock entry. Categories and then brands are fetched in a chain (getCats, then getBand), and the
 * dialogs choose from those lists. New photos come from the camera (then a crop screen) or an
 * album screen and are appended to img_list and img_uri, which share indexes and end in a null
 * slot that the grid shows as the add tile. On submit, the form goes out as a multipart upload if
 * pictures were added, or as a plain edit call if not. Local image files are deleted after an
 * upload response and in onDestroy.
 */
package com.cydaren.zhangxiaobao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.alert.CustomAlertDialog;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.BandBean;
import com.cydaren.zhangxiaobao.bean.DeviceBean;
import com.cydaren.zhangxiaobao.bean.LeiMuBean;
import com.cydaren.zhangxiaobao.bean.MyAddGoodsBean;
import com.cydaren.zhangxiaobao.bean.ShopGoodsBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.callback.UploadCallback;
import com.cydaren.zhangxiaobao.config.Config;
import com.cydaren.zhangxiaobao.controller.PhotoActionSheet;
import com.cydaren.zhangxiaobao.http.HttpMultipartPost;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.view.MyGridView;
import com.cydaren.zhangxiaobao.view.MyListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class EditGoodsActivity extends CommonActivity
{
	
	
	private MyApp myApp;
	private SharedPreferences sp;
	private LayoutInflater inflater;
	
	private EditText name_ET;
	private TextView classify_TV;
	private EditText market_ET;
	private TextView band_TV;
	private EditText description_ET;
	private MyListView listview;
	private MyGridView my_goods_GV;
	
	private GridGoodsAdapter gridGoodsAdapter;
	private MyListAdapter   listAdapter;
	private View add_RL;
	
	/**
	 * Category display names for the single-choice dialog, index-aligned with leimu_list; built in
	 * getCats.
	 */
	private String[] leimu;
	/**
	 * Brand display names, index-aligned with band_list; built in getBand.
	 */
	private String[] band;
	
	private List<LeiMuBean> leimu_list = new ArrayList<LeiMuBean>();
	private List<BandBean> band_list = new ArrayList<BandBean>();
	
	private BandBean bandBean;
	private LeiMuBean leiMuBean;
	private DeviceBean deviceBean;
	private MyAddGoodsBean myAddGoodsBean;
	
	private ImageView add_IB;
	
	private String name_str;
	private String market_str;
	private String description_str;
	private String token;
	
	private ProgressDialog pDialog;
	private CustomAlertDialog progressDialog;
	
	private String apiUri;
	private String stock_list;
	private String product_id;
	
	/**
	 * Set to true when a CHOOSE_PICTURE result arrives; submit uses it to choose the multipart
	 * upload over the plain edit call.
	 */
	private Boolean is_edit = false;//是否编辑了商品图片
	/**
	 * Set to true after the server confirms that a product picture was deleted.
	 */
	private Boolean is_del  = false;
	
	/**
	 * Bitmaps shown in the picture grid, parallel to img_uri by index; the last element is kept as
	 * null so the grid can draw the add tile there.
	 */
	private List<Bitmap> img_list = new ArrayList<Bitmap>();
	private List<MyAddGoodsBean> mygoods_list = new ArrayList<MyAddGoodsBean>();
	private ShopGoodsBean shopGoodsBean;
	private String message;
	private String consignee;
	private String mobile;
	/**
	 * Size of the grid image view, captured after layout and used as the target size when decoding
	 * picked photos.
	 */
	private int widthOffset;
	private int heightOffset;
	private ArrayList<String> ids_list = new ArrayList<String>();
	/**
	 * Local file paths for grid pictures, null for pictures that were downloaded from the server;
	 * indexes match img_list.
	 */
	private ArrayList<String> img_uri = new ArrayList<String>();
	private int degree;
	private Bitmap bitmap;
	private Bitmap up_bitmap;

	private Bitmap toke_bitmap;
	/**
	 * Suffix for camera file names so each capture writes a new file, e.g. image0.jpg and then
	 * image1.jpg.
	 */
	private int takeindex = 0;

	/* 拍照文件名前缀 */
	private static final String IMAGE_FILE_NAME = "image";

	private static final int PHOTO_REQUEST_CAMERA = 2;// 拍照
	private static final int CHOOSE_PICTURE = 4;

	private Drawable drawable;
	/**
	 * Absolute paths of camera captures, removed from disk after an upload response and on
	 * destroy.
	 */
	private List<String> take_list = new ArrayList<String>();

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_goods);
		inflater = LayoutInflater.from(this);
		// Build.VERSION.SDK is a string, so it is parsed to an int here.
		Config.VersionCode = Integer.valueOf(Build.VERSION.SDK).intValue();
		Config.ScreenMap = Config.getScreenSize(this, this);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		// The activity needs this extra: product_id and every form field are read from it straight
		// away.
		shopGoodsBean = (ShopGoodsBean) getIntent().getSerializableExtra("shopGoodsBean");
		product_id = shopGoodsBean.getProduct_id();
		initView();
	}
	
	@Override protected void onDestroy()
	{
		super.onDestroy();
		// Only non-null paths are deleted; server pictures have null entries and the trailing add
		// slot is null too.
		if(img_uri==null||img_uri.size()==0)
		{
			return;
		}
		for(int i=0;i<img_uri.size();i++)
		{
			if(img_uri.get(i)!=null)
			{
				DeleteFolder(img_uri.get(i));
			}
		}
		for (int i = 0; i < take_list.size(); i++) {
			if (take_list.get(i) != null) {
				DeleteFolder(take_list.get(i));
			}
		}
	}
	
	private void initData()
	{
		// getHttpBitmap does blocking network IO, so the thumbnails load on a worker thread and
		// reach the UI through handler as message 1.
		new Thread() { public void run()
		{
			super.run();
			List<Bitmap> bitmaps = new ArrayList<Bitmap>();
			for (int i = 0; i < shopGoodsBean.getThumb_pic().size(); i++) {
				bitmaps.add(getHttpBitmap(shopGoodsBean.getThumb_pic().get(i)));
			}
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = bitmaps;
			handler.sendMessage(msg);
		}}.start();
		
		// Each stock entry becomes one SKU row; the SKU text is style1 plus "/style2" and
		// "/style3" where present, e.g. "Red", "L", "" gives "Red/L".
		for(int i=0;i<shopGoodsBean.getStocks().size();i++)
		{
			myAddGoodsBean = new MyAddGoodsBean();
			myAddGoodsBean.setPrice((shopGoodsBean.getStocks().get(i).getPrice()));
			myAddGoodsBean.setSku_str(shopGoodsBean.getStocks().get(i).getStyle1_value()+getStyle2_value(shopGoodsBean.getStocks().get(i).getStyle2_value())+getStyle3_value(shopGoodsBean.getStocks().get(i).getStyle3_value()));
			// Rows with no style2 value are marked deletable, which the list adapter uses to show
			// the delete button.
			if(StringUtils.isEmpty( shopGoodsBean.getStocks().get(i).getStyle2_value()))
			{
				myAddGoodsBean.setIs_del(true);
			}
			else
			{
				myAddGoodsBean.setIs_del(false);
			}
			myAddGoodsBean.setStock_num(shopGoodsBean.getStocks().get(i).getUsable_qty());
			mygoods_list.add(myAddGoodsBean);
		}
		// The SKU rows appear at once, while the thumbnails arrive later through the handler.
		listAdapter.notifyDataSetChanged();
	}
	
	private void initView()
	{
		TextView top_tittle = (TextView) findViewById(R.id.top_tittle);
		TextView right_text = (TextView) findViewById(R.id.right_text);
		View left_RL = findViewById(R.id.left_RL);
		View right_RL = findViewById(R.id.right_RL);
		// The title and button labels are fixed Chinese strings shown as-is.
		top_tittle.setText("编辑商品商品");
		right_text.setText("完成");
		left_RL.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0)
			{
				// Result code 110 is returned when the user leaves without saving.
				setResult(110);
				finish();
			}
		});
		right_RL.setOnClickListener(submit);
		add_RL = findViewById(R.id.add_RL);
		name_ET = (EditText) findViewById(R.id.name_ET);
		classify_TV = (TextView) findViewById(R.id.classify_TV);
		market_ET = (EditText) findViewById(R.id.market_ET);
		band_TV = (TextView) findViewById(R.id.band_TV);
		description_ET = (EditText) findViewById(R.id.description_ET);
		listview = (MyListView) findViewById(R.id.listview);
		my_goods_GV = (MyGridView) findViewById(R.id.my_goods_GV);		
		name_ET.setText(shopGoodsBean.getName());
		market_ET.setText(shopGoodsBean.getPrice());
		description_ET.setText(shopGoodsBean.getDetail());
		gridGoodsAdapter = new GridGoodsAdapter();
		listAdapter = new MyListAdapter();
		listview.setAdapter(listAdapter);
		my_goods_GV.setAdapter(gridGoodsAdapter);
		// Appends a blank deletable SKU row; checkString will reject the submit until its size,
		// price and stock are filled.
		add_RL.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0)
			{
				MyAddGoodsBean myAddGoodsBean = new MyAddGoodsBean();
				myAddGoodsBean.setIs_del(true);
				mygoods_list.add(myAddGoodsBean);
				listAdapter.notifyDataSetChanged();
			}
		});
		classify_TV.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View arg0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(EditGoodsActivity.this);
				builder.setTitle("请选择商品类目")
				.setSingleChoiceItems(leimu, leimu_list.indexOf(leiMuBean), leimuSelect);
				builder.create().show();
			}
		});
		band_TV.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View arg0)
			{
				// bandBean is set only when getBand succeeds, so the brand dialog opens only after
				// band and band_list have been filled.
				if(bandBean!=null)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(EditGoodsActivity.this);
					builder.setTitle("请选择品牌")
					.setSingleChoiceItems(band, band_list.indexOf(bandBean), bandSelect);
					builder.create().show();
				}
			}
		});
		// initData runs before getCats, so the SKU rows and the thumbnail download start before
		// the category request.
		initData();
		getCats();
	}
	
	View.OnClickListener submit = new View.OnClickListener() {

		@Override public void onClick(View arg0)
		{
			name_str = name_ET.getText().toString().trim();
			description_str = description_ET.getText().toString().trim();
			market_str = market_ET.getText().toString().trim();
			// The SKU rows are serialized with fastjson before validation, so stock_list reflects
			// the latest edits from the row text watchers.
			stock_list = JSONObject.toJSONString(mygoods_list);
			if(checkString(name_str,market_str,description_str,leiMuBean,bandBean,mygoods_list))
			{
				if(is_edit)
				{
					// img_uri counts server pictures (null), new local paths and the trailing null
					// slot together.
					if(img_uri.size()<7)
					{
						// The overload without a callback is used here only to get the URL for the
						// multipart request.
						apiUri = MyNet.Inst().Editproduct(EditGoodsActivity.this, token, product_id, name_str, leiMuBean.getCid(), bandBean.getBrand_id(),market_str,stock_list,description_str);
						Map<String, String> map = new HashMap<String, String>(); 
						map.put("token", token);
						map.put("product_id", product_id);
						map.put("name", name_str);
						map.put("cid", leiMuBean.getCid());
						map.put("brand_id", bandBean.getBrand_id());
						map.put("stock_list", stock_list);
						map.put("price", market_str);
						map.put("detail_info", description_str);
						progressDialog = new CustomAlertDialog(EditGoodsActivity.this);
						// The pictures go under the form field "product_pics", with the other form
						// values passed as text parts in map.
						HttpMultipartPost httpMultipartPost = new HttpMultipartPost(EditGoodsActivity.this,progressDialog, apiUri, "product_pics", img_uri, map, new UploadCallback() {
							@Override public void onData(JSONObject data)
							{
								// Local copies are deleted as soon as any response arrives,
								// whether the edit succeeded or not.
								for(int i=0;i<img_uri.size();i++)
								{
									if(img_uri.get(i)!=null)
									{
										DeleteFolder(img_uri.get(i));
									}
								}
								for (int i = 0; i < take_list.size(); i++) {
									if (take_list.get(i) != null) {
										DeleteFolder(take_list.get(i));
									}
								}
								// Success requires a "code" of "0"; any other code shows the
								// server's "msg", and a null or code-less response shows a network
								// error.
								if(data!=null&&data.toString().contains("code"))
								{
									if("0".equals(data.getString("code")))
									{
										Intent intent = new Intent(EditGoodsActivity.this, ShopMainActivity.class);
										startActivity(intent);
										finish();
									}
									else
									{
										AlertHelper.createAlertConfirm(EditGoodsActivity.this, "提示", data.getString("msg")).show();
									}
								}
								else
								{
									AlertHelper.createAlertConfirm(EditGoodsActivity.this, "提示", "网络错误").show();
								}
							}
						});
						httpMultipartPost.execute();
						
					}
					else
					{
						Toast.makeText(EditGoodsActivity.this, "最多上传5张", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					// No pictures were added, so a plain edit call is made behind a non-cancelable
					// progress dialog.
					pDialog = new ProgressDialog(EditGoodsActivity.this);
					pDialog.setMessage("提交中...");
					pDialog.setIndeterminate(true);
					pDialog.setCancelable(false);
					pDialog.show();
					MyNet.Inst().Editproduct(EditGoodsActivity.this, token, product_id, name_str, leiMuBean.getCid(), bandBean.getBrand_id(),market_str,stock_list,description_str, new ApiCallback() {
						@Override public void onNetError(String data)
						{
							pDialog.dismiss();
							AlertHelper.createAlertConfirm(EditGoodsActivity.this, "提示", data.toString()).show();
							
						}
	
						@Override public void onDataSuccess(JSONObject data)
						{
							try
							{
								pDialog.dismiss();
								Intent intent = new Intent(EditGoodsActivity.this, ShopMainActivity.class);
								startActivity(intent);
								finish();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
	
						@Override public void onDataError(JSONObject data)
						{
							pDialog.dismiss();
							AlertHelper.createAlertConfirm(EditGoodsActivity.this, "提示", data.getString("msg")).show();							
						}
					});
				}
			}
			
		}
	};
	
	/**
	 * Returns false after one alert if the name, category id, brand id or price is empty; the
	 * description is not checked. If those pass, every SKU row must have a size, a price and a
	 * stock, e.g. one row with stock "" fails with the same alert; an empty row list passes.
	 */
	private Boolean checkString(String name_str,String market_str,String description_str,LeiMuBean leiMuBean,BandBean bandBean,List<MyAddGoodsBean> mygoods_list)
	{
		Boolean is_full = true;
		Boolean is_check = true;
		if(StringUtils.isEmpty(name_str)||leiMuBean==null||StringUtils.isEmpty(leiMuBean.getCid())||bandBean==null||StringUtils.isEmpty(bandBean.getBrand_id())||StringUtils.isEmpty(market_str))
		{
			is_check = false;
			AlertHelper.createAlertConfirm(EditGoodsActivity.this, "提示", "请完整信息").show();										
		}
		if(is_check)
		{
			for(int i=0;i<mygoods_list.size();i++)
			{
				if(StringUtils.isEmpty(mygoods_list.get(i).getSku_str())||StringUtils.isEmpty(mygoods_list.get(i).getPrice())||StringUtils.isEmpty(mygoods_list.get(i).getStock_num()))
				{
					is_full = false;
				}
			}
			if(!is_full)
			{
				is_check  = false;
				AlertHelper.createAlertConfirm(EditGoodsActivity.this, "提示", "请完整信息").show();										
			}
			return is_check;
		}
		else
		{
			return is_check;
		}
	
	}
	
	private void getCats(){
		MyNet.Inst().Getcats(this, token, new ApiCallback() {
			@Override public void onDataSuccess(JSONObject data)
			{
				// The category array sits under the "data" key of the response.
				leimu_list = JSON.parseArray(data.getString("data"),LeiMuBean.class);
				leimu = new String[leimu_list.size()];
				for(int i=0;i<leimu_list.size();i++)
				{
					leimu[i] = leimu_list.get(i).getName();
				}
				// The selection is reset to the product's own category, built from the bean,
				// rather than to an entry of leimu_list; getBand then loads brands for that
				// category.
				leiMuBean = new LeiMuBean();
				leiMuBean.setCid(shopGoodsBean.getCid());
				leiMuBean.setName(shopGoodsBean.getCategory());
				classify_TV.setText(leiMuBean.getName());
				getBand();
			}
			@Override public void onDataError(JSONObject data)
			{
				AlertHelper.createAlertConfirm(EditGoodsActivity.this, "提示", data.getString("msg")).show();										
			}
			@Override public void onNetError(String data)
			{
				AlertHelper.createAlertConfirm(EditGoodsActivity.this, "提示", data).show();										
			}
		});
	}
	
	private void getBand(){
		MyNet.Inst().Catstylebrands(this, token, leiMuBean.getCid(), new ApiCallback() {
			@Override public void onDataSuccess(JSONObject data)
			{
				// Brands are read from data.brands in the response.
				band_list = JSON.parseArray(data.getJSONObject("data").getString("brands"),BandBean.class);
				band = new String[band_list.size()];
				for(int i=0;i<band_list.size();i++)
				{
					band[i] = band_list.get(i).getBrand_name();
				}
				// Every successful getBand, including one triggered by picking a new category,
				// resets the brand to the product's original brand.
				bandBean = new BandBean();
				bandBean.setBrand_id(shopGoodsBean.getBrand_id());
				bandBean.setBrand_name(shopGoodsBean.getBrand_name());
				band_TV.setText(bandBean.getBrand_name());
			}
			@Override public void onDataError(JSONObject data)
			{
				AlertHelper.createAlertConfirm(EditGoodsActivity.this, "提示", data.getString("msg")).show();										
			}
			@Override public void onNetError(String data)
			{
				AlertHelper.createAlertConfirm(EditGoodsActivity.this, "提示", data).show();										
			}
		});
	}
	
	private android.content.DialogInterface.OnClickListener leimuSelect = new DialogInterface.OnClickListener() {
		@Override public void onClick(DialogInterface dialog, int which)
		{
			// which indexes leimu and leimu_list alike, since leimu was built from leimu_list in
			// order.
			String selectLeimu = leimu[which];
			classify_TV.setText(selectLeimu);
			leiMuBean = leimu_list.get(which);
			// The brand list depends on the category, so it is reloaded after each category
			// choice.
			getBand();
			dialog.dismiss();
		}
	};
	
	private android.content.DialogInterface.OnClickListener bandSelect = new DialogInterface.OnClickListener() {
		@Override public void onClick(DialogInterface dialog, int which)
		{
			String selectBand = band[which];
			band_TV.setText(selectBand);
			bandBean = band_list.get(which);
			dialog.dismiss();
		}
	};
	
	/**
	 * Built on the main thread, so handleMessage runs there and may touch the lists and the
	 * adapter.
	 */
	private Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override public void handleMessage(Message msg)
		{
			if (msg.what == 1) {
				// Each downloaded bitmap is paired with a null path and a null id; a download that
				// failed adds a null bitmap.
				for (Bitmap b : (List<Bitmap>) msg.obj) {
					img_list.add(b);
					img_uri.add(null);
					ids_list.add(null);
				}
				// The trailing null entry becomes the add tile at the last grid position.
				img_list.add(null);
				img_uri.add(null);
				ids_list.add(null);
				gridGoodsAdapter.notifyDataSetChanged();
			}
		}
	};

	class MyListAdapter extends BaseAdapter
	{
		private ViewHolder holder;

		@Override public int getCount()
		{
			return mygoods_list.size();
		}

		@Override public Object getItem(int position)
		{
			return mygoods_list.get(position);
		}

		@Override public long getItemId(int position)
		{
			return position;
		}

		@Override public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call, so each row's watchers and listeners are bound
			// to fresh views and its final position.
			View view = inflater.inflate(R.layout.add_mygoods_list_item, null);
			holder = new ViewHolder();
			holder.size_ET = (EditText) view.findViewById(R.id.size_ET);
			holder.price_ET = (EditText) view.findViewById(R.id.price_ET);
			holder.stock_ET = (EditText) view.findViewById(R.id.stock_ET);
			holder.delete_RL = view.findViewById(R.id.delete_RL);
			// Fields are filled only for rows that have a price, so a freshly added row shows
			// empty fields.
			if(StringUtils.isNotEmpty(mygoods_list.get(position).getPrice()))		
			{
				holder.size_ET.setText(mygoods_list.get(position).getSku_str());
				holder.price_ET.setText(mygoods_list.get(position).getPrice());
				holder.stock_ET.setText(mygoods_list.get(position).getStock_num());
			}
			// The first row never shows a delete button; the others show it only when the row is
			// marked deletable.
			if(position!=0)
			{
				holder.delete_RL.setVisibility(View.VISIBLE);
				if(mygoods_list.get(position).getIs_del())
				{
					holder.delete_RL.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.delete_RL.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.delete_RL.setVisibility(View.GONE);
			}
			holder.delete_RL.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View arg0)
				{
					// position is the index captured when the row was drawn; notifyDataSetChanged
					// redraws the rows so the later ones get their new indexes.
					mygoods_list.remove(position);
					listAdapter.notifyDataSetChanged();
				}
			});
			holder.size_ET.addTextChangedListener(new TextWatcher() {
				@Override public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				
				}
				@Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				
				}
			
				@Override public void afterTextChanged(Editable s)
				{
					// Each edit is written back to the row's bean at once, so submit reads current
					// values from mygoods_list.
					mygoods_list.get(position).setSku_str(s.toString().trim());
				}
			});
			holder.price_ET.addTextChangedListener(new TextWatcher() {
				@Override public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				
				}
				@Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				
				}
			
				@Override public void afterTextChanged(Editable s)
				{
					mygoods_list.get(position).setPrice(s.toString().trim());
				}
			});
			holder.stock_ET.addTextChangedListener(new TextWatcher() {
				@Override public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				
				}
				@Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				
				}
			
				@Override public void afterTextChanged(Editable s)
				{
					mygoods_list.get(position).setStock_num(s.toString().trim());
				}
			});
			return view;
		}

		class ViewHolder
		{
			EditText size_ET;
			EditText price_ET;
			EditText stock_ET;
			View delete_RL;
		}
	}
	
	class GridGoodsAdapter extends BaseAdapter implements ListAdapter
	{

		@Override public int getCount()
		{
			return img_list.size();
		}

		@Override public Object getItem(int position)
		{
			return null;
		}

		@Override public long getItemId(int position)
		{
			return position;
		}

		@Override public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = inflater.inflate(R.layout.grid_last_item, null);
			add_IB = (ImageView) view.findViewById(R.id.add_IB);
			final ImageView delete_IV = (ImageView) view.findViewById(R.id.delete_IV);
			try
			{
			// Records the measured size of the image view once; the listener removes itself after
			// its first layout pass, using the older removal method below API 16.
			add_IB.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			    @Override public void onGlobalLayout() {
			        widthOffset = add_IB.getWidth();
			        heightOffset = add_IB.getHeight();
			        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						add_IB.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						add_IB.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
			    }
			});
			}
			catch(Exception e){
			}
			// The last position is the add tile: no delete icon, and a tap opens the camera or
			// album choice.
			if (position == img_list.size() - 1)
			{
				delete_IV.setVisibility(View.GONE);
				add_IB.setBackgroundResource(R.drawable.add_the_goods_on);
				add_IB.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View arg0)
					{
						PhotoActionSheet.showSheet(EditGoodsActivity.this, new PhotoActionSheet.OnActionSheetSelected() {

							@Override public void onClick(int whichButton)
							{
							switch (whichButton)
							{
							case 0:
								showTakePicture();
								break;
							case 1:
								showChoosePicture();
								break;
							default:
								break;
								}
							}
						}, new DialogInterface.OnCancelListener() {
							@Override public void onCancel(DialogInterface arg0)
							{
							}
						});
					}
				});
			}
			else
			{
				add_IB.setImageBitmap(img_list.get(position));
				delete_IV.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View arg0)
					{
						// A local picture is removed from disk and from the lists without a server
						// call.
						if (img_uri.get(position) != null) {
							DeleteFolder(img_uri.remove(position));
							img_list.remove(position);
							gridGoodsAdapter.notifyDataSetChanged();
							return;
						}
						// Server pictures are appended first by the handler, in thumb_pic order,
						// so the grid position also indexes thumb_pic.
						MyNet.Inst().Productpicdel(EditGoodsActivity.this, token, shopGoodsBean.getThumb_pic().get(position), new ApiCallback() {
							@Override public void onNetError(String data)
							{
								AlertHelper.createAlertConfirm(EditGoodsActivity.this, "提示", data).show();										
							}
			
							@Override public void onDataSuccess(JSONObject data)
							{
								// On success, the same index is removed from thumb_pic, img_list
								// and img_uri so the three stay aligned.
								is_del = true;
								shopGoodsBean.getThumb_pic().remove(position);
								img_list.remove(position);
								img_uri.remove(position);
								gridGoodsAdapter.notifyDataSetChanged();
							}
			
							@Override public void onDataError(JSONObject data)
							{
								AlertHelper.createAlertConfirm(EditGoodsActivity.this, "提示", data.getString("msg")).show();										
							}
						});
					}
				});
			}
			return view;
		}

		@SuppressWarnings("unused")
		class ViewHolder
		{
			ImageView add_IB;
			ImageView delete_IV;
            TextView account_TV;
            View LL;
            TextView sku_TV;
		}

	}
	
	private void showTakePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to imageN.jpg on external storage, where N is the current takeindex;
		// onActivityResult rebuilds the same path.
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), IMAGE_FILE_NAME + takeindex + ".jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}
	
	private void showChoosePicture() {
		Intent intent = new Intent(this, PhotoAlbumActivity.class);
		startActivityForResult(intent, CHOOSE_PICTURE);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_REQUEST_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				// takeindex is incremented only after this path is rebuilt, so it matches the file
				// that showTakePicture handed to the camera.
				File temp = new File(Environment.getExternalStorageDirectory(),
						IMAGE_FILE_NAME + takeindex + ".jpg");
				takeindex++;
				take_list.add(temp.getAbsolutePath());
				List<String> list = new ArrayList<String>();
				list.clear();
				list.add(temp.getAbsolutePath());
				Intent intent = new Intent(this, CropGoodsActivity.class);
				intent.putExtra("img_list", (Serializable) list);
				// The crop screen is started with the CHOOSE_PICTURE code, so its result goes
				// through the same branch as an album pick.
				startActivityForResult(intent, CHOOSE_PICTURE);
			}
			break;
		case CHOOSE_PICTURE:
			// data is null when the picker or crop screen is left without a result.
			if (data != null) {
				is_edit = true;
				// The trailing null slot is dropped, the new paths are appended, only indexes from
				// img_list.size() on are decoded, and a new null slot is added. E.g. 2 server
				// pictures plus the slot: both lists go 3 to 2, 2 paths make img_uri 4, indexes 2
				// and 3 are decoded, and the null slot makes both 5.
				if(img_uri.size()>0){
					img_uri.remove(img_uri.size()-1);
				}
				img_list.remove(img_list.size()-1);
				img_uri.addAll(data.getStringArrayListExtra("filepaths"));
				for (int i = img_list.size(); i < img_uri.size(); i++) {
					if (img_uri.get(i) != null) {
						degree = getBitmapDegree(img_uri.get(i));
						bitmap = convertToBitmap(img_uri.get(i), widthOffset,
								heightOffset);
						if (degree != 0) {
							bitmap = rotateBitmapByDegree(bitmap, degree);
						}
						img_list.add(bitmap);
					}
				}
				img_list.add(null);
				img_uri.add(null);
				gridGoodsAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	
	/**
	 * Reads only the bounds first, then decodes with inSampleSize set to the larger of width/w and
	 * height/h, truncated; e.g. 4000x3000 into 200x200 gives 20 and 15, so 20. Images that already
	 * fit leave scale at 0, which BitmapFactory treats as 1. The result is stretched to exactly w
	 * by h, so the aspect ratio is not kept.
	 */
	public Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置为ture只获取图片大小
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 返回为空
		BitmapFactory.decodeFile(path, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0.f, scaleHeight = 0.f;
		if (width > w || height > h) {
			// 缩放
			scaleWidth = ((float) width) / w;
			scaleHeight = ((float) height) / h;
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(scaleWidth, scaleHeight);
		opts.inSampleSize = (int) scale;
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(
				BitmapFactory.decodeFile(path, opts));
		return Bitmap.createScaledBitmap(weak.get(), w, h, true);
	}
	/**
	 * Fetches and decodes an image with a 5-second connect timeout; any failure is printed and
	 * null is returned, and the connection is always disconnected.
	 */
	public Bitmap getHttpBitmap(String url) {     
	     
	    Bitmap bitmap=null;   
	    HttpURLConnection conn = null;
	    try {   
	          URL myFileUrl = new URL(url);   
	          conn = (HttpURLConnection)myFileUrl.openConnection();   
	          conn.setConnectTimeout(5000);   
	          conn.setDoInput(true);   
	          conn.connect();   
	          InputStream is = conn.getInputStream();  
	          Log.i("TAG", "*********inputstream**"+is);
	          bitmap = BitmapFactory.decodeStream(is);   
	          Log.i("TAG", "*********bitmap****"+bitmap);
	          is.close();
	      } catch (Exception e) {   
	            e.printStackTrace();
	      } finally {
	            if (conn != null) {
	                  conn.disconnect();
	            }
	      }   
	        return bitmap;
	}
	
	
	
	
	
	/**
	 * Dismisses an open progress dialog if one is showing; otherwise sets result 110 and finishes.
	 */
	@Override public void onBackPressed()
	{
		super.onBackPressed();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		} else if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		} else {
			setResult(110);
			finish();
		}
	}
	
	
	/**
	 * Gives "" for an empty value and "/value" otherwise, so the SKU text joins only the parts
	 * that are present.
	 */
	private String getStyle2_value(String style2_value)
	{
		if(StringUtils.isEmpty(style2_value)){
			return "";
		}
		else
		{
			return "/"+style2_value;
		}
	}
	private String getStyle3_value(String style3_value)
	{
		if(StringUtils.isEmpty(style3_value)){
			return "";
		}
		else
		{
			return "/"+style3_value;
		}
	}
	/**
	 * Maps EXIF orientation to 90, 180 or 270 degrees; every other orientation value, and a read
	 * error, gives 0.
	 */
	static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	/**
	 * Returns a rotated copy and recycles the original, so callers must use only the returned
	 * bitmap; if createBitmap runs out of memory, the unrotated original is returned instead.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}
	
	/**
	 * A missing path is ignored; a file is deleted directly and a directory recursively.
	 */
	public void DeleteFolder(String sPath) {
		File file = new File(sPath);
		// 判断目录或文件是否存在
		if (!file.exists()) { // 不存在则直接返回
			return;
		} else {
			// 判断是否为文件
			if (file.isFile()) { // 为文件时调用删除文件方法
				deleteFile(sPath);
			} else { // 为目录时调用删除目录方法
				deleteDirectory(sPath);
			}
		}
	}

	/**
	 * Overrides Context.deleteFile but takes an absolute path and removes that file directly with
	 * File.delete.
	 */
	@Override public boolean deleteFile(String sPath) {
		File file = new File(sPath);
		// 路径为文件且存在则进行删除
		if (file.isFile() && file.exists()) {
			file.delete();
		}
		return false;
	}
	 /**
	  * Children are deleted depth-first before the directory itself, because File.delete removes
	  * only an empty directory.
	  */
	 public void deleteDirectory(String sPath) {

		File dirFile = new File(sPath);
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				deleteFile(files[i].getAbsolutePath());
			} // 删除子目录
			else {
				deleteDirectory(files[i].getAbsolutePath());
			}
		}
		// 删除当前目录
		dirFile.delete();
	}
}
