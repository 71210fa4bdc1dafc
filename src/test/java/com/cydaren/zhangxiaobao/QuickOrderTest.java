package com.cydaren.zhangxiaobao;

import static com.cydaren.zhangxiaobao.TestServer.alert;
import static com.cydaren.zhangxiaobao.TestServer.next;
import static com.cydaren.zhangxiaobao.TestServer.open;
import static com.cydaren.zhangxiaobao.TestServer.post;
import static com.cydaren.zhangxiaobao.TestServer.server;
import static com.cydaren.zhangxiaobao.TestServer.text;
import static com.cydaren.zhangxiaobao.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.QuickGoodsBean;
import com.cydaren.zhangxiaobao.bean.SheetAddressBean;
import com.cydaren.zhangxiaobao.bean.ShopBandBean;
import com.cydaren.zhangxiaobao.bean.ShopGoodsBean;
import com.cydaren.zhangxiaobao.controller.AddressQuickActionSheet;
import com.cydaren.zhangxiaobao.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.util.ReflectionHelpers;

/** Quick ordering: the cart, the address, placing and paying (jobs Q1–Q14). */
@RunWith(RobolectricTestRunner.class)
public class QuickOrderTest {
	/**
	 * The intent pick() started for the quick-buy screen; back() answers this same request.
	 */
	private Intent asked;

	@Before
	public void setUp() {
		TestServer.reset();
		TestServer.login();
		// order_map is static, so a cart left by an earlier test would otherwise still be in it.
		MyApp.order_map.clear();
	}

	private static QuickGoodsBean item(String sku, String size, String price) {
		QuickGoodsBean b = new QuickGoodsBean();
		b.setProduct_id("201");
		b.setSku_id(sku);
		b.setSize(size);
		b.setSelling_price(price);
		b.setNum("1");
		b.setSupplier_id("2001");
		b.setBrand_id("2");
		return b;
	}

	/** The quick-order screen opened with the cart, as 结算 in the shop opens it, once its delivery types are in. */
	private QuickMainActivity quick(QuickGoodsBean... cart) {
		// Keyed by the bean's toString(), so two beans with equal toString() leave only one entry.
		HashMap<String, QuickGoodsBean> m = new HashMap<>();
		for (QuickGoodsBean b : cart) {
			m.put(b.toString(), b);
		}
		QuickMainActivity a = open(QuickMainActivity.class, new Intent().putExtra("quickGoodsBean_down", m));
		// freight is set only once the delivery types have come in. Tests that assert on the
		// express or the freight rely on this wait.
		TestServer.waitFor(() -> ReflectionHelpers.getField(a, "freight") != null);
		return a;
	}

	private static GridView grid(Activity a) {
		return a.findViewById(R.id.goods_GV);
	}

	/**
	 * Builds a fresh view from the adapter rather than the one on screen. Clicks work because
	 * getView wires the listeners.
	 */
	private static View tile(Activity a, int i, int id) {
		return grid(a).getAdapter().getView(i, null, grid(a)).findViewById(id);
	}

	/** "+" tile → brands → the quick-buy screen. */
	private QuickBugActivity pick(QuickMainActivity a) {
		// The "+" tile is always the last one in the grid.
		tile(a, grid(a).getAdapter().getCount() - 1, R.id.add_IB).performClick();
		asked = next(a);
		return open(QuickBugActivity.class, asked);
	}

	private static ListView list(Activity q) {
		ListView l = q.findViewById(R.id.listview);
		// The list's last entry is not goods (tap skips it), so more than one entry means at least
		// one goods row has loaded.
		TestServer.waitFor(() -> l.getAdapter().getCount() > 1);
		return l;
	}

	/** Taps the goods' row. */
	static void tap(Activity q, String name) {
		ListView l = list(q);
		// The last entry is left out. The loop does not stop at a match, so every row with the
		// name is tapped.
		for (int i = 0; i < l.getAdapter().getCount() - 1; i++) {
			if (((ShopGoodsBean) l.getAdapter().getItem(i)).getName().equals(name)) {
				l.getAdapter().getView(i, null, l).findViewById(R.id.item).performClick();
			}
		}
	}

