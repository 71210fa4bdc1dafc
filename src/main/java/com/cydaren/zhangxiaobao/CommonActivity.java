package com.cydaren.zhangxiaobao;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

/**
 * 所有页面的基类
 */
public class CommonActivity extends FragmentActivity
{
	// 网络错误提示框，只弹出一次
	protected AlertDialog netAlert;
}
