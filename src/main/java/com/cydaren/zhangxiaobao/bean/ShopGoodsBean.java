/*
 * Holds one product's listing data: ids, names, price ranges, flags and descriptions are String
 * fields, while stocks holds SkuBean entries and thumb_pic and pic hold image strings. The three
 * lists start as empty ArrayLists, so their getters give an empty list, not null, until a setter
 * is handed null. Getters return the live list, and each list setter clears the list it replaces
 * before keeping the caller's list itself, uncopied, so the order of get and set calls matters to
 * any code holding an earlier reference. Because the class is Serializable, every SkuBean in
 * stocks must be serializable too, which SkuBean is.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopGoodsBean implements Serializable {

    /**
     * Prices, counts, times and flags are all Strings. The class never parses or compares them, so
     * their format is whatever the producer sets, and each starts as null.
     */
    private String weight;
    private String createtime;
    private String detail_url;// 商品详情链接
    private String shareUrl;// 商品分享链接
    private String detail;// 商品详情
    private String proportion;// 点卡认购比例
    /**
     * proportion_start and proportion_to sit beside proportion and proportion_default as four
     * independent fields. No method derives one from another or checks that start is not above to.
     */
    private String proportion_start;// 点卡认购比例
    private String proportion_to;// 点卡认购比例
    private String spic;// 商品图页
    private String product_pic;// 商品原图
    private String sp_product_id;// 单品编码
    private String goods_code;// 商品代码
    private String name;// 商品名称
    private String price;
    /**
     * Range pairs such as highest_price/lowest_price, max_selling_price/min_selling_price,
     * max_profit/min_profit and max_agent_price/min_agent_price are each set on their own. Nothing
     * stops a max below its min, and none is computed from the SkuBean prices in stocks.
     */
    private String highest_price;
    private String lowest_price;
    private String selling_price;// 售价
    private String market_price;// 市场价
    private String max_selling_price;// 售价
    private String min_selling_price;// 售价

    private String cat_id;// 属性ID
    private String cat_name;// 属性名称
    private String status;
    private String merchant_id;// 商户id
    private String product_type;// 商品类型
    private String product_id;// 商品id
    private String update_time;// 更改时间
    private String category;// 商品类别
    private String delivery_region;// 配送区域
    /**
     * Flags such as is_delete, is_fx, is_sale and is_add are Strings rather than booleans, so
     * tests must compare text with equals and treat null as unset.
     */
    private String is_delete;// 是否已删除
    private String brand_name;// 所属品牌名
    private String merchant_name;// 所属商户名
    private String is_fx;// 是否是分销商品
    private String agent_level;
    /**
     * stocks_num is a stored count, not stocks.size(); setting the stocks list leaves it
     * unchanged, so the two can disagree.
     */
    private String stocks_num;// 总共多少规格
    private String is_sale;// 是否上架
    private String proportion_default;// 点卡认购比例
    private String max_profit;
    private String min_profit;
    /**
     * stock is a single text value unrelated to the stocks list below.
     */
    private String stock;
    private String sp_discount_tpl_product_id;
    private String is_add;
    private String intro;
    private String price_ctrl;// 可否自定义价格

    private String brand_id;
    /**
     * outer_id here is the product-level value; each SkuBean in stocks carries its own outer_id,
     * which is not synced with this one.
     */
    private String outer_id;
    /**
     * cid and cat_id are separate fields, and neither is filled from the other.
     */
    private String cid;
    /**
     * Starts empty so getStocks never returns null on a fresh bean; setStocks replaces this
     * reference rather than copying into it.
     */
    private List<SkuBean> stocks = new ArrayList<SkuBean>();

    /**
     * Both image lists follow the same rules as stocks: they are non-null when fresh and are
     * replaced by reference in their setters.
     */
    private List<String> thumb_pic = new ArrayList<String>();
    private List<String> pic = new ArrayList<String>();

    private String max_agent_price;
    private String min_agent_price;

    public String getMax_agent_price() {
        return max_agent_price;
    }

    public void setMax_agent_price(String max_agent_price) {
        this.max_agent_price = max_agent_price;
    }

    public String getMin_agent_price() {
        return min_agent_price;
    }

    public void setMin_agent_price(String min_agent_price) {
        this.min_agent_price = min_agent_price;
    }

    public String getSp_product_id() {
        return sp_product_id;
    }

    public void setSp_product_id(String sp_product_id) {
        this.sp_product_id = sp_product_id;
    }

    /**
     * selling_price and price are separate fields; neither is computed from the other or from the
     * SKU prices.
     */
    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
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

    public String getProduct_pic() {
        return product_pic;
    }

    public void setProduct_pic(String product_pic) {
        this.product_pic = product_pic;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPrice_ctrl() {
        return price_ctrl;
    }

    public void setPrice_ctrl(String price_ctrl) {
        this.price_ctrl = price_ctrl;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    /**
     * Unlike the other accessors, this pair is camelCase, so the JavaBeans property name is
     * shareUrl while the rest keep underscores.
     */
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

    public String getSp_discount_tpl_product_id() {
        return sp_discount_tpl_product_id;
    }

    public void setSp_discount_tpl_product_id(String sp_discount_tpl_product_id) {
        this.sp_discount_tpl_product_id = sp_discount_tpl_product_id;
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

    public String getProportion_default() {
        return proportion_default;
    }

    public void setProportion_default(String proportion_default) {
        this.proportion_default = proportion_default;
    }

    public String getIs_sale() {
        return is_sale;
    }

    public void setIs_sale(String is_sale) {
        this.is_sale = is_sale;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getOuter_id() {
        return outer_id;
    }

    public void setOuter_id(String outer_id) {
        this.outer_id = outer_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHighest_price() {
        return highest_price;
    }

    public void setHighest_price(String highest_price) {
        this.highest_price = highest_price;
    }

    public String getLowest_price() {
        return lowest_price;
    }

    public void setLowest_price(String lowest_price) {
        this.lowest_price = lowest_price;
    }

    public String getMax_selling_price() {
        return max_selling_price;
    }

    public void setMax_selling_price(String max_selling_price) {
        this.max_selling_price = max_selling_price;
    }

    public String getMin_selling_price() {
        return min_selling_price;
    }

    public void setMin_selling_price(String min_selling_price) {
        this.min_selling_price = min_selling_price;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDelivery_region() {
        return delivery_region;
    }

    public void setDelivery_region(String delivery_region) {
        this.delivery_region = delivery_region;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getIs_fx() {
        return is_fx;
    }

    public void setIs_fx(String is_fx) {
        this.is_fx = is_fx;
    }

    public String getAgent_level() {
        return agent_level;
    }

    public void setAgent_level(String agent_level) {
        this.agent_level = agent_level;
    }

    public String getStocks_num() {
        return stocks_num;
    }

    public void setStocks_num(String stocks_num) {
        this.stocks_num = stocks_num;
    }

    public String getMax_profit() {
        return max_profit;
    }

    public void setMax_profit(String max_profit) {
        this.max_profit = max_profit;
    }

    public String getMin_profit() {
        return min_profit;
    }

    public void setMin_profit(String min_profit) {
        this.min_profit = min_profit;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getSpic() {
        return spic;
    }

    public void setSpic(String spic) {
        this.spic = spic;
    }

    public String getIs_add() {
        return is_add;
    }

    public void setIs_add(String is_add) {
        this.is_add = is_add;
    }

    /**
     * Returns the bean's own list, so adding or removing entries through it changes this product
     * directly.
     */
    public List<SkuBean> getStocks() {
        return stocks;
    }

    /**
     * Clearing first empties the list the bean held until now, so any list fetched earlier through
     * getStocks is emptied as well. Passing that same list back, as in setStocks(getStocks()),
     * clears it and then stores it, leaving no entries. After setStocks(null), getStocks returns
     * null, and the next setStocks call throws NullPointerException at clear().
     */
    public void setStocks(List<SkuBean> stocks) {
        this.stocks.clear();
        this.stocks = stocks;
    }

    public List<String> getThumb_pic() {
        return thumb_pic;
    }

    /**
     * Same clear-then-replace steps as setStocks: an earlier reference from getThumb_pic is
     * emptied, and a null stored here makes the next call throw at clear().
     */
    public void setThumb_pic(List<String> thumb_pic) {
        this.thumb_pic.clear();
        this.thumb_pic = thumb_pic;
    }

    public List<String> getPic() {
        return pic;
    }

    /**
     * Same clear-then-replace steps as setStocks, applied to the pic list.
     */
    public void setPic(List<String> pic) {
        this.pic.clear();
        this.pic = pic;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}
