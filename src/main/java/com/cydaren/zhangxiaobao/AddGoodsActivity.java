/*
 * Collects a new product listing (name, category, brand, market price, description, one or more
 * spec rows and 1 to 5 pictures) and uploads it as one multipart request. The category list is
 * fetched on create, and picking a category fetches that category's brands and clears any brand
 * already chosen. Pictures come from the camera, through CropGoodsActivity, or from
 * PhotoAlbumActivity; both return file paths under CHOOSE_PICTURE. img_uri and img_list stay
 * index-aligned and end in a null "add" slot. Spec rows are edited in place by text watchers that
 * write into the MyAddGoodsBean objects later serialized as stock_list, and the picture copies and
 * camera originals are deleted in onDestroy.
 */
package com.cydaren.zhangxiaobao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.alert.CustomAlertDialog;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.BandBean;
import com.cydaren.zhangxiaobao.bean.LeiMuBean;
import com.cydaren.zhangxiaobao.bean.MyAddGoodsBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.callback.UploadCallback;
import com.cydaren.zhangxiaobao.controller.PhotoActionSheet;
import com.cydaren.zhangxiaobao.http.HttpMultipartPost;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.view.MyGridView;
import com.cydaren.zhangxiaobao.view.MyListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 发布商品：与 EditGoodsActivity 同一布局、同一流程（类目 Getcats、品牌 Catstylebrands、规格行、图片），
 * 完成时表单和图片一起以 multipart 提交到 Addproduct。
 */
public class AddGoodsActivity extends CommonActivity
{
	/* 拍照文件名前缀 */
	private static final String IMAGE_FILE_NAME = "image";
	/**
	 * Request codes. The crop screen is also started with CHOOSE_PICTURE, so cropped camera shots
	 * and album picks come back through the same branch of onActivityResult.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 2;// 拍照
	private static final int CHOOSE_PICTURE = 4;

	private LayoutInflater inflater;
	/**
	 * Read once on create from MyApp and sent with every request on this screen.
	 */
	private String token;

	private EditText name_ET;
	private TextView classify_TV;
	private EditText market_ET;
	private TextView band_TV;
	private EditText description_ET;
	private MyListAdapter listAdapter;
	private GridGoodsAdapter gridGoodsAdapter;

	/**
	 * leimu[i] and band[i] are the names of leimu_list.get(i) and band_list.get(i), so the index a
	 * choice dialog reports selects the bean directly. Both stay null until their request has
	 * answered, which keeps the matching dialog from opening.
	 */
	private String[] leimu;
	private String[] band;
	private List<LeiMuBean> leimu_list;
	private List<BandBean> band_list;
	/**
	 * The current choices. Both must be non-null to submit, and bandBean is reset whenever the
	 * category changes.
	 */
	private LeiMuBean leiMuBean;
	private BandBean bandBean;

