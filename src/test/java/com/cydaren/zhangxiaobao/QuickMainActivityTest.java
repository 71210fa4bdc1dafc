package com.cydaren.zhangxiaobao;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.QuickGoodsBean;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickMainActivityTest {
	@Test
	public void cartGetsDeliveryTypesFromServer() {
		TestServer.login();
		MyApp.order_map.clear();
		QuickGoodsBean item = new QuickGoodsBean();
		item.setProduct_id("1");
		item.setNum("2");
		item.setSupplier_id("2001");
		item.setBrand_id("1");
		HashMap<String, QuickGoodsBean> cart = new HashMap<>();
		cart.put(item.toString(), item);
		QuickMainActivity a = Robolectric.buildActivity(QuickMainActivity.class,
				new Intent().putExtra("quickGoodsBean_down", cart)).setup().get();
		TextView express = a.findViewById(R.id.user_express);
		TestServer.waitFor(() -> express.getText().length() > 0);
		assertEquals("顺丰", express.getText().toString());
		assertEquals(2, ((GridView) a.findViewById(R.id.goods_GV)).getAdapter().getCount());
		express.performClick();
		AlertDialog types = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(3, types.getListView().getCount());
	}
}
