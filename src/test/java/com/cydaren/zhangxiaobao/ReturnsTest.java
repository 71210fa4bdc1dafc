/*
 * Robolectric tests for goods returns, each run against a freshly reset test server with a
 * logged-in user. A test opens a screen, taps a view and reads back either the alert it raised or
 * the server's state through post, which reaches the same server the app uses. The helpers
 * returns, ret and click find a request's row in either tab of the list and tap its buttons.
 * status and uploads check what the server recorded. The tests cover applying with photos,
 * listing, a failed load, withdrawing, shipping back, refusing, approving, refunding and the
 * detail screen.
 */
package com.cydaren.zhangxiaobao;

import static com.cydaren.zhangxiaobao.OrdersTest.list;
import static com.cydaren.zhangxiaobao.OrdersTest.noPicture;
import static com.cydaren.zhangxiaobao.OrdersTest.reused;
import static com.cydaren.zhangxiaobao.OrdersTest.row;
import static com.cydaren.zhangxiaobao.OrdersTest.rows;
import static com.cydaren.zhangxiaobao.TestServer.serverDown;
import static com.cydaren.zhangxiaobao.OrdersTest.shown;
import static com.cydaren.zhangxiaobao.TestServer.alert;
import static com.cydaren.zhangxiaobao.TestServer.open;
import static com.cydaren.zhangxiaobao.TestServer.openNext;
import static com.cydaren.zhangxiaobao.TestServer.picture;
import static com.cydaren.zhangxiaobao.TestServer.post;
import static com.cydaren.zhangxiaobao.TestServer.text;
import static com.cydaren.zhangxiaobao.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** O15-O22: applying for a return with photos and the return requests on both sides. */
@RunWith(RobolectricTestRunner.class)
public class ReturnsTest {

	/**
	 * Clearing the dialogs ShadowAlertDialog has recorded makes the latest alert dialog in a test
	 * one that the test itself raised.
	 */
	@Before
	public void setUp() {
		TestServer.reset();
		TestServer.login();
		ShadowAlertDialog.reset();
	}

	/** The return requests, tab 0 (mine) or tab 1 (made to me). */
	private static Activity returns(boolean toMe) {
		Activity a = open(RefundsActivity.class, new Intent());
		if (toMe) {
			// Tab 1 holds the requests made to me. Tapping it reloads the list, so the wait below
			// is what tells the two loads apart.
			a.findViewById(R.id.myself).performClick();
		}
		// The counts, 2 for mine and 3 for made to me, are what the seeded data gives. Waiting on
		// them marks the list as loaded.
		TestServer.waitFor(() -> rows(a, R.id.refounds_list) == (toMe ? 3 : 2));
		return a;
	}

	/** The row of the return (rows are newest first). */
	private static View ret(Activity a, String returnSn) {
		// Scans the rows from the top and returns the first one whose refund_code text ends with
		// the given sn.
		for (int i = 0;; i++) {
			View r = row(a, R.id.refounds_list, i);
			if (text(r, R.id.refund_code).endsWith(returnSn)) {
				return r;
			}
		}
	}

	private static String click(Activity a, String sn, int button) {
		// Resetting before the tap makes the alert read afterwards the one this tap produced.
		ShadowAlertDialog.reset();
		ret(a, sn).findViewById(button).performClick();
		return alert();
	}

	private static String status(String id) {
		return post("orderreturn&a=detail", "order_return_id", id).getJSONObject("data").getString("return_status_name");
	}

	/** The number of files the server stand-in keeps. */
	private static int uploads() {
		// File.list gives null when the directory does not exist, so the count is zero before any
		// file has been stored.
		String[] f = new File("target/stub-files").list();
		return f == null ? 0 : f.length;
	}

