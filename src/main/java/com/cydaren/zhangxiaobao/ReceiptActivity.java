/*
 * Shows the receipt screen by inflating its layout on creation, with no further logic.
 */
package com.cydaren.zhangxiaobao;

import android.os.Bundle;

public class ReceiptActivity extends CommonActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipt);
	}
}
