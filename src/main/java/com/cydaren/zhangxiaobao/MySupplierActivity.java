/*
 * Shows a supplier page with a title, image, introduction and phone row. Tapping the phone row
 * calls whatever number the phone text currently displays, and the back view closes the screen.
 */
package com.cydaren.zhangxiaobao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydaren.zhangxiaobao.app.MyApp;
import com.cydaren.zhangxiaobao.bean.SupplierBean;

public class MySupplierActivity extends CommonActivity{
	private TextView top_tittle;
	private View left_RL;
	private TextView tel_text,introduce;
	private ImageView img_pic;
	private SupplierBean supplierBean;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysupplier);
		MyApp myApp = (MyApp) getApplicationContext();
		myApp.getMustElement();
		initView();
		loadData();
	}

	private void initView() {

		top_tittle = (TextView) findViewById(R.id.top_tittle);
		left_RL = findViewById(R.id.left_RL);
		
		
		top_tittle.setText("我的供应商");
		
		img_pic=(ImageView) findViewById(R.id.img_pic);
		
		introduce=(TextView) findViewById(R.id.intro_text);
		
		tel_text=(TextView) findViewById(R.id.tel_text);
		
		View tel_LL=findViewById(R.id.tel_LL);
		tel_LL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				 Intent callIntent = new Intent(Intent.ACTION_CALL);
				 // The number is read from the displayed text at tap time, so an empty text builds
				 // a bare "tel:" URI. ACTION_CALL needs the CALL_PHONE permission.
				 callIntent.setData(Uri.parse("tel:" + tel_text.getText()));
				 startActivity(callIntent);
			}
		});
		left_RL.setOnClickListener(left);
		
	}

	private void loadData() {

	}
	
	View.OnClickListener left = new View.OnClickListener() {

		public void onClick(View arg0) {
			finish();
		}
	};
}
