/*
 * Drives the contacts screen under Robolectric: each test logs in, opens ContactsActivity and
 * reads its ListView through helpers that unwrap the HeaderViewListAdapter, so positions and
 * counts cover contacts only. The tests tap the pull-up footer to load the next page, switch
 * category through the title's popup, search, check that search and category changes leave the
 * list consistent with its adapter, and check the error footer when requests fail. The footer
 * helper indexes the outer adapter from its end, so it depends on the pull-up footer being last
 * and the load-failed footer sitting just before it.
 */
package com.cydaren.zhangxiaobao;

import static com.cydaren.zhangxiaobao.TestServer.text;
import static com.cydaren.zhangxiaobao.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
	/** Opens the contacts screen with the extras and waits for its first page. */
	static ContactsActivity open(Intent extras) {
		// Login comes before open so that the screen's first request already has a session.
		TestServer.login();
		ContactsActivity a = TestServer.open(ContactsActivity.class, extras);
		// Open returns only once at least one contact row is in the adapter, so a starting
		// category with no contacts would never get past this wait.
		TestServer.waitFor(() -> rows(a).getCount() > 0);
		return a;
	}

	static ListAdapter rows(ContactsActivity a) {
		// Unwrapping drops header and footer views, so index 0 is the first contact; the cast
		// holds because a ListView with added headers or footers wraps its adapter in a
		// HeaderViewListAdapter.
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.contact_list)).getAdapter()).getWrappedAdapter();
	}

	static View row(ContactsActivity a, int i) {
		// Passing null as the convertView makes a fresh row that reflects the adapter's current
		// data, not a recycled view.
		return rows(a).getView(i, null, a.findViewById(R.id.contact_list));
	}

	static String name(ContactsActivity a, int i) {
		return text(row(a, i), R.id.name);
	}

	/** Switches the category through the title's popup. */
	static void category(ContactsActivity a, int item) {
		a.findViewById(R.id.layout_classify).performClick();
		// The popupWindow field is only read after the click on layout_classify, because that
		// click is what shows the popup.
		a.popupWindow.getContentView().findViewById(item).performClick();
		TestServer.waitFor(() -> rows(a).getCount() > 0);
	}

	/** The list's footers: 1 = the pull-up footer, 2 = the load-failed footer. */
	private static View footer(ContactsActivity a, int fromEnd) {
		ListAdapter all = ((ListView) a.findViewById(R.id.contact_list)).getAdapter();
		// The footers are counted back from the end of the full adapter: count - 1 is the last
		// view and count - 2 the one before it, whatever headers come first.
		return all.getView(all.getCount() - fromEnd, null, null);
	}

	/** Pulls up: taps the list's load-more footer, waits for n rows and returns the footer's text. */
	private String more(ContactsActivity a, int n) {
		View footer = footer(a, 1);
		footer.performClick();
		// The wait is for an exact count, so callers pass the total after the load, for example 20
		// on the first page plus 1 gives 21.
		TestServer.waitFor(() -> rows(a).getCount() == n);
		// The footer view is captured before the click, and its hint is read only after the new
		// rows arrive.
		return text(footer, R.id.xlistview_footer_hint_textview);
	}

	@Test
	public void partnersTwoPages() {
		ContactsActivity a = open(new Intent().putExtra("stringname", "合伙人"));
		assertEquals("总人数：21", text(a, R.id.user_name));
		assertEquals("活力值：100", text(row(a, 0), R.id.huoli));
		// The first page holds 20 partners and the pull-up adds the 21st; the footer then shows
		// its end-of-list hint.
		assertEquals("到底拉~", more(a, 21));
		assertEquals("李明  13900000001", name(a, 0));
		assertEquals("宋伟  13900000021", name(a, 20));
	}

	@Test
	public void suppliersTwoPages() {
		ContactsActivity a = open(new Intent());
		category(a, R.id.relative_supply);
		// The supplier category is also expected to fill a first page of 20, and the pull-up at 83
		// brings the total to 22.
		assertEquals(20, rows(a).getCount());
		assertEquals(View.GONE, a.findViewById(R.id.number_RL).getVisibility());
		assertEquals("供应商描述女装批发", text(row(a, 0), R.id.number));
		more(a, 22);
		assertEquals("哈尔滨红肠", name(a, 21));
	}

	@Test
	public void customersTwoPages() {
		ContactsActivity a = open(new Intent().putExtra("stringname", "客户"));
		assertEquals("来往订单:3", text(row(a, 0), R.id.number));
		more(a, 22);
		assertEquals("张伟", name(a, 0));
		assertEquals("何洁", name(a, 21));
	}

	/** Row 1, drawn into a row whose photo was loaded, shows no photo (no contact has one). */
	private static void noOldPhoto(ContactsActivity a) {
		// Positions 0 and 1 and the photo view id go to OrdersTest.reused, which is expected to
		// return null.
		assertNull(OrdersTest.reused(rows(a), a.findViewById(R.id.contact_list), 0, 1, R.id.qcb));
	}

	@Test
	public void rowsWithoutPhotoShowNoOtherPhoto() {
		ContactsActivity a = open(new Intent());
		noOldPhoto(a);
		category(a, R.id.relative_kh);
		noOldPhoto(a);
		category(a, R.id.relative_supply);
		noOldPhoto(a);
	}

	@Test
	public void searchNarrowsAndFindsNothing() {
		ContactsActivity a = open(new Intent().putExtra("stringname", "客户"));
		type(a, R.id.searchcontent, "王");
		a.findViewById(R.id.contact_search).performClick();
		// This search text leaves exactly one customer.
		TestServer.waitFor(() -> rows(a).getCount() == 1);
		assertEquals("王静", name(a, 0));
		type(a, R.id.searchcontent, "不存在");
		a.findViewById(R.id.contact_search).performClick();
		TestServer.waitFor(() -> rows(a).getCount() == 0);
		// Once a search finds nothing, the hint text sits in the pull-up footer, which is still
		// the last view.
		TextView hint = footer(a, 1).findViewById(R.id.xlistview_footer_hint_textview);
		TestServer.waitFor(() -> hint.getText().toString().equals("抱歉,没有联系人"));
	}

	/** The list scrolled as a finger would, before the reply: it draws only the rows the adapter has. */
	private static void scroll(ContactsActivity a) {
		ListView l = a.findViewById(R.id.contact_list);
		l.scrollListBy(200);
		// ListView throws during layout when its own count no longer matches its adapter's, so
		// this check runs before the reply to catch a list that was cleared without notifying the
		// ListView.
		assertEquals(l.getAdapter().getCount(), l.getCount());
	}

	@Test
	public void searchAndCategoryEmptyTheListAtOnce() {
		ContactsActivity a = open(new Intent().putExtra("stringname", "客户"));
		// A search with an empty box starts a new load, and the scroll happens before that reply
		// arrives.
		a.findViewById(R.id.contact_search).performClick();
		scroll(a);
		// The list is refilled to 20 first, so the category switch below empties a full list.
		TestServer.waitFor(() -> rows(a).getCount() == 20);
		a.findViewById(R.id.layout_classify).performClick();
		a.popupWindow.getContentView().findViewById(R.id.relative_supply).performClick();
		scroll(a);
	}

	@Test
	public void moreFailsWhileServerDownAndLoadsOnRetry() {
		ContactsActivity a = open(new Intent());
		// The load-failed layout is fetched before the server goes down and is read again after
		// the failed load.
		View failed = footer(a, 2).findViewById(R.id.layout_load_failed);
		TestServer.serverDown(() -> {
			footer(a, 1).performClick();
			TestServer.waitFor(() -> failed.getVisibility() == View.VISIBLE);
		});
		// The retry runs after the serverDown block has ended, so this request reaches the server.
		failed.findViewById(R.id.btn_reload).performClick();
		// 21 means the first page of 20 plus the one row from the next page.
		TestServer.waitFor(() -> rows(a).getCount() == 21);
	}

	@Test
	public void refreshReloadsFirstPageAndErrorShowsRetry() {
		ContactsActivity a = open(new Intent());
		more(a, 21);
		a.onRefresh();
		// Main-looper tasks due within the next two seconds are run, so delayed work posted by
		// onRefresh takes place.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// After the refresh the count is back to 20, which shows the second page was dropped and
		// the first reloaded.
		TestServer.waitFor(() -> rows(a).getCount() == 20);
		// After TestServer.reset, the next refresh is expected to fail, and this shows up as the
		// load-failed footer.
		TestServer.reset();
		a.onRefresh();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		View failed = footer(a, 2).findViewById(R.id.layout_load_failed);
		TestServer.waitFor(() -> failed.getVisibility() == View.VISIBLE);
	}
}
