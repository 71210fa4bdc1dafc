package com.cydaren.zhangxiaobao.bean;

/**
 * 下单的商品信息
 */
public class Pro_InfoBean {
}
