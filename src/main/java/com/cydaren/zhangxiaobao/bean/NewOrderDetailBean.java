/*
 * Holds the shipping address of an order: the consignee, their mobile number, and the address
 * split into province, city, district and a free-text line.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 订单的收货地址
 */
public class NewOrderDetailBean {
    private String consignee;
    private String mobile;
    private String province;
    private String city;
    private String district;
    /**
     * Only the last address part; no getter builds the full address, so callers join province,
     * city, district and this field themselves, in that order.
     */
    private String address;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
