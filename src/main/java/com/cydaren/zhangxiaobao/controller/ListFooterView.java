/*
 * Controls a list footer that shows one of three states: loading, at bottom, or load failed. The
 * constructor finds the sub-views inside the given root, wires the reload button and starts in the
 * loading state. Each show method sets one layout VISIBLE and the other two INVISIBLE, so they
 * keep their space, while stopShow hides all three with GONE. Clicking reload calls the registered
 * LoadingRetryCallback.
 */
package com.cydaren.zhangxiaobao.controller;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.R;
import com.cydaren.zhangxiaobao.callback.LoadingRetryCallback;

@SuppressLint("ResourceAsColor")
public class ListFooterView {
	public View v;

	View layoutLoading;
	RelativeLayout layoutAtBottom;
	FrameLayout frla;
	View layoutLoadFailed;
	View btnReload;
	TextView textAtBottom;

	LoadingRetryCallback reloadCallback;

	/**
	 * The root must contain every id looked up here, because findViewById returns null for a
	 * missing id and the setOnClickListener call would then throw.
	 */
	public ListFooterView(View _v) {
		v = _v;
		layoutLoading = v.findViewById(R.id.layout_loading);
		layoutAtBottom = (RelativeLayout) v.findViewById(R.id.layout_at_bottom);
		frla = (FrameLayout)v.findViewById(R.id.frla);
		layoutLoadFailed = v.findViewById(R.id.layout_load_failed);
		btnReload = v.findViewById(R.id.btn_reload);
		// reloadListener is an instance field initializer, so it is already assigned by the time
		// the constructor body runs this line.
		btnReload.setOnClickListener(reloadListener);
		textAtBottom = (TextView) v.findViewById(R.id.text_at_bottom);

		showLoading();
	}

	View.OnClickListener reloadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The callback may be registered after construction, so a click made before
			// setReloadCallback is simply ignored.
			if (reloadCallback != null)
				reloadCallback.retry();
		}
	};

	public void setReloadCallback(LoadingRetryCallback callback) {
		reloadCallback = callback;
	}

	public void setAtBottomText(String t) {
		textAtBottom.setText(t);
	}

	public void showLoading() {
		layoutLoading.setVisibility(View.VISIBLE);
		layoutAtBottom.setVisibility(View.INVISIBLE);
		layoutLoadFailed.setVisibility(View.INVISIBLE);
	}

	/**
	 * GONE, unlike the INVISIBLE used by the show methods, also frees the footer's layout space.
	 */
	public void stopShow() {
		layoutLoading.setVisibility(View.GONE);
		layoutAtBottom.setVisibility(View.GONE);
		layoutLoadFailed.setVisibility(View.GONE);
	}

	public void showAtBottom() {
		layoutLoading.setVisibility(View.INVISIBLE);
		layoutAtBottom.setVisibility(View.VISIBLE);
		layoutLoadFailed.setVisibility(View.INVISIBLE);
	}

	public void showLoadFailed() {
		layoutLoading.setVisibility(View.INVISIBLE);
		layoutAtBottom.setVisibility(View.INVISIBLE);
		layoutLoadFailed.setVisibility(View.VISIBLE);
	}
}
