package com.cydaren.zhangxiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.QuickGoodsBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;
import com.cydaren.zhangxiaobao.view.HorizontalListView;
import com.cydaren.zhangxiaobao.view.XListView;

import java.time.Duration;
import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** G1-G15: the shop tab and what its rows, header and menus do. */
@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest {
	private ShopMainActivity a;
	private XListView list;
	private ListAdapter goods;

	/** A server call through MyNet with the logged-in token; returns the reply (error replies too). */
	static JSONObject call(BiConsumer<String, ApiCallback> c) {
		JSONObject[] r = new JSONObject[1];
		c.accept(((MyApp) RuntimeEnvironment.getApplication()).getToken(), new ApiCallback() {
			public void onDataSuccess(JSONObject d) {
				r[0] = d;
			}

			public void onDataError(JSONObject d) {
				r[0] = d;
			}

			public void onNetError(String m) {
				fail(m);
			}
		});
		TestServer.waitFor(() -> r[0] != null);
		return r[0];
	}

	static JSONObject detail(String id) {
		return call((t, cb) -> MyNet.Inst().Productdetail(RuntimeEnvironment.getApplication(), t, id, cb)).getJSONObject("data");
	}

	/** Confirms the latest alert after checking its message. */
	static void confirm(String msg) {
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& msg.equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void open() {
		TestServer.reset();
		TestServer.login();
		ShadowAlertDialog.reset();
		a = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		list = a.findViewById(R.id.listview);
		goods = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		await(4, "纯棉圆领T恤");
	}

	/** Waits for n rows, the first named first. */
	private void await(int n, String first) {
		TestServer.waitFor(() -> goods.getCount() == n && (n == 0 || first.equals(text(row(0), R.id.description))));
	}

	private View row(int i) {
		return goods.getView(i, null, list);
	}

	/** The text of the view id inside v (0: v itself). */
	static String text(View v, int id) {
		return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
	}

	@Test
	public void g1g2g4_headerCountersAndGoodsOnSale() {
		View header = list.getAdapter().getView(1, null, list);
		TestServer.waitFor(() -> text(header, R.id.kh_user_name).length() > 0 && text(a.findViewById(R.id.on_tab2), 0).length() > 4);
		assertEquals("正品好货，每日上新", text(header, R.id.shop_des));
		assertEquals("在售商品(4)", text(a.findViewById(R.id.on_tab2), 0));
		assertEquals("售罄商品(2)", text(a.findViewById(R.id.out_tab2), 0));
		assertEquals("仓库商品(9)", text(a.findViewById(R.id.wait_tab2), 0));
		assertEquals("￥79", text(row(0), R.id.price));
		assertEquals("收益:￥20", text(row(0), R.id.income));
		assertEquals("代理价:￥139~￥145", text(row(2), R.id.agent_price));
	}

	@Test
	public void g3_brandBarFiltersTheList() {
		HorizontalListView bar = a.findViewById(R.id.horizontallistview);
		assertEquals("美衣", text(bar.getAdapter().getView(2, null, bar), R.id.title_TV));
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
		call((t, cb) -> MyNet.Inst().Changeprostatus(a, t, "101", 2, cb));
		a.onRefresh();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(3, "手工编织围巾");
		a.onLoadMore();
		assertEquals("到底啦！", text(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list),
				R.id.xlistview_footer_hint_textview));
	}

	@Test
	public void g8_rowOpensGoodsDetail() {
		row(0).findViewById(R.id.item).performClick();
		Intent i = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("http://shop.example/goods/101", i.getStringExtra("gooddetail"));
		assertEquals("商品详情", i.getStringExtra("title"));
	}

	@Test
	public void g9_editOwnGoods() throws Exception {
		row(0).findViewById(R.id.edit1).performClick();
		TestServer.waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivityForResult() != null);
		EditGoodsActivity e = Robolectric.buildActivity(EditGoodsActivity.class,
				Shadows.shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
		GridView grid = e.findViewById(R.id.my_goods_GV);
		TestServer.waitFor(() -> grid.getChildCount() == 2 && text(e.findViewById(R.id.band_TV), 0).equals("小宝原创"));
		grid.getChildAt(0).findViewById(R.id.delete_IV).performClick();// Productpicdel
		TestServer.waitFor(() -> grid.getChildCount() == 1);
		grid.getChildAt(0).findViewById(R.id.add_IB).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.album_pic).performClick();
		Shadows.shadowOf(e).receiveResult(Shadows.shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("filepaths", GoodsScreensTest.picture("p.jpg")));
		((EditText) e.findViewById(R.id.name_ET)).setText("纯棉T恤");
		e.findViewById(R.id.right_RL).performClick();
		TestServer.waitFor(e::isFinishing);
		JSONObject d = detail("101");
		assertEquals("纯棉T恤", d.getString("name"));
		assertEquals(1, d.getJSONArray("thumb_pic").size());
		assertTrue(d.getJSONArray("thumb_pic").getString(0).contains("/files/"));
	}

	@Test
	public void g10_quickRestockFillsTheCart() {
		MyApp.order_map.clear();
		row(0).findViewById(R.id.quick1).performClick();
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.style2_FL) != null);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals("库存：30", text(sheet.findViewById(R.id.stock), 0));
		sheet.findViewById(R.id.good_plus).performClick();
		sheet.findViewById(R.id.commit).performClick();
		AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否继续购买", Shadows.shadowOf(more).getMessage().toString());
		more.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent i = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(QuickMainActivity.class.getName(), i.getComponent().getClassName());
		QuickGoodsBean item = MyApp.order_map.values().iterator().next();
		assertEquals("10101 白/L 2 79", item.getSku_id() + " " + item.getSize() + " " + item.getNum() + " " + item.getSelling_price());
	}

	@Test
	public void g11_takeOffSale() {
		row(0).findViewById(R.id.down1).performClick();// own goods: Changeprostatus
		confirm("下架成功");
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
		Intent send = Shadows.shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("纯棉圆领T恤\nhttp://shop.example/goods/101", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void g14_shareShop() {
		View header = list.getAdapter().getView(1, null, list);
		TestServer.waitFor(() -> text(header, R.id.kh_user_name).length() > 0);
		header.findViewById(R.id.share_LL).performClick();
		Intent send = Shadows.shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("张小宝的小店", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("微商助手推荐这家店:张小宝的小店\nhttp://shop.example/1001", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void g15_menuOpensShopPage() {
		a.findViewById(R.id.right_IV).performClick();
		View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.scan_LL).performClick();
		Intent i = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("http://shop.example/1001", i.getStringExtra("gooddetail"));
		assertEquals("店铺详情", i.getStringExtra("title"));
	}
}
