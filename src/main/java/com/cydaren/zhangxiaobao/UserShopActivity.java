/*
 * Shop settings. getInfo loads Merchantinfo into userBean and the views. Each edit or upload ends
 * in Callback or an upload callback that calls getInfo again, so the views always show the
 * server's state. Changing the logo or background goes through an action sheet: the album answers
 * with CHOOSE_PICTURE directly, while a camera shot goes through the crop screen first.
 * isBackground, set on click, later picks the upload address and file field. Every click except
 * back is ignored until userBean is loaded.
 */
package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.alert.CustomAlertDialog;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.UserBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.callback.UploadCallback;
import com.cydaren.zhangxiaobao.controller.PhotoActionSheet;
import com.cydaren.zhangxiaobao.http.HttpMultipartPost;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 店铺设置：显示店铺信息（Merchantinfo），改名称和简介（Merchantedit1），上传头像（Merchantedit，文件字段
 * shop_logo）和背景（MerchanteditBg，文件字段 shop_background），打开店铺二维码和联系方式页面。
 * 返回时给调用者结果 121。
 */
public class UserShopActivity extends CommonActivity
{
	/**
	 * PHOTO_REQUEST_CAMERA only starts the crop step. The crop screen answers with CHOOSE_PICTURE,
	 * so camera and album results end in the same upload branch.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 2;// 拍照
	private static final int CHOOSE_PICTURE = 4;

	private String token;
	/**
	 * userBean stays null until the first successful Merchantinfo response. Uploads and edits read
	 * the current name, description and logo from it.
	 */
	private UserBean userBean;
	private TextView shopname;
	private TextView shopdis;
	private ImageView shop_img;
	private ImageView shopbg_img;
	/**
	 * Set on each logo or background click and read when the picture result arrives.
	 */
	private boolean isBackground;// 正在换的是背景还是头像
	/**
	 * Fixed file on external storage that each camera shot overwrites. It is deleted whenever a
	 * CHOOSE_PICTURE result arrives.
	 */
	private File camera;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usershop);
		token = ((MyApp) getApplicationContext()).getToken();
		camera = new File(Environment.getExternalStorageDirectory(), "shop.jpg");
		// The result is set before anything else, so the caller gets 121 however the page is
		// closed.
		setResult(121);
		((TextView) findViewById(R.id.top_tittle)).setText("店铺设置");
		shopname = (TextView) findViewById(R.id.shopname);
		shopdis = (TextView) findViewById(R.id.shopdis);
		shop_img = (ImageView) findViewById(R.id.shop_img);
		shopbg_img = (ImageView) findViewById(R.id.shopbg_img);
		for (int id : new int[] { R.id.left_RL, R.id.shopimg_RL, R.id.shopbgimg_RL, R.id.shopqr_RL, R.id.shopname, R.id.contact_Rl, R.id.des_RL })
		{
			findViewById(id).setOnClickListener(click);
		}
		getInfo();
	}

	private void getInfo()
	{
		// Merchantinfo uses a Callback subclass whose onDataSuccess fills the views instead of
		// calling getInfo again, which would loop. Errors still go to Callback's alerts.
		MyNet.Inst().Merchantinfo(this, token, new Callback() {
			@Override public void onDataSuccess(JSONObject data)
			{
				userBean = JSON.parseObject(data.getString("data"), UserBean.class);
				shopname.setText(userBean.getMerchant_name());
				shopdis.setText(userBean.getShop_desc());
				if (StringUtils.isNotEmpty(userBean.getShop_logo()))
				{
					ImageLoader.getInstance().displayImage(userBean.getShop_logo(), shop_img);
				}
				if (StringUtils.isNotEmpty(userBean.getShop_background()))
				{
					ImageLoader.getInstance().displayImage(userBean.getShop_background(), shopbg_img);
				}
			}
		});
	}

	/** 修改成功后重新读取店铺信息，出错时弹出提示 */
	class Callback implements ApiCallback
	{
		@Override public void onDataSuccess(JSONObject data)
		{
			// After any edit succeeds, the shop info is read again so the screen shows what the
			// server stored.
			getInfo();
		}

		@Override public void onDataError(JSONObject data)
		{
			AlertHelper.createAlertConfirm(UserShopActivity.this, "提示", data.getString("msg")).show();
		}

		@Override public void onNetError(String data)
		{
			AlertHelper.createAlertConfirm(UserShopActivity.this, "提示", data).show();
		}
	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override public void onClick(View v)
		{
			if (v.getId() == R.id.left_RL)
			{
				finish();
			}
			else if (userBean == null)
			{
				return;// 店铺信息还没取到
			}
			else if (v.getId() == R.id.shopimg_RL || v.getId() == R.id.shopbgimg_RL)
			{
				// The flag is recorded before the sheet opens because the picture comes back later
				// in onActivityResult.
				isBackground = v.getId() == R.id.shopbgimg_RL;
				PhotoActionSheet.showSheet(UserShopActivity.this, new PhotoActionSheet.OnActionSheetSelected() {
					@Override public void onClick(int whichButton)
					{
						if (whichButton == 0)
						{
							// The camera writes the photo into the camera file. Only that file is
							// used afterwards, not the returned intent.
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camera)), PHOTO_REQUEST_CAMERA);
						}
						else
						{
							startActivityForResult(new Intent(UserShopActivity.this, PhotoAlbumActivity.class), CHOOSE_PICTURE);
						}
					}
				}, null);
			}
			else if (v.getId() == R.id.shopqr_RL)
			{
				startActivity(new Intent(UserShopActivity.this, ShopQrActivity.class).putExtra("myshopUrl", userBean.getUrl())
						.putExtra("logo", userBean.getShop_logo()).putExtra("shopname", userBean.getMerchant_name()));
			}
			else if (v.getId() == R.id.contact_Rl)
			{
				startActivity(new Intent(UserShopActivity.this, UserShopContactActivity.class));
			}
			else
			{
				// Only shopname and des_RL reach this branch, and true means the name is being
				// edited.
				edit(v.getId() == R.id.shopname);
			}
		}
	};

	/** 改店铺名称或简介 */
	private void edit(final boolean isName)
	{
		final EditText et = new EditText(this);
		// The input starts with the current value of the field being edited.
		et.setText(isName ? userBean.getMerchant_name() : userBean.getShop_desc());
		new AlertDialog.Builder(this).setTitle(isName ? "店铺名称" : "店铺简介").setView(et).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which)
					{
						String s = et.getText().toString().trim();
						// Merchantedit1 always sends name, description and logo together. The
						// field that was not edited is sent again from userBean so it stays as it
						// is. For example, renaming to "A" sends "A" with the current description
						// and logo.
						MyNet.Inst().Merchantedit1(UserShopActivity.this, token, isName ? s : userBean.getMerchant_name(),
								isName ? userBean.getShop_desc() : s, userBean.getShop_logo(), new Callback());
					}
				}).show();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK)
		{
			// The photo path goes to the crop screen as a one-item list.
			startActivityForResult(new Intent(this, CropGoodsActivity.class).putExtra("img_list", (Serializable) Arrays.asList(camera.getAbsolutePath())), CHOOSE_PICTURE);
		}
		else if (requestCode == CHOOSE_PICTURE && data != null)
		{
			// The camera file is no longer needed once a picture result arrives. This branch does
			// not check resultCode, only that data is present.
			camera.delete();
			final ArrayList<String> filepaths = data.getStringArrayListExtra("filepaths");
			String name = userBean.getMerchant_name();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("merchant_name", name);
			String url;
			// A background upload sends the name only. A logo upload also sends shop_desc, both in
			// the form and in the address.
			if (isBackground)
			{
				url = MyNet.Inst().MerchanteditBg(this, token, name);
			}
			else
			{
				map.put("shop_desc", userBean.getShop_desc());
				url = MyNet.Inst().Merchantedit(this, token, name, userBean.getShop_desc());
			}
			// The file field is "shop_background" or "shop_logo", and only the first returned path
			// is uploaded, so at least one path has to be present.
			new HttpMultipartPost(this, new CustomAlertDialog(this), url, isBackground ? "shop_background" : "shop_logo",
					new ArrayList<String>(filepaths.subList(0, 1)), map, new UploadCallback() {
						@Override public void onData(JSONObject data)
						{
							// All returned files are deleted after the answer, whatever the
							// result.
							for (String path : filepaths)
							{
								new File(path).delete();
							}
							// Code "0" means the upload succeeded, and getInfo then shows the new
							// image.
							if ("0".equals(data.getString("code")))
							{
								getInfo();
							}
							else
							{
								AlertHelper.createAlertConfirm(UserShopActivity.this, "提示", data.getString("msg")).show();
							}
						}
					}).execute();
		}
	}
}
