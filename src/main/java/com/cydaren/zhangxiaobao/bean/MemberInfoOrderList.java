package com.cydaren.zhangxiaobao.bean;

/**
 * 客户来往订单列表的一项
 */
public class MemberInfoOrderList {
}
