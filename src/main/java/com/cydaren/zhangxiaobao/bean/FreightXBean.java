/*
 * Holds one product line for a freight calculation: a product id and a quantity, both kept as
 * strings.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 计算运费的商品（products）
 */
public class FreightXBean {
    /**
     * The quantity is text, so callers must parse it before any arithmetic.
     */
    private String num;
    private String product_id;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
