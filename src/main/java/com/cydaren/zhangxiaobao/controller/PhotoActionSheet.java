/*
 * Shows a bottom-anchored dialog with take-photo, album and cancel buttons, and reports the choice
 * through a callback as 0 for take photo or 1 for album.
 */
package com.cydaren.zhangxiaobao.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.cydaren.zhangxiaobao.R;

/**
 * 底部弹出的选图菜单：拍照(0) / 从相册选择(1) / 取消。
 */
public class PhotoActionSheet {

	private PhotoActionSheet() {
	}

	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener onCancelListener) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		View layout = LayoutInflater.from(context).inflate(R.layout.photoactionsheet, null);
		// A very large minimum width, so the content asks to be as wide as the dialog window
		// allows.
		layout.setMinimumWidth(10000);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel calls cancel(), which fires the optional cancel listener, while choosing
				// a picture source calls dismiss(), which does not; so that listener hears only
				// the cancel button and outside touches.
				if (v.getId() == R.id.cancel) {
					dlg.cancel();
					return;
				}
				dlg.dismiss();
				// Any wired view other than take_pic maps to 1, and only the three buttons above
				// get this listener.
				actionSheetSelected.onClick(v.getId() == R.id.take_pic ? 0 : 1);
			}
		};
		layout.findViewById(R.id.take_pic).setOnClickListener(click);
		layout.findViewById(R.id.album_pic).setOnClickListener(click);
		layout.findViewById(R.id.cancel).setOnClickListener(click);
		dlg.getWindow().setGravity(Gravity.BOTTOM);
		dlg.setCanceledOnTouchOutside(true);
		if (onCancelListener != null) {
			dlg.setOnCancelListener(onCancelListener);
		}
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}
}
