package com.cydaren.zhangxiaobao.bean;

/**
 * 手机通讯录联系人
 */
public class ContactBean {
}
