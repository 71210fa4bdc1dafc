/*
 * Converts px to dp by dividing by the display density and rounding: 100px at density 3 gives 33.
 */
package com.cydaren.zhangxiaobao.util;

import android.content.Context;

public class DbTOPxUtil {

	/** px 转 dp */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
