/*
 * Checks MainActivity's tab switching: each tab is seen as the next started activity, and a
 * broadcast from BroadcastDefine.createIntent(11) moves the group to the shop tab once the main
 * looper is idled.
 */
package com.cydaren.zhangxiaobao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioGroup;

import com.cydaren.zhangxiaobao.share.BroadcastDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void tabsStartTheirScreens() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNext(a, HomeMainActivity.class);
		a.findViewById(R.id.main_tab_user).performClick();
		assertNext(a, UserMainActivity.class);
		a.sendBroadcast(BroadcastDefine.createIntent(11));
		// The broadcast is delivered only when the main looper runs, so idling comes before the
		// check.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertNext(a, ShopMainActivity.class);
		assertEquals(R.id.main_tab_shop, ((RadioGroup) a.findViewById(R.id.main_tab_group)).getCheckedRadioButtonId());
	}

	private void assertNext(Activity a, Class<?> tab) {
		// getNextStartedActivity removes the intent it returns, so each call sees the start that
		// followed.
		assertEquals(tab.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
