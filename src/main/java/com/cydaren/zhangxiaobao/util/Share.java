/*
 * Opens the system chooser with a plain-text ACTION_SEND whose text is the message, a newline,
 * then the link.
 */
package com.cydaren.zhangxiaobao.util;

import android.content.Context;
import android.content.Intent;

/**
 * 分享链接：打开系统分享面板（标题、文字和链接）
 */
public class Share {

	public void showShare(Context ctx, String text, String url, String imageUrl) {
		showShare(ctx, null, text, url, imageUrl);
	}

	/** imageUrl 为缩略图地址，纯文本分享不带图片 */
	public void showShare(Context ctx, String title, String text, String url, String imageUrl) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
		// Without a title no subject extra is set and the chooser heading falls back to 分享.
		ctx.startActivity(Intent.createChooser(send, title == null ? "分享" : title));
	}
}
