package com.cydaren.zhangxiaobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.bean.SuppliersBean;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
	/** Opens the contacts screen with the extras and waits for its first page. */
	static ContactsActivity open(Intent extras) {
		TestServer.login();
		ContactsActivity a = Robolectric.buildActivity(ContactsActivity.class, extras).setup().get();
		TestServer.waitFor(() -> rows(a).getCount() > 0);
		return a;
	}

	static ListAdapter rows(ContactsActivity a) {
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.contact_list)).getAdapter()).getWrappedAdapter();
	}

	static View row(ContactsActivity a, int i) {
		return rows(a).getView(i, null, a.findViewById(R.id.contact_list));
	}

	static String name(ContactsActivity a, int i) {
		return ((TextView) row(a, i).findViewById(R.id.name)).getText().toString();
	}

	/** Switches the category through the title's popup. */
	static void category(ContactsActivity a, int item) {
		a.findViewById(R.id.layout_classify).performClick();
		a.popupWindow.getContentView().findViewById(item).performClick();
		TestServer.waitFor(() -> rows(a).getCount() > 0);
	}

	/** The list's footers: 1 = the pull-up footer, 2 = the load-failed footer. */
	private static View footer(ContactsActivity a, int fromEnd) {
		ListAdapter all = ((ListView) a.findViewById(R.id.contact_list)).getAdapter();
		return all.getView(all.getCount() - fromEnd, null, null);
	}

	/** Pulls up: taps the list's load-more footer, waits for n rows and returns the footer's text. */
	private String more(ContactsActivity a, int n) {
		View footer = footer(a, 1);
		footer.performClick();
		TestServer.waitFor(() -> rows(a).getCount() == n);
		return ((TextView) footer.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString();
	}

	@Test
	public void partnersTwoPages() {
		ContactsActivity a = open(new Intent().putExtra("stringname", "合伙人"));
		assertEquals("总人数：21", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
		assertEquals("活力值：100", ((TextView) row(a, 0).findViewById(R.id.huoli)).getText().toString());
		assertEquals("到底拉~", more(a, 21));
		assertEquals("李明  13900000001", name(a, 0));
		assertEquals("宋伟  13900000021", name(a, 20));
	}

	@Test
	public void suppliersTwoPages() {
		ContactsActivity a = open(new Intent());
		category(a, R.id.relative_supply);
		assertEquals(20, rows(a).getCount());
		assertEquals(View.GONE, a.findViewById(R.id.number_RL).getVisibility());
		assertEquals("供应商描述女装批发", ((TextView) row(a, 0).findViewById(R.id.number)).getText().toString());
		more(a, 22);
		assertEquals("哈尔滨红肠", name(a, 21));
	}

	@Test
	public void customersTwoPages() {
		ContactsActivity a = open(new Intent().putExtra("stringname", "客户"));
		assertEquals("来往订单:3", ((TextView) row(a, 0).findViewById(R.id.number)).getText().toString());
		more(a, 22);
		assertEquals("张伟", name(a, 0));
		assertEquals("何洁", name(a, 21));
	}

	@Test
	public void searchNarrowsAndFindsNothing() {
		ContactsActivity a = open(new Intent().putExtra("stringname", "客户"));
		((EditText) a.findViewById(R.id.searchcontent)).setText("王");
		a.findViewById(R.id.contact_search).performClick();
		TestServer.waitFor(() -> rows(a).getCount() == 1);
		assertEquals("王静", name(a, 0));
		((EditText) a.findViewById(R.id.searchcontent)).setText("不存在");
		a.findViewById(R.id.contact_search).performClick();
		TestServer.waitFor(() -> rows(a).getCount() == 0);
		TextView hint = footer(a, 1).findViewById(R.id.xlistview_footer_hint_textview);
		TestServer.waitFor(() -> hint.getText().toString().equals("抱歉,没有联系人"));
	}

	@Test
	public void refreshReloadsFirstPageAndErrorShowsRetry() {
		ContactsActivity a = open(new Intent());
		more(a, 21);
		a.onRefresh();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		TestServer.waitFor(() -> rows(a).getCount() == 20);
		TestServer.reset();
		a.onRefresh();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		View failed = footer(a, 2).findViewById(R.id.layout_load_failed);
		TestServer.waitFor(() -> failed.getVisibility() == View.VISIBLE);
	}

	@Test
	public void picksCustomerForOrder() {
		Bundle quick = new Bundle();
		quick.putBoolean("isQuick", true);
		ContactsActivity a = open(new Intent().putExtras(quick));
		assertEquals("客户", ((Button) a.findViewById(R.id.order_classify_BT)).getText().toString());
		row(a, 1).findViewById(R.id.item).performClick();
		ShadowActivity sa = Shadows.shadowOf(a);
		assertEquals(113, sa.getResultCode());
		SuppliersBean picked = (SuppliersBean) sa.getResultIntent().getSerializableExtra("suppliersBean");
		assertEquals("王静 13700000002 上海市徐汇区人民路11号", picked.getConsignee() + " " + picked.getMobile() + " "
				+ picked.getProvince() + picked.getDistrict() + picked.getDetail_address());
		assertTrue(a.isFinishing());
	}
}
