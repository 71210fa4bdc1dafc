/*
 * Holds one product line for submitting an order: product id, SKU id, quantity and selling price,
 * all as strings.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 提交订单的商品（products）
 */
public class QuickBean {
    private String num;
    private String product_id;
    /**
     * Price and quantity are both text, so a line total needs both parsed first; for example "2"
     * and "9.90" give 19.80.
     */
    private String selling_price;
    private String sku_id;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }
}
