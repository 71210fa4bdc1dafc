package com.cydaren.zhangxiaobao;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** G1, G2, G4: the shop tab opens with the header, the counters and the first page of goods on sale. */
@RunWith(RobolectricTestRunner.class)
public class ShopMainActivityTest {
	@Test
	public void opensWithCountersAndGoodsOnSale() {
		TestServer.login();
		ShopMainActivity a = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
		XListView list = a.findViewById(R.id.listview);
		ListAdapter goods = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		TextView onTab = a.findViewById(R.id.on_tab2), name = list.getAdapter().getView(1, null, list).findViewById(R.id.kh_user_name);
		TestServer.waitFor(() -> goods.getCount() > 0 && onTab.getText().length() > 4 && name.getText().length() > 0);
		assertEquals("张小宝", name.getText().toString());
		assertEquals("在售商品(4)", onTab.getText().toString());
		assertEquals("售罄商品(2)", ((TextView) a.findViewById(R.id.out_tab2)).getText().toString());
		assertEquals("仓库商品(9)", ((TextView) a.findViewById(R.id.wait_tab2)).getText().toString());
		assertEquals(4, goods.getCount());
		View row = goods.getView(0, null, list);
		assertEquals("纯棉圆领T恤", ((TextView) row.findViewById(R.id.description)).getText().toString());
		assertEquals("￥79", ((TextView) row.findViewById(R.id.price)).getText().toString());
	}
}
