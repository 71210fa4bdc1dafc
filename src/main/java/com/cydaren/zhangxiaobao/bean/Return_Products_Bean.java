/*
 * Holds one product line of a return request: the SKU id, the quantity and the id of the chosen
 * reason, all as strings.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 申请退货的商品（products）
 */
public class Return_Products_Bean {
    /**
     * Stores only the reason id, not its text, so showing the reason needs a separate lookup.
     */
    private String exchange_reason_id;
    private String num;
    private String sku_id;

    public String getExchange_reason_id() {
        return exchange_reason_id;
    }

    public void setExchange_reason_id(String exchange_reason_id) {
        this.exchange_reason_id = exchange_reason_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }
}
