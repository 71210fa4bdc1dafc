/*
 * Runs a return-request form for one order product. It reads the price, shipping fee and order
 * product id from the launching Intent, loads return reasons from the server for the chosen return
 * type, and lets the user attach pictures from the camera (sent through a crop screen) or from an
 * album screen. Picked paths in img_uri and their thumbnails in img_list_show are kept as parallel
 * lists whose last entry is a null, which the grid draws as the add button. Submitting checks the
 * amounts, the picture count and the reason, then uploads the form fields and picture paths as a
 * multipart post. After a success code, and again in onDestroy, the local picture and camera files
 * are deleted.
 */
package com.cydaren.zhangxiaobao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.alert.CustomAlertDialog;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.AccountNumBean;
import com.cydaren.zhangxiaobao.bean.OrderProduct;
import com.cydaren.zhangxiaobao.bean.PayGoodsTwoBean;
import com.cydaren.zhangxiaobao.bean.Return_Bean;
import com.cydaren.zhangxiaobao.bean.Return_Products_Bean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.callback.UploadCallback;
import com.cydaren.zhangxiaobao.config.Config;
import com.cydaren.zhangxiaobao.controller.PhotoActionSheet;
import com.cydaren.zhangxiaobao.http.HttpMultipartPost;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.util.MyEncryptor;
import com.cydaren.zhangxiaobao.view.MyGridView;
import com.cydaren.zhangxiaobao.view.MyListView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 退货申请界面
 * 
 */

public class ReturnOrderActivity extends CommonActivity
{

	private View						left_RL;
	private TextView					top_tittle;
	private LayoutInflater				inflater;
	private MyListView					listview;
	private MyApp						myApp;
	private SharedPreferences			sp;
	private String						token;
	private String						apiUri;
	private View						open_BT, top_LL;
	/**
	 * Read from the Intent extra "title", defaulting to 0 when absent.
	 */
	private int							title;
	private CustomAlertDialog			progressDialog;

	private Bitmap						bitmap;
	private EditText					return_num;						// 数量
	private EditText					return_expense;					// 运费
	private EditText					return_price;					// 金额
	private EditText					user_tip;						// 退货内容
	private EditText					return_phone, return_user;
	private TextView					return_type, return_why;
	private String[]					reasonNames;
	private MyGridView					goods_GV;
	private GridGoodsAdapter			gridAdapter;
	private String						selectReason_id;
	private View						express_LL;
	private AccountNumBean				accountNumBean;
	/**
	 * Measured size of the grid's add button, filled in by the adapter's layout listener and used
	 * as the target size when decoding thumbnails.
	 */
	private int							heightOffset, widthOffset;
	private Drawable					drawable;
	private Bitmap						toke_bitmap;
	private int							takeindex	= 0;
	/**
	 * Absolute paths of camera shots, kept so the files can be deleted after a successful submit
	 * or in onDestroy.
	 */
	private List<String>				take_list	= new ArrayList<String>();
	private Boolean						isAll		= false;
	private int							degree;							// 图片旋转的角度
	/**
	 * Thumbnails shown in the grid, index-aligned with img_uri after the first album or crop
	 * result; a null entry is drawn as the add button.
	 */
	private List<Bitmap>				img_list_show;
	private String						expense, price, return_expense_str, user_tip_str;
	private OrderProduct				re_goods;
	private PayGoodsTwoBean				product;
	/**
	 * Display text of the selected return type; submit derives return_mode from its ending.
	 */
	private String						return_type_str				= "退货退款";
	private Return_Bean					return_Bean;
	/**
	 * Reasons from the last server reply; reasonNames holds their names in the same order, so a
	 * dialog index picks the same item in both.
	 */
	private List<Return_Bean>			why_list					= new ArrayList<Return_Bean>();
	private AlertDialog					alert1;
	/**
	 * Parallel to return_type_why_list: index 0 "退货退款" sends reason type "2" and index 1 "只退款"
	 * sends "1".
	 */
	private String[]					return_type_list			= new String[] { "退货退款", "只退款" };
	private String[]					return_type_why_list		= new String[] { "2", "1" };
	private String						filePath					= "/sdcard/";

