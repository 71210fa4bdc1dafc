/*
 * Holds one option for an invitation, a supplier given as merchant id and name or an agent level
 * given as code and display name. Every field is a string.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 邀请时可选的供应商或代理等级
 */
public class CodeBean {
    private String merchant_id;
    private String merchant_name;
    /**
     * The level code is what the program compares, and agent_level_name is the text shown to the
     * user.
     */
    private String agent_level;
    private String agent_level_name;

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getAgent_level() {
        return agent_level;
    }

    public void setAgent_level(String agent_level) {
        this.agent_level = agent_level;
    }

    public String getAgent_level_name() {
        return agent_level_name;
    }

    public void setAgent_level_name(String agent_level_name) {
        this.agent_level_name = agent_level_name;
    }
}
