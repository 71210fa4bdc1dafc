/*
 * Carries two ShopBandBean lists, up and all; each starts empty, and the getters return the stored
 * list itself rather than a copy.
 */
package com.cydaren.zhangxiaobao.bean;

import java.util.ArrayList;

public class ShopBandListBean {

	private ArrayList<ShopBandBean> up = new ArrayList<ShopBandBean>();

	private ArrayList<ShopBandBean> all = new ArrayList<ShopBandBean>();

	public ArrayList<ShopBandBean> getUp() {
		return up;
	}

	/**
	 * Stores the given reference as is, so a null argument makes getUp return null.
	 */
	public void setUp(ArrayList<ShopBandBean> up) {
		this.up = up;
	}

	public ArrayList<ShopBandBean> getAll() {
		return all;
	}

	public void setAll(ArrayList<ShopBandBean> all) {
		this.all = all;
	}

}
