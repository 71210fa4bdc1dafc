package com.cydaren.zhangxiaobao;

import static com.cydaren.zhangxiaobao.TestServer.alert;
import static com.cydaren.zhangxiaobao.TestServer.next;
import static com.cydaren.zhangxiaobao.TestServer.open;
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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.QuickGoodsBean;
import com.cydaren.zhangxiaobao.bean.ShopGoodsBean;
import com.cydaren.zhangxiaobao.share.BroadcastDefine;
import com.cydaren.zhangxiaobao.view.HorizontalListView;
import com.cydaren.zhangxiaobao.view.XListView;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** G1-G15: the shop tab and what its rows, header and menus do. */
@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest {
	/**
	 * Opened afresh by setUp for each test.
	 */
	private ShopMainActivity a;
	private XListView list;
	/**
	 * The adapter that the list's HeaderViewListAdapter wraps, so its positions count goods only;
	 * list.getAdapter() positions also include the header and the footer.
	 */
	private ListAdapter goods;

	/**
	 * Reads one goods record from the server with stock_type "1" and returns its "data" object;
	 * tests use it to check edits and to copy fields into addproduct.
	 */
	static JSONObject detail(String id) {
		return post("productdetail", "product_id", id, "stock_type", "1").getJSONObject("data");
	}

	/** Waits for the alert with the message and confirms it. */
	static void confirm(String msg) {
		// Idling the main looper lets work posted by the button, such as reloading the list, run
		// before the test goes on.
		alert(msg).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Gives goods 101 specs of uneven depth, which the restock sheets can't group. */
	static void unevenSpecs() {
		// The current name, price, category and brand are sent back unchanged, so only the stock
		// list is replaced: one spec has three "/"-separated levels and the other has one.
		JSONObject d = detail("101");
		post("addproduct", "product_id", "101", "name", d.getString("name"), "price", d.getString("price"), "cid", d.getString("cid"),
				"brand_id", d.getString("brand_id"), "stock_list", "[{\"sku_str\":\"白/L/长袖\",\"price\":\"79\",\"stock_num\":\"5\"},"
						+ "{\"sku_str\":\"黑\",\"price\":\"79\",\"stock_num\":\"5\"}]");
	}

	@Before
	public void setUp() {
		// Order matters: reset the data, log in so the token is in the preferences, clear dialogs
		// left by earlier tests, and only then open the screen, so its first requests carry the
		// token.
		TestServer.reset();
		TestServer.login();
		ShadowAlertDialog.reset();
		a = open(ShopMainActivity.class, new Intent());
		list = a.findViewById(R.id.listview);
		goods = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		await(4, "纯棉圆领T恤");
	}

	/** Waits for n rows, the first named first. */
	private void await(int n, String first) {
		// When n is 0, the condition short-circuits, so row(0) is never asked for on an empty
		// list.
		TestServer.waitFor(() -> goods.getCount() == n && (n == 0 || first.equals(text(row(0), R.id.description))));
	}

	private View row(int i) {
		// Passing no convertView gives a freshly bound view each time, so its texts follow the
		// current data.
		return goods.getView(i, null, list);
	}

	/** The hint at the foot of the list. */
	private String footer() {
		// The footer is the last position of the wrapping adapter.
		return text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), R.id.xlistview_footer_hint_textview);
	}

	@Test
	public void g1g2g4_headerCountersAndGoodsOnSale() {
		// Position 1 of the wrapping adapter holds the shop header with the name, description and
		// share button.
		View header = list.getAdapter().getView(1, null, list);
		// The tab reads "在售商品" (4 characters) until the counts arrive, so a length over 4 means
		// the "(n)" suffix is in.
		TestServer.waitFor(() -> text(header, R.id.kh_user_name).length() > 0 && text(a, R.id.on_tab2).length() > 4);
		assertEquals("正品好货，每日上新", text(header, R.id.shop_des));
		assertEquals("在售商品(4)", text(a, R.id.on_tab2));
		assertEquals("售罄商品(2)", text(a, R.id.out_tab2));
		assertEquals("仓库商品(9)", text(a, R.id.wait_tab2));
		assertEquals("￥79", text(row(0), R.id.price));
		assertEquals("收益:￥20", text(row(0), R.id.income));
		assertEquals("代理价:￥139~￥145", text(row(2), R.id.agent_price));
	}

	/** The tab broadcast reaches no shop tab that was closed. */
	@Test
	public void g1_closedShopTabStopsListening() {
		// Counts the receivers for the tab broadcast before a second screen is built and
		// destroyed; the count must come back to the same number.
		Intent tab = BroadcastDefine.createIntent(11);
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		int open = app.getReceiversForIntent(tab).size();
		Robolectric.buildActivity(ShopMainActivity.class).setup().destroy();
		assertEquals(open, app.getReceiversForIntent(tab).size());
	}

	@Test
	public void g3_brandBarFiltersTheList() {
		HorizontalListView bar = a.findViewById(R.id.horizontallistview);
		assertEquals("美衣", text(bar.getAdapter().getView(2, null, bar), R.id.title_TV));
		// Item 2 of the brand bar narrows the list to that brand's single goods.
		bar.performItemClick(bar.getAdapter().getView(2, null, bar), 2, 0);
		await(1, "碎花雪纺连衣裙");
	}

	@Test
	public void g5_soldOutTab() {
		a.findViewById(R.id.out_tab2).performClick();
		await(2, "亚麻短袖衬衫");
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.out_VIEW).getVisibility());
	}

	@Test
	public void g6_warehouseTab() {
		a.findViewById(R.id.wait_tab2).performClick();// the first brand's goods: own goods
		await(4, "纯棉圆领T恤");
		assertEquals("已上架", text(row(0), R.id.status_TV));
		assertEquals("未上架", text(row(3), R.id.status_TV));
		assertEquals("自营商品", text(row(3), R.id.goods_type_TV));
	}

	@Test
	public void g7_pullToRefreshAndLoadMore() {
		// Takes goods 101 off sale on the server directly, so the refresh shows three rows with a
		// new first row.
		post("changeprostatus", "product_id", "101", "status", "2");
		a.onRefresh();
		// Advances the main looper's clock by 2 s so delayed work posted by onRefresh runs.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(3, "手工编织围巾");
		// All three goods are already loaded, so loading more shows the end hint.
		a.onLoadMore();
		assertEquals("到底啦！", text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list),
				R.id.xlistview_footer_hint_textview));
	}

	/** A page that fails (server down, a reply it can't read) leaves the list, and the tap on its foot, ready to load it again. */
	@Test
	public void g7_failedPageLoadsAgain() {
		HorizontalListView bar = a.findViewById(R.id.horizontallistview);
		View foot = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// While the server is down, the brand tap fails with the network alert. Tapping the foot
		// fails again, and the wait for isLoading to clear keeps that second failure inside the
		// down period.
		TestServer.serverDown(() -> {
			bar.performItemClick(bar.getAdapter().getView(2, null, bar), 2, 0);// 美衣
			alert("网络不好,请查看");
			foot.performClick();
			TestServer.waitFor(() -> !a.isLoading);
		});
		// With the server back, the same foot tap loads the brand page.
		foot.performClick();
		await(1, "碎花雪纺连衣裙");
		// Products holds a number instead of an object; fed to both the on-sale and sold-out
		// callbacks, it must leave the foot at "查看更多" so a tap can load again.
		JSONObject unreadable = JSON.parseObject("{\"code\":\"0\",\"data\":{\"total\":\"1\",\"products\":[1]}}");
		a.on_callback.onDataSuccess(unreadable);
		assertEquals("查看更多", footer());
		a.findViewById(R.id.out_tab2).performClick();
		a.out_callback.onDataSuccess(unreadable);
		assertEquals("查看更多", footer());
	}

	@Test
	public void g8_rowOpensGoodsDetail() {
		row(0).findViewById(R.id.item).performClick();
		// next waits until the screen has started an activity.
		Intent i = next(a);
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("http://shop.example/goods/101", i.getStringExtra("gooddetail"));
		assertEquals("商品详情", i.getStringExtra("title"));
	}

	@Test
	public void g9_editOwnGoods() throws Exception {
		row(0).findViewById(R.id.edit1).performClick();
		// The edit button starts EditGoodsActivity for a result; Robolectric only records this, so
		// the test opens the screen itself with that intent.
		TestServer.waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivityForResult() != null);
		EditGoodsActivity e = open(EditGoodsActivity.class, Shadows.shadowOf(a).getNextStartedActivityForResult().intent);
		GridView grid = e.findViewById(R.id.my_goods_GV);
		// Waits until both pictures and the brand name have loaded.
		TestServer.waitFor(() -> grid.getChildCount() == 2 && text(e, R.id.band_TV).equals("小宝原创"));
		grid.getChildAt(0).findViewById(R.id.delete_IV).performClick();// Productpicdel
		TestServer.waitFor(() -> grid.getChildCount() == 1);
		grid.getChildAt(0).findViewById(R.id.add_IB).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.album_pic).performClick();
		// Answers the album picker with a JPEG written by picture(), as if it had been chosen.
		Shadows.shadowOf(e).receiveResult(Shadows.shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("filepaths", new ArrayList<>(List.of(picture("p.jpg")))));
		type(e, R.id.name_ET, "纯棉T恤");
		e.findViewById(R.id.right_RL).performClick();
		// Done saves and finishes the screen; the server then holds the new name and one picture,
		// stored under a path with "/files/".
		TestServer.waitFor(e::isFinishing);
		JSONObject d = detail("101");
		assertEquals("纯棉T恤", d.getString("name"));
		assertEquals(1, d.getJSONArray("thumb_pic").size());
		assertTrue(d.getJSONArray("thumb_pic").getString(0).contains("/files/"));
	}

	/** The edit form before its data is in: done asks for the missing category, and the pictures reach the grid together on the screen's thread. */
	@Test
	public void g9_editFormBeforeItsDataIsIn() throws Exception {
		// A copy of goods 101 whose two thumbnails point at a local socket the test answers
		// itself.
		ShopGoodsBean b = JSON.parseObject(detail("101").toJSONString(), ShopGoodsBean.class);
		// Port 0 lets the system choose a free port.
		try (ServerSocket pics = new ServerSocket(0)) {
			String url = "http://127.0.0.1:" + pics.getLocalPort() + "/p.jpg";
			b.setThumb_pic(new ArrayList<>(List.of(url, url)));
			EditGoodsActivity[] e = new EditGoodsActivity[1];
			// With the server down, categories can't load, so done refuses with "请完整信息".
			TestServer.serverDown(() -> {
				e[0] = open(EditGoodsActivity.class, new Intent().putExtra("shopGoodsBean", b));
				alert("网络不好,请查看");// no categories
				e[0].findViewById(R.id.right_RL).performClick();
				assertEquals("请完整信息", alert());
			});
			GridView grid = e[0].findViewById(R.id.my_goods_GV);
			// The test answers the picture requests one at a time with 404. Before the second
			// answer the grid must still be empty, because the pictures reach it together.
			for (int i = 0; i < 2; i++) {
				try (Socket pic = pics.accept()) {
					if (i == 1) {
						assertEquals(0, grid.getAdapter().getCount());// the first picture failed, the second is on its way
					}
					// Reads the request before replying so the client gets a whole exchange.
					pic.getInputStream().read(new byte[8192]);
					pic.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				}
			}
			TestServer.waitFor(() -> grid.getAdapter().getCount() == 3);
		}
	}

	@Test
	public void g10_quickRestockFillsTheCart() {
		// order_map is app-wide, so it is cleared to make the one item read at the end this test's
		// own.
		MyApp.order_map.clear();
		row(0).findViewById(R.id.quick1).performClick();
		// The sheet is ready once its second-level spec row exists.
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.style2_FL) != null);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals("库存：30", text(sheet.getWindow().getDecorView(), R.id.stock));
		// The quantity starts at 1, so one plus gives the 2 seen in "10101 白/L 2 79" (sku, size,
		// quantity, price).
		sheet.findViewById(R.id.good_plus).performClick();
		sheet.findViewById(R.id.commit).performClick();
		AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否继续购买", Shadows.shadowOf(more).getMessage().toString());
		more.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent i = next(a);
		assertEquals(QuickMainActivity.class.getName(), i.getComponent().getClassName());
		QuickGoodsBean item = MyApp.order_map.values().iterator().next();
		assertEquals("10101 白/L 2 79", item.getSku_id() + " " + item.getSize() + " " + item.getNum() + " " + item.getSelling_price());
	}

	/** The restock button of a row shown again for sold-out goods does nothing; specs that can't be grouped end the wait with a message. */
	@Test
	public void g10_quickRestockOfSoldOutRowAndOfUnevenSpecs() {
		// Rebinds row 0's view to goods 1 after setting its stock to "0", so the restock button
		// belongs to a row shown again as sold out.
		View v = row(0);
		((ShopGoodsBean) goods.getItem(1)).setStocks_num("0");
		goods.getView(1, v, list).findViewById(R.id.quick1).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		// After the uneven specs are set, the restock tap shows a wait dialog; the message
		// "商品信息有误" must close it.
		unevenSpecs();
		row(0).findViewById(R.id.quick1).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		alert("商品信息有误");
		assertFalse(wait.isShowing());
	}

	@Test
	public void g11_takeOffSale() {
		row(0).findViewById(R.id.down1).performClick();// own goods: Changeprostatus
		confirm("下架成功");
		// After goods 101 is taken off sale, three rows remain: the scarf first and the dress
		// second.
		await(3, "手工编织围巾");
		assertEquals("碎花雪纺连衣裙", text(row(1), R.id.description));
		row(1).findViewById(R.id.down1).performClick();// agency goods: Delproduct
		confirm("下架成功");
		await(2, "手工编织围巾");
	}

	@Test
	public void g12_putOnSaleFromWarehouse() {
		a.findViewById(R.id.wait_tab2).performClick();
		await(4, "纯棉圆领T恤");
		row(3).findViewById(R.id.up).performClick();// own 104: Changeprostatus
		confirm("上架成功");
		// The warehouse tab keeps all four goods; only row 3's status changes.
		TestServer.waitFor(() -> goods.getCount() == 4 && text(row(3), R.id.status_TV).equals("已上架"));
		HorizontalListView bar = a.findViewById(R.id.horizontallistview);
		bar.performItemClick(bar.getAdapter().getView(1, null, bar), 1, 0);// 美衣
		await(2, "碎花雪纺连衣裙");
		row(1).findViewById(R.id.up).performClick();// granted 204: Agentproduct
		confirm("上架成功");
		TestServer.waitFor(() -> goods.getCount() == 2 && text(row(1), R.id.status_TV).equals("已上架"));
	}

	@Test
	public void g13_shareGoods() {
		row(0).findViewById(R.id.share1).performClick();
		// The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
		Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("纯棉圆领T恤\nhttp://shop.example/goods/101", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void g14_shareShop() {
		View header = list.getAdapter().getView(1, null, list);
		// Waits for the header data so the share text can hold the shop name.
		TestServer.waitFor(() -> text(header, R.id.kh_user_name).length() > 0);
		header.findViewById(R.id.share_LL).performClick();
		Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("张小宝的小店", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("微商助手推荐这家店:张小宝的小店\nhttp://shop.example/1001", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void g15_menuOpensShopPage() {
		a.findViewById(R.id.right_IV).performClick();
		// The menu opens as a popup window, and its content view holds the shop-page entry.
		View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.scan_LL).performClick();
		Intent i = next(a);
		assertEquals("http://shop.example/1001", i.getStringExtra("gooddetail"));
		assertEquals("店铺详情", i.getStringExtra("title"));
	}
}
