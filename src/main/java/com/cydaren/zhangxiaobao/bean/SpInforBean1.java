/*
 * Holds a user's real name and mobile number as two plain strings, with no format or emptiness
 * check on either.
 */
package com.cydaren.zhangxiaobao.bean;

/**
 * 用户信息
 */
public class SpInforBean1 {
    private String real_name;
    private String mobile;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
