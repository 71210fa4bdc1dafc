/*
 * Carries the values of one goods item to be uploaded, each as a string with a plain getter and
 * setter. Prices, the discount rate, stock counts and ids are all strings, so no number is parsed
 * or range-checked here, and a malformed value passes through unchanged until some reader parses
 * it. Related fields are not kept in step: setting one never updates another. Every field is null
 * until it is set.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 上传的商品信息
 *
 */
public class UpGoodsBean {

    private String name;
    private String product_pic;
    //分销价
    private String price;
    //市场价
    private String market_price;
    /**
     * A separate field from brand_id and cat_id, and nothing here derives any one of these ids
     * from another.
     */
    private String sp_product_id;
    private String detail_url;
    /**
     * Unlike its snake_case neighbours this property is camelCase, so any code that maps fields by
     * property name sees the key shareUrl.
     */
    private String shareUrl;
    //折扣率
    private String proportion;
    //品牌ID
    private String brand_id;
    //库存数量
    private String stock_num;
    // 分类ID
    private String cat_id;
    private String cat_name;
    /**
     * Stored as a string rather than a boolean, so any flag values are whatever the caller writes;
     * no true or false form is enforced.
     */
    private String is_sale;

    private String price_ctrl;
    private String sp_discount_tpl_product_id;
    /**
     * The bean never compares proportion_start, proportion_to and proportion_default with each
     * other or with proportion, so any ordering among them is left to the code that fills them.
     */
    private String proportion_start;
    private String proportion_to;
    private String proportion_default;
    private String intro;
    // 售价
    private String selling_price;
    /**
     * Stored apart from stock_num, and neither setter copies into the other, so the two can hold
     * different values at the same time.
     */
    private String stock;

    public String getSp_discount_tpl_product_id() {
        return sp_discount_tpl_product_id;
    }

    public void setSp_discount_tpl_product_id(String sp_discount_tpl_product_id) {
        this.sp_discount_tpl_product_id = sp_discount_tpl_product_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getProportion_start() {
        return proportion_start;
    }

    public void setProportion_start(String proportion_start) {
        this.proportion_start = proportion_start;
    }

    public String getProportion_to() {
        return proportion_to;
    }

    public void setProportion_to(String proportion_to) {
        this.proportion_to = proportion_to;
    }

    public String getProportion_default() {
        return proportion_default;
    }

    public void setProportion_default(String proportion_default) {
        this.proportion_default = proportion_default;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProduct_pic() {
        return product_pic;
    }

    public void setProduct_pic(String product_pic) {
        this.product_pic = product_pic;
    }

    public String getIs_sale() {
        return is_sale;
    }

    public void setIs_sale(String is_sale) {
        this.is_sale = is_sale;
    }

    public String getPrice_ctrl() {
        return price_ctrl;
    }

    public void setPrice_ctrl(String price_ctrl) {
        this.price_ctrl = price_ctrl;
    }

    public String getStock_num() {
        return stock_num;
    }

    public void setStock_num(String stock_num) {
        this.stock_num = stock_num;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getSp_product_id() {
        return sp_product_id;
    }

    public void setSp_product_id(String sp_product_id) {
        this.sp_product_id = sp_product_id;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
