/*
 * Describes one product line inside an order as twenty-one Strings with plain getters and setters:
 * several product and SKU ids, prices and an agent-price flag, quantity, picture, three size
 * fields and a colour, stock, logistics company and order number, and status fields. It implements
 * Serializable but declares no serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or renaming a field changes that id and makes copies serialized earlier
 * unreadable.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

public class OrderProduct implements Serializable{

	private String product_id;
	private String sp_product_id;
	private String back_money;
	private String proportion;
	private String selling_price;
	/**
	 * The flag is stored as a String, so callers must compare its text rather than test a boolean;
	 * null means unset.
	 */
	private String is_agent_price;
	private String product_name;
	/**
	 * The quantity is text; parse it before multiplying by selling_price, e.g. "2" and "9.50" give
	 * 19.00.
	 */
	private String num;
	private String pic_path;
	private String sku_id;
	/**
	 * size, sku_size and true_size are independent fields with their own accessors; setting one
	 * never updates the others.
	 */
	private String size;
	private String sku_size;
	private String stock_num;
	/**
	 * logistics_company and logistics_company_name are separate values; nothing here keeps them
	 * consistent when one changes.
	 */
	private String logistics_company;
	private String logistics_order;
	/**
	 * product_status and back_status are independent strings; the class enforces no combination of
	 * the two.
	 */
	private String product_status;
	private String logistics_company_name;
	private String back_status;
	private String return_apply_num;
	private String true_size;


	private String color;
	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getSp_product_id() {
		return sp_product_id;
	}

	public void setSp_product_id(String sp_product_id) {
		this.sp_product_id = sp_product_id;
	}

	public String getProportion() {
		return proportion;
	}

	public void setProportion(String proportion) {
		this.proportion = proportion;
	}

	public String getSku_id() {
		return sku_id;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public String getIs_agent_price() {
		return is_agent_price;
	}

	public void setIs_agent_price(String is_agent_price) {
		this.is_agent_price = is_agent_price;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

	public String getSelling_price() {
		return selling_price;
	}

	public void setSelling_price(String selling_price) {
		this.selling_price = selling_price;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getStock_num() {
		return stock_num;
	}

	public void setStock_num(String stock_num) {
		this.stock_num = stock_num;
	}

	public String getLogistics_company() {
		return logistics_company;
	}

	public void setLogistics_company(String logistics_company) {
		this.logistics_company = logistics_company;
	}

	public String getLogistics_order() {
		return logistics_order;
	}

	public void setLogistics_order(String logistics_order) {
		this.logistics_order = logistics_order;
	}

	public String getProduct_status() {
		return product_status;
	}

	public void setProduct_status(String product_status) {
		this.product_status = product_status;
	}

	public String getLogistics_company_name() {
		return logistics_company_name;
	}

	public void setLogistics_company_name(String logistics_company_name) {
		this.logistics_company_name = logistics_company_name;
	}

	public String getBack_status() {
		return back_status;
	}

	public void setBack_status(String back_status) {
		this.back_status = back_status;
	}

	public String getReturn_apply_num() {
		return return_apply_num;
	}

	public void setReturn_apply_num(String return_apply_num) {
		this.return_apply_num = return_apply_num;
	}

	public String getSku_size() {
		return sku_size;
	}

	public void setSku_size(String sku_size) {
		this.sku_size = sku_size;
	}

	public String getBack_money() {
		return back_money;
	}

	public void setBack_money(String back_money) {
		this.back_money = back_money;
	}

	public String getTrue_size() {
		return true_size;
	}

	public void setTrue_size(String true_size) {
		this.true_size = true_size;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}



}