	/** Taps the goods' row and waits for its spec sheet. */
	private static Dialog sheet(Activity q, String name) {
		tap(q, name);
		// Waits for a dialog that has the commit button. A progress dialog shown first does not
		// count.
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.commit) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Picks the spec's child in the sheet's row, confirms, and answers 是否继续购买 with 结算 or 继续. */
	private static void add(Dialog sheet, int row, int child, int answer) {
		((ViewGroup) sheet.findViewById(row)).getChildAt(child).performClick();
		sheet.findViewById(R.id.commit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
		// Runs the work the answer posted to the main looper, so the quick-buy screen's result is
		// set before it is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Back in the quick-order screen with the cart the quick-buy screen returned. */
	private void back(QuickMainActivity a, QuickBugActivity q) {
		Shadows.shadowOf(a).receiveResult(asked, Shadows.shadowOf(q).getResultCode(), Shadows.shadowOf(q).getResultIntent());
	}

	private static OrderConfirmActivity confirm(Activity a) {
		OrderConfirmActivity o = open(OrderConfirmActivity.class, next(a));
		TestServer.waitFor(() -> text(o, R.id.total_price).length() > 0);
		return o;
	}

	private static void wheelsTo(QuickMainActivity a, int province) {
		// The wheels need every province's cities. The city map holds one entry per province once
		// loading is done.
		TestServer.waitFor(() -> {
			String[] provinces = ReflectionHelpers.getField(a, "mProvinceDatas");
			return provinces != null && ((Map<?, ?>) ReflectionHelpers.getField(a, "mCitisDatasMap")).size() == provinces.length;
		});
		a.findViewById(R.id.user_province).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView district = d.findViewById(R.id.id_district);
		// Turning the district wheel away and back leaves it at 0 but marks it as turned. A new
		// province must still give its own first district.
		district.setCurrentItem(1);
		district.setCurrentItem(0);
		((WheelView) d.findViewById(R.id.id_province)).setCurrentItem(province);
		d.findViewById(R.id.btn_confirm).performClick();
	}

	/** Pastes the text into the address box and taps 分析 (analyse). */
	private static void paste(Activity a, String s) {
		type(a, R.id.copy_address, s);
		a.findViewById(R.id.analyze_BT).performClick();
	}

	/** Clicks the view and waits for the answer: a new alert or a started screen. */
	private static void answer(Activity a, View v) {
		// The alert shown before the click, so a new one can be told apart from it.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		v.performClick();
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != d || Shadows.shadowOf(a).peekNextStartedActivity() != null);
	}

	private static void accountPay(OrderConfirmActivity o, String pwd) {
		o.findViewById(R.id.accountpay_TV).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) Shadows.shadowOf(d).getView()).setText(pwd);
		answer(o, d.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Q1 */
	@Test
	public void cartFromShopShowsBackButton() {
		QuickMainActivity a = quick(item("20101", "粉/L", "199"));
		assertEquals("顺丰", text(a, R.id.user_express));
		assertEquals(View.VISIBLE, a.findViewById(R.id.left_RL).getVisibility());
		a.findViewById(R.id.left_RL).performClick();
		assertTrue(a.isFinishing());
	}

	/** Q2: the chosen SKU is sent with its own price (白/39/高帮 329, not the group's first 299). */
	@Test
	public void addGoodsByBrandAndSpec() {
		QuickMainActivity a = open(QuickMainActivity.class, new Intent());
		QuickBugActivity q = pick(a);
		add(sheet(q, "轻便休闲运动鞋"), R.id.style3_FL, 1, DialogInterface.BUTTON_POSITIVE);
		// 111 is the result code the quick-buy screen sets when 结算 is chosen.
		assertEquals(111, Shadows.shadowOf(q).getResultCode());
		QuickGoodsBean b = MyApp.order_map.values().iterator().next();
		assertEquals("20202 329 白/39/高帮", b.getSku_id() + " " + b.getSelling_price() + " " + b.getSize());
		back(a, q);
		TestServer.waitFor(() -> text(a, R.id.user_express).length() > 0);
		// One goods tile plus the "+" tile.
		assertEquals(2, grid(a).getAdapter().getCount());
	}

	/** Q2: the "+" tile says why the brands did not come, and can be tapped again. */
	@Test
	public void plusTileStaysTappableWhenBrandsFail() {
		QuickMainActivity a = quick(item("20101", "粉/L", "199"));
		// With one goods in the cart, tile 1 is "+".
		View plus = tile(a, 1, R.id.add_IB);
		((Map<?, ?>) server("StubServer", "tokens")).clear();
		plus.performClick();
		assertEquals("登录已失效，请重新登录", alert());
		assertTrue(plus.isClickable());
		// With the server stopped, the same tap fails as a network error instead.
		TestServer.stop();
		plus.performClick();
		assertEquals("网络不好,请查看", alert());
		assertTrue(plus.isClickable());
	}

	/** Q2: goods whose specs are gone by the time they are tapped say so and leave no progress over the screen. */
	@Test
	public void goodsWithoutSpecsLeaveNoProgress() {
		QuickBugActivity q = quickBuy();
		list(q);
		// The stocks are emptied in both tables after the list has loaded, so the specs vanish
		// only by the time of the tap.
		for (String t : new String[] { "goods", "granted" }) {
			for (Object g : (List<?>) server("StubServer", "table", t)) {
				if ("轻便休闲运动鞋".equals(((Map<?, ?>) g).get("name"))) {
					((List<?>) ((Map<?, ?>) g).get("stocks")).clear();
				}
			}
		}
		tap(q, "轻便休闲运动鞋");
		// The dialog shown right after the tap is the progress. It has to be gone once the error
		// alert is up.
		Dialog progress = ShadowDialog.getLatestDialog();
		alert("商品信息有误");
		assertFalse(progress.isShowing());
	}

	/** Q3 */
	@Test
	public void deleteRemovesCartItem() {
		QuickMainActivity a = quick(item("20101", "粉/L", "199"), item("20104", "蓝/M", "209"));
		// Deleting tile 0 leaves one goods tile and "+", and one cart entry.
		tile(a, 0, R.id.delete_IV).performClick();
		assertEquals(2, grid(a).getAdapter().getCount());
		assertEquals(1, MyApp.order_map.size());
	}

	/** Q4 */
	@Test
	public void clearEmptiesCartAndAddress() {
		QuickMainActivity a = quick(item("20101", "粉/L", "199"));
		type(a, R.id.user_name, "王五");
		a.findViewById(R.id.right_RL).performClick();
		assertEquals("", text(a, R.id.user_name) + text(a, R.id.user_express));
		// Only the "+" tile is left.
		assertEquals(1, grid(a).getAdapter().getCount());
		assertTrue(MyApp.order_map.isEmpty());
	}

	/** Q5, and a bad phone number in the pasted text. */
	@Test
	public void pasteFillsAddressAndRejectsBadPhone() {
		QuickMainActivity a = quick(item("20101", "粉/L", "199"));
		paste(a, "王五，13912345678，广东省广州市天河区体育西路1号");
		TestServer.waitFor(() -> text(a, R.id.user_address).length() > 0);
		assertEquals("王五 13912345678 广东省 广州市 天河区", text(a, R.id.user_name) + " " + text(a, R.id.user_phone) + " "
				+ text(a, R.id.user_province) + " " + text(a, R.id.user_city) + " " + text(a, R.id.user_district));
		// A 7-digit number is refused before any address is filled.
		paste(a, "赵六,1391234,北京市朝阳区人民路1号");
		assertEquals("手机号码格式不对", alert());
	}

	/** Q5 and Q11: an address the parser can't read says 地址有误 and leaves the address as it was. */
	@Test
	public void unreadableAddressKeepsTheFields() {
		QuickMainActivity a = quick(item("20101", "粉/L", "199"));
		paste(a, "王五，13912345678，广东省广州市天河区体育西路1号");
		TestServer.waitFor(() -> text(a, R.id.user_address).length() > 0);
		paste(a, "王五，13912345678，火星市某区1号");
		assertEquals("地址有误", alert());
		assertEquals("广东省 广州市 天河区 体育西路1号", text(a, R.id.user_province) + " " + text(a, R.id.user_city) + " "
				+ text(a, R.id.user_district) + " " + text(a, R.id.user_address));
		// The fill-order screen uses the same paste and must also leave its typed fields as they
		// were.
		FillOrderActivity f = open(FillOrderActivity.class, new Intent().putExtra("order_id", "1"));
		type(f, R.id.user_province, "浙江省");
		type(f, R.id.user_address, "文三路2号");
		paste(f, "王五，13912345678，火星市某区1号");
		assertEquals("地址有误", alert());
		assertEquals("浙江省 文三路2号", text(f, R.id.user_province) + " " + text(f, R.id.user_address));
	}

	/** Q6: after the district wheel was turned, a new province gives its own first district. */
	@Test
	public void wheelsPickProvinceCityDistrict() {
		QuickMainActivity a = quick(item("20101", "粉/L", "199"));
		wheelsTo(a, 1);
		assertEquals("上海市 上海市 黄浦区", text(a, R.id.user_province) + " " + text(a, R.id.user_city) + " " + text(a, R.id.user_district));
	}

	/** Q6: a province the wheels have no cities for (its district wheel turned first) gives an empty city and district. */
	@Test
	public void wheelsGiveProvinceWithoutCities() {
		Map<String, String[]> cities = new HashMap<>(), districts = new HashMap<>();
		cities.put("北京市", new String[] { "北京市" });
		districts.put("北京市", new String[] { "东城区", "西城区" });
		SheetAddressBean[] picked = new SheetAddressBean[1];
		Dialog d = AddressQuickActionSheet.showSheet(Robolectric.buildActivity(Activity.class).setup().get(), new String[] { "北京市", "上海市" },
				cities, districts, (which, bean) -> picked[0] = bean, null);
		((WheelView) d.findViewById(R.id.id_district)).setCurrentItem(1);
		((WheelView) d.findViewById(R.id.id_province)).setCurrentItem(1);
		d.findViewById(R.id.btn_confirm).performClick();
		assertEquals("上海市||", picked[0].getProvice() + "|" + picked[0].getCity() + "|" + picked[0].getDistrict());
	}

	/** Q7: the contacts screen, opened for a customer, hands the picked one back. */
	@Test
	public void customerFillsAddress() {
		QuickMainActivity a = quick(item("20101", "粉/L", "199"));
		a.findViewById(R.id.add_BT).performClick();
		Intent request = next(a);
		ContactsActivity c = open(ContactsActivity.class, request);
		ListAdapter rows = ((HeaderViewListAdapter) ((ListView) c.findViewById(R.id.contact_list)).getAdapter()).getWrappedAdapter();
		TestServer.waitFor(() -> rows.getCount() > 0);
		assertEquals("客户", text(c, R.id.order_classify_BT));
		rows.getView(2, null, null).findViewById(R.id.item).performClick();
		assertEquals(113, Shadows.shadowOf(c).getResultCode());
		assertTrue(c.isFinishing());
		// 113 is the code the contacts screen sets for a picked customer. It is passed on as if
		// the platform returned it.
		Shadows.shadowOf(a).receiveResult(request, 113, Shadows.shadowOf(c).getResultIntent());
		assertEquals("李娜 13700000003 广东省 天河区 人民路12号", text(a, R.id.user_name) + " " + text(a, R.id.user_phone) + " "
				+ text(a, R.id.user_province) + " " + text(a, R.id.user_district) + " " + text(a, R.id.user_address));
	}

	/** Q8 and Q9: with no delivery type to be had the screen says so, and placing the order asks for one. */
	@Test
	public void noDeliveryTypeSaysSoAndOrderAsksForOne() {
		((List<?>) server("StubServer", "table", "delivery_types")).clear();
		QuickGoodsBean b = item("20101", "粉/L", "199");
		HashMap<String, QuickGoodsBean> m = new HashMap<>();
		m.put(b.toString(), b);
		QuickMainActivity a = open(QuickMainActivity.class, new Intent().putExtra("quickGoodsBean_down", m));
		assertEquals("没有可选的快递", alert());
		a.findViewById(R.id.commit).performClick();
		assertEquals("请选择快递", alert());
	}

	/** Q8: 申通 for 2 pieces: 8.00 + 1.00. */
	@Test
	public void deliveryTypeGetsItsFreight() {
		QuickMainActivity a = quick(item("20101", "粉/L", "199"), item("20104", "蓝/M", "209"));
		a.findViewById(R.id.user_express).performClick();
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("申通", text(a, R.id.user_express));
		// Two pieces with 申通: 8.00 for the first plus 1.00 for the second gives 9.00.
		TestServer.waitFor(() -> "9.00".equals(ReflectionHelpers.getField(a, "freight")));
	}

	/**
	 * Q9 end to end from the login screen: two specs added one at a time (the freight then has to be fetched again
	 * before the order goes), addressed by paste and wheels, placed, and paid with the balance (Q10).
	 */
	@Test
	public void orderTwoSpecsFromLoginAndPayWithBalance() {
		WXEntryActivity l = open(WXEntryActivity.class, new Intent());
		type(l, R.id.user_edit, "13800138000");
		type(l, R.id.password_edit, "123456");
		l.findViewById(R.id.login_text).performClick();
		MainActivity m = open(MainActivity.class, next(l));
		// Drops the screen MainActivity starts on opening, so the next next(m) gets the
		// quick-order screen.
		next(m);
		m.findViewById(R.id.main_tab_order).performClick();
		QuickMainActivity a = open(QuickMainActivity.class, next(m));
		QuickBugActivity q = pick(a);
		add(sheet(q, "碎花雪纺连衣裙"), R.id.style2_FL, 0, DialogInterface.BUTTON_POSITIVE);
		back(a, q);
		// The first spec's freight must be in before the second spec is added, so the order has to
		// fetch it again.
		TestServer.waitFor(() -> "12.00".equals(ReflectionHelpers.getField(a, "freight")));
		q = pick(a);
		add(sheet(q, "碎花雪纺连衣裙"), R.id.style1_FL, 1, DialogInterface.BUTTON_POSITIVE);
		back(a, q);
		paste(a, "王五，13912345678，广东省广州市天河区体育西路1号");
		TestServer.waitFor(() -> text(a, R.id.user_address).length() > 0);
		wheelsTo(a, 1);
		a.findViewById(R.id.commit).performClick();
		OrderConfirmActivity o = confirm(a);
		assertEquals(1, grid(a).getAdapter().getCount());// only the "+" tile: the same goods can't be placed again
		// name_num puts four spaces between the name and the phone. The wheels have replaced the
		// pasted 广东省广州市天河区 with 上海市上海市黄浦区.
		assertEquals("王五    13912345678|上海市上海市黄浦区体育西路1号|合计: ￥422.00", text(o, R.id.name_num) + "|" + text(o, R.id.address)
				+ "|" + text(o, R.id.total_price));
		assertEquals(2, ((ListView) o.findViewById(R.id.listview)).getAdapter().getCount());
		accountPay(o, "888888");
		Intent paid = next(o);
		assertEquals(OrderPaySuccessActivity.class.getName(), paid.getComponent().getClassName());
		assertEquals("422.00", paid.getStringExtra("total_price"));
	}

	/** Q10: WeChat Pay answers unpaid, a wrong pay password is refused, the right one lowers the balance. */
	@Test
	public void confirmPaysWithBalanceOnly() {
		OrderConfirmActivity o = open(OrderConfirmActivity.class, new Intent().putExtra("order_sn", "202612107001"));
		TestServer.waitFor(() -> text(o, R.id.total_price).length() > 0);
		answer(o, o.findViewById(R.id.wxpay_TV));
		assertEquals("微信支付未完成，订单未付款", alert());
		accountPay(o, "000000");
		assertEquals("支付密码错误", alert());
		accountPay(o, "888888");
		assertEquals("172.00", next(o).getStringExtra("total_price"));
		// The balance shown before paying is 1280.50. Paying 172.00 leaves 1280.50 − 172.00 =
		// 1108.50.
		assertEquals("1108.50", post("accountpool").getJSONObject("data").getString("account_money"));
	}

	/** Q11: an order placed without an address gets one. */
	@Test
	public void fillOrderCompletesAddress() {
		QuickMainActivity a = quick(item("20101", "粉/L", "199"));
		a.findViewById(R.id.commit).performClick();
		OrderConfirmActivity o = confirm(a);
		o.findViewById(R.id.fillorder_TV).performClick();
		Intent request = next(o);
		FillOrderActivity f = open(FillOrderActivity.class, request);
		type(f, R.id.user_name, "王五");
		type(f, R.id.user_phone, "13912345678");
		type(f, R.id.user_province, "浙江省");
		type(f, R.id.user_city, "杭州市");
		type(f, R.id.user_district, "西湖区");
		type(f, R.id.user_address, "文三路2号");
		f.findViewById(R.id.commit).performClick();
		TestServer.waitFor(f::isFinishing);
		Shadows.shadowOf(o).receiveResult(request, Shadows.shadowOf(f).getResultCode(), Shadows.shadowOf(f).getResultIntent());
		TestServer.waitFor(() -> text(o, R.id.address).length() > 0);
		assertEquals("浙江省杭州市西湖区文三路2号", text(o, R.id.address));
		assertEquals(View.GONE, o.findViewById(R.id.fillorder_TV).getVisibility());
	}

	/** Q12: someone else pays: the balance is shown; Alipay answers unpaid. */
	@Test
	public void helpPayShowsBalanceAndAlipayUnpaid() {
		OrderConfirmActivity o = open(OrderConfirmActivity.class, new Intent().putExtra("order_sn", "202612107001"));
		TestServer.waitFor(() -> text(o, R.id.total_price).length() > 0);
		o.findViewById(R.id.let_him_TV).performClick();
		HelpPayActivity h = open(HelpPayActivity.class, next(o));
		TestServer.waitFor(() -> text(h, R.id.user_account).length() > 0);
		assertEquals("202612107001 172.00 余额：￥1280.50", text(h, R.id.order_sn) + " " + text(h, R.id.order_amount) + " " + text(h, R.id.user_account));
		h.findViewById(R.id.spinner_pay).performClick();
		// Item 1 of the pay choices is the one that answers as Alipay.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		answer(h, h.findViewById(R.id.submit_BT));
		assertEquals("支付宝支付未完成，订单未付款", alert());
	}

	static QuickBugActivity quickBuy() {
		ShopBandBean all = new ShopBandBean();
		all.setBrand_name("全部品牌");
		// The 全部品牌 entry has an empty brand id.
		all.setBrand_id("");
		ArrayList<ShopBandBean> title = new ArrayList<>();
		title.add(all);
		return open(QuickBugActivity.class, new Intent().putExtra("title", title));
	}

	/** Q13 */
	@Test
	public void searchInsideQuickBuy() {
		QuickBugActivity q = quickBuy();
		ListView l = list(q);
		type(q, R.id.title_ET, "运动鞋");
		q.findViewById(R.id.search_img).performClick();
		// One goods row plus the last, non-goods entry.
		TestServer.waitFor(() -> l.getAdapter().getCount() == 2);
		assertEquals("轻便休闲运动鞋", ((ShopGoodsBean) l.getAdapter().getItem(0)).getName());
	}

	/** Q13: a search sent while the one before is still loading shows its own goods alone. */
	@Test
	public void searchWhileLoadingShowsItsOwnGoodsAlone() throws Exception {
		QuickBugActivity q = quickBuy();
		ListView l = list(q);
		// The main looper's queue, used to count the server's answers as they are posted.
		ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
		int queued;
		// the stand-in holds both searches till both are sent; their answers then wait together for the screen
		synchronized (Class.forName("com.cydaren.zhangxiaobao.server.StubServer", false, ClassLoader.getSystemClassLoader())) {
			type(q, R.id.title_ET, "运动鞋");
			q.findViewById(R.id.search_img).performClick();
			type(q, R.id.title_ET, "连衣裙");
			q.findViewById(R.id.search_img).performClick();
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			// Messages already queued before the answers can arrive. Both answers are counted on
			// top of this.
			queued = queue.internalGetSize();
		}
		// Waits for the two answers, for at most 10 s, without running them, so both are handled
		// in one go below.
		for (long end = System.currentTimeMillis() + 10000; queue.internalGetSize() < queued + 2 && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		// Runs both answers in the order they came. Only the later search's goods may stay in the
		// list.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, l.getAdapter().getCount());
		assertEquals("碎花雪纺连衣裙", ((ShopGoodsBean) l.getAdapter().getItem(0)).getName());
	}

	/** Q14: the list fails while the server is down and loads on retry. */
	@Test
	public void footerRetryLoadsAfterServerDown() throws Exception {
		QuickBugActivity[] q = new QuickBugActivity[1];
		// serverDown runs the block with the server down and brings it back afterwards, so the
		// retry reaches it.
		TestServer.serverDown(() -> {
			q[0] = quickBuy();
			View failed = q[0].findViewById(R.id.layout_load_failed);
			TestServer.waitFor(() -> failed.getVisibility() == View.VISIBLE);
		});
		q[0].findViewById(R.id.btn_reload).performClick();
		list(q[0]);
	}
}
