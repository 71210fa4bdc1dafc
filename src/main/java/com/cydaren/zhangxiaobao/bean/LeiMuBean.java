/*
 * Holds one product category as an id and a display name, both plain strings with no validation.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 商品类目
 */
public class LeiMuBean {
    private String cid;
    private String name;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
