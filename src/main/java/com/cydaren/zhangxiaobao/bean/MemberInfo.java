/*
 * Describes one customer: identity, phone, a trade count and an address split from province down
 * to street, every field a nullable string with plain accessors. It is Serializable without an
 * explicit serialVersionUID, so the runtime derives one from the class, and changing the fields
 * changes it for any copy serialized earlier.
 */
package com.cydaren.zhangxiaobao.bean;

import java.io.Serializable;

/**
 * 客户（会员）信息
 */
public class MemberInfo implements Serializable {
    private String member_id;
    private String member_name;
    private String phone;
    /**
     * Kept as a string even though it reads as a count, so parse it before comparing or summing.
     */
    private String trade_num;
    /**
     * The address spans four separately set fields; none is required and no setter checks that
     * they agree with one another.
     */
    private String province;
    private String city;
    private String district;
    private String street;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTrade_num() {
        return trade_num;
    }

    public void setTrade_num(String trade_num) {
        this.trade_num = trade_num;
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

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
