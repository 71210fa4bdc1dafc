/*
 * Holds supplier details as plain strings, each with its own getter and setter. Nothing is
 * checked, converted or given a default, so every getter returns null until its setter is called.
 * The fields form two groups, channel values (id, name, intro, ad_pic, tel, price_ctrl) and brand
 * values (brand_id, brand_name, ename_index), and nothing here links the two.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 供应商详情
 *
 */
public class SupplierBean {
    private String channels_id;
    private String channels_name;
    private String intro;
    private String ad_pic;

    private String tel;
    /**
     * Kept as a string with no parsing, so the code that reads it decides what its value means.
     */
    private String price_ctrl;

    public String getChannels_id() {
        return channels_id;
    }

    public void setChannels_id(String channels_id) {
        this.channels_id = channels_id;
    }

    public String getChannels_name() {
        return channels_name;
    }

    public void setChannels_name(String channels_name) {
        this.channels_name = channels_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAd_pic() {
        return ad_pic;
    }

    public void setAd_pic(String ad_pic) {
        this.ad_pic = ad_pic;
    }

    public String getPrice_ctrl() {
        return price_ctrl;
    }

    public void setPrice_ctrl(String price_ctrl) {
        this.price_ctrl = price_ctrl;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * The brand fields sit apart from the channel fields but live on the same object, so one
     * instance can carry both sets of values at once.
     */
    private String brand_id;
    private String brand_name;
    private String ename_index;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getEname_index() {
        return ename_index;
    }

    public void setEname_index(String ename_index) {
        this.ename_index = ename_index;
    }
}
