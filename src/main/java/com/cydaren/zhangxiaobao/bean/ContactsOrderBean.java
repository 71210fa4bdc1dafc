/*
 * Holds one order exchanged with a contact: its number, time and amount, the product with its
 * prices and thumbnail, the shipping fee, and the receiver's name, phone and address. It is
 * Serializable so a whole order can be passed to another screen in an Intent extra.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

/**
 * 与联系人来往的订单
 */
public class ContactsOrderBean implements Serializable {
    private String order_sn;
    private String order_time;
    /**
     * Amounts and prices are strings like every field here, so they are shown as received and must
     * be parsed before any arithmetic.
     */
    private String order_amount;
    private String pay_status;
    private String type;
    private String product_name;
    /**
     * This is the thumbnail's address as the server sends it, for the image loader to display.
     */
    private String product_thumb;
    private String selling_prices;
    private String purchase_price;
    private String express_fee;
    /**
     * The receiver's name and phone are kept apart from the address parts below.
     */
    private String consignee;
    private String mobile;
    /**
     * The address is split into province, city, district and detail, so a full address line has to
     * be joined from these four fields in that order.
     */
    private String province;
    private String city;
    private String district;
    private String detail_address;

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

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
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

    public String getExpress_fee() {
        return express_fee;
    }

    public void setExpress_fee(String express_fee) {
        this.express_fee = express_fee;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }
}