	private Return_Products_Bean		pro_InfoBean;
	/**
	 * Local picture paths sent with the upload; after an album result it ends with a null
	 * placeholder, matching img_list_show.
	 */
	private ArrayList<String>			img_uri						= new ArrayList<String>();
	private String						sku_id, order_product_id;
	/**
	 * Reason type sent when fetching reasons; starts at "2" to match the default type "退货退款".
	 */
	private String						return_type_why				= "2";
	private String						return_mode;
	/**
	 * Request codes: WXPAY (2) is used for the camera and LETPAY (4) for the album and crop
	 * screens, which match the cases in onActivityResult.
	 */
	private static int					ACPAY						= 501;
	private static int					WXPAY						= 2;			// 微信支付
	private static int					ALIPAY						= 102;			// 支付宝支付
	private static int					LETPAY						= 4;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_returnorder);
		// Build.VERSION.SDK is a numeric string, so valueOf parses it into the shared config
		// before screen size is stored.
		Config.VersionCode = Integer.valueOf(Build.VERSION.SDK);
		Config.ScreenMap = Config.getScreenSize(this, this);
		inflater = LayoutInflater.from(this);
		myApp = (MyApp) getApplicationContext();
		sp = myApp.getMustElement();
		token = myApp.getToken();
		// initData must come first: initView puts price into the amount field and calls
		// price.length(), so the caller must supply a "price" extra.
		initData();
		initView();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The camera files in take_list are only cleaned up inside the else branch, so they are
		// deleted here only when img_uri has at least one entry.
		if (img_uri == null || img_uri.size() == 0)
		{

		}
		else
		{
			for (int i = 0; i < img_uri.size(); i++)
			{
				if (img_uri.get(i) != null)
				{
					DeleteFolder(img_uri.get(i));
				}
			}
			for (int i = 0; i < take_list.size(); i++)
			{
				if (take_list.get(i) != null)
				{
					DeleteFolder(take_list.get(i));
				}
			}
		}
	}

	private void initData()
	{
		img_list_show = new ArrayList<Bitmap>();
		title = this.getIntent().getIntExtra("title", 0);
		price = this.getIntent().getStringExtra("price");
		expense = this.getIntent().getStringExtra("expense");
		order_product_id = this.getIntent().getStringExtra("order_product_id");
		// Seeds the grid with one null so a fresh screen shows only the add button; img_uri stays
		// empty until the first result.
		img_list_show.add(null);
	}

	private void initView()
	{
		top_tittle = (TextView) this.findViewById(R.id.top_tittle);
		left_RL = this.findViewById(R.id.left_RL);
		top_tittle.setText("退货申请");
		return_num = (EditText) this.findViewById(R.id.return_num);
		return_expense = (EditText) this.findViewById(R.id.return_expense);
		return_price = (EditText) this.findViewById(R.id.return_price);
		user_tip = (EditText) this.findViewById(R.id.user_tip);
		return_type = (TextView) this.findViewById(R.id.return_type);
		return_why = (TextView) this.findViewById(R.id.return_why);
		View submit_TV = this.findViewById(R.id.submit_TV);

		// 物品
		goods_GV = (MyGridView) this.findViewById(R.id.goods_GV);
		gridAdapter = new GridGoodsAdapter();
		goods_GV.setAdapter(gridAdapter);

		return_price.setText(price);
		// Puts the cursor after the prefilled amount.
		return_price.setSelection(price.length());
		// 运费自己改
		return_expense.setText("0");
		return_why.setOnClickListener(why);
		submit_TV.setOnClickListener(submit);
		// Loads reasons for the default type so a reason is preselected before the user opens the
		// reason dialog.
		getRetrunReason();
		left_RL.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		return_type.setText(return_type_str);
		return_type.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ReturnOrderActivity.this);
				// Item 0 is always shown as checked, even after the user has picked the other
				// type.
				builder.setTitle("请选择退款类型").setSingleChoiceItems(return_type_list, 0, type_Select);
				builder.create().show();
			}
		});
		user_tip.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Keeps the cursor at the end after each edit.
				user_tip.setSelection(s.toString().length());
			}
		});
	}

	// 获取退货原因列表
	private void getRetrunReason()
	{
		// Each call replaces why_list and reasonNames, so changing the return type swaps in that
		// type's reasons.
		MyNet.Inst().Returnreason(this, token, return_type_why, new ApiCallback()
		{

			@Override
			public void onNetError(String data)
			{
			}

			@Override
			public void onDataSuccess(JSONObject data)
			{
				try
				{
					why_list.clear();
					// The reply's "data" field is parsed as a JSON array of Return_Bean.
					why_list.addAll(JSON.parseArray(data.getString("data"), Return_Bean.class));
					reasonNames = new String[why_list.size()];
					for (int i = 0; i < why_list.size(); i++)
					{
						reasonNames[i] = why_list.get(i).getReason_name();
					}

					// Preselects the first reason; an empty list throws here, the catch logs it,
					// and return_Bean keeps its previous value.
					return_Bean = why_list.get(0);
					return_why.setText(return_Bean.getReason_name());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onDataError(JSONObject data)
			{
				AlertHelper.createAlertConfirm(ReturnOrderActivity.this, "提示", data.getString("msg")).show();
			}
		});
	}

	// 提交
	OnClickListener	submit	= new OnClickListener()
							{
								@Override
								public void onClick(View arg0)
								{
									price = return_price.getText().toString().trim();
									return_expense_str = return_expense.getText().toString().trim();
									user_tip_str = user_tip.getText().toString().trim();
									try
									{
										// The check is on text, so empty input or exactly "0.00"
										// is rejected while other spellings of zero pass.
										if (StringUtils.isEmpty(price) || price.equals("0.00"))
										{
											AlertHelper.createAlertConfirm(ReturnOrderActivity.this, "提示", "退款不能为空").show();
											return;
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
									// Skipped when the fee field is empty; otherwise both strings
									// are parsed as doubles and compared, e.g. 12 against a
									// purchase fee of 10 is rejected.
									if (StringUtils.isNotEmpty(return_expense_str) && Double.parseDouble(return_expense_str) > Double.parseDouble(expense))
									{
										AlertHelper.createAlertConfirm(ReturnOrderActivity.this, "提示", "退运费不能大于购买运费").show();
										return;
									}
									// After an album result img_uri ends with a null placeholder,
									// so a size of 4 means three pictures plus the placeholder; a
									// fifth entry is refused.
									if (img_uri.size() > 4)
									{
										AlertHelper.createAlertConfirm(ReturnOrderActivity.this, "提示", "图片最多三张！").show();
										return;
									}
									if (return_Bean == null)
									{
										AlertHelper.createAlertConfirm(ReturnOrderActivity.this, "提示", "请选择退货原因").show();
										return;
									}

									// Maps the type text to the mode sent to the server: "只退款"
									// gives "1" and anything else gives "2", the same codes as
									// return_type_why_list.
									if (return_type_str.endsWith("只退款"))
									{
										return_mode = "1";
									}
									else
									{
										return_mode = "2";
									}

									// The string returned by Applyreturn becomes the upload
									// address, and the same fields are sent again in the map as
									// multipart form fields.
									apiUri = MyNet.Inst().Applyreturn(ReturnOrderActivity.this, token, order_product_id, price, return_Bean.getId(), return_expense_str,
											user_tip_str, return_mode);
									Map<String, String> map = new HashMap<String, String>();
									map.put("token", token);
									map.put("order_product_id", order_product_id);
									map.put("return_money", price);
									map.put("reason_id", return_Bean.getId());
									map.put("express_fee", return_expense_str);
									map.put("reason_msg", user_tip_str);
									map.put("return_mode", return_mode);

									ReturnOrderActivity.this.progressDialog = new CustomAlertDialog(ReturnOrderActivity.this);
									// Picture paths go under the part name "FILES"; the new
									// progressDialog is handed to the post.
									HttpMultipartPost httpMultipartPost = new HttpMultipartPost(ReturnOrderActivity.this, ReturnOrderActivity.this.progressDialog, apiUri,
											"FILES", img_uri, map, new UploadCallback()
											{

												@Override
												public void onData(JSONObject data)
												{
													// A "code" of "0" is treated as success: the
													// attached pictures and camera shots are deleted
													// from disk.
													if (data.getString("code").equals("0"))
													{
														for (int i = 0; i < img_uri.size(); i++)
														{
															if (img_uri.get(i) != null)
															{
																DeleteFolder(img_uri.get(i));
															}
														}
														for (int i = 0; i < take_list.size(); i++)
														{
															if (take_list.get(i) != null)
															{
																DeleteFolder(take_list.get(i));
															}
														}
													}

													// On success the dialog's confirm button also
													// finishes the activity; any other code only shows
													// the server message.
													if (data.getString("code").equals("0"))
													{
														alert1 = new AlertDialog.Builder(ReturnOrderActivity.this).setTitle("提示").setMessage(data.getString("msg"))
																.setPositiveButton("确定", new DialogInterface.OnClickListener()
																{
																	@Override
																	public void onClick(DialogInterface arg0, int arg1)
																	{
																		alert1.dismiss();
																		ReturnOrderActivity.this.finish();
																	}

																}).create();
														alert1.show();
													}
													else
													{
														AlertHelper.createAlertConfirm(ReturnOrderActivity.this, "提示", data.getString("msg")).show();
													}
												}
											});
									httpMultipartPost.execute();
								}
							};

	// 选择退货原因
	OnClickListener	why						= new OnClickListener()
											{

												@Override
												public void onClick(View arg0)
												{
													AlertDialog.Builder builder = new AlertDialog.Builder(ReturnOrderActivity.this);
													// Needs reasonNames to have been filled by
													// getRetrunReason; the first item is always shown as
													// checked.
													builder.setTitle("请选择退货原因").setSingleChoiceItems(reasonNames, 0, reasonSelect);
													builder.create().show();
												}
											};

	// 请选择退货类型
	private DialogInterface.OnClickListener	type_Select	= new DialogInterface.OnClickListener()
												{
													@Override
													public void onClick(DialogInterface dialog, int which)
													{

														// The same index selects the display text and the
														// reason type, then the reason list is reloaded for
														// that type.
														return_type_str = return_type_list[which];
														return_type.setText(return_type_str);
														return_type_why = return_type_why_list[which];

														System.out.println("--return_type_why--" + return_type_why);
														getRetrunReason();

														dialog.dismiss();
													}
												};

	// 请选择退货原因
	private DialogInterface.OnClickListener	reasonSelect	= new DialogInterface.OnClickListener()
												{
													@Override
													public void onClick(DialogInterface dialog, int which)
													{

														// which indexes both reasonNames and why_list
														// because they were built in the same loop.
														String selectReason = reasonNames[which];

														return_why.setText(selectReason);
														return_Bean = why_list.get(which);
														dialog.dismiss();
													}
												};

	/**
	 * Shows a "fill in all fields" alert and returns false when any of the three values is empty.
	 */
	private Boolean checkString(String phone, String name, String num)
	{
		if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(name) || StringUtils.isEmpty(num))
		{
			AlertHelper.createAlertConfirm(this, "提示", "请填写完整信息").show();
			return false;
		}
		return true;
	}

	/**
	 * Builds a one-item list from the selected reason id, the quantity text and sku_id, serializes
	 * it with fastjson and returns the text after MyEncryptor.Instance().encrypt.
	 */
	private String getReturn_products()
	{

		List<Return_Products_Bean> info_list = new ArrayList<Return_Products_Bean>();
		pro_InfoBean = new Return_Products_Bean();
		pro_InfoBean.setExchange_reason_id(selectReason_id);
		pro_InfoBean.setNum(return_num.getText().toString().trim());
		pro_InfoBean.setSku_id(sku_id);
		info_list.add(pro_InfoBean);
		String productStr = JSONObject.toJSONString(info_list);
		return MyEncryptor.Instance().encrypt(productStr);
	}

	/********************************************* 上传图片 **********************************************/
	class GridGoodsAdapter extends BaseAdapter implements ListAdapter
	{
		/**
		 * Overwritten on every getView call with the last position drawn.
		 */
		private int		position;
		private Context	context;

		@Override
		public int getCount()
		{
			// Includes the trailing null, so the grid always has one cell more than there are
			// pictures.
			return img_list_show.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2)
		{
			GridGoodsAdapter.this.position = position;
			// A fresh view is inflated for every cell; the recycled view in arg1 is ignored.
			View view = inflater.inflate(R.layout.grid_return_last_item, null);
			final ImageView add_IB = (ImageView) view.findViewById(R.id.add_IB);
			ImageView delete_IV = (ImageView) view.findViewById(R.id.delete_IV);
			// Records the add button's size after layout for thumbnail decoding, then removes
			// itself using the method name that exists on the running API level.
			add_IB.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					widthOffset = add_IB.getWidth();
					heightOffset = add_IB.getHeight();
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					{
						add_IB.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					else
					{
						add_IB.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			});
			// A real thumbnail gets a delete button that removes the same index from img_uri and
			// img_list_show; this relies on the two lists being aligned.
			if (img_list_show.get(position) != null)
			{
				add_IB.setImageBitmap(img_list_show.get(position));
				delete_IV.setVisibility(View.VISIBLE);
				delete_IV.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{

						img_uri.remove(position);
						img_list_show.remove(position);
						gridAdapter.notifyDataSetChanged();
					}
				});

			}
			else
			{
				add_IB.setBackgroundResource(R.drawable.quick_add_btn);
			}
			// The last cell is the null placeholder, so it gets no delete button and opens the
			// photo source sheet instead.
			if (position == img_list_show.size() - 1)
			{
				delete_IV.setVisibility(View.GONE);
				add_IB.setBackgroundResource(R.drawable.add_the_goods_on);
				add_IB.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						PhotoActionSheet.showSheet(ReturnOrderActivity.this, new PhotoActionSheet.OnActionSheetSelected()
						{

							@Override
							public void onClick(int whichButton)
							{
								// Button 0 starts the camera and button 1 the album screen; other
								// values do nothing.
								switch (whichButton)
								{
									case 0: // 拍照
										showTakePicture();
										break;
									case 1: // 相册
										showChoosePicture();
										break;
								}
							}
						}, new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface arg0)
							{
							}
						});
					}
				});
			}
			return view;
		}

		class ViewHolder
		{
			TextView	account_TV, sku_TV;
			ImageView	add_IB, delete_IV;
			View		LL;
		}
	}

	private void showChoosePicture()
	{

		Intent intent = new Intent(this, PhotoAlbumActivity.class);
		// The album result comes back under request code 4.
		startActivityForResult(intent, LETPAY);
	}

	private void showTakePicture()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to image.jpg in the external storage root, and case 2 of
		// onActivityResult reads that same path back.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
		startActivityForResult(intent, WXPAY);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 2: // 拍照
				if (resultCode == Activity.RESULT_OK)
				{
					File temp = new File(Environment.getExternalStorageDirectory() + "/" + "image.jpg");
					// The shot's path is kept for deletion, then the crop screen is started with
					// request code 4, so its result follows the same path as an album pick.
					takeindex++;
					take_list.add(temp.getAbsolutePath());
					Intent intent = new Intent(this, CropGoodsActivity.class);
					intent.putExtra("img_list", (Serializable) java.util.Collections.singletonList(temp.getAbsolutePath()));
					startActivityForResult(intent, LETPAY);
				}
				break;
			case 4:
				// resultCode is not checked here; any result that carries data is applied.
				if (data != null)
				{
					if (img_uri.size() > 0)
					{
						// Drops the trailing null so the new paths are appended after the existing
						// pictures.
						img_uri.remove(img_uri.size() - 1);
					}
					// Thumbnails are rebuilt from all paths. Example: [a, null] plus returned [b,
					// c] gives [a, b, c], then null is added to both lists.
					img_list_show.clear();
					img_uri.addAll(data.getStringArrayListExtra("filepaths"));
					for (int i = 0; i < img_uri.size(); i++)
					{
						if (img_uri.get(i) != null)
						{
							degree = getBitmapDegree(img_uri.get(i));
							// Decodes at the measured cell size, so this depends on the grid
							// having been laid out.
							bitmap = convertToBitmap(img_uri.get(i), widthOffset, heightOffset);
							if (degree != 0)
							{
								bitmap = rotateBitmapByDegree(bitmap, degree);
							}
							img_list_show.add(bitmap);
						}
					}
					img_list_show.add(null);
					img_uri.add(null);
					gridAdapter.notifyDataSetChanged();

				}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public Bitmap convertToBitmap(String path, int w, int h)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode only reads the image bounds, without allocating pixels.
		opts.inJustDecodeBounds = true;
		// 设置为ture只获取图片大小
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0.f, scaleHeight = 0.f;
		// Example: a 3000x2000 image for a 300x200 cell gives ratios 10 and 10, so inSampleSize is
		// 10. If the image already fits, scale stays 0, which BitmapFactory treats as 1.
		if (width > w || height > h)
		{
			// 缩放
			scaleWidth = ((float) width) / w;
			scaleHeight = ((float) height) / h;
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(scaleWidth, scaleHeight);
		// The cast truncates, so a ratio of 2.9 samples by 2.
		opts.inSampleSize = (int) scale;
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts));
		// Stretches to exactly w by h without keeping the aspect ratio.
		return Bitmap.createScaledBitmap(weak.get(), w, h, true);
	}

	private int getBitmapDegree(String path)
	{
		int degree = 0;
		try
		{
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to degrees; normal, flipped or missing
			// orientation, and any IOException, give 0.
			switch (orientation)
			{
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
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return degree;
	}

	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree)
	{
		Bitmap returnBm = null;
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try
		{
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		}
		catch (OutOfMemoryError e)
		{
		}
		// On OutOfMemoryError the original bitmap is returned unrotated.
		if (returnBm == null)
		{
			returnBm = bm;
		}
		// The source is recycled only when a new bitmap replaced it, so the caller must not use bm
		// afterwards.
		if (bm != returnBm)
		{
			bm.recycle();
		}
		return returnBm;
	}

	/**
	 * Does nothing when the path does not exist; a file is removed directly and a directory
	 * recursively.
	 */
	public void DeleteFolder(String sPath)
	{
		File file = new File(sPath);
		// 判断文件是否存在
		if (file.exists())
		{
			// 判断是否是文件
			if (file.isFile())
			{
				// 删除文件
				deleteFile(sPath);
			}
			else
			{
				// 删除目录
				deleteDirectory(sPath);
			}
		}
	}

	@Override
	public boolean deleteFile(String sPath)
	{
		// Takes an absolute path, not the bare file name that Context.deleteFile expects; the
		// delete result is ignored.
		File file = new File(sPath);
		if (file.isFile() && file.exists())
		{
			file.delete();
		}
		return false;
	}

	public void deleteDirectory(String sPath)
	{
		File dirFile = new File(sPath);
		File[] files = dirFile.listFiles();
		// Children are removed depth-first, so each directory is empty by the time its own delete
		// runs.
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isFile())
			{
				// 删除子文件
				deleteFile(files[i].getAbsolutePath());
			}
			else
			{
				// 删除子目录
				deleteDirectory(files[i].getAbsolutePath());
			}
		}
		dirFile.delete();
	}

	private Handler	handler	= new Handler()
							{
								// Messages sent to this handler are received and dropped.
								@Override
								public void handleMessage(Message msg)
								{
								}
							};
}
