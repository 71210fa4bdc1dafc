/*
 * Robolectric tests cover the contact detail screens, the invitation-code flow, sales for a date
 * range and supplier entry. Most tests click a control, read the started intent with next and
 * check its target class. follow does that check and then opens the target with the same intent,
 * so the extras arrive as the app sent them. Contact details are reached through
 * ContactsActivityTest's list, with the category set by the stringname extra. setUp only resets
 * the server, so tests that need a session call login themselves, some of them through invite.
 */
package com.cydaren.zhangxiaobao;

import static com.cydaren.zhangxiaobao.TestServer.alert;
import static com.cydaren.zhangxiaobao.TestServer.next;
import static com.cydaren.zhangxiaobao.TestServer.open;
import static com.cydaren.zhangxiaobao.TestServer.pick;
import static com.cydaren.zhangxiaobao.TestServer.text;
import static com.cydaren.zhangxiaobao.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.bean.SuppliersBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Details of partners, suppliers and customers; invitation codes; sales for a date range. */
@RunWith(RobolectricTestRunner.class)
public class PartnersTest {
	@Before
	public void setUp() {
		TestServer.reset();
	}

	/** Checks the screen the activity started and opens it with that intent. */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent i = next(from);
		// Fails here if the activity started a different screen than cls.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return open(cls, i);
	}

	/** Taps row i of the contacts list in the category given by stringname (null: 合伙人) and opens the detail. */
	private static <T extends Activity> T detail(String stringname, int i, Class<T> cls) {
		// A null stringname opens the list's default category of partners.
		ContactsActivity c = ContactsActivityTest.open(new Intent().putExtra("stringname", stringname));
		ContactsActivityTest.row(c, i).findViewById(R.id.item).performClick();
		return follow(c, cls);
	}

	/** Row i of a list, as shown. */
	private static View row(Activity a, int list, int i) {
		// Each of these screens has a single list with this id, so findViewById is enough. A null
		// convertView gives a new row bound to i.
		ListView l = a.findViewById(list);
		return l.getAdapter().getView(i, null, l);
	}

	@Test
	public void supplierDetail() {
		ContactsActivity c = ContactsActivityTest.open(new Intent());
		ContactsActivityTest.category(c, R.id.relative_supply);
		ContactsActivityTest.row(c, 0).findViewById(R.id.item).performClick();
		SupplierDetailActivity a = follow(c, SupplierDetailActivity.class);
		// The supplier details arrive asynchronously, so the test waits for the name first.
		TestServer.waitFor(() -> text(a, R.id.supply_name).length() > 0);
		assertEquals("杭州美衣服饰", text(a, R.id.supply_name));
		View r = row(a, R.id.contact_supply_list, 0);
		assertEquals("美衣 一级代理 已授权", text(r, R.id.brand_name) + " " + text(r, R.id.level) + " " + text(r, R.id.state));
	}

	@Test
	public void partnerDetail() {
		MyParterDetailActivity a = detail(null, 0, MyParterDetailActivity.class);
		View v = a.getWindow().getDecorView();
		assertEquals("李明 13900000001 贡献值：200.50元", text(v, R.id.wsuser_name) + " " + text(v, R.id.wsuser_number) + " "
				+ text(v, R.id.contribution));
		ListView brands = a.findViewById(R.id.contact_parter_list);
		// The brand list loads after the header fields, so the test waits for its 2 entries.
		TestServer.waitFor(() -> brands.getAdapter().getCount() == 2);
		assertEquals("优品 二级代理", text(row(a, R.id.contact_parter_list, 1), R.id.brand_name) + " "
				+ text(row(a, R.id.contact_parter_list, 1), R.id.level));
	}

	@Test
	public void orderForPartner() {
		MyParterDetailActivity a = detail(null, 1, MyParterDetailActivity.class);
		// right_text starts QuickMainActivity with isBack set, and the second partner's name and
		// phone are filled in there.
		a.findViewById(R.id.right_text).performClick();
		Intent i = next(a);
		assertEquals(QuickMainActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("isBack", false));
		QuickMainActivity q = open(QuickMainActivity.class, i);
		assertEquals("王芳 13900000002", text(q, R.id.user_name) + " " + text(q, R.id.user_phone));
	}

	@Test
	public void callPartner() {
		MyParterDetailActivity a = detail(null, 0, MyParterDetailActivity.class);
		a.findViewById(R.id.call).performClick();
		Intent i = next(a);
		// The call goes straight out as ACTION_CALL with a tel: URI built from the partner's
		// phone.
		assertEquals(Intent.ACTION_CALL + " tel:13900000001", i.getAction() + " " + i.getData());
	}

	@Test
	public void customerDetail() {
		KeHuDetailActivity a = detail("客户", 0, KeHuDetailActivity.class);
		View v = a.getWindow().getDecorView();
		assertEquals("客户详情", text(v, R.id.top_tittle));
		// The title, name, name with phone, address and button label are joined with "|" and
		// compared in one check.
		assertEquals("张伟|张伟   13700000001|北京市北京市朝阳区|给TA下单", text(v, R.id.kh_user_name) + "|" + text(v, R.id.kh_name_num)
				+ "|" + text(v, R.id.kh_user_address) + "|" + text(v, R.id.right_text));
	}

	@Test
	public void callCustomer() {
		KeHuDetailActivity a = detail("客户", 1, KeHuDetailActivity.class);
		a.findViewById(R.id.khcall).performClick();
		assertEquals("tel:13700000002", next(a).getData().toString());
	}

	@Test
	public void ordersWithCustomer() {
		KeHuDetailActivity a = detail("客户", 0, KeHuDetailActivity.class);
		a.findViewById(R.id.comego_oreder).performClick();
		Intent i = next(a);
		assertEquals(ContactsOrderDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("5001", i.getStringExtra("member_id"));
	}

	@Test
	public void inviteCustomer() {
		KeHuDetailActivity a = detail("客户", 0, KeHuDetailActivity.class);
		a.findViewById(R.id.invite).performClick();
		WsInviteActivity w = follow(a, WsInviteActivity.class);
		assertEquals("合伙人邀请", text(w, R.id.top_tittle));
	}

	@Test
	public void orderForCustomer() {
		KeHuDetailActivity a = detail("客户", 0, KeHuDetailActivity.class);
		a.findViewById(R.id.right_text).performClick();
		Intent i = next(a);
		assertEquals(QuickMainActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("张伟", ((SuppliersBean) i.getSerializableExtra("address")).getConsignee());
		// The customer's address bean travels in the intent, and the detail screen finishes itself
		// after starting the order screen.
		assertTrue(a.isFinishing());
	}

	/** Fills the invitation form for 杭州美衣服饰 / 二级代理 / 30天 / 1 use and generates the code. */
	private static String generate(WsInviteActivity a) {
		// Index 0 is picked in each list, and the use count is typed as 1. The wait ends once
		// code_name no longer shows its "待生成" placeholder.
		pick(a, "supplyname", R.id.supply_list, "请选择供应商", 0);
		pick(a, "levelname", R.id.level_list, "请选择等级", 0);
		pick(a, "timeArray", R.id.time_list, "请选择时间", 0);
		type(a, R.id.unm_name, "1");
		a.findViewById(R.id.code_commit).performClick();
		TextView code = a.findViewById(R.id.code_name);
		TestServer.waitFor(() -> !code.getText().toString().equals("待生成"));
		return code.getText().toString();
	}

	private static WsInviteActivity invite() {
		// The invitation screen is opened with a session.
		TestServer.login();
		return open(WsInviteActivity.class, new Intent());
	}

	@Test
	public void generateInvitationCode() {
		WsInviteActivity a = invite();
		a.findViewById(R.id.code_commit).performClick();
		// Committing an empty form is refused before any code is generated.
		assertEquals("请完善信息再添加!", alert());
		assertEquals(7, generate(a).length());
		View v = a.getWindow().getDecorView();
		// The generated code is 7 characters long. After it is generated, the sign view shows and
		// the chosen supplier, level and time stay displayed.
		assertEquals(View.VISIBLE, a.findViewById(R.id.sign).getVisibility());
		assertEquals("杭州美衣服饰 二级代理 30天", text(v, R.id.supply_name) + " " + text(v, R.id.level_name) + " " + text(v, R.id.time));
	}

	@Test
	public void copyInvitationCode() {
		WsInviteActivity a = invite();
		// Copying and sharing are both refused until a code exists.
		a.findViewById(R.id.copycode).performClick();
		assertEquals("随机码待生成！", alert());
		String code = generate(a);
		a.findViewById(R.id.copycode).performClick();
		assertEquals("复制成功！", alert());
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void shareInvitation() {
		WsInviteActivity a = invite();
		a.findViewById(R.id.invite_commit).performClick();
		assertEquals("请先生成邀请码", alert());
		String code = generate(a);
		a.findViewById(R.id.invite_commit).performClick();
		Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text holds the use count in parentheses and the invite url ending with the
		// code.
		assertEquals("合伙人邀请(1)人\nhttp://shop.example/invite?code=" + code, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void redeemInvitationCodeOnce() {
		WsInviteActivity w = invite();
		assertEquals("添加邀请码", text(w, R.id.right_text));
		w.findViewById(R.id.right_RL).performClick();
		WsInviteAddCodeActivity a = follow(w, WsInviteAddCodeActivity.class);
		EditText code = a.findViewById(R.id.newcode);
		a.findViewById(R.id.right_RL).performClick();
		assertEquals("请先填写邀请码！", alert());
		code.setText("ZXB8M2Q");
		a.findViewById(R.id.right_RL).performClick();
		// The first redeem succeeds and clears the field. Entering the same code again is refused
		// as already used.
		alert("添加成功！");
		assertEquals("", code.getText().toString());
		code.setText("ZXB8M2Q");
		a.findViewById(R.id.right_RL).performClick();
		alert("您已使用过该邀请码");
	}

	@Test
	public void salesForDateRange() {
		TestServer.login();
		// The screen takes its range and type from the start, end and type extras.
		Intent range = new Intent().putExtra("start", "2026-01-01").putExtra("end", "2026-12-31").putExtra("type", "1");
		UserDedineActivity a = open(UserDedineActivity.class, range);
		ListView sales = a.findViewById(R.id.sale_listview);
		TestServer.waitFor(() -> sales.getAdapter().getCount() > 1);
		assertTrue(text(row(a, R.id.sale_listview, 0), R.id.name).length() > 0);
		// The last adapter item is the bottom-text row, so a count above 1 means at least one
		// sales row came back.
		assertEquals("到底拉~", text(sales.getAdapter().getView(sales.getAdapter().getCount() - 1, null, sales), R.id.text_at_bottom));
	}

	@Test
	public void chooseSupplierNeedsNameAndCode() {
		TestServer.login();
		SupplierListActivity1 a = open(SupplierListActivity1.class, new Intent());
		// The channel name is checked before the channel code, so each missing field gets its own
		// alert in turn.
		a.findViewById(R.id.right_RL).performClick();
		assertEquals("渠道名不能为空", alert());
		type(a, R.id.supplier_name, "杭州美衣服饰");
		a.findViewById(R.id.right_RL).performClick();
		assertEquals("渠道码不能为空", alert());
	}

	@Test
	public void partnerOrdersGetMember() {
		// member_id passes unchanged from the partner detail to the orders screen.
		MyWsDetailActivity a = open(MyWsDetailActivity.class, new Intent().putExtra("member_id", "3001"));
		a.findViewById(R.id.comego_oreder).performClick();
		MyWsLaiwangActivity w = follow(a, MyWsLaiwangActivity.class);
		assertEquals("3001", w.getIntent().getStringExtra("member_id"));
		assertEquals("来往订单", text(w, R.id.top_tittle));
	}
}
