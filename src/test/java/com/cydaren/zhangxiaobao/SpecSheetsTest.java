package com.cydaren.zhangxiaobao;

import static com.cydaren.zhangxiaobao.TestServer.server;
import static com.cydaren.zhangxiaobao.TestServer.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.QuickGoodsBean;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The spec sheets of quick buy (job Q2) for goods with one, two and three style levels: fields left empty or half typed,
 * and the quantity that plus and minus count from.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecSheetsTest {
	private QuickBugActivity q;

	@Before
	public void setUp() {
		TestServer.reset();
		TestServer.login();
		MyApp.order_map.clear();
		// Each test opens the quick buy screen after a fresh login and with an empty cart.
		q = QuickOrderTest.quickBuy();
	}

	/** Taps the goods' row and waits for its new spec sheet. */
	private Dialog sheet(String name) {
		// The dialog shown before the tap is kept, so the wait needs a new sheet rather than the
		// last one.
		Dialog before = ShadowDialog.getLatestDialog();
		QuickOrderTest.tap(q, name);
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.commit) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static void set(Dialog s, int id, String text) {
		((TextView) s.findViewById(id)).setText(text);
	}

	/**
	 * With the quantity cleared: agent price, custom price (still empty), plus; then the custom price "." and 确定 (refused
	 * as empty), the second spec of the lowest row, a price, the quantity cleared again and 确定. Returns what was added.
	 */
	private String halfTyped(String goods, int lowestRow, String price) {
		Dialog s = sheet(goods);
		set(s, R.id.good_num, "");
		s.findViewById(R.id.agent_price).performClick();
		s.findViewById(R.id.defined_price).performClick();
		s.findViewById(R.id.good_plus).performClick();
		set(s, R.id.defined_price, ".");
		s.findViewById(R.id.commit).performClick();
		// A price of just "." is refused as empty, so the cart stays empty.
		assertEquals(0, MyApp.order_map.size());
		((ViewGroup) s.findViewById(lowestRow)).getChildAt(1).performClick();
		set(s, R.id.defined_price, price);
		set(s, R.id.good_num, "");
		s.findViewById(R.id.commit).performClick();
		return added();
	}

	/** The goods item in the cart. */
	private static String added() {
		// The cart was emptied in setUp, so the first item is the only one.
		QuickGoodsBean b = MyApp.order_map.values().iterator().next();
		return b.getSku_id() + " " + b.getSize() + " " + b.getNum() + " " + b.getSelling_price();
	}

	private static void plus(Dialog s, String num) {
		s.findViewById(R.id.good_plus).performClick();
		assertEquals(num, text(s.getWindow().getDecorView(), R.id.good_num));
	}

	/**
	 * Plus after a typed 5, after the second first-level spec is picked, and in the sheet opened again after it was left
	 * with back; returns the total the typed 5 gave.
	 */
	private String counts(String goods) {
		Dialog s = sheet(goods);
		set(s, R.id.good_num, "5");
		// The total is read right after 5 is typed, before plus changes it.
		String total = text(s.getWindow().getDecorView(), R.id.total_new);
		// Plus counts from the typed 5, not from the last tapped value.
		plus(s, "6");
		((ViewGroup) s.findViewById(R.id.style1_FL)).getChildAt(1).performClick();
		// Picking another first-level spec starts the quantity again from 1.
		plus(s, "2");
		s.onBackPressed();
		// A sheet opened again after back also starts from 1.
		plus(sheet(goods), "2");
		return total;
	}

	@Test
	public void sheet1HalfTypedFields() {
		assertEquals("10202 红 1 100", halfTyped("手工编织围巾", R.id.style1_FL, "100"));
	}

	@Test
	public void sheet2HalfTypedFields() {
		assertEquals("20102 粉/M 1 150", halfTyped("碎花雪纺连衣裙", R.id.style2_FL, "150"));
	}

	@Test
	public void sheet3HalfTypedFields() {
		assertEquals("20202 白/39/高帮 1 250", halfTyped("轻便休闲运动鞋", R.id.style3_FL, "250"));
	}

	/** Goods whose specs name a second style, then a third too, with no value: the first-level spec tapped is added. */
	@Test
	@SuppressWarnings("unchecked")
	public void sheets2And3ForGoodsWithFirstLevelSpecsOnly() {
		// The first pass names only a second style. The second pass also names a third, on top of
		// the second.
		for (String style : new String[] { "style2_name", "style3_name" }) {
			for (String t : new String[] { "goods", "granted" }) {
				// Every stock of the goods is changed in both tables, own goods and granted goods.
				for (Object g : (List<?>) server("StubServer", "table", t)) {
					if ("手工编织围巾".equals(((Map<?, ?>) g).get("name"))) {
						for (Object stock : (List<?>) ((Map<?, ?>) g).get("stocks")) {
							((Map<String, Object>) stock).put(style, "尺码");
						}
					}
				}
			}
			// Emptied on each pass, so added() reads this pass's item.
			MyApp.order_map.clear();
			Dialog s = sheet("手工编织围巾");
			((ViewGroup) s.findViewById(R.id.style1_FL)).getChildAt(1).performClick();
			s.findViewById(R.id.commit).performClick();
			assertEquals("10202 红 1 138", added());
		}
	}

	@Test
	public void sheet1CountsFromTheField() {
		assertEquals("640.0", counts("手工编织围巾"));
	}

	@Test
	public void sheet2CountsFromTheField() {
		assertEquals("995.0", counts("碎花雪纺连衣裙"));
	}

	@Test
	public void sheet3CountsFromTheField() {
		assertEquals("1495.0", counts("轻便休闲运动鞋"));
	}
}
