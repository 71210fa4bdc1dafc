package com.cydaren.zhangxiaobao.bean;

/**
 * 待付款订单的商品
 */
public class PayGoodsTwoBean {
}
