/*
 * Keeps a ViewPager from reacting to any touch: both touch hooks return false, so the pager never
 * drags, touches go on to the child pages, and only setCurrentItem changes the page.
 */
package com.cydaren.zhangxiaobao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势滑动的 ViewPager，只能由代码 setCurrentItem 切换。
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
