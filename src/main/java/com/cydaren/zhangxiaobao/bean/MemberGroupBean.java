package com.cydaren.zhangxiaobao.bean;

/**
 * 联系人分组
 */
public class MemberGroupBean {
}
