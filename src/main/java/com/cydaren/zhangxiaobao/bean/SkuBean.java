/*
 * Holds one stock-keeping entry of a product as text, and is the element type of ShopGoodsBean's
 * stocks list: ids, up to three style groups of id, name and value, quantities and two prices. It
 * implements Serializable, which lets a ShopGoodsBean carrying these entries be serialized. Every
 * field is a String that starts as null, so an unused style group simply stays null throughout.
 * Some fields are declared after the accessors that use them, which Java allows, so the full field
 * set is spread across the class.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

public class SkuBean implements Serializable {

    /**
     * sku_id and stock_id are separate identifiers, both text, so compare them with equals.
     */
    private String sku_id; //3848,
    private String size; //"3",
    private String true_size; //0,
    /**
     * usable_qty, occupy_qty and num are independent text counts; nothing here subtracts one from
     * another or checks that a count is not negative.
     */
    private String usable_qty; //45,
    private String style1_id; //960,
    private String style1_name; //"颜色",
    private String style1_value; //"军绿",
    private String style2_id; //null,
    private String style2_name; //null,
    private String style2_value; //null,
    private String style3_id; //null,
    private String style3_name; //null,
    /**
     * price and selling_price (declared further down) are both kept, and neither is derived from
     * the other.
     */
    private String price;//": 78,
    private String stock_id; //1141,

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTrue_size() {
        return true_size;
    }

    public void setTrue_size(String true_size) {
        this.true_size = true_size;
    }

    public String getUsable_qty() {
        return usable_qty;
    }

    public void setUsable_qty(String usable_qty) {
        this.usable_qty = usable_qty;
    }

    public String getStyle1_id() {
        return style1_id;
    }

    public void setStyle1_id(String style1_id) {
        this.style1_id = style1_id;
    }

    public String getStyle1_name() {
        return style1_name;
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

    public String getStyle2_id() {
        return style2_id;
    }

    public void setStyle2_id(String style2_id) {
        this.style2_id = style2_id;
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

    public String getStyle3_id() {
        return style3_id;
    }

    public void setStyle3_id(String style3_id) {
        this.style3_id = style3_id;
    }

    public String getStyle3_name() {
        return style3_name;
    }

    public void setStyle3_name(String style3_name) {
        this.style3_name = style3_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock_id() {
        return stock_id;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
    }

    public String getOccupy_qty() {
        return occupy_qty;
    }

    public void setOccupy_qty(String occupy_qty) {
        this.occupy_qty = occupy_qty;
    }

    /**
     * Declared after its accessors, which Java permits; like the other late fields, it still
     * starts as null.
     */
    private String occupy_qty; //0,

    /**
     * This entry's outer_id is kept apart from the product-level outer_id on ShopGoodsBean.
     */
    private String outer_id; //"",

    public String getOuter_id() {
        return outer_id;
    }

    public void setOuter_id(String outer_id) {
        this.outer_id = outer_id;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    /**
     * style3_value completes the third style group, whose id and name are declared near the top.
     */
    private String style3_value; //null,

    public String getStyle3_value() {
        return style3_value;
    }

    public void setStyle3_value(String style3_value) {
        this.style3_value = style3_value;
    }

    private String selling_price;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    private String num;

}
