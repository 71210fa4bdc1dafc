/*
 * Robolectric tests drive the order screens against seeded server data. Each test starts from a
 * reset, logged-in server, opens an activity and waits for its list to fill. It then clicks a row
 * button and checks the alert text, the row's new status or the intent that was started. The
 * helpers find the last list added to the window, count its rows without footers and build row
 * views through the adapter, so assertions read what the adapter would draw. Some tests then read
 * the order back with post to confirm the server kept the change.
 */
package com.cydaren.zhangxiaobao;

import static com.cydaren.zhangxiaobao.TestServer.alert;
import static com.cydaren.zhangxiaobao.TestServer.lists;
import static com.cydaren.zhangxiaobao.TestServer.next;
import static com.cydaren.zhangxiaobao.TestServer.open;
import static com.cydaren.zhangxiaobao.TestServer.openNext;
import static com.cydaren.zhangxiaobao.TestServer.post;
import static com.cydaren.zhangxiaobao.TestServer.server;
import static com.cydaren.zhangxiaobao.TestServer.text;
import static com.cydaren.zhangxiaobao.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.bean.OrderGoodsBean;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** O1-O14, O23, O24: the order lists, their buttons, search and the order details, on the seeded orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Before
	public void setUp() {
		// Resetting comes before login, so each test starts from the seeded orders with a new
		// session.
		TestServer.reset();
		TestServer.login();
		// Clears the dialogs that the shadow recorded in earlier tests.
		ShadowAlertDialog.reset();
	}

	static boolean shown(View v, int id) {
		// Only VISIBLE counts, so INVISIBLE and GONE both give false. If the view has no child
		// with that id, this throws a NullPointerException.
		return v.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The list last added to the screen (the order tabs' pages stay in the pager). */
	static ListView list(Activity a, int id) {
		// lists gathers every ListView with this id under the decor view. The last one is used
		// because pages of earlier tabs stay attached, and an earlier match could be a stale page.
		List<ListView> l = lists(a.getWindow().getDecorView(), id);
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	static int rows(Activity a, int list) {
		ListView lv = list(a, list);
		// Returning -1 when there is no list lets waits such as rows(...) > 0 stay false instead
		// of throwing. Footers are subtracted because the adapter count includes them: 4 orders
		// plus one footer gives 5 - 1 = 4.
		return lv == null ? -1 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	/** Row i of the list as its adapter shows it. */
	static View row(Activity a, int list, int i) {
		ListView lv = list(a, list);
		// With a null convertView the adapter builds a new row, so the view is bound to position i
		// alone.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** The row of the order list showing the order sn (null if none). */
	static View order(Activity a, String sn) {
		ListView lv = list(a, R.id.order_listview);
		for (int i = 0; i < rows(a, R.id.order_listview); i++) {
			// Each item is cast to OrderGoodsBean, so this only works on lists whose adapter holds
			// order beans.
			if (((OrderGoodsBean) lv.getAdapter().getItem(i)).getOrder_sn().equals(sn)) {
				return row(a, R.id.order_listview, i);
			}
		}
		// Returning null lets waits poll until an order appears on a page or leaves its tab.
		return null;
	}

	/** The goods of the order sn lose their picture on the server stand-in. */
	static void noPicture(String sn) {
		// Each entry of the orders table is a map, and its goods sit in the products list. Calling
		// sn.equals skips entries with no order_sn, and every matching product loses its thumb
		// key.
		for (Object o : (List<?>) server("StubServer", "table", "orders")) {
			if (sn.equals(((Map<?, ?>) o).get("order_sn"))) {
				for (Object p : (List<?>) ((Map<?, ?>) o).get("products")) {
					((Map<?, ?>) p).remove("thumb");
				}
			}
		}
	}

	/** Draws row i into row j once the image loader has given j's picture one, as a list reuses rows; returns what it then shows. */
	static Drawable reused(ListAdapter l, ViewGroup parent, int j, int i, int picture) {
		// Row j gets a new view whose image already holds a 4x4 bitmap, as if its picture had
		// loaded. Binding row i into that same view shows whether the old picture is cleared or
		// kept.
		View v = l.getView(j, null, parent);
		ImageView p = v.findViewById(picture);
		p.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		l.getView(i, v, parent);
		return p.getDrawable();
	}

	/** The order list, its first page loaded. */
	private static Activity orders(Intent intent) {
		Activity a = open(OrderManageActivity.class, intent);
		// The first page arrives asynchronously, and rows gives -1 until the list exists.
		TestServer.waitFor(() -> rows(a, R.id.order_listview) > 0);
		return a;
	}

	/** Clicks the button of the order's row and waits for the answer's alert. */
	private static String click(Activity a, String sn, int button) {
		// Resetting first means the returned text comes from this click's dialog, not an earlier
		// one.
		ShadowAlertDialog.reset();
		// Throws a NullPointerException if the order is not on the loaded pages.
		order(a, sn).findViewById(button).performClick();
		return alert();
	}

	@Test
	public void tabsListByStatusAndPage() {
		Activity a = orders(new Intent());
		// The default tab's first page holds 4 orders. btn_reload here appends the next page,
		// which takes the count to 8.
		assertEquals(4, rows(a, R.id.order_listview));
		assertEquals("待发货", text(row(a, R.id.order_listview, 0), R.id.orderstatu));
		a.findViewById(R.id.btn_reload).performClick();
		TestServer.waitFor(() -> rows(a, R.id.order_listview) == 8);
		// The unpaid tab holds 2 orders, and its second row shows both the cancel and the pay
		// button.
		a.findViewById(R.id.no_pay_tab).performClick();
		TestServer.waitFor(() -> rows(a, R.id.order_listview) == 2);
		View r = row(a, R.id.order_listview, 1);
		assertEquals("待付款", text(r, R.id.orderstatu));
		assertTrue(shown(r, R.id.tocancle_TV) && shown(r, R.id.topay_TV));
	}

	@Test
	public void pageFailsWhileServerDownAndLoadsOnRetry() {
		Activity a = orders(new Intent());
		View failed = a.findViewById(R.id.layout_load_failed);
		// The reload fails while the server is down and shows the failure layout. The same button
		// then loads the second page, giving 8 rows.
		TestServer.serverDown(() -> {
			a.findViewById(R.id.btn_reload).performClick();
			TestServer.waitFor(() -> failed.getVisibility() == View.VISIBLE);
		});
		a.findViewById(R.id.btn_reload).performClick();
		TestServer.waitFor(() -> rows(a, R.id.order_listview) == 8);
	}

	@Test
	public void filterBySource() {
		Activity a = orders(new Intent());
		a.findViewById(R.id.order_classify_RL).performClick();
		// The source filter opens as a popup window. Its daixiao_TV entry reloads the list with
		// that source and relabels order_classify_BT.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.daixiao_TV).performClick();
		TestServer.waitFor(() -> rows(a, R.id.order_listview) > 0);
		assertEquals("代销订单", text(a, R.id.order_classify_BT));
		// Every row must show the goods-type label, so a single order from another source fails
		// the test.
		for (int i = 0; i < rows(a, R.id.order_listview); i++) {
			assertEquals("代销商品", text(row(a, R.id.order_listview, i), R.id.goods_type_TV));
		}
	}

	@Test
	public void todaysOrdersFromHome() {
		Activity home = open(HomeMainActivity.class, new Intent());
		home.findViewById(R.id.todayorder_LL).performClick();
		Activity a = openNext(home);
		TestServer.waitFor(() -> rows(a, R.id.order_listview) > 0);
		// Three seeded orders fall on today. LocalDate.toString gives yyyy-MM-dd, and each
		// order_time text must start with it.
		assertEquals(3, rows(a, R.id.order_listview));
		String today = java.time.LocalDate.now().toString();
		for (int i = 0; i < 3; i++) {
			assertTrue(text(row(a, R.id.order_listview, i), R.id.order_time).startsWith(today));
		}
	}

	@Test
	public void copyOrderNumber() {
		Activity a = orders(new Intent());
		// Clicking the order number copies it, so the clipboard then holds exactly that sn.
		assertEquals("复制成功！", click(a, "202612107003", R.id.orderm_num));
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("202612107003", cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void cancelUnpaidOrder() {
		Activity a = orders(new Intent().putExtra("isToday", true));
		assertEquals("取消成功", click(a, "202612107001", R.id.tocancle_TV));
		// The status changes in place. A second cancel on the same order gets a different alert,
		// so it is not cancelled again.
		TestServer.waitFor(() -> "交易关闭".equals(text(order(a, "202612107001"), R.id.orderstatu)));
		assertEquals("订单状态为交易关闭，不能操作", click(a, "202612107001", R.id.tocancle_TV));
	}

	@Test
	public void payOpensConfirm() {
		Activity a = orders(new Intent());
		order(a, "202612107001").findViewById(R.id.topay_TV).performClick();
		Intent i = next(a);
		// Paying starts OrderConfirmActivity with the sn passed as order_sn.
		assertEquals(OrderConfirmActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("202612107001", i.getStringExtra("order_sn"));
	}

	@Test
	public void purchaseConsignmentOrder() {
		Activity a = orders(new Intent());
		assertEquals("采购完成", click(a, "202612107002", R.id.caigou_TV));
		// After the purchase the order has the same status as the first tab's first row, and the
		// remind-to-ship button appears.
		TestServer.waitFor(() -> "待发货".equals(text(order(a, "202612107002"), R.id.orderstatu)));
		assertTrue(shown(order(a, "202612107002"), R.id.tixing_fahuo_TV));
	}

	@Test
	public void shipSelfOperatedOrder() {
		Activity a = orders(new Intent());
		order(a, "202612107003").findViewById(R.id.ziyang_fahuo_TV).performClick();
		Activity s = openNext(a);
		// user_express fills once the couriers load. A commit with no tracking number is refused
		// before any shipping request.
		TestServer.waitFor(() -> text(s, R.id.user_express).length() > 0);
		s.findViewById(R.id.commit).performClick();
		assertEquals("快递单号为空", alert());
		type(s, R.id.expressid_ET, "SF123456");
		s.findViewById(R.id.commit).performClick();
		assertEquals("发货成功", alert());
		// The order is read back from the server to check that the courier name and the tracking
		// number, here SF123456, were saved.
		JSONObject d = post("orderdetail", "order_sn", "202612107003").getJSONObject("data");
		assertEquals("已发货", d.getString("order_type"));
		assertEquals("顺丰速运 SF123456", d.getString("logistics_company_name") + " " + d.getString("logistics_order"));
	}

	@Test
	public void shipWithoutCouriersAsksForOne() {
		TestServer.reset();// the session ends, so no couriers come
		Activity s = open(SendExpressActivity.class, new Intent().putExtra("order_sn", "202612107003"));
		// With no session, the couriers request is answered by this alert, so no courier gets
		// chosen.
		alert("登录已失效，请重新登录");
		type(s, R.id.expressid_ET, "SF123456");
		s.findViewById(R.id.commit).performClick();
		// A typed tracking number alone is refused while no courier is selected.
		alert("请选择快递");
	}

	@Test
	public void remindSupplierToShip() {
		Activity a = orders(new Intent().putExtra("isToday", false));
		// The extra selects a list where order 7005 only appears after the next page is loaded.
		a.findViewById(R.id.btn_reload).performClick();
		TestServer.waitFor(() -> order(a, "202612097005") != null);
		assertEquals("提醒成功！", click(a, "202612097005", R.id.tixing_fahuo_TV));
	}

	@Test
	public void trackShippedOrder() {
		Activity a = orders(new Intent());
		a.findViewById(R.id.done_finish_tab).performClick();
		TestServer.waitFor(() -> order(a, "202612087006") != null);
		order(a, "202612087006").findViewById(R.id.wuliu_TV).performClick();
		Intent i = next(a);
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		// The intent carries the whole order bean. Its sn is sent to the logistics-url endpoint,
		// and the returned url must end with the seeded tracking number.
		OrderGoodsBean o = (OrderGoodsBean) i.getSerializableExtra("order");
		String url = post("express&a=logisticsurl", "order_sn", o.getOrder_sn()).getJSONObject("data").getString("url");
		assertTrue(url.endsWith("SF1000000001"));
	}

	@Test
	public void completeShippedOrder() {
		Activity a = orders(new Intent());
		a.findViewById(R.id.done_finish_tab).performClick();
		TestServer.waitFor(() -> order(a, "202612087006") != null);
		assertEquals("交易完成", click(a, "202612087006", R.id.wancheng_TV));
		// Completing the order removes it from this tab, which leaves 2 rows.
		TestServer.waitFor(() -> order(a, "202612087006") == null);
		assertEquals(2, rows(a, R.id.order_listview));
	}

	@Test
	public void giftShares() {
		Activity a = orders(new Intent());
		// Pages load one at a time until order 7012 shows up. n is captured so that each wait
		// needs the count to grow past the page before.
		for (int p = 0; order(a, "202612017012") == null; p++) {
			final int n = rows(a, R.id.order_listview);
			a.findViewById(R.id.btn_reload).performClick();
			TestServer.waitFor(() -> rows(a, R.id.order_listview) > n);
		}
		order(a, "202612017012").findViewById(R.id.songli_TV).performClick();
		// The started intent wraps the real share intent in EXTRA_INTENT, and its text ends with
		// the pay path for the sn.
		Intent share = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/pay/202612017012"));
	}

	@Test
	public void searchByNameOrPhone() {
		Activity s = open(OrderSearchActivity.class, new Intent());
		EditText et = s.findViewById(R.id.order_ET);
		// An empty input is refused first. Then 7 digits are treated as a phone number and refused
		// as a bad format, while 张伟 is searched as a name.
		s.findViewById(R.id.search_TV).performClick();
		assertEquals("输入为空", alert());
		et.setText("1370000");
		s.findViewById(R.id.search_TV).performClick();
		assertEquals("手机号码格式不对", alert());
		et.setText("张伟");
		s.findViewById(R.id.search_TV).performClick();
		TestServer.waitFor(() -> rows(s, R.id.listview) == 3);
		String states = "";
		View recycled = null;// each row drawn into the one before it, as the list reuses rows
		for (int i = 0; i < 3; i++) {
			recycled = list(s, R.id.listview).getAdapter().getView(i, recycled, list(s, R.id.listview));
			// Counts the visible buttons among all eight row buttons.
			int buttons = 0;
			for (int b : new int[] { R.id.tocancle_TV, R.id.topay_TV, R.id.caigou_TV, R.id.ziyang_fahuo_TV, R.id.wuliu_TV,
					R.id.tixing_fahuo_TV, R.id.wancheng_TV, R.id.songli_TV }) {
				buttons += shown(recycled, b) ? 1 : 0;
			}
			states += text(recycled, R.id.orderstatu) + buttons + " ";
		}
		// Each entry is a status followed by its visible-button count; for example, the unpaid row
		// shows cancel and pay, giving 2. A reused row that kept the previous row's buttons would
		// make the last count more than 0.
		assertEquals("待付款2 已发货2 退货处理0 ", states);
		// A full 11-digit number searches by phone and finds that customer's 2 orders.
		et.setText("13700000002");
		s.findViewById(R.id.search_TV).performClick();
		TestServer.waitFor(() -> rows(s, R.id.listview) == 2);
		ShadowAlertDialog.reset();
		row(s, R.id.listview, 0).findViewById(R.id.caigou_TV).performClick();
		assertEquals("采购完成", alert());
		// The status changes in the search list itself after the purchase.
		TestServer.waitFor(() -> "待发货".equals(text(row(s, R.id.listview, 0), R.id.orderstatu)));
	}

	@Test
	public void orderDetail() {
		Activity a = orders(new Intent());
		order(a, "202612107003").findViewById(R.id.item_LL).performClick();
		Activity d = openNext(a);
		// The detail loads asynchronously, so the wait ends once order_status has text.
		TestServer.waitFor(() -> text(d, R.id.order_status).length() > 0);
		assertEquals("待发货", text(d, R.id.order_status));
		assertEquals("李娜    13700000003", text(d, R.id.name_num));
		// The detail first lists 2 goods, and open_BT expands the list to 3.
		assertEquals(2, rows(d, R.id.listview));
		assertEquals("规格: 灰", text(row(d, R.id.listview, 0), R.id.stock));
		d.findViewById(R.id.open_BT).performClick();
		assertEquals(3, rows(d, R.id.listview));
	}

	@Test
	public void customerOrdersAndDetail() {
		// The thumbs are removed before the screen opens, because its list loads when it opens.
		noPicture("202612027011");
		Activity c = open(ContactsOrderDetailActivity.class, new Intent().putExtra("member_id", "5001"));
		TestServer.waitFor(() -> rows(c, R.id.contacts_detail_listview) == 3);
		ListView l = list(c, R.id.contacts_detail_listview);
		// Row 2 is bound into row 0's view after that view got a bitmap. Row 2's goods have no
		// thumb, so the image must end up empty.
		assertNull(reused(l.getAdapter(), l, 0, 2, R.id.des_img));
		View r = row(c, R.id.contacts_detail_listview, 0);
		assertEquals("订单号:202612107001", text(r, R.id.ws_order_number));
		// The row shows the order number and that order's income with their labels.
		assertEquals("收益￥40.00", text(r, R.id.ws_income));
		r.findViewById(R.id.order_RL).performClick();
		Activity d = openNext(c);
		assertEquals("张伟    13700000001", text(d, R.id.name_num));
		assertEquals("北京市北京市朝阳区人民路10号", text(d, R.id.address));
		assertEquals("未付款", text(d, R.id.order_status));
	}
}
