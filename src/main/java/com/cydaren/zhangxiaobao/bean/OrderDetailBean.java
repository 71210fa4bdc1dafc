/*
 * Holds the detail view of one order: timestamps and type, amount, payment, shipping address,
 * logistics info, fees, profit and the list of ordered products. Every scalar is a string, so
 * amounts such as order_amount, express_fee and profit_price must be parsed before arithmetic. The
 * products list starts as an empty ArrayList, so reading it on a fresh instance gives an empty
 * list rather than null.
 */
package com.cydaren.zhangxiaobao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailBean {
    private String order_time;
    private String order_type;
    private String order_amount;
    private String pay_time;
    private String pay_type;
    private String consignee;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String detail_address;
    private String logistics_company_name;
    private String logistics_order;
    /**
     * Held as text; a value such as "10.00" must be parsed, for example with BigDecimal, before it
     * takes part in any sum.
     */
    private String express_fee;
    private String profit_price;
    /**
     * Created eagerly so callers can add items right away without a null check.
     */
    private List<OrderProductBean> products = new ArrayList<OrderProductBean>();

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

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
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

    public String getLogistics_company_name() {
        return logistics_company_name;
    }

    public void setLogistics_company_name(String logistics_company_name) {
        this.logistics_company_name = logistics_company_name;
    }

    public String getLogistics_order() {
        return logistics_order;
    }

    public void setLogistics_order(String logistics_order) {
        this.logistics_order = logistics_order;
    }

    public String getExpress_fee() {
        return express_fee;
    }

    public void setExpress_fee(String express_fee) {
        this.express_fee = express_fee;
    }

    public String getProfit_price() {
        return profit_price;
    }

    public void setProfit_price(String profit_price) {
        this.profit_price = profit_price;
    }

    /**
     * Returns the live list, not a copy, so adding or removing items through the result changes
     * this bean.
     */
    public List<OrderProductBean> getProducts() {
        return products;
    }

    /**
     * Stores the reference as given; passing null makes later getProducts calls return null and
     * loses the empty-list default.
     */
    public void setProducts(List<OrderProductBean> products) {
        this.products = products;
    }
}
