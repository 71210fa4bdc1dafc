/*
 * Holds one goods item being restocked or listed: product and SKU ids, price, quantity, another
 * product id, size, picture, supplier and brand. Besides plain accessors, getMark joins
 * supplier_id and brand_id into one key, and toString joins size and selling_price, both by plain
 * string concatenation.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

/**
 * 补货上货时的商品信息【属于操作对象】.<br/>
 * [sku_id=商品id，selling_price=售价，num=数量].
 * 
 * 
 */
public class QuickGoodsBean implements Serializable{

	private String product_id;
	private String sku_id;
	/**补货时商品价格 */
	private String selling_price;
	/**补货时商品数量 */
	private String num;
	/**补货时商品下标 */
	private String other_product_id;
	private String size;
	/**展示商品下边的条目  */
	private String pic;
	/**补货时候的供应商  */
	private String supplier_id;
	/**补货时候微站当前品牌id */
	private String brand_id;
	
	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getSku_id() {
		return sku_id;
	}
	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}
	public String getSelling_price() {
		return selling_price;
	}
	public void setSelling_price(String selling_price) {
		this.selling_price = selling_price;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getOther_product_id() {
		return other_product_id;
	}
	public void setOther_product_id(String other_product_id) {
		this.other_product_id = other_product_id;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getSupplier_id() {
		return supplier_id;
	}
	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	/**
	 * Concatenates with no separator, e.g. supplier "12" and brand "7" give "127"; a null field
	 * becomes the text "null".
	 */
	public String getMark(){
		return supplier_id+brand_id;
	}
	/**
	 * Returns size followed by price, e.g. "XL" and "88" give "XL88"; null parts print as "null".
	 */
	@Override
	public String toString() {
		return size+selling_price;
	}
	
	
}
