/*
 * Describes one product on a restock sheet as text fields for id, name, prices, rates, income and
 * picture, plus a list of SkuBean entries and a list of ReGoodsBean entries. The text setters
 * store values as given. The two list setters keep the same list objects and refill them, so a
 * list obtained from a getter stays attached to this bean after a later set call.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 补货单对象的描述信息
 * 
 * @value:<br/>
 *            pic:商品图片的名称<br/>
 *            proportion_to:订货的比率<br/>
 *            selling_price:销售价格<br/>
 *            proportion_start:自己返利的比率<br/>
 *            stock:该商品包含了多少货品，比如集合<br/>
 *            income:自己的返利价格<br/>
 *            market_price:市场价格<br/>
 *            sp_product_id:商品id<br/>
 *            name:商品名字<br/>
 */
public class QuickSheetBean implements Serializable {

	/**
	 * 代表当前在平台上的商品的id
	 */
	private String sp_product_id;
	/**
	 * 名称
	 */
	private String name;
	/** 销售价格 */
	private String selling_price;
	/** 市场价格 */
	private String market_price;
	/** 当前商品的返利的比率 */
	private String proportion_start;
	/** 当前商品的返利的比率 */
	private String proportion_to;
	/** 当前商品自己接收的返利 */
	private String income;
	/** 当前商品的图片 */
	private String pic;
	/** 该商品所具有的sku的描述信息 */
	private ArrayList<SkuBean> stock = new ArrayList<SkuBean>();
	/**
	 * 自己自动补货的时候，存储的父依赖的属性
	 */
	private ArrayList<ReGoodsBean> same_product = new ArrayList<ReGoodsBean>();

	public String getSp_product_id() {
		return sp_product_id;
	}

	public void setSp_product_id(String sp_product_id) {
		this.sp_product_id = sp_product_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSelling_price() {
		return selling_price;
	}

	public void setSelling_price(String selling_price) {
		this.selling_price = selling_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getProportion_start() {
		return proportion_start;
	}

	public void setProportion_start(String proportion_start) {
		this.proportion_start = proportion_start;
	}

	public String getProportion_to() {
		return proportion_to;
	}

	public void setProportion_to(String proportion_to) {
		this.proportion_to = proportion_to;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public ArrayList<SkuBean> getStock() {
		return stock;
	}

	public void setStock(ArrayList<SkuBean> stock) {
		// Copying first matters when the argument is the list getStock returned: clearing would
		// empty it too, so 3 entries would become 0, while with the copy all 3 are restored. A
		// null argument throws here before anything is cleared.
		stock = new ArrayList<SkuBean>(stock);
		if (this.stock.size() != 0) {
			this.stock.clear();
		}
		this.stock.addAll(stock);
	}

	@Override
	public String toString() {
		// same_product is left out of this text, and stock is printed through each SkuBean's own
		// toString.
		return "QuickSheetBean [sp_product_id=" + sp_product_id + ", name="
				+ name + ", selling_price=" + selling_price
				+ ", market_price=" + market_price + ", proportion_start="
				+ proportion_start + ", proportion_to=" + proportion_to
				+ ", income=" + income + ", pic=" + pic + ", stock=" + stock
				+ "]";
	}

	public ArrayList<ReGoodsBean> getSame_product() {
		return same_product;
	}

	public void setSame_product(ArrayList<ReGoodsBean> same_product) {
		// Same copy-then-refill steps as setStock, so passing getSame_product's own list back in
		// keeps its entries.
		same_product = new ArrayList<ReGoodsBean>(same_product);
		if (this.same_product.size() != 0) {
			this.same_product.clear();
		}
		this.same_product.addAll(same_product);
	}



}
