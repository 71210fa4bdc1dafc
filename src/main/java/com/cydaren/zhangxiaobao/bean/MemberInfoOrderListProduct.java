package com.cydaren.zhangxiaobao.bean;

/**
 * 客户来往订单中的商品
 */
public class MemberInfoOrderListProduct {
}
