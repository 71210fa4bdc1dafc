package com.cydaren.zhangxiaobao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
	/** Opens the list named by stringname and waits for its first page. */
	private ListAdapter open(String stringname) {
		TestServer.login();
		ContactsActivity a = Robolectric.buildActivity(ContactsActivity.class,
				new Intent().putExtra("stringname", stringname)).setup().get();
		ListView list = a.findViewById(R.id.contact_list);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		TestServer.waitFor(() -> rows.getCount() > 0);
		return rows;
	}

	private String name(ListAdapter rows, int i) {
		return ((TextView) rows.getView(i, null, null).findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void partnersFirstPage() {
		ListAdapter rows = open("合伙人");
		assertEquals(20, rows.getCount());
		assertEquals("李明  13900000001", name(rows, 0));
	}

	@Test
	public void customersFirstPage() {
		ListAdapter rows = open("客户");
		assertEquals(12, rows.getCount());
		assertEquals("张伟", name(rows, 0));
	}
}
