/*
 * Describes one level as a discount template: its id, name, info text and level value, all Strings
 * with plain getters and setters.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 等级对象
 * 
 */
public class LevelBean {

	private String discount_tpl_id;
	private String tpl_name;
	private String tpl_info;
	/**
	 * The level is kept as text, so ordering levels needs numeric parsing; comparing the strings
	 * puts "10" before "9".
	 */
	private String level;

	public String getDiscount_tpl_id() {
		return discount_tpl_id;
	}

	public void setDiscount_tpl_id(String discount_tpl_id) {
		this.discount_tpl_id = discount_tpl_id;
	}

	public String getTpl_name() {
		return tpl_name;
	}

	public void setTpl_name(String tpl_name) {
		this.tpl_name = tpl_name;
	}

	public String getTpl_info() {
		return tpl_info;
	}

	public void setTpl_info(String tpl_info) {
		this.tpl_info = tpl_info;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
