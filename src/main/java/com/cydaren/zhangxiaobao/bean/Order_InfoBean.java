/*
 * Holds the summary of an order just placed: its number, status, time and amount, all as strings.
 * It is Serializable with no declared serialVersionUID, so the runtime derives one from the
 * fields.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

/**
 * 下单后的订单信息
 */
public class Order_InfoBean implements Serializable {
    private String order_sn;
    /**
     * A raw string; no set of allowed status values is enforced here.
     */
    private String order_status;
    private String order_time;
    private String order_amount;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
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
}
