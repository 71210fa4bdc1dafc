/*
 * Holds one brand as an id and a name. It is Serializable without an explicit serialVersionUID, so
 * the runtime computes one from the class.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

/**
 * 品牌（店铺与快速下单的品牌标签）
 */
public class ShopBandBean implements Serializable {
    private String brand_id;
    private String brand_name;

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
}
