/*
 * Carries the fields of a login record as plain strings, with getters and setters and no checks on
 * any value. It implements Serializable with no explicit serialVersionUID, so the runtime computes
 * one from the class shape, and adding, removing or renaming a field changes it.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

/**
 * 微信登陆
 */
public class LoginBean implements Serializable {
    private String agent_member_id;
    // 用户的代理商ID
    private String channels_id;
    private String photo;
    private String mobile;
    /**
     * Stored exactly as set; nothing here checks its length or format, so null and empty pass
     * through.
     */
    private String check_code;
    private String login_name;

    public String getAgent_member_id() {
        return agent_member_id;
    }

    public void setAgent_member_id(String agent_member_id) {
        this.agent_member_id = agent_member_id;
    }

    public String getChannels_id() {
        return channels_id;
    }

    public void setChannels_id(String channels_id) {
        this.channels_id = channels_id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCheck_code() {
        return check_code;
    }

    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }
}
