/*
 * Represents one manually added stock entry: SKU text, price and stock quantity as strings, plus a
 * deletion flag.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 手动添加的货品（stock_list 的一项）
 */
public class MyAddGoodsBean {
    private String sku_str;
    private String price;
    private String stock_num;
    /**
     * Starts false on a new instance; its getter is named getIs_del rather than isIs_del.
     */
    private boolean is_del;

    public String getSku_str() {
        return sku_str;
    }

    public void setSku_str(String sku_str) {
        this.sku_str = sku_str;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock_num() {
        return stock_num;
    }

    public void setStock_num(String stock_num) {
        this.stock_num = stock_num;
    }

    public boolean getIs_del() {
        return is_del;
    }

    public void setIs_del(boolean is_del) {
        this.is_del = is_del;
    }
}
