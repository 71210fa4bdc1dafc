/*
 * Holds one row of a contact list that can be a partner, a supplier or a customer, so it carries
 * three groups of fields side by side: partner fields, supplier fields and a customer group with
 * id, consignee, address and trade count. Nothing in the class records which kind a row is or
 * enforces that only one group is filled, so callers choose which group to read. Every value is a
 * string with plain accessors. It is Serializable without an explicit serialVersionUID, so the
 * runtime computes one from the fields.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

/**
 * 通讯录的一行：合伙人、供应商或客户
 */
public class SuppliersBean implements Serializable {
    /**
     * Partner group. partner_num and partner_rebate are strings even though they read as a count
     * and a rate, so parse them before comparing or computing.
     */
    private String partner_id;
    private String real_name;
    private String partner_mobile;
    private String partner_num;
    private String partner_rebate;
    private String partner_logo;
    /**
     * Supplier group. It is independent of the partner fields, so setting these never clears a
     * partner value.
     */
    private String supplier_id;
    private String supplier_name;
    private String supplier_desc;
    private String supplier_logo;
    /**
     * Customer group. Its mobile is separate from partner_mobile, and its id is separate from
     * partner_id and supplier_id, so the getter to call depends on which kind of row this is.
     */
    private String id;
    private String consignee;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String detail_address;
    /**
     * Kept as text like partner_num; parse it before sorting rows by count.
     */
    private String trade_num;
    /**
     * A third logo field besides partner_logo and supplier_logo; each getter returns only its own
     * field, with no fallback from one to another.
     */
    private String logo;

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPartner_mobile() {
        return partner_mobile;
    }

    public void setPartner_mobile(String partner_mobile) {
        this.partner_mobile = partner_mobile;
    }

    public String getPartner_num() {
        return partner_num;
    }

    public void setPartner_num(String partner_num) {
        this.partner_num = partner_num;
    }

    public String getPartner_rebate() {
        return partner_rebate;
    }

    public void setPartner_rebate(String partner_rebate) {
        this.partner_rebate = partner_rebate;
    }

    public String getPartner_logo() {
        return partner_logo;
    }

    public void setPartner_logo(String partner_logo) {
        this.partner_logo = partner_logo;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getSupplier_desc() {
        return supplier_desc;
    }

    public void setSupplier_desc(String supplier_desc) {
        this.supplier_desc = supplier_desc;
    }

    public String getSupplier_logo() {
        return supplier_logo;
    }

    public void setSupplier_logo(String supplier_logo) {
        this.supplier_logo = supplier_logo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }

    public String getTrade_num() {
        return trade_num;
    }

    public void setTrade_num(String trade_num) {
        this.trade_num = trade_num;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
