/*
 * Holds one row of an order list: the order number, time, type and amount, a product name and
 * thumbnail, selling, purchase and profit prices, the consignee and a payment link. All values are
 * strings with plain accessors and no checks. It is Serializable without an explicit
 * serialVersionUID, so the runtime computes one from the class shape.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

/**
 * 订单列表的一项
 */
public class OrderGoodsBean implements Serializable {
    private String order_sn;
    private String order_time;
    private String order_type;
    private String order_amount;
    /**
     * A second type field beside order_type; the two are independent strings and nothing here
     * relates them.
     */
    private String type;
    private String product_name;
    private String product_thumb;
    /**
     * The three prices are stored side by side exactly as set; nothing derives profit_price from
     * the other two, so each must be filled separately.
     */
    private String selling_prices;
    private String purchase_price;
    private String profit_price;
    private String consignee;
    /**
     * Held as plain text and never parsed or validated, so a null or empty link passes through
     * unchanged.
     */
    private String pay_url;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_thumb() {
        return product_thumb;
    }

    public void setProduct_thumb(String product_thumb) {
        this.product_thumb = product_thumb;
    }

    public String getSelling_prices() {
        return selling_prices;
    }

    public void setSelling_prices(String selling_prices) {
        this.selling_prices = selling_prices;
    }

    public String getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    public String getProfit_price() {
        return profit_price;
    }

    public void setProfit_price(String profit_price) {
        this.profit_price = profit_price;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }
}