	@Test
	public void applyWithTwoPhotos() throws Exception {
		Activity d = open(OrderGoodsDetailActivity.class, new Intent().putExtra("order_sn", "202612057008"));
		TestServer.waitFor(() -> rows(d, R.id.listview) == 2);
		// Taps the return button of the order's first goods; the next started screen is the return
		// form.
		row(d, R.id.listview, 0).findViewById(R.id.tuihuo_TV).performClick();
		Activity r = openNext(d);
		// The form asks for its return reasons on opening, so nothing is submitted until
		// return_why has a value.
		TestServer.waitFor(() -> text(r, R.id.return_why).length() > 0);
		((android.widget.GridView) r.findViewById(R.id.goods_GV)).getAdapter().getView(0, null, null)
				.findViewById(R.id.add_IB).performClick();
		// The album option starts PhotoAlbumActivity for a result, and the test answers it with
		// two picture paths under "filepaths".
		ShadowDialog.getLatestDialog().findViewById(R.id.album_pic).performClick();
		Intent album = Shadows.shadowOf(r).getNextStartedActivityForResult().intent;
		assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
		ArrayList<String> picked = new ArrayList<>(java.util.List.of(picture("a.jpg"), picture("b.jpg")));
		Shadows.shadowOf(r).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("filepaths", picked));
		// A return freight of 99 is above the order's freight and is refused. The price of 9999 is
		// refused next, and after each refusal the picked photos must still exist.
		type(r, R.id.return_expense, "99");
		r.findViewById(R.id.submit_TV).performClick();
		assertEquals("退运费不能大于购买运费", alert());
		type(r, R.id.return_expense, "5");
		String price = text(r, R.id.return_price);
		type(r, R.id.return_price, "9999");
		r.findViewById(R.id.submit_TV).performClick();
		alert("退款金额不正确");
		for (String p : picked) {
			assertTrue(new File(p).exists());// kept for the next try
		}
		type(r, R.id.return_price, price);
		// The count is taken just before the valid submit. A successful submit adds exactly two
		// files, one per photo.
		int files = uploads();
		r.findViewById(R.id.submit_TV).performClick();
		alert("申请成功，请等待审核");
		assertEquals(files + 2, uploads());
		// Mode 1 lists my own requests, and the new one comes first.
		JSONObject mine = post("orderreturn&a=index", "mode", "1", "page_num", "1").getJSONObject("data");
		assertEquals("纯棉圆领T恤", mine.getJSONArray("data").getJSONObject(0).getString("product_name"));
		// The order turns to 退货处理. Reopening the detail hides the return button only on the goods
		// just returned.
		assertEquals("退货处理", post("orderdetail", "order_sn", "202612057008").getJSONObject("data").getString("order_type"));
		Activity again = open(OrderGoodsDetailActivity.class, new Intent().putExtra("order_sn", "202612057008"));
		TestServer.waitFor(() -> rows(again, R.id.listview) == 2);
		assertFalse(shown(row(again, R.id.listview, 0), R.id.tuihuo_TV));
		assertTrue(shown(row(again, R.id.listview, 1), R.id.tuihuo_TV));// the order's other goods may still be returned
	}

	@Test
	public void applyWithoutReasonsAsksForOne() {
		// A second reset drops the session from setUp, so the reasons fetch fails and submitting
		// with no reason asks for one.
		TestServer.reset();// the session ends, so no reasons come
		Activity r = open(ReturnOrderActivity.class, new Intent().putExtra("price", "99.00").putExtra("expense", "10.00")
				.putExtra("order_product_id", "9008"));
		alert("登录已失效，请重新登录");
		r.findViewById(R.id.submit_TV).performClick();
		alert("请选择退货原因");
	}

	@Test
	public void listBothSides() {
		// TH8001's order is first left without a picture, which the refunds_pic check below relies
		// on.
		noPicture("202612027011");
		Activity a = returns(false);
		assertEquals("待审核", text(ret(a, "TH8001"), R.id.refund_name));
		assertEquals("轻便休闲运动鞋", text(ret(a, "TH8002"), R.id.refunds_description));
		ListView l = list(a, R.id.refounds_list);
		assertNull(reused(l.getAdapter(), l, 0, 1, R.id.refunds_pic));// TH8001's goods have no picture
		a.findViewById(R.id.myself).performClick();
		TestServer.waitFor(() -> rows(a, R.id.refounds_list) == 3);
		assertEquals("待收货", text(ret(a, "TH8004"), R.id.refund_name));
	}

	@Test
	public void listFailsWhileServerDownAndLoadsOnRetry() {
		// An array holds the screen because the lambda can only capture effectively final locals.
		// The list is opened and fails inside serverDown, and the reload after it returns gets
		// both rows.
		Activity[] a = new Activity[1];
		serverDown(() -> {
			a[0] = open(RefundsActivity.class, new Intent());
			View failed = a[0].findViewById(R.id.layout_load_failed);
			TestServer.waitFor(() -> failed.getVisibility() == View.VISIBLE);
		});
		a[0].findViewById(R.id.btn_reload).performClick();
		TestServer.waitFor(() -> rows(a[0], R.id.refounds_list) == 2);
	}

	@Test
	public void withdrawMine() {
		Activity a = returns(false);
		// A withdrawal marks the row 已撤销 and removes its withdraw button. It also sets the order
		// back to 交易成功.
		assertEquals("撤销成功", click(a, "TH8001", R.id.cexiao2_TV));
		TestServer.waitFor(() -> "已撤销".equals(text(ret(a, "TH8001"), R.id.refund_name)));
		assertFalse(shown(ret(a, "TH8001"), R.id.cexiao2_TV));
		assertEquals("交易成功", post("orderdetail", "order_sn", "202612027011").getJSONObject("data").getString("order_type"));
	}

	@Test
	public void shipGoodsBack() {
		Activity a = returns(false);
		ret(a, "TH8002").findViewById(R.id.fahuo_TV).performClick();
		Activity s = openNext(a);
		// The ship screen opened from a return hides the order_sn block, and it waits for its
		// express name before committing.
		assertFalse(shown(s.getWindow().getDecorView(), R.id.order_sn_lin));
		TestServer.waitFor(() -> text(s, R.id.user_express).length() > 0);
		s.findViewById(R.id.commit).performClick();
		// A commit without a tracking number is refused. With SF777 it succeeds and the request
		// turns 待收货.
		assertEquals("快递单号为空", alert());
		type(s, R.id.expressid_ET, "SF777");
		s.findViewById(R.id.commit).performClick();
		assertEquals("发货成功", alert());
		assertEquals("待收货", status("8002"));
	}

	@Test
	public void refuseNeedsReason() {
		Activity a = returns(true);
		ret(a, "TH8003").findViewById(R.id.refuse_TV).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming with an empty reason raises a second alert titled 拒绝理由不能为空. The first dialog,
		// ask, stays open and is reused below.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拒绝理由不能为空", Shadows.shadowOf(empty).getTitle().toString());
		((EditText) ask.findViewById(R.id.user_name_ET)).setText("已超过退货期限");
		// After the reason is typed, the reset lets alert() read the 已拒绝 answer to the second
		// confirm.
		ShadowAlertDialog.reset();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("已拒绝", alert());
		assertEquals("已拒绝", status("8003"));
	}

	@Test
	public void approveRequest() {
		Activity a = returns(true);
		// Agreeing moves TH8003 from awaiting review to 待退货.
		assertEquals("已同意", click(a, "TH8003", R.id.agree_TV));
		TestServer.waitFor(() -> "待退货".equals(text(ret(a, "TH8003"), R.id.refund_name)));
	}

	@Test
	public void confirmGoodsAndRefund() {
		Activity a = returns(true);
		// Confirming receipt of TH8004's goods refunds the buyer, and the row turns 已退款.
		assertEquals("退款成功", click(a, "TH8004", R.id.shouhuo_TV));
		TestServer.waitFor(() -> "已退款".equals(text(ret(a, "TH8004"), R.id.refund_name)));
	}

	@Test
	public void returnDetail() {
		Activity a = returns(true);
		// Tapping the row body opens the request's detail, which shows the order sn, status and
		// return shipment.
		ret(a, "TH8004").findViewById(R.id.item_LL).performClick();
		Activity d = openNext(a);
		TestServer.waitFor(() -> text(d, R.id.order_sn).length() > 0);
		assertEquals("202612017016", text(d, R.id.order_sn));
		assertEquals("待收货", text(d, R.id.return_status_name));
		assertEquals("SF1000000010", text(d, R.id.delever_ordersn));
		assertEquals("顺丰速运", text(d, R.id.delever_name));
	}
}
