/*
 * Holds a shop's display info: merchant name, description, logo and background image references,
 * and a URL, all strings with plain accessors.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 店铺信息
 */
public class UserBean {
    private String merchant_name;
    private String shop_desc;
    private String shop_logo;
    private String shop_background;
    /**
     * Stored as given; nothing checks that it is a well-formed URL or non-empty, so callers that
     * open it must handle null.
     */
    private String url;

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getShop_desc() {
        return shop_desc;
    }

    public void setShop_desc(String shop_desc) {
        this.shop_desc = shop_desc;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getShop_background() {
        return shop_background;
    }

    public void setShop_background(String shop_background) {
        this.shop_background = shop_background;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
