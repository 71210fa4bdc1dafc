/*
 * Progress dialog that displays an upload message and cannot be cancelled by the user.
 */
package com.cydaren.zhangxiaobao.alert;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 上传图片时的等待框
 */
public class CustomAlertDialog extends ProgressDialog {

	public CustomAlertDialog(Context context) {
		super(context);
		setMessage("上传中...");
		// Back and outside touches do not close it, so whoever shows it has to dismiss it.
		setCancelable(false);
	}
}
