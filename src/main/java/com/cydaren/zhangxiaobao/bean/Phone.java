/*
 * Pairs a customer-service mobile number with the merchant name it belongs to; both are plain
 * strings with no format check.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 客服电话
 */
public class Phone {
    private String mobile;
    private String merchant_name;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }
}
