/*
 * Wraps a page of account entries: a total count as text plus a list of AccountItemBean rows.
 */
package com.cydaren.zhangxiaobao.bean;

import java.util.ArrayList;
import java.util.List;

public class Accountbean {

	private String total_num;

	/**
	 * Created eagerly and never reassigned, because setItem copies into it; getItem therefore
	 * never returns null and hands out this live list.
	 */
	private List<AccountItemBean> item = new ArrayList<AccountItemBean>();

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public List<AccountItemBean> getItem() {
		return item;
	}

	/**
	 * Clears, then adds everything from the argument; a null argument throws NullPointerException,
	 * and later edits to the argument list do not reach this one.
	 */
	public void setItem(List<AccountItemBean> item) {
		if (this.item.size() != 0) {
			this.item.clear();
		}
		this.item.addAll(item);
	}

}
