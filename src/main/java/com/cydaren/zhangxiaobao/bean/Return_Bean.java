/*
 * Holds one return reason as an id string and a display name, with no validation of either.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 退货原因
 */
public class Return_Bean {
    private String id;
    private String reason_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason_name() {
        return reason_name;
    }

    public void setReason_name(String reason_name) {
        this.reason_name = reason_name;
    }
}
