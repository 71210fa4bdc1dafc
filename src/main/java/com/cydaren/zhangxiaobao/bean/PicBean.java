package com.cydaren.zhangxiaobao.bean;

/**
 * 图片
 */
public class PicBean {
}
