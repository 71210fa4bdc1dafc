/*
 * Keeps together the size, price and stock EditText references of one manually added goods row.
 */
package com.cydaren.zhangxiaobao.bean;

import android.widget.EditText;

import java.io.Serializable;

/**
 * 用于手动添加货品存储各个货品上边的三个输入框
 * 
 */
public class MyAddGoodsViewBean implements Serializable {

	public EditText size_ET;
	public EditText price_ET;
	public EditText stock_ET;

}
