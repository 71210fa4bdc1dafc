/*
 * Shows the server's order-history page for the current token inside a WebView that keeps its own
 * back history.
 */
package com.cydaren.zhangxiaobao;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.net.MyNet;

/**
 * 历史订单：服务器的订单流程网页
 */
public class HistoryActivity extends CommonActivity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		((TextView) findViewById(R.id.top_tittle)).setText("历史订单");
		findViewById(R.id.left_RL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		webview = (WebView) findViewById(R.id.webView);
		// Scripts on the server page only run when JavaScript is on.
		webview.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面打开
		webview.setWebViewClient(new WebViewClient());
		// MyNet builds the address from the saved token.
		webview.loadUrl(MyNet.Inst().orderhistory(this, ((MyApp) getApplicationContext()).getToken()));
	}

	@Override
	public void onBackPressed() {
		// The back key first steps back through pages opened inside the WebView. The activity
		// closes only when there is no earlier page.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}
}
