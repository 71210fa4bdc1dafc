/*
 * Exercises goods publishing, shop settings, product search, the shop QR page and the
 * contact-method form under Robolectric, with each test starting from TestServer.reset, a login
 * and a cleared alert-dialog record. Pictures reach the screens through Media, a ContentProvider
 * registered under the "media" authority whose query returns a single row holding the static path,
 * so that path must be set before a screen queries it. A screen started for a result is opened as
 * its own activity from the captured intent, and its result intent is handed back to the caller
 * with receiveResult in place of the system's round trip. Outcomes are checked in the views and,
 * where noted, by reading the server's data back through post or ShopMainActivityTest.detail.
 */
package com.cydaren.zhangxiaobao;

import static com.cydaren.zhangxiaobao.ShopMainActivityTest.confirm;
import static com.cydaren.zhangxiaobao.ShopMainActivityTest.unevenSpecs;
import static com.cydaren.zhangxiaobao.TestServer.serverDown;
import static com.cydaren.zhangxiaobao.TestServer.alert;
import static com.cydaren.zhangxiaobao.TestServer.next;
import static com.cydaren.zhangxiaobao.TestServer.open;
import static com.cydaren.zhangxiaobao.TestServer.pick;
import static com.cydaren.zhangxiaobao.TestServer.picture;
import static com.cydaren.zhangxiaobao.TestServer.post;
import static com.cydaren.zhangxiaobao.TestServer.text;
import static com.cydaren.zhangxiaobao.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.bean.ShopGoodsBean;
import com.cydaren.zhangxiaobao.bean.UserBean;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** G16-G20: publishing goods, shop settings, search, shop QR and contact method. */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {
	/** The phone's picture index, holding one picture. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so the value is shared by every Media instance and carries over between tests
		 * unless it is set again.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
			// The cursor takes the caller's column list but adds only one value, so
			// MatrixCursor.addRow throws if more than one column is asked for.
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { path });
			return c;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}

		/** A camera picture handed over as a file is scanned in first. */
		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever the method and arguments, the reply is the same fixed content uri under the
			// key "uri".
			Bundle b = new Bundle();
			b.putParcelable("uri", Uri.parse("content://media/external/images/media/1"));
			return b;
		}
	}

	@Before
	public void login() {
		TestServer.reset();
		TestServer.login();
		// Clearing the shadow's record keeps a dialog from an earlier test from being read as the
		// latest one.
		ShadowAlertDialog.reset();
	}

	@Test
	public void g16_publishNewGoodsWithAlbumPicture() throws Exception {
		AddGoodsActivity add = open(AddGoodsActivity.class, new Intent());
		add.findViewById(R.id.right_RL).performClick();
		// Submitting an empty form is expected to raise the incomplete-information alert.
		assertEquals("请完整信息", alert());
		pick(add, "leimu", R.id.classify_TV, "请选择商品类目", 0);// 女装
		pick(add, "band", R.id.band_TV, "请选择品牌", 1);// 美衣
		type(add, R.id.name_ET, "真丝衬衫");
		type(add, R.id.market_ET, "299");
		// This is the first spec row, built with no parent; its three fields are filled directly.
		View sku = ((ListView) add.findViewById(R.id.listview)).getAdapter().getView(0, null, null);
		((EditText) sku.findViewById(R.id.size_ET)).setText("白/M");
		((EditText) sku.findViewById(R.id.price_ET)).setText("199");
		((EditText) sku.findViewById(R.id.stock_ET)).setText("10");
		GridView grid = add.findViewById(R.id.my_goods_GV);
		// Before any picture is added, grid position 0 holds the add button.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.add_IB).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.album_pic).performClick();
		// The album request is captured here and later used to open PhotoAlbumActivity directly
		// from that intent.
		ShadowActivity.IntentForResult request = Shadows.shadowOf(add).getNextStartedActivityForResult();
		// The path is set before the provider is registered and the album opens, because the
		// album's query returns it.
		Media.path = picture("a.jpg");
		Robolectric.setupContentProvider(Media.class, "media");
		PhotoAlbumActivity album = open(PhotoAlbumActivity.class, request.intent);
		((GridView) album.findViewById(R.id.photo_gridview)).performItemClick(null, 0, 0);
		album.findViewById(R.id.btn_sure).performClick();
		Intent picked = Shadows.shadowOf(album).getResultIntent();
		// The album's result goes back to the add screen against the original request.
		Shadows.shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, picked);
		// Two cells means one picked picture plus the add cell.
		assertEquals(2, grid.getAdapter().getCount());
		add.findViewById(R.id.right_RL).performClick();
		// The screen finishes once the publish succeeds, so the wait ends only after the server
		// has answered.
		TestServer.waitFor(add::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JSONObject d = ShopMainActivityTest.detail("206");
		assertEquals("真丝衬衫 美衣 女装", d.getString("name") + " " + d.getString("brand_name") + " " + d.getString("category"));
		assertEquals("白", d.getJSONArray("stocks").getJSONObject(0).getString("style1_value"));
		assertTrue(d.getJSONArray("thumb_pic").getString(0).contains("/files/"));
		assertTrue(!Media.path.equals(picked.getStringArrayListExtra("filepaths").get(0)));// a copy, not the original
	}

	@Test
	public void g17_shopSettings() throws Exception {
		UserShopActivity shop = open(UserShopActivity.class, new Intent());
		TextView name = shop.findViewById(R.id.shopname);
		// The shop name has to load before the edit dialog is opened.
		TestServer.waitFor(() -> name.getText().toString().equals("张小宝"));
		name.performClick();
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) Shadows.shadowOf(edit).getView()).setText("小宝的店");
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> name.getText().toString().equals("小宝的店"));
		// the logo: camera, then the crop screen, then the upload
		Robolectric.setupContentProvider(Media.class, "media");
		shop.findViewById(R.id.shopimg_RL).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_pic).performClick();
		Intent camera = Shadows.shadowOf(shop).getNextStartedActivityForResult().intent;
		// The camera result comes with an empty Intent, so the picture file is written at the
		// external-storage path first.
		picture(new File(Environment.getExternalStorageDirectory(), "shop.jpg").getPath());
		Shadows.shadowOf(shop).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// Accepting the camera picture makes the shop screen start the crop screen for a result.
		Intent crop = Shadows.shadowOf(shop).getNextStartedActivityForResult().intent;
		CropGoodsActivity c = open(CropGoodsActivity.class, crop);
		c.findViewById(R.id.btn_crop).performClick();
		// Handing the crop result back is what leads to the logo upload.
		Shadows.shadowOf(shop).receiveResult(crop, Activity.RESULT_OK, Shadows.shadowOf(c).getResultIntent());
		// the screen reloads the shop after the upload: wait for the new logo, then open the QR page once
		TestServer.waitFor(() -> String.valueOf(ReflectionHelpers.<UserBean>getField(shop, "userBean").getShop_logo()).contains("/files/"));
		String logo = post("merchantinfo").getJSONObject("data").getString("shop_logo");
		assertTrue(logo.contains("/files/"));
		shop.findViewById(R.id.shopqr_RL).performClick();
		Intent qr = next(shop);
		// The QR page must receive the same logo that the server now holds.
		assertEquals(logo, qr.getStringExtra("logo"));
		assertEquals("小宝的店 http://shop.example/1001", qr.getStringExtra("shopname") + " " + qr.getStringExtra("myshopUrl"));
		shop.findViewById(R.id.contact_Rl).performClick();
		// Tapping the contact row starts the contact-method screen.
		assertEquals(UserShopContactActivity.class.getName(), next(shop).getComponent().getClassName());
	}

	@Test
	public void g18_searchGoods() {
		ProductSearchActivity s = open(ProductSearchActivity.class, new Intent());
		s.findViewById(R.id.search_TV).performClick();
		// Searching with an empty box raises the empty-input alert and starts no search.
		assertEquals("输入为空", alert());
		type(s, R.id.product_ET, "衫");
		// out_tab is chosen before the first search, which finds one item; wait_tab below searches
		// again and finds two.
		s.findViewById(R.id.out_tab).performClick();
		s.findViewById(R.id.search_TV).performClick();
		ListView list = s.findViewById(R.id.listview);
		TestServer.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
		s.findViewById(R.id.wait_tab).performClick();// searches the warehouse again
		TestServer.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
		// This position is taken on the outer adapter, which includes its header views, not on the
		// wrapped one.
		assertEquals("针织开衫", text(list.getAdapter().getView(2, null, list), R.id.description));
	}

	/** A search that fails (server down, a reply it can't read) leaves the list, and the tap on its foot, ready to load it again. */
	@Test
	public void g18_failedSearchLoadsAgain() {
		ProductSearchActivity s = open(ProductSearchActivity.class, new Intent());
		type(s, R.id.product_ET, "T恤");
		ListView list = s.findViewById(R.id.listview);
		serverDown(() -> {
			s.findViewById(R.id.search_TV).performClick();
			alert("网络不好,请查看");
			// The last view of the outer adapter is the footer; tapping it while the server is
			// still down is expected to give the same network alert again.
			list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
			alert("网络不好,请查看");
		});
		// Outside the serverDown block the same footer tap reloads, and one matching item comes
		// back.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		TestServer.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
		// on_callback is called directly with a reply whose products entry is a bare number;
		// afterwards the footer is expected to still offer loading more.
		s.on_callback.onDataSuccess(JSON.parseObject("{\"code\":\"0\",\"data\":{\"total\":\"1\",\"products\":[1]}}"));
		assertEquals("查看更多", text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list),
				R.id.xlistview_footer_hint_textview));
	}

	/** Quick add from a search row: specs that can't be grouped end the wait with a message; the row shown again for sold-out goods adds nothing. */
	@Test
	public void g18_quickAddFromSearchRows() {
		unevenSpecs();
		ProductSearchActivity s = open(ProductSearchActivity.class, new Intent());
		type(s, R.id.product_ET, "T恤");
		s.findViewById(R.id.search_TV).performClick();
		ListView list = s.findViewById(R.id.listview);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		TestServer.waitFor(() -> rows.getCount() == 1);
		View row = rows.getView(0, null, list);
		row.findViewById(R.id.quick1).performClick();
		// The latest dialog right after the tap is the waiting dialog, kept so its state can be
		// checked once the message appears.
		Dialog wait = ShadowDialog.getLatestDialog();
		alert("商品信息有误");
		assertFalse(wait.isShowing());
		((ShopGoodsBean) rows.getItem(0)).setStocks_num("0");
		Dialog last = ShadowDialog.getLatestDialog();
		rows.getView(0, row, list).findViewById(R.id.quick1).performClick();
		// No new dialog appears, so the tap on a sold-out row does nothing.
		assertSame(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void g19_shopQrAndItsShare() throws Exception {
		ShopQrActivity q = Robolectric.buildActivity(ShopQrActivity.class, new Intent().putExtra("myshopUrl", "http://shop.example/1001")
				.putExtra("logo", "").putExtra("shopname", "张小宝")).setup().get();
		ImageView img = q.findViewById(R.id.qr_img);
		TestServer.waitFor(() -> img.getDrawable() != null);
		Bitmap qr = ((BitmapDrawable) img.getDrawable()).getBitmap();
		// Reading a 300 by 300 block assumes the bitmap is at least that large; getPixels throws
		// otherwise.
		int[] p = new int[300 * 300];
		qr.getPixels(p, 0, 300, 0, 0, 300, 300);
		for (int i = 0; i < p.length; i++) {
			// RGBLuminanceSource ignores alpha, so a transparent pixel 0x00000000 would read as
			// black; it becomes 0xffffffff, while an opaque 0xff000000 stays black.
			p[i] = p[i] >>> 24 == 0 ? 0xffffffff : p[i];// the screen shows the unpainted pixels white
		}
		assertEquals("http://shop.example/1001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(300, 300, p)))).getText());// the logo over its middle still leaves it readable
		q.findViewById(R.id.right_RL).performClick();
		// Sharing goes through a chooser, so the actual send intent is inside EXTRA_INTENT.
		Intent send = next(q).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("张小宝的店铺\nhttp://shop.example/1001", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void g20_changeContactMethod() {
		UserShopContactActivity u = open(UserShopContactActivity.class, new Intent());
		u.findViewById(R.id.commit).performClick();
		// Submitting with no contact value is expected to be refused with the empty-field alert.
		assertEquals("信息不能为空！", alert());
		pick(u, "type", R.id.contact_type_list, "请选择联系方式", 3);
		type(u, R.id.new_num, "xiaobao88");
		u.findViewById(R.id.commit).performClick();
		confirm("修改成功");
		assertTrue(u.isFinishing());
		JSONObject d = post("merchantinfo").getJSONObject("data");
		// A single assertion covers the label shown on screen and both fields stored on the
		// server.
		assertEquals("微信 xiaobao88 4", text(u, R.id.contact_type_list) + " " + d.getString("contactinfo") + " "
				+ d.getString("contactinfo_type"));
	}
}
