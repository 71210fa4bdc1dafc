/*
 * Framework Switch under this name for layouts; only the inflation constructor is declared, and
 * all checked-state behaviour comes from Switch.
 */
package com.cydaren.zhangxiaobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮（CompoundButton）：setChecked / isChecked / setOnCheckedChangeListener。
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
