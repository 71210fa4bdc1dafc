/*
 * Describes one brand covered by a supplier relationship: the supplier's name and logo repeated on
 * each entry, plus brand, referee, agent level, status and start date, all as strings.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 供应商详情中的一个代理品牌
 */
public class SuppliersDetailBean {
    private String supplier_name;
    private String supplier_logo;
    private String brand_name;
    /**
     * Stores the referee as a name, not an id, so this bean alone cannot be used to look up the
     * referee's record.
     */
    private String referee_name;
    private String agent_level_name;
    private String status_name;
    /**
     * Raw date text; sorting entries by it matches date order only if every value uses the same
     * zero-padded format, so parse it to be sure.
     */
    private String start_date;

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getSupplier_logo() {
        return supplier_logo;
    }

    public void setSupplier_logo(String supplier_logo) {
        this.supplier_logo = supplier_logo;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getReferee_name() {
        return referee_name;
    }

    public void setReferee_name(String referee_name) {
        this.referee_name = referee_name;
    }

    public String getAgent_level_name() {
        return agent_level_name;
    }

    public void setAgent_level_name(String agent_level_name) {
        this.agent_level_name = agent_level_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
}
