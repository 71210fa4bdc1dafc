/*
 * Describes one second-level spec option under a Style1Bean, with the same price, selling price,
 * SKU id and quantity strings. It also holds the third-level options beneath it. Its accessors
 * mirror Style1Bean's, so code that walks the tree can treat each level alike.
 */
package com.cydaren.zhangxiaobao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级规格
 */
public class Style2Bean {
    private String price;
    private String selling_price;
    private String sku_id;
    private String style2_name;
    private String style2_value;
    /**
     * Quantity and both prices are strings, so callers must parse them before comparing or adding.
     */
    private String usable_qty;
    /**
     * An empty list at creation keeps getStyle3_list from returning null; the getter returns this
     * live list, not a copy.
     */
    private List<Style3Bean> style3_list = new ArrayList<Style3Bean>();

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

    public String getStyle2_name() {
        return style2_name;
    }

    public void setStyle2_name(String style2_name) {
        this.style2_name = style2_name;
    }

    public String getStyle2_value() {
        return style2_value;
    }

    public void setStyle2_value(String style2_value) {
        this.style2_value = style2_value;
    }

    public String getUsable_qty() {
        return usable_qty;
    }

    public void setUsable_qty(String usable_qty) {
        this.usable_qty = usable_qty;
    }

    public List<Style3Bean> getStyle3_list() {
        return style3_list;
    }

    // 保存传入列表的副本
    public void setStyle3_list(List<Style3Bean> style3_list) {
        // Passing null throws NullPointerException from the copy constructor; the bean keeps its
        // own list afterwards.
        this.style3_list = new ArrayList<Style3Bean>(style3_list);
    }
}
