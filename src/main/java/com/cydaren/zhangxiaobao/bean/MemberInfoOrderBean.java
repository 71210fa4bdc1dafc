package com.cydaren.zhangxiaobao.bean;

/**
 * 客户的来往订单
 */
public class MemberInfoOrderBean {
}
