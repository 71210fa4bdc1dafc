/*
 * Shows a web page in a WebView: either logistics tracking for an order, or a caller-supplied URL
 * with a title. When the launching intent carries an "order" extra, the title bar is hidden and
 * the page address is first fetched from the server by order number. Otherwise the "gooddetail"
 * URL and "title" extras are used directly. The back key walks the WebView's history before
 * closing the screen, and the inner client keeps link navigation inside the same WebView.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.alert.AlertHelper;
import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.OrderGoodsBean;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.net.MyNet;

/**
 * 订单跟踪 / 网页显示
 */
public class WebViewActivity extends CommonActivity{

	private WebView webview;
	private TextView top_tittle;// 顶部标题
	private String gooddetail="";
	private LinearLayout title_LL;
	/**本地文件**/
	private SharedPreferences sp;
	private MyApp myApp;
	private String token;
	private String title="";
	
	/**
	 * Order passed in by the caller; a non-null value selects the tracking branch in onCreate.
	 */
	private OrderGoodsBean order;// 订单信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsdetail);
		top_tittle = (TextView) findViewById(R.id.top_tittle);
		View left_RL = findViewById(R.id.left_RL);
		myApp=(MyApp) getApplicationContext();
		sp=myApp.getMustElement();
		token=myApp.getToken();
		
		title_LL=(LinearLayout) findViewById(R.id.title_LL);
		
		webview = (WebView) findViewById(R.id.webView);
		//支持javascript  
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		//设置可以支持缩放  
		webSettings.setBuiltInZoomControls(true);  
		
		Intent intent=getIntent();
		order= (OrderGoodsBean) getIntent().getSerializableExtra("order");
		// gooddetail still holds its initial "" at this point, so only the presence of the order
		// decides the branch.
		if(order!=null&&gooddetail.equals("")){
			// 根据订单号获取物流页面地址
			title_LL.setVisibility(View.GONE);
			MyNet.Inst().Express(WebViewActivity.this, token, order.getOrder_sn(), new ApiCallback() {
				
				@Override
				public void onNetError(String data) {
					AlertHelper.createAlertConfirm(WebViewActivity.this, "提示", data).show();
				}
				
				@Override
				public void onDataSuccess(JSONObject data) {
					try {
						// The response's "data" field is read as a JSON string and parsed again
						// before "url" is taken from it; any exception here is only logged, and no
						// page is loaded.
						JSONObject j=JSON.parseObject(data.getString("data"));
						gooddetail=j.getString("url");
						webview.loadUrl(gooddetail);
						webview.setWebViewClient(new webViewClient());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onDataError(JSONObject data) {
					AlertHelper.createAlertConfirm(WebViewActivity.this, "提示", data.getString("msg")).show();
				}
			});
		}else{
			// 直接显示就行
			title_LL.setVisibility(View.VISIBLE);
			// Both extras are needed in this branch: getStringExtra returns null for a missing
			// key, and the toString() call would then throw.
			gooddetail= intent.getStringExtra("gooddetail").toString();
			title= intent.getStringExtra("title").toString();
			top_tittle.setText(title);
			
			webview.loadUrl(gooddetail);
			//如果不设置WebViewClient，请求会跳转系统浏览器  
			webview.setWebViewClient(new webViewClient());
		}
		
		//回退
		left_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WebViewActivity.this.finish();
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Back is consumed only while the WebView has history; on the first page it falls through
		// to the default handling, which closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {  
			webview.goBack(); //goBack()表示返回webView的上一页面  
			return true;  
		}  
		return super.onKeyDown(keyCode, event);
	}  
	private class webViewClient extends WebViewClient {  
		//内容在当前webView中加载
		public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			// Loading the URL in the same view and returning true keeps every clicked link inside
			// this WebView.
			view.loadUrl(url);  
			return true;  
		}  
	} 
}
