/*
 * Relies on the support ViewPager having a private int field mOffscreenPageLimit. If the field is
 * missing, the constructor throws IllegalStateException and inflation fails. A later
 * setOffscreenPageLimit call replaces the 0.
 */
package com.cydaren.zhangxiaobao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * 懒加载的 ViewPager：只创建当前页，不预加载左右两页
 * （各页的 Fragment 在创建时接管 Activity 上共用的控件）。
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setOffscreenPageLimit() 不接受小于 1 的值，这里直接置 0
		try {
			Field limit = ViewPager.class.getDeclaredField("mOffscreenPageLimit");
			limit.setAccessible(true);
			limit.setInt(this, 0);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}
}
