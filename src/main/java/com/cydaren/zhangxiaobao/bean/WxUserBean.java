/*
 * Holds a WeChat user's nickname and avatar image URL as strings; being Serializable, an instance
 * can be put into an Intent or Bundle as an extra.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

/**
 * 微信用户信息
 */
public class WxUserBean implements Serializable {
    private String nickname;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
