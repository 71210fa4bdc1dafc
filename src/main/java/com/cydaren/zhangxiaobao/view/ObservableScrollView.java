/*
 * Declares only the two-argument constructor that layout inflation uses and adds no behaviour to
 * ScrollView.
 */
package com.cydaren.zhangxiaobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollViewListener 所报告的 ScrollView。
 */
public class ObservableScrollView extends ScrollView {

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
