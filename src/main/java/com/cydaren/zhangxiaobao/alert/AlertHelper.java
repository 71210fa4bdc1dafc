/*
 * Builds one-button alert dialogs and leaves showing them to the caller.
 */
package com.cydaren.zhangxiaobao.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 单按钮提示框，返回未显示的对话框，由调用者 show()
 */
public class AlertHelper {

	public static AlertDialog createAlertConfirm(Context ctx, String title, String msg) {
		// With a null listener, the "确定" button just closes the dialog.
		return createAlertConfirm(ctx, title, msg, null);
	}

	/** listener 在点击“确定”时调用 */
	public static AlertDialog createAlertConfirm(Context ctx, String title, String msg,
			DialogInterface.OnClickListener listener) {
		// The dialog is created but not shown, so callers must call show().
		return new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", listener).create();
	}
}