	/**
	 * Spec rows shown by MyListAdapter. initView seeds one row that cannot be deleted.
	 */
	private List<MyAddGoodsBean> mygoods_list = new ArrayList<MyAddGoodsBean>();
	// 图片缩略图和文件路径，最后一格是“添加”（null）
	private List<Bitmap> img_list = new ArrayList<Bitmap>();
	private ArrayList<String> img_uri = new ArrayList<String>();
	/**
	 * Camera originals on external storage, kept here only so onDestroy can delete them.
	 */
	private List<String> take_list = new ArrayList<String>();
	/**
	 * Suffix for the next camera file name. It advances only after a capture returns RESULT_OK, so
	 * a cancelled capture reuses the same name.
	 */
	private int takeindex = 0;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_goods);
		inflater = LayoutInflater.from(this);
		token = ((MyApp) getApplicationContext()).getToken();
		initView();
		getCats();
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
		// img_uri holds the copies returned by the crop and album screens plus the null add slot,
		// which this check skips.
		for (String path : img_uri)
		{
			if (path != null)
			{
				new File(path).delete();
			}
		}
		for (String path : take_list)
		{
			new File(path).delete();
		}
	}

	private void initView()
	{
		((TextView) findViewById(R.id.top_tittle)).setText("发布商品");
		((TextView) findViewById(R.id.right_text)).setText("完成");
		findViewById(R.id.left_RL).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0)
			{
				finish();
			}
		});
		findViewById(R.id.right_RL).setOnClickListener(submit);
		name_ET = (EditText) findViewById(R.id.name_ET);
		classify_TV = (TextView) findViewById(R.id.classify_TV);
		market_ET = (EditText) findViewById(R.id.market_ET);
		band_TV = (TextView) findViewById(R.id.band_TV);
		description_ET = (EditText) findViewById(R.id.description_ET);
		// The first row keeps the default is_del, and MyListAdapter hides the delete button at
		// position 0 as well, so at least one spec row remains.
		mygoods_list.add(new MyAddGoodsBean());
		// Placeholder for the "add" cell. GridGoodsAdapter treats the last position as that cell,
		// and new pictures are inserted before it.
		img_list.add(null);
		img_uri.add(null);
		listAdapter = new MyListAdapter();
		gridGoodsAdapter = new GridGoodsAdapter();
		((MyListView) findViewById(R.id.listview)).setAdapter(listAdapter);
		((MyGridView) findViewById(R.id.my_goods_GV)).setAdapter(gridGoodsAdapter);
		findViewById(R.id.add_RL).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0)
			{
				MyAddGoodsBean myAddGoodsBean = new MyAddGoodsBean();
				// Rows the user adds are flagged deletable, unlike the seeded first row.
				myAddGoodsBean.setIs_del(true);
				mygoods_list.add(myAddGoodsBean);
				listAdapter.notifyDataSetChanged();
			}
		});
		classify_TV.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0)
			{
				// A click before Getcats has answered does nothing.
				if (leimu != null)
				{
					new AlertDialog.Builder(AddGoodsActivity.this).setTitle("请选择商品类目")
							.setSingleChoiceItems(leimu, -1, leimuSelect).create().show();
				}
			}
		});
		band_TV.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0)
			{
				// band is null until a category is chosen and its brands have loaded.
				if (band != null)
				{
					new AlertDialog.Builder(AddGoodsActivity.this).setTitle("请选择品牌")
							.setSingleChoiceItems(band, -1, bandSelect).create().show();
				}
			}
		});
	}

	View.OnClickListener submit = new View.OnClickListener() {
		@Override public void onClick(View arg0)
		{
			String name_str = name_ET.getText().toString().trim();
			String market_str = market_ET.getText().toString().trim();
			String description_str = description_ET.getText().toString().trim();
			// isNoneEmpty is false if any argument is null or "", so category, brand, name and
			// market price are all required. The description may be empty.
			boolean is_full = leiMuBean != null && bandBean != null && StringUtils.isNoneEmpty(name_str, market_str);
			// Every spec row needs size, price and stock filled in; one incomplete row blocks the
			// whole submit.
			for (MyAddGoodsBean bean : mygoods_list)
			{
				is_full &= StringUtils.isNoneEmpty(bean.getSku_str(), bean.getPrice(), bean.getStock_num());
			}
			if (!is_full)
			{
				AlertHelper.createAlertConfirm(AddGoodsActivity.this, "提示", "请完整信息").show();
				return;
			}
			// The trailing null slot is counted, so sizes 2 to 6 mean 1 to 5 real pictures. For
			// example, three pictures give size 4.
			if (img_uri.size() < 2 || img_uri.size() > 6)
			{
				Toast.makeText(AddGoodsActivity.this, "请上传1-5张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			// fastjson serializes each bean through its getters, so the latest text written by the
			// row watchers is what gets sent.
			String stock_list = JSONObject.toJSONString(mygoods_list);
			String apiUri = MyNet.Inst().Addproduct(AddGoodsActivity.this, token, name_str, leiMuBean.getCid(), bandBean.getBrand_id(), market_str, stock_list, description_str);
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("name", name_str);
			map.put("cid", leiMuBean.getCid());
			map.put("brand_id", bandBean.getBrand_id());
			map.put("stock_list", stock_list);
			map.put("price", market_str);
			map.put("detail_info", description_str);
			map.put("pic_type", "1");
			// The paths in img_uri are uploaded under the part name product_pics, together with
			// the form fields in map.
			new HttpMultipartPost(AddGoodsActivity.this, new CustomAlertDialog(AddGoodsActivity.this), apiUri, "product_pics", img_uri, map, new UploadCallback() {
				@Override public void onData(JSONObject data)
				{
					// A code of "0" counts as success and closes the screen; any other code shows
					// the server's msg.
					if ("0".equals(data.getString("code")))
					{
						Toast.makeText(AddGoodsActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
						finish();
					}
					else
					{
						AlertHelper.createAlertConfirm(AddGoodsActivity.this, "提示", data.getString("msg")).show();
					}
				}
			}).execute();
		}
	};

	private void getCats()
	{
		MyNet.Inst().Getcats(this, token, new Callback() {
			@Override public void onDataSuccess(JSONObject data)
			{
				// The response's "data" is a JSON array of categories, and the names array is
				// rebuilt in the same order.
				leimu_list = JSON.parseArray(data.getString("data"), LeiMuBean.class);
				leimu = new String[leimu_list.size()];
				for (int i = 0; i < leimu_list.size(); i++)
				{
					leimu[i] = leimu_list.get(i).getName();
				}
			}
		});
	}

	private void getBand()
	{
		// Uses the category just set in leimuSelect, which is the only caller, so leiMuBean is
		// non-null here.
		MyNet.Inst().Catstylebrands(this, token, leiMuBean.getCid(), new Callback() {
			@Override public void onDataSuccess(JSONObject data)
			{
				// Brands are nested under data.brands in this response, unlike the flat category
				// array.
				band_list = JSON.parseArray(data.getJSONObject("data").getString("brands"), BandBean.class);
				band = new String[band_list.size()];
				for (int i = 0; i < band_list.size(); i++)
				{
					band[i] = band_list.get(i).getBrand_name();
				}
			}
		});
	}

	/** 出错时弹出提示 */
	abstract class Callback implements ApiCallback
	{
		/**
		 * Shared error handling for the category and brand requests, so each subclass supplies
		 * only onDataSuccess.
		 */
		@Override public void onDataError(JSONObject data)
		{
			AlertHelper.createAlertConfirm(AddGoodsActivity.this, "提示", data.getString("msg")).show();
		}

		@Override public void onNetError(String data)
		{
			AlertHelper.createAlertConfirm(AddGoodsActivity.this, "提示", data).show();
		}
	}

	private DialogInterface.OnClickListener leimuSelect = new DialogInterface.OnClickListener() {
		@Override public void onClick(DialogInterface dialog, int which)
		{
			leiMuBean = leimu_list.get(which);
			classify_TV.setText(leiMuBean.getName());
			// 换了类目，品牌重选
			bandBean = null;
			// Clearing band as well keeps the brand dialog closed until getBand's answer for the
			// new category arrives, so a brand from the old list cannot be picked.
			band = null;
			band_TV.setText("");
			getBand();
			dialog.dismiss();
		}
	};

	private DialogInterface.OnClickListener bandSelect = new DialogInterface.OnClickListener() {
		@Override public void onClick(DialogInterface dialog, int which)
		{
			// which indexes band_list directly, because band was built in the same order.
			bandBean = band_list.get(which);
			band_TV.setText(bandBean.getBrand_name());
			dialog.dismiss();
		}
	};

	class MyListAdapter extends BaseAdapter
	{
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
			// A fresh row view is inflated on every call, so each EditText carries exactly one set
			// of watchers, bound to the bean at this position.
			View view = inflater.inflate(R.layout.add_mygoods_list_item, null);
			final MyAddGoodsBean bean = mygoods_list.get(position);
			EditText size_ET = (EditText) view.findViewById(R.id.size_ET);
			EditText price_ET = (EditText) view.findViewById(R.id.price_ET);
			EditText stock_ET = (EditText) view.findViewById(R.id.stock_ET);
			View delete_RL = view.findViewById(R.id.delete_RL);
			// The text is set before the watchers are attached, so filling the fields does not
			// fire them.
			size_ET.setText(bean.getSku_str());
			price_ET.setText(bean.getPrice());
			stock_ET.setText(bean.getStock_num());
			// Delete is shown only for rows flagged deletable and never for the first row.
			delete_RL.setVisibility(position != 0 && bean.getIs_del() ? View.VISIBLE : View.GONE);
			delete_RL.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View arg0)
				{
					// position is the one captured when this row was built. notifyDataSetChanged
					// rebuilds every row, so the captured positions match the list again.
					mygoods_list.remove(position);
					listAdapter.notifyDataSetChanged();
				}
			});
			// Each edit writes the trimmed text into the bean, which is what submit validates and
			// serializes.
			size_ET.addTextChangedListener(new Watcher() {
				@Override public void afterTextChanged(Editable s)
				{
					bean.setSku_str(s.toString().trim());
				}
			});
			price_ET.addTextChangedListener(new Watcher() {
				@Override public void afterTextChanged(Editable s)
				{
					bean.setPrice(s.toString().trim());
				}
			});
			stock_ET.addTextChangedListener(new Watcher() {
				@Override public void afterTextChanged(Editable s)
				{
					bean.setStock_num(s.toString().trim());
				}
			});
			return view;
		}
	}

	/**
	 * Empty beforeTextChanged and onTextChanged let the anonymous watchers implement only
	 * afterTextChanged.
	 */
	abstract static class Watcher implements TextWatcher
	{
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
	}

	class GridGoodsAdapter extends BaseAdapter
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
			ImageView add_IB = (ImageView) view.findViewById(R.id.add_IB);
			ImageView delete_IV = (ImageView) view.findViewById(R.id.delete_IV);
			// The last cell is the add button; every other cell shows a picture and its delete
			// control.
			if (position == img_list.size() - 1)
			{
				delete_IV.setVisibility(View.GONE);
				add_IB.setBackgroundResource(R.drawable.add_the_goods_on);
				add_IB.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View arg0)
					{
						PhotoActionSheet.showSheet(AddGoodsActivity.this, new PhotoActionSheet.OnActionSheetSelected() {
							@Override public void onClick(int whichButton)
							{
								// Sheet button 0 starts the camera; any other button opens the
								// album picker.
								if (whichButton == 0)
								{
									showTakePicture();
								}
								else
								{
									startActivityForResult(new Intent(AddGoodsActivity.this, PhotoAlbumActivity.class), CHOOSE_PICTURE);
								}
							}
						}, null);
					}
				});
			}
			else
			{
				add_IB.setImageBitmap(img_list.get(position));
				delete_IV.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View arg0)
					{
						// Removes the path and the bitmap at the same index to keep both lists
						// aligned, and deletes the picture copy from disk.
						new File(img_uri.remove(position)).delete();
						img_list.remove(position);
						gridGoodsAdapter.notifyDataSetChanged();
					}
				});
			}
			return view;
		}
	}

	private void showTakePicture()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size shot straight to image<takeindex>.jpg at the root of
		// external storage, for example image0.jpg for the first capture.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME + takeindex + ".jpg")));
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == Activity.RESULT_OK)
		{
			// Rebuilds the same name that showTakePicture used before takeindex moves on. After
			// image0.jpg is taken, the next capture goes to image1.jpg.
			File temp = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME + takeindex + ".jpg");
			takeindex++;
			take_list.add(temp.getAbsolutePath());
			List<String> list = new ArrayList<String>();
			list.add(temp.getAbsolutePath());
			// The shot goes to the crop screen as a one-element list. Its result comes back under
			// CHOOSE_PICTURE and lands in the branch below.
			Intent intent = new Intent(this, CropGoodsActivity.class);
			intent.putExtra("img_list", (Serializable) list);
			startActivityForResult(intent, CHOOSE_PICTURE);
		}
		else if (requestCode == CHOOSE_PICTURE && data != null)
		{
			// 新图片插在“添加”格前面
			for (String path : data.getStringArrayListExtra("filepaths"))
			{
				// Inserting at size - 1 keeps the null slot last: [a, null] plus b becomes [a, b,
				// null].
				img_uri.add(img_uri.size() - 1, path);
				// A thumbnail about 200 px on the long side for the grid; img_uri keeps the file
				// path for the upload.
				img_list.add(img_list.size() - 1, CropGoodsActivity.load(path, 200));
			}
			gridGoodsAdapter.notifyDataSetChanged();
		}
	}
}
