/*
 * Describes one brand a partner acts as agent for: the brand name, agent level name, status name
 * and start date, all display-ready strings.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 合伙人详情中的一个代理品牌
 */
public class MyParterBean {
    private String brand_name;
    private String agent_level_name;
    private String status_name;
    /**
     * A raw string; no date parsing or format is applied, so callers that sort or compare dates
     * must parse it themselves.
     */
    private String start_date;

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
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
