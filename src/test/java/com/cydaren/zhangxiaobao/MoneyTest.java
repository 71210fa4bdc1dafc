/*
 * Covers the money screens: balances, the ledger, withdrawal records, bank and alipay accounts,
 * rebates and sales. Each test resets and logs in, opens a screen, follows clicks into the next
 * started activity with openNext, and reads rows through row, which waits for a ListView with the
 * given id to show exactly n items, footers excluded. Because a pager can hold several lists under
 * the same id, list picks the first one whose count matches, so n also selects the page. sales
 * replaces the orders table with five orders dated today and yesterday, so the date-range checks
 * don't depend on the seed's dates, and asking looks at live threads to tell whether a MyNet
 * request is still running.
 */
package com.cydaren.zhangxiaobao;

import static com.cydaren.zhangxiaobao.TestServer.alert;
import static com.cydaren.zhangxiaobao.TestServer.lists;
import static com.cydaren.zhangxiaobao.TestServer.next;
import static com.cydaren.zhangxiaobao.TestServer.open;
import static com.cydaren.zhangxiaobao.TestServer.openNext;
import static com.cydaren.zhangxiaobao.TestServer.server;
import static com.cydaren.zhangxiaobao.TestServer.text;
import static com.cydaren.zhangxiaobao.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.net.MyNet;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** M1–M17: balances, withdrawal, ledger, rebates, sales and withdrawal accounts, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
	@Before
	public void setUp() {
		TestServer.reset();
		TestServer.login();
	}

	/** The list with that id showing n rows (each page of a pager has its own), or null. */
	private static ListView list(View v, int id, int n) {
		// Footer views are subtracted but headers are not: for example, 4 rows plus 1 footer gives
		// 5 - 1 = 4; when no list matches, the result is null.
		return lists(v, id).stream().filter(l -> l.getAdapter().getCount() - l.getFooterViewsCount() == n).findFirst().orElse(null);
	}

	/** Row i of the list with that id once it shows n rows, as its adapter makes it. */
	private static View row(Activity a, int id, int n, int i) {
		View root = a.getWindow().getDecorView();
		// The wait goes on until a list with this id reports n rows.
		TestServer.waitFor(() -> list(root, id, n) != null);
		// The list is looked up again because the wait's lambda cannot hand it back.
		ListView lv = list(root, id, n);
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Whether a request of MyNet's is still on its way. */
	private static boolean asking() {
		// A match is made on the thread's class name prefix, so MyNet's nested thread classes
		// count as well.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().startsWith(MyNet.class.getName()));
	}

	/** Today's and yesterday's orders in place of the seeded ones: by the user (1001) and by a partner (3001). */
	@SuppressWarnings("unchecked")
	private static void sales() {
		// The list returned for the orders table is cleared, then five orders are added to it.
		List<Object> t = (List<Object>) server("StubServer", "table", "orders");
		t.clear();
		String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
		// Each entry is member id, day, product id and quantity; for example, the first gives 2 of
		// product 101 at 10.00, a sale of 20.00.
		String[][] orders = { { "1001", today, "101", "2" }, { "1001", yesterday, "201", "1" }, { "1001", yesterday, "202", "1" },
				{ "3001", today, "101", "3" }, { "3001", today, "203", "1" } };
		for (String[] o : orders) {
			// The order number comes from t.size() before each add, so the orders are numbered S0
			// to S4 with no repeats.
			t.add(server("com.alibaba.fastjson.JSON", "parseObject", String.format("{order_sn:'S%d',agent_member_id:'%s',"
					+ "order_type:'已支付',order_time:'%s 10:00:00',products:[{product_id:'%s',num:'%s',selling_price:'10.00'}]}",
					t.size(), o[0], o[1], o[2], o[3])));
		}
	}

	/** Picks the day in the date dialog the view opens. */
	private static void pick(Activity a, int id, LocalDate day) {
		a.findViewById(id).performClick();
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from zero, while LocalDate counts from one, hence the
		// minus one (March, 3, becomes 2).
		d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The test moves on only once the dialog has closed, so the chosen day is in the field
		// before the next step.
		TestServer.waitFor(() -> !d.isShowing());
	}

	@Test
	public void balancesShow() {
		Activity h = open(HomeMainActivity.class, new Intent());
		h.findViewById(R.id.deposit_money_Lin).performClick();
		Activity a = openNext(h);
		TestServer.waitFor(() -> !text(a, R.id.account_money).isEmpty());
		assertEquals("1280.50", text(a, R.id.account_money));
		assertEquals("1600.50", text(a, R.id.all_money));
		assertEquals("320.00", text(a, R.id.dongjie_money));
		assertEquals("1000.00", text(a, R.id.allow_cash));
	}

	@Test
	public void ledgerTabs() {
		Activity a = open(IncomeDetailActivity.class, new Intent());
		View r = row(a, R.id.income_listview, 4, 0);
		assertEquals("+500.00", text(r, R.id.account));
		assertEquals("2026-12-01", text(r, R.id.update_date));
		assertEquals("16:45:12", text(r, R.id.allaccount));
		a.findViewById(R.id.deposit_tab).performClick();
		// On the withdrawal tab the ledger is expected to show a single record.
		assertEquals("提现", text(row(a, R.id.income_listview, 1, 0), R.id.account_type));
	}

	@Test
	public void withdrawalAccountsList() {
		Activity s = open(MyBankSetting.class, new Intent());
		s.findViewById(R.id.bind_bank).performClick();
		Activity a = openNext(s);
		View r = row(a, R.id.bank_list, 1, 0);
		assertEquals("中国工商银行", text(r, R.id.bank_name));
		assertEquals("6222020200112233445", text(r, R.id.bank_num));
		assertEquals("zxb@example.com", text(row(a, R.id.alipay_list, 1, 0), R.id.alipay_num));
	}

	private static Activity accounts() {
		return open(BindbankAlipayActvity.class, new Intent());
	}

	@Test
	public void bindBankCard() {
		Activity s = accounts();
		// The first list is loaded before add is tapped, so the count of 2 afterwards comes from
		// the new card.
		row(s, R.id.bank_list, 1, 0);
		s.findViewById(R.id.add_bank).performClick();
		Activity b = openNext(s);
		TestServer.waitFor(() -> text(b, R.id.spinner_banklist).equals("中国工商银行"));
		b.findViewById(R.id.spinner_banklist).performClick();
		// Item 1 picks the second bank; the reset then keeps the bank list from being read as the
		// next alert.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.reset();
		type(b, R.id.bankuser_name, "张小宝");
		b.findViewById(R.id.bankcard_submit).performClick();
		// With the name filled but the card number empty, the submit is refused.
		assertEquals("信息不能为空！", alert());
		type(b, R.id.card_no, "6217000011112222333");
		b.findViewById(R.id.bankcard_submit).performClick();
		assertEquals("绑定成功", alert());
		assertTrue(b.isFinishing());
		// A freshly opened accounts screen lists the new card after the existing one, at position
		// 1.
		assertEquals("中国建设银行", text(row(accounts(), R.id.bank_list, 2, 1), R.id.bank_name));
	}

	@Test
	public void editBankCard() {
		Activity s = accounts();
		row(s, R.id.bank_list, 1, 0).performClick();
		Activity u = openNext(s);
		TestServer.waitFor(() -> text(u, R.id.spinner_banklist).equals("中国工商银行"));
		type(u, R.id.card_no, "6222020200199998888");
		u.findViewById(R.id.bankcard_submit).performClick();
		assertEquals("修改成功", alert());
		assertEquals("6222020200199998888", text(row(accounts(), R.id.bank_list, 1, 0), R.id.bank_num));
	}

	@Test
	public void bindAlipay() {
		Activity s = accounts();
		row(s, R.id.alipay_list, 1, 0);
		s.findViewById(R.id.add_alipay).performClick();
		Activity b = openNext(s);
		type(b, R.id.zhifubao_name, "张小宝");
		type(b, R.id.zhifubao_card, "13800138000");
		b.findViewById(R.id.zhifubao_submit).performClick();
		assertEquals("绑定成功", alert());
		assertTrue(b.isFinishing());
		assertEquals("13800138000", text(row(accounts(), R.id.alipay_list, 2, 1), R.id.alipay_num));
	}

	@Test
	public void editAlipay() {
		Activity s = accounts();
		row(s, R.id.alipay_list, 1, 0).performClick();
		Activity u = openNext(s);
		assertEquals("zxb@example.com", text(u, R.id.zhifubao_card));
		type(u, R.id.zhifubao_card, "zxb@example.org");
		u.findViewById(R.id.zhifubao_submit).performClick();
		assertEquals("修改成功", alert());
		assertEquals("zxb@example.org", text(row(accounts(), R.id.alipay_list, 1, 0), R.id.alipay_num));
	}

	@Test
	public void changeCardChecksFields() {
		Activity s = open(MyBankSetting.class, new Intent());
		s.findViewById(R.id.card_change).performClick();
		Activity c = openNext(s);
		type(c, R.id.card_host, "张小宝");
		type(c, R.id.card_name, "招商银行");
		c.findViewById(R.id.submit).performClick();
		assertEquals("信息不能为空！", alert());
	}

	@Test
	public void rechargeAnswersUnpaid() {
		Activity i = open(IncomeActivity.class, new Intent());
		i.findViewById(R.id.recharge).performClick();
		Activity a = openNext(i);
		type(a, R.id.input_money, "100");
		a.findViewById(R.id.alipay_BT).performClick();
		assertEquals("支付宝支付未接入，充值未完成", alert());
	}

	@Test
	public void withdrawToBoundCard() throws IOException {
		Activity i = open(IncomeActivity.class, new Intent());
		TestServer.waitFor(() -> !text(i, R.id.account_money).isEmpty());
		i.findViewById(R.id.deposit).performClick();
		Activity d = openNext(i);
		TestServer.waitFor(() -> text(d, R.id.money).equals("1000.00"));
		d.findViewById(R.id.choose).performClick();
		Intent pick = next(d);
		Activity p = open(BindbankAlipayActvity.class, pick);
		row(p, R.id.bank_list, 1, 0).performClick();
		Shadows.shadowOf(d).receiveResult(pick, Shadows.shadowOf(p).getResultCode(), Shadows.shadowOf(p).getResultIntent());
		assertEquals("中国工商银行 6222020200112233445", text(d, R.id.bank_alipay));
		type(d, R.id.input_money, "100");
		// The pay password is read from the seed file users[0], resolved against the working
		// directory.
		type(d, R.id.input_password, JSON.parseObject(Files.readString(Paths.get("stubs/server/seed.json"))).getJSONArray("users")
				.getJSONObject(0).getString("pay_password"));
		d.findViewById(R.id.check_code_text).performClick();
		assertEquals("短信已发送", alert());
		// The code typed in is the one TestServer.sms gives for that phone number.
		type(d, R.id.code_ET, TestServer.sms("13800138000"));
		d.findViewById(R.id.commit).performClick();
		assertEquals("提现申请已提交", alert());
		// The new withdrawal sits at position 0, in front of the record already there, for 2 rows
		// in all.
		assertEquals("-100.00", text(row(open(DepositDetailActivity.class, new Intent()), R.id.deposit_listview, 2, 0), R.id.account));
		Activity after = open(IncomeActivity.class, new Intent());
		// 1280.50 - 100 = 1180.50 available, and 1000.00 - 100 = 900.00 withdrawable.
		TestServer.waitFor(() -> text(after, R.id.account_money).equals("1180.50"));
		assertEquals("900.00", text(after, R.id.allow_cash));
	}

	/** The withdrawal form opens while the balances have not come (here refused: the session has expired). */
	@Test
	public void withdrawBeforeTheBalancesArrive() {
		((MyApp) RuntimeEnvironment.getApplication()).getMustElement().edit().putString("token", "expired").commit();
		Activity i = open(IncomeActivity.class, new Intent());
		// The refusal alert is taken off so the deposit tap comes next.
		alert();
		i.findViewById(R.id.deposit).performClick();
		assertEquals(DepositActivity.class.getName(), next(i).getComponent().getClassName());
	}

	@Test
	public void withdrawalRecords() {
		Activity i = open(IncomeActivity.class, new Intent());
		i.findViewById(R.id.deposit_detail).performClick();
		View r = row(openNext(i), R.id.deposit_listview, 1, 0);
		assertEquals("-300.00", text(r, R.id.account));
		assertEquals("2026-11-20 09:00:00", text(r, R.id.update_date));
	}

	@Test
	public void rebatesPaged() {
		Activity i = open(IncomeActivity.class, new Intent());
		i.findViewById(R.id.income_RL).performClick();
		FanliActivity a = (FanliActivity) openNext(i);
		assertEquals("订单号：R2026110001", text(row(a, R.id.fanli_list, 10, 0), R.id.order_sn));
		// A first visible item of 0 with 11 of 11 visible marks the end as reached; the idle state
		// then loads the next page, taking 10 rows to 12.
		a.onScroll(null, 0, 11, 11);
		a.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("真实姓名：王芳", text(row(a, R.id.fanli_list, 12, 10), R.id.real_name));
		assertEquals("到底拉~", text(a, R.id.text_at_bottom));
	}

	@Test
	public void moneyNotYetArrived() {
		Activity i = open(IncomeActivity.class, new Intent());
		i.findViewById(R.id.comemoney_RL).performClick();
		Activity a = openNext(i);
		assertEquals("120.00", text(row(a, R.id.fanli_list, 3, 0), R.id.profit));
		assertEquals("到底拉~", text(a, R.id.text_at_bottom));
	}

	@Test
	public void salesByRange() {
		sales();
		Activity h = open(HomeMainActivity.class, new Intent());
		h.findViewById(R.id.cm_manage).performClick();
		Activity a = openNext(h);
		View r = row(a, R.id.sale_listview, 1, 0);
		assertEquals("小宝原创", text(r, R.id.name));
		assertEquals("20.00", text(r, R.id.saleMoney));
		assertEquals("2", text(r, R.id.saleNum));
		a.findViewById(R.id.yestoday).performClick();
		assertEquals("美衣", text(row(a, R.id.sale_listview, 2, 0), R.id.name));
		a.findViewById(R.id.month).performClick();
		// On the first day of the month yesterday falls in the previous month, so the month range
		// holds only today's single product row; on any other day it holds 3.
		row(a, R.id.sale_listview, LocalDate.now().getDayOfMonth() > 1 ? 3 : 1, 0);
	}

	@Test
	public void salesOfAgents() {
		sales();
		Activity a = open(SalesStaActivity.class, new Intent());
		row(a, R.id.sale_listview, 1, 0);
		// today's page asks twice (onCreateView, onResume): both answers are in before it switches, so neither comes late
		TestServer.waitFor(() -> !asking());
		View page = list(a.getWindow().getDecorView(), R.id.sale_listview, 1);// today's page
		// The search walks up from today's list to the first ancestor that contains
		// layout_classify, so the button used belongs to that page.
		while (page.findViewById(R.id.layout_classify) == null) {
			page = (View) page.getParent();
		}
		page.findViewById(R.id.layout_classify).performClick();
		PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		p.getContentView().findViewById(R.id.ziyang_TV).performClick();
		assertEquals("代理", text(page, R.id.data_classify_BT));
		View r = row(a, R.id.sale_listview, 2, 0);
		// The partner sold 3 of product 101 today, so the row shows a quantity of 3.
		assertEquals("3", text(r, R.id.saleNum));
		assertEquals("佳美", text(row(a, R.id.sale_listview, 2, 1), R.id.name));
	}

	/** A page's network error that comes once the sales screen has closed is dropped. */
	@Test
	public void salesErrorAfterTheScreenCloses() throws InterruptedException {
		ActivityController<SalesStaActivity> c = Robolectric.buildActivity(SalesStaActivity.class).setup();
		// With the server stopped, the reload below is expected to fail.
		TestServer.stop();
		try {
			c.get().findViewById(R.id.btn_reload).performClick();
			// The loop sleeps until no MyNet thread is left, so the request has ended before the
			// screen is destroyed.
			while (asking()) {
				Thread.sleep(20);
			}
			c.pause().stop().destroy();
			// waitFor is called with a condition that already holds, after destroy; the test
			// passes as long as nothing throws.
			TestServer.waitFor(() -> true);
		} finally {
			// The server is restarted in finally so that later tests have it even if this one
			// fails.
			TestServer.start();
		}
	}

	@Test
	public void salesForDateRange() {
		sales();
		Activity s = open(SalesStaActivity.class, new Intent());
		row(s, R.id.sale_listview, 1, 0);
		s.findViewById(R.id.right_RL).performClick();
		Activity d = openNext(s);
		d.findViewById(R.id.check).performClick();
		assertEquals("时间不能为空!", alert());
		LocalDate today = LocalDate.now();
		pick(d, R.id.pickdate1, today);
		// An end date of yesterday with a start of today is expected to be rejected as invalid.
		type(d, R.id.show2, today.minusDays(1).toString());
		d.findViewById(R.id.check).performClick();
		assertEquals("选择时间不合法！", alert());
		// A start written as month and day rather than an ISO date is also rejected.
		type(d, R.id.show1, "12月1日");
		d.findViewById(R.id.check).performClick();
		assertEquals("选择时间不合法！", alert());
		// Two days ago through yesterday takes in yesterday's orders for products 201 and 202,
		// giving 2 rows.
		type(d, R.id.show1, today.minusDays(2).toString());
		d.findViewById(R.id.check).performClick();
		assertEquals("美衣", text(row(openNext(d), R.id.sale_listview, 2, 0), R.id.name));
	}
}
