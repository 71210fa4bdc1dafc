/*
 * Callback through which an ObservableScrollView reports changes to its scroll position.
 */
package com.cydaren.zhangxiaobao.controller;

import com.cydaren.zhangxiaobao.view.ObservableScrollView;

public interface ScrollViewListener {
	/**
	 * Gets the new offsets x, y and the previous ones, oldx and oldy.
	 */
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
