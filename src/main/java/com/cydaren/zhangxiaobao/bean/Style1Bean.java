/*
 * Describes one first-level spec option: its price, selling price, SKU id and usable quantity as
 * strings, plus the second-level options nested under it. Style2Bean repeats this shape one level
 * down with its own third-level list, so a full spec tree is Style1Bean, then Style2Bean, then
 * Style3Bean.
 */
package com.cydaren.zhangxiaobao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级规格
 */
public class Style1Bean {
    private String price;
    private String selling_price;
    private String sku_id;
    private String style1_name;
    private String style1_value;
    /**
     * The quantity is a string, so any comparison or sum needs parsing first.
     */
    private String usable_qty;
    /**
     * Starts as an empty list, so getStyle2_list does not return null before a setter runs; the
     * getter hands out this same list, so adding to the returned list changes the bean.
     */
    private List<Style2Bean> style2_list = new ArrayList<Style2Bean>();

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public void setStyle1_name(String style1_name) {
        this.style1_name = style1_name;
    }

    public String getStyle1_value() {
        return style1_value;
    }

    public void setStyle1_value(String style1_value) {
        this.style1_value = style1_value;
    }

    public String getUsable_qty() {
        return usable_qty;
    }

    public void setUsable_qty(String usable_qty) {
        this.usable_qty = usable_qty;
    }

    public List<Style2Bean> getStyle2_list() {
        return style2_list;
    }

    // 保存传入列表的副本
    public void setStyle2_list(List<Style2Bean> style2_list) {
        // A null argument makes the ArrayList copy constructor throw NullPointerException, and
        // later changes to the caller's list do not reach this bean.
        this.style2_list = new ArrayList<Style2Bean>(style2_list);
    }
}
