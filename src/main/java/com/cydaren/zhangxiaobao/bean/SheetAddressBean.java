/*
 * Holds an address chosen at three levels: province, city and district, with no street part.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 地址选择结果
 */
public class SheetAddressBean {
    /**
     * The field and its accessors are spelled provice, so callers must use getProvice and
     * setProvice exactly as written.
     */
    private String provice;
    private String city;
    private String district;

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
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
}
